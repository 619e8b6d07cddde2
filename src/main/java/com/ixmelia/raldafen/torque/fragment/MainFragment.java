/*
 * Settings screen for a wearable watch face. It stores every choice in shared preferences through
 * PreferencesUtil and then pushes the whole configuration to the paired device. Choices come from
 * two color pickers, three check boxes and four spinners. After each change, sendConfigData builds
 * a DataMap with ConfigDataProvider and sends it over a Wearable GoogleApiClient to
 * MainActivity.mPeerId. The lifecycle drives the connection: onCreate builds the client, onStart
 * connects it, onConnected sends the current config, and onStop disconnects. Some changes also
 * start WeatherUpdateService, and a broadcast receiver keeps the "last weather update" label
 * current while the fragment is started.
 */
package com.ixmelia.raldafen.torque.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.Dialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.ConfigDataProvider;
import com.ixmelia.raldafen.torque.DataManager;
import com.ixmelia.raldafen.torque.MainActivity;
import com.ixmelia.raldafen.torque.R;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.component.ColorPickerComponent;
import com.ixmelia.raldafen.torque.component.ColorPickerDialog;
import com.ixmelia.raldafen.torque.service.WeatherUpdateService;
import com.ixmelia.raldafen.torque.weather.model.ScreenTimeType;
import com.ixmelia.raldafen.torque.weather.model.WeatherRefreshType;
import com.ixmelia.raldafen.torque.weather.model.WeatherUnitType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ColorPickerDialog.OnSelectColorPickerListener {

    private static final String TAG = "MainFragment";

    private ButtonRectangle backgroundColorBtn;
    private ButtonRectangle textColorBtn;
    private CheckBox use24HourFormat;
    private CheckBox smoothSeconds;
    private CheckBox useAnimation;
    private ButtonRectangle resetConfigBtn;
    private ButtonRectangle viewOurWatchesBtn;
    private ButtonRectangle viewOurCommunityBtn;
    private Spinner weatherUnitSpinner;
    private Spinner weatherRefreshSpinner;
    private Spinner weatherProviderSpinner;
    private Spinner screenTimesSpinner;

    /**
     * Built once in onCreate and connected or disconnected in onStart and onStop. Every config
     * send goes through this client, including the one made from onConnected.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Request code passed to startResolutionForResult; onActivityResult only acts on results
     * carrying this same value.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1000;
    private ButtonRectangle updateWeatherBtn;
    private TextView lastUpdateWeatherTime;

    /**
     * Registered in onStart and unregistered in onStop, so the label refreshes only while the
     * fragment is started. Its filter action is the same constant used as the last-update
     * preference key.
     */
    final BroadcastReceiver updateWeatherTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWeatherTimeText();
        }
    };
    private ButtonRectangle rateUsBtn;
    /**
     * True from the moment a resolution activity is launched until its result or onConnected. While
     * it is set, onStart and onStop leave the client alone.
     */
    private boolean mResolvingError = false;

    /**
     * Spinner position and list index coincide, so position N selects the Nth name. The name
     * string itself is what gets stored, and loadPrefs turns it back into a position with indexOf.
     */
    List<String> weatherProviders = new ArrayList<>();

    /**
     * The stored value is epoch milliseconds, with -1 meaning nothing stored; in that case the
     * label keeps whatever text it had. For example, 0 would be formatted in the device's time
     * zone as the epoch instant.
     */
    private void updateWeatherTimeText() {
        long lastUpdateTime = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_WEATHER_LAST_UPDATE, -1L);
        if (lastUpdateTime > -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastUpdateTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String udate = sdf.format(calendar.getTime());
            lastUpdateWeatherTime.setText(udate);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {

        // Each of these three buttons fires a plain ACTION_VIEW intent with a fixed web address,
        // leaving the system to pick the app that handles it.
        rateUsBtn = (ButtonRectangle) rootView.findViewById(R.id.rateUsBtn);
        rateUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixmelia.raldafen.torque")));
            }
        });
        viewOurWatchesBtn = (ButtonRectangle) rootView.findViewById(R.id.button);
        viewOurWatchesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://developer.example/watchfaces")));
            }
        });
        viewOurCommunityBtn = (ButtonRectangle) rootView.findViewById(R.id.button2);
        viewOurCommunityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://community.example/watchfaces")));
            }
        });

        backgroundColorBtn = (ButtonRectangle) rootView.findViewById(R.id.backgroundColor);
        backgroundColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color is read fresh from preferences on each click, so the picker opens on
                // the last saved value, or the default when none has been saved.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainFragment.this.getActivity());
                int backgroundColor = sp.getInt(Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);
                showBackgroundColorPickerDialog(backgroundColor);
            }
        });
        textColorBtn = (ButtonRectangle) rootView.findViewById(R.id.textColor);
        textColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainFragment.this.getActivity());
                int textColor = sp.getInt(Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);
                showTextColorPickerDialog(textColor);
            }
        });

        lastUpdateWeatherTime = (TextView) rootView.findViewById(R.id.lastUpdateWeatherTime);

        // Fills the label once when the view is created, using the same formatting as
        // updateWeatherTimeText; later changes arrive through the broadcast receiver.
        long lastUpdateTime = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_WEATHER_LAST_UPDATE, -1L);
        if (lastUpdateTime > -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastUpdateTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String udate = sdf.format(calendar.getTime());
            lastUpdateWeatherTime.setText(udate);
        }

        updateWeatherBtn = (ButtonRectangle) rootView.findViewById(R.id.updateWeather);
        updateWeatherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UPDATE_NOW_ACTION extra set to true is what distinguishes this request from
                // the plain service start used when the refresh interval changes.
                Intent updateIntent = new Intent(getActivity(), WeatherUpdateService.class);
                updateIntent.putExtra(WeatherUpdateService.UPDATE_NOW_ACTION, true);
                getActivity().startService(updateIntent);
            }
        });

        smoothSeconds = (CheckBox) rootView.findViewById(R.id.smoothSeconds);
        // All three check boxes share the fragment's onClick, which saves all three states no
        // matter which box was tapped.
        smoothSeconds.setOnClickListener(this);
        use24HourFormat = (CheckBox) rootView.findViewById(R.id.use24HourFormat);
        use24HourFormat.setOnClickListener(this);
        useAnimation = (CheckBox) rootView.findViewById(R.id.useAnimation);
        useAnimation.setOnClickListener(this);

        resetConfigBtn = (ButtonRectangle) rootView.findViewById(R.id.resetConfigBtn);
        resetConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDataDialog();
            }
        });

        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(
                        getActivity(),
                        R.array.placeHolderOptions,
                        R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        weatherUnitSpinner = (Spinner) rootView.findViewById(R.id.weatherUnitSpinner);
        ArrayAdapter<CharSequence> weatherAdapter =
                ArrayAdapter.createFromResource(
                        getActivity(),
                        R.array.weatherUnits,
                        R.layout.spinner_item);
        weatherAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        weatherUnitSpinner.setAdapter(weatherAdapter);

        // The titles are taken from WeatherRefreshType.values() in declaration order, so spinner
        // position N is enum ordinal N, which spinnerDataAction relies on.
        List<String> weatherUpdateTimes = new ArrayList<>();
        WeatherRefreshType[] types = WeatherRefreshType.values();
        for (WeatherRefreshType type : types) {
            weatherUpdateTimes.add(type.getTitle());
        }

        weatherRefreshSpinner = (Spinner) rootView.findViewById(R.id.weatherUpdateTimeSpinner);
        ArrayAdapter<String> weatherUpdateAdapter =
                new ArrayAdapter<String>(
                        getActivity(),
                        R.layout.spinner_item,
                        weatherUpdateTimes);
        weatherUpdateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        weatherRefreshSpinner.setAdapter(weatherUpdateAdapter);


        weatherProviders.add("OpenWeatherMap");
        weatherProviders.add("YR");
        weatherProviders.add("Yahoo");


        weatherProviderSpinner = (Spinner) rootView.findViewById(R.id.weatherProviderSpinner);
        ArrayAdapter<String> weatherProviderAdapter =
                new ArrayAdapter<String>(
                        getActivity(),
                        R.layout.spinner_item,
                        weatherProviders);
        weatherProviderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        weatherProviderSpinner.setAdapter(weatherProviderAdapter);

        // spinnerDataAction indexes ScreenTimeType.values() by spinner position, so this resource
        // array has to list its entries in the enum's declaration order.
        ArrayAdapter<CharSequence> adapterScreenSeconds =
                ArrayAdapter.createFromResource(
                        getActivity(),
                        R.array.screenTimes,
                        R.layout.spinner_item
                );

        adapterScreenSeconds.setDropDownViewResource(R.layout.spinner_dropdown_item);
        screenTimesSpinner = (Spinner) rootView.findViewById(R.id.screenTimeSpinner);
        screenTimesSpinner.setAdapter(adapterScreenSeconds);

        // Runs after every spinner has its adapter and before any listener is attached. It sets
        // each spinner's position tag, so the selection callbacks that arrive after layout find
        // the tag equal to the position and neither save nor send anything.
        loadPrefs();

        setUpSpinnerListener(R.id.weatherProviderSpinner, Constants.KEY_WEATHER_PROVIDER, rootView);
        setUpSpinnerListener(R.id.weatherUnitSpinner, Constants.KEY_WEATHER_UNIT, rootView);
        setUpSpinnerListener(R.id.weatherUpdateTimeSpinner, Constants.KEY_WEATHER_REFRESH, rootView);
        setUpSpinnerListener(R.id.screenTimeSpinner, Constants.KEY_SCREEN_TIME, rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is only built here; connecting is left to onStart, so it happens each time
        // the fragment becomes visible.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    private void showResetDataDialog() {
        Dialog dialog = new Dialog(getActivity(),
                getResources().getString(R.string.reset_to_default_options_label),
                getResources().getString(R.string.reset_to_default_options));

        // Order matters here: the reset writes defaults and sends them, then loadPrefs moves every
        // control and position tag to match. The spinner callbacks that follow therefore see
        // unchanged positions and do not send again.
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllConfigDataAndUI();
                loadPrefs();
            }
        });
        dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Reset canceled");
            }
        });
        dialog.addCancelButton("Cancel");
        dialog.show();
    }

    /**
     * Background color picker
     */
    private void showBackgroundColorPickerDialog(int backgroundColor) {
        // Starts from the stored color, or from the default when none is stored yet, as read by
        // the caller. Cancel only closes, so the stored color is untouched.
        new ColorPickerDialog(getActivity(), backgroundColor, R.string.background_color_picker,
                ColorPickerComponent.WATCH, this).show();
    }

    /**
     * Text color picker
     */
    private void showTextColorPickerDialog(int textColor) {
        new ColorPickerDialog(getActivity(), textColor, R.string.text_color_picker,
                ColorPickerComponent.TEXT, this).show();
    }

    /**
     * On accept: saves the color, tints its button, sends the config and says so.
     */
    @Override
    public void onSelectColorPicker(int colorId, ColorPickerComponent colorPickerComponent) {
        // Any component other than WATCH is treated as text color. The chosen color is stored
        // under the matching key and tints the matching button before the full config is sent.
        boolean background = colorPickerComponent == ColorPickerComponent.WATCH;
        PreferencesUtil.savePrefs(getActivity(), background ? Constants.KEY_BG_COLOR : Constants.KEY_TEXT_COLOR, colorId);
        (background ? backgroundColorBtn : textColorBtn).setBackgroundColor(colorId);
        sendConfigData();
        Toast.makeText(getActivity(), R.string.data_changes_are_sent, Toast.LENGTH_SHORT).show();
    }


    /**
     * Writes every default, including keys with no control on this screen such as the
     * placeholders, full ambient and background, and then sends the result. It leaves the widgets
     * alone, so the caller must run loadPrefs afterwards.
     */
    private void resetAllConfigDataAndUI() {
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_COMPONENT_PLACEHOLDER_1, Constants.KEY_PLACEHOLDER_VALUE_1);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_COMPONENT_PLACEHOLDER_2, Constants.KEY_PLACEHOLDER_VALUE_2);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_COMPONENT_PLACEHOLDER_3, Constants.KEY_PLACEHOLDER_VALUE_3);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_WEATHER_UNIT, WeatherUnitType.CELSIUS.getCode());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_WEATHER_REFRESH, WeatherRefreshType.H_4.getRefreshTime());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_SCREEN_TIME, ScreenTimeType.S_5.getScreenTime());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_USE_24H_FORMAT, false);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_SMOOTH_SECOND, false);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_FULL_AMBIENT, false);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_BG, Constants.DEFAULT_BG);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_USE_ANIMATION, true);
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_WEATHER_PROVIDER, Constants.DEFAULT_WEATHER_PROVIDER);

        sendConfigData();
    }

    /**
     * Copies stored preferences into the widgets, falling back to the same defaults that the reset
     * writes. Each spinner's tag is set before its selection so that spinnerDataAction can tell a
     * programmatic selection from a user change.
     */
    private void loadPrefs() {
        String weatherProvider = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_WEATHER_PROVIDER, Constants.DEFAULT_WEATHER_PROVIDER);
        String weatherUnit = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_WEATHER_UNIT, WeatherUnitType.CELSIUS.getCode());
        int weatherRefreshTime = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_WEATHER_REFRESH, WeatherRefreshType.H_4.getRefreshTime());
        int screenTime = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_SCREEN_TIME, ScreenTimeType.S_5.getScreenTime());
        int backgroundColor = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);

        boolean use24hFormat = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_USE_24H_FORMAT, false);
        boolean sSeconds = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_SMOOTH_SECOND, false);
        PreferencesUtil.getPrefs(getActivity(), Constants.KEY_FULL_AMBIENT, false);
        boolean useAnim = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_USE_ANIMATION, true);

        int textColor = PreferencesUtil.getPrefs(getActivity(), Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);

        // Only the exact Celsius code maps to position 0; any other stored unit string, including
        // an unknown one, shows position 1.
        if (weatherUnit.equals(WeatherUnitType.CELSIUS.getCode())) {
            weatherUnitSpinner.setTag(R.id.wuPos, 0);
            weatherUnitSpinner.setSelection(0);
        } else {
            weatherUnitSpinner.setTag(R.id.wuPos, 1);
            weatherUnitSpinner.setSelection(1);
        }

        // The stored value is a refresh time in the enum's unit, not a position.
        // getTypePositionByTime converts it back to the index that the enum-built adapter uses.
        weatherRefreshSpinner.setTag(R.id.wrPos, WeatherRefreshType.getTypePositionByTime(weatherRefreshTime));
        weatherRefreshSpinner.setSelection(WeatherRefreshType.getTypePositionByTime(weatherRefreshTime));

        weatherProviderSpinner.setTag(R.id.wpPos, weatherProviders.indexOf(weatherProvider));
        weatherProviderSpinner.setSelection(weatherProviders.indexOf(weatherProvider));

        screenTimesSpinner.setTag(R.id.stPos, ScreenTimeType.getTypePositionByTime(screenTime));
        screenTimesSpinner.setSelection(ScreenTimeType.getTypePositionByTime(screenTime));

        use24HourFormat.setChecked(use24hFormat);
        smoothSeconds.setChecked(sSeconds);
        useAnimation.setChecked(useAnim);
        backgroundColorBtn.setBackgroundColor(backgroundColor);
        textColorBtn.setBackgroundColor(textColor);
    }

    @Override
    public void onClick(View v) {
        // All three check box states are saved on every click, so the handler never has to tell
        // which box fired.
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_USE_24H_FORMAT, use24HourFormat.isChecked());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_SMOOTH_SECOND, smoothSeconds.isChecked());
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_USE_ANIMATION, useAnimation.isChecked());
        // Reading with the default and writing back turns a missing color into an explicitly
        // stored default; an existing value is rewritten unchanged.
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_BG_COLOR, PreferencesUtil.getPrefs(getActivity(), Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE));
        PreferencesUtil.savePrefs(getActivity(), Constants.KEY_TEXT_COLOR, PreferencesUtil.getPrefs(getActivity(), Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE));

        sendConfigData();
        Toast.makeText(getActivity(), R.string.data_changes_are_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While a resolution dialog is in progress, connecting or disconnecting here would
        // interfere with it, so both onStart and onStop skip the client.
        if (!mResolvingError) {
            mGoogleApiClient.connect();
        }
        // Registration is paired with the unregisterReceiver in onStop. Because both run on every
        // start and stop, the receiver is registered exactly once at a time.
        getActivity().registerReceiver(updateWeatherTimeReceiver, new IntentFilter(Constants.KEY_WEATHER_LAST_UPDATE));
    }

    @Override
    public void onStop() {
        if (!mResolvingError) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
        getActivity().unregisterReceiver(updateWeatherTimeReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "Google API Client was connected");
        // Clears the flag in case the connection succeeded without going through onActivityResult,
        // then sends the full config so the peer holds current settings as soon as a link exists.
        mResolvingError = false;
        sendConfigData();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Ignored while a resolution is already running. An unresolvable failure is only logged,
        // and the next onStart tries connecting again.
        if (!mResolvingError) {
            if (connectionResult.hasResolution()) {
                try {
                    mResolvingError = true;
                    connectionResult.startResolutionForResult(getActivity(), REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // The resolution intent could not be sent, so the flag is cleared and this tries
                    // connecting again straight away.
                    mResolvingError = false;
                    mGoogleApiClient.connect();
                }
            } else {
                Log.e(TAG, "Connection to Google API client has failed");
                mResolvingError = false;
            }
        }
    }

    /**
     * The resolution's result, handed on by MainActivity. Completed, it connects again; cancelled,
     * the next onStart does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            }
        }
    }

    private void sendConfigData() {
        Log.d(TAG, "Sync data");

        // The DataMap is filled by ConfigDataProvider from a fresh, empty map each time, so every
        // send carries the complete configuration and not just the key that changed.
        DataMap dataMap = ConfigDataProvider.getInstance().getDataMap(getActivity(), new DataMap());
        DataManager.getInstance().sendMessageDataMap(mGoogleApiClient, MainActivity.mPeerId, dataMap, Constants.PATH_CONFIG_DATA);
    }

    /**
     * Used for all four spinners. Each listener forwards the selected position together with the
     * preference key it was registered for.
     */
    private void setUpSpinnerListener(int spinnerId, final String configKey, View viewRoot) {
        // The spinner is looked up again by id inside the given root; the four calls pass the same
        // ids as the fields set earlier in onViewCreated.
        final Spinner spinner = (Spinner) viewRoot.findViewById(spinnerId);
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                        spinnerDataAction(pos, configKey);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );
    }

    private void spinnerDataAction(Integer position, String configKey) {
        // Exactly one of the four branches matches a given key. Each branch compares the incoming
        // position with the tag from the last save or load and acts only when they differ. It then
        // saves, updates the tag and sends.
        if (Constants.KEY_WEATHER_UNIT.equals(configKey)) {
            // The tag holds the last saved position as an Integer, so the initial callback after
            // loadPrefs, which reports the same small position, passes over this block.
            if (weatherUnitSpinner.getTag(R.id.wuPos) != position) {
                if (position == 0) {
                    PreferencesUtil.savePrefs(getActivity(), Constants.KEY_WEATHER_UNIT, WeatherUnitType.CELSIUS.getCode());
                    weatherUnitSpinner.setTag(R.id.wuPos, 0);
                } else {
                    PreferencesUtil.savePrefs(getActivity(), Constants.KEY_WEATHER_UNIT, WeatherUnitType.FAHRENHEIT.getCode());
                    weatherUnitSpinner.setTag(R.id.wuPos, 1);
                }
                sendConfigData();
            }
        }

        if (Constants.KEY_WEATHER_REFRESH.equals(configKey)) {
            if (weatherRefreshSpinner.getTag(R.id.wrPos) != position) {
                // Position is used as the enum ordinal; this matches the adapter built from
                // WeatherRefreshType.values(). The service is then started without the update-now
                // extra, so it only learns that the interval changed.
                WeatherRefreshType refreshType = WeatherRefreshType.values()[position];
                PreferencesUtil.savePrefs(getActivity(), Constants.KEY_WEATHER_REFRESH, refreshType.getRefreshTime());
                getActivity().startService(new Intent(getActivity(), WeatherUpdateService.class));
                weatherRefreshSpinner.setTag(R.id.wrPos, position);
                sendConfigData();
            }
        }

        if (Constants.KEY_SCREEN_TIME.equals(configKey)) {
            if (screenTimesSpinner.getTag(R.id.stPos) != position) {
                // Uses the position as an index into ScreenTimeType.values(), so the screenTimes
                // resource order must match the enum. For example, position 2 saves the screen
                // time of the third constant.
                ScreenTimeType screenTimeType = ScreenTimeType.values()[position];
                PreferencesUtil.savePrefs(getActivity(), Constants.KEY_SCREEN_TIME, screenTimeType.getScreenTime());
                screenTimesSpinner.setTag(R.id.stPos, position);
                sendConfigData();
            }
        }

        if (Constants.KEY_WEATHER_PROVIDER.equals(configKey)) {
            if (weatherProviderSpinner.getTag(R.id.wpPos) != position) {
                // The provider name at this index is stored as the preference value. The service
                // is then started with the update-now extra, so weather from the new provider is
                // requested straight away.
                String weatherProvider = weatherProviders.get(position);
                PreferencesUtil.savePrefs(getActivity(), Constants.KEY_WEATHER_PROVIDER, weatherProvider);
                weatherProviderSpinner.setTag(R.id.wpPos, position);

                sendConfigData();
                Intent weatherIntent = new Intent(getActivity(), WeatherUpdateService.class);
                weatherIntent.putExtra(WeatherUpdateService.UPDATE_NOW_ACTION, true);
                getActivity().startService(weatherIntent);
            }
        }
    }
}
