/*
 * Stand-in for Google Play services (see README): messages, through the in-process DataLayer.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

public class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    MessageApi() {
    }

    public void addListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client).addMessageListener(client, listener);
    }

    public void removeListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client).removeMessageListener(client, listener);
    }

    /**
     * Returns nothing, where Play services gives a PendingResult holding the send's outcome.
     */
    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        DataLayer.of(client).send(client, nodeId, path, data);
    }
}
