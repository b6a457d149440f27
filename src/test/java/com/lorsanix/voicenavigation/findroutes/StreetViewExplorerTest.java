/*
 * Drives the Street View screen through Robolectric, checking that it always settles on a place
 * whose address text and panorama position agree. The first test walks one session: it shows a
 * random spot, picks a place, refreshes back to a spot, and then hands that spot to share,
 * directions and the map screen. The second test covers the failure paths: missing imagery and a
 * cancelled place picker. shownSpot holds the check that the panorama and address match, and both
 * tests lean on it.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The street view explorer behind the Street View tile. */
public class StreetViewExplorerTest extends AppTestBase {

    private static final List<String> SPOTS = Arrays.asList("Lekki Conservation Centre", "Magic Kingdom Park (Disney)",
            "Neptune Staircase, Scottish Canals", "Tangier Island", "Pandora - The World of Avatar(Disney)", "Milford Track");
    /**
     * Kept in the same order as SPOTS, so index i of both lists names one place. For example,
     * "Tangier Island" is index 3 and must sit at (37.8283609, -75.9948723).
     */
    private static final List<LatLng> AT = Arrays.asList(new LatLng(6.435089, 3.5350752), new LatLng(28.4187478, -81.5812682),
            new LatLng(56.8469564, -5.0931254), new LatLng(37.8283609, -75.9948723), new LatLng(28.355312, -81.5917079),
            new LatLng(-44.6855527, 167.8981469));

    /** The spot the screen shows, checked to be one of the six with its own position. */
    private LatLng shownSpot(Act_Navigation_RoutePlanner nav) {
        String name = ((TextView) nav.findViewById(R.id.tvAddress)).getText().toString();
        assertTrue(name, SPOTS.contains(name));
        // The panorama's position must be the one listed for the shown name, which ties the
        // address text to the camera.
        LatLng at = nav.streetViewFragment.streetViewPanorama.getLocation().position;
        assertEquals(AT.get(SPOTS.indexOf(name)), at);
        // The progress bar must be gone, so the lookup has finished and has not stalled.
        assertEquals(View.GONE, nav.findViewById(R.id.progressBar).getVisibility());
        return at;
    }

    @Test
    public void streetViewTileExploresSpotsAndHandsThemOn() throws Exception {
        Act_Navigation_RoutePlanner nav = openTile("Street View", Act_Navigation_RoutePlanner.class);
        shownSpot(nav);

        tap(nav, "Search");
        Intent picker = nextStarted();
        // Compares against the action PlacePicker's own builder produces, so the test does not
        // depend on a literal action string.
        assertEquals(new PlacePicker.IntentBuilder().build(nav).getAction(), picker.getAction());
        Intent picked = new Intent().putExtra(PlacePicker.EXTRA_PLACE_NAME, "Louvre")
                .putExtra(PlacePicker.EXTRA_PLACE_ADDRESS, "Rue de Rivoli, Paris")
                .putExtra(PlacePicker.EXTRA_PLACE_LATITUDE, 48.8606).putExtra(PlacePicker.EXTRA_PLACE_LONGITUDE, 2.3376);
        shadowOf(nav).receiveResult(picker, Activity.RESULT_OK, picked);
        idle();
        assertEquals("Rue de Rivoli, Paris", ((TextView) nav.findViewById(R.id.tvAddress)).getText().toString());
        // The panorama moves to the picked coordinates, not just the address text.
        assertEquals(new LatLng(48.8606, 2.3376), nav.streetViewFragment.streetViewPanorama.getLocation().position);

        tap(nav, "Refresh");
        // Refresh drops the picked Louvre and must land on one of the six listed spots again.
        LatLng at = shownSpot(nav);
        String name = ((TextView) nav.findViewById(R.id.tvAddress)).getText().toString();

        tap(nav, "Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Coordinates go in through Java's double-to-string. For "Tangier Island" the expected
        // text is "Street View (Tangier Island)", a blank line, then the URL ending in
        // "viewpoint=37.8283609,-75.9948723".
        assertEquals("Street View (" + name + ")\n\nhttps://www.google.com/maps/@?api=1&map_action=pano&viewpoint="
                + at.latitude + "," + at.longitude, share.getStringExtra(Intent.EXTRA_TEXT));

        tap(nav, "Directions");
        Intent directions = nextStarted();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Only the name is URI-encoded. For example, "Milford Track" becomes "Milford%20Track",
        // while the comma between the coordinates stays literal.
        assertEquals("http://maps.google.com/maps?daddr=" + at.latitude + "," + at.longitude + "(" + Uri.encode(name) + ")",
                directions.getDataString());

        tap(nav, "Map View");
        Act_Map_MapNavigation map = follow(Act_Map_MapNavigation.class);
        // The map screen receives the coordinates as strings, so they are compared with the same
        // "" + double rendering.
        assertEquals("" + at.latitude, map.latitude);
        assertEquals("" + at.longitude, map.longitude);
        assertEquals(name, map.placeName);
    }

    @Test
    public void missingImageryWidensTheSearchThenSaysSoAndCancelledSearchToasts() {
        Act_Navigation_RoutePlanner nav = open(Act_Navigation_RoutePlanner.class,
                new Intent(app, Act_Navigation_RoutePlanner.class).putExtra("FRAG_TYPE", "Street View"));
        StreetViewFragment fragment = nav.streetViewFragment;
        // From here on the panorama reports no imagery at any position, so each lookup fails.
        StreetViewPanorama.setImageryAvailableForTest(false);
        nav.findViewById(R.id.ivRefresh).performClick();
        List<Integer> radii = new ArrayList<>();
        // Runs main-looper tasks one at a time, up to 100, until a dialog appears. Each new
        // searchRadius value is recorded in the order it is first seen.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            if (!radii.contains(fragment.searchRadius)) radii.add(fragment.searchRadius);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The radius must grow tenfold per retry, from 100 to 100000, before the screen gives up.
        assertEquals(Arrays.asList(100, 1000, 10000, 100000), radii);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Street View available on selected Position.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, nav.findViewById(R.id.progressBar).getVisibility());

        // Imagery is turned back on so the cancelled-search check only tests the cancel path.
        StreetViewPanorama.setImageryAvailableForTest(true);
        String shown = ((TextView) nav.findViewById(R.id.tvAddress)).getText().toString();
        tap(nav, "Search");
        // The picker is cancelled with null data, which must be handled without a crash.
        shadowOf(nav).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
        // A cancel must leave the shown place untouched.
        assertEquals(shown, ((TextView) nav.findViewById(R.id.tvAddress)).getText().toString());
        // Nothing further may be started after a cancel.
        assertNull(nextStarted());
    }
}
