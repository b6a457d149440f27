// Stand-in for the Google Maps SDK's CameraUpdate: the Maps SDK ships only inside Play services; this is a camera move that GoogleMap applies at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this move; a target-and-zoom move keeps the current tilt and bearing. */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) return position;
        return new CameraPosition.Builder().target(target).zoom(zoom)
                .tilt(current.tilt).bearing(current.bearing).build();
    }
}
