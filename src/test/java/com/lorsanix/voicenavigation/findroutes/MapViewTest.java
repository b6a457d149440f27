/*
 * Drives the place map screen under Robolectric and reads its state back from the live GoogleMap.
 * The first test reaches the map from a park row by way of its street view and checks the single
 * marker and the camera. mapOf waits for the map fragment's asynchronous callback by idling the
 * main looper, so it must run after the screen is open. The second test opens the screen with
 * hand-built extras, checking an unparsable coordinate and a missing place name.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The map view of a place. */
public class MapViewTest extends AppTestBase {

    /** The map the screen's map fragment drew on. */
    private static GoogleMap mapOf(Act_Map_MapNavigation screen) {
        // Looks the map fragment up by the tag "fragMap"; if no fragment was added, the calls
        // chained on it below throw.
        MapFragment fragment = (MapFragment) screen.getSupportFragmentManager().findFragmentByTag("fragMap");
        // A one-element array lets the lambda store the map, since a lambda may only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync hands over the map through the looper, so without this idle map[0] would
        // still be null.
        idle();
        return map[0];
    }

    /**
     * A null name leaves the PLACE_NAME extra out entirely instead of putting a null value.
     */
    private Act_Map_MapNavigation openMap(String lat, String lng, String name) {
        Intent intent = new Intent(app, Act_Map_MapNavigation.class).putExtra("LAT", lat).putExtra("LNG", lng);
        return open(Act_Map_MapNavigation.class, name == null ? intent : intent.putExtra("PLACE_NAME", name));
    }

    @Test
    public void parkOpensOnTheMapWithItsMarker() {
        tap(openTile("Parks", Act_AirportsParks.class), "Central Park, New York");
        tap(follow(Act_StreetView_LiverStreetView.class), "Map View");
        GoogleMap map = mapOf(follow(Act_Map_MapNavigation.class));

        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Central Park, New York", markers.get(0).getTitle());
        // Marker and camera target both sit on the park's coordinates, and the camera is at zoom
        // 6.
        assertEquals(new LatLng(40.7829, -73.9654), markers.get(0).getPosition());
        assertEquals(new LatLng(40.7829, -73.9654), map.getCameraPosition().target);
        assertEquals(6f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void badOrMissingExtrasShowNoMap() {
        // "west" cannot be parsed as a longitude, so the screen shows the error toast, finishes,
        // and never adds its map fragment.
        Act_Map_MapNavigation screen = openMap("40.7829", "west", "Central Park, New York");
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragMap"));

        // Valid coordinates without a name keep the screen open, yet it still adds no map
        // fragment.
        screen = openMap("40.7829", "-73.9654", null);
        assertFalse(screen.isFinishing());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("fragMap"));
    }
}
