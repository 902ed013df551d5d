/*
 * Wraps one resource string and converts it to and from a Wearable DataMap under the resource key,
 * so a toDataMap and fromDataMap round trip returns the same resource.
 */
package com.rentefen.common.data.vo;

import com.google.android.gms.wearable.DataMap;
import com.rentefen.common.data.constants.DataLayerKeys;

public class WatchfaceMessage {


    private String _resource;

    public static WatchfaceMessage fromDataMap(DataMap source) {
        // A missing key gives a null string and therefore a message with a null resource.
        return new WatchfaceMessage(source.getString(DataLayerKeys.RESOURCE));
    }


    public WatchfaceMessage(String id)
    {
        _resource = id;
    }

    public String getResource() {
        return _resource;
    }


    public DataMap toDataMap() {
        DataMap target = new DataMap();
        target.putString(DataLayerKeys.RESOURCE, _resource);
        return target;
    }
}
