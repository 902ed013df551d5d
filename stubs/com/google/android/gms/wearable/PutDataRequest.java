/*
 * Stand-in for Google Play services (see README): the bytes to store at a path.
 */
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String _path;
    final byte[] _data;

    PutDataRequest(String path, byte[] data) {
        _path = path;
        _data = data;
    }
}
