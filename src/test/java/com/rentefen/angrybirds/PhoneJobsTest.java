/*
 * Tests the phone app under Robolectric: the application's start, the bird picker in
 * ConfigurationActivity, and the weather replies of WearableMessageListenerService. The picker
 * tests read the grid's item views, where a visible overlay marks the chosen bird, and check what
 * a pick stores and sends over the data layer. The weather tests route HTTP through a local
 * WeatherServer by setting the JVM proxy properties, then play the watch with askForWeather and
 * compare the meter states they get back. stopWeather removes the proxy and stops the server after
 * each test.
 */
package com.rentefen.angrybirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.rentefen.angrybirds.activity.ConfigurationActivity;
import com.rentefen.angrybirds.system.service.WearableMessageListenerService;
import com.rentefen.angrybirds.ui.BirdGridView;
import com.rentefen.common.data.vo.WeatherMessage;
import com.rentefen.common.storage.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import weatherserver.WeatherServer;

/** The phone app's jobs (P1 to P4), each in a run of its own as the phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startWeatherServer; a test that stops the server itself sets it back to null so that
     * stopWeather doesn't stop it twice.
     */
    private WeatherServer weather;

    @After
    public void stopWeather() {
        // Clearing the proxy keeps later tests from sending HTTP to a closed local port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (weather != null) {
            weather.stop();
        }
    }

    private GoogleApiClient connectedClient() {
        GoogleApiClient client = new GoogleApiClient.Builder(app).build();
        client.connect();
        return client;
    }

    @Test
    public void appStartSetsUpCrashReportingAndStartsTheListenerService() {
        assertTrue(app instanceof AngryBirdsWatchFaceApplication);
        // The Application starts the listener service when it is created, so that service is the
        // next started service Robolectric recorded.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WearableMessageListenerService.class.getName(), started.getComponent().getClassName());
        // Crash reporting is checked by the package of the installed default uncaught-exception
        // handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.crashlytics"));
    }

    /**
     * Returns the items whose overlay is visible, and on the way requires every item view to show
     * a thumbnail.
     */
    private static List<String> marked(BirdGridView birds) {
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < birds.getChildCount(); i++) {
            View item = birds.getChildAt(i);
            assertNotNull(((ImageView) item.findViewById(R.id.thumbnail)).getDrawable());
            if (item.findViewById(R.id.overlay).getVisibility() == View.VISIBLE) {
                marked.add((String) birds.getItemAtPosition(i));
            }
        }
        return marked;
    }

    @Test
    public void pickerShowsTheBirdsWithTheStoredOneMarked() {
        // Three birds, with "random" first and "yellow" last; with nothing picked yet, the default
        // "red" is the one marked.
        BirdGridView birds = Robolectric.setupActivity(ConfigurationActivity.class).findViewById(R.id.birds);
        assertEquals(3, birds.getChildCount());
        assertEquals("random", birds.getItemAtPosition(0));
        assertEquals("yellow", birds.getItemAtPosition(2));
        assertEquals(List.of("red"), marked(birds));
    }

    @Test
    public void pickingABirdStoresItSendsItToTheWatchAndMovesTheMark() {
        final List<DataMap> received = new ArrayList<>();
        // The listener is added before the picker opens so that it sees the write the pick makes;
        // each change must be at "/angrybirds".
        Wearable.DataApi.addListener(connectedClient(), new DataApi.DataListener() {
            @Override
            public void onDataChanged(DataEventBuffer dataEvents) {
                for (DataEvent event : dataEvents) {
                    assertEquals("/angrybirds", event.getDataItem().getUri().getPath());
                    received.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
                }
            }
        });
        BirdGridView birds = Robolectric.setupActivity(ConfigurationActivity.class).findViewById(R.id.birds);

        // Clicks position 2, yellow; idling the main looper runs the work the click posted before
        // the checks.
        birds.performItemClick(birds.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("yellow", Preferences.getResource(app));
        // One write must arrive, carrying the bird and the current mode, which is the default
        // "Always".
        assertEquals(1, received.size());
        assertEquals("yellow", received.get(0).getString("resource"));
        assertEquals("Always", received.get(0).getString("mode"));
        assertEquals(List.of("yellow"), marked(birds));
    }

    @Test
    public void closingThePickerDisconnectsItsClient() {
        ActivityController<ConfigurationActivity> picker = Robolectric.buildActivity(ConfigurationActivity.class).setup();
        Fragment fragment = picker.get().getFragmentManager().findFragmentById(R.id.container);
        // The client is a private field of the fragment, read by reflection; destroying the
        // activity must disconnect it.
        GoogleApiClient client = ReflectionHelpers.getField(fragment, "_googleApiClient");
        assertTrue(client.isConnected());
        picker.destroy();
        assertFalse(client.isConnected());
    }

    /** Plays the watch: asks the phone for a weather update and returns the replies. */
    private List<Integer> askForWeather() {
        // Creates the listener service the messages are for, then opens a second client that acts
        // as the watch.
        Robolectric.setupService(WearableMessageListenerService.class);
        final List<Integer> replies = new ArrayList<>();
        GoogleApiClient watch = connectedClient();
        Wearable.MessageApi.addListener(watch, new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent event) {
                assertEquals("/angrybirds/weather-update", event.getPath());
                // Each reply's bytes are decoded back into a WeatherMessage, and only its
                // condition, the meter state, is kept.
                replies.add(WeatherMessage.fromDataMap(DataMap.fromByteArray(event.getData())).getCondition());
            }
        });
        // An empty message on the update path asks for weather; the returned list holds whatever
        // replies were delivered by the time sendMessage returned.
        Wearable.MessageApi.sendMessage(watch, "paired-node", "/angrybirds/weather-update", new byte[]{});
        return replies;
    }

    private void startWeatherServer() throws Exception {
        // The server is given port 0, and the port it actually listens on is read back with
        // getPort for the proxy.
        weather = WeatherServer.start(0, WeatherServer.OBSERVATIONS);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(weather.getPort()));
    }

    @Test
    public void weatherReplyForAmsterdamWithoutAKnownLocation() throws Exception {
        startWeatherServer();
        // Amsterdam's clouds and rain score 4: angry on any day
        assertEquals(List.of(3), askForWeather());
    }

    @Test
    public void weatherReplyForTheLastKnownLocation() throws Exception {
        startWeatherServer();
        Location newYork = new Location(LocationManager.GPS_PROVIDER);
        newYork.setLatitude(40.7);
        newYork.setLongitude(-74.0);
        newYork.setTime(1);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, newYork);

        // clear skies score 0, the weekday adds the rest
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Worked through RulesTest's table: Monday adds 2 and Tuesday or Wednesday add 1, giving
        // scores of 2 or 1 and state 2 either way. Other days add 0, and a score of 0 gives state
        // 1.
        int expected = day == Calendar.TUESDAY || day == Calendar.WEDNESDAY || day == Calendar.MONDAY ? 2 : 1;
        assertEquals(List.of(expected), askForWeather());
    }

    @Test
    public void noReplyWhenTheWeatherServerCannotBeReached() throws Exception {
        // Starting and then stopping the server leaves the proxy pointing at a port nothing
        // listens on, so the request fails and the service must send no reply.
        startWeatherServer();
        weather.stop();
        weather = null;
        assertEquals(List.of(), askForWeather());
    }
}
