/*
 * Runs one weather refresh per start. It finds a location, either from a location tracker or from
 * a saved manual city. It then connects a Wearable GoogleApiClient, and only onConnected launches
 * the background fetch. The fetch asks the chosen provider for weather, stores the result, records
 * the update time, sends the data to the wearable and broadcasts that an update happened. After
 * that it stops the service whether or not the fetch worked. Static helpers start the service at
 * once and replace its cron schedule, with REQUEST_ID shared by scheduling and cancelling.
 */
package com.raldafen.watch.common.weather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.raldafen.watch.common.manager.DataManager;
import com.raldafen.watch.common.weather.service.model.CurrentWeatherData;
import com.raldafen.watch.common.weather.service.model.RaldaFenWeather;
import com.raldafen.watch.common.weather.service.model.WeatherRefreshType;
import com.raldafen.watch.common.weather.service.model.WeatherUnitType;
import com.raldafen.watch.common.weather.service.provider.OpenWeatherMapProvider;
import com.raldafen.watch.common.weather.service.provider.YRWeatherProvider;
import com.raldafen.watch.common.weather.service.provider.YahooWeatherProvider;
import com.raldafen.watch.common.weather.service.util.LocationTracker;
import com.raldafen.watch.common.weather.service.util.WeatherUtil;
import com.raldafen.watch.cron.common.CronScheduler;
import com.raldafen.watch.lib.common.PreferencesUtil;

import java.util.Calendar;
import java.util.Date;

