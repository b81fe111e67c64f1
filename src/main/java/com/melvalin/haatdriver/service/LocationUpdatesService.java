/*
 * Bound service that, after a client calls requestLocationUpdates, listens to the GPS and network
 * providers and passes each fix on to shared state, a local broadcast, the server and MQTT. A
 * client binds, takes the instance through LocalBinder, and then starts and stops the updates
 * itself; binding alone starts nothing. The last coordinates live in Common's static fields, where
 * other code reads them.
 */
package com.melvalin.haatdriver.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bound by the dashboard. Each location fix is kept in Common.latLast/lngLast, broadcast as
 * "android.intent.action.HaatHomeLatLng" (extras "Lat", "Lng"), sent to TrackLocation and published
 * through Common.mqttHelper.
 */
public class LocationUpdatesService extends Service implements LocationListener {
    private static final String TAG = "LocationUpdatesService";
    /**
     * Minimum time between updates for each provider, 5000 ms; the distance argument is 0, so only
     * time limits how often fixes arrive.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Set only in requestLocationUpdates; until then removeLocationUpdates does nothing.
     */
    private LocationManager locationManager;

    /**
     * Lets a client bound in the same process call the service's methods directly.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both providers report to this one listener, so fixes from GPS and from the network both
        // arrive, each at most every 5 s.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // Skips a provider the device does not have, since asking LocationManager for
                // updates from an unknown provider throws.
                if (locationManager.getAllProviders().contains(provider)) {
                    // The main looper makes onLocationChanged run on the main thread, which suits
                    // the broadcast and UI readers.
                    locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_IN_MILLISECONDS, 0, this, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // Catching per provider lets the other provider still register when one request is
                // refused.
                Common.logData(TAG, "Lost location permission: " + e);
            }
        }
    }

    public void removeLocationUpdates() {
        if (locationManager != null) {
            // One call removes the requests from both providers, because both were registered with
            // this same listener.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        String strLat = String.valueOf(location.getLatitude());
        String strLng = String.valueOf(location.getLongitude());
        // Common is written before the broadcast, so a receiver that reads Common sees the new
        // fix.
        Common.latLast = strLat;
        Common.lngLast = strLng;

        Intent intent = new Intent("android.intent.action.HaatHomeLatLng");
        intent.putExtra("Lat", strLat);
        intent.putExtra("Lng", strLng);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // A request is sent for every fix, about every 5 s for each provider.
        trackLocationApi(strLat, strLng);
        // mqttHelper may not be created yet; such fixes are not published, but they are still
        // stored and sent to the server.
        if (Common.mqttHelper != null) {
            Common.mqttHelper.publishLocation(strLat, strLng);
        }
    }

    private void trackLocationApi(String strLat, String strLng) {
        String token = SharedPreference.getStringPref(getApplicationContext(), SharedPreference.LOGIN_USER_TOKEN);
        // With no stored token, as after logoutMethod clears it, no tracking request is sent.
        if (token.isEmpty()) return;
        // The coordinates are appended as text: for lat 31.5 and lng 34.4 the URL ends in
        // URL_TRACK_LOCATION followed by "31.5&longitude=34.4".
        Call<String> call = Appurl.getClient1().create(ApiInterface.class).callApiTrackLocation(token,
                Common.strImgMainUrlPath + Appurl.URL_TRACK_LOCATION + strLat + "&longitude=" + strLng);
        // Runs asynchronously; the result is only logged, and a failed request is not retried.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Common.logData(TAG, "TrackLocation: " + response.code());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Common.logData(TAG, "TrackLocation failed: " + t);
            }
        });
    }

    /**
     * LocationListener requires these three callbacks; provider changes need no handling here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
