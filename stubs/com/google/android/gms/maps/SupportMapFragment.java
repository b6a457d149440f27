// Stand-in for the Google Maps SDK's SupportMapFragment: the real one hosts a Play services renderer, which is not served as a package here; this shows a plain view and hands out a GoogleMap that keeps what would be drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends RendererFragment {
    private GoogleMap map;

    public SupportMapFragment() {
        super(0xFFE8EAED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap(inflater.getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** The map comes on the main looper once this fragment's view exists, never inside this call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        whenReady(() -> callback.onMapReady(map));
    }
}
