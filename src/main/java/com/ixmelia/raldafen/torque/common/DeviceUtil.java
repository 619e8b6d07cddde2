/*
 * Reports whether the Wi-Fi or the mobile network is connected. Other network types are not
 * checked.
 */
package com.ixmelia.raldafen.torque.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtil {
    /**
     * Check network connection status
     *
     * @param mContext
     * @return boolean
     */
    public static final boolean isOnline(final Context mContext) {

        boolean state = false;
        final ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wi-Fi is checked first, and mobile only when Wi-Fi is missing or not connected. A null
        // NetworkInfo, when there is no such network type, leaves the result false.
        NetworkInfo mWifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifiNetwork != null) {
            state = mWifiNetwork.isConnected();
        }
        if (!state) {
            NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null) {
                state = mobileNetwork.isConnected();
            }
        }
        return state;
    }
}
