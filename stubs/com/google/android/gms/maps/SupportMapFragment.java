// Stand-in for the Google Maps SDK's SupportMapFragment: the real one hosts a Play services renderer, which is not served as a package here; this shows a plain view and hands out a GoogleMap that keeps what would be drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;
    private boolean hasView;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE8EAED);
        if (map == null) map = new GoogleMap(inflater.getContext());
        hasView = true;
        for (OnMapReadyCallback callback : waiting) deliver(callback);
        waiting.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        hasView = false;
        super.onDestroyView();
    }

    /** The map comes on the main looper once this fragment's view exists, never inside this call. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (hasView) deliver(callback);
        else waiting.add(callback);
    }

    private void deliver(final OnMapReadyCallback callback) {
        main.post(() -> {
            if (hasView) callback.onMapReady(map);
            else waiting.add(callback);
        });
    }
}
