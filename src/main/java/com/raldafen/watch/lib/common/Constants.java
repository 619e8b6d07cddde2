/*
 * Holds shared constants used by the other classes: string keys for stored settings,
 * slash-prefixed paths, codes for placeholders and shortcuts, and default values. For example,
 * WeatherUtil stores and reads its weather object under KEY_WEATHER_DATA. Most keys and paths
 * start with "torque_", the prefix also held by KEY_ROOT and KEY_PATH. Values are stored under
 * these key strings, so changing a key leaves earlier values unreadable by the new name.
 */
package com.raldafen.watch.lib.common;

import android.graphics.Color;

public class Constants {

    public static final String DASH = "-";
    public static final String COLON = ":";
    public static final String PERCENT = "%";
    /**
     * Carries a leading space, so appending it to a number puts a gap before the degree sign.
     */
    public static final String DEGREE = " °";
    public static final String AM = "AM";
    public static final String PM = "PM";
    public static final String DEFAULT_WEATHER_PROVIDER = "OpenWeatherMap";

    // KEYS FOR SHARED PREFERENCES
    public static final String KEY_IS_UNLOCKED = "torque_premium_unlocked";

    public static final String KEY_INTRO_APP_SKIP = "torque_intro_app_skipped";

    public static final String KEY_SMOOTH_SECOND = "torque_smooth_seconds";

    public static final String KEY_FULL_AMBIENT = "torque_full_ambient";

    public static final String KEY_USE_STEP_COUNTER = "torque_use_step_counter";

    public static final String KEY_USE_BATTERY = "torque_use_battery";

    public static final String KEY_USE_COMPASS_SENSOR = "torque_use_compass";

    public static final String KEY_USE_INTERACTIVE = "torque_use_interactive";

    public static final String KEY_WATCH_HANDS = "torque_watch_hands";

    public static final String KEY_WATCH_HANDS_VALUE = "0";

    public static final String KEY_SMALL_PEEK_CARD = "torque_small_peek_card";

    public static final String KEY_USE_24H_FORMAT = "torque_use_24h_format";

    public static final String KEY_USE_ANIMATION = "torque_use_animation";

    public static final String KEY_USE_TAP_INDICATOR = "torque_use_tap";

    public static final String KEY_SHOW_SHORTCUTS = "torque_show_shortcuts";

    /**
     * Is KEY_ROOT with a leading slash, the same form the PATH_ constants below take.
     */
    public static final String KEY_PATH = "/torque_";

    public static final String KEY_ROOT = "torque_";

    public static final String KEY_CONFIG_DATA = "torque_config_data";

    public static final String KEY_USE_WEATHER = "torque_use_weather";

    public static final String KEY_USE_COLOR_TAP = "torque_use_color_tap";

    public static final String KEY_TRANSPARENT_PEEK = "torque_transparent_peek";

    // Steps
    public static final String LAST_STEPS_TIME = "torque_last_step_count_time";

    public static final String LAST_TOTAL_STEPS_COUNT = "torque_last_total_step_count";

    public static final String LAST_STEPS_COUNT = "torque_last_step_count";

    // BATTERY
    public static final String KEY_PHONE_BATTERY_STATUS = "torque_status";

    public static final String KEY_PHONE_BATTERY_LEVEL = "torque_level";

    public static final String KEY_PHONE_BATTERY_SCALE = "torque_scale";

    // COMPONENTS
    public static final String KEY_START_WATCH_FACE = "torque_start_watch_face";

    /**
     * PATH_STOP_WATCH_FACE below is not "/" plus this key, so neither string can be built from the
     * other.
     */
    public static final String KEY_STOP_WATCH_FACE = "torque_stop_watch_face";

    // WEATHER
    public static final String KEY_WEATHER_DATA = "torque_weather_data";

    public static final String KEY_WEATHER_TEMP = "torque_weather_temp";

    public static final String KEY_WEATHER_ICON = "torque_weather_icon";

    public static final String KEY_WEATHER_PROVIDER = "torque_weather_provider";

    public static final String KEY_WEATHER_UNIT = "torque_weather_unit";

    public static final String KEY_WEATHER_LAST_UPDATE = "torque_weather_last_update";

    public static final String KEY_WEATHER_REFRESH = "torque_weather_refresh";

    public static final String SELECTED_CITY = "torque_selected_city";

    public static final String KEY_LOCATION_TYPE = "torque_location_type";

    public static final String SELECTED_LOCATION_TYPE = "torque_selected_location";

    public static final String AUTOMATIC_LOCATION_TYPE = "torque_automatic";

    public static final String KEY_SCREEN_TIME = "torque_screen_time";

    public static final String KEY_COMPONENT_PLACEHOLDER_1 = "torque_key_place_1";

