// Stand-in for the Google Maps SDK's Marker: the Maps SDK ships only inside Play services; this is a pin a renderer would draw, kept in its map's marker list until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final MarkerOptions options;
    private final Collection<Marker> map;

    /** Stand-in plumbing, not API: GoogleMap.addMarker makes markers, owned by the map's list. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() { return options.getPosition(); }
    public String getTitle() { return options.getTitle(); }

    public void remove() {
        map.remove(this);
    }
}
