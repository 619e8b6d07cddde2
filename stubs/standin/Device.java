/*
 * Stand-in for the device around the programs, which the Android host here (Robolectric) only
 * partly plays: its clock set to now (the host's starts in 1970), its location at a place of the
 * web stand-in's data, a few calls and messages in the call log and SMS inbox (DeviceProvider),
 * its battery, and services that the app starts run as the system runs them.
 */
package standin;

import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Telephony;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    private final Application app;
    private final Map<String, Service> services = new HashMap<>();
    private int startId;

    public Device(Application app) {
        this.app = app;
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Robolectric.setupContentProvider(DeviceProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, Telephony.Sms.CONTENT_URI.getAuthority());
    }

    /** Puts the device at a place: its network location, fixed now. */
    public void setLocation(WebStandIn.Place place) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    public void addCall(String number, int type, boolean isNew) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.NEW, isNew ? 1 : 0);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    public void addSms(String address, String body, boolean read) {
        ContentValues sms = new ContentValues();
        sms.put(Telephony.Sms.ADDRESS, address);
        sms.put(Telephony.Sms.BODY, body);
        sms.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        sms.put(Telephony.Sms.READ, read ? 1 : 0);
        sms.put(Telephony.Sms.DATE, System.currentTimeMillis());
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, sms);
    }

    /** The sticky battery broadcast, as the system keeps it. */
    public void setBattery(int percent) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Lets the programs run for steps of 100 ms: the main looper, their own threads and the services they start. */
    public void run(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Runs the services started since the last call: each is created once, then given every start command. */
    private void runStartedServices() throws ReflectiveOperationException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, ++startId);
        }
    }
}
