/*
 * Lists background image choices, each with an int id and a display title, and maps a stored id
 * back to its position.
 */
package com.ixmelia.raldafen.torque.weather.model;

public enum BgImageType {
    S_0(0, "Default"),
    S_1(1, "Metal"),
    S_2(2, "Carbon"),
    S_3(3, "Leather");

    private int bgImage;
    private String title;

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
     * Returns the ordinal of the entry with that id, or 0 (Default) when none matches; ids equal
     * ordinals here, so 2 gives 2.
     */
    public static int getBgImageType(int bgImage) {
        for (BgImageType s : BgImageType.values()) {
            if (s.getBgImage() == bgImage) {
                return s.ordinal();
            }
        }
        return 0;
    }
}
