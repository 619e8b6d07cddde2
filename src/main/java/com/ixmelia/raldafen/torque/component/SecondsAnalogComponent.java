package com.ixmelia.raldafen.torque.component;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

/**
 * Draws the seconds hand as a segment starting away from the center, like HourAnalogComponent's
 * hands. The seconds may carry a fraction, so the hand moves smoothly when they do.
 */
public class SecondsAnalogComponent extends DrawableComponent implements IRaldaFenComponent {

    private Paint mSecondPaint;

    public SecondsAnalogComponent(boolean useAmbientMode) {
        super(useAmbientMode);
        mSecondPaint = new Paint();
        mSecondPaint.setStrokeWidth(2);
        mSecondPaint.setAntiAlias(true);
        mSecondPaint.setStrokeCap(Paint.Cap.ROUND);
        mSecondPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... results) {
        drawComponentInteractiveMode(canvas, centerX, centerY, results);
    }

    /**
     * results[0] is the seconds as a Float; 15 seconds points at three o'clock.
     */
    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... results) {
        float seconds = (Float) results[0];
        // Same lengths as the minute hand of HourAnalogComponent.
        float secLength = centerX - 68;
        float secLength2 = getWatchModel().isRound() ? centerX - 136 : centerX - 116;
        float secRot = seconds / 30f * (float) Math.PI;

        float secX = (float) Math.sin(secRot) * secLength;
        float secY = (float) -Math.cos(secRot) * secLength;
        float secX2 = (float) Math.sin(secRot) * secLength2;
        float secY2 = (float) -Math.cos(secRot) * secLength2;

        canvas.drawLine(centerX + secX2, centerY + secY2, centerX + secX, centerY + secY, mSecondPaint);
    }

    @Override
    public void setColor(Integer... colors) {
        mSecondPaint.setColor(colors[0]);
    }
}
