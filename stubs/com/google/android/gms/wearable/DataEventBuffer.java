/*
 * Stand-in for Google Play services (see README): the data events handed to a listener, which
 * closes the buffer when done.
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> _events;

    public DataEventBuffer(List<DataEvent> events) {
        _events = new ArrayList<>(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return _events.iterator();
    }

    public void close() {
        _events.clear();
    }
}
