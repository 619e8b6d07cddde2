package com.ixmelia.raldafen.torque.weather.model;

/**
 * One watch face of the catalogue, filled by Gson from its JSON entry.
 */
public class Watch {
    private String name;
    private String imageUrl;
    private String gpUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGpUrl() {
        return gpUrl;
    }
}
