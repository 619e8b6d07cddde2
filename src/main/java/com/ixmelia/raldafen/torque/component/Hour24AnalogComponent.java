/*
 * Draws a drawable as a 24-hour dial hand, rotated one full turn per day around the centre and
 * shifted by a per-watch-model offset. Only interactive mode is supported: the ambient draw
 * throws. Colour changes are ignored.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixmelia.raldafen.torque.common.TranslatePosition;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.DrawableAnalogComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

public class Hour24AnalogComponent extends DrawableAnalogComponent implements IRaldaFenComponent {

    public Hour24AnalogComponent(Drawable dInteractive, boolean useAmbientMode, Drawable dAmbient) {
        super(dInteractive,useAmbientMode,dAmbient);
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object ... results) {
        // Callers must not request ambient drawing from this component, because every such call
        // throws UnsupportedOperationException.
        throw new UnsupportedOperationException("The method is not supported for battery component");
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object ... results) {
        // results[0] is the hour of day from 0 to 23, as a boxed Integer.
        Integer currentHours = (Integer)results[0];
        canvas.save();
        TranslatePosition position = WatchModelUtil.getPosition(getWatchModel(),"mHourDigitalPaint");
        // The translation is applied first, so the rotation pivot (centerX, centerY) and the
        // drawing both move by the offset stored under "mHourDigitalPaint".
        canvas.translate(position.getTranslateX(),position.getTranslateY());
        // One turn per 24 hours: hour 6 rotates 90 degrees and hour 18 rotates 270 degrees; the
        // angle does not include minutes.
        canvas.rotate((360f) * (currentHours/24f), centerX,centerY);
        drawInCanvas(canvas, getdInteractive(),centerX,centerY);
        // Restoring undoes both the translate and the rotate, so later components draw on an
        // unmodified canvas.
        canvas.restore();
    }

    @Override
    public void setColor(Integer... colors) {

    }
}
