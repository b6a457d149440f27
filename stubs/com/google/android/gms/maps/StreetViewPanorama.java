// Stand-in for the Google Maps SDK's StreetViewPanorama: the real one is a Play services renderer fed from Google's imagery servers, neither of which is here; this answers position requests the way that server would.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private static volatile boolean imageryAvailable = true;

    /** Test hook, not in the real API: false makes every later setPosition find no imagery (default true). */
    public static void setImageryAvailableForTest(boolean available) {
        imageryAvailable = available;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStreetViewPanoramaChangeListener listener;
    private StreetViewPanoramaLocation location;
    private boolean streetNames = true, userNavigation = true, zoomGestures = true;

    StreetViewPanorama() {
    }

    /**
     * Answers later on the main looper, like a network reply: the panorama at the asked point, or
     * null when there is no imagery. The listener current at that time gets it.
     */
    public void setPosition(final LatLng position, int radius) {
        final boolean found = imageryAvailable;
        main.post(() -> {
            if (found) {
                String id = "pano:" + position.latitude + "," + position.longitude;
                location = new StreetViewPanoramaLocation(
                        new StreetViewPanoramaLink[]{new StreetViewPanoramaLink(id + "/next", 0f)}, position, id);
            } else {
                location = null;
            }
            if (listener != null) listener.onStreetViewPanoramaChange(location);
        });
    }

    public StreetViewPanoramaLocation getLocation() { return location; }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        this.listener = listener;
    }

    public void setStreetNamesEnabled(boolean enabled) { streetNames = enabled; }
    public boolean isStreetNamesEnabled() { return streetNames; }
    public void setUserNavigationEnabled(boolean enabled) { userNavigation = enabled; }
    public boolean isUserNavigationEnabled() { return userNavigation; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
}
