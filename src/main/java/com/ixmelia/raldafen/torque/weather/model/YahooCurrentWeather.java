package com.ixmelia.raldafen.torque.weather.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Yahoo result holding a Celsius temperature and a condition code.
 */
public class YahooCurrentWeather implements RaldaFenWeather {
	private double temp;
	private int code;

	/**
	 * Rounds half up to one decimal, and the input is taken as Celsius; the unit must be C or F.
	 * Example: 21.37 gives 21.4 for C and 70.5 for F.
	 */
	public static float getRoundTemp(String unit, double temp) {
		BigDecimal bd = null;
		if (WeatherUnitType.CELSIUS.getCode().equals(unit)) {
			bd = BigDecimal.valueOf(temp);
		}
		if (WeatherUnitType.FAHRENHEIT.getCode().equals(unit)) {
			bd = BigDecimal.valueOf(temp * 1.8 + 32);
		}
		bd = bd.setScale(1, RoundingMode.HALF_UP);
		return bd.floatValue();
	}

    /**
     * Only the rain, shower and mist groups use isDay. The thunder, snow and clear groups always
     * return their day type. The cloudy and night codes return a fixed type, and codes outside
     * these cases give FEW_CLOUDS_DAY.
     */
    public WeatherType getWeatherType(boolean isDay) {
        /*
         * Weather condition codes
         */
        switch (this.code) {

            //Thunder
            case 0://tornado
            case 1://tropical storm
            case 2://hurricane
            case 3:// severe thunderstorms
            case 4:// thunderstorms
            case 38:// scattered thunderstorms
            case 39:// scattered thunderstorms
            case 37:// isolated thunderstorms
            case 45:// thundershowers
            case 47:// isolated thundershowers
                return WeatherType.THUNDERSTORM_DAY;

            //mixed rain and snow, mixed rain and sleet, mixed rain and hail
            case 5:
            case 35:
            case 6:
                return isDay ? WeatherType.RAIN_DAY : WeatherType.RAIN_NIGHT;

            //freezing rain
            case 10:
            case 8: //freezing drizzle
            case 9: // drizzle
            case 7: //mixed snow and sleet
                return isDay ? WeatherType.RAIN_DAY : WeatherType.RAIN_NIGHT;

            //showers
            case 11://showers
            case 12://showers
            case 40://scattered showers
                return isDay ? WeatherType.SHOWER_RAIN_DAY : WeatherType.SHOWER_RAIN_NIGHT;

            case 13:// snow flurries
            case 15:// blowing snow
            case 16://snow
            case 41://heavy snow
            case 14://light snow showers
            case 46://snow showers
            case 42://scattered snow showers
            case 43://heavy snow
            case 17://hail
            case 18://sleet
                return WeatherType.SNOW_DAY;

            case 19:// dust
            case 20:// foggy
            case 21:// haze
            case 22:// smoky
                return isDay ? WeatherType.MIST_DAY : WeatherType.MIST_NIGHT;

            case 23:// blustery
            case 24: // windy
            case 36: // hot
            case 32:// sunny
                return WeatherType.CLEAR_SKY_DAY;

            // These return the night type even in daytime.
            case 25: //cold
            case 26: //cloudy
            case 27: //mostly cloudy (night)
                return WeatherType.BROKEN_CLOUDS_NIGHT;

            case 28: // mostly cloudy (day)
                return WeatherType.BROKEN_CLOUDS_DAY;

            case 31: // clear (night)
                return WeatherType.CLEAR_SKY_NIGHT;

            // These return the day type even at night.
            case 44: // partly cloudy
            case 30: // partly cloudy (day)
            case 34:// fair (day)
                return WeatherType.FEW_CLOUDS_DAY;

            case 29: // partly cloudy (night)
            case 33:// fair (night)
                return WeatherType.FEW_CLOUDS_NIGHT;

            default:
                return WeatherType.FEW_CLOUDS_DAY;

        }
    }

    public float getTempC() {
        return getRoundTemp(WeatherUnitType.CELSIUS.getCode(), temp);
    }

    public float getTempF() {
        return getRoundTemp(WeatherUnitType.FAHRENHEIT.getCode(), temp);
    }

}
