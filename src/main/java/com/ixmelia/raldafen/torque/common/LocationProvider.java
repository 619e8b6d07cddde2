/*
 * Gives a low-power, coarse location at most an hour old. The constructor picks the best enabled
 * provider and seeds the cache with its last known fix. getCurrentLocation returns the cache and
 * asks for one fresh fix when the cache is stale. onLocationChanged stores each fix, notifies the
 * listeners and stops updates. A broadcast with LOCATION_RECEIVER_ACTION also asks for one fix.
 * The receiver is registered in the constructor, and stopProvider unregisters it.
 */
package com.ixmelia.raldafen.torque.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationProvider implements LocationListener {

    /**
     * The value is "LocationProvider.LOCATION_ACTION". Any such broadcast asks for a fix whatever
     * the age of the cache.
     */
    public static String LOCATION_RECEIVER_ACTION = LocationProvider.class.getSimpleName() + ".LOCATION_ACTION";

    private static String TAG = LocationProvider.class.getSimpleName();
    /**
     * 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static long TIME_OUT = 3600000;//1 hour

    /**
     * Listeners are only ever added, never removed, and each one is called once per fix.
     */
    private List<LocationProviderListener> updateListeners = new ArrayList<>();

    private final Context mContext;

    private LocationManager locManager = null;
    private String provider;

    private Criteria searchProviderCriteria = new Criteria();

    /**
     * Null when there is no provider or the provider has no earlier fix.
     */
    private Location mLastLocation;

    public LocationProvider(final Context context) {
        this.mContext = context;
        this.locManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);


        searchProviderCriteria.setPowerRequirement(Criteria.POWER_LOW);
        searchProviderCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
        searchProviderCriteria.setCostAllowed(false);
        // With enabledOnly set to true, only a currently enabled provider is chosen; none matching
        // gives null, and then no location is asked for.
        provider = locManager.getBestProvider(searchProviderCriteria, true);
        mLastLocation = provider == null ? null : locManager.getLastKnownLocation(provider);

        context.registerReceiver(receiveLocationUpdate, new IntentFilter(LOCATION_RECEIVER_ACTION));
    }

    @Override
    public void onLocationChanged(final Location location) {
        mLastLocation = location;
        for (final LocationProviderListener listener : updateListeners) {
            listener.onLocationChange(location);
        }
        // Updates stop after each fix, so a new fix arrives only after another request.
        locManager.removeUpdates(this);
    }

    /**
     * These three callbacks are empty and exist only to satisfy LocationListener.
     */
    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    @Override
    public void onProviderEnabled(final String provider) {
    }

    @Override
    public void onProviderDisabled(final String provider) {
    }

    public void addListener(final LocationProviderListener listener) {
        this.updateListeners.add(listener);
    }

    public Location getCurrentLocation() {
        // Location.getTime() is wall-clock UTC time
        if (provider != null && (mLastLocation == null || System.currentTimeMillis() - mLastLocation.getTime() > TIME_OUT)) {
            // Example: a fix taken 2 hours ago gives 7,200,000 > 3,600,000, so a new fix is
            // requested, and the 2-hour-old fix is still returned this time.
            Log.d(TAG, "Request new location ");
            // This returns at once with the old or null value; the new fix reaches listeners later
            // through onLocationChanged, on the main looper (the caller may be a timer thread).
            locManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        }
        return mLastLocation;
    }

    /**
     * Call this once per instance. A second unregisterReceiver on the same receiver throws
     * IllegalArgumentException.
     */
    public void stopProvider() {
        this.locManager.removeUpdates(this);
        mContext.unregisterReceiver(receiveLocationUpdate);
    }

    private BroadcastReceiver receiveLocationUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (provider != null) {
                // A null looper means the fix is delivered on the looper of the calling thread,
                // which is the thread onReceive runs on.
                locManager.requestSingleUpdate(provider, LocationProvider.this, null);
            }
        }
    };
}
