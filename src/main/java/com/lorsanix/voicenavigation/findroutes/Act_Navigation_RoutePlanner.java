/*
 * Hosts one tab chosen by the FRAG_TYPE extra (Street View, Navigation or Nearby Places) and
 * receives the callbacks of those fragments. Street View starts at a random entry from a small
 * built-in list of places, and a refresh or a place chosen in the picker moves it. The fields
 * requestType and travelModeCode record what a request is for until its result comes back in
 * onActivityResult. The My Location option runs a chain of steps: a permission request (777), then
 * a location settings check that may show a resolution dialog (888), and only after both does it
 * open the location tracker screen.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Receives callbacks from both NearbyPlacesFragment and StreetViewFragment, so each method they
 * call runs here and may read or change the shared fields below.
 */
public class Act_Navigation_RoutePlanner extends BaseAdActivity implements NearbyPlacesFragment.NavigationListener, StreetViewFragment.StreetViewListener
{
    /**
     * Set to this in onCreate so that anonymous listeners (the dialog button and the settings
     * task) can pass the activity to APIs that need one.
     */
    Activity activity;

    StreetViewFragment streetViewFragment;
    /**
     * Static, so one value is shared by every instance. It is set true whenever the Street View
     * tab is set up and false for the other two tabs.
     */
    public static boolean streetViewActive = true;
    NearbyPlacesFragment navigationFragment;
    NearbyPlacesFragment2 nearbyPlacesFragment;

    /**
     * Parallel lists: the name at an index in locationNames belongs to the coordinates at the same
     * index in locations, so both must be filled in the same order.
     */
    List<LatLng> locations;
    List<String> locationNames;
    /**
     * Current Street View target, overwritten by pickRandomLocation and by a place chosen for
     * Street View in the picker.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    String placeName = "No Address";
    /**
     * Records why the place picker was opened ("FOR_STREET_VIEW" or "FOR_ROUTE") so that
     * onActivityResult knows what to do with the chosen place; while it is empty, neither branch
     * runs.
     */
    String requestType = "";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    LocationManager locationManager;
    LocationRequest locationRequest;

    /**
     * Value of the mode parameter in the google.navigation URI: "d" for driving and "w" for
     * walking. The route options switch it.
     */
    private String travelModeCode = "d";

