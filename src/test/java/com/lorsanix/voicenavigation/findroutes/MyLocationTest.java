/*
 * Exercises the tracker screen that shows the device's position, shares it as a maps link and
 * saves it to the favourite places database. The geocoder and location manager shadows from
 * RouteTest are shared static state. locationOn therefore resets the geocoder to no addresses and
 * grants permission with a GPS fix at 12.5, 77.25 before each test. Dialog buttons are pressed
 * through answer, and saved rows are read back with FavPlacesDbAdapter. One test denies permission
 * first, then checks that a later grant fetches the fix and that updates keep arriving after a
 * pause and resume.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My location: the position on a map, shared or added to the favourite places. */
@Config(shadows = RouteTest.HostGeocoder.class)
public class MyLocationTest extends AppTestBase {

    @Before
    public void locationOn() {
        // With no lines, every reverse lookup returns an empty list, so a saved place falls back
        // to its coordinates and the name Unknown.
        RouteTest.geocodeTo();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RouteTest.locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RouteTest.locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, RouteTest.fix(12.5, 77.25));
    }

    /**
     * Clicks a button on the most recent dialog, then idles so the click's work, such as a save or
     * a toast, has run before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void myLocationIsMarkedSharedAndAdded() {
        tap(openTile("Navigation", Act_Navigation_RoutePlanner.class), "My Location");
        Act_MyLocation_LocationTracker myLocation = follow(Act_MyLocation_LocationTracker.class);
        LiveTrafficTest.assertCurrentPosition(LiveTrafficTest.mapOf(myLocation), 12.5, 77.25);

        tap(myLocation, "Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The coordinates are joined by a comma and followed by the label in parentheses, its
        // space percent-encoded as %20.
        assertEquals("http://maps.google.com/maps?q=12.5,77.25(My%20Location)", send.getStringExtra(Intent.EXTRA_TEXT));

        tap(myLocation, "Add");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Location added to favourite places", ShadowToast.getTextOfLatestToast());
        List<Place> places = new FavPlacesDbAdapter(app).getAllPlaces();
        assertEquals(1, places.size());
        // With no geocoded address, both id and address are the "lat, lng" text, and the
        // coordinates are stored as strings.
        assertEquals("12.5, 77.25", places.get(0).getId());
        assertEquals("Unknown", places.get(0).getName());
        assertEquals("12.5, 77.25", places.get(0).getAddress());
        assertEquals("12.5", places.get(0).getLatitude());
        assertEquals("77.25", places.get(0).getLongitude());
    }

    @Test
    public void grantedPermissionFetchesTheFixAndUpdatesGoOnAfterReturning() {
        // Permission is denied and there is no last fix, so the screen opens without a position.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RouteTest.locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        ActivityController<Act_MyLocation_LocationTracker> screen = Robolectric.buildActivity(Act_MyLocation_LocationTracker.class).setup();
        idle();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // 777 is the code the screens use for the location permission request, and the grant
        // result 0 is PERMISSION_GRANTED.
        screen.get().onRequestPermissionsResult(777, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        idle();
        // The pause and resume come before the simulated fix, so the new position must reach a
        // listener that is active after the screen returns.
        screen.pause().resume();

        RouteTest.locations().simulateLocation(RouteTest.fix(-1.3, 36.8));
        idle();
        LiveTrafficTest.assertCurrentPosition(LiveTrafficTest.mapOf(screen.get()), -1.3, 36.8);
    }

    @Test
    public void addingTwiceKeepsOneRowWithTheGeocodedAddressAndNoSavesNothing() {
        Act_MyLocation_LocationTracker myLocation = open(Act_MyLocation_LocationTracker.class, new Intent(app, Act_MyLocation_LocationTracker.class));
        tap(myLocation, "Add");
        // The negative button cancels the add, so no row is written.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, new FavPlacesDbAdapter(app).getAllPlaces().size());

        RouteTest.geocodeTo("5 Lake View");
        tap(myLocation, "Add");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The same position is saved a second time with the same "lat, lng" id, and the table
        // still ends with one row.
        tap(myLocation, "Add");
        answer(DialogInterface.BUTTON_POSITIVE);
        List<Place> places = new FavPlacesDbAdapter(app).getAllPlaces();
        assertEquals(1, places.size());
        assertEquals("5 Lake View", places.get(0).getAddress());
    }
}
