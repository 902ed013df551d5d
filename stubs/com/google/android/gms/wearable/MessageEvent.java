/*
 * Stand-in for Google Play services (see README): a message from another node.
 */
package com.google.android.gms.wearable;

public class MessageEvent {
    private final String _path;
    private final byte[] _data;
    private final String _sourceNodeId;

    MessageEvent(String path, byte[] data, String sourceNodeId) {
        _path = path;
        _data = data;
        _sourceNodeId = sourceNodeId;
    }

    public String getPath() {
        return _path;
    }

    public byte[] getData() {
        return _data;
    }

    public String getSourceNodeId() {
        return _sourceNodeId;
    }
}
