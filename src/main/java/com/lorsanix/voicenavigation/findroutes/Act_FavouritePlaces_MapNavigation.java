/*
 * Lists favourite places read from FavPlacesDbAdapter and handles the two row callbacks of
 * FavPlacesAdapter. The activity keeps the same list it gave the adapter, so a row position
 * indexes both of them. A delete writes to the database first, then rereads every row and hands
 * the fresh list to the adapter. A row tap sends the place's latitude, longitude and name as the
 * string extras LAT, LNG and PLACE_NAME to the map screen.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Lists the saved favourite places. Delete removes a place from the database and the list, and a
 * tap opens the place on the map screen.
 */
public class Act_FavouritePlaces_MapNavigation extends BaseAdActivity implements FavPlacesAdapter.FavPlaceListener
{
    RecyclerView recyclerView;
    FavPlacesAdapter adapter;
    FavPlacesDbAdapter dbAdapter;
    /**
     * The list the adapter shows. It is replaced, never edited in place, after each delete.
     */
    List<Place> places;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_fav_places;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        dbAdapter = new FavPlacesDbAdapter(this);
        // The table is read only here and after a delete, so rows stored while the screen is open
        // stay unseen until one of those happens.
        places = dbAdapter.getAllPlaces();

        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavPlacesAdapter(this, places, this);
        recyclerView.setAdapter(adapter);

        loadInterstitialAd();
    }

    @Override
    public void onDeleteClick(int position)
    {
        // Deletes by the place's id and then rereads the table rather than removing the position
        // locally, so the list matches the table after the delete.
        dbAdapter.deleteFavPlace(places.get(position).getId());
        places = dbAdapter.getAllPlaces();
        adapter.setPlaces(places);
    }

    @Override
    public void onItemClick(int position)
    {
        // position must come from the adapter bound to this same places list, or it could point at
        // a different place.
        Place place = places.get(position);
        Intent intent = new Intent(this, Act_Map_MapNavigation.class);
        Bundle bundle = new Bundle();
        bundle.putString("LAT", place.getLatitude());
        bundle.putString("LNG", place.getLongitude());
        bundle.putString("PLACE_NAME", place.getName());
        intent.putExtras(bundle);
        switchActivity(intent, false);
    }
}
