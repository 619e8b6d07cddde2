/*
 * Holds one YR reading (date, temperature, text and numeric symbol) filled through setters, and
 * adapts it to RaldaFenWeather. The symbol maps to a WeatherType, with isDay choosing the day or
 * night variant, and the temperature is rounded to one decimal by getRoundTemp.
 */
package com.ixmelia.raldafen.torque.weather.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class YRCurrentWeather implements RaldaFenWeather {
    private Date date;
    private float temp;
    private String text;
    /**
     * Stays 0 until set, and an unset symbol falls to the default CLEAR_SKY_DAY.
     */
    private int symbol = 0;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSymbol() {
        return symbol;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    /*
     * Maps the YR symbol code to a weather type
     */
    public WeatherType getWeatherType(boolean isDay) {
        // Symbols are grouped by condition and isDay picks the variant, so symbol 9 at night gives
        // RAIN_NIGHT.
        switch (symbol) {

            case 1:
                return isDay ? WeatherType.CLEAR_SKY_DAY : WeatherType.CLEAR_SKY_NIGHT;

            case 2:
            case 3:
            case 4:
            case 5:
                return isDay ? WeatherType.FEW_CLOUDS_DAY : WeatherType.FEW_CLOUDS_NIGHT;

            case 40:
            case 24:
            case 25:
                return isDay ? WeatherType.SHOWER_RAIN_DAY : WeatherType.SHOWER_RAIN_NIGHT;

            case 41:
                return isDay ? WeatherType.SCATTERED_CLOUDS_DAY : WeatherType.SCATTERED_CLOUDS_NIGHT;

            case 43:
            case 42:
                return isDay ? WeatherType.BROKEN_CLOUDS_DAY : WeatherType.BROKEN_CLOUDS_NIGHT;

            case 10:
            case 9:
            case 22:
            case 6:
            case 46:
                return isDay ? WeatherType.RAIN_DAY : WeatherType.RAIN_NIGHT;

            case 11:
            case 30:
            case 31:
            case 32:
                return isDay ? WeatherType.THUNDERSTORM_DAY : WeatherType.THUNDERSTORM_NIGHT;

            // Every symbol in this largest group maps to snow.
            case 8:
            case 12:
            case 13:
            case 14:
            case 21:
            case 47:
            case 45:
            case 23:
            case 50:
            case 34:
            case 44:
            case 20:
            case 7:
            case 26:
            case 27:
            case 33:
            case 48:
            case 49:
                return isDay ? WeatherType.SNOW_DAY : WeatherType.SNOW_NIGHT;

            case 15:
                return isDay ? WeatherType.MIST_DAY : WeatherType.MIST_NIGHT;

            default:
                // Unknown symbols give CLEAR_SKY_DAY even at night, since isDay is not consulted
                // here.
                return WeatherType.CLEAR_SKY_DAY;
        }
    }

    /**
     * The stored temp is taken as Celsius; getTempF converts it.
     */
    public float getTempC() {
        return getRoundTemp(WeatherUnitType.CELSIUS.getCode(), temp);
    }

    public float getTempF() {
        return getRoundTemp(WeatherUnitType.FAHRENHEIT.getCode(), temp);
    }

    /**
     * C rounds the float's decimal text; F widens it to double first. The unit must be C or F.
     * Example: 21.37f gives 21.4 for C, and 70.5 for F.
     */
    public static float getRoundTemp(String unit, float temp) {
        BigDecimal bd = null;
        if (WeatherUnitType.CELSIUS.getCode().equals(unit)) {
            // Float.toString supplies the float's short decimal text, so rounding starts from that
            // text rather than from the float's longer binary expansion.
            bd = new BigDecimal(Float.toString(temp));
        }
        if (WeatherUnitType.FAHRENHEIT.getCode().equals(unit)) {
            bd = BigDecimal.valueOf(temp * 1.8 + 32);
        }
        // Half-up at one decimal: 21.35 gives 21.4 and 21.34 gives 21.3.
        bd = bd.setScale(1, RoundingMode.HALF_UP);
        return bd.floatValue();
    }

}
