/*
 * Checks the route screen for driving and walking. The current location is set from the device or
 * a place picker, the destination from a picker, and Show Route starts a directions link.
 * HostGeocoder replaces the platform geocoder here and in MyLocationTest, answering each reverse
 * lookup from the static answer list, which noAddress empties before each test. geocodeTo, fix and
 * locations are shared helpers that fill that list, build a GPS location and reach the shadowed
 * location manager. answerPicker taps a label, takes the picker intent it started and returns a
 * place to the screen as the picker's OK result.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Route for driving / walking. */
@Config(shadows = RouteTest.HostGeocoder.class)
public class RouteTest extends AppTestBase {

    /** The host's geocoder: answers every reverse lookup with the addresses a test sets. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static so test code can set it directly; null makes every lookup return null, and an
         * empty list makes it return no addresses.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available to any code that checks isPresent.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Returns at most max addresses as a fresh list, so the caller cannot change answer;
            // with max 1 and two lines set, only the first is returned.
            return answer == null ? null : new ArrayList<>(answer.subList(0, Math.min(max, answer.size())));
        }
    }

    @Before
    public void noAddress() {
        geocodeTo();
    }

    /**
     * Each line becomes one US-locale Address whose first address line is that text; with no
     * arguments, lookups find no address.
     */
    static void geocodeTo(String... lines) {
        HostGeocoder.answer = new ArrayList<>();
        for (String line : lines) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, line);
            HostGeocoder.answer.add(address);
        }
    }

    static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(1000);
        return location;
    }

    static ShadowLocationManager locations() {
        // Reaches the location manager through the running application, so static helpers can call
        // it without a test instance.
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    private void answerPicker(Activity activity, String text, String name, String address, double lat, double lng) {
        tap(activity, text);
        Intent picker = nextStarted();
        // The picker result carries a place id, name, address and coordinates; only the name,
        // address and coordinates are checked.
        Intent result = new Intent().putExtra(PlacePicker.EXTRA_PLACE_ID, "p").putExtra(PlacePicker.EXTRA_PLACE_NAME, name)
                .putExtra(PlacePicker.EXTRA_PLACE_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_PLACE_LATITUDE, lat).putExtra(PlacePicker.EXTRA_PLACE_LONGITUDE, lng);
        // The result is returned against the same intent the screen started, which lets
        // Robolectric pair it with the screen's request code.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
    }

    @Test
    public void drivingRouteFromDeviceLocationToPickedPlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(10.5, 20.25));
        geocodeTo("1 Main Street");
        tap(openTile("Navigation", Act_Navigation_RoutePlanner.class), "Route for Driving");
        Act_Route_LiveRouteTracker route = follow(Act_Route_LiveRouteTracker.class);

        tap(route, "My Location");
        answerPicker(route, "Set destination", "Harbour", "2 Quay Road", 11.0, 21.5);
        // The current location label shows the geocoded address, while the destination label shows
        // the picked place's name.
        assertEquals("1 Main Street", label(route, R.id.tvCurrentLoc));
        assertEquals("Harbour", label(route, R.id.tvDestinationLoc));

        tap(route, "Show Route");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link uses the raw coordinates of both ends, not the labels: origin 10.5,20.25 from
        // the fix, destination 11.0,21.5 from the picker, and the screen's travel mode.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=10.5,20.25&destination=11.0,21.5&travelmode=driving", view.getDataString());
    }

    private Act_Route_LiveRouteTracker openRoute(String mode) {
        return open(Act_Route_LiveRouteTracker.class, new Intent(app, Act_Route_LiveRouteTracker.class).putExtra("TRAVEL_MODE", mode));
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedPlacesNameOrAddressMissingEndsCancelledPicksAndAnyMapAppWithoutGoogleMaps() {
        Act_Route_LiveRouteTracker route = openRoute("walking");
        // The title follows the TRAVEL_MODE extra.
        assertEquals("Route for Walking", route.getTitle().toString());
        tap(route, "Show Route");
        assertEquals("Please set your current location", ShadowToast.getTextOfLatestToast());

        // An empty picked name makes the label fall back to the address.
        answerPicker(route, "Set your location", "", "3 Hill Lane", 1.5, 2.5);
        assertEquals("3 Hill Lane", label(route, R.id.tvCurrentLoc));
        tap(route, "Show Route");
        assertEquals("Please set your destination location", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Tapping a filled label reopens its picker, and a cancelled result leaves the label as it
        // was.
        tap(route, "3 Hill Lane");
        shadowOf(route).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        answerPicker(route, "Set destination", "Park", "4 Green Way", 3.5, 4.5);
        tap(route, "Park");
        shadowOf(route).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("3 Hill Lane", label(route, R.id.tvCurrentLoc));
        assertEquals("Park", label(route, R.id.tvDestinationLoc));

        shadowOf(app).checkActivities(true);
        // With activity checks on, the installed https view handler takes the link, so it is sent
        // without the Google Maps package.
        install("maps", Intent.ACTION_VIEW, "https");
        tap(route, "Show Route");
        Intent view = nextStarted();
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=1.5,2.5&destination=3.5,4.5&travelmode=walking", view.getDataString());
        assertNull(view.getPackage());
    }

    @Test
    public void deviceLocationWithoutFixProvidersOffOrPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Act_Route_LiveRouteTracker route = openRoute("driving");
        tap(route, "My Location");
        // No last known fix is set, so tapping My Location registers one update listener and
        // waits.
        assertEquals(1, locations().getLocationUpdateListeners().size());
        // A null geocoder answer makes the label fall back to the fix's coordinates, "7.25, 8.5".
        HostGeocoder.answer = null;
        locations().simulateLocation(fix(7.25, 8.5));
        idle();
        assertEquals("7.25, 8.5", label(route, R.id.tvCurrentLoc));
        // The first fix removes the listener, so one tap yields one update.
        assertTrue(locations().getLocationUpdateListeners().isEmpty());

        locations().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(route, "My Location");
        // With both providers off, the tap asks for the location settings resolution, code 888.
        assertEquals(888, shadowOf(route).getLastIntentSenderRequest().requestCode);

        // Denying only the coarse permission is enough for the screen to request permissions again
        // with code 777, fine location first.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(route, "My Location");
        assertEquals(777, shadowOf(route).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(route).getLastRequestedPermission().requestedPermissions[0]);
    }
}
