// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps): the served SDK needs
// Google Play services (its map never calls back here). Only the members the app calls; the map
// keeps what it is given and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move to show the given bounds with the given padding in pixels. */
public final class CameraUpdate {

    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
