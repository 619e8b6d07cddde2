package com.ixmelia.raldafen.torque.component;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.ixmelia.raldafen.torque.common.PaintText;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

/**
 * Draws the step count, a float shown whole, and its label. Each paint is placed through
 * WatchModelUtil by its field name.
 */
public class StepsDigitalComponent extends DrawableComponent implements IRaldaFenComponent {

    private PaintText mStepsDigitalPaint;
    private PaintText mStepsDigitalPaintLabel;

    public StepsDigitalComponent(Typeface typeface, boolean useAmbientMode) {
        super(useAmbientMode);
        mStepsDigitalPaint = new PaintText();
        mStepsDigitalPaint.setAntiAlias(true);
        mStepsDigitalPaint.setTextSize(18);
        mStepsDigitalPaint.setTypeface(typeface);

        mStepsDigitalPaintLabel = new PaintText();
        mStepsDigitalPaintLabel.setAntiAlias(true);
        mStepsDigitalPaintLabel.setTextSize(10);
        mStepsDigitalPaintLabel.setTypeface(typeface);
    }

    @Override
    protected void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... results) {
        drawComponentInteractiveMode(canvas, centerX, centerY, results);
    }

    /**
     * results[0] is the step count as a Float.
     */
    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... results) {
        float stepCount = (Float) results[0];
        mStepsDigitalPaint.onDrawText(canvas, String.valueOf((int) stepCount), centerX, centerY,
                WatchModelUtil.getPosition(getWatchModel(), "mStepsDigitalPaint"));
        mStepsDigitalPaintLabel.onDrawText(canvas, "STEPS", centerX, centerY,
                WatchModelUtil.getPosition(getWatchModel(), "mStepsDigitalPaintLabel"));
    }

    @Override
    public void setColor(Integer... colors) {
        mStepsDigitalPaint.setColor(colors[0]);
        mStepsDigitalPaintLabel.setColor(colors[0]);
    }
}
