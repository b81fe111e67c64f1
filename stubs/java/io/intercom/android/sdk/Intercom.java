// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), because no registry serves it in a
// usable form (the served versions lack this API or need unserved Compose artifacts). Only the members
// the app calls; state is kept in memory and the messenger is logged, not shown.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    public enum Visibility {GONE, VISIBLE}

    private static Intercom instance;

    private String userId;
    private UserAttributes userAttributes;

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        instance = new Intercom();
    }

    public static synchronized Intercom client() {
        if (instance == null) instance = new Intercom();
        return instance;
    }

    public void setInAppMessageVisibility(Visibility visibility) {
    }

    public void logout() {
        userId = null;
        userAttributes = null;
    }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        userId = registration.getUserId();
        callback.onSuccess();
    }

    public void updateUser(UserAttributes attributes, IntercomStatusCallback callback) {
        userAttributes = attributes;
        callback.onSuccess();
    }

    public void displayMessenger() {
        Log.i("Intercom", "displayMessenger user=" + userId + " " + userAttributes);
    }
}
