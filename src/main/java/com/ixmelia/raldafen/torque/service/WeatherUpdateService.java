/*
 * Runs a background service that periodically fetches the current weather for the device location
 * from the provider chosen in preferences, stores it in preferences and sends it to the paired
 * node over the Wearable data layer. onCreate connects the GoogleApiClient and starts the location
 * provider. Each onStartCommand cancels the old Timer and schedules a FetchWeatherTimerTask that
 * runs at once and then every refresh interval. The task decides from lastUpdateTime whether a
 * fetch is due. When the location is missing or a fetch fails, it retries up to four times,
 * counted in attemptTimes, by sleeping 10 s and then restarting the service with the update-now
 * extra.
 */
package com.ixmelia.raldafen.torque.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.squareup.okhttp.OkHttpClient;
import com.ixmelia.raldafen.torque.DataManager;
import com.ixmelia.raldafen.torque.MainActivity;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.LocationProvider;
import com.ixmelia.raldafen.torque.common.LocationProviderListener;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.provider.OpenWeatherMapProvider;
import com.ixmelia.raldafen.torque.provider.YRWeatherProvider;
import com.ixmelia.raldafen.torque.provider.YahooWeatherProvider;
import com.ixmelia.raldafen.torque.weather.model.RaldaFenWeather;
import com.ixmelia.raldafen.torque.weather.model.WeatherRefreshType;
import com.ixmelia.raldafen.torque.weather.model.WeatherUnitType;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherUpdateService extends Service implements LocationProviderListener {

    private static final String TAG = "WeatherUpdateService";

    /**
     * Intent extra key; a true value makes the scheduled task fetch even when the refresh interval
     * has not elapsed.
     */
    public static final String UPDATE_NOW_ACTION = "updateNow";

    OkHttpClient client = new OkHttpClient();
    private GoogleApiClient mGoogleApiClient;
    private Location mCurrentLocation;

    /**
     * Set when a retry was scheduled; the next successful fetch restarts the service on the
     * regular schedule and clears it.
     */
    private boolean hasError;
    /**
     * Wall-clock ms of the last successful send; it stays 0 until the first success, which forces
     * a fetch.
     */
    private long lastUpdateTime;
    /**
     * One hour in milliseconds.
     */
    public final static int DEFAULT_INTERVAL = 3600000;

    private LocationProvider locationProvider;

    public WeatherUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven through startService
        // intents.
        return null;
    }

    @Override
    public void onDestroy() {
        // The Timer is null if onStartCommand never ran; cancelling it stops further task runs.
        if (mTimer != null) mTimer.cancel();
        mGoogleApiClient.disconnect();
        locationProvider.stopProvider();
        super.onDestroy();
    }

    private Handler mHandler = new Handler();
    private Timer mTimer = null;

    /**
     * Counts consecutive retries; it is capped at four and reset to 0 after a successful fetch.
     */
    private int attemptTimes = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Interval in ms from preferences, defaulting to the 4-hour value of 14,400,000 ms.
        int interval = PreferencesUtil.getPrefs(this, Constants.KEY_WEATHER_REFRESH, WeatherRefreshType.H_4.getRefreshTime());

        boolean updateNow = false;
        // A null intent counts as no update-now request.
        if (intent != null) {
            if (intent.hasExtra(UPDATE_NOW_ACTION)) {
                updateNow = intent.getBooleanExtra(UPDATE_NOW_ACTION, false);
            }
        }
        Log.d(TAG, "Update now " + updateNow);
        // Cancelling the previous Timer keeps repeated start requests from leaving two schedules
        // running.
        if(mTimer != null) mTimer.cancel();
        mTimer = new Timer();
        // Delay 0 runs the task at once, then it repeats every interval ms, for example every
        // 14,400,000 ms with the default.
        mTimer.scheduleAtFixedRate(new FetchWeatherTimerTask(updateNow), 0, interval);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();

        locationProvider = new LocationProvider(this);
        locationProvider.addListener(this);
        // Seeds the location with whatever the provider already has; it may be null, which the
        // task handles by retrying.
        mCurrentLocation = locationProvider.getCurrentLocation();
    }

    @Override
    public void onLocationChange(Location location) {
        mCurrentLocation = location;
    }

    /*
    * Timer task to fetch the weather data from the selected provider
    */
    class FetchWeatherTimerTask extends TimerTask {

        /**
         * Fixed for every run of this task instance, so when true, each scheduled run fetches.
         */
        private boolean updateNow;

        FetchWeatherTimerTask(boolean updateNow) {
            this.updateNow = updateNow;
        }

        @Override
        public void run() {
            boolean isDay;
            try {
                // Re-read on each run, so a changed preference affects the due check without
                // rescheduling.
                int interval = PreferencesUtil.getPrefs(WeatherUpdateService.this, Constants.KEY_WEATHER_REFRESH, WeatherRefreshType.H_4.getRefreshTime());
                // Fetches when forced, when nothing has been fetched yet, or when the interval has
                // passed; with 14,400,000 ms and a last update 10,800,000 ms ago, it only logs and
                // waits.
                if (updateNow || lastUpdateTime <= 0 || System.currentTimeMillis() - lastUpdateTime >= interval) {
                    // Reads a fresh location rather than relying only on the listener callback.
                    mCurrentLocation = locationProvider.getCurrentLocation();
                    if (mCurrentLocation == null) {
                        Log.d(TAG, "Location not exists. Request for it.");
                        // Without a location, a helper thread sleeps 10 s and restarts the service
                        // with update-now, which replaces this Timer; after the fourth attempt
                        // nothing extra is scheduled and the next periodic run tries again.
                        if (attemptTimes < 4) {
                            attemptTimes++;
                            Log.d(TAG, "Attempt times " + attemptTimes);

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Log.d(TAG, "Sleeping ...");
                                        Thread.sleep(10000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    updateWeatherNow();
                                }
                            }).start();
                            hasError = true;
                        }
                    } else {
                        // Provider names are compared exactly, and any unknown value falls back to
                        // OpenWeatherMap.
                        String weatherProvider = PreferencesUtil.getPrefs(WeatherUpdateService.this, Constants.KEY_WEATHER_PROVIDER, Constants.DEFAULT_WEATHER_PROVIDER);
                        RaldaFenWeather raldaFenWeather = null;
                        if ("YR".equals(weatherProvider)) {
                            YRWeatherProvider yrProvider = new YRWeatherProvider();
                            raldaFenWeather = yrProvider.getCurrentWeather(mCurrentLocation);
                        } else if ("OpenWeatherMap".equals(weatherProvider)) {
                            raldaFenWeather = OpenWeatherMapProvider.getCurrentWeather(mCurrentLocation);
                        } else if ("Yahoo".equals(weatherProvider)) {
                            raldaFenWeather = YahooWeatherProvider.getCurrentWeather(mCurrentLocation);
                        } else {
                            raldaFenWeather = OpenWeatherMapProvider.getCurrentWeather(mCurrentLocation);
                        }
                        if (raldaFenWeather == null) {
                            // Throwing routes a null result into the same retry path as network
                            // errors.
                            throw new Exception("RaldaFenWeather is null");
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());

                            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                            // Day covers hours 7 through 21 local time; hours 6 and 22 count as
                            // night.
                            isDay = hourOfDay < 22 && hourOfDay > 6;

                            String unit = PreferencesUtil.getPrefs(WeatherUpdateService.this, Constants.KEY_WEATHER_UNIT, WeatherUnitType.CELSIUS.getCode());

                            // Any unit other than the Celsius code sends the Fahrenheit value.
                            float temp = WeatherUnitType.CELSIUS.getCode().equals(unit) ? raldaFenWeather.getTempC() : raldaFenWeather.getTempF();

                            final DataMap dataMap = new DataMap();

                            dataMap.putString(Constants.KEY_WEATHER_UNIT, unit);
                            dataMap.putFloat(Constants.KEY_WEATHER_TEMP, temp);
                            // The icon travels as the WeatherType ordinal, so the receiver depends
                            // on the enum's order.
                            dataMap.putInt(Constants.KEY_WEATHER_ICON, raldaFenWeather.getWeatherType(isDay).ordinal());

                            Log.d(TAG, " collect and send weather data: " + dataMap);

                            PreferencesUtil.savePrefs(WeatherUpdateService.this, Constants.KEY_WEATHER_UNIT, unit);
                            // The stored temperature is always Celsius, whatever unit is sent.
                            PreferencesUtil.savePrefs(WeatherUpdateService.this, Constants.KEY_WEATHER_TEMP, raldaFenWeather.getTempC());
                            PreferencesUtil.savePrefs(WeatherUpdateService.this, Constants.KEY_WEATHER_ICON, raldaFenWeather.getWeatherType(isDay).ordinal());
                            PreferencesUtil.savePrefs(WeatherUpdateService.this, Constants.KEY_WEATHER_LAST_UPDATE, new Date().getTime());

                            // Sends to the peer id held in MainActivity under the config-data
                            // path.
                            DataManager.getInstance().sendMessageDataMap(mGoogleApiClient, MainActivity.mPeerId, dataMap, Constants.PATH_CONFIG_DATA);

                            if (hasError) {
                                //Restart the service with the regular schedule after an earlier error.
                                reInvokeWeatherData(PreferencesUtil.getPrefs(WeatherUpdateService.this, Constants.KEY_WEATHER_REFRESH, WeatherRefreshType.H_4.getRefreshTime()));
                                hasError = false;
                            }

                            // Broadcasts an intent whose action is the last-update key.
                            sendBroadcast(new Intent(Constants.KEY_WEATHER_LAST_UPDATE));
                            attemptTimes = 0;
                            // Recording the time lets the next runs skip fetching until the
                            // interval passes.
                            lastUpdateTime = System.currentTimeMillis();
                        }
                    }
                } else
                    Log.d(TAG, " Request again later ");

            } catch (Exception e) {
                // Any failure in a fetch, including the null-result exception, marks an error and
                // retries on the same four-attempt budget with a 10 s sleep.
                Log.d(TAG, "Error occurred on weather update: " + e);
                Log.d(TAG, "Try it again in the 60 seconds");
                hasError = true;
                if (attemptTimes < 4) {
                    attemptTimes++;
                    Log.d(TAG, "Attempt times " + attemptTimes);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d(TAG, "Sleeping ...");
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            updateWeatherNow();
                        }
                    }).start();
                }
            }
        }
    }


    /**
     * Restarts the service without the update-now extra, so onStartCommand reschedules with the
     * preference interval and updateNow false.
     */
    private void reInvokeWeatherData(int refreshTimeInMs) {
        final Intent updateIntent = new Intent(this, WeatherUpdateService.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.KEY_WEATHER_REFRESH, refreshTimeInMs);
        startService(updateIntent);
    }

    /**
     * Restarting with update-now true makes onStartCommand replace the Timer with one whose task
     * fetches immediately.
     */
    private void updateWeatherNow() {
        final Intent updateIntent = new Intent(this, WeatherUpdateService.class);
        updateIntent.putExtra(UPDATE_NOW_ACTION, true);
        startService(updateIntent);
    }

}
