/*
 * Tags which watch-face element a chosen color applies to.
 */
package com.ixmelia.raldafen.torque.component;

public enum ColorPickerComponent {
    WATCH, CIRCLE, HOUR, MINUTE, SECONDS, MONTH_DATE, WEATHER, SMS, CALLS, BATTERY_PHONE, BATTERY_WATCH, MARKERS, HANDS, TEXT
}
