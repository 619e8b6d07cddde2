/*
 * Drives the DigitalRaldaFenService engine through service setup, visibility, ambient mode and
 * time ticks, then checks what it drew by reading engine.getScreen() at fixed points and by
 * counting coloured pixels in boxes. A connected phone-side GoogleApiClient plays the paired side:
 * it puts config items at PATH_CONFIG_DATA and answers the watch's messages. device.run lets data
 * events, the redraw timer and sensor callbacks take effect, so each change is followed by a run
 * before assertions. Config travels from the phone's item to the watch's stored ConfigData and the
 * next redraw, and tests check both the pixels and PreferencesUtil.
 */
package com.ixmelia.raldafen.torque;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.common.ConfigData;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.common.manager.CompassManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch face as the Wear host stand-in drives it, on a 280x280 screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {

    /** Points of the screen: the colour fill, the ring and the middle of the watch battery arc. */
    private static final int[] FILL = {270, 20};
    /**
     * RING is near the top middle of the screen, where the ring is drawn in the text colour;
     * WATCH_ARC is a point on the watch battery arc, which turns black when the battery is low.
     */
    private static final int[] RING = {140, 30};
    private static final int[] WATCH_ARC = {30, 71};
    /**
     * Dark grey that ambient mode paints over both the fill and the ring points.
     */
    private static final int DIM = Color.rgb(24, 24, 24);

    private Application app;
    private Device device;
    private DigitalRaldaFenService watch;
    private CanvasWatchFaceService.Engine engine;
    private GoogleApiClient phone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = new Device(app);
        // setupService creates the service; its engine is cast to CanvasWatchFaceService.Engine so
        // tests can call the engine callbacks and read its screen.
        watch = Robolectric.setupService(DigitalRaldaFenService.class);
        engine = (CanvasWatchFaceService.Engine) watch.getEngine();
        // The phone client is connected in every test and serves as the peer that puts config and
        // receives the watch's messages.
        phone = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        phone.connect();
    }

    private void show() throws Exception {
        // Most tests call this first so the face is visible and has run a few steps before any
        // pixel is read.
        engine.onVisibilityChanged(true);
        device.run(5);
    }

    /**
     * Returns the ARGB colour of the engine's current screen at an {x, y} point.
     */
    private int pixel(int[] point) {
        return engine.getScreen().getPixel(point[0], point[1]);
    }

    /** Pixels near white in a box of the screen: drawn text. */
    private int whitePixels(int left, int top, int right, int bottom) {
        // Each channel must be above 200, so anti-aliased edges and coloured fills are not
        // counted; the box is half-open, [left, right) by [top, bottom).
        return pixels(left, top, right, bottom, c -> Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200);
    }

    private int pixels(int left, int top, int right, int bottom, IntPredicate colour) {
        Bitmap screen = engine.getScreen();
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                count += colour.test(screen.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    private void putConfigFromPhone(DataMap config) throws Exception {
        PutDataMapRequest request = PutDataMapRequest.create(Constants.PATH_CONFIG_DATA);
        // Only the keys the test set go into the item, so each put changes just those settings;
        // run(3) lets the watch receive it and redraw.
        request.getDataMap().putAll(config);
        Wearable.DataApi.putDataItem(phone, request.asPutDataRequest());
        device.run(3);
    }

    private DataMap watchConfigItem() {
        GoogleApiClient watchClient = new GoogleApiClient.Builder(watch).addApi(Wearable.API).build();
        Uri uri = new Uri.Builder().scheme("wear").path(Constants.PATH_CONFIG_DATA)
                .authority(Wearable.NodeApi.getLocalNode(watchClient).await().getNode().getId()).build();
        DataItem item = Wearable.DataApi.getDataItem(watchClient, uri).await().getDataItem();
        return DataMapItem.fromDataItem(item).getDataMap();
    }

    @Test
    public void drawsTheFaceInItsColours() throws Exception {
        // At level 90 the watch battery arc is drawn in the text colour; the battery test below
        // shows level 10 draws it black.
        device.setBattery(90);
        show();
        device.run(12); // past the intro animation

        assertEquals(Constants.DEFAULT_BG_COLOR_VALUE, pixel(FILL));
        assertEquals(Constants.DEFAULT_TEXT_COLOR_VALUE, pixel(RING));
        assertEquals(Constants.DEFAULT_TEXT_COLOR_VALUE, pixel(WATCH_ARC));
        // Boxes where the digital time and the date are drawn; the thresholds only require that
        // enough near-white text appears there.
        assertTrue("digital time", whitePixels(120, 140, 200, 175) > 100);
        assertTrue("date", whitePixels(40, 78, 120, 95) > 50);
    }

    @Test
    public void ambientModeDimsAndRedrawsOnTimeTicksOnly() throws Exception {
        show();
        engine.onAmbientModeChanged(true);
        device.run(1);
        assertEquals(DIM, pixel(FILL));
        assertEquals("no ring in ambient mode", DIM, pixel(RING));

        // Magenta marks the screen so that any redraw would show: five idle seconds leave it
        // untouched, while onTimeTick followed by idle paints DIM again.
        engine.getScreen().eraseColor(Color.MAGENTA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("no timer redraws in ambient mode", Color.MAGENTA, pixel(FILL));
        engine.onTimeTick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DIM, pixel(FILL));
    }

    @Test
    public void appliesTheConfigThePhonePuts() throws Exception {
        show();
        DataMap config = new DataMap();
        config.putInt(Constants.KEY_BG_COLOR, Color.GREEN);
        config.putInt(Constants.KEY_TEXT_COLOR, Color.BLUE);
        // Counters and temperature go in the same put as the colours, and are checked in the
        // ConfigData read back from the watch's preferences.
        config.putInt(Constants.KEY_MISSED_CALLS, 4);
        config.putInt(Constants.KEY_UNREAD_SMS, 7);
        config.putFloat(Constants.KEY_WEATHER_TEMP, 18.5f);
        putConfigFromPhone(config);

        assertEquals(Color.GREEN, pixel(FILL));
        assertEquals(Color.BLUE, pixel(RING));
        ConfigData stored = PreferencesUtil.getConfigData(watch);
        assertEquals(4, stored.getMissedCalls());
        assertEquals(7, stored.getUnreadSMS());
        assertEquals(18.5f, stored.getWeatherTemp(), 0f);
    }

    @Test
    public void startUpFillsDefaultsOnlyForMissingKeys() throws Exception {
        // The watch's own client puts an item holding only the background colour before the face
        // starts.
        GoogleApiClient watchClient = new GoogleApiClient.Builder(watch).addApi(Wearable.API).build();
        watchClient.connect();
        PutDataMapRequest request = PutDataMapRequest.create(Constants.PATH_CONFIG_DATA);
        request.getDataMap().putInt(Constants.KEY_BG_COLOR, Color.GREEN);
        Wearable.DataApi.putDataItem(watchClient, request.asPutDataRequest());
        show();

        // On start-up the face adds defaults only for missing keys: text colour, screen time 5000,
        // unit "C" and animation on are filled in, green is kept, and the weather temperature is
        // never added.
        DataMap item = watchConfigItem();
        assertEquals(Color.GREEN, item.getInt(Constants.KEY_BG_COLOR));
        assertEquals(Constants.DEFAULT_TEXT_COLOR_VALUE, item.getInt(Constants.KEY_TEXT_COLOR));
        assertEquals(5000, item.getInt(Constants.KEY_SCREEN_TIME));
        assertEquals("C", item.getString(Constants.KEY_WEATHER_UNIT));
        assertTrue(item.getBoolean(Constants.KEY_USE_ANIMATION));
        assertFalse("the temperature only comes from the phone", item.containsKey(Constants.KEY_WEATHER_TEMP));
        assertEquals(Color.GREEN, pixel(FILL));
    }

    @Test
    public void theNextStartDrawsTheStoredConfig() throws Exception {
        show();
        DataMap config = new DataMap();
        config.putInt(Constants.KEY_BG_COLOR, Color.YELLOW);
        putConfigFromPhone(config);
        // The first service is destroyed after its config was stored, so the second instance must
        // draw yellow from what was kept and not from the phone's put.
        watch.onDestroy();

        DigitalRaldaFenService next = Robolectric.setupService(DigitalRaldaFenService.class);
        CanvasWatchFaceService.Engine nextEngine = (CanvasWatchFaceService.Engine) next.getEngine();
        // Leaving ambient mode and idling the main looper is enough for the new engine to draw,
        // without calling show().
        nextEngine.onAmbientModeChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.YELLOW, nextEngine.getScreen().getPixel(FILL[0], FILL[1]));
    }

    @Test
    public void showsAmOrPmOnlyIn12HourFormat() throws Exception {
        show();
        // The AM/PM box is drawn in the default 12-hour format, and after the phone sets
        // KEY_USE_24H_FORMAT it has no near-white pixels at all.
        assertTrue("AM/PM", whitePixels(224, 124, 248, 140) > 10);

        DataMap config = new DataMap();
        config.putBoolean(Constants.KEY_USE_24H_FORMAT, true);
        putConfigFromPhone(config);
        assertEquals(0, whitePixels(224, 124, 248, 140));
    }

    @Test
    public void pingsThePhoneAndTurnsItsMessagesIntoTheConfigItem() throws Exception {
        final List<MessageEvent> received = new ArrayList<>();
        // The listener is added before show() so that the message the watch sends at PATH_ALL_DATA
        // on start is not missed; Run.until waits for it.
        Wearable.MessageApi.addListener(phone, received::add);
        show();
        assertTrue(Run.until(device, () -> !received.isEmpty()));
        assertEquals(Constants.PATH_ALL_DATA, received.get(0).getPath());

        DataMap config = new DataMap();
        config.putInt(Constants.KEY_BG_COLOR, Color.GREEN);
        // The reply goes to the node that sent the ping, at PATH_CONFIG_DATA, carrying the config
        // as DataMap bytes; the watch writes it into its config item and redraws green.
        Wearable.MessageApi.sendMessage(phone, received.get(0).getSourceNodeId(), Constants.PATH_CONFIG_DATA, config.toByteArray());
        device.run(3);

        assertEquals(Color.GREEN, watchConfigItem().getInt(Constants.KEY_BG_COLOR));
        assertEquals(Color.GREEN, pixel(FILL));
    }

    @Test
    public void countsStepsAndListensToTheCompassWhileEnabled() throws Exception {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before show() so that they exist when the face looks them up.
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager).addSensor(stepCounter);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        show();
        // Step digits are drawn dark, so a pixel counts as text when the sum of its three channels
        // is below 60.
        IntPredicate text = c -> Color.red(c) + Color.green(c) + Color.blue(c) < 60; // steps are drawn dark
        int fewSteps = pixels(200, 198, 250, 214, text);

        // A step count of 12345 has more digits than what was drawn before, so the box gains dark
        // pixels.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{12345f}).build());
        device.run(1);
        assertTrue("more digits", pixels(200, 198, 250, 214, text) > fewSteps);

        DataMap config = new DataMap();
        // Turning the compass on registers a CompassManager among the sensor listeners; putting
        // the same map again with the flag false removes it.
        config.putBoolean(Constants.KEY_USE_COMPASS_SENSOR, true);
        putConfigFromPhone(config);
        assertTrue(shadowOf(sensorManager).getListeners().stream().anyMatch(l -> l instanceof CompassManager));
        config.putBoolean(Constants.KEY_USE_COMPASS_SENSOR, false);
        putConfigFromPhone(config);
        assertFalse(shadowOf(sensorManager).getListeners().stream().anyMatch(l -> l instanceof CompassManager));
    }

    @Test
    public void followsTheWatchBatteryAndHoldsTheScreenForTheScreenTime() throws Exception {
        show();
        // The receiver only stores the level; the next tick of the once-a-second timer shows it.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
        // Level 10 turns the point on the watch arc black and level 90 brings back the text
        // colour; each broadcast is followed by a run long enough for a timer tick to redraw.
        device.run(11);
        assertEquals(Color.BLACK, pixel(WATCH_ARC));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90));
        device.run(11);
        assertEquals(Constants.DEFAULT_TEXT_COLOR_VALUE, pixel(WATCH_ARC));

        // The face holds a wake lock once shown; after 5000 ms, the default screen time, it is
        // released.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse("released after the screen time", wakeLock.isHeld());
    }
}
