/*
 * Lists five background choices, each pairing a number with a display title, and maps a stored
 * number back to its position in the list.
 */
package com.raldafen.watch.lib.common;

public enum BgImageType {
    S_0(0, "Default"),
    S_1(1, "Metal"),
    S_2(2, "Carbon"),
    S_3(3, "Leather"),
    S_4(4, "Wood")
    ;

    private int bgImage;
    private String title;

    // constructor
    BgImageType(int bgImage, String title) {
        this.bgImage = bgImage;
        this.title = title;
    }

    public int getBgImage() {
        return bgImage;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the ordinal of the matching entry, so 3 gives 3. Any unmatched number falls back to
     * 0, the Default entry.
     */
    public static int getBgImageType(int image) {
        for (BgImageType type : values()) {
            if (type.getBgImage() == image) {
                return type.ordinal();
            }
        }
        return 0;
    }
}
