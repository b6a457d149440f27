/*
 * Checks the nearby places grid, where category rows are mixed with ad rows that span the grid's
 * full width. Tapping a category searches for it by name on a map app. The second test takes
 * Google Maps away by letting the shadow package manager check activities and installing a generic
 * geo view handler, so the search intent carries no package.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Nearby place categories with ad rows, searched on a map app. */
public class NearbyPlacesTest extends AppTestBase {

    @Test
    public void categoriesWithAdRowsAndATapSearchesTheCategoryOnGoogleMaps() {
        Act_Navigation_RoutePlanner nearby = openTile("Nearby Places", Act_Navigation_RoutePlanner.class);
        RecyclerView list = nearby.findViewById(R.id.rvList);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();

        assertEquals(36, adapter.getItemCount());
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 1 marks an ad row; such a row takes all 3 spans and every other row takes
            // 1.
            if (adapter.getItemViewType(i) == 1) adRows.add(i);
            assertEquals(adapter.getItemViewType(i) == 1 ? 3 : 1, spans.getSpanSize(i));
        }
        // With 36 items and ads at 9, 19 and 29, there are 33 categories, with an ad after each
        // run of nine.
        assertEquals(Arrays.asList(9, 19, 29), adRows);
        assertEquals(Arrays.asList("Airport", "ATM", "Bakery"), rowTexts(list).subList(0, 3));

        tap(nearby, "Cafe");
        Intent search = nextStarted();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The category's label, Cafe, is the query text.
        assertEquals("geo:0,0?q=Cafe", search.getDataString());
        assertEquals("com.google.android.apps.maps", search.getPackage());
    }

    @Test
    public void withoutGoogleMapsAnyMapAppSearchesAndAnAdRowDoesNothing() {
        RecyclerView list = open(Act_Navigation_RoutePlanner.class,
                new Intent(app, Act_Navigation_RoutePlanner.class).putExtra("FRAG_TYPE", "Nearby Places")).findViewById(R.id.rvList);
        shadowOf(app).checkActivities(true);
        install("maps", Intent.ACTION_VIEW, "geo");

        // Position 9 is an ad row, so clicking it starts nothing.
        list.findViewHolderForAdapterPosition(9).itemView.performClick();
        assertNull(nextStarted());

        // Position 10 is the first category after the first ad, Church; with no Google Maps the
        // intent has no package, so any map app can take it.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent search = nextStarted();
        assertEquals("geo:0,0?q=Church", search.getDataString());
        assertNull(search.getPackage());
    }
}
