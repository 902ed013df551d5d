package com.rentefen.angrybirds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rentefen.angrybirds.activity.ConfigurationActivity;
import com.rentefen.angrybirds.system.service.WearableMessageListenerService;
import com.rentefen.angrybirds.ui.BirdGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start of the phone app (not a test): mvn -B -ntp test -Dtest=PhoneAppStart
 * The Application starts from the manifest, the service it starts is created, and the launcher
 * activity opens; the birds of the picker are printed and the screen is written to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildService(WearableMessageListenerService.class,
                shadowOf(application).getNextStartedService()).create().startCommand(0, 1);

        ConfigurationActivity activity = Robolectric.setupActivity(ConfigurationActivity.class);
        BirdGridView birds = activity.findViewById(R.id.birds);
        for (int i = 0; i < birds.getChildCount(); i++) {
            boolean marked = birds.getChildAt(i).findViewById(R.id.overlay).getVisibility() == View.VISIBLE;
            System.out.println("bird: " + birds.getItemAtPosition(i) + (marked ? " (chosen)" : ""));
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        WatchScreen.save(bitmap, "phone.png");
    }
}
