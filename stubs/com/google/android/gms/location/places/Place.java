// Stand-in for Play services' Place (Places API): the place picker is a Google Play services screen, not served as a package here; this is what a picked place tells the app.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    String getId();
    CharSequence getName();
    CharSequence getAddress();
    LatLng getLatLng();
}
