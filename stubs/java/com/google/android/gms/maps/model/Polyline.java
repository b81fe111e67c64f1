// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps): the served SDK needs
// Google Play services (its map never calls back here). Only the members the app calls; the map
// keeps what it is given and draws nothing.
package com.google.android.gms.maps.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private List<LatLng> points;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        log("polyline");
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        log("polyline now");
    }

    private void log(String what) {
        Log.i("GoogleMap", what + " of " + points.size() + " points"
                + (points.isEmpty() ? "" : " from " + points.get(0) + " to " + points.get(points.size() - 1)));
    }
}
