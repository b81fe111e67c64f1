// Stand-in for Firebase (com.google.firebase: firebase-common / firebase-messaging): the served SDK
// needs Google Play services and the FCM server, so getToken() would never complete here. Only the
// members the app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The host delivers a push by calling onMessageReceived with a RemoteMessage it builds. */
public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
