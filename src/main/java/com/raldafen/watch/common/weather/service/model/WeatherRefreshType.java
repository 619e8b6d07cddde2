/*
 * Lists the allowed weather refresh intervals. Each one pairs a period in milliseconds with a
 * display title and a cron expression used for scheduling. Lookup helpers map a stored period or
 * expression back to a constant or to its position.
 */
package com.raldafen.watch.common.weather.service.model;

public enum WeatherRefreshType {

    /**
     * M_10 is 10 × 60 × 1000 = 600,000 ms, and H_12 is 43,200,000 ms, which fits in an int.
     */
    M_10(10 * 60 * 1000, "Every 10 min", "0 0/10 * 1/1 * ? *"),
    M_30(30 * 60 * 1000, "Every 30 min", "0 0/30 * 1/1 * ? *"),
    H_1(60 * 60 * 1000, "Every hour", "0 0 0/1 1/1 * ? *"),
    H_4(4 * 60 * 60 * 1000, "Every 4 hours", "0 0 0/4 1/1 * ? *"),
    H_12(12 * 60 * 60 * 1000, "Every 12 hours", "0 0 0/12 1/1 * ? *");

    private String title;
    private String expression;
    private int refreshTime;

    WeatherRefreshType(int refreshTime, String title, String expression) {
        this.refreshTime = refreshTime;
        this.title = title;
        this.expression = expression;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    /**
     * Returns the ordinal of the first constant whose period matches exactly, or 0 when none does.
     * For example, 3,600,000 gives 2.
     */
    public static int getTypePositionByTime(int time) {
        for (WeatherRefreshType type : WeatherRefreshType.values()) {
            if(type.getRefreshTime() == time) {
                return type.ordinal();
            }
        }
        return 0;
    }

    public static WeatherRefreshType getTypeByTime(int time) {
        for (WeatherRefreshType type : WeatherRefreshType.values()) {
            if(type.getRefreshTime() == time) {
                return type;
            }
        }
        // An unmatched time gives the four-hour interval here, while the position lookups return 0
        // instead.
        return WeatherRefreshType.H_4;
    }

    public static int getTypePositionByExpression(String expression) {
        for (WeatherRefreshType type : WeatherRefreshType.values()) {
            if(type.getExpression().equals(expression)) {
                return type.ordinal();
            }
        }
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getExpression() {
        return expression;
    }

}
