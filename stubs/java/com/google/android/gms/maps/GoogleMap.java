// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps): the served SDK needs
// Google Play services (its map never calls back here). Only the members the app calls; the map
// keeps what it is given and draws nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps its markers, polylines and last camera move, and logs them (tag GoogleMap); it counts as loaded at once. */
public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraUpdate camera;
    /** Set once the map's fragment is destroyed: a map that is gone calls nothing back. */
    boolean gone;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        Log.i("GoogleMap", "camera on " + update.bounds.southwest + " to " + update.bounds.northeast + ", padding " + update.padding);
    }

    public void stopAnimation() {
    }

    /** The callback runs on the main thread once the caller's current work is done, unless the map is gone by then. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> {
            if (!gone) callback.onMapLoaded();
        });
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
