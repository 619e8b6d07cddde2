package com.ixmelia.raldafen.torque.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes settings in the default shared preferences, and the watch face's whole
 * {@link ConfigData} under the {@link Constants} keys.
 */
public class PreferencesUtil {

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefs(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static int getPrefs(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static long getPrefs(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static float getPrefs(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static boolean getPrefs(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void savePrefs(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void savePrefs(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void savePrefs(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void savePrefs(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void savePrefs(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The stored config, with the defaults the watch face fills in for missing keys.
     */
    public static ConfigData getConfigData(Context context) {
        ConfigData configData = new ConfigData(
                getPrefs(context, Constants.KEY_COMPONENT_PLACEHOLDER_1, Constants.KEY_PLACEHOLDER_VALUE_1),
                getPrefs(context, Constants.KEY_COMPONENT_PLACEHOLDER_2, Constants.KEY_PLACEHOLDER_VALUE_2),
                getPrefs(context, Constants.KEY_COMPONENT_PLACEHOLDER_3, Constants.KEY_PLACEHOLDER_VALUE_3),
                getPrefs(context, Constants.KEY_USE_24H_FORMAT, false),
                getPrefs(context, Constants.KEY_USE_COMPASS_SENSOR, false),
                getPrefs(context, Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE),
                getPrefs(context, Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE),
                getPrefs(context, Constants.KEY_PHONE_BATTERY_LEVEL, 0),
                0,
                getPrefs(context, Constants.KEY_WEATHER_ICON, 0),
                getPrefs(context, Constants.KEY_WEATHER_UNIT, "C"),
                getPrefs(context, Constants.KEY_SCREEN_TIME, Constants.DEFAULT_SCREEN_TIME),
                getPrefs(context, Constants.KEY_SMOOTH_SECOND, false),
                getPrefs(context, Constants.KEY_FULL_AMBIENT, false),
                getPrefs(context, Constants.KEY_BG, Constants.DEFAULT_BG),
                getPrefs(context, Constants.KEY_MISSED_CALLS, 0),
                getPrefs(context, Constants.KEY_UNREAD_SMS, 0),
                getPrefs(context, Constants.KEY_USE_ANIMATION, true));
        // The constructor takes a whole temperature; the stored one keeps its decimal.
        configData.setWeatherTemp(getPrefs(context, Constants.KEY_WEATHER_TEMP, 0f));
        return configData;
    }

    public static void storeConfigData(Context context, ConfigData configData) {
        prefs(context).edit()
                .putString(Constants.KEY_COMPONENT_PLACEHOLDER_1, configData.getPlaceHolderType1())
                .putString(Constants.KEY_COMPONENT_PLACEHOLDER_2, configData.getPlaceHolderType2())
                .putString(Constants.KEY_COMPONENT_PLACEHOLDER_3, configData.getPlaceHolderType3())
                .putBoolean(Constants.KEY_USE_24H_FORMAT, configData.isUse24hFormat())
                .putBoolean(Constants.KEY_USE_COMPASS_SENSOR, configData.isUseCompassSensor())
                .putInt(Constants.KEY_BG_COLOR, configData.getBackgroundColor())
                .putInt(Constants.KEY_TEXT_COLOR, configData.getTextColor())
                .putInt(Constants.KEY_PHONE_BATTERY_LEVEL, configData.getBatteryLevel())
                .putFloat(Constants.KEY_WEATHER_TEMP, configData.getWeatherTemp())
                .putInt(Constants.KEY_WEATHER_ICON, configData.getWeatherIcon())
                .putString(Constants.KEY_WEATHER_UNIT, configData.getWeatherUnit())
                .putInt(Constants.KEY_SCREEN_TIME, configData.getScreenTime())
                .putBoolean(Constants.KEY_SMOOTH_SECOND, configData.isSmoothSeconds())
                .putBoolean(Constants.KEY_FULL_AMBIENT, configData.isFullAmbient())
                .putInt(Constants.KEY_BG, configData.getBgImage())
                .putInt(Constants.KEY_MISSED_CALLS, configData.getMissedCalls())
                .putInt(Constants.KEY_UNREAD_SMS, configData.getUnreadSMS())
                .putBoolean(Constants.KEY_USE_ANIMATION, configData.isUseAnimation())
                .apply();
    }
}
