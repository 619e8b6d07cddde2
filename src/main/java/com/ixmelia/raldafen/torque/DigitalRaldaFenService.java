/*
 * Runs a Wear OS canvas watch face. Its Engine paints each frame in layers: a solid colour, a
 * chosen background bitmap, a numeral ring bitmap, and then a set of components (battery gauges,
 * hands, date, steps, calls and SMS, weather). Time comes from one shared Time object, which a
 * time-zone receiver keeps in the right zone and every draw refreshes; the watch battery level
 * comes from the battery broadcast. Settings start in a ConfigData loaded from preferences. The
 * config DataItem fetched from the Wearable Data Layer replaces them on connect and on every later
 * change, and they are then stored back. Visibility and ambient changes turn receivers, API
 * connections, sensors, animations, the wake lock and the redraw timer on and off.
 */
package com.ixmelia.raldafen.torque;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.common.ConfigData;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.CountStepListener;
import com.ixmelia.raldafen.torque.common.DataConnectionListener;
import com.ixmelia.raldafen.torque.common.DrawEventListener;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.common.WatchModel;
import com.ixmelia.raldafen.torque.common.WatchModelUtil;
import com.ixmelia.raldafen.torque.common.component.IRaldaFenComponent;
import com.ixmelia.raldafen.torque.common.manager.CompassManager;
import com.ixmelia.raldafen.torque.common.manager.ConnectionManager;
import com.ixmelia.raldafen.torque.common.manager.DigitalWatchFaceUtil;
import com.ixmelia.raldafen.torque.common.manager.PingConnectionManager;
import com.ixmelia.raldafen.torque.common.manager.StepCounterManager;
import com.ixmelia.raldafen.torque.component.BackgroundComponent;
import com.ixmelia.raldafen.torque.component.BackgroundComponentColor;
import com.ixmelia.raldafen.torque.component.BatteryAnalogComponent;
import com.ixmelia.raldafen.torque.component.BatteryAnalogComponentTel;
import com.ixmelia.raldafen.torque.component.BatteryDigitalComponent;
import com.ixmelia.raldafen.torque.component.BatteryDigitalComponentTel;
import com.ixmelia.raldafen.torque.component.HourAnalogComponent;
import com.ixmelia.raldafen.torque.component.HourDigitalComponent;
import com.ixmelia.raldafen.torque.component.MonthDateAndWeekDayDigitalComponent;
import com.ixmelia.raldafen.torque.component.SMSandCallsComponent;
import com.ixmelia.raldafen.torque.component.SecondsAnalogComponent;
import com.ixmelia.raldafen.torque.component.StepsDigitalComponent;
import com.ixmelia.raldafen.torque.component.TextComponent;
import com.ixmelia.raldafen.torque.component.WeatherComponent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DigitalRaldaFenService extends CanvasWatchFaceService {

    private static final String TAG = "DigitalRaldaFenService";

    PowerManager.WakeLock wakeLock;
    /**
     * One second, the plain ticking interval; the update handler aligns each tick to the next
     * whole second.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Frame interval used when the compass sensor or smooth seconds need continuous motion: 1000 /
     * 80 gives about 12.5 redraws a second.
     */
    private static final long INTERACTIVE_UPDATE_FRAME_MS = 80;

    @Override
    public Engine onCreateEngine() {
        // Each engine owns all of its drawing state, so nothing is shared between engines.
        return new Engine();
    }


    /**
     * Reacts to watch face lifecycle callbacks, step-count and draw events from helpers, and Data
     * Layer connection and data events. Every path ends in invalidate, so onDraw always renders
     * the latest state.
     */
    private class Engine extends CanvasWatchFaceService.Engine
            implements DrawEventListener, CountStepListener, DataApi.DataListener, GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener{
        /**
         * Both message ids are 0; they never clash because each goes to its own Handler.
         */
        static final int MSG_UPDATE_TIME = 0;
        static final int MSG_WAKELOCK_TIME = 0;

        /**
         * Current settings, read by onDraw, the update handler, resetColors and resetSensors.
         * onCreate must load it before any of them run.
         */
        ConfigData configData;
        /**
         * Shared clock for all getCurrent* methods. onDraw calls setToNow first, so every getter
         * used in one frame sees the same instant.
         */
        Time mTime;
        boolean immediateShowBattery = false;
        /**
         * Raw bitmaps and their copies scaled to the surface size. onDraw rescales only when the
         * background choice changes or, for the ambient copy, when the size changes.
         */
        Bitmap mBackgroundScaledBitmap;
        Bitmap mBackgroundScaledBitmapAmbient;
        Bitmap mBackgroundBitmap;
        Bitmap mBackgroundBitmapAmbient;
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Rebuilds mTime in the zone named by the broadcast's time-zone extra, then
                // reloads the current time, so hours stay right after a zone change while visible.
                mTime.clear(intent.getStringExtra("time-zone"));
                mTime.setToNow();
            }
        };
        final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                // current level at once. The level extra is stored as it is, or 0 if absent.
                mBattery = intent.getIntExtra("level", 0);
            }
        };
        int mBattery;
        /**
         * On a message it releases the wake lock and posts itself again for 20 seconds later. Once
         * started, it repeats on that period.
         */
        final Handler mWakeLockHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WAKELOCK_TIME:
                        wakeLock.release();
                        mWakeLockHandler.sendEmptyMessageDelayed(MSG_WAKELOCK_TIME, 20000);
                        break;
                }
            }
        };
        /**
         * Built eagerly with this engine as connection and failure callback. connect runs when the
         * face turns visible, and onConnected then adds the data listener and fetches the config.
         */
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(DigitalRaldaFenService.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
        /**
         * One flag guards both receivers, so register and unregister stay paired even when
         * visibility events repeat.
         */
        boolean mRegisteredTimeZoneReceiver = false;

        /**
         * Latest step total. The StepCounterManager callback sets it, and onDraw also polls the
         * manager when one exists.
         */
        float stepCount = 0;
        /**
         * Fonts decoded once per engine from assets and shared by the text components.
         */
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
        Typeface italicTypeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_italic.ttf");
        Typeface italicBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_italic_bold.ttf");
        Bitmap mBatteryLevelIcon;
        Bitmap mBatteryLevelTelIcon;

        IRaldaFenComponent monthDateAndWeekDayDigitalComponent;
        IRaldaFenComponent stepsDigitalComponent;
        IRaldaFenComponent hourDigitalComponent;
        IRaldaFenComponent batteryDigitalComponent;
        IRaldaFenComponent batteryDigitalComponentTel;
        IRaldaFenComponent hourAnalogComponent;
        IRaldaFenComponent batteryAnalogComponent;
        IRaldaFenComponent batteryAnalogComponentTel;
        IRaldaFenComponent smsAndCallsComponent;
        IRaldaFenComponent weatherComponent;
        IRaldaFenComponent secondsAnalogComponent;
        IRaldaFenComponent textComponent;
        DataConnectionListener closeConnectionManager;
        DataConnectionListener pingConnectionManager;
        /**
         * Wraps pingConnectionManager; it connects and disconnects together with visibility.
         */
        ConnectionManager connectionManager;
        /**
         * firstBackgroundLoad forces one background load on the first frame. lastBackgroundLoad
         * remembers the bgImage id last applied, so later frames reload only when the id changes.
         */
        boolean firstBackgroundLoad = true;
        boolean refreshBg = true;
        int lastBackgroundLoad;



        /**
         * Solid backdrop fill; resetColors sets it to configData's background colour while
         * interactive.
         */
        Paint mBackgroundPaint;

        Resources resources = DigitalRaldaFenService.this.getResources();
        /**
         * Loaded lazily on the first draw, then reused.
         */
        Drawable backgroundDrawable = null;
        Drawable backgroundDrawableAmbient = null;

        /**
         * True while the interruption filter is NONE.
         */
        boolean mMute;
        /**
         * Layout model chosen once, on the first frame, from surface width, height and roundness.
         */
        WatchModel watchModel;
        /**
         * Created lazily by resetSensors. compassManager exists only while the compass option is
         * on.
         */
        StepCounterManager stepCounterManager;
        CompassManager compassManager;

        boolean mLowBitAmbient;
        boolean mIsRound;
        int mChinSize;
        Bitmap mRingBitmap;
        Bitmap mRingScaledBitmap;
        /**
         * Weather icons keyed 0 to 17, filled in onCreate in day/night pairs: even keys hold the
         * day image, odd keys the night one.
         */
        Map<Integer, Bitmap> weatherIcons = new HashMap<>();
        /**
         * Background images by bgImage id; onCreate fills only key 0.
         */
        Map<Integer, Bitmap> bgImages = new  HashMap<>();
        BackgroundComponentColor backgroundComponentColor;
        /**
         * Components whose startAnimation runs when the face becomes visible or interactive with
         * animations enabled.
         */
        List<IRaldaFenComponent> animatedComponents = new ArrayList<>();

        /**
         * Handler to update the time in interactive mode, once a second or every frame
         * when the compass sensor or smooth seconds are in use.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        // Redraws first, then reschedules only while visible and interactive. When
                        // hidden or in ambient the chain stops here and onTimeTick takes over.
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            long delayMs;

                            // The continuous-motion modes redraw every 80 ms, whatever the clock
                            // reads.
                            if (configData != null
                                    && (configData.isUseCompassSensor() || configData.isSmoothSeconds())) {
                                delayMs = INTERACTIVE_UPDATE_FRAME_MS;
                            } else {
                                // Otherwise it waits until the next whole second. With timeMs %
                                // 1000 = 300 the delay is 1000 - 300 = 700 ms, which keeps ticks
                                // on the second boundary.
                                delayMs = INTERACTIVE_UPDATE_RATE_MS - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            }

                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;

                }
            }
        };

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // Get round and chin boolean and size.
            mIsRound = insets.isRound();
            // Bottom system inset, 0 when the screen has no chin.
            mChinSize = insets.getSystemWindowInsetBottom();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onCreate");
            }
            // The base engine must be created before the wake lock, style and components are set
            // up below.
            super.onCreate(holder);

            PowerManager powerManager = (PowerManager) DigitalRaldaFenService.this.getSystemService(POWER_SERVICE);
            // Created here but acquired only with a timeout, from onVisibilityChanged and
            // onAmbientModeChanged.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WatchFaceWakelockTag");

            // Starts in the device zone; the time-zone receiver and onVisibilityChanged reset the
            // zone later.
            mTime = new Time();
            // All eighteen icons are decoded up front, so onDraw never decodes bitmaps.
            weatherIcons.put(0, BitmapFactory.decodeResource(resources, R.drawable.weather_clearsky_day_light));
            weatherIcons.put(1, BitmapFactory.decodeResource(resources, R.drawable.weather_clearsky_night_light));
            weatherIcons.put(2, BitmapFactory.decodeResource(resources, R.drawable.weather_fewclouds_day_light));
            weatherIcons.put(3, BitmapFactory.decodeResource(resources, R.drawable.weather_fewclouds_night_light));
            weatherIcons.put(4, BitmapFactory.decodeResource(resources, R.drawable.weather_scatteredclouds_day_light));
            weatherIcons.put(5, BitmapFactory.decodeResource(resources, R.drawable.weather_scatteredclouds_night_light));
            weatherIcons.put(6, BitmapFactory.decodeResource(resources, R.drawable.weather_brokenclouds_day_light));
            weatherIcons.put(7, BitmapFactory.decodeResource(resources, R.drawable.weather_brokenclouds_night_light));
            weatherIcons.put(8, BitmapFactory.decodeResource(resources, R.drawable.weather_showerrain_day_light));
            weatherIcons.put(9, BitmapFactory.decodeResource(resources, R.drawable.weather_showerrain_night_light));
            weatherIcons.put(10, BitmapFactory.decodeResource(resources, R.drawable.weather_rain_day_light));
            weatherIcons.put(11, BitmapFactory.decodeResource(resources, R.drawable.weather_rain_night_light));
            weatherIcons.put(12, BitmapFactory.decodeResource(resources, R.drawable.weather_thunderstorm_day_light));
            weatherIcons.put(13, BitmapFactory.decodeResource(resources, R.drawable.weather_thunderstorm_night_light));
            weatherIcons.put(14, BitmapFactory.decodeResource(resources, R.drawable.weather_snow_day_light));
            weatherIcons.put(15, BitmapFactory.decodeResource(resources, R.drawable.weather_snow_night_light));
            weatherIcons.put(16, BitmapFactory.decodeResource(resources, R.drawable.weather_mist_day_light));
            weatherIcons.put(17, BitmapFactory.decodeResource(resources, R.drawable.weather_mist_night_light));

            // Only id 0 is registered, so every bgImage lookup goes to this one map.
            bgImages.put(0, BitmapFactory.decodeResource(resources, R.drawable.bg));

            // Must run before the first onDraw, which asks WatchModelUtil for the layout model.
            WatchModelUtil.init(DigitalRaldaFenService.this);
            // Uses short peek cards and shows the background only behind interruptive cards. The
            // system clock is hidden because the face draws its own time.
            setWatchFaceStyle(new WatchFaceStyle.Builder(DigitalRaldaFenService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .build()
            );

            Drawable ringDrawable = resources.getDrawable(R.drawable.numbers_over);
            // The cast requires the ring resource to be a bitmap drawable; onDraw scales it to the
            // surface.
            mRingBitmap = ((BitmapDrawable)ringDrawable).getBitmap();

            // Colours for this paint and for every component are applied later by resetColors, not
            // here.
            mBackgroundPaint = new Paint();
            monthDateAndWeekDayDigitalComponent = new MonthDateAndWeekDayDigitalComponent(lightTypeface, boldTypeface, true);
            batteryAnalogComponent = new BatteryAnalogComponent(this);
            batteryAnalogComponentTel = new BatteryAnalogComponentTel(this);
            batteryDigitalComponent = new BatteryDigitalComponent(boldTypeface, false, mBatteryLevelIcon);
            batteryDigitalComponentTel = new BatteryDigitalComponentTel(boldTypeface, false, mBatteryLevelTelIcon);
            hourDigitalComponent = new HourDigitalComponent(italicBoldTypeface, italicTypeface, true);
            textComponent = new TextComponent(lightTypeface, false);
            pingConnectionManager = new PingConnectionManager(DigitalRaldaFenService.this);
            connectionManager = new ConnectionManager(DigitalRaldaFenService.this, pingConnectionManager);
            // Settings are loaded before the two components below that take configData in their
            // constructors.
            configData = PreferencesUtil.getConfigData(DigitalRaldaFenService.this);
            stepsDigitalComponent = new StepsDigitalComponent(lightTypeface, false);
            smsAndCallsComponent = new SMSandCallsComponent(configData, boldTypeface, false);
            weatherComponent = new WeatherComponent(configData, boldTypeface, weatherIcons, false);
            backgroundComponentColor = new BackgroundComponentColor();
            hourAnalogComponent = new HourAnalogComponent(this, true);
            secondsAnalogComponent = new SecondsAnalogComponent(false);
            // Only these three analog components take part in startAnimations.
            animatedComponents.add(hourAnalogComponent);
            animatedComponents.add(batteryAnalogComponentTel);
            animatedComponents.add(batteryAnalogComponent);

        }

        @Override
        public void onDestroy() {
            // Drops the pending tick so the handler no longer invalidates this engine after it is
            // destroyed.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            connectionManager.disconnect();
            if (wakeLock!=null) {
                wakeLock = null;
            }
            super.onDestroy();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // False when the property is absent.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
            Log.d(TAG, "onPropertiesChanged: low-bit ambient = " + mLowBitAmbient);
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTimeTick: ambient = " + isInAmbientMode());
            }
            // In ambient mode the handler timer is stopped, so this system tick, at least once a
            // minute, is what redraws the face.
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            Log.d(TAG, "onAmbientModeChanged: " + inAmbientMode);
            // Only leaving ambient keeps the screen lit for the configured screen time (the
            // acquire timeout, in milliseconds) and restarts animations.
            if (!inAmbientMode){
                wakeLock.acquire(configData.getScreenTime());
                if (configData.isUseAnimation()) {
                    startAnimations();
                }
            }
            // The palette must change before invalidate so the next frame uses the matching
            // colours. updateTimer then starts or stops the tick chain to suit the new mode.
            resetColors(configData);
            invalidate();
            updateTimer();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Log.d(TAG, "onVisibilityChanged: " + visible);
            if (visible) {
                // Receivers are off while hidden, so a zone change could have been missed. They
                // are registered again, and mTime is reset to the default zone before setToNow
                // reloads the time.
                registerReceiver();
                // Connecting triggers onConnected, which adds the data listener and pulls the
                // stored config.
                mGoogleApiClient.connect();
                connectionManager.connect();
                mTime.clear(TimeZone.getDefault().getID());
                wakeLock.acquire(configData.getScreenTime());
                mTime.setToNow();
                if (configData.isUseAnimation()) {
                    // Animations restart on each appearance only when configData enables them.
                    startAnimations();
                }
            } else {
                // Hidden: broadcasts, Data Layer updates, the helper connection and sensors all
                // stop. The data listener is removed while the client it was added through is
                // still connected.
                unregisterReceiver();
                Wearable.DataApi.removeListener(mGoogleApiClient, Engine.this);
                mGoogleApiClient.disconnect();
                connectionManager.disconnect();
                disconnectSensors();
            }

            // The timer runs only while visible and interactive, so it is rechecked after every
            // visibility change.
            updateTimer();
        }

        private void startAnimations() {
            // Each registered component starts its own animation; nothing here waits for it to
            // finish.
            for (IRaldaFenComponent animatedComponent : animatedComponents) {
                animatedComponent.startAnimation();
            }
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            // Mute means INTERRUPTION_FILTER_NONE only. A redraw happens only when the state
            // actually flips.
            boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);
            if (mMute != inMuteMode) {
                mMute = inMuteMode;
                invalidate();
            }
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // Refreshes mTime once so all the getters below agree on one instant.
            mTime.setToNow();
            float seconds;
            // Smooth mode adds the millisecond fraction. With mTime.second 12 and now % 1000 =
            // 345, seconds is 12.345, so the seconds hand moves between whole seconds; otherwise
            // it jumps once per second.
            if (configData.isSmoothSeconds()) {
                long now = System.currentTimeMillis();
                // mTime is set from the same now, so the whole second and its fraction come from
                // one reading.
                mTime.set(now);
                int ms = (int)(now % 1000);
                float milliseconds = (ms)/1000f;
                seconds = (mTime.second) + milliseconds;
            } else {
                seconds = getCurrentSeconds();
            }

            int width = bounds.width();
            int height = bounds.height();
            if (stepCounterManager!=null) {
                stepCount = stepCounterManager.getStepCount();
            }
            int centerX = width / 2;
            int centerY = height / 2;
            // Size correction shared by all components, measured against a 320-pixel height. A
            // 280-pixel surface gives 40, a 320-pixel one gives 0, and a taller one a negative
            // value.
            int scaleSize = 320 - height;
            // Cached after the first frame, so later size or inset changes do not rebuild it.
            if (watchModel == null) {
                watchModel = WatchModelUtil.getWatchModel(width, height, mIsRound);
            }

            // The first frame always loads. After that a load happens only when bgImage differs
            // from lastBackgroundLoad. The first frame does not update that field, so it is still
            // 0, and the second frame reloads if the stored id is not 0.
            if (firstBackgroundLoad) {
                refreshBg = true;
                firstBackgroundLoad = false;
            } else if (lastBackgroundLoad != configData.getBgImage()) {
                refreshBg = true;
                lastBackgroundLoad = configData.getBgImage();
            } else {
                refreshBg = false;
            }
            if (refreshBg){
                // The scaled copy below is made only on refresh frames, so it keeps the size of
                // the frame that loaded it.
                mBackgroundBitmap = bgImages.get(configData.getBgImage());
            }

            if (backgroundDrawableAmbient ==null){
                backgroundDrawableAmbient = resources.getDrawable(R.drawable.bg_dim);
            }
            mBackgroundBitmapAmbient = ((BitmapDrawable)backgroundDrawableAmbient).getBitmap();
            // Both modes rescale the chosen background on refresh frames. Ambient mode also keeps
            // a scaled dim bitmap, rebuilt only when it is missing or the surface size changed.
            if (!isInAmbientMode()) {
                if (refreshBg) {
                    mBackgroundScaledBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, width, height, true);
                }
            } else {
                if (refreshBg) {
                    mBackgroundScaledBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap, width, height, true);
                }
                if (mBackgroundScaledBitmapAmbient == null
                        || mBackgroundScaledBitmapAmbient.getWidth() != width
                        || mBackgroundScaledBitmapAmbient.getHeight() != height) {
                    mBackgroundScaledBitmapAmbient = Bitmap.createScaledBitmap(mBackgroundBitmapAmbient, width, height, true);
                }
            }

            // Draw the background.
            if (!isInAmbientMode()) {
                // The solid fill is drawn only while interactive; ambient frames show only what is
                // painted below.
                canvas.drawRect(0, 0, bounds.width(), bounds.height(), mBackgroundPaint);
            }
            // The analog battery gauges are drawn before the background bitmap, so that bitmap is
            // painted over them. The watch level comes from the broadcast and the phone level from
            // configData.
            batteryAnalogComponent.setScaleSize(scaleSize);
            batteryAnalogComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel,mBattery, width, height);
            batteryAnalogComponentTel.setScaleSize(scaleSize);
            batteryAnalogComponentTel.drawComponent(canvas, centerX, centerY, isInAmbientMode(),watchModel, configData.getBatteryLevel(), width, height);

            // Receives the mode flag together with both the normal and the ambient scaled bitmaps.
            BackgroundComponent.drawInCanvas(canvas,isInAmbientMode(),mBackgroundScaledBitmap, mBackgroundScaledBitmapAmbient, 0,0);

            // The ring is rescaled only when it is missing or the surface size changed.
            if (mRingScaledBitmap == null
                    || mRingScaledBitmap.getWidth() != width
                    || mRingScaledBitmap.getHeight() != height) {
                mRingScaledBitmap = Bitmap.createScaledBitmap(mRingBitmap, width, height, true);
            }

            // The ring overlay is drawn only while interactive.
            if (!isInAmbientMode()){
                backgroundComponentColor.drawInCanvas(canvas,isInAmbientMode(),mRingScaledBitmap, mRingScaledBitmap, 0,0);
            }

            // Full weekday and month names in the default locale, upper-cased (a weekday shows as,
            // say, MONDAY). They come from Calendar, not from mTime.
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
            Calendar calendar = Calendar.getInstance();
            String weekDayText = dayFormat.format(calendar.getTime());
            weekDayText = weekDayText.toUpperCase();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
            String monthName = monthFormat.format(cal.getTime()).toUpperCase();

            // The remaining components are drawn in this order, each over the ones before. Each
            // gets scaleSize just before its own draw.
            stepsDigitalComponent.setScaleSize(scaleSize);
            stepsDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel, stepCount);
            smsAndCallsComponent.setScaleSize(scaleSize);
            smsAndCallsComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel);
            weatherComponent.setScaleSize(scaleSize);
            weatherComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel);
            monthDateAndWeekDayDigitalComponent.setScaleSize(scaleSize);
            monthDateAndWeekDayDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel,
                    getCurrentMonthDayAsString(), weekDayText, monthName, String.valueOf(getCurrentYear()));
            hourDigitalComponent.setScaleSize(scaleSize);
            // Hours come from Calendar, formatted by the 12/24-hour setting. Minutes and seconds
            // are mTime's whole values, even in smooth mode.
            hourDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel,
                    getFormattedCurrentHours(), getCurrentMinutes(), getCurrentSeconds(), getHourFormat());
            batteryDigitalComponent.setScaleSize(scaleSize);
            batteryDigitalComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel,mBattery);
            batteryDigitalComponentTel.setScaleSize(scaleSize);
            batteryDigitalComponentTel.drawComponent(canvas, centerX, centerY, isInAmbientMode(),watchModel, configData.getBatteryLevel());
            hourAnalogComponent.setScaleSize(scaleSize);
            // The analog hand gets mTime's raw hour, 0 to 23, not the 12-hour value.
            hourAnalogComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel,getCurrentHours(), getCurrentMinutes());
            secondsAnalogComponent.setScaleSize(scaleSize);
            // Only this component receives the fractional seconds computed above.
            secondsAnalogComponent.drawComponent(canvas, centerX, centerY, isInAmbientMode(), watchModel,seconds);


        }

        private void registerReceiver() {
            // Both receivers are registered together under one flag, so repeated visibility events
            // never register twice.
            if (!mRegisteredTimeZoneReceiver) {
                mRegisteredTimeZoneReceiver = true;
                IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
                DigitalRaldaFenService.this.registerReceiver(mTimeZoneReceiver, filter);
                IntentFilter batfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                DigitalRaldaFenService.this.registerReceiver(mBatInfoReceiver, batfilter);
            }
        }

        private void unregisterReceiver() {
            // Unregistering only when registered avoids the IllegalArgumentException Android
            // throws for a receiver that is not registered.
            if (mRegisteredTimeZoneReceiver) {
                mRegisteredTimeZoneReceiver = false;
                DigitalRaldaFenService.this.unregisterReceiver(mTimeZoneReceiver);
                DigitalRaldaFenService.this.unregisterReceiver(mBatInfoReceiver);
            }
        }



        /**
         * Starts the {@link #mUpdateTimeHandler} timer if it should be running and isn't currently
         * or stops it if it shouldn't be running but currently is.
         */
        private void updateTimer() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "updateTimer");
            }
            // Clearing pending ticks first keeps at most one message chain alive, even when this
            // is called repeatedly.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Returns whether the {@link #mUpdateTimeHandler} timer should be running. The timer should
         * only run when we're visible and in interactive mode.
         */
        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }


        public int getCurrentHours(){
            // Each getter reads mTime as last refreshed by onDraw or the zone receiver; hour runs
            // 0 to 23.
            return mTime.hour;
        }
        public int getCurrentMinutes(){
            return mTime.minute;
        }
        public int getCurrentSeconds(){
            return mTime.second;
        }

        public int getCurrentDay(){
            // Time.weekDay runs 0 to 6, with 0 for Sunday.
            return mTime.weekDay;
        }

        public int getCurrentMonthDay() {
           return mTime.monthDay;
        }

        public String getCurrentMonthDayAsString() {
            int day = mTime.monthDay;
            // Pads to two digits: 5 becomes "05", and 12 stays "12".
            return day < 10 ? "0" + day : String.valueOf(day);
        }

        private int getFormattedCurrentHours(){
            int hour;
            String hourText;
            SimpleDateFormat hourFormat;
            // Reads a fresh Calendar rather than mTime. Pattern hh gives 01 to 12, so 13:xx parses
            // to 1 and 00:xx to 12; HH gives 00 to 23, parsed to 0 to 23.
            Calendar calendar = Calendar.getInstance();
            if (!configData.isUse24hFormat()){
                hourFormat = new SimpleDateFormat("hh");
                hourText = hourFormat.format(calendar.getTime());
                hour = Integer.valueOf(hourText);

            } else {
                hourFormat = new SimpleDateFormat("HH");
                hourText = hourFormat.format(calendar.getTime());
                hour = Integer.valueOf(hourText);
            }
            return hour;
        }

        private String getHourFormat(){
            // Empty string in 24-hour mode. Otherwise "AM" when Calendar.AM_PM is 0 and "PM" when
            // it is 1.
            String format ="";
            if (!configData.isUse24hFormat()) {
            int am_pm;
            Calendar calendar = Calendar.getInstance();
            am_pm = calendar.get(Calendar.AM_PM);
            format = am_pm==0 ? "AM":"PM";
            }
            return format;
        }

        private void resetColors(ConfigData configData){

            // Interactive mode uses configData's background colour for the backdrop and its text
            // colour for the accents, with white text elsewhere. Ambient mode makes the date and
            // digital hours gray and everything else white. It leaves the backdrop paint
            // unchanged, since onDraw draws no rect in ambient.
            if (!isInAmbientMode()) {
                mBackgroundPaint.setColor(configData.getBackgroundColor());
                textComponent.setColor(Color.WHITE);
                monthDateAndWeekDayDigitalComponent.setColor(Color.WHITE);
                batteryDigitalComponent.setColor(Color.WHITE);
                batteryDigitalComponentTel.setColor(Color.WHITE);
                hourDigitalComponent.setColor(Color.WHITE, configData.getTextColor());
                hourAnalogComponent.setColor(configData.getTextColor());
                smsAndCallsComponent.setColor(Color.WHITE);
                weatherComponent.setColor(Color.WHITE);
                backgroundComponentColor.setColor(configData.getTextColor());
                batteryAnalogComponent.setColor(configData.getTextColor());
                batteryAnalogComponentTel.setColor(configData.getTextColor());
                secondsAnalogComponent.setColor(configData.getTextColor());

            } else {
                textComponent.setColor(Color.WHITE);
                monthDateAndWeekDayDigitalComponent.setColor(Color.GRAY);
                batteryDigitalComponent.setColor(Color.WHITE);
                batteryDigitalComponentTel.setColor(Color.WHITE);
                hourDigitalComponent.setColor(Color.GRAY,Color.GRAY);
                hourAnalogComponent.setColor(Color.WHITE,Color.WHITE);
                smsAndCallsComponent.setColor(Color.WHITE);
                weatherComponent.setColor(Color.WHITE);
                backgroundComponentColor.setColor(Color.WHITE);
                batteryAnalogComponent.setColor(Color.WHITE);
                batteryAnalogComponentTel.setColor(Color.WHITE);
                secondsAnalogComponent.setColor(Color.WHITE);
            }
        }

        public int getCurrentMonth(){
            return mTime.month;
        } //Integer. The number of months since January, in the range 0-11.

        public int getCurrentYear(){
            // Full year as held by Time, turned into text for the date component.
            return mTime.year;
        }





        @Override
        public void draw(boolean b) {
            // DrawEventListener callback: stores the flag and asks for a redraw.
            immediateShowBattery = b;
            invalidate();
        }

        @Override
        public void storeStepCounts(float stepCounts) {
            // Step callback: stores the total and redraws, so new steps show without waiting for
            // the next tick.
            stepCount = stepCounts;
            invalidate();
        }

        private void updateConfigDataItemAndUiOnStartup(final String configPath) {
            // Fetches the config DataMap at configPath. The callback fills in defaults, writes the
            // completed map back as a DataItem, then applies it to configData.
            DigitalWatchFaceUtil.fetchConfigDataMap(mGoogleApiClient,
                    new DigitalWatchFaceUtil.FetchConfigDataMapCallback() {
                        @Override
                        public void onConfigDataMapFetched(DataMap startupConfig) {
                            // Defaults go in before the write, so the stored DataItem always holds
                            // every key listed in setDefaultValuesForMissingConfigKeys.
                            setDefaultValuesForMissingConfigKeys(startupConfig);
                            DigitalWatchFaceUtil.putConfigDataItem(mGoogleApiClient, startupConfig, configPath);
                            updateUiForConfigDataMap(startupConfig);
                        }
                    }, configPath
            );

        }

        private void setDefaultValuesForMissingConfigKeys(DataMap config) {
            // Each key is filled only when absent, so values already sent from the phone survive.
            // Weather temperature has no default, so it is applied only when present.
            addIntKeyIfMissing(config, Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE);
            addIntKeyIfMissing(config, Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE);
            addIntKeyIfMissing(config, Constants.KEY_PHONE_BATTERY_LEVEL, 0);
            addIntKeyIfMissing(config, Constants.KEY_SCREEN_TIME, Constants.DEFAULT_SCREEN_TIME);
            addStringKeyIfMissing(config, Constants.KEY_COMPONENT_PLACEHOLDER_1, Constants.KEY_PLACEHOLDER_VALUE_1);
            addStringKeyIfMissing(config, Constants.KEY_COMPONENT_PLACEHOLDER_2, Constants.KEY_PLACEHOLDER_VALUE_2);
            addStringKeyIfMissing(config, Constants.KEY_COMPONENT_PLACEHOLDER_3, Constants.KEY_PLACEHOLDER_VALUE_3);
            addStringKeyIfMissing(config, Constants.KEY_WEATHER_UNIT, "C");
            addIntKeyIfMissing(config, Constants.KEY_WEATHER_ICON, 0);
            addBooleanKeyIfMissing(config, Constants.KEY_USE_24H_FORMAT, false);
            addBooleanKeyIfMissing(config, Constants.KEY_USE_COMPASS_SENSOR, false);
            addBooleanKeyIfMissing(config, Constants.KEY_SMOOTH_SECOND, false);
            addBooleanKeyIfMissing(config, Constants.KEY_FULL_AMBIENT, false);
            addIntKeyIfMissing(config, Constants.KEY_BG, Constants.DEFAULT_BG);
            addIntKeyIfMissing(config, Constants.KEY_MISSED_CALLS, 0);
            addIntKeyIfMissing(config, Constants.KEY_UNREAD_SMS, 0);
            addBooleanKeyIfMissing(config, Constants.KEY_USE_ANIMATION, true);
        }

        /**
         * Adds the key only when it is absent, so values already present are never overwritten.
         */
        private void addIntKeyIfMissing(DataMap config, String key, int value) {
            if (!config.containsKey(key)) {
                config.putInt(key, value);
            }
        }

        private void addBooleanKeyIfMissing(DataMap config, String key, boolean value) {
            // Same keep-existing rule for boolean keys.
            if (!config.containsKey(key)) {
                config.putBoolean(key, value);
            }
        }

        private void addStringKeyIfMissing(DataMap config, String key, String value) {
            // Same keep-existing rule for string keys.
            if (!config.containsKey(key)) {
                config.putString(key, value);
            }
        }

        private void updateUiForConfigDataMap(final DataMap config) {
            // Copies each recognised key into configData and ignores keys that match no constant.
            // Because every check runs for every key, a key matched twice would be applied twice.
            for (String configKey : config.keySet()) {
                if (!config.containsKey(configKey)) {
                    continue;
                }
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Found watch face config key: " + configKey);
                }
                if (Constants.KEY_COMPONENT_PLACEHOLDER_1.equals(configKey)){
                    String placeHolderType1 = config.getString(configKey);
                    configData.setPlaceHolderType1(placeHolderType1);
                }
                if (Constants.KEY_COMPONENT_PLACEHOLDER_2.equals(configKey)){
                    String placeHolderType2 = config.getString(configKey);
                    configData.setPlaceHolderType2(placeHolderType2);
                }
                if (Constants.KEY_COMPONENT_PLACEHOLDER_3.equals(configKey)){
                    String placeHolderType3 = config.getString(configKey);
                    configData.setPlaceHolderType3(placeHolderType3);
                }
                if (Constants.KEY_WEATHER_TEMP.equals(configKey)) {
                    // Temperature is read as a float, unlike the int, boolean and string keys
                    // around it.
                    float weatherTemp = config.getFloat(configKey);
                    configData.setWeatherTemp(weatherTemp);
                }
                if (Constants.KEY_WEATHER_UNIT.equals(configKey)) {
                    String weatherUnit = config.getString(configKey);
                    configData.setWeatherUnit(weatherUnit);
                }
                if (Constants.KEY_WEATHER_ICON.equals(configKey)) {
                    int weatherIcon = config.getInt(configKey);
                    configData.setWeatherIcon(weatherIcon);
                }
                if (Constants.KEY_USE_24H_FORMAT.equals(configKey)) {
                    boolean use24format = config.getBoolean(configKey);
                    configData.setUse24hFormat(use24format);
                }
                if (Constants.KEY_BG_COLOR.equals(configKey)) {
                    int bgColor = config.getInt(configKey);
                    configData.setBackgroundColor(bgColor);
                }
                if (Constants.KEY_TEXT_COLOR.equals(configKey)) {
                    int textColor = config.getInt(configKey);
                    configData.setTextColor(textColor);
                }
                if (Constants.KEY_PHONE_BATTERY_LEVEL.equals(configKey)) {
                    int batteryLevel = config.getInt(configKey);
                    configData.setBatteryLevel(batteryLevel);
                }
                if (Constants.KEY_USE_COMPASS_SENSOR.equals(configKey)) {
                    boolean useCompassSensor = config.getBoolean(configKey);
                    configData.setUseCompassSensor(useCompassSensor);
                }
                if (Constants.KEY_SCREEN_TIME.equals(configKey)) {
                    int screenTime = config.getInt(configKey);
                    configData.setScreenTime(screenTime);
                }
                if (Constants.KEY_SMOOTH_SECOND.equals(configKey)) {
                    boolean smoothSeconds = config.getBoolean(configKey);
                    configData.setSmoothSeconds(smoothSeconds);
                }
                if (Constants.KEY_FULL_AMBIENT.equals(configKey)) {
                    boolean fullAmbient = config.getBoolean(configKey);
                    configData.setFullAmbient(fullAmbient);
                }
                if (Constants.KEY_USE_ANIMATION.equals(configKey)) {
                    boolean useAnimation = config.getBoolean(configKey);
                    configData.setUseAnimation(useAnimation);
                }
                if (Constants.KEY_BG.equals(configKey)) {
                    int backgroundImage = config.getInt(configKey);
                    configData.setBgImage(backgroundImage);
                }
                if (Constants.KEY_MISSED_CALLS.equals(configKey)) {
                    int missedCalls = config.getInt(configKey);
                    configData.setMissedCalls(missedCalls);
                }
                if (Constants.KEY_UNREAD_SMS.equals(configKey)) {
                    int unreadSMS = config.getInt(configKey);
                    configData.setUnreadSMS(unreadSMS);

                }
            }
            // updateUiForKey always returns true, so every applied config triggers a redraw.
            if (updateUiForKey(configData)) {
                invalidate();
            }

            // Stored so the next onCreate starts from the latest synced settings instead of
            // waiting for the Data Layer.
            PreferencesUtil.storeConfigData(DigitalRaldaFenService.this, configData);
        }

        private boolean updateUiForKey(ConfigData configData) {
            // Sensors first, then colours; both read the configData that was just updated.
            resetSensors(configData);
            resetColors(configData);

            return true;
        }

        private void resetSensors(ConfigData configData) {
            // The step counter is always connected and created on first use. Calling onConnect on
            // an existing manager brings it back after disconnectSensors.
            if (stepCounterManager == null){
                stepCounterManager = new StepCounterManager(DigitalRaldaFenService.this, this);
                stepCounterManager.onConnect();
            } else {
                stepCounterManager.onConnect();
            }
            // The compass exists only while enabled. Turning it off disconnects it and drops the
            // reference, so turning it on again builds a new manager.
            if (configData.isUseCompassSensor()) {
                if (compassManager == null) {
                    compassManager = new CompassManager(DigitalRaldaFenService.this);
                    compassManager.onConnect();
                } else {
                    compassManager.onConnect();
                }
            } else if (compassManager !=null) {
                compassManager.onDisconnect();
                compassManager = null;
            }
        }

        private void disconnectSensors() {
            // Disconnects without dropping references, so resetSensors reuses the step counter on
            // the next config apply.
            if (stepCounterManager !=null){
                stepCounterManager.onDisconnect();
            }
            if (compassManager!=null){
                compassManager.onDisconnect();
            }
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnected: " + connectionHint);
            }
            // The listener is added once connected. The stored config is then pulled so settings
            // changed while disconnected take effect.
            Wearable.DataApi.addListener(mGoogleApiClient, Engine.this);
            updateConfigDataItemAndUiOnStartup(Constants.PATH_CONFIG_DATA);
        }

        @Override
        public void onConnectionSuspended(int cause) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionSuspended: " + cause);
            }
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            // The finally block closes the buffer even if applying a config throws.
            try {
            for (DataEvent dataEvent : dataEvents) {
                // Deletions are skipped; only changed items at the config path are applied.
                if (dataEvent.getType() != DataEvent.TYPE_CHANGED) {
                    continue;
                }

                DataItem dataItem = dataEvent.getDataItem();
                if (!dataItem.getUri().getPath().equals(Constants.PATH_CONFIG_DATA)) {
                    continue;
                }

                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                DataMap config = dataMapItem.getDataMap();
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Config DataItem updated:" + config);
                }
                updateUiForConfigDataMap(config);
            }
             } finally {
                dataEvents.close();
            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // Failures are only logged; nothing here retries the connection.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionFailed: " + result);
            }
        }


    }


}
