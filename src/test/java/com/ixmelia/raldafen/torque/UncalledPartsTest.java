/*
 * Exercises code that neither app calls during normal use: TestGson printing the watch models,
 * DataManager's syncDataMap and sendMessageDataMapWithCallback, and the minute, 24-hour and text
 * components drawn straight onto a bitmap. Each test gets a fresh Application, a Device wrapping
 * it, and the 280x280 WatchModel from WatchModelUtil, which is initialised before the model is
 * asked for. Every Wearable send is followed by device.run before its results are checked. Drawing
 * tests read pixels from a bitmap under native graphics, where 0 (fully transparent) means nothing
 * was drawn there.
 */
package com.ixmelia.raldafen.torque;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.common.ConfigData;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.common.WatchModel;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.component.Hour24AnalogComponent;
import com.ixmelia.raldafen.torque.component.MinuteAnalogComponent;
import com.ixmelia.raldafen.torque.component.TestGson;
import com.ixmelia.raldafen.torque.component.TextComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The parts that neither program calls: the watch models' printer, DataManager's other sends and
 * the components not placed on the face.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UncalledPartsTest {

    private Application app;
    private Device device;
    private WatchModel watchModel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = new Device(app);
        // WatchModelUtil.init is called with the application before getWatchModel is asked for the
        // model that every drawing and position check below uses.
        WatchModelUtil.init(app);
        watchModel = WatchModelUtil.getWatchModel(280, 280, false);
    }

    @Test
    public void testGsonPrintsTheWatchModelsTheFaceReads() {
        // System.out is swapped for a buffer so that what TestGson.main prints can be compared,
        // and the finally block puts the real stream back even if main throws, so later tests do
        // not print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            TestGson.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The first printed line must equal the watchModels string resource exactly, and the
        // model's battery paint position must have a translate X of -50.
        assertEquals(app.getString(R.string.watchModels), printed.toString().split("\n")[0]);
        assertEquals(-50, WatchModelUtil.getPosition(watchModel, "mPaintBattery").getTranslateX());
    }

    @Test
    public void syncDataMapPutsTheMapWithItsTimeOnlyWhenConnected() throws Exception {
        // The client is built but not connected yet, so the first syncDataMap call below runs
        // against a disconnected client.
        GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        final List<DataMap> changed = new ArrayList<>();
        DataMap map = new DataMap();
        map.putString("key", "value");
        DataManager.getInstance().syncDataMap(client, map, "/sync", true);
        client.connect();
        // The listener is added after connect and collects the DataMap of each changed item, so an
        // empty list after the run shows the call made while disconnected put nothing.
        Wearable.DataApi.addListener(client, events -> {
            for (DataEvent event : events) {
                changed.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
            }
        });
        device.run(1);
        assertTrue("nothing is put while disconnected", changed.isEmpty());

        // On the connected client the map is put once with its key, and the "time" it carries
        // equals the one now in the caller's map, so with the flag true syncDataMap writes a
        // positive time into the map it was given.
        DataManager.getInstance().syncDataMap(client, map, "/sync", true);
        device.run(1);
        assertEquals(1, changed.size());
        assertEquals("value", changed.get(0).getString("key"));
        assertEquals(map.getLong("time"), changed.get(0).getLong("time"));
        assertTrue(map.getLong("time") > 0);

        final List<DataApi.DataItemResult> results = new ArrayList<>();
        // With the flag false and a callback, the callback receives a successful DataItemResult
        // whose stored map has no "time" key.
        DataManager.getInstance().syncDataMap(client, new DataMap(), "/sync", false, results::add);
        device.run(1);
        assertTrue(results.get(0).getStatus().isSuccess());
        assertFalse(DataMapItem.fromDataItem(results.get(0).getDataItem()).getDataMap().containsKey("time"));
    }

    @Test
    public void sendMessageDataMapWithCallbackReachesThePeerAndReportsIt() throws Exception {
        GoogleApiClient phone = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        phone.connect();
        final List<MessageEvent> received = new ArrayList<>();
        Wearable.MessageApi.addListener(phone, received::add);
        // The message is addressed to the client's own node id, so the same client's listener
        // receives it.
        String self = Wearable.NodeApi.getLocalNode(phone).await().getNode().getId();
        DataMap map = new DataMap();
        map.putInt("count", 3);

        final List<MessageApi.SendMessageResult> results = new ArrayList<>();
        // The map travels as its byte array on "/message" and is rebuilt with
        // DataMap.fromByteArray, so the count of 3 must survive the round trip.
        DataManager.getInstance().sendMessageDataMapWithCallback(phone, self, map, "/message", results::add);
        device.run(1);
        assertTrue(results.get(0).getStatus().isSuccess());
        assertEquals("/message", received.get(0).getPath());
        assertEquals(3, DataMap.fromByteArray(received.get(0).getData()).getInt("count"));
    }

    /** A hand: a 4x40 drawable whose upper half is white, so that it points up from its centre. */
    private BitmapDrawable hand() {
        Bitmap bitmap = Bitmap.createBitmap(4, 40, Bitmap.Config.ARGB_8888);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // Only the top 20 of the 40 rows are white, so after rotation about the centre the white
        // half shows which way the hand points.
        new Canvas(bitmap).drawRect(0, 0, 4, 20, white);
        return new BitmapDrawable(app.getResources(), bitmap);
    }

    @Test
    public void minuteAndHour24HandsTurnTheirDrawables() {
        Bitmap screen = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        ConfigData config = PreferencesUtil.getConfigData(app);
        MinuteAnalogComponent minute = new MinuteAnalogComponent(config, hand(), true, hand());
        // Minute 15 is a quarter turn clockwise, so the white half lies to the right: the pixel 15
        // px right of centre (155,140) is white and the one 15 px above (140,125) stays
        // transparent.
        minute.drawComponent(new Canvas(screen), 140, 140, false, watchModel, 15);
        assertEquals("a quarter past points right", Color.WHITE, screen.getPixel(155, 140));
        assertEquals(0, screen.getPixel(140, 125));

        screen.eraseColor(0);
        minute.drawComponent(new Canvas(screen), 140, 140, true, watchModel, 15);
        assertEquals("no minute hand in ambient mode unless full ambient", 0, screen.getPixel(155, 140));
        // The component reads the same ConfigData object it was built with, so turning on full
        // ambient shows on the next draw without building a new component.
        config.setFullAmbient(true);
        minute.drawComponent(new Canvas(screen), 140, 140, true, watchModel, 15);
        assertEquals(Color.WHITE, screen.getPixel(155, 140));

        screen.eraseColor(0);
        Hour24AnalogComponent hour24 = new Hour24AnalogComponent(hand(), false, hand());
        hour24.drawComponent(new Canvas(screen), 140, 140, false, watchModel, 12);
        // Hour 12 on a 24-hour hand is half a turn, so the hand points down; the white pixel 20 px
        // left of and 47 px below the centre shows the drawing is offset from (140,140) by the
        // watch model's hour position.
        assertEquals("noon points down, moved by the hour position", Color.WHITE, screen.getPixel(120, 187));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void hour24HasNoAmbientMode() {
        // With its second constructor argument true, drawing the 24-hour hand in ambient mode
        // throws UnsupportedOperationException.
        new Hour24AnalogComponent(hand(), true, hand()).drawComponent(
                new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)), 5, 5, true, watchModel, 1);
    }

    @Test
    public void textComponentDrawsItsTextAndDateInAmbientMode() {
        Bitmap screen = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        TextComponent text = new TextComponent(Typeface.DEFAULT, true);
        text.setColor(Color.WHITE);
        // In interactive mode the last argument "MMMM" is drawn, and the count of non-transparent
        // pixels is kept to compare with the ambient draw.
        text.drawComponent(new Canvas(screen), 140, 140, false, watchModel, "MMMM");
        int interactive = drawn(screen);
        assertTrue(interactive > 0);

        screen.eraseColor(0);
        text.drawComponent(new Canvas(screen), 140, 140, true, watchModel, "MMMM");
        // In ambient mode something is still drawn, but it covers fewer pixels than the
        // interactive text, which the message ties to "DATE" being narrower than the month drawn
        // for "MMMM".
        assertTrue("DATE is narrower than MMMM", drawn(screen) > 0 && drawn(screen) < interactive);
    }

    /**
     * Counts every non-transparent pixel in the bitmap; it relies on the screen starting at 0 and
     * on eraseColor(0) between draws.
     */
    private static int drawn(Bitmap screen) {
        int count = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                count += screen.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return count;
    }
}
