// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps): the served SDK needs
// Google Play services (its map never calls back here). Only the members the app calls; the map
// keeps what it is given and draws nothing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** Shows an empty view; getMapAsync hands its one GoogleMap to the callback on the main thread, unless destroyed by then. */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> {
            if (!map.gone) callback.onMapReady(map);
        });
    }

    @Override
    public void onDestroy() {
        map.gone = true;
        super.onDestroy();
    }
}
