/*
 * Shows a vertical list of landmarks of one type, chosen by the string passed to newInstance, with
 * an ad row after every four places. onCreate reads the type, and onCreateView loads the matching
 * names, "lat,lng" location strings and icons. insertBannerAds then merges these into three
 * index-aligned display lists. A tap on a place row reaches onValue, which splits that row's
 * location into LAT and LNG and builds an intent for Act_StreetView_LiverStreetView that also
 * carries PLACE_NAME. The intent goes to the hosting activity through FragNearbyListener rather
 * than being started here. The host must implement that interface, and the ad views in
 * displayItems are paused, resumed and destroyed along with the fragment.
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
import java.util.List;

public class PlacesListFragment extends Fragment implements IntCallback {

    /**
     * The host activity, cast in onAttach; it receives the Street View intents built in onValue.
     */
    FragNearbyListener listener;

    PlacesAdapter adapter;
    Activity activity;
    RecyclerView recyclerView;

    List<String> placeNames;
    /**
     * Location strings in "lat,lng" form, in the same order as placeNames; the list needs at least
     * as many entries as placeNames.
     */
    List<String> placeLocations;
    /**
     * Drawable ids filled for the chosen type; the list needs at least as many entries as
     * placeNames, or get throws inside insertBannerAds.
     */
    List<Integer> placeIcons;

    // Items shown in the RecyclerView: places with ads inserted between them
    private List<Object> displayItems = new ArrayList<>();
    /**
     * Parallel to displayItems, with plain Object placeholders at ad indices; onValue's instanceof
     * String check relies on these placeholders.
     */
    private List<Object> displayLocations = new ArrayList<>();
    private List<Object> displayIcons = new ArrayList<>();

    /**
     * Either "World Wonders" or "Famous Places"; it is set in onCreate and read in onCreateView.
     */
    String fragType;

    public PlacesListFragment() {
        Log.e("FragmentNearbyPlaces", "FragmentNearbyPlaces(): const");
    }


    /**
     * The type travels in the arguments bundle under FRAG_TYPE, so it comes back when the
     * framework recreates the fragment with its arguments.
     */
    public static PlacesListFragment newInstance(String type) {
        PlacesListFragment fragment = new PlacesListFragment();
        Bundle args = new Bundle();
        args.putString("FRAG_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds all three display lists from scratch, with an ad after every 4 places. RV_position
     * counts places only. For example, 9 places give ads after places 4 and 8, which makes 11
     * entries with ads at indices 4 and 9 and the ninth place at index 10.
     */
    private void insertBannerAds() {
        Log.e("FragmentNearbyPlaces", "addBannerAds: options.size()" + placeNames.size());
        displayItems = new ArrayList<>();
        displayLocations = new ArrayList<>();
        displayIcons = new ArrayList<>();
        int RV_position = 0;
        int adCount = 0;

        // After every 4th place an ad is inserted; the ad type rotates over three kinds
        for (int index = 0; index < placeNames.size(); index++) {
            RV_position++;
            displayItems.add(placeNames.get(index));
            displayLocations.add(placeLocations.get(index));
            displayIcons.add(placeIcons.get(index));
            if (RV_position % 4 == 0) {
                NearbyAdItem item = new NearbyAdItem();
                // Kinds rotate with adCount: the first ad is a Facebook medium rectangle, the
                // second an AdMob medium rectangle, the third an AdMob 320x200 banner, and the
                // fourth is Facebook again.
                if (adCount % 3 == 0) {
                    Log.e("FragmentNearbyPlaces", "addBannerAds: FACEBOOK --- MED-RECT");
                    item.facebookAd = new com.facebook.ads.AdView(activity,
                            getString(R.string.fb_medium_rect_id),
                            com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
                } else if (adCount % 3 == 1) {
                    Log.e("FragmentNearbyPlaces", "addBannerAds: ADMOB --- MED-RECT");
                    AdView adView = new AdView(activity);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(activity.getString(R.string.banner_ad_id));
                    item.mediumRectAd = adView;
                } else if (adCount % 3 == 2) {
                    Log.e("FragmentNearbyPlaces", "addBannerAds: ADMOB --- BANNER-RECT");
                    AdSize adSize = new AdSize(320, 200);
                    AdView adView = new AdView(activity);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(activity.getString(R.string.banner_ad_id));
                    item.largeBannerAd = adView;
                }
                displayItems.add(item);
                adCount++;

                // Placeholders keep the locations and icons at the same indices as displayItems.
                displayLocations.add(new Object());
                displayIcons.add(new Object());

                Log.e("FragmentNearbyPlaces", "addBannerAds: count == " + RV_position);
            }

        }

        Log.e("FragmentNearbyPlaces", "addBannerAds: rvItems.size()" + displayItems.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FragmentNearbyPlaces", "onCreateView: ");
        // Inflate the layout for this fragment
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_places, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        // The layout is a single column, so ad rows need no span setup.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // A fresh list is made for each created view, so the clear calls in the branches below act
        // on an empty list.
        placeIcons = new ArrayList<>();

        // contentEquals compares the text. Only these two types assign placeNames and
        // placeLocations.
        if (fragType.contentEquals("World Wonders")) {
            placeNames = Arrays.asList(getResources().getStringArray(R.array.wonders_names_list));
            placeLocations = Arrays.asList(getResources().getStringArray(R.array.wonders_loc_list));

            placeIcons.clear();
            placeIcons.add(R.drawable.ww_nijojo_sharemylocation);
            placeIcons.add(R.drawable.ww_itsukushima_gpstriptracker);
            placeIcons.add(R.drawable.ww_archaeological_maplocationfinder);
            placeIcons.add(R.drawable.ww_scott);
            placeIcons.add(R.drawable.ww_hiroshima_mapsdirectionsapp);
            placeIcons.add(R.drawable.ww_versailles_gpsroutetracker);
            placeIcons.add(R.drawable.ww_prague_gpsroutetracker);
            placeIcons.add(R.drawable.ww_independence_drivingdirection);
            placeIcons.add(R.drawable.ww_three_castles_finddirections);
            placeIcons.add(R.drawable.ww_cuenca_gpsroutetracker);
            placeIcons.add(R.drawable.ww_stonehenge_easyroutetracker);
            placeIcons.add(R.drawable.ww_ouro_preto_findnow);
            placeIcons.add(R.drawable.ww_florence_gpsmapnavigation);
            placeIcons.add(R.drawable.ww_segovia_routefinder);

        } else if (fragType.contentEquals("Famous Places")) {
            placeNames = Arrays.asList(getResources().getStringArray(R.array.famous_places_list));
            placeLocations = Arrays.asList(getResources().getStringArray(R.array.famous_loc_list));

            placeIcons.clear();
            placeIcons.add(R.drawable.fp_khalifa_routetracker);
            placeIcons.add(R.drawable.fp_eiffel_routemaps);
            placeIcons.add(R.drawable.fp_seine_drivingdirections);
            placeIcons.add(R.drawable.fp_niseko);
            placeIcons.add(R.drawable.fp_thames_routedriving);
            placeIcons.add(R.drawable.fp_taj_livetrafficalert);
            placeIcons.add(R.drawable.fp_pyramid_routedriving);
            placeIcons.add(R.drawable.fp_valley_routeplanner);
            placeIcons.add(R.drawable.fp_okayama_routeplanner);
        }

        // Runs after the type branch. The adapter gets names and icons but not displayLocations,
        // which only onValue reads.
        insertBannerAds();
        adapter = new PlacesAdapter(activity, displayItems, displayIcons);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("FragmentNearbyPlaces", "onAttach: ");
        // Throws at attach time, so onValue can count on a host listener being set.
        if (context instanceof FragNearbyListener) {
            listener = (FragNearbyListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragNearbyListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FragmentNearbyPlaces", "onCreate: ");
        // Default type used when there are no arguments; getString's default also covers a missing
        // or null FRAG_TYPE value.
        fragType = "Famous Places";
        if (getArguments() != null)
            fragType = getArguments().getString("FRAG_TYPE", "Famous Places");
    }

    @Override
    public void onValue(int position) {

        try {
            if (displayItems == null) {
                Log.e("FragmentNearbyPlaces", "options == NULL ----------------------------------- ");
                return;
            }

            Log.e("FragmentNearbyPlaces", "onItemClick: position == " + position);
            if (displayItems.get(position) instanceof String && displayLocations.get(position) instanceof String) {
                Log.e("FragmentNearbyPlaces", "onItemClick: " + displayItems.get(position));

                try {

                    // Location is stored as "lat,lng"
                    String[] splitString = ((String) displayLocations.get(position)).split(",");

                    if (splitString.length == 2) {
                        Intent intent = new Intent(activity, Act_StreetView_LiverStreetView.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("LAT", splitString[0]);
                        bundle.putString("LNG", splitString[1]);
                        bundle.putString("PLACE_NAME", (String) displayItems.get(position));
                        intent.putExtras(bundle);
                        // The intent is handed to the host activity, which decides how to start
                        // it.
                        if (listener != null) {
                            listener.onStreetViewIntent(intent);
                        }
                    } else Log.e("FragmentNearbyPlaces", "onItemClick: GOT EXCEPTION -----  splitString.length == "+splitString.length+"  --------------------");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("FragmentNearbyPlaces", "onItemClick: GOT EXCEPTION -------------------------");
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FragmentNearbyPlaces", "GOT EXCEPTION ----------------------------------- ");
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("FragmentNearbyPlaces", "onHiddenChanged: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("FragmentNearbyPlaces", "onDetach: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("FragmentNearbyPlaces", "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("FragmentNearbyPlaces", "onStop: ");
    }

    /** Resumes the AdMob views when the fragment resumes */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("FragmentNearbyPlaces", "onResume: ");
        for (Object o : displayItems) {
            if (o instanceof NearbyAdItem) {
                NearbyAdItem item = (NearbyAdItem) o;
                AdView mediumRectAd = item.mediumRectAd;
                AdView bannerRectAd = item.largeBannerAd;
                if (mediumRectAd != null)
                    mediumRectAd.resume();
                if (bannerRectAd != null)
                    bannerRectAd.resume();
            }
        }
    }

    /** Pauses the AdMob views when the fragment pauses */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("FragmentNearbyPlaces", "onPause: ");
        for (Object o : displayItems) {
            if (o instanceof NearbyAdItem) {
                NearbyAdItem item = (NearbyAdItem) o;
                AdView mediumRectAd = item.mediumRectAd;
                AdView bannerRectAd = item.largeBannerAd;
                if (mediumRectAd != null)
                    mediumRectAd.pause();
                if (bannerRectAd != null)
                    bannerRectAd.pause();
            }
        }
    }

    /** Releases all ad views with the fragment's view; onCreateView builds new ones */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("FragmentNearbyPlaces", "onDestroyView: ");
        for (Object o : displayItems) {
            if (o instanceof NearbyAdItem) {
                NearbyAdItem item = (NearbyAdItem) o;
                AdView mediumRectAd = item.mediumRectAd;
                AdView bannerRectAd = item.largeBannerAd;
                com.facebook.ads.AdView fbBanner = item.facebookAd;
                if (mediumRectAd != null)
                    mediumRectAd.destroy();
                if (bannerRectAd != null)
                    bannerRectAd.destroy();
                if (fbBanner != null)
                    fbBanner.destroy();
            }
        }
    }


    /**
     * Must be implemented by the activity that hosts this fragment; it
     * receives the Street View intent for the tapped place.
     */
    public interface FragNearbyListener {
        /**
         * Called from onValue with an explicit intent whose extras hold LAT, LNG and PLACE_NAME as
         * strings.
         */
        void onStreetViewIntent(Intent intent);
    }
}
