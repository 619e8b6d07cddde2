/*
 * Callbacks for a Google Play services API client connection. The client is passed on connect and
 * on data requests, and failure and suspension are reported separately.
 */
package com.ixmelia.raldafen.torque.common;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Listener of the data transmitter connection.
 */
public interface DataConnectionListener {

    void requestData(GoogleApiClient googleApiClient);

    void onConnected(Bundle bundle, GoogleApiClient googleApiClient);

    void onConnectionFailed(ConnectionResult connectionResult);

    void onConnectionSuspended(int i);
}
