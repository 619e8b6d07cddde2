/*
 * Enumerates weather refresh intervals in milliseconds with titles; the update service reads one
 * from preferences and defaults to H_4.
 */
package com.ixmelia.raldafen.torque.weather.model;

public enum WeatherRefreshType {
    M_10(10 * 60 * 1000, "Every 10 min"),
    M_30(30 * 60 * 1000, "Every 30 min"),
    H_1(60 * 60 * 1000, "Every hour"),
    /**
     * 240 min is 14,400,000 ms; the largest value, 43,200,000 ms, still fits in an int.
     */
    H_4(240 * 60 * 1000, "Every 4 hours"),
    H_12(720 * 60 * 1000, "Every 12 hours");

    private int refreshTime;
    private String title;

    WeatherRefreshType(int refreshTime, String title) {
        this.refreshTime = refreshTime;
        this.title = title;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the position of the exactly matching interval, or 0 (10 min) otherwise; for example
     * 3,600,000 gives 2.
     */
    public static int getTypePositionByTime(int refreshTime) {
        for (WeatherRefreshType s : WeatherRefreshType.values()) {
            if (s.getRefreshTime() == refreshTime) {
                return s.ordinal();
            }
        }
        return 0;
    }
}
