package com.ixmelia.raldafen.torque.common.manager;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.raldafen.torque.DataManager;

/**
 * Reads and writes the watch face's config data item.
 */
public final class DigitalWatchFaceUtil {

    public interface FetchConfigDataMapCallback {
        /**
         * Gets the config data item as a DataMap, an empty one when there is no item yet.
         */
        void onConfigDataMapFetched(DataMap config);
    }

    private DigitalWatchFaceUtil() {
    }

    /**
     * Hands the callback this node's data item at path.
     */
    public static void fetchConfigDataMap(final GoogleApiClient client,
                                          final FetchConfigDataMapCallback callback, final String path) {
        Wearable.NodeApi.getLocalNode(client).setResultCallback(
                new ResultCallback<NodeApi.GetLocalNodeResult>() {
                    @Override
                    public void onResult(NodeApi.GetLocalNodeResult localNodeResult) {
                        Uri uri = new Uri.Builder().scheme("wear").path(path)
                                .authority(localNodeResult.getNode().getId()).build();
                        Wearable.DataApi.getDataItem(client, uri).setResultCallback(
                                new ResultCallback<DataApi.DataItemResult>() {
                                    @Override
                                    public void onResult(DataApi.DataItemResult dataItemResult) {
                                        DataItem item = dataItemResult.getDataItem();
                                        if (dataItemResult.getStatus().isSuccess() && item != null) {
                                            callback.onConfigDataMapFetched(DataMapItem.fromDataItem(item).getDataMap());
                                        } else {
                                            callback.onConfigDataMapFetched(new DataMap());
                                        }
                                    }
                                });
                    }
                });
    }

    public static void putConfigDataItem(GoogleApiClient client, DataMap newConfig, String path) {
        DataManager.getInstance().syncDataMap(client, newConfig, path, false);
    }
}
