/*
 * A Paint that draws text with its own settings after shifting the canvas by a TranslatePosition.
 * For example, an offset of (5, 10) with text at (20, 30) lands at (25, 40).
 */
package com.ixmelia.raldafen.torque.common;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Class to draw text in the canvas of the faceModel
 */

public class PaintText extends Paint {

    public void onDrawText(Canvas canvas, String text, int xTranslate, int yTranslate,
                                  TranslatePosition translatePosition) {
        // Saving first and restoring afterwards keeps the translation from moving anything drawn
        // on the canvas later.
        canvas.save();
        canvas.translate(translatePosition.getTranslateX(),
                translatePosition.getTranslateY());
        canvas.drawText(text, xTranslate, yTranslate, this);
        canvas.restore();
    }
}
