/*
 * Checks the ad behaviour the screens share, with MobileAds.setFillForTest deciding whether
 * requests fill. Without fill the ad areas stay hidden and a screen switch starts the next screen
 * at once. With fill an AdView ends up in the ad area. The interstitial test fixes the order of
 * events: the first option choice starts nothing until the looper runs, the second starts at once,
 * and back finishes only after idling.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;

/** Banners with their fallback, and the interstitial around screen switches and leaving. */
public class AdsTest extends AppTestBase {

    private static ViewGroup adArea(Activity activity) {
        return activity.findViewById(R.id.layoutAd);
    }

    @Test
    public void withoutFillTheAdAreasHideAndSwitchesStartAtOnce() {
        Act_Navigation_RoutePlanner navigation = openTile("Navigation", Act_Navigation_RoutePlanner.class);
        assertEquals(View.GONE, adArea(navigation).getVisibility());
        // The banner container still holds one child although nothing filled.
        assertEquals(1, ((ViewGroup) navigation.findViewById(R.id.bannerAdContainer)).getChildCount());

        tap(navigation, "Voice Navigation");
        Act_VoiceNavigation_EasiestRouteFinder voice = follow(Act_VoiceNavigation_EasiestRouteFinder.class);
        assertEquals(View.GONE, adArea(voice).getVisibility());
        // On the voice screen the ad area is empty as well as hidden.
        assertEquals(0, adArea(voice).getChildCount());
    }

    @Test
    public void filledAdMobBannerLandsInTheAdArea() {
        MobileAds.setFillForTest(true);
        Act_Navigation_RoutePlanner navigation = openTile("Navigation", Act_Navigation_RoutePlanner.class);
        assertEquals(View.VISIBLE, adArea(navigation).getVisibility());
        assertTrue(adArea(navigation).getChildAt(0) instanceof AdView);

        // Opened straight from an explicit intent instead of by a tap on the navigation screen.
        Act_VoiceNavigation_EasiestRouteFinder voice = open(Act_VoiceNavigation_EasiestRouteFinder.class, new Intent(app, Act_VoiceNavigation_EasiestRouteFinder.class));
        assertEquals(View.VISIBLE, adArea(voice).getVisibility());
        assertTrue(adArea(voice).getChildAt(0) instanceof AdView);
    }

    @Test
    public void interstitialShowsBeforeEveryOtherSwitchAndBeforeLeaving() {
        MobileAds.setFillForTest(true);
        Act_Navigation_RoutePlanner navigation = openTile("Navigation", Act_Navigation_RoutePlanner.class);

        navigation.onOptionSelected("Compass");
        // With fill, the first switch is held back: nothing has been started before the main
        // looper is idled.
        assertNull(nextStarted());
        idle();
        assertEquals(Act_Compass.class.getName(), nextStarted().getComponent().getClassName());

        navigation.onOptionSelected("Compass");
        // The second choice starts the compass immediately, without idling.
        assertEquals(Act_Compass.class.getName(), nextStarted().getComponent().getClassName());

        // Leaving waits in the same way, so back does not finish the screen until the looper has
        // run.
        navigation.onBackPressed();
        assertFalse(navigation.isFinishing());
        idle();
        assertTrue(navigation.isFinishing());
    }
}
