package com.ixmelia.raldafen.torque;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.weather.model.OWMCurrentWeather;
import com.ixmelia.raldafen.torque.weather.model.WeatherType;
import com.ixmelia.raldafen.torque.weather.model.WeatherUnitType;

/**
 * Handles the preparation of all configuration data that needs to be synced with the wearable.
 */
public class ConfigDataProvider {

    private static ConfigDataProvider instance;

    /**
     * Lazily creates the single shared provider on the first call; every later call returns that
     * same instance.
     */
    public static ConfigDataProvider getInstance() {
        if (instance == null) {
            instance = new ConfigDataProvider();
        }
        return instance;
    }

    /**
     * Prepare a {@link com.google.android.gms.wearable.DataMap} with all data provided for this
     * application.
     *
     * @param context The context.
     * @param dataMap The map to complete.
     * @return The prepared data map.
     */
    public DataMap getDataMap(Context context, DataMap dataMap) {

        // The three placeholder slots default to different values, "0", "1" and "2", so a fresh
        // install never gives two slots the same value.
        String placeHolderValue1 = PreferencesUtil.getPrefs(context, Constants.KEY_COMPONENT_PLACEHOLDER_1, Constants.KEY_PLACEHOLDER_VALUE_1);
        String placeHolderValue2 = PreferencesUtil.getPrefs(context, Constants.KEY_COMPONENT_PLACEHOLDER_2, Constants.KEY_PLACEHOLDER_VALUE_2);
        String placeHolderValue3 = PreferencesUtil.getPrefs(context, Constants.KEY_COMPONENT_PLACEHOLDER_3, Constants.KEY_PLACEHOLDER_VALUE_3);
        String weatherUnit = PreferencesUtil.getPrefs(context, Constants.KEY_WEATHER_UNIT, WeatherUnitType.CELSIUS.getCode());
        float weatherTemp = PreferencesUtil.getPrefs(context, Constants.KEY_WEATHER_TEMP, 0f);
        // The icon is stored and sent as a WeatherType ordinal, so reordering that enum changes
        // which icon every saved or synced value means.
        int weatherIcon = PreferencesUtil.getPrefs(context, Constants.KEY_WEATHER_ICON, WeatherType.CLEAR_SKY_DAY.ordinal());

        int bgColor = PreferencesUtil.getPrefs(context, Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);
        int textColor = PreferencesUtil.getPrefs(context, Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);
        int screenTime = PreferencesUtil.getPrefs(context, Constants.KEY_SCREEN_TIME, Constants.DEFAULT_SCREEN_TIME);
        boolean use24Hour = PreferencesUtil.getPrefs(context, Constants.KEY_USE_24H_FORMAT, false);
        boolean useCompass = PreferencesUtil.getPrefs(context, Constants.KEY_USE_COMPASS_SENSOR, false);
        boolean useSmoothSec = PreferencesUtil.getPrefs(context, Constants.KEY_SMOOTH_SECOND, false);
        boolean useFullAmbient = PreferencesUtil.getPrefs(context, Constants.KEY_FULL_AMBIENT, false);
        boolean useAnim = PreferencesUtil.getPrefs(context, Constants.KEY_USE_ANIMATION, true);
        int bgImage = PreferencesUtil.getPrefs(context, Constants.KEY_BG, Constants.DEFAULT_BG);

        // Each value is written under the same constant key it was read from, so the receiver can
        // read it back with the same constants.
        dataMap.putString(Constants.KEY_WEATHER_UNIT, weatherUnit);
        dataMap.putInt(Constants.KEY_WEATHER_ICON, weatherIcon);
        // Only the synced temperature is rounded, using the stored unit. The preference keeps the
        // unrounded value.
        dataMap.putFloat(Constants.KEY_WEATHER_TEMP,
                OWMCurrentWeather.getRoundTemp(weatherUnit, weatherTemp));
        dataMap.putString(Constants.KEY_COMPONENT_PLACEHOLDER_1, placeHolderValue1);
        dataMap.putString(Constants.KEY_COMPONENT_PLACEHOLDER_2, placeHolderValue2);
        dataMap.putString(Constants.KEY_COMPONENT_PLACEHOLDER_3, placeHolderValue3);
        dataMap.putBoolean(Constants.KEY_USE_24H_FORMAT, use24Hour);
        dataMap.putBoolean(Constants.KEY_USE_COMPASS_SENSOR, useCompass);
        dataMap.putBoolean(Constants.KEY_SMOOTH_SECOND, useSmoothSec);
        dataMap.putBoolean(Constants.KEY_FULL_AMBIENT, useFullAmbient);
        dataMap.putBoolean(Constants.KEY_USE_ANIMATION, useAnim);
        dataMap.putInt(Constants.KEY_BG_COLOR, bgColor);
        dataMap.putInt(Constants.KEY_TEXT_COLOR, textColor);
        dataMap.putInt(Constants.KEY_SCREEN_TIME, screenTime);
        dataMap.putInt(Constants.KEY_BG, bgImage);

        // This is the same map the caller passed in, now filled, not a new copy.
        return dataMap;
    }
}
