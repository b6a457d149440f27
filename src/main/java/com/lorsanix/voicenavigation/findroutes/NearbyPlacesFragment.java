/*
 * Shows the app's navigation options as a two-column grid with a full-width first item and a
 * banner ad area, and reports the chosen option to the host activity. onCreateView loads the
 * option labels from resources, pairs them with a fixed icon list in the adapter, and starts both
 * a Facebook banner and an AdMob banner. Taps return through onValue, which passes the option
 * label to NavigationListener; the host must implement this. The AdMob banner is added to the ad
 * area only from the Facebook banner's error handler.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearbyPlacesFragment extends Fragment implements IntCallback {
    RecyclerView recyclerView;
    private NearbyPlacesFragment.NavigationListener listener;
    NavigationOptionsAdapter adapter;
    List<String> options;
    List<Integer> icons;
    Activity activity;

    /**
     * AdMob banner, created in loadBannerAd and moved into adLayout after the Facebook banner
     * reports an error.
     */
    private AdView adView;
    com.facebook.ads.AdView fbAdView;
    private RelativeLayout adContainer;
    LinearLayout adLayout;
    /**
     * Set by either AdMob listener when the banner loads. The Facebook error handler reads it to
     * decide at once whether to show the ad area.
     */
    boolean adLoaded = false ;

    public interface NavigationListener {
        void onOptionSelected(String option);
    }

    public NearbyPlacesFragment() {
        Log.e("Frag_Navigation", "FragmentNearbyPlaces(): const");
    }

    public static NearbyPlacesFragment newInstance() {
        NearbyPlacesFragment fragment = new NearbyPlacesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Frag_Navigation", "onCreateView: ");

        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_navigations, container, false);
        adLayout = (LinearLayout) view.findViewById(R.id.layoutAd);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item 0 spans both columns and all others take one. With seven entries, item 0
                // fills the first row and items 1–6 fill three rows of two.
                if(position == 0){
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        options = Arrays.asList(getResources().getStringArray(R.array.nav_options_list));
        // Icons pair with options by index in the adapter, so their order must match
        // nav_options_list.
        icons = new ArrayList<>();
        icons.add(R.drawable.nav_voice_newvoicenavigation);
        icons.add(R.drawable.nav_driving_easiestroutefinder);
        icons.add(R.drawable.nav_walking_walkingdirections);
        icons.add(R.drawable.nav_traffic_livetrafficalert);
        icons.add(R.drawable.nav_location_locationtracker);
        icons.add(R.drawable.nav_compass);
        icons.add(R.drawable.nav_favourite);
        adapter = new NavigationOptionsAdapter(activity, options, icons);
        adapter.setListener(NearbyPlacesFragment.this);
        recyclerView.setAdapter(adapter);

        // The Facebook banner starts first. Its error handler uses adView, which loadBannerAd
        // assigns on the next line, so these two calls must stay in this order.
        loadFbBanner(view, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        loadBannerAd(view);
        return view;
    }

    protected com.facebook.ads.AdView loadFbBanner(final View view, com.facebook.ads.AdSize type) {
        Log.e("Frag_Navigation", "loadAdViewfb: ");
        adContainer = (RelativeLayout) view.findViewById(R.id.bannerAdContainer);
        // Releases a banner left from an earlier call before the field is replaced.
        if(fbAdView != null){
            fbAdView.destroy();
            fbAdView = null;
        }
        fbAdView = new com.facebook.ads.AdView(activity, getString(R.string.fb_banner_id), type);
        adContainer.addView(fbAdView);
        fbAdView.setAdListener(new com.facebook.ads.AbstractAdListener() {
            // When the Facebook banner fails, fall back to the AdMob banner.
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                Log.e("Frag_Navigation", "onError: fbBannerAdSmall --");
                // Replaces the listener set in loadBannerAd, so AdMob results arriving after the
                // Facebook error place the banner in adLayout instead of only setting adLoaded.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("Frag_Navigation", "onAdLoaded: adViewSmall -- show add");
                        adLoaded = true;
                        showAdLayout(view);
                        // A view can have only one parent, so adView is detached before being
                        // added to adLayout; addView would throw otherwise.
                        if(adView.getParent() != null){
                            ((ViewGroup)adView.getParent()).removeView(adView);
                        }
                        adLayout.addView(adView);
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("Frag_Navigation", "onAdFailedToLoad 2: ");
                        hideAdLayout(view);
                    }
                });

                // Covers an AdMob banner that loaded before this error, for which the new
                // onAdLoaded may not fire. Otherwise the area stays hidden until the new listener
                // reports a load.
                if(adLoaded){
                    showAdLayout(view);
                    adView.setVisibility(View.VISIBLE);
                } else {
                    hideAdLayout(view);
                }
            }
        });
        fbAdView.loadAd();
        Log.e("Frag_Navigation", "fbBannerVIsible");
        return fbAdView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("Frag_Navigation", "onAttach: ");
        if (context instanceof NearbyPlacesFragment.NavigationListener) {
            listener = (NearbyPlacesFragment.NavigationListener) context;
        } else {
            // Attaching to a host without NavigationListener throws at once.
            throw new RuntimeException(context.toString() + " must implement NavigationListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Frag_Navigation", "onCreate: ");
    }

    protected AdView loadBannerAd(final View view){
        adView = new AdView(activity);
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts at once, but the view is not added to any layout here; the listener below
        // only records success in adLoaded.
        adView.loadAd(adRequest);
        Log.e("Frag_Navigation", "loadBannerAd: Load/Show Ad");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Frag_Navigation", "onAdLoaded: adViewSmall -- SHOW");
                adLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Frag_Navigation", "onAdFailedToLoad: ");
            }
        });
        return adView;
    }

    @Override
    public void onValue(int position) {
        try {
            if(options != null){
                Log.e("Frag_Navigation", "onItemClick: position == " + position);
                // position indexes options directly. An out-of-range value throws and is caught
                // below, so a bad tap only logs.
                String option = options.get(position);
                Log.e("Frag_Navigation", "onItemClick: " + option);
                if (listener != null) {
                    listener.onOptionSelected(option);
                }
            } else {
                Log.e("Frag_Navigation", "options == NULL ----------------------------------- ");
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Frag_Navigation", "GOT EXCEPTION ----------------------------------- ");
        }
    }

    protected void hideAdLayout(View view) {
        try {
            // Looks up the ad area when the field is unset. Both blocks print and swallow any
            // exception, so a null view or missing layout does not reach the caller.
            if(adLayout == null){
                adLayout = (LinearLayout) view.findViewById(R.id.layoutAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            adLayout.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("Frag_Navigation", "onHiddenChanged: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("Frag_Navigation", "onDetach: ");
        // Cleared so that taps arriving after detach are dropped by the null check in onValue.
        listener = null;
    }

    protected void showAdLayout(View view) {
        try {
            // Same lookup and swallowed exceptions as hideAdLayout, but this makes the ad area
            // VISIBLE.
            if(adLayout == null){
                adLayout = (LinearLayout) view.findViewById(R.id.layoutAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            adLayout.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Frag_Navigation", "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("Frag_Navigation", "onStop: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Frag_Navigation", "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("Frag_Navigation", "onPause: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Frag_Navigation", "onDestroy: ");
    }
}
