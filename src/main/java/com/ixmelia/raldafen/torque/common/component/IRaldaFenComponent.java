/*
 * Contract for watch face components: each is drawn around a center for the current mode and watch
 * model, with optional extra arguments, and also receives colors, a scale size and animation start
 * and end calls.
 */
package com.ixmelia.raldafen.torque.common.component;

import android.graphics.Canvas;

import com.ixmelia.raldafen.torque.common.WatchModel;

public interface IRaldaFenComponent {
    void startAnimation();
    void endAnimation();

    void drawComponent(Canvas canvas, int centerX, int centerY, boolean ambientMode,
                       WatchModel watchModel,
                       Object... supportArgs);

    void setColor(Integer... optionalColor);

    void setScaleSize(int scaleSize);
}
