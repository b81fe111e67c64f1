/*
 * Keeps one Paho async client per helper, created and asked to connect in the constructor with
 * automatic reconnect and a clean session. publishLocation is the only sender: it drops a fix
 * while offline, retries the first connect only until one has succeeded, and after that leaves
 * reconnection to Paho.
 */
package com.melvalin.haatdriver.utils;

import android.content.Context;

import com.melvalin.haatdriver.retroutils.Appurl;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paho client connected to Appurl.SOCKET_URL_MQTT when created. The driver's location goes to the
 * topic named by the driver's id (LOGIN_USER_ID); nothing is sent while the client is not connected.
 */
public class MqttHelper {
    private static final String TAG = "MqttHelper";
    public MqttAsyncClient mqttAndroidClient;
    private final Context context;
    private MqttConnectOptions options;
    /**
     * Volatile because onSuccess runs on Paho's callback thread while publishLocation reads it on
     * the caller's thread; it is never reset to false.
     */
    private volatile boolean connectedOnce;

    public MqttHelper(Context context) {
        this.context = context.getApplicationContext();
        try {
            // If this throws, the field stays null and publishLocation returns at once for the
            // helper's whole life.
            mqttAndroidClient = new MqttAsyncClient(Appurl.SOCKET_URL_MQTT, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            connect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void connect() {
        try {
            // Asynchronous: returning from connect does not mean connected; failures arrive in
            // onFailure or as the caught exception, and both are only logged.
            mqttAndroidClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    connectedOnce = true;
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Common.logData(TAG, "connect failed: " + exception);
                }
            });
        } catch (MqttException e) {
            Common.logData(TAG, "connect failed: " + e);
        }
    }

    public void publishLocation(String lat, String lng) {
        if (mqttAndroidClient == null) return;
        if (!mqttAndroidClient.isConnected()) {
            if (!connectedOnce) connect();
            return;
        }
        String strDriverId = SharedPreference.getStringPref(context, SharedPreference.LOGIN_USER_ID);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("driverId", strDriverId);
            jsonObject.put("latitude", lat);
            jsonObject.put("longitude", lng);
            // QoS 1 and not retained: the broker delivers at least once and keeps no last position
            // for later subscribers.
            mqttAndroidClient.publish(strDriverId, jsonObject.toString().getBytes(), 1, false);
        } catch (JSONException | MqttException e) {
            Common.logData(TAG, "publish failed: " + e);
        }
    }
}
