/*
 * Mutable holder for watch face settings and status values, filled in all at once by the
 * constructor and then read or changed one field at a time through getters and setters. No method
 * checks or limits a value, so out-of-range numbers and null strings are stored as given. toString
 * prints every field, giving a full dump of the current state for logging.
 */
package com.ixmelia.raldafen.torque.common;

/**
 * Data used for configuration of the watchfacde.
 */

public class ConfigData {

    private boolean useCompassSensor;
    /**
     * The three place holder types are plain strings; this class gives them no meaning and accepts
     * null for any of them.
     */
    private String placeHolderType1;
    private String placeHolderType2;
    private String placeHolderType3;
    private boolean use24hFormat;
    /**
     * Colors are kept as plain ints; nothing here converts or validates them.
     */
    private int backgroundColor;
    private int textColor;
    private int batteryLevel;
    /**
     * Stored as a float while the constructor takes an int, so only setWeatherTemp can store a
     * fractional value; passing 21 to the constructor stores 21.0.
     */
    private float weatherTemp;
    private int weatherIcon;
    /**
     * The unit string is kept apart from the temperature; nothing here converts the temperature
     * when the unit changes.
     */
    private String weatherUnit;
    private int screenTime;
    private boolean smoothSeconds;
    private boolean fullAmbient;
    private int bgImage;
    private int missedCalls;
    private int unreadSMS;
    private boolean useAnimation = true;

    /**
     * Assigns all eighteen fields straight from the arguments, so the parameter order, not the
     * field order, decides where each value lands. use24hFormat comes before useCompassSensor here
     * although the fields are declared the other way round. Swapping two arguments of the same
     * type still compiles.
     */
    public ConfigData(String placeHolderType1, String placeHolderType2, String placeHolderType3,
                      boolean use24hFormat,
                      boolean useCompassSensor,
                      int backgroundColor, int textColor, int batteryLevel,
                      int weatherTemp, int weatherIcon,
                      String weatherUnit, int screenTime, boolean smoothSeconds,
                      boolean fullAmbient, int bgImage,
                      int missedCalls, int unreadSMS, boolean useAnimation) {
        this.useCompassSensor = useCompassSensor;
        this.placeHolderType1 = placeHolderType1;
        this.placeHolderType2 = placeHolderType2;
        this.placeHolderType3 = placeHolderType3;
        this.use24hFormat = use24hFormat;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.batteryLevel = batteryLevel;
        this.weatherTemp = weatherTemp;
        this.weatherIcon = weatherIcon;
        this.weatherUnit = weatherUnit;
        this.screenTime = screenTime;
        this.smoothSeconds = smoothSeconds;
        this.fullAmbient = fullAmbient;
        this.bgImage = bgImage;
        this.missedCalls = missedCalls;
        this.unreadSMS = unreadSMS;
        // The constructor argument replaces the true set in the field declaration, and this is the
        // only constructor.
        this.useAnimation = useAnimation;
    }

    public boolean isUseCompassSensor() {
        return useCompassSensor;
    }

    public void setUseCompassSensor(boolean useCompassSensor) {
        this.useCompassSensor = useCompassSensor;
    }

    public boolean isUse24hFormat() {
        return use24hFormat;
    }

    public void setUse24hFormat(boolean use24hFormat) {
        this.use24hFormat = use24hFormat;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Any int is accepted; no range is enforced for the battery level.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }


    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public float getWeatherTemp() {
        return weatherTemp;
    }

    public void setWeatherTemp(float weatherTemp) {
        this.weatherTemp = weatherTemp;
    }

    public String getPlaceHolderType1() {
        return placeHolderType1;
    }

    public void setPlaceHolderType1(String placeHolderType1) {
        this.placeHolderType1 = placeHolderType1;
    }

    public String getPlaceHolderType2() {
        return placeHolderType2;
    }

    public void setPlaceHolderType2(String placeHolderType2) {
        this.placeHolderType2 = placeHolderType2;
    }

    public String getPlaceHolderType3() {
        return placeHolderType3;
    }

    public void setPlaceHolderType3(String placeHolderType3) {
        this.placeHolderType3 = placeHolderType3;
    }

    public String getWeatherUnit() {
        return weatherUnit;
    }

    public void setWeatherUnit(String weatherUnit) {
        this.weatherUnit = weatherUnit;
    }

    public int getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(int screenTime) {
        this.screenTime = screenTime;
    }

    public int getBgImage() {
        return bgImage;
    }

    public void setBgImage(int bgImage) {
        this.bgImage = bgImage;
    }

    public int getMissedCalls() {
        return missedCalls;
    }

    public void setMissedCalls(int missedCalls) {
        this.missedCalls = missedCalls;
    }

    public int getUnreadSMS() {
        return unreadSMS;
    }

    public void setUnreadSMS(int unreadSMS) {
        this.unreadSMS = unreadSMS;
    }

    @Override
    public String toString() {
        // Fields are listed in a fixed order that differs from the declaration order. Strings are
        // wrapped in single quotes, so a null string prints as 'null'.
        return "ConfigData{" +
                "useCompassSensor=" + useCompassSensor +
                ", placeHolderType1='" + placeHolderType1 + '\'' +
                ", placeHolderType2='" + placeHolderType2 + '\'' +
                ", placeHolderType3='" + placeHolderType3 + '\'' +
                ", weatherUnit='" + weatherUnit + '\'' +
                ", weatherTemp=" + weatherTemp +
                ", weatherIcon=" + weatherIcon +
                ", use24hFormat=" + use24hFormat +
                ", backgroundColor=" + backgroundColor +
                ", textColor=" + textColor +
                ", batteryLevel=" + batteryLevel +
                ", screenTime=" + screenTime +
                ", smoothSeconds=" + smoothSeconds +
                ", fullAmbient=" + fullAmbient +
                ", bgImage=" + bgImage +
                ", missedCalls=" + missedCalls +
                ", unreadSMS=" + unreadSMS +
                ", useAnimation=" + useAnimation +
                '}';
    }

    public boolean isSmoothSeconds() {
        return smoothSeconds;
    }

    public void setSmoothSeconds(boolean smoothSeconds) {
        this.smoothSeconds = smoothSeconds;
    }

    public boolean isFullAmbient() {
        return fullAmbient;
    }

    public void setFullAmbient(boolean fullAmbient) {
        this.fullAmbient = fullAmbient;
    }

    public boolean isUseAnimation() {
        return useAnimation;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }
}
