/*
 * Stand-in for Google Play services (see README): String and int values by key, and their bytes
 * as the data layer carries them (a count, then key, type and value for each entry).
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class DataMap {
    private static final byte STRING = 's';
    private static final byte INT = 'i';

    /**
     * Holds only String and int values, where Play services' DataMap also takes longs, booleans,
     * floats, arrays, assets and nested DataMaps.
     */
    private final Map<String, Object> _values = new TreeMap<>();

    public void putString(String key, String value) {
        _values.put(key, value);
    }

    public String getString(String key) {
        Object value = _values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putInt(String key, int value) {
        _values.put(key, value);
    }

    public int getInt(String key) {
        Object value = _values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putAll(DataMap dataMap) {
        _values.putAll(dataMap._values);
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // This byte layout is this stub's own and does not match the bytes Play services
            // writes for a DataMap.
            out.writeInt(_values.size());
            for (Map.Entry<String, Object> entry : _values.entrySet()) {
                out.writeUTF(entry.getKey());
                if (entry.getValue() instanceof Integer) {
                    out.writeByte(INT);
                    out.writeInt((Integer) entry.getValue());
                } else {
                    out.writeByte(STRING);
                    out.writeUTF((String) entry.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        DataMap dataMap = new DataMap();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            for (int count = in.readInt(); count > 0; count--) {
                String key = in.readUTF();
                if (in.readByte() == INT) {
                    dataMap.putInt(key, in.readInt());
                } else {
                    dataMap.putString(key, in.readUTF());
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Not the bytes of a DataMap", e);
        }
        return dataMap;
    }

    @Override
    public String toString() {
        return _values.toString();
    }
}
