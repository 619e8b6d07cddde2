package com.raldafen.watch.common.weather.service.provider;

import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.raldafen.watch.common.weather.service.model.DayForecast;
import com.raldafen.watch.common.weather.service.model.OWDayForecast;
import com.raldafen.watch.common.weather.service.model.OWMCurrentWeather;
import com.raldafen.watch.common.weather.service.model.RaldaFenWeather;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fetches current weather plus a daily forecast in metric units. Any exception, including a null
 * parse result, yields null.
 */
public class OpenWeatherMapProvider {
    private static final String TAG = "OWMProvider";

    private static String[] apiArray = {"YOUR_OWM_API_KEY_1", "YOUR_OWM_API_KEY_2",
            "YOUR_OWM_API_KEY_3", "YOUR_OWM_API_KEY_4"};

    /**
     * Created lazily on first use and then reused for every request.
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
            // Locale.ENGLISH keeps a dot as the decimal separator. With five places, 52.2297
            // becomes "52.22970".
            String currentWeatherUrl = new Uri.Builder().scheme("http").
                    authority("api.openweathermap.org").appendEncodedPath("data/2.5/weather").
                    appendQueryParameter("lat", String.format(Locale.ENGLISH, "%.5f", mCurrentLocation.getLatitude())).
                    appendQueryParameter("lon", String.format(Locale.ENGLISH, "%.5f", mCurrentLocation.getLongitude())).
                    appendQueryParameter("mode", "json").
                    appendQueryParameter("units", "metric").
                    appendQueryParameter("APPID", getRandomKey()).
                    appendQueryParameter("cnt", "1").
                            build().toString();

            String forecastWeatherUrl = new Uri.Builder().scheme("http").authority("api.openweathermap.org").appendEncodedPath("data/2.5/forecast/daily").
                    appendQueryParameter("lat", String.format(Locale.ENGLISH, "%.5f", mCurrentLocation.getLatitude())).
                    appendQueryParameter("lon", String.format(Locale.ENGLISH, "%.5f", mCurrentLocation.getLongitude())).
                    appendQueryParameter("mode", "json").
                    appendQueryParameter("units", "metric").
                    appendQueryParameter("APPID", getRandomKey()).
                    appendQueryParameter("cnt", "5").
                            // count of days
                            build().toString();

            // the API key is masked before logging
            Log.d("WeatherUpdateService", " request URL for current weather : " + currentWeatherUrl.replaceAll("APPID=[^&]*", "APPID=***"));
            Log.d("WeatherUpdateService", " request URL for daily forecasts: " + forecastWeatherUrl.replaceAll("APPID=[^&]*", "APPID=***"));

            Request request = new Request.Builder().url(currentWeatherUrl).build();
            // execute() blocks until the response arrives, so callers must run this off the main
            // thread, as doInBackground does.
            Response responses = getClient().newCall(request).execute();
            String responseCurrentWeatherJson = responses.body().string();
            Gson gson = new Gson();
            currentWeather = gson.fromJson(responseCurrentWeatherJson, OWMCurrentWeather.class);

            Request requestForDailyForecast = new Request.Builder().url(forecastWeatherUrl).build();
            Response responsesForDailyForecasts = getClient().newCall(requestForDailyForecast).execute();
            String responseForDailyForecastsJson = responsesForDailyForecasts.body().string();
            OWDayForecast dailyForecast = gson.fromJson(responseForDailyForecastsJson, OWDayForecast.class);
            List<DayForecast> dayForecasts = new ArrayList<>();
            Calendar itemCalendar = Calendar.getInstance();

            // Marks the start of today, so forecast entries dated today or earlier are skipped.
            Calendar c = Calendar.getInstance();
            c.clear(Calendar.HOUR_OF_DAY);
            c.clear(Calendar.MINUTE);
            c.clear(Calendar.SECOND);
            Date todayDate = c.getTime();

            // Keeps at most three days strictly after today. For five entries starting today, the
            // next three are kept.
            for (OWMCurrentWeather weather : dailyForecast.list) {
                if (dayForecasts.size() < 3) {
                    // dt is in seconds. Multiplying by 1000L gives milliseconds in long
                    // arithmetic, avoiding int overflow.
                    itemCalendar.setTimeInMillis(weather.getDt() * 1000L);
                    itemCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    itemCalendar.set(Calendar.MINUTE, 0);
                    itemCalendar.set(Calendar.SECOND, 0);
                    if (todayDate.before(itemCalendar.getTime())) {
                        DayForecast day = new DayForecast();
                        day.max = (float) weather.getTemp().getMax();
                        day.min = (float) weather.getTemp().getMin();
                        day.timestamp = weather.getDt() * 1000L;
                        day.symbolIcon = weather.getSymbol();
                        dayForecasts.add(day);
                    }
                }
            }
            // If the current-weather body parsed to null, this throws and the method returns null.
            currentWeather.setDayForecasts(dayForecasts);
            // This provider gives no hourly data, so an empty list is set rather than null.
            currentWeather.setHourForecasts(new ArrayList<>());
        } catch (Exception e) {
            Log.d("OpenWeatherMapProvider", "Error during get weather data " + e);
            currentWeather = null;
        }

        return currentWeather;
    }

    private static String getRandomKey() {
        // Arrays.asList is backed by apiArray, so the shuffle reorders the array itself and index
        // 0 becomes a random key. Each URL calls this separately, so the two requests may use
        // different keys.
        Collections.shuffle(Arrays.asList(apiArray));
        String key = apiArray[0];
        Log.d(TAG, "getRandomKey");
        return key;
    }
}
