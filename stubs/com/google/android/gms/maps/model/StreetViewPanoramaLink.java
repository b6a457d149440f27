// Stand-in for the Google Maps SDK's StreetViewPanoramaLink: the Maps SDK ships only inside Play services; a link is a neighbouring panorama the user could walk to.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLink {
    public final String panoId;
    public final float bearing;

    public StreetViewPanoramaLink(String panoId, float bearing) {
        this.panoId = panoId;
        this.bearing = bearing;
    }
}
