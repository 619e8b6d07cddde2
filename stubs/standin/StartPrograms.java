/*
 * The start command: runs the phone app and the watch face as their hosts would, under
 * Robolectric with the stand-ins (the Wear host, the data layer, the web servers, the device). It
 * launches MainActivity, runs the services it starts, creates the watch face on a 280x280 screen
 * and makes it visible, so that the ping, the phone's answer and the config travel through the
 * data-layer stand-in. It saves what each shows under target/screens/ and prints the paths and
 * the config the watch face holds. It asserts nothing and is no test.
 */
package standin;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;

import com.ixmelia.raldafen.torque.DigitalRaldaFenService;
import com.ixmelia.raldafen.torque.MainActivity;
import com.ixmelia.raldafen.torque.R;
import com.ixmelia.raldafen.torque.common.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class StartPrograms {

    private static final File SCREENS = new File("target/screens");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartPrograms.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        WebStandIn web = WebStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Device device = new Device(app);
        WebStandIn.Place place = web.getPlaces().get(2);
        device.setLocation(place);
        device.addCall("+34 600 000 001", CallLog.Calls.MISSED_TYPE, true);
        device.addCall("+34 600 000 002", CallLog.Calls.MISSED_TYPE, true);
        device.addCall("+34 600 000 003", CallLog.Calls.INCOMING_TYPE, false);
        device.addSms("+34 600 000 004", "See you at eight", false);
        device.addSms("+34 600 000 005", "Running late", false);
        device.addSms("+34 600 000 006", "Thanks!", true);
        device.setBattery(76);
        System.out.println("Device at " + place.name + "; web stand-in on " + System.getProperty("http.proxyPort"));

        MainActivity phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        device.run(30);

        DigitalRaldaFenService watch = Robolectric.setupService(DigitalRaldaFenService.class);
        CanvasWatchFaceService.Engine engine = (CanvasWatchFaceService.Engine) watch.getEngine();
        engine.onVisibilityChanged(true);
        device.run(40);

        SCREENS.mkdirs();
        save(draw(phone.getWindow().getDecorView()), "settings.png");
        ((ViewPager) phone.findViewById(R.id.pager)).setCurrentItem(1);
        device.run(30);
        save(draw(phone.getWindow().getDecorView()), "catalogue.png");

        save(engine.getScreen(), "watch-interactive.png");
        engine.onAmbientModeChanged(true);
        device.run(2);
        save(engine.getScreen(), "watch-ambient.png");

        System.out.println("Web requests: " + web.getRequests());
        System.out.println("Watch face config: " + PreferencesUtil.getConfigData(watch));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File(SCREENS, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}
