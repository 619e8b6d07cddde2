/*
 * Draws a second battery gauge as a coloured arc over a black track near the lower-left edge of
 * the face, and only in interactive mode. The percentage and the canvas size arrive in the draw
 * call's results array. startAnimation runs a 0-to-1 ValueAnimator whose frames invalidate the
 * watch-face engine. Each redraw scales the arc by the current fraction until the animator stops,
 * and the next draw then clears it.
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

public class BatteryAnalogComponentTel extends DrawableComponent implements IRaldaFenComponent, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private static final String TAG = "BatteryAnalogComponentTel";
    /**
     * Set by startAnimation and cleared to null by endAnimation, including the call made from the
     * draw path once the animation finishes.
     */
    private ValueAnimator valueAnimator = null;

    private CanvasWatchFaceService.Engine engine;

    private Integer color;
    private Paint colorPaint;
    private Paint paintBg;

    private final RectF rect;

    public BatteryAnalogComponentTel(CanvasWatchFaceService.Engine engine) {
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

        // results[0] is the level in percent and results[1], results[2] are the canvas width and
        // height, each a boxed Integer.
        Integer battery = (Integer)results[0];
        Integer maxX = (Integer)results[1];
        Integer maxY = (Integer)results[2];

        // A 20 px stroke on round watches touches the canvas edge, because half the stroke width
        // matches the 10 px inset of the oval. The 16 px stroke on other shapes stops 2 px short.
        if(getWatchModel().isRound()) {
            colorPaint.setStrokeWidth(20.0f);
            paintBg.setStrokeWidth(20.0f);
        }else{
            colorPaint.setStrokeWidth(16.0f);
            paintBg.setStrokeWidth(16.0f);
        }

        float batteryResult = battery;

        // While the animator runs, the drawn level is level times fraction: for example, 60 at
        // fraction 0.25 draws as 15.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            batteryResult = batteryResult * (Float) valueAnimator.getAnimatedValue();
        } else {

            endAnimation();
        }

        canvas.save();
        rect.set(10, 10, maxX-10, maxY-10);
        // The track begins at -240 degrees, which is 120 degrees clockwise from 3 o'clock, in the
        // lower left. It sweeps 56 degrees clockwise to just below 9 o'clock.
        canvas.drawArc(rect,-240,56,false,paintBg);
        canvas.restore();

        canvas.save();
        rect.set(10, 10, maxX-10, maxY-10);
        // The level arc shares the track's start point and fills up to 56 degrees at 100%; 25%
        // gives 14 degrees.
        canvas.drawArc(rect,-240,(batteryResult/100f)*56,false,colorPaint);
        canvas.restore();
    }

    @Override
    public void setColor(Integer... colors) {
        this.color = colors[0];
        colorPaint.setColor(this.color);
    }

    @Override
    public void startAnimation() {


        // The draw method casts the animated value to Float, which matches ofFloat.
        valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.addUpdateListener(this);
        valueAnimator.setInterpolator(new DecelerateInterpolator(1f));
        valueAnimator.addListener(this);
        valueAnimator.setDuration(1500);
        // This static call changes the frame delay for all ValueAnimators in the process.
        ValueAnimator.setFrameDelay(25);
        valueAnimator.start();
    }

    @Override
    public void endAnimation() {
        // Cancelling a running animator stops its update callbacks before the reference is
        // dropped.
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