public class UpdateWeatherService extends Service implements GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "UpdateWeatherService";
    /**
     * When true, lifecycle events also show a Toast.
     */
    private static boolean DEBUG = false;
    /**
     * The same id is passed to scheduleJob and stopScheduledJob, so the cancel call finds the job
     * that was scheduled.
     */
    public static final int REQUEST_ID = 985;

    /**
     * Written by the tracker callback or the manual branch, then read in onConnected to seed the
     * fetch task.
     */
    private Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;

    public UpdateWeatherService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DEBUG) {
            Toast.makeText(this, "UpdateWeatherService onStartCommand ", Toast.LENGTH_SHORT).show();
        }
        // A new client is built on every start, and the previous one is disconnected. The fetch
        // only begins in onConnected, so mCurrentLocation must be set before connect() is called.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
                .addConnectionCallbacks(this).build();


        String locationType = PreferencesUtil.getPrefs(this, "torque_location_type", "torque_automatic");
        if ("torque_automatic".equals(locationType)) {
            Log.d(TAG, "Automatic location type");

            // The tracker calls connect only once a location arrives, so onConnected never runs
            // with a location left over from an earlier start.
            LocationTracker tr = new LocationTracker(getApplicationContext()) {
                @Override
                public void onLocationFound(Location location) {
                    mCurrentLocation = location;
                    mGoogleApiClient.connect();
                    stopListening();
                }

                @Override
                public void onTimeout() {
                    Log.d(TAG, "onTimeout: try one more time.");
                    // A timeout starts the service again, which builds a fresh client and a fresh
                    // tracker for another attempt.
                    getWeatherDataNow(UpdateWeatherService.this);
                }
            };
            tr.startListening();
        } else {
            // The manual branch needs the city coordinates that were saved to preferences earlier.
            String place = PreferencesUtil.getPrefs(this, "torque_selected_city", "");
            float latitude = PreferencesUtil.getPrefs(this, "torque_lat", 0f);
            float longitude = PreferencesUtil.getPrefs(this, "torque_lng", 0f);
            Log.d(TAG, "Selected manual location with coordinates: lat " + latitude + ", long " + longitude + " place " + place);
            // a latitude of 0 means no city has been selected yet
            if (latitude != 0) {
                // The empty provider name is fine, because only the coordinates are read later.
                mCurrentLocation = new Location("");
                mCurrentLocation.setLatitude(latitude);
                mCurrentLocation.setLongitude(longitude);
                mGoogleApiClient.connect();
            }
        }
        // The base Service implementation decides the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            Toast.makeText(this, "UpdateWeatherService onDestroy ", Toast.LENGTH_SHORT).show();
        }
        Log.d(TAG, "onDestroy");
        mGoogleApiClient.disconnect();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only ever started.
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected");
        // The location is passed in at this point, so a later write to the service field does not
        // change a task that is already running.
        new FetchWeatherTimerTask(mCurrentLocation).execute();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Fetches on a background thread because the providers make blocking network calls. It always
     * ends by calling stopSelf.
     */
    class FetchWeatherTimerTask extends AsyncTask<Void, Void, Void> {
        private Location mCurrentLocation;

        FetchWeatherTimerTask(Location currentLocation) {
            Log.d(TAG, "Start downloading weather data");
            this.mCurrentLocation = currentLocation;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Can be null when onConnected runs without a location having been set.
                if (mCurrentLocation == null) {
                    Log.d(TAG, "Not found last location ");
                    return null;
                } else {
                    RaldaFenWeather raldaFenWeather;
                    // Provider names "YR", "OpenWeatherMap" and "Yahoo" are matched exactly, and
                    // any other stored value also falls back to OpenWeatherMap.
                    String weatherProviderName = PreferencesUtil.getPrefs(UpdateWeatherService.this, "torque_weather_provider", "OpenWeatherMap");
                    if ("YR".equals(weatherProviderName)) {
                        raldaFenWeather = new YRWeatherProvider().getCurrentWeather(mCurrentLocation);
                    } else if ("OpenWeatherMap".equals(weatherProviderName)) {
                        raldaFenWeather = OpenWeatherMapProvider.getCurrentWeather(mCurrentLocation);
                    } else if ("Yahoo".equals(weatherProviderName)) {
                        raldaFenWeather = YahooWeatherProvider.getCurrentWeather(mCurrentLocation);
                    } else {
                        raldaFenWeather = OpenWeatherMapProvider.getCurrentWeather(mCurrentLocation);
                    }

                    if (raldaFenWeather != null) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        int hours = c.get(Calendar.HOUR_OF_DAY);
                        // Hours 7 through 21 count as day: 06:59 gives 6 (night), 07:00 gives 7
                        // (day), and 22:10 gives 22 (night).
                        boolean isDayTime = hours < 22 && hours > 6;

                        // The unit chosen by the user travels with the data, while both the
                        // Celsius and the Fahrenheit temperatures are kept.
                        String unit = PreferencesUtil.getPrefs(UpdateWeatherService.this, "torque_weather_unit", WeatherUnitType.CELSIUS.getCode());

                        final CurrentWeatherData newCurrentWeatherData = new CurrentWeatherData(raldaFenWeather.getTempC(), raldaFenWeather.getTempF(), unit, raldaFenWeather.getWeatherType(raldaFenWeather.getSymbol(), isDayTime).ordinal(), raldaFenWeather.getDayForecasts(), raldaFenWeather.getHourForecasts());

                        String weatherDataJson = WeatherUtil.getConvertedCurrentWeatherDataAsJson(UpdateWeatherService.this, newCurrentWeatherData);

                        DataMap configKeysToOverwrite = new DataMap();
                        configKeysToOverwrite.putString("torque_weather_data", weatherDataJson);
                        configKeysToOverwrite.putLong("time", new Date().getTime());

                        Log.d(TAG, " collect and send weather data: " + configKeysToOverwrite);

                        // The local copy and the last-update timestamp are written before the
                        // wearable send, so the phone side holds the data even if the send fails.
                        WeatherUtil.storeCurrentWeatherData(UpdateWeatherService.this, newCurrentWeatherData);
                        PreferencesUtil.savePrefs(UpdateWeatherService.this, "torque_weather_last_update", new Date().getTime());

                        DataManager.getInstance().sendMessageDataMap(mGoogleApiClient, null, configKeysToOverwrite, "/torque_config_data");

                        // Lets any listener for this action know that torque_weather_last_update
                        // has just changed.
                        sendBroadcast(new Intent("torque_weather_last_update"));

                    } else {
                        // A null result is thrown so it takes the same log path as any other
                        // failure.
                        throw new Exception("RaldaFenWeather is null");
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "Error occurred on weather update: " + e);
            }
            // Reached after both success and failure, so each fetch ends the service.
            stopSelf();
            return null;
        }

    }

    public static void startAndScheduleWeatherService(Context context, WeatherRefreshType weatherRefreshType) {
        Log.d(TAG, "Starting weather service and schedule time with refresh time");
        // Fetches right away instead of waiting for the first scheduled run.
        getWeatherDataNow(context);
        // The old job is cancelled first, so changing the interval does not leave two schedules
        // under REQUEST_ID.
        stopScheduleWeatherService(context);
        Intent intent = new Intent(context.getApplicationContext(), UpdateWeatherService.class);
        CronScheduler.scheduleJob(context, intent, weatherRefreshType.getExpression(), REQUEST_ID);
    }

    public static void startAndScheduleWeatherService(Context context) {
        Log.d(TAG, "Starting weather service and schedule defined refresh time ");
        getWeatherDataNow(context);
        stopScheduleWeatherService(context);
        // The saved period is in milliseconds and defaults to H_4 (14,400,000). For example,
        // 1,800,000 maps to M_30, and a value matching no constant falls back to H_4.
        int savedRefreshTime = PreferencesUtil.getPrefs(context, "torque_weather_refresh", WeatherRefreshType.H_4.getRefreshTime());
        WeatherRefreshType weatherRefreshType = WeatherRefreshType.getTypeByTime(savedRefreshTime);
        Intent intent = new Intent(context, UpdateWeatherService.class);
        CronScheduler.scheduleJob(context, intent, weatherRefreshType.getExpression(), REQUEST_ID);
    }

    public static void getWeatherDataNow(Context context) {
        Log.d(TAG, "Starting weather service ");
        Intent intent = new Intent(context, UpdateWeatherService.class);
        context.startService(intent);
    }

    public static void stopScheduleWeatherService(Context context) {
        Log.d(TAG, "Stopping CronScheduler for weather service ");
        Intent intent = new Intent(context, UpdateWeatherService.class);
        CronScheduler.stopScheduledJob(context, intent, REQUEST_ID);
    }
}
