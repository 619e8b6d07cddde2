/*
 * Stand-in for Google Play services' DataApi: data items kept by the in-process DataLayer.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static final class DataItemResult implements Result {
        private final DataItem dataItem;

        DataItemResult(DataItem dataItem) {
            this.dataItem = dataItem;
        }

        @Override
        public Status getStatus() {
            // Success in every case in this stub; in Play services the status can report a failed
            // call.
            return Status.SUCCESS;
        }

        /** Null when no item stands at the asked URI. */
        public DataItem getDataItem() {
            return dataItem;
        }
    }

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        return new PendingResult<>(new DataItemResult(DataLayer.of(client).put(client, request)));
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        return new PendingResult<>(new DataItemResult(DataLayer.of(client).getItem(uri)));
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        DataLayer.of(client).addListener(client, listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        DataLayer.of(client).removeListener(listener);
    }
}
