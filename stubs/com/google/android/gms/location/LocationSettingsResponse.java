// Stand-in for Play services' LocationSettingsResponse: the settings API ships only with Google Play services; SettingsClient returns this when location is on.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
