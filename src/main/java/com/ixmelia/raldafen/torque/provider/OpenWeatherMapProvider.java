/*
 * Builds a current-weather query for a location, sends it with a shared OkHttp client and parses
 * the JSON reply with Gson into the model returned to the caller. getCurrentWeather is the entry
 * point and uses getClient and getRandomKey. The key array and the client are static, so every
 * caller shares them. The request blocks the calling thread until the reply arrives.
 */
package com.ixmelia.raldafen.torque.provider;

import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.ixmelia.raldafen.torque.weather.model.OWMCurrentWeather;
import com.ixmelia.raldafen.torque.weather.model.RaldaFenWeather;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * Fetches the current weather in metric units. Any exception, including a null parse result,
 * yields null.
 */
public class OpenWeatherMapProvider {
    private static final String TAG = "OWMProvider";

    private static String[] apiArray = {"YOUR_OWM_API_KEY_1", "YOUR_OWM_API_KEY_2",
            "YOUR_OWM_API_KEY_3", "YOUR_OWM_API_KEY_4"};

    /**
     * Created on first use by getClient and then reused for every later request.
     */
    private static OkHttpClient client = null;

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static RaldaFenWeather getCurrentWeather(Location mCurrentLocation) {
        OWMCurrentWeather currentWeather = null;
        try {
            // Coordinates get five decimals in Locale.ENGLISH, so the decimal mark is a dot:
            // latitude 52.229676 becomes 52.22968. A null location throws here and ends in the
            // catch below.
            String currentWeatherUrl = new Uri.Builder().scheme("http").
                    authority("api.openweathermap.org").appendEncodedPath("data/2.5/weather").
                    appendQueryParameter("lat", String.format(Locale.ENGLISH, "%.5f", mCurrentLocation.getLatitude())).
                    appendQueryParameter("lon", String.format(Locale.ENGLISH, "%.5f", mCurrentLocation.getLongitude())).
                    appendQueryParameter("mode", "json").
                    appendQueryParameter("units", "metric").
                    appendQueryParameter("APPID", getRandomKey()).
                    appendQueryParameter("cnt", "1").
                            build().toString();

            // the API key is masked before logging
            Log.d("WeatherUpdateService", " request URL for current weather : " + currentWeatherUrl.replaceAll("APPID=[^&]*", "APPID=***"));

            Request request = new Request.Builder().url(currentWeatherUrl).build();
            // execute() runs the call synchronously, and a network failure throws into the catch.
            Response responses = getClient().newCall(request).execute();
            String responseCurrentWeatherJson = responses.body().string();
            Gson gson = new Gson();
            // Gson returns null for an empty body, and that null is what the caller gets.
            currentWeather = gson.fromJson(responseCurrentWeatherJson, OWMCurrentWeather.class);
        } catch (Exception e) {
            Log.d("OpenWeatherMapProvider", "Error during get weather data " + e);
            currentWeather = null;
        }

        return currentWeather;
    }

    /**
     * Each call reshuffles the shared array, so successive requests spread across the keys.
     */
    private static String getRandomKey() {
        // Arrays.asList is backed by apiArray, so the shuffle reorders the array itself and index
        // 0 becomes a random key.
        Collections.shuffle(Arrays.asList(apiArray));
        String key = apiArray[0];
        Log.d(TAG, "getRandomKey");
        return key;
    }
}
