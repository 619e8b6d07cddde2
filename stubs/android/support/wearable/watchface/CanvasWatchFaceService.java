/*
 * Stand-in for the Wear OS CanvasWatchFaceService (see WatchFaceService): invalidate() asks for a
 * frame, which the host draws through onDraw on the main looper onto the screen bitmap it holds,
 * a 280x280 square watch screen.
 */
package android.support.wearable.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public static final int SCREEN_SIZE = 280;

    public class Engine extends WatchFaceService.Engine {
        private final Bitmap screen = Bitmap.createBitmap(SCREEN_SIZE, SCREEN_SIZE, Bitmap.Config.ARGB_8888);
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean framePending;

        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                framePending = false;
                screen.eraseColor(Color.BLACK);
                onDraw(new Canvas(screen), new Rect(0, 0, SCREEN_SIZE, SCREEN_SIZE));
            }
        };

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        @Override
        public void invalidate() {
            if (!framePending) {
                framePending = true;
                handler.post(drawFrame);
            }
        }

        /** The screen as the last frame left it. */
        public Bitmap getScreen() {
            return screen;
        }
    }
}
