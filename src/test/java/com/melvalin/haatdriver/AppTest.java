package com.melvalin.haatdriver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.stub.server.BackendServer;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric against the backend stand-in, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void startBackend() {
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            server = BackendServer.start(0);
        }
        server.reset();
        Appurl.URL_BASE1 = "http://127.0.0.1:" + server.port() + "/";
        Common.strImgMainUrlPath = Appurl.URL_BASE1;
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the app's network calls have been answered and handled. */
    protected void idle() {
        OkHttpClient client = (OkHttpClient) Appurl.getClient1().callFactory();
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (client.dispatcher().runningCallsCount() == 0 && client.dispatcher().queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (client.dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Logs a seeded driver in through the login endpoint and stores the session as LoginActivity does. */
    protected void loginAs(String phone, String password) throws Exception {
        URL url = new URL(Appurl.URL_BASE1 + Appurl.URL_LOGIN + phone + "&password=" + password);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        JsonArray headers;
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream())) {
            headers = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("headers");
        }
        Context context = context();
        for (JsonElement element : headers) {
            JsonObject header = element.getAsJsonObject();
            String value = header.getAsJsonArray("value").get(0).getAsString();
            if (header.get("key").getAsString().equalsIgnoreCase("value")) {
                SharedPreference.setStringPref(context, SharedPreference.LOGIN_USER_TOKEN, "bearer " + value);
            } else if (header.get("key").getAsString().equalsIgnoreCase("DriverId")) {
                SharedPreference.setStringPref(context, SharedPreference.LOGIN_USER_ID, value);
            }
        }
        SharedPreference.setBooleanPref(context, SharedPreference.IS_LOGIN, true);
        SharedPreference.setStringPref(context, SharedPreference.SELECTED_LANGUAGE, context.getString(R.string.language_english));
    }
}
