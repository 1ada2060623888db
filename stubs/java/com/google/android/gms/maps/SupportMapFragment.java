// Stand-in for Google Maps' SupportMapFragment: a fragment showing a plain light-coloured view
// (no tiles, no rendering) that hands out a GoogleMap. Written for this app, not the real
// library.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    /** Flat colour the empty map shows, so the map area is visible in screenshots. */
    private static final int MAP_BACKGROUND = 0xFFE8E6E1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap controller;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controller = new GoogleMap(view);
        for (OnMapReadyCallback listener : waiting) {
            deliver(listener);
        }
        waiting.clear();
    }

    @Override
    public void onDestroyView() {
        controller = null;
        super.onDestroyView();
    }

    /**
     * Calls listener.onMapReady on the main looper (never from inside this call). Before the
     * fragment's view exists, the listener waits until the view is created.
     */
    public void getMapAsync(OnMapReadyCallback listener) {
        if (controller == null) {
            waiting.add(listener);
        } else {
            deliver(listener);
        }
    }

    private void deliver(OnMapReadyCallback listener) {
        GoogleMap map = controller;
        mainHandler.post(() -> listener.onMapReady(map));
    }
}