    public static final String KEY_COMPONENT_PLACEHOLDER_2 = "torque_key_place_2";

    public static final String KEY_COMPONENT_PLACEHOLDER_3 = "torque_key_place_3";

    public static final String KEY_LATITUDE = "torque_lat";

    public static final String KEY_LONGITUDE = "torque_lng";

    public static final boolean KEY_SHORTCUTS_DEFAULT = false;

    public static final int KEY_DATE_FORMAT_DEFAULT = 0;

    public static final String KEY_DATE_FORMAT = "torque_key_date_format";

    public static final String KEY_COLOR_PRESET = "torque_color_preset";

    public static final String KEY_BG_COLOR = "torque_bg_color";

    public static final String KEY_TEXT_COLOR = "torque_text_color";

    public static final String KEY_BG = "torque_bg";

    public static final String KEY_OK_CENTER = "torque_ok_center";

    public static final String KEY_MISSED_CALLS_LIST = "torque_missed_calls_list";

    public static final String KEY_UNREAD_SMS_LIST = "torque_unread_sms_list";

    public static final String KEY_MISSED_CALLS_NUMBER = "torque_missed_calls_number";

    /**
     * Joins its last words with a hyphen where the other keys use underscores, so it must be
     * matched exactly as written.
     */
    public static final String KEY_UNREAD_SMS_NUMBER = "torque_unread_sms-number";

    /**
     * This name, UPDATE_BATTERY_NOW and KEY_TIME lack the torque_ prefix that the other keys
     * carry.
     */
    public static final String UPDATE_COLORS = "UPDATE_COLORS";


    // PATHS - DATA
    public static final String PATH_LOCATION = "/torque_location";

    public static final String PATH_PHONE_DATA = "/torque_phone_data";

    public static final String PATH_CHECK_BATTERY_DATA = "/torque_check_battery_data";

    public static final String PATH_BATTERY_DATA = "/torque_battery_data";

    public static final String PATH_ALL_DATA = "/torque_all_data";

    public static final String PATH_CONFIG_DATA = "/torque_config_data";

    public static final String PATH_START_WATCH_FACE = "/torque_start_watch_face";

    public static final String PATH_STOP_WATCH_FACE = "/torque_destroy_watch_face";

    // PLACEHOLDERS AND SHORTCUTS VALUES
    public static final String KEY_PLACEHOLDER_VALUE_1 = "0";

    /**
     * The placeholder defaults share codes with the values below: "0" matches DATE and this "1"
     * matches WEATHER.
     */
    public static final String KEY_PLACEHOLDER_VALUE_2 = "1";

    public static final String KEY_PLACEHOLDER_VALUE_3 = "10";

    public static final String UPDATE_BATTERY_NOW = "update_battery_now";

    /**
     * These codes say what a placeholder shows. The shortcut codes "11" to "14" below sit in a
     * separate range.
     */
    public static final String DATE = "0";

    public static final String STEPS = "2";

    public static final String WEATHER = "1";

    public static final String DIGITAL_BATTERY_PHONE = "3";

    public static final String KEY_TIME = "time";

    public static final String ZERO = "0";

    /**
     * Matches BgImageType.S_0, whose number 0 is also what BgImageType.getBgImageType returns for
     * unknown values.
     */
    public static final int DEFAULT_BG = 0;

    public static final String EMPTY_SPACE = " ";

    public static final String MAP_SHORTCUT = "11";

    public static final String KEEP_SHORTCUT = "12";

    public static final String ALARM_SHORTCUT = "13";

    public static final String COLORS_SHORTCUT = "14";

    /**
     * A Quartz-style expression with seven fields: second 0, every second minute starting at
     * minute 0, every hour, every day from day 1, every month, any weekday and every year. It
     * fires at the start of minutes 0, 2, 4 and so on in each hour.
     */
    public static final String CRON_EXPRESSION_2_MIN = "0 0/2 * 1/1 * ? *";

    /**
     * parseColor reads the six-digit form as fully opaque, filling in an alpha of FF.
     */
    public static final int DEFAULT_BG_COLOR_VALUE = Color.parseColor("#26C9FF");
    public static final int DEFAULT_TEXT_COLOR_VALUE = Color.parseColor("#FF0000");
    public static final int KEY_COLOR_PRESET_DEFAULT = 0;

    /**
     * Equals ScreenTimeType.S_5 rather than the S_3 entry titled Default, so
     * ScreenTimeType.getTypePositionByTime gives position 1 for it.
     */
    public static final int DEFAULT_SCREEN_TIME = 5000;

    /**
     * Private, so the class only holds static constants and cannot be created elsewhere.
     */
    private Constants() {
    }
}
