/*
 * Drives the launcher screen through to the main screen. The first test compares the main list
 * with the options_list array and also pins the seven tile titles in order. The second test pauses
 * the splash before its 4500 ms delay ends and checks that nothing starts until the splash is
 * resumed.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The launcher activity opens the main screen after 4.5 s, or on its next resume. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithItsTiles() {
        Act_Main_GpsMapNavigation main = startApp();

        RecyclerView tiles = main.findViewById(R.id.rvList);
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.options_list)), rowTexts(tiles));
        // Pins the literal titles, so a change to the array shows up here even though the line
        // above still passes.
        assertEquals(Arrays.asList("Navigation", "Nearby Places", "Airports", "Street View", "Famous Places", "World Wonders", "Parks"), rowTexts(tiles));
    }

    @Test
    public void splashPausedWhenTimeIsUpOpensMainScreenOnResume() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Act_Splash_GpsDirectionFinder> splash = Robolectric.buildActivity(Act_Splash_GpsDirectionFinder.class, launch).setup();
        // The 4500 ms pass while the splash is paused, so the timer alone starts no screen.
        splash.pause();
        idleFor(4500);
        assertNull(nextStarted());

        // Resuming after the time is up finishes the splash and starts the main screen without any
        // further idling.
        splash.resume();
        assertTrue(splash.get().isFinishing());
        follow(Act_Main_GpsMapNavigation.class);
    }
}
