/*
 * Shows a three-column grid of nearby place categories, with an ad row after every nine places.
 * The place names come from a string array and are paired by index with a fixed list of icon
 * drawables. onCreateView builds these source lists, then insertBannerAds merges them into the
 * parallel displayItems and displayIcons lists that the adapter renders. A tap reaches onValue
 * through the IntCallback given to the adapter, and a place row opens a map search for its name.
 * The pause, resume and view-destroy callbacks walk displayItems to drive the ad views it holds,
 * so they act on whatever list the last onCreateView built.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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

public class NearbyPlacesFragment2 extends Fragment implements IntCallback {

    NearbyPlacesAdsAdapter adapter;
    /**
     * Host activity, captured in onCreateView; insertBannerAds needs it set first because the ad
     * views are constructed with it.
     */
    Activity activity;
    RecyclerView recyclerView;

    /**
     * Names from the places_list array; the entry at index i pairs with placeIcons entry i.
     */
    List<String> placeNames;
    /**
     * Drawable ids in the same order as placeNames; it must have at least as many entries as
     * placeNames, or placeIcons.get throws inside insertBannerAds.
     */
    List<Integer> placeIcons;

    // Items shown in the RecyclerView: places with ads inserted between them
    private List<Object> displayItems = new ArrayList<>();
    /**
     * Parallel to displayItems, with the same length and indices, and a plain Object placeholder
     * at each ad position.
     */
    private List<Object> displayIcons = new ArrayList<>();

    public NearbyPlacesFragment2() {
        Log.e("FragmentNearbyPlaces", "FragmentNearbyPlaces(): const");
    }


    /**
     * Rebuilds both display lists from scratch, so a second call replaces the lists rather than
     * appending to them. RV_position counts places only, so an ad follows places 9, 18, 27 and so
     * on. For example, 33 places give 33 + 3 = 36 entries, with ads at indices 9, 19 and 29 and
     * places everywhere else. Only the ad views are created here; this method makes no load
     * request.
     */
    private void insertBannerAds() {
        Log.e("FragmentNearbyPlaces", "addBannerAds: options.size()" + placeNames.size());
        displayItems = new ArrayList<>();
        displayIcons = new ArrayList<>();
        int RV_position = 0;
        int adCount = 0;

        // After every 9th place an ad is inserted; the ad type rotates over three kinds
        for (int index = 0; index < placeNames.size(); index++) {
            RV_position++;
            displayItems.add(placeNames.get(index));
            displayIcons.add(placeIcons.get(index));
            if (RV_position % 9 == 0) {
                NearbyAdItem item = new NearbyAdItem();
                // adCount picks the kind in turn: 0 gives a Facebook medium rectangle, 1 an AdMob
                // medium rectangle and 2 an AdMob 320x200 banner. Then 3 wraps back to Facebook.
                // Only one of the item's three ad fields is assigned per ad.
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
                    // A custom width and height in dp is used instead of a predefined AdSize
                    // constant.
                    AdSize adSize = new AdSize(320, 200);
                    AdView adView = new AdView(activity);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(activity.getString(R.string.banner_ad_id));
                    item.largeBannerAd = adView;
                }
                // The ad goes straight after the place that triggered it, at the index that the
                // grid's span lookup makes full width.
                displayItems.add(item);
                adCount++;

                // The placeholder keeps displayIcons index-aligned with displayItems, since the
                // adapter receives both lists.
                displayIcons.add(new Object());

                Log.e("FragmentNearbyPlaces", "addBannerAds: count == " + RV_position);
            }

        }

        Log.e("FragmentNearbyPlaces", "addBannerAds: rvItems.size()" + displayItems.size());
    }

    /**
     * The arguments bundle is empty, so no state is passed in through it.
     */
    public static NearbyPlacesFragment2 newInstance() {
        NearbyPlacesFragment2 fragment = new NearbyPlacesFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FragmentNearbyPlaces", "onCreateView: ");
        // Inflate the layout for this fragment
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_nearby_places, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        // Gives a full width of 3 of 3 columns to indices 9, 19, 29 and so on, which are exactly
        // the indices insertBannerAds gives to ads. For position 9, (9+1) % 10 == 0, so it returns
        // 3. The 10 here and the 9 in insertBannerAds must change together to keep ads on
        // full-width rows.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((position + 1) % 10 == 0)
                    return 3;
                else
                    return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // Arrays.asList returns a fixed-size list backed by the resource array; it is only read
        // afterwards.
        placeNames = Arrays.asList(getResources().getStringArray(R.array.places_list));
        placeIcons = new ArrayList<>();
        placeIcons.add(R.drawable.nb_airport_routemap);
        placeIcons.add(R.drawable.nb_atm_easyfinder);
        placeIcons.add(R.drawable.nb_bakery_shortestroute);
        placeIcons.add(R.drawable.nb_bank_nearbyplaces);
        placeIcons.add(R.drawable.nb_book_shop_findbestmap);
        placeIcons.add(R.drawable.nb_bus_stop_easilyfind);
        placeIcons.add(R.drawable.nb_cafe_easyfindroute);
        placeIcons.add(R.drawable.nb_car_rental_finderonmap);
        placeIcons.add(R.drawable.nb_car_repair_withmaplocator);
        placeIcons.add(R.drawable.nb_church_holyplace);
        placeIcons.add(R.drawable.nb_cinema_directionsmap);
        placeIcons.add(R.drawable.nb_clothing_store);
        placeIcons.add(R.drawable.nb_court);
        placeIcons.add(R.drawable.nb_dentist);
        placeIcons.add(R.drawable.nb_doctor);
        placeIcons.add(R.drawable.nb_fire_station);
        placeIcons.add(R.drawable.nb_food);
        placeIcons.add(R.drawable.nb_furniture);
        placeIcons.add(R.drawable.nb_gym);
        placeIcons.add(R.drawable.nb_hospital);
        placeIcons.add(R.drawable.nb_laundry);
        placeIcons.add(R.drawable.nb_lawyer);
        placeIcons.add(R.drawable.nb_market);
        placeIcons.add(R.drawable.nb_mosque);

        placeIcons.add(R.drawable.nb_museum);
        placeIcons.add(R.drawable.nb_night_club);
        placeIcons.add(R.drawable.nb_park);
        placeIcons.add(R.drawable.nb_police_station);
        placeIcons.add(R.drawable.nb_post_office);
        placeIcons.add(R.drawable.nb_restaurant);
        placeIcons.add(R.drawable.nb_school);
        placeIcons.add(R.drawable.nb_travel);
        placeIcons.add(R.drawable.nb_university);

        // Must run after placeNames, placeIcons and activity are set; the adapter then receives
        // the two lists it produced.
        insertBannerAds();
        adapter = new NearbyPlacesAdsAdapter(activity, displayItems, displayIcons);
        // Taps return to onValue with the adapter position, which is an index into displayItems.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("FragmentNearbyPlaces", "onAttach: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FragmentNearbyPlaces", "onCreate: ");
    }

    @Override
    public void onValue(int position) {

        Intent intent;
        try {
            if (displayItems == null) {
                Log.e("FragmentNearbyPlaces", "options == NULL ----------------------------------- ");
                return;
            }

            Log.e("FragmentNearbyPlaces", "onItemClick: position == " + position);
            if (displayItems.get(position) instanceof String) {
                Log.e("FragmentNearbyPlaces", "onItemClick: " + displayItems.get(position));

                try {
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + displayItems.get(position));
                    intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Attempt to start Google Maps, else any activity that can handle the Intent
                    try {
                        // Targets the Maps app first. If starting it throws, such as when no
                        // activity matches that package, the package is cleared and the same
                        // ACTION_VIEW intent goes to any handler.
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.setPackage(null);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

}
