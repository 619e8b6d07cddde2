/*
 * Holds current-weather data shaped as a main block and a weather list, and adapts it to
 * RaldaFenWeather. Temperatures are rounded to one decimal through BigDecimal, and the weather
 * type comes from the icon code of the first list entry.
 */
package com.ixmelia.raldafen.torque.weather.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class OWMCurrentWeather implements RaldaFenWeather {
	private Main main;
	private ArrayList<Weather> weather;

	/**
	 * Treats temp as Celsius; for F it converts with ×1.8 + 32 and then rounds half up to one
	 * decimal, so 21.37 gives 21.4 in C and 70.466 becomes 70.5 in F. The unit must be the C or F
	 * code.
	 */
	public static float getRoundTemp(String unit, double temp) {
		BigDecimal bd = null;
		if (WeatherUnitType.CELSIUS.getCode().equals(unit)) {
			// BigDecimal.valueOf goes through Double.toString, so rounding works on the shortest
			// decimal text of the double.
			bd = BigDecimal.valueOf(temp);
		}
		if (WeatherUnitType.FAHRENHEIT.getCode().equals(unit)) {
			bd = BigDecimal.valueOf(temp * 1.8 + 32);
		}
		bd = bd.setScale(1, RoundingMode.HALF_UP);
		return bd.floatValue();
	}

	public Main getMain() {
		return main;
	}

	public List<Weather> getWeatherList() {
		return weather;
	}


	public float getTempC() {
		return getRoundTemp(WeatherUnitType.CELSIUS.getCode(), main.getTemp());
	}


	public float getTempF() {
		return getRoundTemp(WeatherUnitType.FAHRENHEIT.getCode(), main.getTemp());
	}

	/**
	 * isDay is ignored here; day or night follows the icon code's suffix. The weather list must be
	 * non-empty.
	 */
	public WeatherType getWeatherType(boolean isDay) {
		return getWeatherList().get(0).getWeatherType();
	}

	public static class Main {
		private double temp_min, temp_max, humidity, pressure, temp;

		public double getHumidity() {
			return humidity;
		}

		public double getPressure() {
			return pressure;
		}

		public double getTemp() {
			return temp;
		}

		public double getTemp_max() {
			return temp_max;
		}

		public double getTemp_min() {
			return temp_min;
		}


		/**
		 * Returns temp_max unconverted, treating stored values as Celsius; the F variant applies
		 * ×1.8 + 32, so 10 gives 50.
		 */
		public double getMaxTempC() {
			return temp_max;
		}


		public double getMaxTempF() {
			return temp_max * 1.8 + 32;
		}

	}

	public class Weather {
		public String icon, main, description;
		public Integer id;

		public String getDescription() {
			return description;
		}

		public String getIcon() {
			return icon;
		}

		/**
		 * Unboxes id, so a missing id throws a NullPointerException.
		 */
		public int getId() {
			return id;
		}

		public String getMain() {
			return main;
		}


		/**
		 * Matches the icon code case-insensitively; codes ending in d or n give the day or night
		 * variant, and any other or null icon gives CLEAR_SKY_DAY.
		 */
		public WeatherType getWeatherType() {
			if ("01d".equalsIgnoreCase(this.icon)) {
				return WeatherType.CLEAR_SKY_DAY;
			} else if ("01n".equalsIgnoreCase(this.icon)) {
				return WeatherType.CLEAR_SKY_NIGHT;
			} else if ("02d".equalsIgnoreCase(this.icon)) {
				return WeatherType.FEW_CLOUDS_DAY;
			} else if ("02n".equalsIgnoreCase(this.icon)) {
				return WeatherType.FEW_CLOUDS_NIGHT;
			} else if ("03d".equalsIgnoreCase(this.icon)) {
				return WeatherType.SCATTERED_CLOUDS_DAY;
			} else if ("03n".equalsIgnoreCase(this.icon)) {
				return WeatherType.SCATTERED_CLOUDS_NIGHT;
			} else if ("04d".equalsIgnoreCase(this.icon)) {
				return WeatherType.BROKEN_CLOUDS_DAY;
			} else if ("04n".equalsIgnoreCase(this.icon)) {
				return WeatherType.BROKEN_CLOUDS_NIGHT;
			} else if ("09d".equalsIgnoreCase(this.icon)) {
				return WeatherType.SHOWER_RAIN_DAY;
			} else if ("09n".equalsIgnoreCase(this.icon)) {
				return WeatherType.SHOWER_RAIN_NIGHT;
			} else if ("10d".equalsIgnoreCase(this.icon)) {
				return WeatherType.RAIN_DAY;
			} else if ("10n".equalsIgnoreCase(this.icon)) {
				return WeatherType.RAIN_NIGHT;
			} else if ("11d".equalsIgnoreCase(this.icon)) {
				return WeatherType.THUNDERSTORM_DAY;
			} else if ("11n".equalsIgnoreCase(this.icon)) {
				return WeatherType.THUNDERSTORM_NIGHT;
			} else if ("13d".equalsIgnoreCase(this.icon)) {
				return WeatherType.SNOW_DAY;
			} else if ("13n".equalsIgnoreCase(this.icon)) {
				return WeatherType.SNOW_NIGHT;
			} else if ("50d".equalsIgnoreCase(this.icon)) {
				return WeatherType.MIST_DAY;
			} else if ("50n".equalsIgnoreCase(this.icon)) {
				return WeatherType.MIST_NIGHT;
			} else {
				return WeatherType.CLEAR_SKY_DAY;
			}
		}
	}
}
