/*
 * Central set of string names and default values shared across the app. There are slash-prefixed
 * paths, preference keys built from the class name, and defaults for colours, screen time and
 * weather provider. Most keys are prefixed with KEY_ROOT, but plain values and a few message keys
 * have no prefix. Color defaults are resolved to ARGB ints when the class loads.
 */
package com.ixmelia.raldafen.torque.common;

import android.graphics.Color;

public class Constants {

    /**
     * The private constructor stops instances; only the static members are meant to be used.
     */
    private Constants() {
    }

    // watch face paths
    public static final String PATH_CLOSE_WATCH_FACE = "/torque_close_watchface";
    /**
     * The paths all start with "/" and carry no class-name prefix, unlike the keys below.
     */
    public static final String PATH_ALL_DATA = "/torque_all_data";
    public static final String PATH_CONFIG_DATA = "/torque_config_data";

    // key paths and keys
    public static final String KEY_PATH = "/" + Constants.class.getName();
    /**
     * Keys are the fully qualified class name with the suffix appended directly, with no
     * separator, e.g. "com.ixmelia.raldafen.torque.common.Constantslevel". Moving or renaming this
     * class changes every key below, and values stored under the old names are no longer found.
     */
    public static final String KEY_ROOT = Constants.class.getName();
    public static final String KEY_PHONE_BATTERY_LEVEL = KEY_ROOT + "level";
    public static final String KEY_PHONE_BATTERY_STATUS = KEY_ROOT + "status";
    public static final String KEY_PHONE_BATTERY_SCALE = KEY_ROOT + "scale";
    // location key
    public static final String KEY_LONGITUDE = KEY_ROOT + "lng";
    public static final String KEY_LATITUDE = KEY_ROOT + "lat";
    /**
     * The use_* keys name on/off settings for the compass, 24-hour time, step counter, weather and
     * battery.
     */
    public static final String KEY_USE_COMPASS_SENSOR = KEY_ROOT + "use_compass";
    public static final String KEY_USE_24H_FORMAT = KEY_ROOT + "use_24h_format";
    public static final String KEY_USE_STEP_COUNTER = KEY_ROOT + "use_step_counter";
    public static final String KEY_USE_WEATHER = KEY_ROOT + "use_weather";
    public static final String KEY_USE_BATTERY = KEY_ROOT + "use_battery";
    // weather settings
    public static final String KEY_WEATHER_PROVIDER = KEY_ROOT + "weather_provider";
    public static final String KEY_WEATHER_REFRESH = KEY_ROOT + "weather_refresh";
    public static final String KEY_WEATHER_UNIT = KEY_ROOT + "weather_unit";
    // weather keys
    public static final String KEY_WEATHER_TEMP = KEY_ROOT + "weather_temp";
    /**
     * Placeholder keys add a leading underscore, e.g.
     * "com.ixmelia.raldafen.torque.common.Constants_key_place_1".
     */
    public static final String KEY_COMPONENT_PLACEHOLDER_1 = KEY_ROOT + "_key_place_1";
    public static final String KEY_COMPONENT_PLACEHOLDER_2 = KEY_ROOT + "_key_place_2";
    public static final String KEY_COMPONENT_PLACEHOLDER_3 = KEY_ROOT + "_key_place_3";
    public static final String KEY_WEATHER_ICON = KEY_ROOT + "weather_icon";

    /**
     * This is a value, not a key, so it has no KEY_ROOT prefix.
     */
    public static final String DEFAULT_WEATHER_PROVIDER = "OpenWeatherMap";

    public static final String KEY_WEATHER_LAST_UPDATE = KEY_ROOT + "weather_last_update";

    public static final String KEY_BG_COLOR = KEY_ROOT + "key_bg_color";
    public static final String KEY_TEXT_COLOR = KEY_ROOT + "key_text_color";
    public static final String KEY_SMOOTH_SECOND = KEY_ROOT + "key_smooth_seconds";
    public static final String KEY_FULL_AMBIENT = KEY_ROOT + "key_full_ambient";
    public static final String KEY_USE_ANIMATION = KEY_ROOT + "key_use_animation";
    public static final String KEY_SCREEN_TIME = KEY_ROOT + "key_screen_time";
    /**
     * The value is in milliseconds, so 5000 is five seconds.
     */
    public static final int DEFAULT_SCREEN_TIME = 5000;// miliseconds
    public static final String KEY_BG = KEY_ROOT + "key_bg";
    /**
     * Default value stored under KEY_BG.
     */
    public static final int DEFAULT_BG = 0;
    public static final String KEY_MISSED_CALLS = KEY_ROOT + "missed_calls";
    public static final String KEY_UNREAD_SMS = KEY_ROOT + "unread_sms";


    /**
     * These are values, not keys, so they have no prefix. Each is one less than the number in its
     * own name: VALUE_1 is "0" and VALUE_3 is "2".
     */
    public static final String KEY_PLACEHOLDER_VALUE_1 = "0";
    public static final String KEY_PLACEHOLDER_VALUE_2 = "1";
    public static final String KEY_PLACEHOLDER_VALUE_3 = "2";


    // default value
    public static final int DEFAULT_BG_COLOR_VALUE = Color.parseColor("#26C9FF");
    /**
     * Color.parseColor gives six-digit hex full alpha, so "#FF0000" becomes 0xFFFF0000, and
     * "#26C9FF" becomes 0xFF26C9FF.
     */
    public static final int DEFAULT_TEXT_COLOR_VALUE = Color.parseColor("#FF0000");

    /**
     * Plain "time" with no KEY_ROOT prefix, so it does not change if this class is moved.
     */
    public static final String KEY_TIME = "time";

    // basic message action
    public static final String KEY_PEER_CONNECTION = "KEY_PEER_CONNECTION";
    /**
     * Each of these keys is its own name as the string value, again with no prefix.
     */
    public static final String KEY_PEER_DISCONNECTION = "KEY_PEER_DISCONNECTION";

}
