/*
 * Draws a minute hand by rotating a drawable about the point (mXOffset, mYOffset) in proportion to
 * the current minute. Ambient drawing reuses the interactive path only when the shared ConfigData
 * reports full ambient mode; otherwise it draws nothing.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixmelia.raldafen.torque.common.ConfigData;
import com.ixmelia.raldafen.torque.common.component.DrawableAnalogComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenPlaceHolderComponent;

public class MinuteAnalogComponent extends DrawableAnalogComponent implements IRaldaFenPlaceHolderComponent {
    ConfigData configData;

    public MinuteAnalogComponent(ConfigData configData, Drawable drawable, boolean isAmbientFullEnabled, Drawable drawableAmbient) {
        super(drawable,isAmbientFullEnabled, drawableAmbient);
        this.configData = configData;
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int mXOffset, int mYOffset, Object... objects) {

        if(configData.isFullAmbient()) {
            drawComponentInteractiveMode(canvas, mXOffset, mYOffset, objects);
        }
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int mXOffset, int mYOffset, Object... objects) {

        Integer currentMinute = (Integer) objects[0];
        // save and restore bracket the rotation, so later drawing on the same canvas is not left
        // rotated.
        canvas.save();

        // This is the fraction of a full turn: minute 15 gives 0.25, so the canvas turns 90
        // degrees clockwise, and minute 0 leaves the drawable upright.
        float minuteRotation = currentMinute / 60f;

        canvas.rotate(minuteRotation * 360.0f, mXOffset, mYOffset);


        drawInCanvas(canvas, this.getdInteractive(), mXOffset, mYOffset);

        canvas.restore();

    }

    @Override
    public void setColor(Integer... objects) {

    }

}
