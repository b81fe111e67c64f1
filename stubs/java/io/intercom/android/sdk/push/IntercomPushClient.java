// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), because no registry serves it in a
// usable form (the served versions lack this API or need unserved Compose artifacts). Only the members
// the app calls; state is kept in memory and the messenger is logged, not shown.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class IntercomPushClient {

    public void sendTokenToIntercom(Application application, String token) {
        Log.i("Intercom", "push token " + token);
    }

    /** An Intercom push carries message, app_name and conversation_id. */
    public boolean isIntercomPush(Map<String, String> data) {
        return data != null && data.containsKey("message") && data.containsKey("app_name")
                && data.containsKey("conversation_id");
    }
}
