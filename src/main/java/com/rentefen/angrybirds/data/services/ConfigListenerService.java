/*
 * Listens for Wearable messages and, for those on the /angrybirds path, decodes the payload as a
 * DataMap of config keys and hands it to WatchFaceDataUtils to overwrite those keys in the stored
 * config. A GoogleApiClient is built on the first matching message, connected synchronously when
 * it is not connected, and reused for later messages. onDestroy disconnects it. The connection
 * callbacks only log what they receive.
 */
package com.rentefen.angrybirds.data.services;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.rentefen.common.utils.WatchFaceDataUtils;

import java.util.concurrent.TimeUnit;

public class ConfigListenerService extends WearableListenerService
{

    protected static final String TAG = ConfigListenerService.class.getSimpleName();
    /**
     * Null until the first /angrybirds message arrives, then kept for later messages and
     * disconnected in onDestroy.
     */
    protected GoogleApiClient _client;
    protected GoogleApiClient.ConnectionCallbacks _connectionListener = new GoogleApiClient.ConnectionCallbacks()
    {
        @Override
        public void onConnected(Bundle bundle)
        {
            Log.d(TAG, "onConnected: " + bundle);
        }

        @Override
        public void onConnectionSuspended(int i)
        {
            Log.d(TAG, "onConnectionSuspended: " + i);
        }
    };
    protected GoogleApiClient.OnConnectionFailedListener _connectionFailedListener =
            new GoogleApiClient.OnConnectionFailedListener()
            {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult)
                {
                    Log.d(TAG, "onConnectionFailed: " + connectionResult);
                }
            };

    @Override
    public void onMessageReceived(final MessageEvent messageEvent)
    {
        super.onMessageReceived(messageEvent);

        if (messageEvent.getPath().equals("/angrybirds"))
        {
            byte[] rawData = messageEvent.getData();
            // It's allowed that the message carries only some of the keys used in the config DataItem
            // and skips the ones that we don't want to change.
            DataMap configKeysToOverwrite = DataMap.fromByteArray(rawData);
            Log.d(TAG, "Received config message: " + configKeysToOverwrite);
            // The client is built only once, and later messages reuse it.
            if (null == _client)
            {
                _client = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(_connectionListener)
                        .addOnConnectionFailedListener(_connectionFailedListener)
                        .addApi(Wearable.API)
                        .build();
            }

            // blockingConnect blocks this thread for up to 30 seconds; if the connection fails,
            // this message is dropped and none of its keys are written.
            if(!_client.isConnected()) {
	            ConnectionResult connectionResult =
			            _client.blockingConnect(30, TimeUnit.SECONDS);

	            if (!connectionResult.isSuccess()) {
		            Log.e(TAG, "Failed to connect to GoogleApiClient.");
		            return;
	            }
            }

            // Reached only with a connected client, so the overwrite runs against a live
            // connection.
            WatchFaceDataUtils.overwriteKeysInConfigDataMap(_client, configKeysToOverwrite);
        }
    }

    @Override
    public void onDestroy()
    {
        // The client is null if no /angrybirds message ever arrived, so there may be nothing to
        // disconnect.
        if (null != _client)
        {
            _client.disconnect();
        }
        super.onDestroy();
    }
}
