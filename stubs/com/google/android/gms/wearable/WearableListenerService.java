/*
 * Stand-in for Google Play services (see README): a service that gets the messages of the
 * in-process DataLayer from its creation to its destruction.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WearableListenerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        DataLayer.of(this).addService(this);
    }

    @Override
    public void onDestroy() {
        DataLayer.of(this).removeService(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }
}
