/*
 * Common view of a provider's current weather: rounded temperatures in both units and a
 * WeatherType.
 */
package com.ixmelia.raldafen.torque.weather.model;

public interface RaldaFenWeather {
    public float getTempC();

    public float getTempF();

    public WeatherType getWeatherType(boolean isDay);
}
