/*
 * Shows a scrollable list of either airports or parks, read from string-array resources, with ad
 * slots mixed in, and turns a tap on a place into an Intent for the street view screen. onCreate
 * reads the list type from the arguments. onCreateView loads the matching names and locations,
 * builds the mixed list and hands it to the adapter, and the adapter reports taps back through
 * onValue. The host activity must implement PlaceIntentListener to receive the Intent. onResume,
 * onPause and onDestroyView walk the same list to drive the ad views' lifecycle.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AirportsParksFragment extends Fragment implements IntCallback {
    /**
     * Rows shown by the adapter, in display order: place names as String and ad slots as
     * NearbyAdItem. addBannerAds rebuilds this list, and the ad lifecycle methods walk it.
     */
    private List<Object> rvItems = new ArrayList<>();
    String placesType;
    List<String> names;
    List<String> locations;
    /**
     * Runs parallel to rvItems, index for index. It holds a location string for each place row and
     * a plain Object for each ad row, so a tapped position can be looked up in both lists.
     */
    private List<Object> rvLocations    = new ArrayList<>();

    /**
     * Set in onAttach from the host context; onValue checks it for null before use.
     */
    PlaceIntentListener listener;
    AirportsParksAdapter adapter;
    Activity activity;
    RecyclerView recyclerView;

    public AirportsParksFragment() {
        Log.e("FragmentAirportsParks", "FragmentAirportsParks(): const");
    }

    /**
     * The host activity must implement this, or onAttach throws. It receives the ready-made street
     * view Intent for a tapped place.
     */
    public interface PlaceIntentListener {
        void onPlaceIntent(Intent intent);
    }

    /**
     * placesType is stored under "FRAG_TYPE" and read in onCreate. "Airports" selects the airport
     * arrays, and any other value selects the park arrays.
     */
    public static AirportsParksFragment newInstance(String placesType) {
        AirportsParksFragment fragment = new AirportsParksFragment();
        Bundle args = new Bundle();
        args.putString("FRAG_TYPE", placesType);
        fragment.setArguments(args);
        return fragment;
    }

    // Inserts an ad slot after every sixth place, cycling through three ad kinds.
    private void addBannerAds() {
        Log.e("FragmentAirportsParks", "addBannerAds: options.size()" + names.size());
        // Fresh lists on each call, so a rebuild after the view is recreated does not append to
        // the old rows; the adapter is then given this new rvItems.
        rvItems = new ArrayList<>();
        rvLocations = new ArrayList<>();
        int adCount = 0;
        int count = 0;
        // names and locations pair by index, so locations needs at least as many entries as names.
        // With 13 names the loop yields places at indices 0–5, an ad at 6, places at 7–12, an ad
        // at 13 and the last place at 14: 15 rows in all.
        for (int i = 0; i < names.size(); i++) {
            count++;
            rvItems.add(names.get(i));
            rvLocations.add(locations.get(i));
            if (count % 6 == 0) {
                NearbyAdItem slot = new NearbyAdItem();
                // adCount picks the kind in turn. The first ad is a Facebook medium rectangle, the
                // second an AdMob medium rectangle and the third an AdMob 300x200, and the fourth
                // starts the cycle again.
                if(adCount % 3 == 0){
                    Log.e("FragmentAirportsParks", "addBannerAds: FACEBOOK --- MED-RECT");
                    slot.facebookAd = new com.facebook.ads.AdView(activity, getString(R.string.fb_medium_rect_id), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
                } else if(adCount % 3 == 1){
                    Log.e("FragmentAirportsParks", "addBannerAds: ADMOB --- MED-RECT");
                    slot.mediumRectAd = new AdView(activity);
                    slot.mediumRectAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    slot.mediumRectAd.setAdUnitId(activity.getString(R.string.banner_ad_id));
                } else if(adCount % 3 == 2){
                    Log.e("FragmentAirportsParks", "addBannerAds: ADMOB --- BANNER-RECT");
                    AdSize adSize = new AdSize(300, 200);
                    slot.largeBannerAd = new AdView(activity);
                    slot.largeBannerAd.setAdSize(adSize);
                    slot.largeBannerAd.setAdUnitId(activity.getString(R.string.banner_ad_id));
                }
                rvItems.add(slot);
                adCount++;

                // This placeholder keeps rvLocations the same length as rvItems. It is not a
                // String, so onValue ignores a tap on this row.
                rvLocations.add(new Object());
                Log.e("FragmentAirportsParks", "addBannerAds: count == " + count);
            }
        }
        Log.e("FragmentAirportsParks", "addBannerAds: rvItems.size()" + rvItems.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FragmentAirportsParks", "onCreateView: ");
        // activity is stored here and used as the Context for the ad views and for the Intent
        // built in onValue.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_places, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        recyclerView.setLayoutManager( new LinearLayoutManager(activity));

        // placesType is set in onCreate, which runs before onCreateView, so it is not null here.
        if(placesType.contentEquals("Airports")){
            names = Arrays.asList(getResources().getStringArray(R.array.airports_names_list));
            locations = Arrays.asList(getResources().getStringArray(R.array.airports_loc_list));
        } else {
            names = Arrays.asList(getResources().getStringArray(R.array.parks_names_list));
            locations = Arrays.asList(getResources().getStringArray(R.array.parks_loc_list));
        }

        // Must run before the adapter is built, since the adapter is given the rvItems list this
        // call creates.
        addBannerAds();
        adapter = new AirportsParksAdapter(activity, rvItems);
        // Taps come back to onValue with the row position in rvItems, ad rows included.
        adapter.setListener(AirportsParksFragment.this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("FragmentAirportsParks", "onAttach: ");
        // Fails at attach time when the host cannot receive place Intents, instead of silently
        // dropping taps later.
        if (context instanceof PlaceIntentListener) {
            listener = (PlaceIntentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PlaceIntentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FragmentAirportsParks", "onCreate: ");
        // Default for a fragment created without arguments; getString's default covers arguments
        // that lack FRAG_TYPE.
        placesType = "Airports";
        Log.e("FragmentAirportsParks", "onCreate: placesType == " + placesType);
        if(getArguments() != null){
            placesType = getArguments().getString("FRAG_TYPE", "Airports");
        }
    }

    @Override
    public void onValue(int position) {
        try {
            if(rvItems != null){
                Log.e("FragmentAirportsParks", "onItemClick: position == " + position);
                // Only place rows pass this test; ad rows hold a NearbyAdItem and a plain Object
                // and are ignored. An out-of-range position throws and is caught by the outer
                // catch.
                if ((rvItems.get(position) instanceof String)
                        && (rvLocations.get(position) instanceof String)) {
                    Log.e("FragmentAirportsParks", "onItemClick: " + rvItems.get(position));
                    try {
                        // The location must split into exactly two parts on the comma. For
                        // example, "12.5,-3.25" gives LAT "12.5" and LNG "-3.25", passed on as
                        // strings. Any other number of parts is only logged.
                        String splitString[] = ((String) rvLocations.get(position)).split(",");
                        if(splitString.length == 2){
                            Intent intent = new Intent(activity, Act_StreetView_LiverStreetView.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("LAT",splitString[0]);
                            bundle.putString("LNG",splitString[1]);
                            bundle.putString("PLACE_NAME",(String) rvItems.get(position));
                            intent.putExtras(bundle);

                            if (listener != null) {
                                // The fragment does not start the activity itself; the host
                                // decides how to launch the Intent.
                                listener.onPlaceIntent(intent);
                            }
                        } else {
                            Log.e("FragmentAirportsParks", "onItemClick: GOT EXCEPTION -----"
                                    + "  splitString.length == " + splitString.length
                                    + "  --------------------");
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        Log.e("FragmentAirportsParks", "onItemClick: GOT EXCEPTION -------------------------");
                    }
                }
            } else {
                Log.e("FragmentAirportsParks", "options == NULL ----------------------------------- ");
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("FragmentAirportsParks", "GOT EXCEPTION ----------------------------------- ");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("FragmentAirportsParks", "onHiddenChanged: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("FragmentAirportsParks", "onDetach: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("FragmentAirportsParks", "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("FragmentAirportsParks", "onStop: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("FragmentAirportsParks", "onResume: ");
        // Only the AdMob views are resumed and paused. The Facebook views are handled only in
        // onDestroyView.
        Iterator iterator = rvItems.iterator();
        while (iterator.hasNext()){
            Object item = iterator.next();
            if(item instanceof NearbyAdItem){
                NearbyAdItem slot = (NearbyAdItem) item;
                AdView mediumRectAd = slot.mediumRectAd;
                AdView largeBannerAd = slot.largeBannerAd;
                if(mediumRectAd != null){
                    mediumRectAd.resume();
                }
                if(largeBannerAd != null){
                    largeBannerAd.resume();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("FragmentAirportsParks", "onPause: ");
        // Pauses the same AdMob views that onResume resumes; Facebook slots are skipped here too.
        Iterator iterator = rvItems.iterator();
        while (iterator.hasNext()){
            Object item = iterator.next();
            if(item instanceof NearbyAdItem){
                NearbyAdItem slot = (NearbyAdItem) item;
                AdView mediumRectAd = slot.mediumRectAd;
                AdView largeBannerAd = slot.largeBannerAd;
                if(mediumRectAd != null){
                    mediumRectAd.pause();
                }
                if(largeBannerAd != null){
                    largeBannerAd.pause();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("FragmentAirportsParks", "onDestroyView: ");
        // Destroys every ad view in the list this view built. rvItems is never null here, since it
        // starts as an empty list.
        Iterator iterator = rvItems.iterator();
        while (iterator.hasNext()){
            Object item = iterator.next();
            if(item instanceof NearbyAdItem){
                NearbyAdItem slot = (NearbyAdItem) item;
                AdView mediumRectAd = slot.mediumRectAd;
                AdView largeBannerAd = slot.largeBannerAd;
                com.facebook.ads.AdView fbAdView = slot.facebookAd;
                if(mediumRectAd != null){
                    mediumRectAd.destroy();
                }
                if(largeBannerAd != null){
                    largeBannerAd.destroy();
                }
                if(fbAdView != null){
                    fbAdView.destroy();
                }
            }
        }
    }
}
