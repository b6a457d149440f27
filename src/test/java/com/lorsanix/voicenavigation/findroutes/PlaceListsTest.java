/*
 * Checks the famous places, world wonders, airports and parks lists. Each test looks at the row
 * count, where the ad rows fall and the first rows' texts. It also checks that a place row starts
 * the street view screen with its name and string coordinates. adRows asserts the count before it
 * scans view types, so a wrong count fails there rather than as a misplaced ad. One test calls a
 * fragment's onValue directly with list positions, then changes a private displayLocations entry
 * by reflection, to show that ad positions and a badly shaped location start nothing.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Famous places / world wonders and airports / parks: lists with ad rows that open a place's street view. */
public class PlaceListsTest extends AppTestBase {

    /** The positions of the ad rows, after checking the row count. */
    private static List<Integer> adRows(RecyclerView list, int rows) {
        assertEquals(rows, list.getAdapter().getItemCount());
        List<Integer> ads = new ArrayList<>();
        // View type 1 marks an ad row.
        for (int i = 0; i < rows; i++) if (list.getAdapter().getItemViewType(i) == 1) ads.add(i);
        return ads;
    }

    private void assertOpensStreetView(String name, String lat, String lng) {
        Intent intent = nextStarted();
        assertEquals(Act_StreetView_LiverStreetView.class.getName(), intent.getComponent().getClassName());
        assertEquals(lat, intent.getStringExtra("LAT"));
        assertEquals(lng, intent.getStringExtra("LNG"));
        assertEquals(name, intent.getStringExtra("PLACE_NAME"));
    }

    @Test
    public void worldWondersTileListsWondersWithAdsAndOpensStreetView() {
        Act_Places_GpsRouteFinder places = openTile("World Wonders", Act_Places_GpsRouteFinder.class);
        RecyclerView list = places.findViewById(R.id.rvList);
        // 17 rows with ads at 4, 9 and 14 give four wonders before each ad, 14 wonders in all.
        assertEquals(Arrays.asList(4, 9, 14), adRows(list, 17));
        assertEquals(Arrays.asList("Nijo Castle Kyoto", "Itsukushima Shrine"), rowTexts(list).subList(0, 2));

        tap(places, "Itsukushima Shrine");
        assertOpensStreetView("Itsukushima Shrine", "34.2960", "132.3198");
    }

    @Test
    public void famousPlacesOpenOnlyWellFormedPlaceRows() throws Exception {
        Act_Places_GpsRouteFinder places = open(Act_Places_GpsRouteFinder.class,
                new Intent(app, Act_Places_GpsRouteFinder.class).putExtra("FRAG_TYPE", "Famous Places"));
        RecyclerView list = places.findViewById(R.id.rvList);
        // 11 rows with ads at 4 and 9 leave 9 famous places, the last of which is at position 10.
        assertEquals(Arrays.asList(4, 9), adRows(list, 11));
        PlacesListFragment fragment = places.famousPlacesFragment;

        // onValue takes an adapter position; 10 is a place row, Okayama, and it opens that place's
        // street view.
        fragment.onValue(10);
        assertOpensStreetView("Okayama", "34.6650", "133.9360");
        // Positions 4 and 9 are the ad rows, so neither starts anything.
        fragment.onValue(4);
        fragment.onValue(9);
        assertNull(nextStarted());

        Field field = PlacesListFragment.class.getDeclaredField("displayLocations");
        field.setAccessible(true);
        @SuppressWarnings("unchecked") List<Object> locations = (List<Object>) field.get(fragment);
        // The entry becomes three comma-separated numbers instead of a latitude and longitude
        // pair, and the Eiffel tower tap below then starts nothing.
        locations.set(1, "48.8584,2.2945,1");
        tap(places, "Eiffel tower");
        assertNull(nextStarted());
    }

    @Test
    public void airportsTileListsAirportsWithAdsAndOpensStreetView() {
        Act_AirportsParks airports = openTile("Airports", Act_AirportsParks.class);
        RecyclerView list = airports.findViewById(R.id.rvList);
        // 16 rows with ads at 6 and 13 give six places before each ad, 14 in all.
        assertEquals(Arrays.asList(6, 13), adRows(list, 16));
        assertEquals("Hartsfield-Jackson Atlanta International Airport", rowTexts(list).get(0));

        tap(airports, "Dubai International Airport");
        assertOpensStreetView("Dubai International Airport", "25.2532", "55.3657");
    }

    @Test
    public void parksListParksWithAdsAndOpenStreetView() {
        Act_AirportsParks parks = open(Act_AirportsParks.class, new Intent(app, Act_AirportsParks.class).putExtra("FRAG_TYPE", "Parks"));
        RecyclerView list = parks.findViewById(R.id.rvList);
        assertEquals(Arrays.asList(6, 13), adRows(list, 16));

        // Position 15 is the last row, after the second ad.
        parks.placesFragment.onValue(15);
        assertOpensStreetView("Torres del Paine National Park", "-50.9423", "-73.4068");
    }
}
