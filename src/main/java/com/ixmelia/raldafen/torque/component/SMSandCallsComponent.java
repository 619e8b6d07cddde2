package com.ixmelia.raldafen.torque.component;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.ixmelia.raldafen.torque.common.ConfigData;
import com.ixmelia.raldafen.torque.common.PaintText;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

/**
 * Draws the phone's missed calls and unread SMS counts from ConfigData. Each paint is placed
 * through WatchModelUtil by its field name.
 */
public class SMSandCallsComponent extends DrawableComponent implements IRaldaFenComponent {

    private ConfigData configData;
    private PaintText mMissedCallsPaint;
    private PaintText mUnreadSmsPaint;

    public SMSandCallsComponent(ConfigData configData, Typeface typeface, boolean useAmbientMode) {
        super(useAmbientMode);
        this.configData = configData;
        mMissedCallsPaint = new PaintText();
        mMissedCallsPaint.setAntiAlias(true);
        mMissedCallsPaint.setTextSize(11);
        mMissedCallsPaint.setTypeface(typeface);

        mUnreadSmsPaint = new PaintText();
        mUnreadSmsPaint.setAntiAlias(true);
        mUnreadSmsPaint.setTextSize(11);
        mUnreadSmsPaint.setTypeface(typeface);
    }

    @Override
    protected void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... results) {
        drawComponentInteractiveMode(canvas, centerX, centerY, results);
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... results) {
        mMissedCallsPaint.onDrawText(canvas, "CALLS " + configData.getMissedCalls(), centerX, centerY,
                WatchModelUtil.getPosition(getWatchModel(), "mMissedCallsPaint"));
        mUnreadSmsPaint.onDrawText(canvas, "SMS " + configData.getUnreadSMS(), centerX, centerY,
                WatchModelUtil.getPosition(getWatchModel(), "mUnreadSmsPaint"));
    }

    @Override
    public void setColor(Integer... colors) {
        mMissedCallsPaint.setColor(colors[0]);
        mUnreadSmsPaint.setColor(colors[0]);
    }
}
