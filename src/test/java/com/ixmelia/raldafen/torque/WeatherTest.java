/*
 * Runs WeatherUpdateService against WebStandIn, which lists places and answers provider requests
 * and records each request as a "host path" string, while Device is placed at one of those places.
 * Before each test the static MainActivity.mPeerId is cleared, WebStandIn is started and the watch
 * face is created and shown. Weather results are read from the phone's preferences (temperature,
 * icon ordinal, last update time), from the watch's ConfigData, from the service's log lines and
 * from the recorded requests. The last tests call LocationUtil's place search and the
 * OpenWeatherMap, YR and Yahoo model conversions directly, the models parsed with Gson.
 */
package com.ixmelia.raldafen.torque;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmelia.raldafen.torque.common.ConfigData;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.json.Place;
import com.ixmelia.raldafen.torque.json.PlaceResult;
import com.ixmelia.raldafen.torque.location.LocationUtil;
import com.ixmelia.raldafen.torque.service.WeatherUpdateService;
import com.ixmelia.raldafen.torque.weather.model.OWMCurrentWeather;
import com.ixmelia.raldafen.torque.weather.model.WeatherType;
import com.ixmelia.raldafen.torque.weather.model.YRCurrentWeather;
import com.ixmelia.raldafen.torque.weather.model.YahooCurrentWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Device;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather service against the web stand-in, the place search, and the weather models' rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private Application app;
    private Device device;
    private WebStandIn web;
    private DigitalRaldaFenService watch;

    @Before
    public void setUp() throws Exception {
        // mPeerId is static, so a peer from an earlier test would otherwise carry over into the
        // next one.
        MainActivity.mPeerId = null;
        web = WebStandIn.start();
        app = RuntimeEnvironment.getApplication();
        device = new Device(app);
        watch = Robolectric.setupService(DigitalRaldaFenService.class);
        // The watch service is created and shown before each test; its ConfigData is where the
        // tests expect the weather sent by the service to arrive.
        watch.getEngine().onVisibilityChanged(true);
    }

    /**
     * Looks a place up by exact name and throws for an unknown one, so a misspelt name fails the
     * test at once.
     */
    private WebStandIn.Place place(String name) {
        for (WebStandIn.Place place : web.getPlaces()) {
            if (place.name.equals(name)) {
                return place;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private void updateWeatherNow() throws Exception {
        app.startService(new Intent(app, WeatherUpdateService.class).putExtra(WeatherUpdateService.UPDATE_NOW_ACTION, true));
        // The wait ends when a last update time is stored and the watch's temperature is not 0;
        // its result is ignored so that the assertions after it report what went wrong, and a
        // place at exactly 0 degrees would always run the full wait.
        Run.until(device, () -> PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_LAST_UPDATE, -1L) > 0
                && PreferencesUtil.getConfigData(watch).getWeatherTemp() != 0);
    }

    private static boolean loggedByService(String text) {
        // Matches any message logged under the "WeatherUpdateService" tag that contains the given
        // text.
        return ShadowLog.getLogsForTag("WeatherUpdateService").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void updateNowStoresAndSendsTheWeatherAndThePageShowsTheTime() throws Exception {
        device.setLocation(place("Madrid"));
        MainActivity phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView lastUpdate = phone.findViewById(R.id.lastUpdateWeatherTime);
        // No update has run yet, so the last update text starts empty.
        assertEquals("", lastUpdate.getText().toString());
        device.run(2);

        phone.findViewById(R.id.updateWeather).performClick();
        updateWeatherNow();

        assertEquals(21.4f, PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_TEMP, 0f), 0f);
        int icon = PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_ICON, -1);
        // The icon may be the day or the night variant of clear sky, so either ordinal is
        // accepted.
        assertTrue(icon == WeatherType.CLEAR_SKY_DAY.ordinal() || icon == WeatherType.CLEAR_SKY_NIGHT.ordinal());
        ConfigData onWatch = PreferencesUtil.getConfigData(watch);
        assertEquals(21.4f, onWatch.getWeatherTemp(), 0f);
        assertEquals(icon, onWatch.getWeatherIcon());
        // After the update the page shows the time as "yyyy-MM-dd HH:mm:ss", and the request log
        // shows OpenWeatherMap was asked for Madrid's coordinates with five decimals.
        assertTrue(lastUpdate.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(web.getRequests().stream().anyMatch(r -> r.startsWith("api.openweathermap.org /data/2.5/weather?lat=40.41680&lon=-3.70380")));
    }

    @Test
    public void yrGivesTheTemperatureAndSymbolOfTheNearestPlace() throws Exception {
        device.setLocation(place("Osaka"));
        PreferencesUtil.savePrefs(app, Constants.KEY_WEATHER_PROVIDER, "YR");
        updateWeatherNow();

        assertEquals(17.9f, PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_TEMP, 0f), 0f);
        int icon = PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_ICON, -1);
        // With YR chosen, Osaka gives 17.9 and rain, again in either the day or the night variant.
        assertTrue(icon == WeatherType.RAIN_DAY.ordinal() || icon == WeatherType.RAIN_NIGHT.ordinal());
        assertEquals(17.9f, PreferencesUtil.getConfigData(watch).getWeatherTemp(), 0f);
    }

    @Test
    public void yahooSendsTheTemperatureInTheChosenUnit() throws Exception {
        device.setLocation(place("Manchester"));
        PreferencesUtil.savePrefs(app, Constants.KEY_WEATHER_PROVIDER, "Yahoo");
        PreferencesUtil.savePrefs(app, Constants.KEY_WEATHER_UNIT, "F");
        updateWeatherNow();

        assertEquals("stored in Celsius", -1.2f, PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_TEMP, 0f), 0f);
        assertEquals(WeatherType.SNOW_DAY.ordinal(), (int) PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_ICON, -1));
        ConfigData onWatch = PreferencesUtil.getConfigData(watch);
        // The phone stores -1.2 °C, while the watch receives it in Fahrenheit: -1.2 × 9/5 + 32 =
        // 29.84, shown as 29.8, together with the unit "F".
        assertEquals(29.8f, onWatch.getWeatherTemp(), 0f);
        assertEquals("F", onWatch.getWeatherUnit());
    }

    @Test
    public void withoutALocationItAsksForOneAndRetries() throws Exception {
        app.startService(new Intent(app, WeatherUpdateService.class).putExtra(WeatherUpdateService.UPDATE_NOW_ACTION, true));
        // With no location set, the service logs "Location not exists", retries until it logs
        // "Attempt times 1", and stores no update time.
        assertTrue(Run.until(device, () -> loggedByService("Attempt times 1")));
        assertTrue(loggedByService("Location not exists"));
        assertEquals(-1L, (long) PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_LAST_UPDATE, -1L));
    }

    @Test
    public void withLocationSwitchedOffItRetriesToo() throws Exception {
        // Switching the location provider off leads to the same log lines and the same retry as
        // having no location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        app.startService(new Intent(app, WeatherUpdateService.class).putExtra(WeatherUpdateService.UPDATE_NOW_ACTION, true));
        assertTrue(Run.until(device, () -> loggedByService("Attempt times 1")));
        assertTrue(loggedByService("Location not exists"));
    }

    private long openWeatherMapRequests() {
        // Counts every recorded request to the OpenWeatherMap host, including any made in earlier
        // steps of the test.
        return web.getRequests().stream().filter(r -> r.startsWith("api.openweathermap.org")).count();
    }

    @Test
    public void aDestroyedServiceFetchesNoMore() throws Exception {
        device.setLocation(place("Madrid"));
        PreferencesUtil.savePrefs(app, Constants.KEY_WEATHER_REFRESH, 300);
        ServiceController<WeatherUpdateService> service = Robolectric.buildService(WeatherUpdateService.class).create().startCommand(0, 1);
        final long before = openWeatherMapRequests();
        // Started directly with a refresh of 300, the service fetches on its own again; two more
        // requests show the repeat is running.
        assertTrue(Run.until(device, () -> openWeatherMapRequests() >= before + 2));

        service.destroy();
        // Three runs let a fetch already under way finish before the count is taken, so the next
        // ten runs must add no request.
        device.run(3);
        long fetched = openWeatherMapRequests();
        device.run(10);
        assertEquals(fetched, openWeatherMapRequests());
    }

    @Test
    public void aFailingProviderStoresNothing() throws Exception {
        device.setLocation(place("Oslo"));
        for (String provider : Arrays.asList("OpenWeatherMap", "YR", "Yahoo")) {
            web.setDown(true);
            PreferencesUtil.savePrefs(app, Constants.KEY_WEATHER_PROVIDER, provider);
            app.startService(new Intent(app, WeatherUpdateService.class).putExtra(WeatherUpdateService.UPDATE_NOW_ACTION, true));
            // The count of log lines is taken before each provider runs, because the previous
            // provider's error line would already match the text; only a new line counts as this
            // provider's failure.
            final int failures = ShadowLog.getLogsForTag("WeatherUpdateService").size();
            assertTrue(provider, Run.until(device, () -> loggedByService("Error occurred on weather update")
                    && ShadowLog.getLogsForTag("WeatherUpdateService").size() > failures));
            // While the web is down, each provider leaves the last update time at -1.
            assertEquals(provider, -1L, (long) PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_LAST_UPDATE, -1L));
        }
    }

    @Test
    public void placeSearchFindsThePlacesByPrefix() {
        final List<Place> found = new ArrayList<>();
        // The prefix "Os" finds exactly Oslo then Osaka, in that order, and createId joins
        // latitude and longitude with a comma as "59.9133,10.739".
        LocationUtil.findLocationsAutocomplete("Os", placeResult -> found.addAll(placeResult.place));
        assertEquals(2, found.size());
        assertEquals("Oslo", found.get(0).name);
        assertEquals("Osaka", found.get(1).name);
        assertEquals("59.9133,10.739", found.get(0).createId());

        found.clear();
        LocationUtil.findLocationsAutocomplete("St. Louis", placeResult -> found.addAll(placeResult.place));
        assertTrue(found.isEmpty());
        // "St. Louis" finds nothing, a non-ASCII prefix still matches Zürich, and malformed JSON
        // gives an empty place list instead of throwing.
        LocationUtil.findLocationsAutocomplete("Z\u00fcr", placeResult -> found.addAll(placeResult.place));
        assertEquals("Z\u00fcrich", found.get(0).name);
        assertTrue(LocationUtil.convertJsonToPlaceResult("{not json").place.isEmpty());
    }

    @Test
    public void openWeatherMapIconsMapToDayAndNightTypes() {
        Gson gson = new Gson();
        OWMCurrentWeather night = gson.fromJson("{\"main\":{\"temp\":21.25,\"temp_max\":23.5},\"weather\":[{\"icon\":\"10n\"}]}", OWMCurrentWeather.class);
        // The "10n" icon gives the night variant of rain even with the argument true.
        assertEquals(WeatherType.RAIN_NIGHT, night.getWeatherType(true));
        // Temperatures are rounded to one decimal: 21.25 becomes 21.3 °C, and 21.25 × 1.8 + 32 =
        // 70.25 becomes 70.3 °F, while the maximum of 23.5 gives exactly 74.3 °F.
        assertEquals(21.3f, night.getTempC(), 0f);
        assertEquals(70.3f, night.getTempF(), 0f);
        assertEquals(23.5, night.getMain().getMaxTempC(), 0);
        assertEquals(74.3, night.getMain().getMaxTempF(), 1e-9);
        OWMCurrentWeather unknown = gson.fromJson("{\"main\":{\"temp\":0},\"weather\":[{\"icon\":\"99x\"}]}", OWMCurrentWeather.class);
        // An icon with no mapping falls back to CLEAR_SKY_DAY.
        assertEquals(WeatherType.CLEAR_SKY_DAY, unknown.getWeatherType(false));
    }

    @Test
    public void yrSymbolsTakeTheDayOrNightVariant() {
        YRCurrentWeather weather = new YRCurrentWeather();
        weather.setSymbol(9);
        // The same YR symbol 9 gives rain by day or by night depending on the argument, and the
        // unmapped symbol 99 falls back to CLEAR_SKY_DAY.
        assertEquals(WeatherType.RAIN_DAY, weather.getWeatherType(true));
        assertEquals(WeatherType.RAIN_NIGHT, weather.getWeatherType(false));
        weather.setSymbol(99);
        assertEquals(WeatherType.CLEAR_SKY_DAY, weather.getWeatherType(false));
    }

    @Test
    public void yahooCodesKeepTheirFixedTypes() {
        Gson gson = new Gson();
        // Yahoo codes map to one fixed type whatever the argument: code 26 is BROKEN_CLOUDS_NIGHT
        // even with true, and 3200 is FEW_CLOUDS_DAY; the temperature string "-1.24" is parsed and
        // rounded to -1.2.
        assertEquals(WeatherType.BROKEN_CLOUDS_NIGHT, gson.fromJson("{\"code\":\"26\"}", YahooCurrentWeather.class).getWeatherType(true));
        assertEquals(WeatherType.SHOWER_RAIN_NIGHT, gson.fromJson("{\"code\":\"11\"}", YahooCurrentWeather.class).getWeatherType(false));
        assertEquals(WeatherType.FEW_CLOUDS_DAY, gson.fromJson("{\"code\":\"3200\"}", YahooCurrentWeather.class).getWeatherType(false));
        assertEquals(-1.2f, gson.fromJson("{\"temp\":\"-1.24\"}", YahooCurrentWeather.class).getTempC(), 0f);
    }
}
