// Stand-in for the Google Maps SDK's SupportStreetViewPanoramaFragment: the real one hosts a Play services Street View renderer, not served as a package here; this shows a plain view and hands out a StreetViewPanorama stand-in.
package com.google.android.gms.maps;

public class SupportStreetViewPanoramaFragment extends RendererFragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public SupportStreetViewPanoramaFragment() {
        super(0xFFDDE3EA);
    }

    /** The panorama comes on the main looper once this fragment's view exists, never inside this call. */
    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        whenReady(() -> callback.onStreetViewPanoramaReady(panorama));
    }
}
