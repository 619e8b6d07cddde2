/*
 * Draws a second battery reading as text, showing "--" when the level is negative and the
 * percentage otherwise. The text is placed at the given centre plus a per-watch-model offset from
 * WatchModelUtil. Ambient mode draws exactly as interactive mode does. setColor applies the first
 * colour to the text paint.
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

public class BatteryDigitalComponentTel extends DrawableComponent implements IRaldaFenComponent {

    private Bitmap batteryLevelTelIcon;

    private int color;

    /**
     * Configured once in the constructor with anti-aliasing, an 11-point size and the supplied
     * typeface.
     */
    private PaintText mPaintBatteryTel = new PaintText();

    public BatteryDigitalComponentTel(Typeface typeface, boolean useAmbientMode, Bitmap batteryLevelTelIcon) {
        super(useAmbientMode);
        mPaintBatteryTel.setAntiAlias(true);
        mPaintBatteryTel.setTextSize(11.f);
        mPaintBatteryTel.setTypeface(typeface);

        this.batteryLevelTelIcon = batteryLevelTelIcon;
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object ... results) {
        // Reuses the interactive drawing unchanged, so the reading stays visible in ambient mode.
        drawComponentInteractiveMode(canvas,centerX,centerY,results);
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object ... results) {
        // results[0] must be a non-null Integer, because unboxing a null throws.
        int batteryLevel = (int) results[0];
        String result;
        // A negative level is shown as a placeholder: -1 gives "--", while 0 gives "0%" and 87
        // gives "87%".
        if(batteryLevel<0){
            result = "--";
        }else{
            result = String.valueOf(batteryLevel)+"%";
        }
        // The text offset is read under the key "mPaintBatteryTel", so it can differ from the
        // other battery text on the same model.
        mPaintBatteryTel.onDrawText(canvas,result,centerX,centerY, WatchModelUtil.getPosition(getWatchModel(),"mPaintBatteryTel"));


    }

    private void changeBitmapColor(Canvas canvas, int centerX, int centerY, Bitmap sourceBitmap) {
        // A LightingColorFilter with multiply 0 and add color paints every pixel of the copy in
        // the stored colour and keeps each pixel's alpha.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight());

        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(0, color);
        p.setColorFilter(filter);

        // The icon position comes from the model-specific entry named "batteryLevelTelIcon".
        TranslatePosition translatePosition = WatchModelUtil.getPosition(getWatchModel(), "batteryLevelTelIcon");

        canvas.drawBitmap(resultBitmap, centerX + translatePosition.getTranslateX(), centerY + translatePosition.getTranslateY(), p);
    }

    @Override
    public void setColor(Integer... colors) {
        this.color = colors[0];
        mPaintBatteryTel.setColor(colors[0]);
    }
}
