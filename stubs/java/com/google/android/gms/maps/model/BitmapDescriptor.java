// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps): the served SDK needs
// Google Play services (its map never calls back here). Only the members the app calls; the map
// keeps what it is given and draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker icon: a bitmap, or a drawable resource id. */
public final class BitmapDescriptor {

    public final Bitmap bitmap;
    public final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
