package com.ixmelia.raldafen.torque;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CallLog;
import android.provider.Telephony;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.common.Constants;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Sends data maps and messages to the connected wearable devices.
 */
public class DataManager {

    private static final String TAG = "DataManager";

    private static DataManager instance = null;


    /**
     * Lazily creates the single shared manager on the first call.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Sends the whole config, the phone's battery percent (-1 when unknown), its new missed calls
     * and its unread SMS to the watch that asked for them.
     */
    public void sendAllData(GoogleApiClient mGoogleApiClient) {
        Context context = mGoogleApiClient.getContext();
        DataMap dataMap = ConfigDataProvider.getInstance().getDataMap(context, new DataMap());
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        dataMap.putInt(Constants.KEY_PHONE_BATTERY_LEVEL, battery == null ? -1
                : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        dataMap.putInt(Constants.KEY_MISSED_CALLS, count(context, CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                String.valueOf(CallLog.Calls.MISSED_TYPE), "1"));
        dataMap.putInt(Constants.KEY_UNREAD_SMS, count(context, Telephony.Sms.Inbox.CONTENT_URI,
                Telephony.Sms.READ + " = ?", "0"));
        sendMessageDataMap(mGoogleApiClient, MainActivity.mPeerId, dataMap, Constants.PATH_CONFIG_DATA);
    }

    private static int count(Context context, Uri uri, String selection, String... selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Put data in a DataMap and synchronize this with the remote device.
     *
     * @param mGoogleApiClient
     * @param dataMapToSend
     * @param path
     */
    public void syncDataMap(final GoogleApiClient mGoogleApiClient,
                            DataMap dataMapToSend, String path, boolean addMutableTime) {

        // The path names the data item, so each put to the same path replaces the earlier item for
        // that path.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
        if (addMutableTime) {
            // The "time" key is written into the caller's map itself. It stays there after the
            // call and replaces any "time" value the caller had set.
            dataMapToSend.putLong(Constants.KEY_TIME, (new Date()).getTime());
        } // Adding a changing time so the data item differs each time
        // This copy runs after "time" is added, so the timestamp is part of the request.
        putDataMapRequest.getDataMap().putAll(dataMapToSend);
        PutDataRequest request = putDataMapRequest.asPutDataRequest();

        // If the client is not connected, the request is dropped silently and no result is
        // reported.
        if (mGoogleApiClient.isConnected()) {
            Log.d(TAG, "DataMap  " + dataMapToSend + " sending to " + path);
            Wearable.DataApi.putDataItem(mGoogleApiClient, request)
                    .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(DataApi.DataItemResult dataItemResult) {
                            // Failures are only logged, and success does nothing, so callers
                            // cannot tell the outcome.
                            if (!dataItemResult.getStatus().isSuccess()) {
                                Log.e(TAG, "ERROR: failed to putDataItem, status code: "
                                        + dataItemResult.getStatus().getStatusCode());
                            }
                        }
                    });
        }
    }

    /**
     * Put data in a DataMap and synchronize this with the remote device.
     *
     * @param mGoogleApiClient
     * @param dataMapToSend
     * @param path
     */
    public void syncDataMap(final GoogleApiClient mGoogleApiClient,
                            DataMap dataMapToSend, String path, boolean addMutableTime,
                            ResultCallback<DataApi.DataItemResult> resultCallback) {

        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
        if (addMutableTime) {
            dataMapToSend.putLong(Constants.KEY_TIME, (new Date()).getTime());
        } // Adding a changing time so the data item differs each time
        putDataMapRequest.getDataMap().putAll(dataMapToSend);
        PutDataRequest request = putDataMapRequest.asPutDataRequest();

        // The caller's callback is never invoked when the client is disconnected.
        if (mGoogleApiClient.isConnected()) {
            Log.d(TAG, "DataMap  " + dataMapToSend + " sending to " + path);
            Wearable.DataApi.putDataItem(mGoogleApiClient, request)
                    .setResultCallback(resultCallback);
        }
    }

    /**
     * Send a Message with data.
     *
     * @param mGoogleApiClient
     * @param mPeerId
     * @param dataMapToSend
     * @param path
     */
    public void sendMessageDataMap(final GoogleApiClient mGoogleApiClient, String mPeerId,
                                   final DataMap dataMapToSend, final String path) {

        // Nothing is sent and nothing is logged when the client is disconnected.
        if (mGoogleApiClient.isConnected()) {
            Log.d(TAG, "Sending data " + dataMapToSend + " to path " + path);


            if (mPeerId != null) {
                // This is fire-and-forget: the result for a single peer is never checked.
                Wearable.MessageApi.sendMessage(mGoogleApiClient, mPeerId, path, dataMapToSend.toByteArray());
            } else {
                // Send to all connected devices
                new Thread(new Runnable() {
                    public void run() {
                        // The node lookup waits at most 50 seconds. A null result or null node
                        // list sends nothing.
                        NodeApi.GetConnectedNodesResult nodes =
                                Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await(50, TimeUnit.SECONDS);
                        if (nodes != null && nodes.getNodes() != null) {
                            for (Node node : nodes.getNodes()) {
                                // Nodes are sent to one at a time, each send blocking until it
                                // completes. A failure for one node is logged and does not stop
                                // the rest.
                                MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(),
                                        path, dataMapToSend.toByteArray()).await();
                                if (!result.getStatus().isSuccess()) {
                                    Log.e(TAG, "Error during send message.");
                                } else {
                                    Log.i(TAG, "Success!! sent to: " + node.getDisplayName());
                                }
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Send a Message with data.
     *
     * @param mGoogleApiClient
     * @param mPeerId
     * @param dataMapToSend
     * @param path
     * @param resultCallback gets the result of each message sent
     */
    public void sendMessageDataMapWithCallback(final GoogleApiClient mGoogleApiClient,
                                               String mPeerId,
                                               final DataMap dataMapToSend,
                                               final String path,
                                               final ResultCallback<MessageApi.SendMessageResult> resultCallback) {

        if (mGoogleApiClient.isConnected()) {

            if (mPeerId != null) {
                Wearable.MessageApi.sendMessage(mGoogleApiClient, mPeerId, path, dataMapToSend.toByteArray())
                        .setResultCallback(resultCallback);
            } else {
                // Send to all connected devices
                new Thread(new Runnable() {
                    public void run() {
                        // Unlike the broadcast in sendMessageDataMap, this lookup has no time
                        // limit, so the thread waits until Play Services answers.
                        NodeApi.GetConnectedNodesResult nodes =
                                Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
                        if (nodes != null && nodes.getNodes() != null) {
                            for (Node node : nodes.getNodes()) {
                                MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(),
                                        path, dataMapToSend.toByteArray()).await();
                                if (!result.getStatus().isSuccess()) {
                                    Log.e(TAG, "Error during send message.");
                                } else {
                                    Log.i(TAG, "Success!! sent to: " + node.getDisplayName());
                                }
                                resultCallback.onResult(result);
                            }
                        }
                    }
                }).start();
            }
        }
    }
}
