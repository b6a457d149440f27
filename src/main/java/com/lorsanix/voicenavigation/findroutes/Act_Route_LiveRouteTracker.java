/*
 * Lets the user set a start point and a destination, then opens a maps directions link between
 * their coordinates. The start comes from a place picker or from the device's own position.
 * Tapping the location icon runs getUserLocation, which checks permissions, then whether a
 * location provider is on, then asks for the last known fix. A missing fix starts live updates. A
 * disabled provider starts a settings check whose dialog reports back through onActivityResult.
 * The first fix that arrives is reverse geocoded into the start field, and live updates are then
 * removed.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

public class Act_Route_LiveRouteTracker extends BaseAdActivity {

    Activity activity;
    /**
     * Request codes for the two place pickers; they must differ from each other and from the
     * literal codes 888 and 777 used below, or onActivityResult and onRequestPermissionsResult
     * would route results to the wrong branch.
     */
    private final int CURRENT_PLACE_REQUEST = 999;
    private final int DESTINATION_PLACE_REQUEST = 998;
    ImageView userLocationIcon;
    LocationRequest locationRequest;
    FusedLocationProviderClient fusedLocationClient;
    LocationCallback locationCallback;
    /**
     * Both must be non-null before the route button builds a link; currentLocation is written by a
     * device fix or by the start picker, whichever came last, and destination only by the
     * destination picker.
     */
    LatLng currentLocation, destination;
    LocationManager locationManager;
    TextView currentLocationView, destinationView;
    Button showRouteButton;
    /**
     * Sent unchanged as the travelmode parameter of the directions link; onCreate may replace it
     * from the launching intent.
     */
    String travelMode = "driving";
    /**
     * Both start as denied so they never equal PERMISSION_GRANTED until startLocationUpdates or
     * getUserLocation stores a real check result.
     */
    int fineLocationPermission = PackageManager.PERMISSION_DENIED, coarseLocationPermission = PackageManager.PERMISSION_DENIED;
    /**
     * Local copy of the platform constant, compared against the stored results of
     * checkSelfPermission.
     */
    int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * The callback is one-shot in effect: each delivered location updates the start field and then
     * removes updates, so after the first batch no further fixes arrive until startLocationUpdates
     * is called again.
     */
    private void initLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result carries no locations, so there is nothing to show and updates stay
                // registered.
                if (locationResult == null) {
                    Log.e("ActivityRoute", "onLocationResult: locationResult == null");
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    updateCurrentLocation(location);
                    LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                    Log.e("ActivityRoute", "onLocationResult: Location" + loc);
                    stopLocationUpdates();
                }
            }
        };
    }

    /**
     * High accuracy with a 10000 ms interval and a 2000 ms fastest interval; checkLocationSettings
     * also builds its settings request from this object, so it must exist before that check runs.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000L)
                .setFastestInterval(2000L);
    }

    private void initFusedLocationClient() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * Permissions are re-read here rather than trusted from the fields, because this is also
     * reached from the settings and GPS callbacks. Updates are requested only when both fine and
     * coarse are granted; otherwise the call silently does nothing.
     */
    private void startLocationUpdates() {
        Log.e("ActivityRoute", "startLocationUpdates: ");
        fineLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        coarseLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineLocationPermission == PERMISSION_GRANTED &&
                coarseLocationPermission == PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    /**
     * Runs from onPause and after every fix; removing a callback that is not registered is
     * harmless, so repeated calls are tolerated.
     */
    private void stopLocationUpdates() {
        Log.e("ActivityRoute", "stopLocationUpdates: ");
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION}, 777);
    }

    /**
     * A null location leaves the start point unchanged. Otherwise currentLocation is replaced
     * first, and then the displayed text is chosen: the first reverse-geocoded line if there is
     * one, else the raw coordinates. For example, 48.8584, 2.2945 with no address found shows
     * "48.8584, 2.2945".
     */
    private void updateCurrentLocation(Location location) {
        if (location != null) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            try {
                List<String> addressList = AddressGeocoder.reverseGeocode(this, currentLocation.latitude, currentLocation.longitude);
                String address = currentLocation.latitude + ", " + currentLocation.longitude;

                if (addressList.size() > 0) {
                    address = addressList.get(0);
                }
                currentLocationView.setText(address);
            } catch (Exception e) {
                Toast.makeText(activity, "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 888: {
                Log.e("ActivityRoute", "onActivityResult: ENABLE_GPS_REQ_CODE");
                // The dialog's resultCode is not consulted; whether a GPS or network provider is
                // now on decides if live updates start.
                if (isLocationEnabled()) {
                    Log.e("ActivityRoute", "onActivityResult: GPS enabled");
                    startLocationUpdates();
                } else {
                    Log.e("ActivityRoute", "onActivityResult: GPS not enabled");
                }
                break;
            }
            case CURRENT_PLACE_REQUEST: {
                // A cancelled picker leaves both the field text and currentLocation as they were.
                if (resultCode == RESULT_OK) {
                    try {
                        Place place = PlacePicker.getPlace(Act_Route_LiveRouteTracker.this, data);
                        String address = place.getAddress().toString();
                        String name = "";
                        if (place.getName() != null) {
                            name = place.getName().toString();
                        }
                        Log.e("ActivityRoute", "onActivityResult: current place = " + place);
                        // A place name is shown when present, and the address is shown when the
                        // name is null or empty.
                        if (!name.contentEquals("")) {
                            currentLocationView.setText(name);
                        } else {
                            currentLocationView.setText(address);
                        }
                        // Overwrites any fix obtained from the device, so the route starts at the
                        // picked place.
                        currentLocation = place.getLatLng();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case DESTINATION_PLACE_REQUEST: {
                // Same flow as the start picker, but it fills destination; a cancelled picker
                // changes nothing.
                try {
                    if (resultCode == RESULT_OK) {
                        Place place = PlacePicker.getPlace(Act_Route_LiveRouteTracker.this, data);
                        String address = place.getAddress().toString();
                        String name = "";
                        if (place.getName() != null) {
                            name = place.getName().toString();
                        }
                        Log.e("ActivityRoute", "onActivityResult: destination place = " + place);
                        if (!name.contentEquals("")) {
                            destinationView.setText(name);
                        } else {
                            destinationView.setText(address);
                        }
                        destination = place.getLatLng();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        activity = this;
        loadInterstitialAd();
        loadLargeBannerAd();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra keeps "driving"; any value other than "driving" gets the walking
            // title, but the value itself is still sent unchanged in the link.
            travelMode = extras.getString("TRAVEL_MODE", "driving");
        }
        String title = "driving".equals(travelMode) ? "Route for Driving" : "Route for Walking";
        setTitle(title);
        initLocationCallback();
        createLocationRequest();
        initFusedLocationClient();
        userLocationIcon = findViewById(R.id.ivUserLocation);
        showRouteButton = findViewById(R.id.bShowRoute);
        currentLocationView = findViewById(R.id.tvCurrentLoc);
        destinationView = findViewById(R.id.tvDestinationLoc);
        // Both location fields open the same place picker and differ only in request code, which
        // decides in onActivityResult which field and coordinate get filled.
        currentLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    Intent intent = builder.build(activity);
                    startActivityForResult(intent, CURRENT_PLACE_REQUEST);
                } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
        destinationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    Intent intent = builder.build(activity);
                    startActivityForResult(intent, DESTINATION_PLACE_REQUEST);
                } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
        showRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Example: origin 40.0,-74.0 and destination 40.7,-73.9 produce a dir link
                    // with origin=40.0,-74.0, destination=40.7,-73.9 and travelmode=driving.
                    if (currentLocation != null && destination != null) {
                        Uri gmapIntentUri = Uri.parse("https://www." +
                                "google.com/maps/dir/?api=1" +
                                "&origin=" + currentLocation.latitude + "," + currentLocation.longitude +
                                "&destination=" + destination.latitude + "," + destination.longitude +
                                "&travelmode=" + travelMode);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmapIntentUri);
                        // The link is aimed at the Google Maps app first; if starting it throws,
                        // for instance because no activity matches that package, the package is
                        // cleared so any handler of the https link can open it.
                        try {
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mapIntent.setPackage(null);
                            startActivity(mapIntent);
                        }
                    } else {
                        // When both points are missing, only the start-location message is shown.
                        String m = currentLocation == null ? "Please set your current location" : "Please set your destination location";
                        Toast.makeText(activity, m, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        userLocationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserLocation();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            stopLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 777: {
                // Only logs the outcome; no location is fetched here, so after granting, the user
                // must tap the location icon again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("ActivityRoute", "Permission Granted, Now you can access location data.");
                } else {
                    Log.e("ActivityRoute", "Permission Denied, You cannot access location data.");
                }
                break;
            }
        }
    }

    /**
     * Decision chain: without both permissions it asks for permission; with permissions but no
     * enabled provider it runs the settings check; otherwise it reads the last known location and
     * falls back to live updates when that is null.
     */
    public void getUserLocation() {
        //check user location
        Log.e("ActivityRoute", "getUserLocation: ");
        fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineLocationPermission == PERMISSION_GRANTED && coarseLocationPermission == PERMISSION_GRANTED) {
            Log.e("ActivityRoute", "getUserLocation: Permission granted");
            if (isLocationEnabled()) {
                try {
                    fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                Log.e("ActivityRoute", "onSuccess : " +
                                        location.getLatitude() + " " + location.getLongitude());
                                updateCurrentLocation(location);
                            } else {
                                Log.e("ActivityRoute", "onSuccess : Location == NULL");
                                startLocationUpdates();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("ActivityRoute", "getUserLocation : GOT EXCEPTION -------------------------");
                    e.printStackTrace();
                }
            } else {
                checkLocationSettings();
            }
        } else {
            Log.e("ActivityRoute", "getUserLocation: Permission not granted");
            requestLocationPermission();
        }
    }

    /**
     * Either the GPS or the network provider counts as enabled. The manager is fetched fresh on
     * each call and cached in the field.
     */
    public boolean isLocationEnabled() {
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks whether the device settings satisfy locationRequest. On success live updates start
     * directly. On RESOLUTION_REQUIRED a system dialog is shown and its outcome arrives in
     * onActivityResult under 888. Any other status code ends with no further action.
     */
    public void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        LocationServices
                .getSettingsClient(this)
                .checkLocationSettings(builder.build())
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
                                case CommonStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied. But could be fixed by showing the
                                    // user a dialog.
                                    Log.e("ActivityRoute", "onComplete: RESOLUTION_REQUIRED");
                                    try {
                                        // Cast to a resolvable exception.
                                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                                        // Show the dialog by calling startResolutionForResult(),
                                        // and check the result in onActivityResult().
                                        resolvable.startResolutionForResult(activity, 888);
                                    } catch (IntentSender.SendIntentException e) {
                                        // Ignore the error.
                                    } catch (ClassCastException e) {
                                        // Ignore, should be an impossible error.
                                    }
                                    break;
                            }
                        }
                    }
                });

    }
}
