// Stand-in for the Google Maps SDK's SupportStreetViewPanoramaFragment: the real one hosts a Play services Street View renderer, not served as a package here; this shows a plain view and hands out a StreetViewPanorama stand-in.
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

public class SupportStreetViewPanoramaFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnStreetViewPanoramaReadyCallback> waiting = new ArrayList<>();
    private StreetViewPanorama panorama;
    private boolean hasView;

    public SupportStreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFDDE3EA);
        if (panorama == null) panorama = new StreetViewPanorama();
        hasView = true;
        for (OnStreetViewPanoramaReadyCallback callback : waiting) deliver(callback);
        waiting.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        hasView = false;
        super.onDestroyView();
    }

    /** The panorama comes on the main looper once this fragment's view exists, never inside this call. */
    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (hasView) deliver(callback);
        else waiting.add(callback);
    }

    private void deliver(final OnStreetViewPanoramaReadyCallback callback) {
        main.post(() -> {
            if (hasView) callback.onStreetViewPanoramaReady(panorama);
            else waiting.add(callback);
        });
    }
}
