package com.melvalin.haatdriver.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.melvalin.haatdriver.R;

/**
 * Checks whether GPS is on. If it is off, asks the user to open the location settings (request
 * code 19 on the fragment); the fragment forwards that result to checkOnActivityResult.
 * The fragment must implement GpsStatusDetectorCallBack.
 */
public class GpsStatusDetector {

    public static final int REQUEST_CODE = 19;

    private final Fragment fragment;
    private final GpsStatusDetectorCallBack callBack;

    public GpsStatusDetector(Fragment fragment) {
        this.fragment = fragment;
        this.callBack = (GpsStatusDetectorCallBack) fragment;
    }

    public void checkGpsStatus() {
        if (isGpsEnabled()) {
            callBack.onGpsSettingStatus(true);
            return;
        }
        if (!fragment.isAdded()) return;
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.gps_off)
                .setMessage(R.string.gps_off_sub)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_settings, (dialog, which) -> fragment.startActivityForResult(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    callBack.onGpsAlertCanceledByUser();
                })
                .show();
    }

    public void checkOnActivityResult(int requestCode, int resultCode) {
        // The settings screen answers RESULT_CANCELED whatever the user did, so the provider is read again.
        if (requestCode == REQUEST_CODE) {
            callBack.onGpsSettingStatus(isGpsEnabled());
        }
    }

    private boolean isGpsEnabled() {
        Context context = fragment.getContext();
        if (context == null) return false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public interface GpsStatusDetectorCallBack {
        void onGpsSettingStatus(boolean enabled);

        void onGpsAlertCanceledByUser();
    }
}
