package com.ixmelia.raldafen.torque.common.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.common.Constants;
import com.ixmelia.raldafen.torque.common.DataConnectionListener;

/**
 * Keeps the watch face's own connection to the data layer and hands its events to the listener.
 * While connected, a config message from the phone is merged into the config data item, whose
 * change the watch face then applies.
 */
public class ConnectionManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, MessageApi.MessageListener {

    private final GoogleApiClient googleApiClient;
    private final DataConnectionListener dataConnectionListener;

    public ConnectionManager(Context context, DataConnectionListener dataConnectionListener) {
        this.dataConnectionListener = dataConnectionListener;
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void connect() {
        googleApiClient.connect();
    }

    public void disconnect() {
        googleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Wearable.MessageApi.addListener(googleApiClient, this);
        dataConnectionListener.onConnected(bundle, googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        dataConnectionListener.onConnectionSuspended(cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        dataConnectionListener.onConnectionFailed(connectionResult);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (!Constants.PATH_CONFIG_DATA.equals(messageEvent.getPath())) {
            return;
        }
        final DataMap received = DataMap.fromByteArray(messageEvent.getData());
        DigitalWatchFaceUtil.fetchConfigDataMap(googleApiClient, new DigitalWatchFaceUtil.FetchConfigDataMapCallback() {
            @Override
            public void onConfigDataMapFetched(DataMap config) {
                config.putAll(received);
                DigitalWatchFaceUtil.putConfigDataItem(googleApiClient, config, Constants.PATH_CONFIG_DATA);
            }
        }, Constants.PATH_CONFIG_DATA);
    }
}
