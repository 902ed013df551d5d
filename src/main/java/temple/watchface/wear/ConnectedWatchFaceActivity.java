/*
 * Base activity that keeps a watch-face config DataMap stored at one data-layer path in step with
 * its UI. The path is fixed at construction; onCreate builds the client, onStart connects and
 * onStop disconnects. Once connected, the activity registers itself for data changes and fetches
 * the stored config. Subclasses complete that config through setupDefaultsForMissingConfigFields,
 * and it is then written back and shown through updateUiForConfig. Later changes at the same path
 * go straight to updateUiForConfig.
 */
package temple.watchface.wear;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import temple.watchface.common.utils.ConfigWatchFaceUtil;

public abstract class ConnectedWatchFaceActivity extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        DataApi.DataListener {
    protected GoogleApiClient _googleApiClient;
    private String _path;

    public ConnectedWatchFaceActivity(final String path) {
        super();
        _path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects on every start; this needs the client from onCreate, which the activity
        // lifecycle always runs before onStart.
        _googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        if (_googleApiClient != null && _googleApiClient.isConnected()) {
            _googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        try {
            for (DataEvent event : dataEvents) {
                // Deleted items are skipped, so removing the config item never triggers a UI
                // update.
                if (event.getType() != DataEvent.TYPE_CHANGED) {
                    continue;
                }

                DataItem dataItem = event.getDataItem();
                // Only an exact path match passes: with _path "/config", an item at "/config/x" is
                // skipped.
                if (!dataItem.getUri().getPath().equals(_path)) {
                    continue;
                }

                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                DataMap config = dataMapItem.getDataMap();
                updateUiForConfig(config);
            }
        }
        finally {
            // Closing in finally releases the event buffer even when updateUiForConfig throws.
            dataEvents.close();
        }
    }

    /**
     * Fetches the stored config DataMap, fills in defaults for missing fields, writes it back and
     * updates the UI with it.
     */
    private void updateConfigDataItemAndUiOnStartup() {
        ConfigWatchFaceUtil.fetchConfigDataMap(_googleApiClient, _path,
                new ConfigWatchFaceUtil.FetchConfigDataMapCallback() {
                    @Override
                    public void onConfigDataMapFetched(DataMap config) {
                        // Defaults are filled in before both the write-back and the UI update, so
                        // each sees a complete map; the item is rewritten even when nothing was
                        // missing.
                        setupDefaultsForMissingConfigFields(config);
                        // Since we were using defaults for any missing entries in Config DataItem,
                        // let's update it.
                        ConfigWatchFaceUtil.putConfigDataItem(_googleApiClient, _path, config);

                        // update UI
                        updateUiForConfig(config);
                    }
                }
        );
    }

    /**
     * Implementations add any absent keys to the passed map in place, because that same object is
     * then stored and displayed.
     */
    protected abstract void setupDefaultsForMissingConfigFields(DataMap config);

    protected abstract void updateUiForConfig(DataMap config);

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("MM", "onConnected: " + connectionHint);
        // Registering for changes before the fetch means an update that arrives while the fetch is
        // running still reaches updateUiForConfig.
        Wearable.DataApi.addListener(_googleApiClient, this);
        updateConfigDataItemAndUiOnStartup();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("MM", "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("MM", "onConnectionFailed: " + result);
    }
}
