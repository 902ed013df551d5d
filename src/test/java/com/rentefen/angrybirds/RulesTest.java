/*
 * Tests the rules the app's behaviour rests on: the weather meter's scoring with its weekday
 * bonus, message round trips through DataMap bytes, stored preferences, the banding level chosen
 * per watch model, angle conversions, sprite-sheet playback and BitmapHolder drawing. Expected
 * values that depend on the weekday are computed from the calendar when the test runs, so the
 * assertions hold on any day. The drawing tests render into bitmaps under native graphics and
 * check single pixels.
 */
package com.rentefen.angrybirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.android.gms.wearable.DataMap;
import com.rentefen.angrybirds.api.dto.WeatherConditions;
import com.rentefen.angrybirds.data.services.impl.DefaultWeatherService;
import com.rentefen.angrybirds.ui.BitmapHolder;
import com.rentefen.common.data.vo.WatchfaceMessage;
import com.rentefen.common.data.vo.WeatherMessage;
import com.rentefen.common.storage.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import temple.core.animation.ui.CoreAnimation;
import temple.core.animation.ui.SpriteSheetAnimation;
import temple.core.utils.BitmapUtils;
import temple.core.utils.MathUtils;
import temple.watchface.wear.utils.BandingUtils;

/** The rules the jobs rest on (L4). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a conditions object holding one entry per id and returns the meter state that
     * DefaultWeatherService consolidates from them.
     */
    private static int meterState(int... ids) {
        WeatherConditions conditions = new WeatherConditions();
        conditions.setConditions(new ArrayList<WeatherConditions.Conditions>());
        for (int id : ids) {
            WeatherConditions.Conditions condition = new WeatherConditions.Conditions();
            condition.setId(id);
            conditions.getConditions().add(condition);
        }
        return new DefaultWeatherService().getConsolidatedWeatherType(conditions);
    }

    @Test
    public void weatherScoresAndTheWeekdayLandOnTheMetersThreeStates() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Weekday bonus added to the weather score: 2 on Monday, 1 on Tuesday and Wednesday, 0
        // otherwise.
        int bonus = day == Calendar.MONDAY ? 2 : day == Calendar.TUESDAY || day == Calendar.WEDNESDAY ? 1 : 0;
        // Meter state by score, for scores 0 to 4; e.g. a storm on Tuesday scores 2 + 1 = 3 and
        // lands in state 3.
        int[] stateOfScore = {1, 2, 2, 3, 3};
        assertEquals(stateOfScore[bonus], meterState(800, 601));       // clear and snow score 0
        assertEquals(stateOfScore[2 + bonus], meterState(211));         // a storm scores 2
        assertEquals(3, meterState(500, 803));                          // two bad ones: angry any day
    }

    @Test
    public void messagesGoThroughDataMapBytes() {
        // The message goes to a DataMap, then to bytes and back, as messages do between phone and
        // watch; the condition 3 survives the trip.
        DataMap weather = DataMap.fromByteArray(new WeatherMessage(3).toDataMap().toByteArray());
        assertEquals(3, WeatherMessage.fromDataMap(weather).getCondition());
        // Conditions 0 and 4 are both read back as 2.
        assertEquals(2, new WeatherMessage(0).getCondition());
        assertEquals(2, new WeatherMessage(4).getCondition());
        DataMap face = DataMap.fromByteArray(new WatchfaceMessage("yellow").toDataMap().toByteArray());
        assertEquals("yellow", WatchfaceMessage.fromDataMap(face).getResource());
    }

    @Test
    public void preferencesKeepModeAndBirdAndRefuseOtherContexts() {
        // Defaults with nothing stored: mode "Always", bird "red", and not randomized.
        assertEquals("Always", Preferences.getMode(app));
        assertEquals("red", Preferences.getResource(app));
        assertFalse(Preferences.isRandomized(app));
        Preferences.setRandomized(app, true);
        assertTrue(Preferences.isRandomized(app));
        // Thirty draws must never pick the "random" entry itself.
        for (int i = 0; i < 30; i++) {
            assertNotEquals("random", Preferences.getRandomizedResource(app));
        }
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An Activity is refused as the context with IllegalArgumentException; the calls above
        // pass the Application.
        assertThrows(IllegalArgumentException.class, () -> Preferences.getResource(activity));
    }

    @Test
    public void bandingLevelOfKnownAndUnknownModels() {
        // The first two models are known and get their own level whatever default is passed; the
        // third is not known and comes back as the default.
        assertEquals(BandingUtils.BandingLevel.HIGH, BandingUtils.getBandingLevel("G Watch", BandingUtils.BandingLevel.NONE));
        assertEquals(BandingUtils.BandingLevel.LOW, BandingUtils.getBandingLevel("smartwatch 3", BandingUtils.BandingLevel.HIGH));
        assertEquals(BandingUtils.BandingLevel.HIGH, BandingUtils.getBandingLevel("Pixel Watch", BandingUtils.BandingLevel.HIGH));
    }

    @Test
    public void degreesAndRadians() {
        assertEquals(Math.PI, MathUtils.degreeToRadians(180), 1e-12);
        assertEquals(90, MathUtils.radiansToDegree(Math.PI / 2), 1e-12);
    }

    @Test
    public void spriteSheetPlaysItsFramesOnceAfterItsStartIndexAndFiresAListenerOnce() {
        // The face side of 320 is half of the 640 canvas below, so drawFrame scales every frame by
        // 2.
        SpriteSheetAnimation animation = new SpriteSheetAnimation(320f);
        animation.setSpriteSheet("animation_bird_red",
                BitmapUtils.loadImage(R.drawable.animation_bird_red, app.getResources()),
                app.getResources().getXml(R.xml.animation_bird_red));
        // An end frame of 5 means six frames were read from the XML resource.
        assertEquals(5, animation.getEndFrame());
        final List<String> fired = new ArrayList<>();
        animation.setFrameListenerOnce(animation.getEndFrame(), new CoreAnimation.OnFrameOccurred() {
            @Override
            public void onFrameOccurred() {
                fired.add("end");
            }
        });
        // A start index of 2 makes the first two draws after startAnimation empty, so frame 0
        // comes on the third.
        animation.setStartIndex(2);

        Bitmap screen = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        animation.startAnimation();
        animation.draw(canvas);
        animation.draw(canvas);
        assertEquals(0, screen.getPixel(128, 448)); // nothing drawn before the start index
        animation.draw(canvas);
        // Pixel (128, 448) halves to (64, 224) on the face.
        assertEquals(0xFF7F0000, screen.getPixel(128, 448)); // frame 0 at (40, 200) of 320, scaled by 2
        // Five more draws show frames 1 to 5; after frame 5 the index passes the end, so the
        // animation stops and the frame-5 listener fires.
        for (int i = 0; i < 5; i++) {
            animation.draw(canvas);
        }
        assertFalse(animation.isAnimating());
        assertEquals(List.of("end"), fired);

        // A restart replays all the frames, but the listener was dropped after firing, so nothing
        // is added.
        animation.startAnimation();
        for (int i = 0; i < 8; i++) {
            animation.draw(canvas);
        }
        assertEquals(List.of("end"), fired);
    }

    @Test
    public void bitmapHolderDrawsItsBitmapAtTheOrigin() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A 4 by 4 blue bitmap on a clear 10 by 10 screen: (3, 3) lies inside it at the origin,
        // and (5, 5) lies outside and stays 0.
        BitmapHolder holder = new BitmapHolder(bitmap);
        holder.init(new Canvas(screen), false);
        holder.update();
        assertEquals(Color.BLUE, screen.getPixel(3, 3));
        assertEquals(0, screen.getPixel(5, 5));
    }
}
