// Stand-in for the Google Maps SDK's OnMapReadyCallback: the Maps SDK ships only inside Play services; SupportMapFragment hands its map through this.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
