/*
 * Gathers the watch-face settings from preferences, plus the current weather JSON, into a Wearable
 * DataMap. getInstance hands out one lazily created shared instance, and getDataMap reads each
 * setting with its default and writes it under the same key into the map the caller supplies.
 */
package com.ixmelia.raldafen.torque.provider;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.raldafen.watch.common.weather.service.model.WeatherType;
import com.raldafen.watch.common.weather.service.model.WeatherUnitType;
import com.raldafen.watch.common.weather.service.util.WeatherUtil;
import com.raldafen.watch.lib.common.Constants;
import com.raldafen.watch.lib.common.PreferencesUtil;

public class ConfigDataProvider {

    /**
     * Created on the first getInstance call and then reused; the class holds no other state.
     */
    private static ConfigDataProvider instance;

    public static ConfigDataProvider getInstance() {
        if (instance == null) {
            instance = new ConfigDataProvider();
        }
        return instance;
    }

    /**
     * Changes configKeys in place and returns that same object, replacing any entry already stored
     * under these keys.
     */
    public DataMap getDataMap(final Context context, final DataMap configKeys) {
        // Each default applies when the preference was never saved, so a fresh install sends, for
        // example, 24-hour format off and animation on.
        boolean use24hFormat = PreferencesUtil.getPrefs(context, "torque_use_24h_format", false);
        int bgColorValue = PreferencesUtil.getPrefs(context, "torque_bg_color", Constants.DEFAULT_BG_COLOR_VALUE);
        int textColorValue = PreferencesUtil.getPrefs(context, "torque_text_color", Constants.DEFAULT_TEXT_COLOR_VALUE);
        int screenTime = PreferencesUtil.getPrefs(context, "torque_screen_time", 5000);
        boolean smoothSeconds = PreferencesUtil.getPrefs(context, "torque_smooth_seconds", false);
        boolean fullAmbient = PreferencesUtil.getPrefs(context, "torque_full_ambient", false);
        boolean useAnimation = PreferencesUtil.getPrefs(context, "torque_use_animation", true);
        boolean useColorTap = PreferencesUtil.getPrefs(context, "torque_use_color_tap", true);
        // Comes from WeatherUtil, not from preferences, and is sent as one JSON string.
        final String weatherDataJson = WeatherUtil.getCurrentWeatherDataAsJson(context);
        boolean useInteractive = PreferencesUtil.getPrefs(context, "torque_use_interactive", true);
        boolean useTap = PreferencesUtil.getPrefs(context, "torque_use_tap", true);
        boolean useWeather = PreferencesUtil.getPrefs(context, "torque_use_weather", true);

        // The unit is sent as its code string and defaults to the Celsius code.
        String weatherUnit = PreferencesUtil.getPrefs(context, "torque_weather_unit", WeatherUnitType.CELSIUS.getCode());
        // The icon is stored as a WeatherType ordinal, so reordering that enum changes which icon
        // a saved value means; the default is the position of CLEAR_SKY_DAY.
        int weatherIcon = PreferencesUtil.getPrefs(context, "torque_weather_icon", WeatherType.CLEAR_SKY_DAY.ordinal());
        boolean transparentPeek = PreferencesUtil.getPrefs(context, "torque_transparent_peek", true);
        boolean okCenter = PreferencesUtil.getPrefs(context, "torque_ok_center", false);
        boolean smallPeekCard = PreferencesUtil.getPrefs(context, "torque_small_peek_card", true);

        int keyDateFormat = PreferencesUtil.getPrefs(context, "torque_key_date_format", 0);

        // Only the values read above are written; nothing already in configKeys is read back.
        configKeys.putString("torque_weather_data", weatherDataJson);
        configKeys.putBoolean("torque_use_24h_format", use24hFormat);
        configKeys.putInt("torque_bg_color", bgColorValue);
        configKeys.putInt("torque_text_color", textColorValue);
        configKeys.putBoolean("torque_smooth_seconds", smoothSeconds);
        configKeys.putBoolean("torque_full_ambient", fullAmbient);
        configKeys.putInt("torque_screen_time", screenTime);
        configKeys.putBoolean("torque_use_animation", useAnimation);

        configKeys.putBoolean("torque_ok_center", okCenter);
        configKeys.putBoolean("torque_transparent_peek", transparentPeek);
        configKeys.putBoolean("torque_small_peek_card", smallPeekCard);

        configKeys.putBoolean("torque_use_weather", useWeather);
        configKeys.putString("torque_weather_unit", weatherUnit);
        configKeys.putInt("torque_weather_icon", weatherIcon);

        configKeys.putInt("torque_key_date_format", keyDateFormat);
        configKeys.putBoolean("torque_use_interactive", useInteractive);
        configKeys.putBoolean("torque_use_tap", useTap);
        configKeys.putBoolean("torque_use_color_tap", useColorTap);
        return configKeys;
    }
}
