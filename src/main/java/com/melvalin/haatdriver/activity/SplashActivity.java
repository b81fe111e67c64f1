/*
 * Sets no layout and only routes. It fixes the global base path from the staging flag, stores
 * English when no language is saved, and applies the language. It then forwards to exactly one
 * screen and finishes, so it does not stay in the back stack.
 */
package com.melvalin.haatdriver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

/**
 * Launcher and the target of notification taps: picks the server, makes sure a language is
 * stored, then opens login, the dashboard or charges and refunds with the tap's extras.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base path chosen here is the prefix that later API calls put before their endpoints,
        // as the task calls in the home tab do.
        if (SharedPreference.getBooleanPref(this, SharedPreference.MAIN_URL_IS_STAGING)) {
            Common.strImgMainUrlPath = Appurl.URL_BASE_TESTER1;
        } else {
            Common.strImgMainUrlPath = Appurl.URL_BASE1;
        }
        // An empty stored value means no language was chosen yet, and English is stored so that
        // setLanguage always has one to apply.
        if (SharedPreference.getStringPref(this, SharedPreference.SELECTED_LANGUAGE).isEmpty()) {
            SharedPreference.setStringPref(this, SharedPreference.SELECTED_LANGUAGE, getString(R.string.language_english));
        }
        Common.setLanguage(this, false, false);

        Intent intent;
        // The login check comes first, so a notification tap while logged out still ends on
        // LoginActivity.
        if (!SharedPreference.getBooleanPref(this, SharedPreference.IS_LOGIN)) {
            intent = new Intent(this, LoginActivity.class);
        } else if (getIntent().getBooleanExtra("isFromNotificationChargeOrRefund", false)) {
            intent = new Intent(this, ChargeOrRefundActivity.class);
        } else {
            intent = new Intent(this, DashBoardActivity.class);
        }
        // All extras are copied on, so the chosen screen receives the notification's data as well.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
