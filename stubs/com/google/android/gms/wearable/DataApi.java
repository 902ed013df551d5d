/*
 * Stand-in for Google Play services (see README): data items, through the in-process DataLayer.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static class DataItemResult {
        private final DataItem _dataItem;

        DataItemResult(DataItem dataItem) {
            _dataItem = dataItem;
        }

        /**
         * The item, or null when none is stored.
         */
        public DataItem getDataItem() {
            return _dataItem;
        }

        @Override
        public String toString() {
            return "DataItemResult{" + _dataItem + "}";
        }
    }

    DataApi() {
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        DataLayer.of(client).addDataListener(client, listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        DataLayer.of(client).removeDataListener(client, listener);
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        // Stores the item at once, whereas Play services completes the put later.
        return new PendingResult<>(new DataItemResult(DataLayer.of(client).put(request)));
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        return new PendingResult<>(new DataItemResult(DataLayer.of(client).get(uri)));
    }
}
