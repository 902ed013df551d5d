/*
 * Stand-in for Google Play services and the paired device (see README): the data layer of one
 * app, in this process. Both devices of the pair run here, as the local node and the paired
 * node: data items are stored at wear://<local node><path>, every change reaches each data
 * listener of a connected client, and a message reaches the listeners of the other clients and
 * each created WearableListenerService that is not already handling one.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class DataLayer {
    private static final Map<Context, DataLayer> _layers = new WeakHashMap<>();

    final Node localNode = new Node("local-node");
    final Node pairedNode = new Node("paired-node");

    private final Map<Uri, DataItem> _dataItems = new LinkedHashMap<>();
    private final List<Listener<DataApi.DataListener>> _dataListeners = new ArrayList<>();
    private final List<Listener<MessageApi.MessageListener>> _messageListeners = new ArrayList<>();
    private final List<WearableListenerService> _services = new ArrayList<>();
    private final Set<WearableListenerService> _handling = new HashSet<>();

    static synchronized DataLayer of(Context context) {
        Context application = context.getApplicationContext();
        DataLayer layer = _layers.get(application);
        if (layer == null) {
            layer = new DataLayer();
            _layers.put(application, layer);
        }
        return layer;
    }

    static DataLayer of(GoogleApiClient client) {
        return of(client.getContext());
    }

    DataItem put(PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(localNode.getId()).path(request._path).build();
        DataItem dataItem = new DataItem(uri, request._data);
        _dataItems.put(uri, dataItem);
        for (Listener<DataApi.DataListener> listener : connected(_dataListeners)) {
            // Listeners hear of every put at once, inside this call and on the caller's thread,
            // even when the bytes are unchanged; Play services delivers data events later, and
            // only for an item whose content changed.
            listener.listener.onDataChanged(new DataEventBuffer(
                    Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, dataItem))));
        }
        return dataItem;
    }

    DataItem get(Uri uri) {
        return _dataItems.get(uri);
    }

    void send(GoogleApiClient sender, String nodeId, String path, byte[] data) {
        // A node id other than the two here drops the message silently, where Play services
        // reports the send as failed in its result.
        if (!nodeId.equals(localNode.getId()) && !nodeId.equals(pairedNode.getId())) {
            return;
        }
        MessageEvent event = new MessageEvent(path, data, localNode.getId());
        for (Listener<MessageApi.MessageListener> listener : connected(_messageListeners)) {
            if (listener.client != sender) {
                // Message listeners run synchronously inside sendMessage, not later as in Play
                // services.
                listener.listener.onMessageReceived(event);
            }
        }
        for (WearableListenerService service : new ArrayList<>(_services)) {
            if (_handling.add(service)) {
                try {
                    service.onMessageReceived(event);
                } finally {
                    _handling.remove(service);
                }
            }
        }
    }

    void addDataListener(GoogleApiClient client, DataApi.DataListener listener) {
        _dataListeners.add(new Listener<>(client, listener));
    }

    void removeDataListener(GoogleApiClient client, DataApi.DataListener listener) {
        remove(_dataListeners, client, listener);
    }

    void addMessageListener(GoogleApiClient client, MessageApi.MessageListener listener) {
        _messageListeners.add(new Listener<>(client, listener));
    }

    void removeMessageListener(GoogleApiClient client, MessageApi.MessageListener listener) {
        remove(_messageListeners, client, listener);
    }

    void addService(WearableListenerService service) {
        _services.add(service);
    }

    void removeService(WearableListenerService service) {
        _services.remove(service);
    }

    private static <T> void remove(List<Listener<T>> listeners, GoogleApiClient client, T listener) {
        for (Listener<T> added : new ArrayList<>(listeners)) {
            if (added.client == client && added.listener == listener) {
                listeners.remove(added);
            }
        }
    }

    private static <T> List<Listener<T>> connected(List<Listener<T>> listeners) {
        List<Listener<T>> connected = new ArrayList<>();
        for (Listener<T> listener : listeners) {
            if (listener.client.isConnected()) {
                connected.add(listener);
            }
        }
        return connected;
    }

    private static final class Listener<T> {
        final GoogleApiClient client;
        final T listener;

        Listener(GoogleApiClient client, T listener) {
            this.client = client;
            this.listener = listener;
        }
    }
}
