/*
 * Runs the real watch face service under Robolectric, with WatchScreen playing the watch's system
 * over a 320-pixel bitmap. Each test starts a fresh engine through showFace, then plays system
 * events on it, or phone traffic through the in-process Wearable APIs, and checks pixels, frame
 * counts, Preferences, receivers or wake locks. Posted work runs only when the main looper is
 * idled, so most events are followed by idle() before the asserts.
 */
package com.rentefen.angrybirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.rentefen.angrybirds.data.services.ConfigListenerService;
import com.rentefen.common.data.vo.WeatherMessage;
import com.rentefen.common.storage.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import temple.watchface.wear.CoreWatchFaceService;

/** The watch face's jobs (W1 to W6), each in a run of its own as the watch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceJobsTest {
    // colours of the placeholder art
    private static final int RED = 0xFFC62828, YELLOW = 0xFFFBC02D, RED_CENTER = 0xFF1E88E5;
    /**
     * These are the expected logo and meter colours; GOOD, MEH and ANGRY are all read at the
     * meter's pixel 140,228.
     */
    private static final int LOGO_YELLOW = 0xFF6D1B0F, GOOD = 0xFF43A047, MEH = 0xFFFB8C00, ANGRY = 0xFFD50000;
    private static final int PATH_X = 38, PATH_Y = 248; // the middle of the path animation's first frame

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every lockCanvas on this screen adds one to its frames count, which the rate and redraw
     * tests compare before and after an event.
     */
    private final WatchScreen screen = new WatchScreen(320);
    private CoreWatchFaceService.CoreWatchFaceEngine engine;

    /**
     * The screen gets the engine, applies round or square insets, makes it visible and draws one
     * frame; the idle then runs whatever the engine posted to the main looper while starting.
     */
    private void showFace(boolean round) {
        AngryBirdsWatchFaceService service = Robolectric.setupService(AngryBirdsWatchFaceService.class);
        engine = (CoreWatchFaceService.CoreWatchFaceEngine) service.onCreateEngine();
        screen.show(engine, round);
        idle();
    }

    /**
     * The main looper runs nothing by itself here; this runs every task due at the current clock
     * without moving the clock on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * invalidate only posts a frame to the main looper, so the idle is what draws it; a second
     * invalidate before the idle adds no extra frame.
     */
    private void redraw() {
        engine.invalidate();
        idle();
    }

    private int pixel(int x, int y) {
        return screen.bitmap.getPixel(x, y);
    }

    private GoogleApiClient connectedClient() {
        GoogleApiClient client = new GoogleApiClient.Builder(app).build();
        client.connect();
        return client;
    }

    /**
     * Sends a theme the way the phone does, as a data item at /angrybirds with the given bird and
     * the mode Always.
     */
    private void putTheme(String resource) {
        PutDataMapRequest request = PutDataMapRequest.create("/angrybirds");
        request.getDataMap().putString("resource", resource);
        request.getDataMap().putString("mode", "Always");
        Wearable.DataApi.putDataItem(connectedClient(), request.asPutDataRequest());
        idle();
    }

    @Test
    public void liveFaceDrawsEveryElementForTheStoredBird() {
        showFace(true);
        assertEquals(RED, pixel(70, 200));
        assertEquals(RED_CENTER, pixel(160, 160));
        assertEquals(GOOD, pixel(140, 228)); // meter before any weather
        assertEquals(0xFFEEEEEE, pixel(110, 100)); // logo
        assertNotEquals(RED, pixel(3, 300)); // outside the round background
    }

    @Test
    public void yellowBirdOnASquareScreenHasItsOwnBackgroundLogoAndColours() {
        Preferences.setResource(app, "yellow");
        showFace(false);
        // The point 3,300 lies about 210 pixels from the centre 160,160, beyond the round
        // background's radius of 160, so it shows yellow only because this screen is square.
        assertEquals(YELLOW, pixel(3, 300));
        assertEquals(LOGO_YELLOW, pixel(110, 100));
    }

    @Test
    public void ambientFramesDrawBlackWhiteAndThePeekCard() {
        showFace(true);
        engine.onAmbientModeChanged(true);
        idle();
        assertEquals(Color.BLACK, pixel(70, 200));
        assertEquals(Color.WHITE, pixel(160, 160));
        int whiteBelow = countWhite(250);
        assertTrue(whiteBelow > 0); // numerals 5 and 7

        // A peek card over rows 250 to 319 must leave no white there, so ambient frames keep out
        // of the card's area.
        engine.onPeekCardPositionUpdate(new Rect(0, 250, 320, 320));
        idle();
        assertEquals(0, countWhite(250));
    }

    /**
     * Counts white pixels from row fromY to the bottom of the 320-pixel screen; from 250 that is
     * 70 rows of 320, or 22,400 pixels.
     */
    private int countWhite(int fromY) {
        int white = 0;
        for (int y = fromY; y < 320; y++) {
            for (int x = 0; x < 320; x++) {
                white += pixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        return white;
    }

    /** Leaves ambient after the given time and tells whether the animation then plays. */
    private boolean playsOnLeavingAmbient(Duration inAmbient) {
        engine.onAmbientModeChanged(true);
        idle();
        // The clock moves on while in ambient, and a time tick follows before the face leaves
        // ambient; a white pixel at the path point then means the animation's first frame is
        // showing.
        ShadowSystemClock.advanceBy(inAmbient);
        engine.onTimeTick();
        idle();
        engine.onAmbientModeChanged(false);
        idle();
        return pixel(PATH_X, PATH_Y) == Color.WHITE;
    }

    @Test
    public void leavingAmbientPlaysTheAnimationAfterAnHourOrAtTenPastTen() {
        showFace(true);
        assertTrue(playsOnLeavingAmbient(Duration.ofMinutes(61)));

        // the animation plays once, then the face is drawn without it
        for (int i = 0; i < 20; i++) {
            // Twenty frames run the animation out, and after them the path point shows the bird's
            // red again.
            redraw();
        }
        assertEquals(RED, pixel(PATH_X, PATH_Y));
        assertTrue(!playsOnLeavingAmbient(Duration.ofMinutes(30)));
    }

    @Test
    public void leavingAmbientAtTenPastTenPlaysTheAnimation() {
        Calendar tenPastTen = Calendar.getInstance();
        // This is 22:10 in the default time zone, set before showFace; with only 30 seconds in
        // ambient the hour rule cannot apply, so only the time of day can start the animation.
        tenPastTen.set(1970, Calendar.JANUARY, 2, 22, 10, 0);
        SystemClock.setCurrentTimeMillis(tenPastTen.getTimeInMillis());
        showFace(true);
        assertTrue(playsOnLeavingAmbient(Duration.ofSeconds(30)));
    }

    @Test
    public void frameTimerFollowsTheLiveAndAmbientRatesWhileVisible() {
        showFace(true);
        int frames = screen.frames;
        // At 25 frames a second, 200 ms holds 5 frames, and at least 4 are required.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.frames >= frames + 4); // 25 frames a second live

        engine.onAmbientModeChanged(true);
        idle();
        frames = screen.frames;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(frames, screen.frames); // ambient rate 0: only time ticks redraw

        engine.onAmbientModeChanged(false);
        // Leaving ambient and hiding the face both happen before one idle, so the hidden face must
        // post no frames in the following second.
        engine.onVisibilityChanged(false);
        idle();
        frames = screen.frames;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(frames, screen.frames);
    }

    @Test
    public void timeZoneReceiverIsRegisteredWhileVisible() {
        showFace(true);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIMEZONE_CHANGED)));
        engine.onVisibilityChanged(false);
        assertTrue(!shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIMEZONE_CHANGED)));
    }

    @Test
    public void onlyInterruptionFilterThreeMutesAndOnlyAChangeRedraws() {
        showFace(true);
        int frames = screen.frames;
        // Filters 1 and 2 count as not muted and 3 as muted; a frame is drawn only when that state
        // flips, so the first 1 and the repeated 3 draw nothing.
        engine.onInterruptionFilterChanged(1);
        idle();
        assertEquals(frames, screen.frames);
        engine.onInterruptionFilterChanged(3);
        idle();
        assertEquals(frames + 1, screen.frames);
        engine.onInterruptionFilterChanged(3);
        idle();
        assertEquals(frames + 1, screen.frames);
        engine.onInterruptionFilterChanged(2);
        idle();
        assertEquals(frames + 2, screen.frames);
    }

    @Test
    public void themeFromThePhoneReloadsTheFaceWakesTheScreenAndPlaysTheAnimation() {
        showFace(true);
        putTheme("yellow");
        assertEquals("yellow", Preferences.getResource(app));
        assertEquals("Always", Preferences.getMode(app));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(wakeLock);
        assertTrue(wakeLock.isHeld());

        redraw();
        assertEquals(YELLOW, pixel(70, 200));
        assertEquals(Color.WHITE, pixel(PATH_X, PATH_Y));
    }

    @Test
    public void randomFromThePhoneStoresARealBird() {
        showFace(true);
        // Each of ten sends must store red or yellow, never the word random itself; if the check
        // fails, the stored value is given as the assertion's message.
        for (int i = 0; i < 10; i++) {
            putTheme("random");
            String bird = Preferences.getResource(app);
            assertTrue(bird, bird.equals("red") || bird.equals("yellow"));
        }
    }

    @Test
    public void weatherUpdatesFromThePhoneSetTheAngryMeterHourly() {
        // Plays the phone: every message from the watch is recorded by its path and answered with
        // a weather update for the sending node.
        final GoogleApiClient phone = connectedClient();
        final List<String> requests = new ArrayList<>();
        final int[] reply = {1};
        Wearable.MessageApi.addListener(phone, new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent event) {
                requests.add(event.getPath());
                Wearable.MessageApi.sendMessage(phone, event.getSourceNodeId(), "/angrybirds/weather-update",
                        new WeatherMessage(reply[0]).toDataMap().toByteArray());
            }
        });

        showFace(true);
        assertEquals(1, requests.size());
        assertEquals("/angrybirds/weather-update", requests.get(0));
        assertEquals(GOOD, pixel(140, 228));

        reply[0] = 7;
        // Hidden, the face draws no frames, so the second request cannot come from drawing and
        // must come from the hourly timer.
        engine.onVisibilityChanged(false); // no frames for an hour
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(2, requests.size());
        redraw();
        assertEquals(MEH, pixel(140, 228)); // outside 1 to 3 reads as meh

        reply[0] = 3;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // A reply of 3 after the next hour sets ANGRY; the redraw is needed because the hidden
        // face drew nothing in the meantime.
        redraw();
        assertEquals(ANGRY, pixel(140, 228));
    }

    @Test
    public void configMessageIsMergedIntoTheStoredConfigAndReachesTheFace() {
        showFace(true);
        ConfigListenerService configListener = Robolectric.setupService(ConfigListenerService.class);
        GoogleApiClient phone = connectedClient();
        PutDataMapRequest stored = PutDataMapRequest.create("/angrybirds");
        stored.getDataMap().putString("mode", "Always");
        Wearable.DataApi.putDataItem(phone, stored.asPutDataRequest());

        // The message carries only the resource, while the stored item holds only the mode; both
        // ending up in Preferences shows that the two were merged.
        DataMap keys = new DataMap();
        keys.putString("resource", "yellow");
        Wearable.MessageApi.sendMessage(phone, "paired-node", "/angrybirds", keys.toByteArray());
        idle();

        assertNotNull(configListener);
        assertEquals("yellow", Preferences.getResource(app));
        assertEquals("Always", Preferences.getMode(app));

        // The listener's client is read from its private _client field so that the test can see
        // onDestroy disconnect it.
        GoogleApiClient client = ReflectionHelpers.getField(configListener, "_client");
        configListener.onDestroy();
        assertFalse(client.isConnected());
    }

    @Test
    public void aDestroyedFaceNeitherFollowsThePhoneNorAsksForWeather() {
        showFace(true);
        final List<MessageEvent> requests = new ArrayList<>();
        Wearable.MessageApi.addListener(connectedClient(), requests::add);
        engine.onVisibilityChanged(false); // as the system does before destroying it
        engine.onDestroy();

        // After onDestroy, a theme from the phone is not applied, so the stored bird stays red,
        // and two hours bring no weather request.
        putTheme("yellow");
        assertEquals("red", Preferences.getResource(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(0, requests.size());
    }
}
