package com.melvalin.haatdriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvalin.haatdriver.activity.DashBoardActivity;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.service.LocationUpdatesService;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.stub.server.BackendServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import org.junit.Assume;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric against the backend stand-in, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    /** The UTC second the seed's relative dates ("-20m", "+1d@08:00") were resolved from at this test's reset. */
    protected LocalDateTime seedNow;

    @Before
    public void startBackend() {
        System.setProperty("java.vm.name", "Dalvik");
        // The seed's dates are UTC: the device's clock reads them as the seed says (ShiftTest moves the zone on purpose).
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        if (server == null) {
            server = BackendServer.start(0);
        }
        do {
            seedNow = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
            server.reset();
        } while (!seedNow.equals(LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS)));
        Appurl.URL_BASE1 = "http://127.0.0.1:" + server.port() + "/";
        Appurl.URL_GET_PUBLIC_IP_ADDRESS = Appurl.URL_BASE1 + "ip";
        Appurl.URL_DIRECTIONS = Appurl.URL_BASE1 + "maps/api/directions/";
        Appurl.SOCKET_URL_MQTT = "tcp://127.0.0.1:1";
        // Common's statics outlive a test in Robolectric's sandbox: each test starts as a fresh process would.
        Common.strImgMainUrlPath = Appurl.URL_BASE1;
        Common.strImgServerPathGlide = Appurl.URL_BASE1 + "images/";
        Common.orderId = "";
        Common.isFromNotification = Common.isRestaurantDonePrepare = false;
        Common.isOpenDashboardScreen = Common.isOpenDeliveriesPage = Common.isOpenWaitOrderScreen = Common.isOpenCurrentOrderScreen = false;
        Common.latLast = Common.lngLast = "0.0";
        Common.mqttHelper = null;
    }

    /** Skips a test whose figures count the seed's deliveries of today (up to 45 minutes old): before 00:45 UTC they are yesterday's. */
    protected void assumeSeedDeliveriesAreToday() {
        Assume.assumeFalse("the seed's deliveries of today are yesterday's before 00:45 UTC", seedNow.toLocalTime().isBefore(LocalTime.of(0, 45)));
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected Application app() {
        return (Application) context();
    }

    /** The backend's answer, as text, to a request with that authorization (by default the session's). */
    protected String http(String method, String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Appurl.URL_BASE1 + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected String http(String method, String path) throws Exception {
        return http(method, path, SharedPreference.getStringPref(context(), SharedPreference.LOGIN_USER_TOKEN));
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

    /** The device's GPS turned on. */
    protected LocationManager gpsOn() {
        LocationManager lm = app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }

    /** The GPS reports a fix there. */
    protected void fix(double lat, double lng) {
        LocationManager lm = gpsOn();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** Idles until the app's calls are answered, three times over, letting 50 ms of posted work run in between. */
    protected void settle() {
        for (int i = 0; i < 3; i++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts the dashboard of the driver logged in, with LocationUpdatesService bound as the start command registers it. */
    protected DashBoardActivity dashboard() {
        Intent bind = new Intent(context(), LocationUpdatesService.class);
        IBinder binder = Robolectric.buildService(LocationUpdatesService.class).create().get().onBind(bind);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        settle();
        return dashboard;
    }

    /** The shared Pictures folder, where the app stores the photos it is given, replaced by a link to a folder that takes no new files. */
    protected static void picturesFolderUnwritable() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (File photo : pictures.listFiles()) {
            photo.delete();
        }
        pictures.delete();
        Files.createSymbolicLink(pictures.toPath(), Path.of("/proc"));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All rows of the list laid out (as if scrolled through); the nth one. */
    protected static View row(View root, int listId, int n) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(n);
    }

    /** Scrolls the list to the row at that position and lets it settle; that row. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view with that id inside parent (a row), then settles. */
    protected void tapIn(View parent, int id) {
        parent.findViewById(id).performClick();
        settle();
    }

    protected static int rows(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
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
