/*
 * Base for components drawn around a center point. drawComponent records the watch model, then
 * calls the interactive drawing method, or the ambient one only if ambient drawing was enabled at
 * construction. Subclasses can use drawInCanvas to center a drawable whose height is reduced by
 * the scale size, and getWatchModel to read the model from the latest draw call.
 */
package com.ixmelia.raldafen.torque.common.component;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixmelia.raldafen.torque.common.WatchModel;

/**
 * Base component that draws in interactive mode, and in ambient mode only when enabled.
 */

public abstract class DrawableComponent implements IRaldaFenComponent {
    private boolean useAmbientMode;
    private int scaleSize = 0;

    private boolean roundScreen;
    private WatchModel watchModel;

    public DrawableComponent(boolean useAmbientMode) {
        this.useAmbientMode = useAmbientMode;
    }

    protected void drawInCanvas(Canvas canvas, Drawable drawable, int centerX, int centerY){

        // Bounds are centered on the point using integer halves. A 40 by 60 drawable with scale
        // size 10 at (100, 100) gets height 50 and bounds (80, 75, 120, 125). An odd size loses
        // one pixel, so a width of 41 spans 40.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() - scaleSize;
        drawable.setBounds(centerX - w / 2, centerY - h / 2,
                centerX + w / 2, centerY + h / 2);
        drawable.draw(canvas);
    }

    @Override
    public void drawComponent(Canvas canvas, int centerX, int centerY, boolean ambientMode,
                                 WatchModel watchModel, Object... supportArgs) {
        this.watchModel = watchModel;
        if (!ambientMode) {
            drawComponentInteractiveMode(canvas, centerX, centerY, supportArgs);
        } else if (useAmbientMode) {
            drawComponentAmbientMode(canvas, centerX, centerY, supportArgs);
        }
    }

    protected abstract void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... supportArgs);

    protected abstract void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... supportArgs);

    public boolean isUseAmbientMode() {
        return useAmbientMode;
    }

    @Override
    public void startAnimation() {
    }

    @Override
    public void endAnimation() {

    }

    @Override
    public void setScaleSize(int scaleSize) {
        this.scaleSize = scaleSize;
    }

    public WatchModel getWatchModel() {
        return watchModel;
    }
}