    /**
     * The single tab this screen shows. It stays Navigation when the launching intent has no
     * FRAG_TYPE extra.
     */
    String fragType = "Navigation";

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_places;
    }

    /**
     * Keeps streetViewActive in step with the tab type. For Street View it asks the fragment to
     * load only when isAdded is true, which skips the load if the fragment is not yet attached, as
     * can happen right after the adapter is set in onCreate.
     */
    private void setUIAccordingToTitle()
    {
        if(fragType.contentEquals("Street View"))
        {
            streetViewActive = true;

            if(streetViewFragment != null)
            {
                Log.e("ActivityNav", "setUIAccordingToTitle: fragStreetView.isAdded() == "+streetViewFragment.isAdded());
                if(streetViewFragment.isAdded())
                {
                    streetViewFragment.loadStreetViewFragment();
                }
            }
        }
        else if(fragType.contentEquals("Navigation") || fragType.contentEquals("Nearby Places"))
        {
            streetViewActive = false;
        }
    }

    /**
     * Chooses an index uniformly from 0 to size-1 and copies that entry's coordinates and name
     * into the current target. With the six entries from onCreate, a call repeats the previous
     * place one time in six. Random.nextInt throws on an empty list, so the lists must be filled
     * before the first call.
     */
    private void pickRandomLocation()
    {
        Random random = new Random();

        int pos = random.nextInt(locations.size());

        LatLng latLng = locations.get(pos);

        latitude = latLng.latitude;
        longitude = latLng.longitude;

        placeName = locationNames.get(pos);
    }

    /**
     * Street View search callback: marks the request so that the chosen place goes to the Street
     * View fragment, then opens the picker.
     */
    @Override
    public void onSearch()
    {
        requestType = "FOR_STREET_VIEW";

        launchPlacePicker();
    }

    /**
     * Starts the Play Services place picker. If building its intent throws, the error is only
     * logged and no result reaches onActivityResult.
     */
    private void launchPlacePicker()
    {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        try
        {
            // 666: place picker request code
            startActivityForResult(builder.build(activity), 666);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("ActivityNav", "GOT EXCEPTION -------------------------------");
        }
    }

    /**
     * Does nothing when fine location is already granted. Otherwise it either shows an explanation
     * dialog whose OK button makes the request, or requests at once; in both cases the answer
     * arrives in onRequestPermissionsResult with code 777.
     */
    private void requestLocationPermission()
    {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("Location Permission Needed")
                    .setMessage("This app needs the Location permission, please accept to use location functionality")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            //Prompt the user once explanation has been shown
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    777);
                        }
                    }).create();

                alertDialog.show();
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        777);
            }
        }
    }

    /**
     * Last step of the My Location flow, reached only when the permission is granted and a
     * location provider is on.
     */
    private void startLocationTracker()
    {
        Intent i = new Intent(activity, Act_MyLocation_LocationTracker.class);
        switchActivity(i, false);
    }

    /**
     * Builds the high-accuracy request once (10 s interval, 2 s fastest) and then reuses it. It
     * must run before requestLocationUpdates, which reads this field.
     */
    private void buildLocationRequest()
    {
        if(locationRequest == null)
        {
            locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(10000L)//10 seconds
                    .setFastestInterval(2000L);//2 seconds
        }
    }

    /**
     * True when either the GPS provider or the network provider is enabled, so a device with only
     * network location on also passes. The manager is fetched again on each call.
     */
    public boolean isGpsEnabled()
    {
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Checks the device's location settings against locationRequest; it does not subscribe to any
     * updates. A successful check does nothing here. RESOLUTION_REQUIRED shows the system dialog,
     * whose outcome comes back to onActivityResult with code 888. Any other status is dropped.
     */
    public void requestLocationUpdates()
    {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> settingsResponseTask = settingsClient.checkLocationSettings(builder.build());
        settingsResponseTask.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>()
        {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task)
            {
                try
                {
                    // getResult rethrows a task failure as ApiException, which is how the status
                    // code is read.
                    task.getResult(ApiException.class);
                }
                catch (ApiException exception)
                {
                    switch (exception.getStatusCode())
                    {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Log.e("ActivityNav", "onComplete: RESOLUTION_REQUIRED");
                            try
                            {
                                //Ask the user to enable location settings
                                ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                                // 888: enable GPS request code
                                resolvableApiException.startResolutionForResult(activity, 888);
                            }
                            catch (IntentSender.SendIntentException e)
                            {
                                //Ignore exception
                            }
                            catch (ClassCastException classCastException)
                            {
                                //Ignore exception
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Adds exactly one fragment, matching fragType. An unrecognised type leaves the adapter empty,
     * and the pager then shows nothing.
     */
    private void setupPagerAdapter(ViewPager viewPager)
    {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());

        if(fragType.contentEquals("Street View"))
        {
            streetViewActive = true;
            adapter.addFragment(streetViewFragment, "Street View");
        }
        else if(fragType.contentEquals("Navigation"))
        {
            adapter.addFragment(navigationFragment, "Navigation");
        }
        else if(fragType.contentEquals("Nearby Places"))
        {
            adapter.addFragment(nearbyPlacesFragment, "Nearby Places");
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Dispatches on request code: 888 returns from the settings dialog and 666 from the place
     * picker. Any other code only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e("ActivityNav", "onActivityResult: requestCode == "+requestCode+" --- resultCode == "+resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 888)
        {
            Log.e("ActivityNav", "onActivityResult: ENABLE_GPS_REQ_CODE");
            // The settings result code is not used. The providers are checked again, so a user who
            // turned location on some other way also goes on to the tracker.
            if(isGpsEnabled())
            {
                Log.e("ActivityNav", "onActivityResult: GPS enabled");
                startLocationTracker();
            }
            else
            {
                Log.e("ActivityNav", "onActivityResult: GPS not enabled");
            }
        }
        else if(requestCode == 666)
        {
            // Any result other than OK, including a cancelled picker, shows the error toast.
            if(resultCode == Activity.RESULT_OK)
            {
                try
                {
                    Place place = PlacePicker.getPlace(this, data);

                    Log.e("ActivityNav", "onActivityResult: place.getName() == "+place.getName());
                    Log.e("ActivityNav", "onActivityResult: place.getLatLng() == "+place.getLatLng());

                    // A Street View request updates the current target and passes the Place to the
                    // fragment, but only if the fragment exists; otherwise the choice is dropped.
                    if(requestType.contentEquals("FOR_STREET_VIEW"))
                    {
                        if(streetViewFragment != null)
                        {
                            latitude = place.getLatLng().latitude;
                            longitude = place.getLatLng().longitude;
                            placeName = place.getName().toString();

                            streetViewFragment.setPlace(place);
                        }
                    }
                    else if(requestType.contentEquals("FOR_ROUTE"))
                    {
                        // For a place at 28.4187478, -81.5812682 in walking mode, this gives
                        // google.navigation:q=28.4187478,-81.5812682&mode=w.
                        String uriString = "google.navigation:q="+place.getLatLng().latitude+","+place.getLatLng().longitude+"&mode="+travelModeCode;
                        Uri gmmIntentUri = Uri.parse(uriString);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                        // Tries Google Maps first. If that launch throws, the package is cleared
                        // so that any app handling the URI can open it, and a second failure falls
                        // through to the outer catch.
                        try
                        {
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            mapIntent.setPackage(null);
                            startActivity(mapIntent);
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Toast.makeText(activity, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The exit helper depends on the tab: Street View uses the Fb interstitial and the other
        // tabs use the regular one.
        if(fragType.contentEquals("Street View"))
        {
            exitWithFbInterstitial();
        }
        else
        {
            exitWithInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

        activity = this;

        // Both interstitials are loaded up front because onBackPressed may use either one,
        // depending on fragType.
        loadInterstitialAd();
        loadFbInterstitialAd();

        Bundle bundle = getIntent().getExtras();

        if(bundle != null)
        {
            fragType = bundle.getString("FRAG_TYPE", "Navigation");
        }

        setTitle(fragType);

        // Filled before pickRandomLocation, which needs at least one entry. The names below must
        // keep the same order as these coordinates.
        locations = new ArrayList<>();
        locations.add(new LatLng(6.435089, 3.5350752));
        locations.add(new LatLng(28.4187478, -81.5812682));
        locations.add(new LatLng(56.8469564, -5.0931254));
        locations.add(new LatLng(37.8283609, -75.9948723));
        locations.add(new LatLng(28.355312, -81.5917079));
        locations.add(new LatLng(-44.6855527, 167.8981469));

        locationNames = new ArrayList<>();
        locationNames.add("Lekki Conservation Centre");
        locationNames.add("Magic Kingdom Park (Disney)");
        locationNames.add("Neptune Staircase, Scottish Canals");
        locationNames.add("Tangier Island");
        locationNames.add("Pandora - The World of Avatar(Disney)");
        locationNames.add("Milford Track");

        // The random pick must happen before newInstance so that the Street View fragment starts
        // at that place.
        pickRandomLocation();

        // All three fragments are created, but setupPagerAdapter attaches only the one for
        // fragType.
        streetViewFragment = StreetViewFragment.newInstance(latitude, longitude, placeName, true, false);
        navigationFragment = NearbyPlacesFragment.newInstance();
        nearbyPlacesFragment = NearbyPlacesFragment2.newInstance();

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The order is the adapter first, then the tabs linked to it, then setUIAccordingToTitle,
        // which checks whether the fragment the adapter received is attached yet.
        setupPagerAdapter(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        setUIAccordingToTitle();

        // The listener only logs page events; with a single tab it changes no state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int i)
            {
                Log.e("ActivityNav", "onPageScrollStateChanged: i = "+i);
            }

            @Override
            public void onPageScrolled(int i, float i1, int k)
            {
                Log.e("ActivityNav", "onPageScrolled: i = "+i+" --- k = "+k);
            }

            @Override
            public void onPageSelected(int i)
            {
                Log.e("ActivityNav", "onPageSelected: i = "+i);
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Street View refresh: draws another random preset and pushes it to the fragment. The draw can
     * land on the same place again.
     */
    @Override
    public void onRefresh()
    {
        pickRandomLocation();

        streetViewFragment.updateLocation(latitude, longitude, placeName);
    }

    /**
     * Builds a Maps directions URL with the address as a label, for example
     * daddr=6.435089,3.5350752(Lekki%20Conservation%20Centre), because Uri.encode escapes
     * characters such as spaces. If Google Maps cannot take the intent, any handler is tried.
     * Failures are only logged.
     */
    @Override
    public void openDirections(LatLng latLng, String address)
    {
        try
        {
            String strUri = "http://maps.google.com/maps?daddr=" + latLng.latitude
                    + "," + latLng.longitude + "(" + Uri.encode(address) + ")";

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(strUri));

            try
            {
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                intent.setPackage(null);
                startActivity(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shares text holding the address and a Street View pano link through the system chooser. The
     * address goes into the subject and the text without encoding.
     */
    @Override
    public void shareLocation(LatLng latLng, String address)
    {
        try
        {
            String mapLink = "Street View (" + address + ")\n\n" +
                    "https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=" +
                    "" + latLng.latitude + "," + latLng.longitude;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_SUBJECT, "Street View (" + address + ")");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, mapLink);

            startActivity(Intent.createChooser(intent, "Share via"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps the option label to an action by exact text. Most branches only build an intent, which
     * is launched at the end. The route options also set travelModeCode and requestType and pass
     * TRAVEL_MODE to the tracker. My Location runs the permission and settings chain itself and
     * leaves intent null. An unknown label does nothing.
     */
    @Override
    public void onOptionSelected(String optionName)
    {
        Intent intent = null;
        Bundle bundle = null;

        if(optionName.contentEquals("Compass"))
        {
            intent = new Intent(activity, Act_Compass.class);
        }
        else if(optionName.contentEquals("Voice Navigation"))
        {
            intent = new Intent(activity, Act_VoiceNavigation_EasiestRouteFinder.class);
        }
        else if(optionName.contentEquals("Route for Driving"))
        {
            travelModeCode = "d";
            requestType = "FOR_ROUTE";

            intent = new Intent(activity, Act_Route_LiveRouteTracker.class);
            bundle = new Bundle();

            bundle.putString("TRAVEL_MODE", "driving");

            intent.putExtras(bundle);
        }
        else if(optionName.contentEquals("Route for Walking"))
        {
            travelModeCode = "w";
            requestType = "FOR_ROUTE";

            intent = new Intent(activity, Act_Route_LiveRouteTracker.class);
            bundle = new Bundle();

            bundle.putString("TRAVEL_MODE", "walking");

            intent.putExtras(bundle);
        }
        else if(optionName.contentEquals("Live Traffic Map"))
        {
            intent = new Intent(activity, Act_LiveTraffic_RoutePlanner.class);
        }
        else if(optionName.contentEquals("Favourite Places"))
        {
            intent = new Intent(activity, Act_FavouritePlaces_MapNavigation.class);
        }
        else if(optionName.contentEquals("My Location"))
        {
            // Granted with a provider on: go straight to the tracker. Granted with providers off:
            // check settings and possibly prompt (888). Not granted: request the permission (777).
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                if(isGpsEnabled())
                {
                    startLocationTracker();
                }
                else
                {
                    buildLocationRequest();

                    requestLocationUpdates();
                }
            }
            else
            {
                requestLocationPermission();
            }
        }

        if(intent != null)
        {
            switchActivity(intent, false);
        }
    }

    /**
     * Passes the coordinates as strings under LAT and LNG along with PLACE_NAME, so the receiving
     * screen must parse them back. Failures are only logged.
     */
    @Override
    public void openMapView(LatLng latLng, String title)
    {
        try
        {
            Intent intent = new Intent(activity, Act_Map_MapNavigation.class);

            Bundle bundle = new Bundle();

            bundle.putString("LAT", ""+latLng.latitude);
            bundle.putString("LNG", ""+latLng.longitude);
            bundle.putString("PLACE_NAME", title);

            intent.putExtras(bundle);

            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // If request is cancelled, the result arrays are empty.
        // 777: location permission request code
        if(requestCode == 777)
        {
            // Only the first result is read, because a single permission was requested.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Log.e("ActivityNav", "Permission Granted, Now you can access location data.");

                // Checks the permission again, then follows the same steps as the My Location
                // option.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    if(isGpsEnabled())
                    {
                        startLocationTracker();
                    }
                    else
                    {
                        buildLocationRequest();

                        requestLocationUpdates();
                    }
                }
            }
            else
            {
                Log.e("ActivityNav", "Permission Denied, You cannot access location data.");

                Toast.makeText(activity, "Cannot access current location without granting location permission", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
