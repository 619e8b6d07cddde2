/*
 * Lists six screen-on durations in milliseconds with display titles, and maps a stored duration
 * back to its position in the list.
 */
package com.raldafen.watch.lib.common;

public enum ScreenTimeType {
    S_3(3000, "Default"),
    S_5(5000, "5 seconds"),
    S_10(10000, "10 seconds"),
    S_15(15000, "15 seconds"),
    S_20(20000, "20 seconds"),
    S_25(25000, "25 seconds")
    ;

    private int screenTime;
    private String title;

    // constructor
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
     * Returns the ordinal of the matching entry, so 10000 gives 2 and 5000 gives 1. Unmatched
     * values fall back to 0, the 3000 entry.
     */
    public static int getTypePositionByTime(int screenTime) {
        for (ScreenTimeType type : values()) {
            if (type.getScreenTime() == screenTime) {
                return type.ordinal();
            }
        }
        return 0;
    }
}
