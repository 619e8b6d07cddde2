/*
 * Draws one of two pre-scaled background bitmaps with its top-left corner at the given position:
 * the ambient bitmap in ambient mode and the normal one otherwise.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BackgroundComponent {

    /**
     * The bitmaps are drawn at their own size with no Paint, so the caller must have scaled them
     * to the screen beforehand.
     */
    public static void drawInCanvas(Canvas canvas, boolean ambientMode,Bitmap mBackgroundScaledBitmap, Bitmap mBackgroundScaledBitmapAmbient,int positionX, int positionY){
        if(!ambientMode) {
            canvas.drawBitmap(mBackgroundScaledBitmap, positionX, positionY, null);
        }else{
            canvas.drawBitmap(mBackgroundScaledBitmapAmbient, positionX, positionY, null);
        }
    }

}
