package com.rentefen.angrybirds.activity;

import static org.junit.Assert.assertEquals;

import com.rentefen.angrybirds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** W6: the watch config screen opens its layout with the list injected. */
@RunWith(RobolectricTestRunner.class)
public class ConfigWatchActivityTest {
    @Test
    public void watchConfigScreenInjectsItsList() {
        ConfigWatchActivity activity = Robolectric.setupActivity(ConfigWatchActivity.class);
        assertEquals(activity.findViewById(R.id.lv_colors), activity._colorListView);
    }
}
