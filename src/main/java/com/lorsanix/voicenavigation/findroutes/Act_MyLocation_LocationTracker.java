/*
 * Shows the device's current position as a blue marker on a map and lets the user save that spot
 * as a favourite place or share it as a map link. onCreate builds the location callback, request
 * and client, then calls getUserLocation. That method checks permissions and whether a location
 * provider is on, then reads the last known location. If there is none, it starts periodic
 * updates; if providers are off, it runs a settings check whose dialog reports back through
 * onActivityResult. handleLocation writes currentLatLng and hasLocation, and onMapReady sets
 * googleMap and mapReady, so whichever of the two arrives later draws the marker.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

public class Act_MyLocation_LocationTracker extends BaseAdActivity implements View.OnClickListener, OnMapReadyCallback {

    private static final String TAG = "ActivityMyLocation";
    /**
     * Request code passed to startResolutionForResult; onActivityResult matches on it to know that
     * the location-settings dialog has closed.
     */
    private static final int ENABLE_GPS_REQ_CODE = 888;

    GoogleMap googleMap;
    private LatLng currentLatLng;
    FloatingActionButton fabAdd;
    FusedLocationProviderClient locationClient;
    LocationCallback locationCallback;
    LocationRequest locationRequest;
    Marker currentMarker;
    LinearLayout parentLayout;
    /**
     * These start as denied and are overwritten by each call to startLocationUpdates or
     * getUserLocation, so they hold the outcome of the latest check.
     */
    int fineLocationState = PackageManager.PERMISSION_DENIED, coarseLocationState = PackageManager.PERMISSION_DENIED;
    int permissionGranted = PackageManager.PERMISSION_GRANTED;
    ImageView shareButton;
    Activity activity;
    LocationManager locationManager;
    /**
     * These two flags let a location fix and the map arrive in either order: handleLocation draws
     * only when mapReady is set, and onMapReady draws only when hasLocation is set.
     */
    boolean hasLocation = false, mapReady = false;
    /** Set once updates are requested, so that onResume asks again for what onPause removed. */
    boolean updatesRequested = false;
    FavPlacesDbAdapter favouritesDb;

    /**
     * Wires the share icon and the add button to this activity's onClick. It relies on
     * layoutParent having a LayoutTransition, because getLayoutTransition returns null when the
     * layout declares none.
     */
    private void initViews() {
        parentLayout = (LinearLayout) findViewById(R.id.layoutParent);
        LayoutTransition lt = parentLayout.getLayoutTransition();
        lt.enableTransitionType(LayoutTransition.CHANGING);

        shareButton = (ImageView) findViewById(R.id.ivShare);
        fabAdd = (FloatingActionButton) findViewById(R.id.fabAdd);
        shareButton.setOnClickListener(Act_MyLocation_LocationTracker.this);
        fabAdd.setOnClickListener(Act_MyLocation_LocationTracker.this);
    }

    /**
     * Runs from the confirmation dialog. If no fix has arrived yet, currentLatLng is null, the
     * resulting exception is caught and the error toast is shown instead of saving.
     */
    private void saveCurrentLocationAsFavourite() {
        try {
            List<String> addresses = AddressGeocoder.reverseGeocode(Act_MyLocation_LocationTracker.this, currentLatLng.latitude, currentLatLng.longitude);

            // The id and the fallback address are both the coordinate pair as text, for example
            // 12.5 and 77.25 give "12.5, 77.25". Saving the same spot twice therefore produces the
            // same id.
            String id = currentLatLng.latitude + ", " + currentLatLng.longitude;
            String address = currentLatLng.latitude + ", " + currentLatLng.longitude;

            // Only the first reverse-geocoded line is used; with no results the coordinate text
            // stays as the address.
            if(addresses.size() > 0)
                address = addresses.get(0);

            Place place = new Place();
            place.setId(id);
            place.setName("Unknown");
            place.setAddress(address);
            place.setLatitude("" + currentLatLng.latitude);
            place.setLongitude("" + currentLatLng.longitude);

            long res = favouritesDb.insertPlace(place);
            // A result of -1 from insertPlace means the row was not stored, and then no toast is
            // shown at all.
            if (res != -1)
                Toast.makeText(activity, "Location added to favourite places", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Acts only while fine location is not granted. It shows an explanation first when the system
     * reports that one should be shown, otherwise it asks at once; either way the answer arrives
     * in onRequestPermissionsResult under code 777.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(Act_MyLocation_LocationTracker.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(Act_MyLocation_LocationTracker.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                new AlertDialog.Builder(Act_MyLocation_LocationTracker.this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //re-request
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        777);
                            }
                        })
                        .create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(Act_MyLocation_LocationTracker.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        777);
            }
        }
    }

    /**
     * One result can carry several locations. Each goes through handleLocation in order, so the
     * last one becomes currentLatLng and the marker.
     */
    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    Log.e(TAG, "onLocationResult: locationResult == null");
                    return;
                }

                List<Location> locations = locationResult.getLocations();

                for (Location location : locations) {
                    handleLocation(location);
                    Log.e(TAG, "onLocationResult: Location" + new LatLng(
                            location.getLatitude(),
                            location.getLongitude()));
                }
            }
        };
    }

    /**
     * Asks for high-accuracy fixes about every 10 seconds, but accepts them no more often than
     * every 2 seconds.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000L)
                .setFastestInterval(2000L);
    }

    private void createLocationClient() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * Needs both fine and coarse permission. If either is missing it returns without requesting
     * anything, and updatesRequested stays false so onResume will not retry.
     */
    private void startLocationUpdates() {
        Log.e(TAG, "startLocationUpdates: ");
        fineLocationState = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        coarseLocationState = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (fineLocationState == permissionGranted
                && coarseLocationState == permissionGranted) {

            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            updatesRequested = true;
        }
    }

    /**
     * Has no null check on locationClient, so onPause wraps this call in a try block.
     */
    private void stopLocationUpdates() {
        Log.e(TAG, "stopLocationUpdates: ");
        locationClient.removeLocationUpdates(locationCallback);
    }

    private void requestFineLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION},
                777);
    }

    /**
     * Stores the fix before checking the map, so that a fix arriving early is still drawn later by
     * onMapReady.
     */
    private void handleLocation(Location location) {
        if (location == null)
            return;

        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        hasLocation = true;
        Log.e(TAG, "handleLocation: GOT LOCATION == " + currentLatLng);

        if (currentMarker != null)
            currentMarker.remove();

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(currentLatLng);
        markerOptions.title("Current Position");
        // The blue hue is used for the marker in both drawing paths. Keep the two in step.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));

        if (mapReady) {
            Log.e(TAG, "handleLocation: map ready");
            // clear removes every marker on the map, including the previous one, so only one
            // current-position marker remains.
            googleMap.clear();
            currentMarker = googleMap.addMarker(markerOptions);
            // Zoom 17 is close to street level; the camera jumps there without animation on every
            // fix.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
        } else
            Log.e(TAG, "handleLocation: map nor ready");
    }

    /**
     * Called once the map fragment's map is ready. It configures the map, asks for permission if
     * needed, and draws any fix that arrived before the map.
     */
    @Override
    public void onMapReady(GoogleMap myMap) {
        mapReady = true;
        googleMap = myMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Pinch zoom is turned off, but the on-screen zoom buttons enabled below still let the
        // user zoom.
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        // This second call replaces the hybrid type set above, so the map ends up in normal mode.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Runtime permission prompts exist only from Android 6.0 (API 23), so older versions skip
        // this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Act_MyLocation_LocationTracker.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)
                requestLocationPermission();
        }

        if (hasLocation) {
            Log.e(TAG, "onMapReady: GOT LOCATION == " + currentLatLng);

            if (currentMarker != null)
                currentMarker.remove();

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currentLatLng);
            markerOptions.title("Current Position");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));

            currentMarker = googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
        }
    }

    /**
     * Builds a maps query link of the form q=lat,lng followed by a label, for example q=12.5,77.25
     * plus the label, and opens a chooser so the user can pick the sending app. A null latLng
     * throws inside the try block and shows the error toast.
     */
    public void shareLocation(LatLng latLng) {
        try {
            String text = "http://maps.google.com/maps?q=" + latLng.latitude + "," + latLng.longitude + "(My%20Location)";

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Street View Voice Navigation");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception e) {
            Toast.makeText(activity, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * onCreate passes this id to setContentView itself, so the layout must contain layoutParent,
     * ivShare, fabAdd and the map fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_location;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings-dialog result is handled. The provider state is checked again rather
        // than relying on resultCode, and on success periodic updates start instead of another
        // last-location read.
        if (requestCode == ENABLE_GPS_REQ_CODE) {
            Log.e(TAG, "onActivityResult: ENABLE_GPS_REQ_CODE");
            if (isGpsEnabled()) {
                Log.e(TAG, "onActivityResult: GPS enabled");
                startLocationUpdates();
            } else
                Log.e(TAG, "onActivityResult: GPS not enabled");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Adding a favourite asks for confirmation first; sharing happens at once with whatever
        // currentLatLng holds, which may still be null.
        if (id == R.id.fabAdd) {
            new AlertDialog.Builder(activity)
                    .setMessage("Do you want to add your current location to favourite places?")
                    .setNegativeButton("NO", null)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveCurrentLocationAsFavourite();
                        }
                    }).show();
        } else if (id == R.id.ivShare) {
            shareLocation(currentLatLng);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        activity = this;
        locationManager = (LocationManager) getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);

        // The database adapter is created before any click can trigger
        // saveCurrentLocationAsFavourite.
        favouritesDb = new FavPlacesDbAdapter(activity);

        loadFbBannerAd(com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        loadBannerAd();
        loadInterstitialAd();

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);

        // getMapAsync returns immediately, and onMapReady may run before or after a location
        // arrives.
        if (mapFragment != null)
            mapFragment.getMapAsync(this);

        initViews();

        // These three must run before getUserLocation, because it and the methods it reaches use
        // locationClient, locationRequest and locationCallback.
        createLocationCallback();
        createLocationRequest();
        createLocationClient();
        getUserLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first start always comes from getUserLocation or a settings result. This only
        // re-requests what onPause removed, so the first onResume after onCreate does nothing.
        if (updatesRequested)
            startLocationUpdates();
    }

    /**
     * Updates stop whenever the screen is paused, and onResume requests them again. Failures while
     * removing them are logged and do not stop the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try{
            stopLocationUpdates();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Both permission prompts in this class use 777. An empty grantResults, as when the
            // prompt is dismissed, is handled like a denial.
            case 777: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "Permission Granted, Now you can access location data.");
                    if (ContextCompat.checkSelfPermission(Act_MyLocation_LocationTracker.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        getUserLocation();

                } else {
                    Log.e(TAG, "Permission Denied, You cannot access location data.");
                }
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop that happens before onCreate has created the client.
        if (locationClient != null)
            locationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Entry point of the location flow. With both permissions granted and a provider on, it reads
     * the cached location; without permissions it asks for fine location; with providers off it
     * runs the settings check.
     */
    public void getUserLocation() {
        Log.e(TAG, "getUserLocation: ");
        fineLocationState = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);

        coarseLocationState = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (fineLocationState == permissionGranted
                && coarseLocationState == permissionGranted) {

            Log.e(TAG, "getUserLocation: Permission granted");
            if (isGpsEnabled()) {
                try {
                    locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // getLastLocation yields null when no cached fix exists, and then
                            // periodic updates are started to get a fresh one.
                            if (location != null) {
                                Log.e(TAG, "onSuccess : " + location.getLatitude() + " " + location.getLongitude());
                                handleLocation(location);
                            } else {
                                Log.e(TAG, "onSuccess : Location == NULL");
                                startLocationUpdates();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "getUserLocation : GOT EXCEPTION -------------------------");
                    e.printStackTrace();
                }
            } else
                resolveLocationSettings();
        } else {
            Log.e(TAG, "getUserLocation: Permission not granted");
            requestFineLocationPermission();
        }
    }

    /**
     * Returns true when either the GPS or the network provider is on, so a network-only setup also
     * counts. The locationManager field is fetched again on each call.
     */
    public boolean isGpsEnabled() {
        locationManager = (LocationManager) getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            return true;
        else
            return false;
    }

    /**
     * Checks the device settings against locationRequest, which must already exist. Satisfied
     * settings start updates at once; RESOLUTION_REQUIRED shows the system dialog, whose result
     * comes back under ENABLE_GPS_REQ_CODE.
     */
    public void resolveLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
                .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    task.getResult(ApiException.class);
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    startLocationUpdates();
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog.
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            Log.e(TAG, "onComplete: RESOLUTION_REQUIRED");
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(activity,
                                        ENABLE_GPS_REQ_CODE);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                            // Any other status code falls out of the switch without action, and no
                            // updates are started.
                            break;
                    }
                }
            }
        });
    }
}
