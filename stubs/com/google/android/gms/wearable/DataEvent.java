/*
 * Stand-in for Google Play services (see README): a change of a data item.
 */
package com.google.android.gms.wearable;

public class DataEvent {
    public static final int TYPE_CHANGED = 1;
    public static final int TYPE_DELETED = 2;

    private final int _type;
    private final DataItem _dataItem;

    public DataEvent(int type, DataItem dataItem) {
        _type = type;
        _dataItem = dataItem;
    }

    public int getType() {
        return _type;
    }

    public DataItem getDataItem() {
        return _dataItem;
    }
}
