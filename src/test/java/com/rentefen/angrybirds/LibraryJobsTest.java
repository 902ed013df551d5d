/*
 * Exercises the shared watch-face library through small subclasses declared here: a config
 * activity, a data service that reports changed paths, and an empty alarm receiver. Every write
 * goes through put, which stores a one-key map at a path and so replaces whatever item was there;
 * the config test relies on this to see an earlier key vanish. Each assertion reads its list
 * straight after the triggering call, so the tests expect the data layer to have delivered
 * callbacks by the time that call returns.
 */
package com.rentefen.angrybirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.rentefen.angrybirds.system.scheduling.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import temple.watchface.common.data.services.BaseGoogleApiService;
import temple.watchface.common.data.services.GoogleApiService;
import temple.watchface.common.utils.ConfigWatchFaceUtil;
import temple.watchface.wear.ConnectedWatchFaceActivity;

/** The library parts (L1 to L3), each through a caller's own class. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new client on each call and connects it before returning it.
     */
    private GoogleApiClient connectedClient() {
        GoogleApiClient client = new GoogleApiClient.Builder(app).build();
        client.connect();
        return client;
    }

    /**
     * Writes a map holding only key, so a later put at the same path drops keys written before:
     * "size" and then "color" leaves size null.
     */
    private void put(String path, String key, String value) {
        GoogleApiClient client = connectedClient();
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putString(key, value);
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
    }

    /**
     * Config activity that passes "/config" to its base, fills in a red colour when none is stored
     * and records each config it shows as "color,size".
     */
    public static class ColorConfigActivity extends ConnectedWatchFaceActivity {
        final List<String> shown = new ArrayList<>();

        public ColorConfigActivity() {
            super("/config");
        }

        @Override
        protected void setupDefaultsForMissingConfigFields(DataMap config) {
            if (config.getString("color") == null) {
                config.putString("color", "red");
            }
        }

        @Override
        protected void updateUiForConfig(DataMap config) {
            shown.add(config.getString("color") + "," + config.getString("size"));
        }
    }

    @Test
    public void connectedActivityShowsTheStoredConfigWithDefaultsAndLaterChangesAtItsPath() {
        put("/config", "size", "big");
        // setup() drives the activity to resumed; the last config shown joins the default colour
        // with the stored size.
        ActivityController<ColorConfigActivity> controller = Robolectric.buildActivity(ColorConfigActivity.class).setup();
        ColorConfigActivity activity = controller.get();
        assertEquals("red,big", activity.shown.get(activity.shown.size() - 1));
        final List<DataMap> stored = new ArrayList<>();
        // Reading the store directly shows that the defaulted colour was written back to
        // "/config", not only shown.
        ConfigWatchFaceUtil.fetchConfigDataMap(connectedClient(), "/config",
                new ConfigWatchFaceUtil.FetchConfigDataMapCallback() {
                    @Override
                    public void onConfigDataMapFetched(DataMap config) {
                        stored.add(config);
                    }
                });
        assertEquals("red", stored.get(0).getString("color"));

        activity.shown.clear();
        // Replaces the item with colour only, so the next config shown has no size.
        put("/config", "color", "blue");
        // A change under a longer path and a delete event at the activity's own path must both
        // leave the UI alone; only the blue write is shown.
        put("/config/other", "color", "green");
        DataItem deleted = new DataItem(Uri.parse("wear://local-node/config"), new DataMap().toByteArray());
        activity.onDataChanged(new DataEventBuffer(Collections.singletonList(new DataEvent(DataEvent.TYPE_DELETED, deleted))));
        assertEquals(List.of("blue,null"), activity.shown);

        // Once stopped, the activity must show no further changes, so the black write leaves the
        // list as it was.
        controller.stop();
        put("/config", "color", "black");
        assertEquals(List.of("blue,null"), activity.shown);
    }

    /**
     * Service on "/config" that hands the path of each changed item to its listener.
     */
    static class PathService extends BaseGoogleApiService {
        PathService(Context context) {
            super(context, "/config");
        }

        @Override
        protected void onServiceDataChanged(DataEventBuffer dataEvents) {
            for (DataEvent event : dataEvents) {
                notifyListener(event.getDataItem().getUri().getPath());
            }
        }

        /**
         * Calls the protected connection listener as a client would on a suspension; the test does
         * not examine the cause value passed.
         */
        void suspend() {
            _connectionListener.onConnectionSuspended(GoogleApiClient.ConnectionCallbacks.class.hashCode());
        }
    }

    @Test
    public void baseServiceHandsDataChangesToItsListenerUntilSuspended() {
        final List<Object> updates = new ArrayList<>();
        PathService service = new PathService(app);
        service.setServiceUpdateListener(new GoogleApiService.ServiceUpdateListener<Object>() {
            @Override
            public void update(Object data) {
                updates.add(data);
            }
        });
        service.connect();
        assertTrue(service.isConnected());
        put("/config", "color", "red");
        assertEquals(List.of("/config"), updates);

        // After the suspension, a write at the same path must no longer reach the listener.
        service.suspend();
        put("/config", "color", "blue");
        assertEquals(List.of("/config"), updates);
    }

    /**
     * Receiver with an empty body, needed only as the class the alarm is scheduled for.
     */
    public static class Tick extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Test
    public void alarmCanBeScheduledUnscheduledAndScheduledAgain() {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AlarmScheduler.schedule(app, Tick.class);
        // Scheduling twice must still leave a single alarm, repeating every
        // AlarmScheduler.INTERVAL milliseconds.
        AlarmScheduler.schedule(app, Tick.class);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(AlarmScheduler.INTERVAL, shadowOf(alarmManager).getNextScheduledAlarm().getIntervalMs());

        AlarmScheduler.unschedule(app, Tick.class);
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        // Unscheduling both removes the alarm and clears the scheduled flag, and a later schedule
        // still works.
        assertFalse(AlarmScheduler.isPreviouslyScheduled(app, Tick.class));

        AlarmScheduler.schedule(app, Tick.class);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
