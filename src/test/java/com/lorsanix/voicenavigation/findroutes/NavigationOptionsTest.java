/*
 * Taps the options on the navigation screen and checks which activity each one starts, including
 * the travel mode extra for the two route options. My Location is gated. Without location
 * permission the screen asks for it with request code 777. With permission but both providers off,
 * it launches a settings resolution under code 888 and opens the tracker after an OK result that
 * finds a provider on. The helpers set the shadowed permission and provider state, so they must be
 * called before the tap that reads it.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The navigation options grid and the My Location permission and settings flow. */
public class NavigationOptionsTest extends AppTestBase {

    private Act_Navigation_RoutePlanner navigation() {
        return openTile("Navigation", Act_Navigation_RoutePlanner.class);
    }

    /**
     * GPS and network are set separately; either one on lets My Location open the tracker
     * directly, as the tests with network only and with GPS only show.
     */
    private void setProviders(boolean gps, boolean network) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void compassOptionOpensCompass() {
        tap(navigation(), "Compass");
        follow(Act_Compass.class);
    }

    @Test
    public void eachOptionOpensItsScreen() {
        Act_Navigation_RoutePlanner navigation = navigation();
        // Each row holds the tapped label, the expected activity class name and the expected
        // TRAVEL_MODE extra, which is null where the option passes none.
        String[][] options = {
                {"Voice Navigation", Act_VoiceNavigation_EasiestRouteFinder.class.getName(), null},
                {"Route for Driving", Act_Route_LiveRouteTracker.class.getName(), "driving"},
                {"Route for Walking", Act_Route_LiveRouteTracker.class.getName(), "walking"},
                {"Live Traffic Map", Act_LiveTraffic_RoutePlanner.class.getName(), null},
                {"Favourite Places", Act_FavouritePlaces_MapNavigation.class.getName(), null}};
        for (String[] option : options) {
            tap(navigation, option[0]);
            Intent started = nextStarted();
            // The label is passed as the assertion message, so a failure names the option at
            // fault.
            assertEquals(option[0], option[1], started.getComponent().getClassName());
            assertEquals(option[0], option[2], started.getStringExtra("TRAVEL_MODE"));
        }
    }

    @Test
    public void myLocationAsksForPermissionFirst() {
        Act_Navigation_RoutePlanner navigation = navigation();
        tap(navigation, "My Location");

        ShadowActivity.PermissionsRequest request = shadowOf(navigation).getLastRequestedPermission();
        assertEquals(777, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        grantLocation();
        // Robolectric shows no permission dialog, so the grant is delivered by calling the
        // screen's result handler directly with the same request code.
        navigation.onRequestPermissionsResult(777, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        follow(Act_MyLocation_LocationTracker.class);
    }

    @Test
    public void myLocationWithProviderOnOpensTracker() {
        grantLocation();
        setProviders(false, true);
        tap(navigation(), "My Location");
        follow(Act_MyLocation_LocationTracker.class);
    }

    @Test
    public void myLocationWithProvidersOffResolvesSettingsThenOpensTracker() {
        grantLocation();
        setProviders(false, false);
        Act_Navigation_RoutePlanner navigation = navigation();
        tap(navigation, "My Location");

        ShadowActivity.IntentSenderRequest resolution = shadowOf(navigation).getLastIntentSenderRequest();
        assertEquals(888, resolution.requestCode);
        // Besides the resolution request, the screen also starts the system location settings
        // screen.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());

        // A cancelled result with both providers still off starts nothing; once GPS is on,
        // RESULT_OK opens the tracker.
        navigation.onActivityResult(888, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted());
        setProviders(true, false);
        navigation.onActivityResult(888, Activity.RESULT_OK, null);
        follow(Act_MyLocation_LocationTracker.class);
    }
}
