/*
 * Sets up app-wide state when the process starts and keeps a static handle to the running
 * Application for callers without a Context. attachBaseContext installs MultiDex first, then
 * onCreate sets the default font and starts Intercom with staging or live credentials chosen from
 * stored preferences. A configuration change reapplies the app's language before the framework
 * passes the change on.
 */
package com.melvalin.haatdriver.activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import io.intercom.android.sdk.Intercom;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ControllerNew extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before the Application has been
     * created.
     */
    private static ControllerNew instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code run from the steps below can already reach
        // getInstance.
        instance = this;

        // Calligraphy config
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Poppins-Regular_5.ttf")
                .setFontAttrId(R.attr.fontPath)
                .disableCustomViewInflation()
                .build()
        );

        updateInterComSDK();

    }

    /**
     * Staging credentials are used when the staging flag is stored as true, or when the stored
     * main URL matches the tester base URL ignoring case; any other combination selects the live
     * key and app id.
     */
    public void updateInterComSDK(){
        if (SharedPreference.getBooleanPref(this, SharedPreference.MAIN_URL_IS_STAGING) || SharedPreference.getStringPref(this, SharedPreference.MAIN_URL).equalsIgnoreCase(Appurl.URL_BASE_TESTER1)) {
            /**Initialize the Intercom Android SDK**/
            Intercom.initialize(this, getString(R.string.intercom_staging_api_key), getString(R.string.intercom_staging_app_id));
        } else {
            /**Initialize the Intercom Android SDK**/
            Intercom.initialize(this, getString(R.string.intercom_live_api_key), getString(R.string.intercom_live_app_id));
        }
        // Runs after either branch, so in-app messages are hidden in both environments.
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);
    }

    public static ControllerNew getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can already be
        // loaded when onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The language is reapplied before super dispatches the new configuration to registered
        // callbacks.
        setLanguageFromNewConfig(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    private void setLanguageFromNewConfig(Configuration newConfig) {
        Common.setLanguageFromController(this);
    }
}
