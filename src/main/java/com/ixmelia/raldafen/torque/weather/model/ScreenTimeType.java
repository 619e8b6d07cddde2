/*
 * Enumerates screen-on durations in milliseconds with display titles, from 3000 ms (Default) to
 * 25000 ms, and maps a duration back to its position.
 */
package com.ixmelia.raldafen.torque.weather.model;

public enum ScreenTimeType {
    S_3(3 * 1000, "Default"),
    S_5(5 * 1000, "5 seconds"),
    S_10(10 * 1000, "10 seconds"),
    S_15(15 * 1000, "15 seconds"),
    S_20(20 * 1000, "20 seconds"),
    S_25(25 * 1000, "25 seconds");

    private int screenTime;
    private String title;

    ScreenTimeType(int screenTime, String title) {
        this.screenTime = screenTime;
        this.title = title;
    }

    public int getScreenTime() {
        return screenTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the ordinal of the exactly matching duration, or 0 for any other value; for example
     * 10000 gives 2 and 7000 gives 0.
     */
    public static int getTypePositionByTime(int screenTime) {
        for (ScreenTimeType s : ScreenTimeType.values()) {
            if (s.getScreenTime() == screenTime) {
                return s.ordinal();
            }
        }
        return 0;
    }
}
