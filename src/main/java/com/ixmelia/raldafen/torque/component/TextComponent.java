/*
 * Draws one text label at the offset that the current watch model stores under mPaintDateLabel,
 * using an anti-aliased paint of size 20 in the given typeface. Ambient mode ignores its arguments
 * and draws the fixed string DATE through the interactive path.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.ixmelia.raldafen.torque.common.PaintText;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

/**
 * 显示文本组件
 *
 */
public class TextComponent extends DrawableComponent implements IRaldaFenComponent {

    private PaintText mPaintDateLabel;

    public TextComponent(Typeface typeface, boolean useAmbientMode) {
        super(useAmbientMode);
        mPaintDateLabel = new PaintText();
        mPaintDateLabel.setAntiAlias(true);
        mPaintDateLabel.setTextSize(20);
        mPaintDateLabel.setTypeface(typeface);
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int watchCenterX, int watchCenterY, Object... results) {
        drawComponentInteractiveMode(canvas, watchCenterX, watchCenterY, "DATE");
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int watchCenterX, int watchCenterY, Object... results) {
        // Expects at least one argument, with a String first; a call with no arguments fails with
        // an index error and any other type fails with a cast error.
        String result = (String) results[0];
        mPaintDateLabel.onDrawText(canvas, result, watchCenterX, watchCenterY, WatchModelUtil.getPosition(getWatchModel(), "mPaintDateLabel"));
    }

    @Override
    public void setColor(Integer... colors) {
        // Only the first color is used.
        mPaintDateLabel.setColor(colors[0]);
    }

}
