// Stand-in for the Google Maps SDK's UiSettings: the Maps SDK ships only inside Play services; this keeps which map controls a renderer would show.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButton = true, zoomGestures = true, compass = true, zoomControls, rotateGestures = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }

    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
}
