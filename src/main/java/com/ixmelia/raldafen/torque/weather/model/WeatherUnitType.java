/*
 * Names the two temperature units by the one-letter codes used in preferences and in the sent data
 * map.
 */
package com.ixmelia.raldafen.torque.weather.model;

public enum WeatherUnitType {
    CELSIUS("C"),
    FAHRENHEIT("F");

    private String code;

    WeatherUnitType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
