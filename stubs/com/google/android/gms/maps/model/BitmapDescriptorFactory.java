// Stand-in for the Google Maps SDK's BitmapDescriptorFactory: the Maps SDK ships only inside Play services; this makes the default-pin icons the app asks for.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_BLUE = 240f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
