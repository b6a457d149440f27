/*
 * Checks the street view screen for a place: its title, the address label, the panorama's
 * position, the viewpoint arrows and the directions link. place builds the extras with string
 * coordinates and an optional name, and openPlace aims them at the screen. Stepping wraps both
 * ways. From Burj Khalifa's first viewpoint, Next and then Previous twice reaches the last
 * viewpoint, and Next from there returns to the first. Places without viewpoints hide both arrows,
 * a missing name opens no panorama fragment, and an unparsable latitude closes the screen with a
 * toast.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The street view of a place, whose arrows step through a famous place's viewpoints. */
public class PlaceStreetViewTest extends AppTestBase {

    private static Intent place(String lat, String lng, String name) {
        Intent intent = new Intent().putExtra("LAT", lat).putExtra("LNG", lng);
        return name == null ? intent : intent.putExtra("PLACE_NAME", name);
    }

    private Act_StreetView_LiverStreetView openPlace(Intent extras) {
        return open(Act_StreetView_LiverStreetView.class, extras.setClass(app, Act_StreetView_LiverStreetView.class));
    }

    private static void assertShows(Act_StreetView_LiverStreetView screen, String address, double lat, double lng) {
        assertEquals(address, ((TextView) screen.findViewById(R.id.tvAddress)).getText().toString());
        // LatLng equality compares the doubles exactly, so the panorama must sit at precisely the
        // parsed coordinates.
        assertEquals(new LatLng(lat, lng), screen.streetViewFragment.streetViewPanorama.getLocation().position);
    }

    @Test
    public void famousPlaceArrowsStepThroughViewpointsBothWays() {
        Act_Places_GpsRouteFinder places = openTile("Famous Places", Act_Places_GpsRouteFinder.class);
        tap(places, "Burj Khalifa");
        Act_StreetView_LiverStreetView screen = follow(Act_StreetView_LiverStreetView.class);
        assertEquals("Burj Khalifa", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivArrowRight).getVisibility());
        assertShows(screen, "Burj Khalifa", 25.1972, 55.2744);

        tap(screen, "Next");
        assertShows(screen, "Burj Khalifa", 25.1957, 55.2754);
        tap(screen, "Previous");
        tap(screen, "Previous");
        // Previous from the first viewpoint wraps to the last one, at 25.1936, 55.2728.
        assertShows(screen, "Burj Khalifa", 25.1936, 55.2728);
        tap(screen, "Next");
        assertShows(screen, "Burj Khalifa", 25.1972, 55.2744);
    }

    @Test
    public void okayamaStepsThroughItsViewpointNames() {
        Act_StreetView_LiverStreetView screen = openPlace(place("34.6650", "133.9360", "Okayama"));
        // The title stays Okayama while the address label names each viewpoint.
        assertEquals("Okayama", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // Even when opened from extras alone, Okayama shows its viewpoints, starting at Okayama
        // Castle at the given coordinates.
        assertShows(screen, "Okayama Castle", 34.6650, 133.9360);
        tap(screen, "Next");
        assertShows(screen, "Korakuen Garden", 34.6675, 133.9355);
        tap(screen, "Previous");
        tap(screen, "Previous");
        // Two Previous steps from Korakuen Garden pass the first viewpoint and wrap to Kibitsu
        // Shrine.
        assertShows(screen, "Kibitsu Shrine", 34.6710, 133.8510);
    }

    @Test
    public void withoutGoogleMapsDirectionsGoToAnyMapApp() {
        Act_StreetView_LiverStreetView screen = openPlace(place("51.1789", "-1.8262", "Stonehenge"));
        shadowOf(app).checkActivities(true);
        install("maps", Intent.ACTION_VIEW, "http");

        tap(screen, "Directions");
        Intent directions = nextStarted();
        // The link is a daddr of the form lat,lng(name), and with Google Maps absent it carries no
        // package.
        assertEquals("http://maps.google.com/maps?daddr=51.1789,-1.8262(Stonehenge)", directions.getDataString());
        assertNull(directions.getPackage());
    }

    @Test
    public void otherPlacesHideArrowsAndBadExtrasShowNoPanorama() {
        Act_StreetView_LiverStreetView screen = openPlace(place("51.1789", "-1.8262", "Stonehenge"));
        assertEquals(View.GONE, screen.findViewById(R.id.ivArrowLeft).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivArrowRight).getVisibility());
        assertShows(screen, "Stonehenge", 51.1789, -1.8262);

        // A missing name keeps the screen open, but it adds no street view fragment.
        screen = openPlace(place("51.1789", "-1.8262", null));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragStreetView"));
        assertFalse(screen.isFinishing());

        // "north" cannot be parsed as a latitude.
        screen = openPlace(place("north", "-1.8262", "Stonehenge"));
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragStreetView"));
    }
}
