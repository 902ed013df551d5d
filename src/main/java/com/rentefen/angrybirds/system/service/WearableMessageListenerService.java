/*
 * Answers any message from a paired wearable with a weather update. For each message it connects a
 * Google API client synchronously, reads the last known location or falls back to fixed
 * coordinates, and fetches conditions over HTTP. It then reduces them to a weather type and sends
 * that back to the sending node on /angrybirds/weather-update. The client and the weather service
 * are built once in onCreate and reused, while the client is connected and disconnected per
 * message.
 */
package com.rentefen.angrybirds.system.service;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.rentefen.angrybirds.api.dto.WeatherConditions;
import com.rentefen.angrybirds.data.services.WeatherService;
import com.rentefen.angrybirds.data.services.impl.DefaultWeatherService;
import com.rentefen.common.data.vo.WeatherMessage;

public class WearableMessageListenerService extends WearableListenerService {

    private static final String TAG = WearableMessageListenerService.class.getSimpleName();

    /**
     * Built in onCreate but connected only for the duration of each handled message.
     */
    private GoogleApiClient _googleApiClient;
    private WeatherService _weatherService;

    @Override
    public void onCreate() {
        super.onCreate();
        _googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(LocationServices.API)
                .addApi(Wearable.API)
                .build();

        _weatherService = new DefaultWeatherService();
    }

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        // retrieve weather and send it back to the watch
        final ConnectionResult connectionResult =  _googleApiClient.blockingConnect();

        if(connectionResult.isSuccess()) {
            // Returns null when no location is available.
            Location location = LocationServices.FusedLocationApi.getLastLocation(_googleApiClient);

            // default to Amsterdam if location is null
            if(location == null) {
                location = new Location("Default");
                location.setLatitude(52.379189);
                location.setLongitude(4.899431);
            }

            // Logs the coordinates to two decimals.
            Log.d(TAG, String.format("%.2f,%.2f", location.getLatitude(), location.getLongitude()));

            // get weather
            WeatherConditions conditions;

            // On failure the client is disconnected and no reply is sent, so the wearable gets
            // nothing for this request.
            try {
                conditions = _weatherService.getConditions(location.getLatitude(), location.getLongitude());
            } catch(Exception e) {
                Log.e(TAG, e.getMessage());
                _googleApiClient.disconnect();
                return;
            }

            // notify wearable
            WeatherMessage message = new WeatherMessage(_weatherService.getConsolidatedWeatherType(conditions));

            // The payload is the serialized DataMap holding the type under the condition key, and
            // the send result is not awaited.
            Wearable.MessageApi.sendMessage(_googleApiClient, messageEvent.getSourceNodeId(), "/angrybirds/weather-update", message.toDataMap().toByteArray());

            // cleanup
            if(_googleApiClient.isConnected() || _googleApiClient.isConnecting()) {
                // Disconnecting after each message keeps the client from staying connected between
                // requests.
                _googleApiClient.disconnect();
            }
        } else {
            // A failed connection is only logged, and no reply is sent.
            Log.e(TAG, connectionResult.toString());
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        // Only delegates to the superclass.
        super.onPeerConnected(peer);
    }
}
