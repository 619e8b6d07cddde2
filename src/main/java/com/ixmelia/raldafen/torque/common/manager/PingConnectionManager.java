package com.ixmelia.raldafen.torque.common.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.ixmelia.raldafen.torque.DataManager;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.DataConnectionListener;

/**
 * Once connected, asks the phone for all its data: an empty message on the all-data path.
 */
public class PingConnectionManager implements DataConnectionListener {

    private static final String TAG = "PingConnectionManager";

    public PingConnectionManager(Context context) {
    }

    @Override
    public void requestData(GoogleApiClient googleApiClient) {
        DataManager.getInstance().sendMessageDataMap(googleApiClient, null, new DataMap(), Constants.PATH_ALL_DATA);
    }

    @Override
    public void onConnected(Bundle bundle, GoogleApiClient googleApiClient) {
        requestData(googleApiClient);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: " + connectionResult);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: " + i);
    }
}
