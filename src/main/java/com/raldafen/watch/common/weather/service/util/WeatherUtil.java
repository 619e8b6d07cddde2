/*
 * Rounds temperatures for display and moves one CurrentWeatherData object between
 * ComplexPreferences and Gson JSON, under the key Constants.KEY_WEATHER_DATA.
 * storeCurrentWeatherData writes that entry and commits it. getCurrentWeatherData and
 * getCurrentWeatherDataAsJson read the same entry back, so they only see what was stored earlier.
 * The two converter methods turn an object into JSON and back without touching storage.
 */
package com.raldafen.watch.common.weather.service.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raldafen.watch.common.weather.service.model.CurrentWeatherData;
import com.raldafen.watch.common.weather.service.model.WeatherUnitType;
import com.raldafen.watch.lib.common.ComplexPreferences;
import com.raldafen.watch.lib.common.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WeatherUtil {

    private static final String TAG = "WeatherUtil";

    /**
     * Treats temp as Celsius. CELSIUS keeps the value, and FAHRENHEIT maps it by 32 + 1.8 * temp
     * before rounding to an int. For example, 21.5 in Fahrenheit gives 70.7, which rounds to 71.
     */
    public static int getRoundTemp(String unit, double temp) {
        BigDecimal bd = null;

        if (WeatherUnitType.CELSIUS.getCode().equals(unit)) {
            bd = new BigDecimal(temp);
        }

        if (WeatherUnitType.FAHRENHEIT.getCode().equals(unit)) {
            bd = new BigDecimal(32 + 1.8 * temp);
        }

        // HALF_UP rounds ties away from zero, so 20.5 becomes 21 and -0.5 becomes -1.
        return bd.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public static CurrentWeatherData getCurrentWeatherData(Context mContext) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(mContext);
        CurrentWeatherData resultObject = complexPreferences.getObject(Constants.KEY_WEATHER_DATA, CurrentWeatherData.class);
        Log.d(TAG, "Get current weather data: " + resultObject);

        return resultObject;
    }

    public static String getCurrentWeatherDataAsJson(Context mContext) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(mContext);
        CurrentWeatherData resultObject = complexPreferences.getObject(Constants.KEY_WEATHER_DATA, CurrentWeatherData.class);

        // Stays empty when no object is read back, so callers get an empty string instead of JSON
        // text.
        String currentWeatherDataJson = "";
        if (resultObject != null) {
            Gson gson = new Gson();
            currentWeatherDataJson = gson.toJson(resultObject);
            Log.d(TAG, "Get current weather data as json : " + currentWeatherDataJson);
        }

        return currentWeatherDataJson;
    }

    public static String getConvertedCurrentWeatherDataAsJson(Context mContext, CurrentWeatherData resultObject) {
        Gson gson = new Gson();
        String currentWeatherDataJson = gson.toJson(resultObject);
        Log.d(TAG, "Get current weather data as json : " + currentWeatherDataJson);
        return currentWeatherDataJson;
    }

    public static CurrentWeatherData convertJsonToCurrentWeatherData(Context mContext, String resultObjectJson) {
        Gson gson = new Gson();
        // Gson builds a new CurrentWeatherData from text in the form the toJson methods above
        // produce.
        CurrentWeatherData currentWeatherDataJson = gson.fromJson(resultObjectJson, CurrentWeatherData.class);
        Log.d(TAG, "Get current weather data from json : " + resultObjectJson);
        return currentWeatherDataJson;
    }

    public static void storeCurrentWeatherData(Context mContext, CurrentWeatherData currentWeatherData) {
        ComplexPreferences pref = ComplexPreferences.getComplexPreferences(mContext);
        Log.d(TAG, "Storing weather data: " + currentWeatherData);

        pref.putObject(Constants.KEY_WEATHER_DATA, currentWeatherData);
        pref.commit();
    }
}
