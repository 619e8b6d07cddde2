package com.ixmelia.raldafen.torque;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.common.ConfigData;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.component.ColorPickerDialog;
import com.ixmelia.raldafen.torque.service.WeatherUpdateService;
import com.larswerkman.holocolorpicker.ColorPicker;

import android.provider.CallLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone app as a user starts it, with the watch face running beside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppTest {

    private Application app;
    private Device device;
    private WebStandIn web;
    private DigitalRaldaFenService watch;
    private MainActivity phone;

    @Before
    public void setUp() throws Exception {
        MainActivity.mPeerId = null;
        web = WebStandIn.start();
        app = RuntimeEnvironment.getApplication();
        device = new Device(app);
        device.setLocation(web.getPlaces().get(0));
        watch = Robolectric.setupService(DigitalRaldaFenService.class);
        watch.getEngine().onVisibilityChanged(true);
    }

    private void launch() throws Exception {
        phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        device.run(5);
    }

    private ConfigData watchConfig() {
        return PreferencesUtil.getConfigData(watch);
    }

    private <T extends View> T view(int id) {
        return phone.findViewById(id);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static Button buttonWithText(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsOpenWithTheStoredSettingsAndGoToTheWatch() throws Exception {
        PreferencesUtil.savePrefs(app, Constants.KEY_USE_24H_FORMAT, true);
        PreferencesUtil.savePrefs(app, Constants.KEY_BG_COLOR, 0xFF00FF00);
        launch();

        assertTrue(((CheckBox) view(R.id.use24HourFormat)).isChecked());
        assertEquals(0xFF00FF00, background(view(R.id.backgroundColor)));
        assertTrue(watchConfig().isUse24hFormat());
        assertEquals(0xFF00FF00, watchConfig().getBackgroundColor());
    }

    @Test
    public void aPickedColourIsSavedShownAndSent() throws Exception {
        PreferencesUtil.savePrefs(app, Constants.KEY_TEXT_COLOR, 0xFF802040);
        launch();
        view(R.id.backgroundColor).performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hexColorEditText)).setText("#00FF00");
        dialog.findViewById(R.id.hexColorBtn2).performClick();
        int picked = ((ColorPicker) dialog.findViewById(R.id.color_picker)).getColor();
        dialog.findViewById(R.id.saveColorBtn).performClick();
        device.run(3);

        assertEquals(0xFF00FF00, picked);
        assertFalse(dialog.isShowing());
        assertEquals(picked, (int) PreferencesUtil.getPrefs(app, Constants.KEY_BG_COLOR, 0));
        assertEquals(picked, background(view(R.id.backgroundColor)));
        assertEquals(app.getString(R.string.data_changes_are_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(picked, watchConfig().getBackgroundColor());

        view(R.id.textColor).performClick();
        dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("#802040", ((EditText) dialog.findViewById(R.id.hexColorEditText)).getText().toString());
        assertEquals(0xFF802040, ((ColorPicker) dialog.findViewById(R.id.color_picker)).getColor());
        dialog.findViewById(R.id.saveColorBtn).performClick();
        device.run(3);
        assertEquals(0xFF802040, (int) PreferencesUtil.getPrefs(app, Constants.KEY_TEXT_COLOR, 0));
        assertEquals(0xFF802040, background(view(R.id.textColor)));
        assertEquals(0xFF802040, watchConfig().getTextColor());
    }

    @Test
    public void aBadHexValueLeavesThePickerAsItWas() throws Exception {
        launch();
        view(R.id.textColor).performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.color_picker);
        int before = picker.getColor();
        ((EditText) dialog.findViewById(R.id.hexColorEditText)).setText("#12345");
        dialog.findViewById(R.id.hexColorBtn2).performClick();
        assertEquals(before, picker.getColor());

        dialog.findViewById(R.id.cancelColorPickerBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Constants.DEFAULT_TEXT_COLOR_VALUE, (int) PreferencesUtil.getPrefs(app, Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE));
    }

    @Test
    public void checkBoxesAreSavedAndSent() throws Exception {
        launch();
        view(R.id.use24HourFormat).performClick();
        view(R.id.smoothSeconds).performClick();
        view(R.id.useAnimation).performClick();
        device.run(3);

        assertTrue(PreferencesUtil.getPrefs(app, Constants.KEY_USE_24H_FORMAT, false));
        assertTrue(watchConfig().isUse24hFormat());
        assertTrue(watchConfig().isSmoothSeconds());
        assertFalse(watchConfig().isUseAnimation());
    }

    @Test
    public void spinnersAreSavedSentAndRestartTheWeather() throws Exception {
        launch();
        ((Spinner) view(R.id.weatherUnitSpinner)).setSelection(1);
        ((Spinner) view(R.id.screenTimeSpinner)).setSelection(3);
        device.run(3);
        assertEquals("F", PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_UNIT, "C"));
        assertEquals("F", watchConfig().getWeatherUnit());
        assertEquals(15000, watchConfig().getScreenTime());

        ((Spinner) view(R.id.weatherUpdateTimeSpinner)).setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(10 * 60 * 1000, (int) PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_REFRESH, 0));
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(WeatherUpdateService.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.hasExtra(WeatherUpdateService.UPDATE_NOW_ACTION));

        ((Spinner) view(R.id.weatherProviderSpinner)).setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Yahoo", PreferencesUtil.getPrefs(app, Constants.KEY_WEATHER_PROVIDER, ""));
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra(WeatherUpdateService.UPDATE_NOW_ACTION, false));
    }

    @Test
    public void resetBringsTheDefaultsBackOnThePageAndTheWatch() throws Exception {
        launch();
        view(R.id.use24HourFormat).performClick();
        ((Spinner) view(R.id.weatherUnitSpinner)).setSelection(1);
        device.run(3);
        assertTrue(watchConfig().isUse24hFormat());

        view(R.id.resetConfigBtn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        buttonWithText(dialog.getWindow().getDecorView(), "Accept").performClick();
        device.run(3);

        assertFalse(dialog.isShowing());
        assertFalse(((CheckBox) view(R.id.use24HourFormat)).isChecked());
        assertEquals(0, ((Spinner) view(R.id.weatherUnitSpinner)).getSelectedItemPosition());
        assertFalse(watchConfig().isUse24hFormat());
        assertEquals("C", watchConfig().getWeatherUnit());
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        launch();
        int[] buttons = {R.id.rateUsBtn, R.id.button, R.id.button2};
        String[] pages = {"https://play.google.com/store/apps/details?id=com.ixmelia.raldafen.torque",
                "https://developer.example/watchfaces", "https://community.example/watchfaces"};
        for (int i = 0; i < buttons.length; i++) {
            view(buttons[i]).performClick();
            Intent intent = shadowOf(phone).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
    }

    @Test
    public void catalogueListsTheFacesWithImagesAndPlayLinks() throws Exception {
        launch();
        final ListView list = view(R.id.watch_list);
        assertTrue(Run.until(device, () -> list.getAdapter().getCount() == 3));
        assertEquals(View.GONE, view(R.id.emptyMessage).getVisibility());

        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Run.until(device, () -> ((ImageView) row.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth() == 96));
        assertEquals(0xFF2060C0, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getBitmap().getPixel(48, 48));
        row.findViewById(R.id.googlePlayUrlBtn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixmelia.raldafen.torque.blue", intent.getDataString());
    }

    @Test
    public void catalogueShowsTheEmptyMessageWhenTheServerFails() throws Exception {
        web.setDown(true);
        launch();
        assertTrue(Run.until(device, () -> view(R.id.emptyMessage).getVisibility() == View.VISIBLE));
        assertEquals(0, ((ListView) view(R.id.watch_list)).getAdapter().getCount());
    }

    @Test
    public void answersTheWatchPingWithConfigBatteryCallsAndSms() throws Exception {
        device.addCall("1", CallLog.Calls.MISSED_TYPE, true);
        device.addCall("2", CallLog.Calls.MISSED_TYPE, true);
        device.addCall("3", CallLog.Calls.MISSED_TYPE, false);
        device.addCall("4", CallLog.Calls.INCOMING_TYPE, true);
        device.addSms("5", "unread", false);
        device.addSms("6", "read", true);
        device.setBattery(76);
        watch.getEngine().onVisibilityChanged(false);
        launch();
        assertNull(MainActivity.mPeerId);

        watch.getEngine().onVisibilityChanged(true);
        assertTrue(Run.until(device, () -> watchConfig().getMissedCalls() == 2));
        GoogleApiClient watchClient = new GoogleApiClient.Builder(watch).addApi(Wearable.API).build();
        assertEquals(Wearable.NodeApi.getLocalNode(watchClient).await().getNode().getId(), MainActivity.mPeerId);
        assertEquals(1, watchConfig().getUnreadSMS());
        assertEquals(76, watchConfig().getBatteryLevel());
    }
}
