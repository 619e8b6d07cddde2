package com.ixmelia.raldafen.torque.provider;

import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmelia.raldafen.torque.weather.model.YahooCurrentWeather;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Locale;

/**
 * Asks Yahoo weather (through YQL) for the current condition at the location, in Celsius. Any
 * failure yields null.
 */
public class YahooWeatherProvider {
    private static final String TAG = "YahooWeatherProvider";

    private static final OkHttpClient client = new OkHttpClient();

    public static YahooCurrentWeather getCurrentWeather(Location location) {
        try {
            String query = String.format(Locale.ENGLISH,
                    "select item.condition from weather.forecast where woeid in "
                            + "(select woeid from geo.places(1) where text=\"(%.4f,%.4f)\") and u='c'",
                    location.getLatitude(), location.getLongitude());
            String url = new Uri.Builder().scheme("http").authority("query.yahooapis.com")
                    .appendEncodedPath("v1/public/yql")
                    .appendQueryParameter("q", query)
                    .appendQueryParameter("format", "json")
                    .build().toString();
            Log.d(TAG, "request URL for current weather: " + url);
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            // {"query":{"results":{"channel":{"item":{"condition":{"code":"28","temp":"12",...}}}}}}
            JsonObject condition = new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("query").getAsJsonObject("results").getAsJsonObject("channel")
                    .getAsJsonObject("item").getAsJsonObject("condition");
            return new Gson().fromJson(condition, YahooCurrentWeather.class);
        } catch (Exception e) {
            Log.d(TAG, "Error during get weather data " + e);
            return null;
        }
    }
}
