/*
 * Wraps a wearable-API client so subclasses can react to data-layer changes and pass results to a
 * listener. The constructor builds the client with three callback objects held in fields, and
 * connect() starts it. The connection callback then registers the data listener, and each data
 * change reaches onServiceDataChanged, which subclasses override and finish with notifyListener. A
 * suspended connection removes the data listener, and any later onConnected call adds it back.
 */
package temple.watchface.common.data.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Wearable;

public class BaseGoogleApiService implements GoogleApiService
{
    protected static final String TAG = BaseGoogleApiService.class.getSimpleName();

    protected GoogleApiClient _client;

    protected String _path;

    protected ServiceUpdateListener _listener;

    public BaseGoogleApiService(final Context context, final String path)
    {
        if (context == null)
        {
            throw new NullPointerException("Context can't be null");
        }

        // Field initializers run before the constructor body, so the three listener fields
        // declared further down are already set when they are passed to the builder.
        _client = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(_connectionListener)
                .addOnConnectionFailedListener(_connectionFailedListener)
                .addApi(Wearable.API)
                .build();

        _path = path;
    }

    public void setServiceUpdateListener(final ServiceUpdateListener listener)
    {
        _listener = listener;
    }

    public void connect()
    {
        // Skipping the call while the client is connected or connecting keeps repeated connect()
        // calls from starting a second connection attempt.
        if (!_client.isConnected() && !_client.isConnecting())
        {
            _client.connect();
        }
    }

    public void disconnect()
    {
        if (_client.isConnected())
        {
            _client.disconnect();
        }
    }

    public boolean isConnected()
    {
        return _client.isConnected();
    }

    protected void onServiceConnected(Bundle connectionHint)
    {
        // Subclasses that override this must call super; otherwise _dataListener is never
        // registered and onServiceDataChanged never fires.
        Wearable.DataApi.addListener(_client, _dataListener);
    }

    protected void onServiceDataChanged(DataEventBuffer dataEvents)
    {
        Log.d(TAG, "Received onServiceDataChanged!");
        // override me...
    }

    /**
     * Drops the update when no listener is set; because the listener field is raw, any object is
     * passed through unchecked.
     */
    protected void notifyListener(Object data)
    {
        if (_listener != null)
        {
            _listener.update(data);
        }
    }

    //region LISTENERS

    protected GoogleApiClient.ConnectionCallbacks _connectionListener =
            new GoogleApiClient.ConnectionCallbacks()
            {
                @Override
                public void onConnected(Bundle connectionHint)
                {
                    Log.d(TAG, "onConnected: " + connectionHint);
                    onServiceConnected(connectionHint);
                }

                @Override
                public void onConnectionSuspended(int cause)
                {
                    Log.d(TAG, "onConnectionSuspended: " + cause);
                    // Unregisters _dataListener while the connection is suspended;
                    // onServiceConnected registers it again on the next onConnected.
                    Wearable.DataApi.removeListener(_client, _dataListener);
                }
            };

    protected GoogleApiClient.OnConnectionFailedListener _connectionFailedListener =
            new GoogleApiClient.OnConnectionFailedListener()
            {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult)
                {
                }
            };

    protected DataApi.DataListener _dataListener =
            new DataApi.DataListener()
            {
                @Override
                public void onDataChanged(DataEventBuffer dataEvents)
                {
                    Log.d(TAG, "Received data!");
                    onServiceDataChanged(dataEvents);
                }
            };

    //endregion
}
