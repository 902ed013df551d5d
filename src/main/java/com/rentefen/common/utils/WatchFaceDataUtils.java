/*
 * Merges a set of keys into the watch-face config stored at DataLayerKeys.PATH. It fetches the
 * stored map, lays the given keys over it and writes the whole map back. The write is made from
 * the fetch callback, so nothing is written until the stored map has been read.
 */
package com.rentefen.common.utils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.rentefen.common.data.constants.DataLayerKeys;

import temple.watchface.common.utils.ConfigWatchFaceUtil;

public class WatchFaceDataUtils {

    /**
     * Overwrites the given keys in the stored config DataMap and keeps the others.
     */
    public static void overwriteKeysInConfigDataMap(final GoogleApiClient client, final DataMap configKeysToOverwrite) {
        ConfigWatchFaceUtil.fetchConfigDataMap(client, DataLayerKeys.PATH,
                new ConfigWatchFaceUtil.FetchConfigDataMapCallback() {
                    @Override
                    public void onConfigDataMapFetched(DataMap config) {
                        // Keys present in both maps take the new value, e.g. stored {a:1, b:2}
                        // merged with {b:3} is written back as {a:1, b:3}.
                        config.putAll(configKeysToOverwrite);
                        ConfigWatchFaceUtil.putConfigDataItem(client, DataLayerKeys.PATH, config);
                    }
                });
    }
}
