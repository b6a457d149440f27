// Shared part of the SupportMapFragment and SupportStreetViewPanoramaFragment stand-ins: a plain
// view where the Play services renderer would draw, and callbacks handed out on the main looper
// once that view exists, never inside the asking call.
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

abstract class RendererFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private final int background;
    private boolean hasView;

    RendererFragment(int background) {
        this.background = background;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(background);
        hasView = true;
        for (Runnable callback : waiting) deliver(callback);
        waiting.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        hasView = false;
        super.onDestroyView();
    }

    void whenReady(Runnable callback) {
        if (hasView) deliver(callback);
        else waiting.add(callback);
    }

    private void deliver(final Runnable callback) {
        main.post(() -> {
            if (hasView) callback.run();
            else waiting.add(callback);
        });
    }
}
