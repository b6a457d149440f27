/*
 * Checks that Act_LiveTraffic_RoutePlanner puts a single "Current Position" marker and a zoom-17
 * camera on the device's location, whatever order the map, the permission and the fix arrive in.
 * Location state comes from RouteTest's locations() and fix helpers. The cases are a last known
 * fix, a fix handed to locationCallback before the map is ready, and a permission result followed
 * by leaving and returning. A missing permission (request code 777) and disabled providers
 * (settings request code 888) are covered too.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** Live traffic map centred on the device's location. */
public class LiveTrafficTest extends AppTestBase {

    /**
     * Fetches the GoogleMap from the fragment in R.id.map. A one-element array holds the result
     * because a lambda cannot assign a local, and idle lets the callback run. It returns null if
     * the callback has not run.
     */
    static GoogleMap mapOf(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /**
     * Requires exactly one marker, titled "Current Position" and placed at the given point, with
     * the camera centred there at zoom 17.
     */
    static void assertCurrentPosition(GoogleMap map, double lat, double lng) {
        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Current Position", markers.get(0).getTitle());
        assertEquals(new LatLng(lat, lng), markers.get(0).getPosition());
        assertEquals(new LatLng(lat, lng), map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void trafficMapCentresOnTheLastFix() {
        // The permissions and an enabled GPS provider with a last known fix are in place before
        // the tile is tapped, so the screen can use that fix as it opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RouteTest.locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RouteTest.locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, RouteTest.fix(48.85, 2.35));
        tap(openTile("Navigation", Act_Navigation_RoutePlanner.class), "Live Traffic Map");
        Act_LiveTraffic_RoutePlanner traffic = follow(Act_LiveTraffic_RoutePlanner.class);

        GoogleMap map = mapOf(traffic);
        assertCurrentPosition(map, 48.85, 2.35);
        // The traffic layer is switched on as well.
        assertTrue(map.isTrafficEnabled());
    }

    @Test
    public void fixBeforeTheMapIsReady() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RouteTest.locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The lifecycle is driven by hand and the looper is not idled, so the fix below arrives
        // before the map callback has run.
        Act_LiveTraffic_RoutePlanner traffic = Robolectric.buildActivity(Act_LiveTraffic_RoutePlanner.class).create().start().resume().get();
        // Calls the activity's locationCallback directly with a single fix at -33.9, 18.4.
        traffic.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(RouteTest.fix(-33.9, 18.4))));
        idle();
        // Once idled, the map shows the fix that arrived earlier.
        assertCurrentPosition(mapOf(traffic), -33.9, 18.4);
    }

    @Test
    public void permissionGrantedBeforeTheMapIsReadyAndTheFixComesAfterReturning() {
        RouteTest.locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The screen resumes without the permission and without idling, so the map is not ready
        // yet.
        ActivityController<Act_LiveTraffic_RoutePlanner> screen = Robolectric.buildActivity(Act_LiveTraffic_RoutePlanner.class).create().start().resume();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Grants afterwards and reports the grant with request code 777. A result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        screen.get().onRequestPermissionsResult(777, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        idle();
        // Leaving and returning runs pause, stop, start and resume before any fix exists.
        screen.pause().stop().start().resume();

        // The fix comes only now, through the location manager, and it must still reach the map.
        RouteTest.locations().simulateLocation(RouteTest.fix(35.7, 139.7));
        idle();
        GoogleMap map = mapOf(screen.get());
        assertCurrentPosition(map, 35.7, 139.7);
        // The my-location layer is enabled once the permission is held.
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void permissionAndLocationSettings() {
        Act_LiveTraffic_RoutePlanner traffic = open(Act_LiveTraffic_RoutePlanner.class, new Intent(app, Act_LiveTraffic_RoutePlanner.class));
        // Without the permission, opening the screen requests it with code 777.
        assertEquals(777, shadowOf(traffic).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permission is granted but both the GPS and network providers are off, so the screen
        // asks for location settings through an intent sender with code 888.
        RouteTest.locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RouteTest.locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        traffic = open(Act_LiveTraffic_RoutePlanner.class, new Intent(app, Act_LiveTraffic_RoutePlanner.class));
        assertEquals(888, shadowOf(traffic).getLastIntentSenderRequest().requestCode);

        // Turning GPS on and reporting RESULT_OK for 888 lets the screen go on and receive a fix
        // from the location manager.
        RouteTest.locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        traffic.onActivityResult(888, Activity.RESULT_OK, null);
        RouteTest.locations().simulateLocation(RouteTest.fix(40.7, -74.0));
        idle();
        assertCurrentPosition(mapOf(traffic), 40.7, -74.0);
    }
}
