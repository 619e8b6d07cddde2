/*
 * Draws the weather temperature text and a recolored weather icon, each at an offset from the
 * watch center taken from the watch model. Each draw reads the current temperature, unit and icon
 * code from the shared ConfigData, so the output follows whatever that object holds at draw time.
 * Ambient mode draws exactly as interactive mode does.
 */
package com.ixmelia.raldafen.torque.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixmelia.raldafen.torque.common.ConfigData;
import com.ixmelia.raldafen.torque.common.PaintText;
import com.ixmelia.raldafen.torque.common.TranslatePosition;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.DrawableComponent;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示天气组件
 *
 */
public class WeatherComponent extends DrawableComponent implements IRaldaFenComponent {

    PaintText mWeatherDigitalPaint;

    Bitmap weatherIcon = null;

    Map<Integer, Bitmap> weatherIcons = new HashMap<>();

    ConfigData configData;

    /**
     * Tint for the icon, set by setColor; it stays 0 until then.
     */
    private int color;

    public WeatherComponent(ConfigData configData, Typeface typeface,
                            Map<Integer, Bitmap> weatherIcons, boolean useAmbientMode) {
        super(useAmbientMode);
        mWeatherDigitalPaint = new PaintText();
        this.configData = configData;
        this.weatherIcons = weatherIcons;
        mWeatherDigitalPaint.setAntiAlias(true);
        mWeatherDigitalPaint.setTextSize(18);
        mWeatherDigitalPaint.setTypeface(typeface);
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int watchCenterX, int watchCenterY, Object... results
    ) {
        drawComponentInteractiveMode(canvas, watchCenterX, watchCenterY, results);
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int watchCenterX, int watchCenterY, Object... results
    ) {
        // Builds the label from the temperature, a space, the degree sign and the unit, so 21 with
        // unit C gives "21 °C".
        mWeatherDigitalPaint.onDrawText(canvas, String.valueOf(configData.getWeatherTemp()).concat(" °").concat(configData.getWeatherUnit()), watchCenterX, watchCenterY, WatchModelUtil.getPosition(getWatchModel(), "mWeatherDigitalPaint"));

        // An icon code with no entry in the map gives null, and the icon is then skipped, leaving
        // only the text.
        weatherIcon = weatherIcons.get(configData.getWeatherIcon());
        if (weatherIcon != null) {
            changeBitmapColor(canvas, watchCenterX, watchCenterY, weatherIcon, color, "weatherIcon");
        }
    }

    @Override
    public void setColor(Integer... colors) {
        color = colors[0];
        mWeatherDigitalPaint.setColor(color);
    }

    private void changeBitmapColor(Canvas canvas, int watchCenterX, int watchCenterY, Bitmap sourceBitmap, Integer color, String position) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Paint p = new Paint();
        p.setAntiAlias(true);
        // A multiply of 0 clears each pixel's red, green and blue, and the add then sets them to
        // the color while alpha is kept, so the icon becomes a flat silhouette of that color; with
        // the default 0 it is black.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(0, color != null ? color : 0);
        TranslatePosition translatePosition = WatchModelUtil.getPosition(getWatchModel(), position);
        p.setColorFilter(lightingColorFilter);
        canvas.drawBitmap(resultBitmap, translatePosition.getTranslateX() + watchCenterX, translatePosition.getTranslateY() + watchCenterY, p);
    }

}
