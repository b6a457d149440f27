/*
 * Shows a Street View panorama for one location, with its address, share, directions and map-view
 * buttons and a banner ad. The host activity must implement StreetViewListener: onAttach stores
 * it, and the buttons forward to it, passing the panorama's current position once there is one and
 * the stored location before that. Arguments set by newInstance are read in onCreate and then
 * applied to the views in onCreateView, which may request the panorama. When the panorama is
 * ready, its change listener widens the search radius tenfold after each miss, up to a maximum. A
 * Facebook banner is tried first; when it reports an error, the separately loaded AdMob banner is
 * moved into the ad layout.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewFragment extends Fragment implements OnStreetViewPanoramaReadyCallback {
    LinearLayout parentLayout;
    TextView addressText;
    ImageView searchIcon,refreshIcon;
    Button shareButton;
    ImageView directionIcon;
    Button mapViewButton;
    Activity activity;
    ProgressBar progressBar;
    LatLng location;
    String address;
    com.facebook.ads.AdView fbBannerAd;
    LinearLayout adLayout;
    FrameLayout streetViewContainer;
    /**
     * When true, onCreateView shows the search and refresh icons; otherwise they are hidden.
     */
    boolean showNavButtons =false;
    private RelativeLayout bannerContainer;
    /**
     * Radius in metres passed to setPosition. It starts at 100 and is reset to 100 by
     * updateLocation and setPlace, so each new location begins with a narrow search.
     */
    int searchRadius=100;
    /**
     * Upper bound for widening: 100 grows to 1000, 10000 and then 100000, where the listener stops
     * retrying and shows the "no Street View" dialog.
     */
    int maxSearchRadius=100000;
    private AdView adMobBanner;
    /**
     * Set by whichever AdMob listener is active when the banner loads, and read by the Facebook
     * error handler to decide whether to show the AdMob banner at once.
     */
    boolean adLoaded = false;
    /**
     * Stays null until onStreetViewPanoramaReady runs, so the button handlers fall back to the
     * stored location until then.
     */
    StreetViewPanorama streetViewPanorama=null;
    /**
     * Comes from the LOAD_STREET_VIEW argument and is one of the two conditions that make
     * onCreateView request the panorama.
     */
    boolean loadStreetView =false;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; values are
     * passed through the arguments bundle from newInstance instead.
     */
    public StreetViewFragment(){
        Log.e("FragmentStreetView", "FragmentStreetView(): const");
    }

    /**
     * Stores every value under the keys that onCreate reads back, so the values survive recreation
     * because the framework keeps the fragment's arguments.
     */
    public static StreetViewFragment newInstance(double lat, double lng, String address,boolean showNavButtons, boolean loadStreetView){

        StreetViewFragment fragment = new StreetViewFragment();
        Bundle bundle=new Bundle();
        bundle.putDouble("LAT",lat);
        bundle.putDouble("LNG",lng);
        bundle.putString("PLACE_NAME",address);
        bundle.putBoolean("SHOW_NAV_BUTTONS", showNavButtons);
        bundle.putBoolean("LOAD_STREET_VIEW", loadStreetView);
        fragment.setArguments(bundle);

        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FragmentStreetView", "onCreateView: ");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View v = inflater.inflate(R.layout.fragment_street_view,container,false);
        activity=getActivity();

        adLayout=(LinearLayout)v.findViewById(R.id.layoutAd);
        streetViewContainer=(FrameLayout)v.findViewById(R.id.layoutStreetView);
        parentLayout =(LinearLayout)v.findViewById(R.id.layoutParent);
        // getLayoutTransition is non-null only when the layout enables animated layout changes;
        // CHANGING also animates size changes of children, such as the ad layout being shown or
        // hidden.
        parentLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        addressText=(TextView)v.findViewById(R.id.tvAddress);
        searchIcon=(ImageView)v.findViewById(R.id.ivSearch);
        refreshIcon =(ImageView)v.findViewById(R.id.ivRefresh);
        shareButton=(Button)v.findViewById(R.id.bShare);
        directionIcon =(ImageView)v.findViewById(R.id.bDirection);
        mapViewButton =(Button)v.findViewById(R.id.bMapView);
        progressBar=(ProgressBar)v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // address already holds the argument value or "No Address", because onCreate runs before
        // onCreateView.
        addressText.setText(address);
        if(showNavButtons){
            searchIcon.setVisibility(View.VISIBLE);
            refreshIcon.setVisibility(View.VISIBLE);
        }else{
            searchIcon.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
        }

        // The panorama is requested only when the static streetViewActive flag on
        // Act_Navigation_RoutePlanner is set or loadStreetView was passed in; otherwise street
        // view stays unloaded until loadStreetViewFragment is called.
        if(Act_Navigation_RoutePlanner.streetViewActive || loadStreetView) {
            loadStreetViewFragment();
        }

        setupClickListeners();
        // The Facebook banner is set up before the AdMob banner is created, and its error handler
        // relies on adMobBanner, which loadAdMobBanner assigns in this same pass.
        loadFbBannerAd(v,com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        loadAdMobBanner(v);

        return v;
    }


    /**
     * Each handler reads listener when clicked, so clicks after onDetach reach no listener; search
     * and refresh then do nothing, while the other buttons show a toast.
     */
    private void setupClickListeners(){
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSearch();
                }
            }
        });
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRefresh();
                }
            }
        });
        shareButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // Prefers the panorama's current position, which moves as the user walks
                    // through Street View, over the originally requested location.
                    if (streetViewPanorama != null && streetViewPanorama.getLocation() != null) {
                        listener.shareLocation(streetViewPanorama.getLocation().position, address);
                    } else {
                        listener.shareLocation(location, address);
                    }
                }else {
                    Toast.makeText(activity,"Could not get location, please wait",Toast.LENGTH_SHORT).show();
                }
            }
        });
        directionIcon .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    if(streetViewPanorama != null && streetViewPanorama.getLocation() != null){
                        listener.openDirections(streetViewPanorama.getLocation().position, address);
                    } else{
                        listener.openDirections(location, address);
                    }
                }else {
                    Toast.makeText(activity,"Could not get location, please wait",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mapViewButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These checks only log why the fallback location is about to be used; the choice
                // itself is made below.
                if(streetViewPanorama ==null){
                    Log.e("FragmentStreetView","onClick: mStreetViewPanorama == null");
                }else if(streetViewPanorama.getLocation()==null){
                    Log.e("FragmentStreetView","onClick: mStreetViewPanorama.getLocation() == null");
                }
                if(listener != null){
                    if(streetViewPanorama != null && streetViewPanorama.getLocation() != null){
                        listener.openMapView(streetViewPanorama.getLocation().position, address);
                    }else{
                        listener.openMapView(location, address);
                    }
                }else {
                    Toast.makeText(activity,"Could not get location, please wait",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Destroys any earlier Facebook banner before creating a new one, so repeated calls keep only
     * one live instance in bannerContainer.
     */
    protected com.facebook.ads.AdView loadFbBannerAd(final View v, com.facebook.ads.AdSize adSize) {
        Log.e("FragmentStreetView", "loadAdViewfb: ");
        bannerContainer =(RelativeLayout)v.findViewById(R.id.bannerAdContainer);

        if(fbBannerAd !=null){
            fbBannerAd.destroy();
            fbBannerAd =null;
        }
        fbBannerAd = new com.facebook.ads.AdView(activity, getString(R.string.fb_banner_id), adSize);
        bannerContainer.addView(fbBannerAd);
        fbBannerAd.setAdListener(new com.facebook.ads.AbstractAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e("FragmentStreetView", "onError: fbBannerAdSmall --");

                // Facebook banner failed: fall back to the AdMob banner
                adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("FragmentStreetView","onAdLoaded: adViewSmall -- show add" );
                        adLoaded = true;
                        showAdLayout(v);
                        // A view can have only one parent, so addView would throw if the banner
                        // were still attached elsewhere; it is detached first.
                        if(adMobBanner.getParent()!=null) {
                            Log.e("FragmentStreetView", "onAdLoaded 2: remove from parent view");
                            ((ViewGroup) adMobBanner.getParent()).removeView(adMobBanner);
                        }
                        Log.e("FragmentStreetView", "onAdLoaded 2: add in layoutAd parent view");
                        adLayout.addView(adMobBanner);
                        adMobBanner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("FragmentStreetView","onAdFailedToLoad 2: ");
                        hideAdLayout(v);
                    }
                });
                // If the AdMob banner loaded before the Facebook error arrived, it is shown now;
                // otherwise the layout is hidden, and the replacement listener above shows the
                // banner if it loads later.
                Log.e("FragmentStreetView","onError: admobBannerLoaded == "+adLoaded);
                if(adLoaded){
                    showAdLayout(v);
                    if(adMobBanner.getParent()!=null) {
                        Log.e("FragmentStreetView", "onError: remove from parent view");
                        ((ViewGroup) adMobBanner.getParent()).removeView(adMobBanner);
                    }
                    Log.e("FragmentStreetView", "onError: add in layoutAd parent view");
                    adLayout.addView(adMobBanner);
                    adMobBanner.setVisibility(View.VISIBLE);
                }else{
                    hideAdLayout(v);
                }
            }
        });
        // Results arrive through the listener set above: an error hands the slot to AdMob, while
        // success changes nothing here.
        fbBannerAd.loadAd();
        Log.e("FragmentStreetView","fbBannerVIsible");
        return fbBannerAd;
    }

    /**
     * Calls setPosition on the stored panorama, so it expects onStreetViewPanoramaReady to have
     * run. The progress bar stays visible until the change listener reports a result.
     */
    public void updateLocation(double lat, double lng, String placeName){
        location =new LatLng(lat,lng);
        address =placeName;
        addressText.setText(placeName);
        // Restarts widening from 100 m so that a previous search's large radius is not reused for
        // the new point.
        searchRadius=100;
        progressBar.setVisibility(View.VISIBLE);
        streetViewPanorama.setPosition(location, searchRadius);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("FragmentStreetView", "onAttach: ");
        // Casting the host context here lets each button forward to it; a host without the
        // interface fails fast with a RuntimeException.
        if (context instanceof StreetViewListener) {
            listener = (StreetViewListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement StreetViewListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FragmentStreetView", "onCreate: ");
        // Defaults apply when there are no arguments; when arguments exist, the same defaults are
        // used for any missing key.
        address="No Address";
        location = new LatLng(0,0);
        if(getArguments()!=null){
            double lat = getArguments().getDouble("LAT", 0);
            double lng = getArguments().getDouble("LNG", 0);
            location = new LatLng(lat,lng);
            address = getArguments().getString("PLACE_NAME", "No Address");
            showNavButtons = getArguments().getBoolean("SHOW_NAV_BUTTONS", false);
            loadStreetView = getArguments().getBoolean("LOAD_STREET_VIEW", false);
        }
        if(location ==null){
            location =new LatLng(0,0);
        }
    }
    /**
     * Same flow as updateLocation but takes coordinates and address from a Place; it also needs
     * the panorama to be ready.
     */
    public void setPlace(Place place) {
        location =place.getLatLng();
        address = place.getAddress().toString();
        addressText.setText(address);
        searchRadius=100;
        progressBar.setVisibility(View.VISIBLE);
        streetViewPanorama.setPosition(location, searchRadius);
    }


    private StreetViewListener listener;
    /**
     * Callbacks the host implements. The three location methods receive the panorama's position
     * when it is known, otherwise the stored location, together with the current address.
     */
    public interface StreetViewListener {
        void onSearch();
        void onRefresh();
        void shareLocation(LatLng location, String address);
        void openDirections(LatLng location, String address);
        void openMapView (LatLng location, String address);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        Log.e("FragmentStreetView", "onStreetViewPanoramaReady: ");
        streetViewPanorama = panorama;
        progressBar.setVisibility(View.VISIBLE);
        streetViewPanorama.setPosition(location, searchRadius);

        streetViewPanorama.setStreetNamesEnabled(true);
        streetViewPanorama.setUserNavigationEnabled(true);
        streetViewPanorama.setZoomGesturesEnabled(true);
        // Fires after each setPosition call, so every retry below produces another call to this
        // listener until a panorama is found or the radius limit is reached.
        streetViewPanorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
            @Override
            public void onStreetViewPanoramaChange(StreetViewPanoramaLocation streetViewPanoramaLocation) {
                Log.e("FragmentStreetView", "onStreetViewPanoramaChange: streetViewPanoramaLocation == null ? " + (streetViewPanoramaLocation == null));
                // A null location and a location whose links are null are both treated as a miss
                // and trigger the same widening retry.
                if (streetViewPanoramaLocation != null) {
                    // A location with non-null links counts as a found panorama, which ends the
                    // search and hides the progress bar.
                    if (streetViewPanoramaLocation.links != null) {
                        Log.e("FragmentStreetView", "onStreetViewPanoramaChange: Location == " + streetViewPanoramaLocation.position);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Log.e("FragmentStreetView", "onStreetViewPanoramaChange: -- links==NULL -- Increasing search radius");
                        // Widen the search tenfold until the maximum radius is reached
                        if (searchRadius < maxSearchRadius) {
                            // Example: a miss at 100 retries at 1000, then 10000, then 100000.
                            // Since 100000 is not below the maximum, the next miss shows the
                            // dialog, giving three retries at most.
                            searchRadius = searchRadius * 10;
                            Log.e("FragmentStreetView", "onStreetViewPanoramaChange: -- links==NULL -- Increasing search radius to " + searchRadius);
                            progressBar.setVisibility(View.VISIBLE);
                            streetViewPanorama.setPosition(location, searchRadius);
                        }else{
                            // Gives up once the radius reaches the maximum and tells the user
                            // there is no Street View near the requested point.
                            progressBar.setVisibility(View.GONE);
                            new android.support.v7.app.AlertDialog.Builder(activity)
                                    .setMessage("No Street View available on selected Position.")
                                    .setPositiveButton("OK", null)
                                    .show();
                        }
                    }
                }else{
                    // A null location gets the same widening and give-up handling as a location
                    // without links.
                    if (searchRadius < maxSearchRadius) {
                        searchRadius = searchRadius * 10;
                        Log.e("FragmentStreetView", "onStreetViewPanoramaChange: -- links==NULL -- Increasing search radius to " + searchRadius);
                        progressBar.setVisibility(View.VISIBLE);
                        streetViewPanorama.setPosition(location, searchRadius);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        new android.support.v7.app.AlertDialog.Builder(activity)
                                .setMessage("No Street View available on selected Position.")
                                .setPositiveButton("OK", null)
                                .show();
                    }
                }
            }
        });
    }


    /**
     * Replaces any earlier AdMob banner. Its listener only records adLoaded and never adds the
     * view to a layout; the view is placed only from the Facebook error handler.
     */
    protected AdView loadAdMobBanner(final View v) {
        Log.e("FragmentStreetView", "loadBannerAd: ");
        if (adMobBanner != null)
            adMobBanner.destroy();
        adMobBanner=new AdView(activity);
        adMobBanner.setAdUnitId(getString(R.string.banner_ad_id));
        adMobBanner.setAdSize(AdSize.BANNER);
        AdRequest ad = new AdRequest.Builder()
                .build();
        adMobBanner.loadAd(ad);
        Log.e("FragmentStreetView","loadBannerAd: Load/Show Ad");

        // The Facebook error handler may replace this listener, after which loads are shown
        // directly instead of only being recorded.
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("FragmentStreetView", "onAdLoaded: adViewSmall -- SHOW");
                adLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("FragmentStreetView","onAdFailedToLoad: ");
            }
        });

        return adMobBanner;
    }

    /**
     * Looks up the panorama child fragment declared in the layout and requests the panorama
     * asynchronously with this fragment as the callback. If the fragment is missing, nothing
     * happens, and exceptions are only logged.
     */
    public void loadStreetViewFragment(){
        Log.e("FragmentStreetView", "loadStreetViewFrags: ");
        try {
            SupportStreetViewPanoramaFragment streetViewPanoramaFragment =
                    (SupportStreetViewPanoramaFragment) getChildFragmentManager()
                            .findFragmentById(R.id.streetviewpanorama);
            if (streetViewPanoramaFragment != null) {
                streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
            }
        }catch (Exception e){
            Log.e("FragmentStreetView","loadStreetViewFrags: GOT EXCEPTION-----------------------------");
            e.printStackTrace();
        }
    }
    /**
     * Uses the view passed in to find adLayout when it is not yet set, then hides it; errors are
     * printed rather than thrown so ad failures never break the screen.
     */
    protected void hideAdLayout(View v) {
        try {
            if (adLayout == null) {
                adLayout = (LinearLayout) v.findViewById(R.id.layoutAd);
            }
        }catch(Exception e){
            try {
                e.printStackTrace();
            }catch (Exception innerE){
                innerE.printStackTrace();
                return;
            }
        }
        try {
            adLayout.setVisibility(View.GONE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("FragmentStreetView", "onHiddenChanged: ");
    }
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("FragmentStreetView", "onDetach: ");
        // Cleared so that the fragment keeps no reference to the detached activity; later clicks
        // take the no-listener branches.
        listener =null;
    }
    /**
     * Mirrors hideAdLayout, making the ad layout visible once a banner is placed into it.
     */
    protected void showAdLayout(View v) {
        try {
            if (adLayout == null) {
                adLayout = (LinearLayout) v.findViewById(R.id.layoutAd);
            }
        }catch(Exception e){
            try {
                e.printStackTrace();
            }catch (Exception innerE){
                innerE.printStackTrace();
                return;
            }
        }
        try {
            adLayout.setVisibility(View.VISIBLE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("FragmentStreetView", "onStart: ");
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.e("FragmentStreetView", "onStop: ");
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("FragmentStreetView", "onResume: ");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e("FragmentStreetView", "onPause: ");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("FragmentStreetView", "onDestroy: ");
        // Both ad views are destroyed with the fragment to release their resources; either may be
        // null if onCreateView never ran.
        if (fbBannerAd != null)
            fbBannerAd.destroy();
        if (adMobBanner != null)
            adMobBanner.destroy();
    }
}
