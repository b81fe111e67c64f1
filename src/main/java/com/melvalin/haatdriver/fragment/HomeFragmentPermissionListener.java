/*
 * Receives the result of a single-permission request made through the Dexter library on behalf of
 * the home fragment. On a grant, the constructor flag chooses the path: true hides the
 * location-permission prompt and starts a GPS status check, and false refreshes the main activity.
 * On a denial it shows the fragment's settings dialog.
 */
package com.melvalin.haatdriver.fragment;

import android.util.Log;
import android.view.View;

import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class HomeFragmentPermissionListener implements PermissionListener {
    final boolean isPermissionGranted;
    final HomeFragment homeFragment;

    HomeFragmentPermissionListener(HomeFragment homeFragment, boolean isPermissionGranted) {
        this.homeFragment = homeFragment;
        this.isPermissionGranted = isPermissionGranted;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // Returns early when the fragment is no longer attached, because the grant branches touch
        // its views and activity.
        if (!homeFragment.isAdded()) return;
        Log.e(homeFragment.TAG, " onPermissionGranted ");

        if (isPermissionGranted) {
            homeFragment.llViewBtnLocationPermission.setVisibility(View.GONE);
            homeFragment.mGpsStatusDetector = new GpsStatusDetector(homeFragment);
            homeFragment.mGpsStatusDetector.checkGpsStatus();
        } else {
            homeFragment.refreshMainActivity(homeFragment.activity);
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        Log.e(homeFragment.TAG, " onPermissionDenied ");
        homeFragment.showSettingsDialog();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continues the request without a custom rationale, so the system prompt is shown again.
        token.continuePermissionRequest();
    }
}
