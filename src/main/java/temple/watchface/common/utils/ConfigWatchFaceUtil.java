/*
 * Reads and writes a watch-face config DataMap stored as a data item at a path on the local node.
 */
package temple.watchface.common.utils;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

public final class ConfigWatchFaceUtil
{
    public interface FetchConfigDataMapCallback
    {
        /**
         * Gets the stored config, or an empty DataMap when none is stored.
         */
        void onConfigDataMapFetched(DataMap config);
    }

    /**
     * Works in two asynchronous steps: a lookup of the local node, then a read of the data item at
     * path on that node. The callback is invoked from the result of the second step.
     */
    public static void fetchConfigDataMap(final GoogleApiClient client, final String path,
                                          final FetchConfigDataMapCallback callback)
    {
        Wearable.NodeApi.getLocalNode(client).setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>()
        {
            @Override
            public void onResult(NodeApi.GetLocalNodeResult localNodeResult)
            {
                Uri uri = new Uri.Builder()
                        .scheme("wear")
                        .authority(localNodeResult.getNode().getId())
                        .path(path)
                        .build();
                Wearable.DataApi.getDataItem(client, uri).setResultCallback(new ResultCallback<DataApi.DataItemResult>()
                {
                    @Override
                    public void onResult(DataApi.DataItemResult dataItemResult)
                    {
                        DataItem dataItem = dataItemResult.getDataItem();
                        // A path with nothing stored yields no data item, and the callback then
                        // gets a fresh empty DataMap rather than null, so callers can add keys to
                        // it directly.
                        callback.onConfigDataMapFetched(dataItem != null
                                ? DataMapItem.fromDataItem(dataItem).getDataMap()
                                : new DataMap());
                    }
                });
            }
        });
    }

    /**
     * Builds the request from path alone and copies every key of config into it; the written item
     * holds just these keys, which is why WatchFaceDataUtils fetches and merges first.
     */
    public static void putConfigDataItem(final GoogleApiClient client, final String path, final DataMap config)
    {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putAll(config);
        // The returned pending result is not read, so the caller learns nothing of the write's
        // outcome.
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
    }
}
