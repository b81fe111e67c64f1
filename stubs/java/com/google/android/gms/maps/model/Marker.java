// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps): the served SDK needs
// Google Play services (its map never calls back here). Only the members the app calls; the map
// keeps what it is given and draws nothing.
package com.google.android.gms.maps.model;

import android.util.Log;

public final class Marker {

    private LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
        Log.i("GoogleMap", "marker at " + position + (options.icon != null && options.icon.resourceId != 0
                ? " (drawable icon 0x" + Integer.toHexString(options.icon.resourceId) + ")" : ""));
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        Log.i("GoogleMap", "marker moved to " + position);
    }
}
