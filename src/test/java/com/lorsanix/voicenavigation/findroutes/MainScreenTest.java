/*
 * Walks the main screen's tiles and cards and the exit flow. Lists are compared with the string
 * arrays read from the app's resources, so a change to an array's contents needs no change here.
 * Each tile is opened after a fresh start of the app through openTile. The card test reads each
 * started intent, including the one wrapped inside a chooser. The exit test checks which screen
 * finishes after No, Rate and Yes.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The main menu, the share / policy / feedback cards, and leaving through the exit screen. */
public class MainScreenTest extends AppTestBase {

    /**
     * Reads a string array resource as a list, for comparison with row texts.
     */
    private List<String> array(int id) {
        return Arrays.asList(app.getResources().getStringArray(id));
    }

    /**
     * The text of the first row in R.id.rvList, or "" if that row has no tvOption view.
     */
    private static String firstRow(Activity activity) {
        return rowTexts((RecyclerView) activity.findViewById(R.id.rvList)).get(0);
    }

    @Test
    public void navigationTileOpensNavigationOptions() {
        Act_Navigation_RoutePlanner screen = openTile("Navigation", Act_Navigation_RoutePlanner.class);

        // The tile passes its title as the FRAG_TYPE extra, and the same text labels the only tab.
        assertEquals("Navigation", screen.getIntent().getStringExtra("FRAG_TYPE"));
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Navigation", tabs.getTabAt(0).getText());
        assertEquals(array(R.array.nav_options_list), rowTexts((RecyclerView) screen.findViewById(R.id.rvList)));
    }

    @Test
    public void eachTileOpensItsScreenWithItsList() {
        Act_Navigation_RoutePlanner nearby = openTile("Nearby Places", Act_Navigation_RoutePlanner.class);
        assertEquals("Nearby Places", nearby.getTitle());
        // Nearby Places opens the same navigation activity, and its first row reads "Airport".
        assertEquals("Airport", firstRow(nearby));

        Act_Navigation_RoutePlanner streetView = openTile("Street View", Act_Navigation_RoutePlanner.class);
        assertEquals("Street View", streetView.getTitle());
        // The street view screen shows one of its locationNames in tvAddress. The test does not
        // pin which one, so it checks membership and uses the shown text as the failure message.
        String place = ((TextView) streetView.findViewById(R.id.tvAddress)).getText().toString();
        assertTrue(place, streetView.locationNames.contains(place));

        // Famous Places and World Wonders share Act_Places_GpsRouteFinder, and each lists its own
        // array.
        Act_Places_GpsRouteFinder famous = openTile("Famous Places", Act_Places_GpsRouteFinder.class);
        assertEquals("Famous Places", famous.getTitle());
        assertEquals(array(R.array.famous_places_list).get(0), firstRow(famous));

        Act_Places_GpsRouteFinder wonders = openTile("World Wonders", Act_Places_GpsRouteFinder.class);
        assertEquals("World Wonders", wonders.getTitle());
        assertEquals(array(R.array.wonders_names_list).get(0), firstRow(wonders));

        // Airports and Parks share Act_AirportsParks and differ only by FRAG_TYPE.
        Act_AirportsParks airports = openTile("Airports", Act_AirportsParks.class);
        assertEquals("Airports", airports.getIntent().getStringExtra("FRAG_TYPE"));
        assertEquals(array(R.array.airports_names_list).get(0), firstRow(airports));

        Act_AirportsParks parks = openTile("Parks", Act_AirportsParks.class);
        assertEquals("Parks", parks.getTitle());
        assertEquals(array(R.array.parks_names_list).get(0), firstRow(parks));
    }

    @Test
    public void cardsShareTheAppOpenThePolicyAndWriteFeedback() {
        Act_Main_GpsMapNavigation main = startApp();

        tap(main, "Share");
        // Share goes through a chooser. The ACTION_SEND intent sits inside it under EXTRA_INTENT
        // and carries the store page address as its text.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lorsanix.voicenavigation.findroutes", share.getStringExtra(Intent.EXTRA_TEXT));

        tap(main, "Privacy Policy");
        // Privacy Policy opens the policy page directly with ACTION_VIEW, without a chooser.
        Intent policy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacy-policy.html", policy.getDataString());

        tap(main, "Feedback");
        // Feedback also wraps its intent in a chooser. The inner SENDTO intent holds the mail
        // address as the data's scheme-specific part and the app name as the subject.
        Intent mail = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backOpensExitScreenWhereNoReturnsYesClosesAndRateViewsTheStore() {
        Act_Main_GpsMapNavigation main = startApp();

        // Back on the main screen does not finish it. It starts the exit screen instead.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Act_Exit_GPS_Navigation exit = follow(Act_Exit_GPS_Navigation.class);
        // No closes only the exit screen and leaves the main screen running.
        tap(exit, "No");
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = follow(Act_Exit_GPS_Navigation.class);
        // Rate starts a view of the store page and leaves the exit screen open. Yes then finishes
        // it.
        tap(exit, "Rate");
        assertEquals("https://play.google.com/store/apps/details?id=com.lorsanix.voicenavigation.findroutes", nextStarted().getDataString());
        assertFalse(exit.isFinishing());
        tap(exit, "Yes");
        assertTrue(exit.isFinishing());
    }
}
