/*
 * Stand-in for Google Play services (see README): a client of the in-process data layer. The
 * paired device is always there, so connecting succeeds at once and tells the callbacks.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context _context;
    private final List<ConnectionCallbacks> _connectionCallbacks;
    private boolean _connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        _context = context;
        _connectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return _context;
    }

    /**
     * Connects and calls onConnected(null) before returning, unlike Play services, where connect()
     * returns at once and the callbacks come later.
     */
    public void connect() {
        blockingConnect();
    }

    public ConnectionResult blockingConnect() {
        if (!_connected) {
            _connected = true;
            for (ConnectionCallbacks callbacks : _connectionCallbacks) {
                callbacks.onConnected(null);
            }
        }
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        return blockingConnect();
    }

    public boolean isConnected() {
        return _connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public void disconnect() {
        _connected = false;
    }

    public static class Builder {
        private final Context _context;
        private final List<ConnectionCallbacks> _connectionCallbacks = new ArrayList<>();

        public Builder(Context context) {
            _context = context;
        }

        /**
         * Ignores the API, so build() succeeds with none added, unlike Play services, which
         * throws.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            _connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // connecting never fails in this stand-in
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(_context, _connectionCallbacks);
        }
    }
}
