package com.rentefen.angrybirds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.rentefen.angrybirds.system.service.WearableMessageListenerService;
import com.rentefen.common.data.vo.WeatherMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import weatherserver.WeatherServer;

/**
 * Start of the watch face (not a test): mvn -B -ntp test -Dtest=WatchFaceStart
 * The weather stand-in runs, the paired phone's listener service is created, and the watch face
 * service's engine gets a round 320x320 screen at the time of the run; the main looper then runs its
 * first weather request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceStart {
    private static final String[] METER = {"?", "good", "meh", "angry"};

    @Test
    public void start() throws Exception {
        // The host's clock starts at 1970; a watch keeps the current time, so the face shows the run's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        WeatherServer weather = WeatherServer.start(0, WeatherServer.OBSERVATIONS);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(weather.getPort()));
        try {
            Robolectric.buildService(WearableMessageListenerService.class).create();

            GoogleApiClient watching = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
            Wearable.MessageApi.addListener(watching, new MessageApi.MessageListener() {
                @Override
                public void onMessageReceived(MessageEvent event) {
                    if (event.getData().length == 0) {
                        return; // the engine's own request
                    }
                    int condition = WeatherMessage.fromDataMap(DataMap.fromByteArray(event.getData())).getCondition();
                    System.out.println("angry meter: " + condition + " (" + METER[condition] + ")");
                }
            });
            watching.connect();

            AngryBirdsWatchFaceService service = Robolectric.setupService(AngryBirdsWatchFaceService.class);
            WallpaperService.Engine engine = service.onCreateEngine();
            WatchScreen screen = new WatchScreen(320);
            screen.show(engine, true);
            shadowOf(Looper.getMainLooper()).idle();
            screen.save("watchface.png");

            ((AngryBirdsWatchFaceService.Engine) engine).onAmbientModeChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            screen.save("watchface-ambient.png");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            weather.stop();
        }
    }
}
