// Stand-in for Play services' LocationCallback: the fused location API ships only with Google Play services; FusedLocationProviderClient reports fixes through this.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
