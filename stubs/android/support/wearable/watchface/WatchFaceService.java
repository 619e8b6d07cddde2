/*
 * Stand-in for the Wear OS watch face host (android.support.wearable.watchface, the wearable
 * support library, which no registry here serves). On a watch the system binds the face and
 * drives its engine; here the service creates its engine when it is created, and the host (a run
 * or a test) drives it through the engine's callbacks. What the engine is told (visible, ambient)
 * is what isVisible and isInAmbientMode answer.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class WatchFaceService extends Service {

    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final int INTERRUPTION_FILTER_NONE = 3;

    private Engine engine;

    public abstract Engine onCreateEngine();

    /** The engine the host drives. */
    public Engine getEngine() {
        return engine;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        engine = onCreateEngine();
        engine.onCreate(null);
        engine.onPropertiesChanged(new Bundle());
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
    }

    @Override
    public void onDestroy() {
        engine.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The watch is a device of its own: its preferences are apart from the phone app's. */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return super.getSharedPreferences("watch_" + name, mode);
    }

    public class Engine {
        private boolean visible;
        private boolean ambient;

        public void onCreate(SurfaceHolder holder) {
        }

        public void onDestroy() {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void invalidate() {
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }
    }
}
