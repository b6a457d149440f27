/*
 * Shows a traffic-enabled Google map centred once on the device's position. onCreate builds the
 * location callback, request and fused client, then calls getUserLocation, which needs both fine
 * and coarse permission. It reads the last known location and falls back to one-shot live updates
 * when that is null, or goes through the location-settings check first when neither the GPS nor
 * the network provider is on. Permission answers (code 777) and settings-dialog answers (code 888)
 * re-enter that path. A fix and the asynchronous onMapReady can arrive in either order, so both
 * draw the marker and camera view, with hasLocation and mapReady recording which has happened.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.Manifest;
import android.Manifest.permission;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class Act_LiveTraffic_RoutePlanner extends BaseAdActivity implements View.OnClickListener,OnMapReadyCallback {

    LinearLayout parentLayout;
    /**
     * Latest fix stored by handleLocation; onMapReady reads it when the fix arrived before the map
     * existed.
     */
    private LatLng currentLatLng;
    /**
     * Read only in onMapReady, so its value matters only if set before the map is ready.
     */
    private boolean trafficEnabled = true;
    /**
     * The fields start as denied and are compared against PERMISSION_GRANTED.
     */
    int fineLocationPermission = PackageManager.PERMISSION_DENIED, coarseLocationPermission = PackageManager.PERMISSION_DENIED, permissionGranted = PackageManager.PERMISSION_GRANTED;

    LocationRequest locationRequest;
    FusedLocationProviderClient fusedLocationClient;
    LocationCallback locationCallback;
    Activity activity;
    GoogleMap map;
    /**
     * Marker for the last drawn fix; both drawing paths remove it before adding a new one, so at
     * most one position marker exists.
     */
    Marker currentMarker;
    /**
     * hasLocation lets onMapReady draw a fix that came early; mapReady lets handleLocation tell
     * whether map may be used.
     */
    boolean hasLocation = false, mapReady = false;
    /** Set while the one-shot updates wait for their fix, so that onStart asks again after onStop. */
    boolean updatesRequested = false;
    /**
     * Reassigned on every isGpsEnabled call rather than kept from onCreate.
     */
    LocationManager locationManager;


    /**
     * Turns on CHANGING animations so children of the parent layout animate when their size
     * changes; getLayoutTransition returns null unless the layout declares animateLayoutChanges,
     * so that attribute is required here.
     */
    private void initLayoutTransition() {
        parentLayout = (LinearLayout) findViewById(R.id.layoutParent);
        parentLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    /**
     * Called from onMapReady when fine location is missing; if the user has denied before, a
     * dialog explains first and its OK button sends the same code 777 request, otherwise it asks
     * directly, and the answer arrives in onRequestPermissionsResult.
     */
    private void requestLocationPermissionWithRationale() {
        if (ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", (dialogInterface, i) -> ActivityCompat.requestPermissions(Act_LiveTraffic_RoutePlanner.this, new String[]{
                                permission.ACCESS_FINE_LOCATION}, 777)).create().show();
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{
                        permission.ACCESS_FINE_LOCATION}, 777);
            }
        }
    }


    /**
     * Updates are one-shot: each delivered location goes to handleLocation and then updates are
     * removed, so the map is centred once rather than following the device.
     */
    private void createLocationCallback() {
        locationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                if(locationResult == null)
                {
                    Log.e("ActivityLiveTraffic", "onLocationResult: locationResult == null");
                }
                else
                {
                    for (Location location : locationResult.getLocations())
                    {
                        handleLocation(location);
                        LatLng temp = new LatLng(location.getLatitude(), location.getLongitude());
                        Log.e("ActivityLiveTraffic", "onLocationResult: Location" + temp);
                        stopLocationUpdates();
                    }
                }
            }
        };
    }
    /**
     * High accuracy, ideally every 10 s (10 * 1000 ms) and never faster than every 2 s;
     * checkLocationSettings also reads this request, so it must exist before getUserLocation runs.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(2 * 1000);
    }

    private void createFusedLocationClient() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }


    /**
     * Needs both fine and coarse permission; if either is missing it silently does nothing and
     * leaves updatesRequested unchanged. A null looper delivers callbacks on the calling thread's
     * looper.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates()
    {
        Log.e("ActivityLiveTraffic", "startLocationUpdates: ");
        fineLocationPermission = ActivityCompat.checkSelfPermission(getApplicationContext(), permission.ACCESS_FINE_LOCATION);
        coarseLocationPermission = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

        if (fineLocationPermission == permissionGranted && coarseLocationPermission == permissionGranted) {
            fusedLocationClient.requestLocationUpdates(locationRequest,locationCallback,null);
            // Marks that a fix is still awaited, so onStart re-requests after onStop removed the
            // updates.
            updatesRequested = true;
        }
    }

    /**
     * Clearing the flag first means a later onStart will not restart updates once a fix has been
     * handled.
     */
    private void stopLocationUpdates() {
        Log.e("ActivityLiveTraffic", "stopLocationUpdates: ");
        updatesRequested = false;
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Asks for fine location only, with the same code 777 as the rationale path, although
     * getUserLocation also checks coarse.
     */
    private void askForLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                permission.ACCESS_FINE_LOCATION}, 777);
    }

    /**
     * Null locations are ignored. The position is stored whether or not the map exists, so a fix
     * that comes first is drawn later by onMapReady; the marker and camera are only touched once
     * the map is ready.
     */
    private void handleLocation(Location location) {
        if (location != null)
        {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            hasLocation = true;
            Log.e("ActivityLiveTraffic", "handleLocation: GOT LOCATION == " + currentLatLng);
            if(currentMarker != null)
                currentMarker.remove();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currentLatLng);
            markerOptions.title("Current Position");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));

            if(mapReady)
            {
                Log.e("ActivityLiveTraffic", "handleLocation: map ready");
                currentMarker = map.addMarker(markerOptions);
                // Jumps straight to zoom 17 at the fix, then animates from that flat view to the
                // same point with a 65-degree tilt and a -10 bearing.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));

               CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(currentLatLng)      // Sets the center of the map to the current position
                        .tilt(65)                   // Sets the tilt of the camera to 65 degrees
                        .zoom(17)                   // Sets the zoom
                        .bearing(-10)                // Sets the orientation of the camera
                        .build();

                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            else
            {
                Log.e("ActivityLiveTraffic", "handleLocation: map nor ready");
            }
        }
    }


    /**
     * Sets the type to hybrid and later to normal, so normal is what shows. The my-location layer
     * is enabled when either permission is granted; on API 23 and above without fine permission
     * the rationale request starts instead. If a fix came first, it draws the same marker and
     * camera view as handleLocation.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mapReady = true;
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            map.setMyLocationEnabled(true);
        }
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // Pinch zoom is off, so zooming happens only through the zoom controls enabled below.
        map.getUiSettings().setZoomGesturesEnabled(false);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

        map.setTrafficEnabled(trafficEnabled);

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Below API 23 permissions are granted at install, so the else branch enables the layer
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            requestLocationPermissionWithRationale();
        }
        else
        {
            googleMap.setMyLocationEnabled(true);
        }

        if (hasLocation)
        {
            Log.e("ActivityLiveTraffic", "onMapReady: GOT LOCATION == " + currentLatLng);
            if(currentMarker != null)
                currentMarker.remove();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currentLatLng);
            markerOptions.title("Current Position");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
            currentMarker = map.addMarker(markerOptions);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(currentLatLng)
                    .tilt(65)
                    .zoom(17)
                    .bearing(-10)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }






    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_traffic;
    }

    /**
     * Code 888 comes from startResolutionForResult in checkLocationSettings. The result code is
     * not read; the providers are checked again, and if GPS or network is now on, live updates
     * start rather than retrying getLastLocation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 888)
        {
            Log.e("ActivityLiveTraffic", "onActivityResult: ENABLE_GPS_REQ_CODE");
            if(isGpsEnabled())
            {
                Log.e("ActivityLiveTraffic", "onActivityResult: GPS enabled");
                startLocationUpdates();
            }
            else
            {
                Log.e("ActivityLiveTraffic", "onActivityResult: GPS not enabled");
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * getMapAsync answers later on the main thread, so the map may be ready before or after the
     * first fix; the callback, request and client must all exist before getUserLocation uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        activity = this;
        loadFbBannerAd(com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        loadBannerAd();
        loadInterstitialAd();
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        if(mapFragment != null)
            mapFragment.getMapAsync(this);

        initLayoutTransition();
        createLocationCallback();
        createLocationRequest();
        createFusedLocationClient();
        getUserLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only code 777 is handled and only the first result is read, since each request here asks for
     * fine location alone; on grant the whole getUserLocation path runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == 777)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // permission was granted, yay! Do the
                // location-related task you need to do.
                Log.e("ActivityLiveTraffic", "Permission Granted, Now you can access location data.");
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    getUserLocation();
                    // onMapReady enables the layer itself when the map comes later.
                    if (map != null)
                        map.setMyLocationEnabled(true);
                }
            }
            else
            {
                Log.e("ActivityLiveTraffic", "Permission Denied, You cannot access location data.");
            }
        }
    }

    /**
     * Re-requests updates that onStop removed while no fix had arrived; on the first start the
     * flag is false and onCreate's getUserLocation does the work.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (updatesRequested)
            startLocationUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates stop when the activity is hidden; onStart asks again if no fix came yet.
        if(fusedLocationClient != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
    }



    @SuppressLint("MissingPermission")
    public void getUserLocation()
    {
        Log.e("ActivityLiveTraffic", "getUserLocation: " );
        fineLocationPermission = ActivityCompat.checkSelfPermission(activity, permission.ACCESS_FINE_LOCATION);
        coarseLocationPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (fineLocationPermission ==  permissionGranted && coarseLocationPermission == permissionGranted)
        {
            Log.e("ActivityLiveTraffic", "getUserLocation: Permission granted");

            // With a provider on, the cached last location is tried first and only a null result
            // starts live updates.
            if (isGpsEnabled())
            {
                try
                {
                    fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>()
                    {
                        @Override
                        public void onSuccess(Location location)
                        {
                            if (location != null)
                            {
                                Log.e("ActivityLiveTraffic", "onSuccess : " + location.getLatitude() + " " + location.getLongitude());
                                handleLocation(location);
                            }
                            else
                            {
                                Log.e("ActivityLiveTraffic", "onSuccess : Location == NULL");
                                startLocationUpdates();
                            }
                        }
                    });
                } catch (Exception e)
                {
                    Log.e("ActivityLiveTraffic", "getUserLocation : GOT EXCEPTION -------------------------");
                    e.printStackTrace();
                }
            }
            else
            {
                checkLocationSettings();
            }
        }
        else
        {
            Log.e("ActivityLiveTraffic", "getUserLocation: Permission not granted" );
            askForLocationPermission();
        }
    }

    /**
     * Returns true when either provider is enabled; for example, network location on with GPS off
     * still returns true.
     */
    public boolean isGpsEnabled()
    {
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks Play services whether device settings meet locationRequest. Success starts updates;
     * RESOLUTION_REQUIRED opens the system dialog with code 888, answered in onActivityResult; any
     * other status code is dropped.
     */
    public void checkLocationSettings()
    {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        settingsClient.checkLocationSettings(builder.build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>()
        {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task)
            {
                try
                {
                    task.getResult(ApiException.class);
                   startLocationUpdates();
                }
                catch (ApiException e)
                {
                    switch (e.getStatusCode())
                    {
                        case  LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Log.e("ActivityLiveTraffic", "onComplete: RESOLUTION_REQUIRED" );
                            try
                            {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                resolvableApiException.startResolutionForResult(activity, 888);
                            }
                            catch (IntentSender.SendIntentException | ClassCastException ex)
                            {

                            }
                            break;

                    }

                }
            }

        });
    }

}
