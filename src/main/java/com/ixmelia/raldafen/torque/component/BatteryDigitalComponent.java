/*
 * Draws the battery percentage as text such as "73%". The text is offset from the given centre by
 * the position that WatchModelUtil returns for the current watch model. Ambient mode draws exactly
 * as interactive mode does. setColor stores the colour and applies it to the text paint.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixmelia.raldafen.torque.common.PaintText;
import com.ixmelia.raldafen.torque.common.TranslatePosition;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

public class BatteryDigitalComponent extends DrawableComponent implements IRaldaFenComponent {

    private Bitmap batteryLevelIcon;


    private int color;


    /**
     * Text size and typeface are set once in the constructor, and the colour is set later through
     * setColor.
     */
    private PaintText mPaintBattery = new PaintText();

    public BatteryDigitalComponent(Typeface typeface, boolean useAmbientMode, Bitmap batteryLevelIcon) {
        super(useAmbientMode);
        mPaintBattery.setAntiAlias(true);
        mPaintBattery.setTextSize(11.f);
        mPaintBattery.setTypeface(typeface);

        this.batteryLevelIcon = batteryLevelIcon;
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object ... results) {
        // Passes the same arguments through, so ambient output matches interactive output.
        drawComponentInteractiveMode(canvas,centerX,centerY,results);
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object ... results) {
        // results[0] must be an Integer; the cast unboxes it, so null throws NullPointerException.
        int batteryLevel = (int) results[0];

        // The offset is looked up under the key "mPaintBattery" for the current watch model, so
        // each model can place the text differently.
        mPaintBattery.onDrawText(canvas,batteryLevel+"%",centerX,centerY, WatchModelUtil.getPosition(getWatchModel(),"mPaintBattery"));

    }

    private void changeBitmapColor(Canvas canvas, int centerX, int centerY, Bitmap sourceBitmap) {
        // The copy is tinted through a LightingColorFilter with multiply 0 and add color, which
        // turns every pixel's RGB into the stored colour and keeps alpha.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight());

        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(0, color);
        p.setColorFilter(filter);

        // The icon's offset from the centre comes from the per-model position stored under
        // "batteryLevelIcon".
        TranslatePosition translatePosition = WatchModelUtil.getPosition(getWatchModel(), "batteryLevelIcon");

        canvas.drawBitmap(resultBitmap, centerX + translatePosition.getTranslateX(), centerY + translatePosition.getTranslateY(), p);
    }


    @Override
    public void setColor(Integer... colors) {
        this.color = colors[0];
        mPaintBattery.setColor(colors[0]);
    }
}
