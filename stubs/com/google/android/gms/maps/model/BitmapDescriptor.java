// Stand-in for the Google Maps SDK's BitmapDescriptor: the Maps SDK ships only inside Play services; here a marker icon is just the hue a renderer would tint it with.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
