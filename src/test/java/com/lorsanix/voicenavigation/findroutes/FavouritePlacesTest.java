/*
 * Tests favourite places from end to end with the real FavPlacesDbAdapter. Rows written straight
 * into the database appear in the list, a delete tap changes both the list and the table, and a
 * row tap opens the map screen with a marker. A second test fixes how the table handles a repeated
 * id and the delete of an id that is not stored. The ids used equal the "lat, lng" text the rows
 * show in the location column.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Favourite places, listed from the database, deleted, and opened on the map. */
public class FavouritePlacesTest extends AppTestBase {

    /**
     * Builds a Place through its setters. Every field, the coordinates included, is a String.
     */
    private static Place place(String id, String name, String address, String lat, String lng) {
        Place place = new Place();
        place.setId(id);
        place.setName(name);
        place.setAddress(address);
        place.setLatitude(lat);
        place.setLongitude(lng);
        return place;
    }

    /**
     * Joins each attached row's name, address and location texts with " | ", for example "Big Ben
     * | Westminster, London | 51.5007, -0.1218". Only rows the RecyclerView currently holds as
     * children are read.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[] {R.id.tvName, R.id.tvAddress, R.id.tvLocation})
                row.append(row.length() > 0 ? " | " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Renders each place as id=name, so ids and names can be compared in one list.
     */
    private static List<String> names(List<Place> places) {
        List<String> names = new ArrayList<>();
        for (Place place : places) names.add(place.getId() + "=" + place.getName());
        return names;
    }

    @Test
    public void savedPlacesAreListedDeletedAndOpenedOnTheMap() {
        FavPlacesDbAdapter db = new FavPlacesDbAdapter(app);
        db.insertPlace(place("48.8584, 2.2945", "Eiffel", "Champ de Mars, Paris", "48.8584", "2.2945"));
        db.insertPlace(place("51.5007, -0.1218", "Big Ben", "Westminster, London", "51.5007", "-0.1218"));
        // Rows are inserted before the screen opens, because the activity reads the table only in
        // onCreate and after a delete.
        tap(openTile("Navigation", Act_Navigation_RoutePlanner.class), "Favourite Places");
        Act_FavouritePlaces_MapNavigation favourites = follow(Act_FavouritePlaces_MapNavigation.class);
        RecyclerView list = favourites.findViewById(R.id.rvList);

        assertEquals(Arrays.asList("Eiffel | Champ de Mars, Paris | 48.8584, 2.2945",
                "Big Ben | Westminster, London | 51.5007, -0.1218"), rows(list));

        // Clicks the first row's delete icon directly. The idle lets the list rebind after
        // setPlaces.
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        idle();
        assertEquals(Arrays.asList("Big Ben | Westminster, London | 51.5007, -0.1218"), rows(list));
        // The table itself lost the Eiffel row, not only the list.
        assertEquals(Arrays.asList("51.5007, -0.1218=Big Ben"), names(db.getAllPlaces()));

        // Big Ben now sits at position 0 of the reloaded list, so the tap resolves to it in
        // onItemClick.
        tap(favourites, "Big Ben");
        Intent opened = nextStarted();
        assertEquals("51.5007", opened.getStringExtra("LAT"));
        assertEquals("-0.1218", opened.getStringExtra("LNG"));
        // The started intent is opened by hand, so the map screen is built from its extras.
        Act_Map_MapNavigation map = open(Act_Map_MapNavigation.class, opened);
        assertFalse(map.isFinishing());
        // The map arrives through getMapAsync, so the callback fills this list and the markers are
        // read only after idle.
        final List<Marker> markers = new ArrayList<>();
        ((SupportMapFragment) map.mapFragment.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync((GoogleMap m) -> markers.addAll(m.getMarkers()));
        idle();
        assertEquals("Big Ben", markers.get(0).getTitle());
        // The string extras come back as numbers on the marker, compared within 1e-9.
        assertEquals(51.5007, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(-0.1218, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void savingAStoredIdKeepsTheNewerRowAndDeletingAnUnknownIdRemovesNothing() {
        FavPlacesDbAdapter db = new FavPlacesDbAdapter(app);
        db.insertPlace(place("1, 2", "Old", "a", "1", "2"));
        db.insertPlace(place("3, 4", "Other", "b", "3", "4"));
        // The third insert reuses the id "1, 2" with a different name.
        db.insertPlace(place("1, 2", "New", "c", "1", "2"));

        // deleteFavPlace returns 0 for an id that is not stored.
        assertEquals(0, db.deleteFavPlace("5, 6"));
        List<String> saved = names(db.getAllPlaces());
        assertEquals(2, saved.size());
        // Compared as sets, so the order of getAllPlaces after the replacement is left open. Only
        // the newer "New" row remains for that id.
        assertEquals(new HashSet<>(Arrays.asList("1, 2=New", "3, 4=Other")), new HashSet<>(saved));
    }
}
