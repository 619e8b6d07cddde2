/*
 * Draws battery charge as a coloured arc laid over a black track arc near the upper-left edge of
 * the face, and only in interactive mode. The draw call receives the percentage and the canvas
 * size in its results array. startAnimation creates a ValueAnimator running from 0 to 1, and each
 * frame invalidates the watch-face engine. The redraw that follows scales the arc by the animated
 * fraction, so the arc grows from empty to the real level. Once the animator stops, the next draw
 * clears it and the full level is shown.
 */
package com.ixmelia.raldafen.torque.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.animation.DecelerateInterpolator;

import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

public class BatteryAnalogComponent extends DrawableComponent implements IRaldaFenComponent, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private static final String TAG = "BatteryAnalogComponent";
    /**
     * Non-null only while an intro animation has been started and not yet cleared by endAnimation.
     */
    private ValueAnimator valueAnimator = null;

    /**
     * Invalidated on every animation frame so that the face redraws with the new fraction.
     */
    private CanvasWatchFaceService.Engine engine;

    private Integer color;
    private Integer color2;
    private Paint paintBg;
    private Paint colorPaint;

    /**
     * Reused on every draw rather than allocated per frame.
     */
    private final RectF rect;

    public BatteryAnalogComponent(CanvasWatchFaceService.Engine engine) {
        super(false);
        this.engine = engine;

        rect = new RectF();
        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        colorPaint.setStrokeCap(Paint.Cap.BUTT);
        colorPaint.setStyle(Paint.Style.STROKE);

        paintBg = new Paint();
        paintBg.setColor(Color.BLACK);
        paintBg.setAntiAlias(true);
        paintBg.setStrokeCap(Paint.Cap.BUTT);
        paintBg.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... results) {

    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... results) {
        // Expects results[0] as the battery percent (0 to 100) and results[1], results[2] as the
        // canvas width and height, all boxed Integers.
        Integer battery = (Integer)results[0];

        Integer maxX = (Integer)results[1];
        Integer maxY = (Integer)results[2];
        float batteryResult = battery;

        // While animating, the level is scaled by the fraction: 80% at fraction 0.5 draws as 40%.
        // Otherwise endAnimation drops the finished animator so that later frames skip this check.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            batteryResult = batteryResult * (Float) valueAnimator.getAnimatedValue();
        } else {
            endAnimation();
        }

        // The stroke is centred on the oval's edge, which is inset 10 px. A 20 px stroke therefore
        // reaches the canvas border exactly, and a 16 px stroke leaves a 2 px gap.
        if(getWatchModel().isRound()) {
            colorPaint.setStrokeWidth(20.0f);
            paintBg.setStrokeWidth(20.0f);
        }else{
            colorPaint.setStrokeWidth(16.0f);
            paintBg.setStrokeWidth(16.0f);
        }

        canvas.save();
        rect.set(10, 10, maxX-10, maxY-10);
        // The track starts at -176 degrees, just above 9 o'clock, and sweeps 56 degrees clockwise
        // toward the top.
        canvas.drawArc(rect,-176,56,false,paintBg);
        canvas.restore();

        canvas.save();
        rect.set(10, 10, maxX-10, maxY-10);
        // The sweep is proportional to the level over the same 56 degrees. For example, 50% gives
        // 28 degrees and 100% fills the track.
        canvas.drawArc(rect,-176,(batteryResult/100f)*56,false,colorPaint);
        canvas.restore();
    }

    @Override
    public void setColor(Integer... colors) {
        this.color = colors[0];
        colorPaint.setColor(this.color);

    }

    @Override
    public void startAnimation() {

        // The animated value is read as a Float in the draw method, so the animator must be built
        // with ofFloat.
        valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.addUpdateListener(this);
        valueAnimator.setInterpolator(new DecelerateInterpolator(1f));
        valueAnimator.addListener(this);
        valueAnimator.setDuration(1500);
        // The frame delay is a static setting and applies to every ValueAnimator in the process,
        // not only this one.
        ValueAnimator.setFrameDelay(25);
        valueAnimator.start();
    }

    @Override
    public void endAnimation() {
        // Cancelling before clearing the field stops further update callbacks from invalidating
        // the engine.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {


    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        engine.invalidate();
    }
}
