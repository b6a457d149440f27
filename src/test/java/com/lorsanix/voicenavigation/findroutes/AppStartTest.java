package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** J1: the app started from its launcher activity reaches the main screen and its seven tiles. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithItsTiles() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Act_Splash_GpsDirectionFinder.class.getName(), launch.getComponent().getClassName());
        Act_Splash_GpsDirectionFinder splash = Robolectric.buildActivity(Act_Splash_GpsDirectionFinder.class, launch).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Act_Main_GpsMapNavigation.class.getName(), next.getComponent().getClassName());
        Act_Main_GpsMapNavigation main = Robolectric.buildActivity(Act_Main_GpsMapNavigation.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView tiles = main.findViewById(R.id.rvList);
        String[] titles = new String[tiles.getChildCount()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = ((TextView) tiles.getChildAt(i).findViewById(R.id.tvOption)).getText().toString();
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.options_list)), Arrays.asList(titles));
        assertEquals(Arrays.asList("Navigation", "Nearby Places", "Airports", "Street View", "Famous Places", "World Wonders", "Parks"), Arrays.asList(titles));
    }
}
