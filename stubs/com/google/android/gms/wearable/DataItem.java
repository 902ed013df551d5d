/*
 * Stand-in for Google Play services (see README): the bytes stored at a wear:// uri.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri _uri;
    private final byte[] _data;

    public DataItem(Uri uri, byte[] data) {
        _uri = uri;
        _data = data;
    }

    public Uri getUri() {
        return _uri;
    }

    public byte[] getData() {
        return _data;
    }

    @Override
    public String toString() {
        return "DataItem{" + _uri + "}";
    }
}
