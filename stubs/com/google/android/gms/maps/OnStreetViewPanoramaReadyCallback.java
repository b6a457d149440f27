// Stand-in for the Google Maps SDK's OnStreetViewPanoramaReadyCallback: the Maps SDK ships only inside Play services; SupportStreetViewPanoramaFragment hands its panorama through this.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
