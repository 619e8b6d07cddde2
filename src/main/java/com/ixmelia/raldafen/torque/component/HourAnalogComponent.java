/*
 * Draws analog hour and minute hands as line segments between an inner and an outer radius, both
 * with the same paint. The segments start away from the centre rather than at it. startAnimation
 * runs a 0-to-1 ValueAnimator, and each frame invalidates the engine. While it runs, the hour and
 * minute are scaled by the fraction, so both hands sweep up from 12 o'clock to the current time.
 * Once it stops, the next draw clears the animator and the real time is shown.
 */
package com.ixmelia.raldafen.torque.component;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.animation.DecelerateInterpolator;

import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

public class HourAnalogComponent extends DrawableComponent implements IRaldaFenComponent, ValueAnimator.AnimatorUpdateListener {

    /**
     * Shared by both hands, so setColor recolours them together.
     */
    private Paint mHourPaint;
    private ValueAnimator valueAnimator = null;
    /**
     * Invalidated from onAnimationUpdate so that each animation frame is redrawn.
     */
    private CanvasWatchFaceService.Engine engine;

    public HourAnalogComponent(CanvasWatchFaceService.Engine engine, boolean useAmbientMode) {
        super(useAmbientMode);
        this.engine = engine;

        mHourPaint = new Paint();
        mHourPaint.setStrokeWidth(6);
        mHourPaint.setAntiAlias(true);
        mHourPaint.setStrokeCap(Paint.Cap.ROUND);
        mHourPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object ... results) {
        // Ambient mode draws the same hands as interactive mode.
        drawComponentInteractiveMode(canvas,centerX,centerY,results);
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object ... results) {
        float minLength, hrLength,minLength2, hrLength2;
        // results[0] is the hour (0 to 23) and results[1] the minute (0 to 59), both boxed
        // Integers.
        Integer currentHours = (Integer)results[0];
        Integer currentMinutes = (Integer)results[1];

        float resultHour = currentHours;
        float resultMin = currentMinutes;


        if (valueAnimator != null && valueAnimator.isRunning()) {

            // Folding to 12-hour form only matters for the animated sweep: hour 14 would otherwise
            // animate through more than a full turn. Outside the animation, 14 and 2 give the same
            // angle.
            if(resultHour>12)
                resultHour = resultHour - 12;

            // At fraction 0.5, 14:40 is drawn as 1:20.
            resultHour = resultHour * (Float) valueAnimator.getAnimatedValue();
            resultMin = resultMin * (Float) valueAnimator.getAnimatedValue();
        } else {
            endAnimation();
        }

        // Each hand runs from its inner radius to its outer radius. With centerX = 200 on a round
        // watch, the minute hand runs from 64 to 132 px and the hour hand from 64 to 106 px; on
        // other shapes both inner radii are 84 px.
        if(getWatchModel().isRound()) {
            minLength = centerX - 68;
            hrLength = centerX - 94;
            minLength2 = centerX - 136;
            hrLength2 = centerX - 136;
        }else{
            minLength = centerX - 68;
            hrLength = centerX - 94;
            minLength2 = centerX - 116;
            hrLength2 = centerX - 116;
        }

        // The angle is in radians clockwise from 12 o'clock: minute 15 gives pi/2, which puts the
        // hand at 3 o'clock.
        float minRot = resultMin/30f * (float) Math.PI;
        float hours = (resultHour + (resultMin / 60f) );
        // The hour angle includes the minute fraction: 3:30 gives 3.5 / 6 * pi, which is 105
        // degrees.
        float hrRot =  (hours / 6f) * (float) Math.PI;

        float minX = (float) Math.sin(minRot) * minLength;
        // The cosine is negated because canvas y grows downward, so angle 0 points up.
        float minY = (float) -Math.cos(minRot) * minLength;

        float minX2 = (float) Math.sin(minRot) * minLength2;
        float minY2 = (float) -Math.cos(minRot) * minLength2;

        // The segment runs from the inner radius point out to the outer radius point along the
        // minute angle.
        canvas.drawLine(centerX+minX2,centerY+minY2,centerX+minX,centerY+minY,mHourPaint);

        float hrX = (float) Math.sin(hrRot) * hrLength;
        float hrY = (float) -Math.cos(hrRot) * hrLength;

        float hrX2 = (float) Math.sin(hrRot) * hrLength2;
        float hrY2 = (float) -Math.cos(hrRot) * hrLength2;

        // The hour segment is drawn after the minute segment and so lies on top of it where they
        // overlap.
        canvas.drawLine(centerX+hrX2,centerY+hrY2,centerX+hrX,centerY+hrY,mHourPaint);

    }

    @Override
    public void setColor(Integer... colors) {
        // Only colors[0] is used, and it colours both hands.
        mHourPaint.setColor(colors[0]);
    }

    @Override
    public void startAnimation() {

        // No AnimatorListener is added, so the end of the animation is noticed only when the draw
        // method finds the animator no longer running.
        valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.addUpdateListener(this);
        valueAnimator.setInterpolator(new DecelerateInterpolator(1f));
        valueAnimator.setDuration(1500);
        // setFrameDelay is static and changes the frame delay of every ValueAnimator in the
        // process.
        ValueAnimator.setFrameDelay(25);
        valueAnimator.start();

    }

    @Override
    public void endAnimation() {
        // Cancelling stops update callbacks before the reference is cleared, so no further
        // invalidations occur.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator = null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        engine.invalidate();
    }
}
