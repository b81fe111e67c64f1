// Stand-in for Firebase (com.google.firebase: firebase-common / firebase-messaging): the served SDK
// needs Google Play services and the FCM server, so getToken() would never complete here. Only the
// members the app calls.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** A data message: its sender and its data map. */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = new HashMap<>(data);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
