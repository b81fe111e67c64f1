package com.melvalin.haatdriver.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known fix (GPS, network or passive, whichever is newest), read once when
 * created. Without a fix or without the location permission, latitude and longitude are 0.0.
 */
public class GPSTrackerNew {

    private double latitude, longitude;

    public GPSTrackerNew(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            } catch (SecurityException ignored) {
            }
        }
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
