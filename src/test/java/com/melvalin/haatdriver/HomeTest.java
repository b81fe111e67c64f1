/*
 * Exercises the dashboard's home tab and the location service under Robolectric against the stub
 * server. Each test logs a driver in and sets shared state in SharedPreference or Common before
 * dashboard() builds the activity. It then taps views, runs idle(), and checks both the screen and
 * the data the server stores, read through http. The last test also starts a local MQTT broker so
 * a location fix can be seen arriving over MQTT.
 */
package com.melvalin.haatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.service.LocationUpdatesService;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.MqttHelper;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Home tab of the dashboard (order and task mode) and the location service. */
public class HomeTest extends AppTest {

    /** The pager page or list row whose order id label ends with "#" + orderId. */
    private static View item(ViewGroup parent, int labelId, String orderId) {
        // Checks only the children the ViewGroup holds right now, so an item not yet laid out
        // counts as missing and fails the test.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (text(parent.getChildAt(i), labelId).endsWith("#" + orderId)) return parent.getChildAt(i);
        }
        throw new AssertionError("no item for order " + orderId);
    }

    @Test
    public void statusToggleGoesOfflineAndPushedStatusBringsOrdersBack() throws Exception {
        loginAs("0501111111", "1111");
        // Status true is stored before the dashboard opens, so home starts online with its orders
        // shown.
        SharedPreference.setBooleanPref(context(), SharedPreference.LOGIN_DRIVER_STATUS, true);
        FragmentActivity activity = dashboard();
        assertEquals("1 out of 2", text(activity.getWindow().getDecorView(), R.id.tvOutOfOrder));
        // A height above zero means the pager really laid out the first card, not just that it is
        // visible.
        assertTrue("the first order's card is drawn", activity.findViewById(R.id.wrapViewPager).getHeight() > 0);

        // Tapping the status icon switches to offline: the pref becomes false, the off panel shows
        // and the pager hides.
        activity.findViewById(R.id.ivStatus).performClick();
        idle();
        assertFalse(SharedPreference.getBooleanPref(context(), SharedPreference.LOGIN_DRIVER_STATUS));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOff).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wrapViewPager).getVisibility());
        // Reads the login endpoint directly over URL, outside the app, to confirm the server now
        // holds status False for this driver.
        String login = JsonParser.parseReader(new InputStreamReader(
                new URL(Appurl.URL_BASE1 + Appurl.URL_LOGIN + "0501111111&password=1111").openStream())).toString();
        assertTrue(login, login.contains("{\"key\":\"status\",\"value\":[\"False\"]}"));

        // A status push stores the new status, then broadcasts the refresh.
        SharedPreference.setBooleanPref(context(), SharedPreference.LOGIN_DRIVER_STATUS, true);
        // The refresh broadcast makes home reload, so the off panel hides and the counter is back
        // to two orders.
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("android.intent.action.HomeDriverRefreshStatus"));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.llOff).getVisibility());
        assertEquals("1 out of 2", text(activity.getWindow().getDecorView(), R.id.tvOutOfOrder));
    }

    @Test
    public void notifiedOrderFirstThenAcceptedAndOtherRejected() throws Exception {
        loginAs("0501111111", "1111");
        SharedPreference.setBooleanPref(context(), SharedPreference.LOGIN_DRIVER_STATUS, true);
        // Both are set before dashboard(), so the notified order 102 is shown first, which is why
        // the description panel starts hidden.
        Common.orderId = "102";
        Common.isFromNotification = true;
        FragmentActivity activity = dashboard();
        ViewGroup pager = activity.findViewById(R.id.wrapViewPager);
        // 102 has no driver description; 101, the older one, has one.
        assertEquals(View.GONE, activity.findViewById(R.id.llDriverDescription).getVisibility());

        // Found by its order id label, so the test does not rely on page order.
        item(pager, R.id.tvOrderId, "102").findViewById(R.id.txtBtnAccept).performClick();
        idle();
        // Accepting leaves 101 as the single waiting order, so the counter reads 1 out of 1 and
        // 101's description shows. The server lists 102 among current orders.
        assertEquals("1 out of 1", text(activity.getWindow().getDecorView(), R.id.tvOutOfOrder));
        assertEquals("Building B \n Floor 3", text(activity.getWindow().getDecorView(), R.id.tvDriverDescription));
        assertTrue(http("GET", "api/driver/GetCurrentOrders/1").contains("{\"id\":102,"));

        // Rejecting the last waiting order empties both the counter text and the server's waiting
        // list.
        item(pager, R.id.tvOrderId, "101").findViewById(R.id.txtBtnReject).performClick();
        idle();
        assertEquals("No waiting orders", text(activity.getWindow().getDecorView(), R.id.tvOutOfOrder));
        assertTrue(http("GET", "api/driver/GetWaitingOrders/1").startsWith("{\"orderDriverData\":[]"));
    }

    @Test
    public void taskModeListsTasksAndMovesOneOn() throws Exception {
        // A task-mode driver, whose home tab shows a task list instead of the order pager, with
        // the progress view hidden once loaded.
        loginAs("0502222222", "2222");
        FragmentActivity activity = dashboard();
        RecyclerView tasks = activity.findViewById(R.id.recycleViewTasks);
        assertEquals(View.GONE, activity.findViewById(R.id.llProgress).getVisibility());
        assertEquals(3, tasks.getAdapter().getItemCount());
        View row = item(tasks, R.id.tvTaskOrderId, "202");
        assertEquals("Accepted", text(row, R.id.tvTaskStatus));

        // Next moves 202 from Accepted to At the restaurant. The row is looked up again afterwards
        // instead of reusing row, and the server's task record must show the new status.
        row.findViewById(R.id.txtBtnTaskNext).performClick();
        idle();
        assertEquals("At the restaurant", text(item(tasks, R.id.tvTaskOrderId, "202"), R.id.tvTaskStatus));
        assertTrue(http("GET", "api/Drivers/tasks").contains("\"orderId\":\"202\",\"type\":1,\"status\":2"));

        // 203 was picked up: delivering it takes it off the list.
        item(tasks, R.id.tvTaskOrderId, "203").findViewById(R.id.txtBtnTaskNext).performClick();
        idle();
        // The list shrinks from three rows to two.
        assertEquals(2, tasks.getAdapter().getItemCount());
    }

    @Test
    public void locationFixReachesCommonBroadcastBackendAndMqtt() throws Exception {
        loginAs("0501111111", "1111");
        int port;
        // Binding port 0 yields a free port, then the socket is closed so the broker can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Starts a mosquitto broker on that port, and the finally block destroys it even if an
        // assertion fails.
        Process broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).start();
        try {
            // Set before MqttHelper is built, so its client connects to this broker.
            Appurl.SOCKET_URL_MQTT = "tcp://127.0.0.1:" + port;
            MqttClient subscriber = new MqttClient(Appurl.SOCKET_URL_MQTT, "home-test", new MemoryPersistence());
            // Retries every 100 ms while the broker starts. When an attempt fails with i above 50
            // the exception is rethrown, which gives startup about five seconds.
            for (int i = 0; !subscriber.isConnected(); i++) {
                try {
                    subscriber.connect();
                } catch (MqttException e) {
                    if (i > 50) throw e;
                    Thread.sleep(100);
                }
            }
            BlockingQueue<String> received = new LinkedBlockingQueue<>();
            // Collects each payload on topic 1 for the later poll.
            subscriber.subscribe("1", (topic, message) -> received.add(new String(message.getPayload())));
            Common.mqttHelper = new MqttHelper(context());
            // Waits at most 50 × 100 ms for the app's client and does not fail here if it is still
            // unconnected; the later poll would fail instead.
            for (int i = 0; i < 50 && !Common.mqttHelper.mqttAndroidClient.isConnected(); i++) Thread.sleep(100);

            List<Intent> broadcasts = new ArrayList<>();
            // Captures the location broadcasts so the Lng extra can be read.
            LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    broadcasts.add(intent);
                }
            }, new IntentFilter("android.intent.action.HaatHomeLatLng"));
            // Permission is granted before the service asks for updates.
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
            service.requestLocationUpdates();

            // fix feeds a location, and idle runs the queued work so that Common, the broadcast,
            // the backend call and the MQTT publish all happen before the asserts.
            fix(32.05, 34.76);
            idle();

            assertEquals("32.05", Common.latLast);
            assertEquals("34.76", broadcasts.get(0).getStringExtra("Lng"));
            // The tracked fix is in the South area, which is now the nearest.
            assertTrue(http("GET", Appurl.URL_GET_AREA_STATUS_DISTANCE_WISE).startsWith("{\"areas\":[{\"id\":3,"));
            // Waits up to five seconds for the published message, which must carry both
            // coordinates; poll returns null on timeout.
            String message = received.poll(5, TimeUnit.SECONDS);
            assertTrue(message, message != null && message.contains("32.05") && message.contains("34.76"));
            // The service and clients are shut down only when the asserts pass; on failure only
            // the finally block runs.
            service.removeLocationUpdates();
            Common.mqttHelper.mqttAndroidClient.disconnect();
            subscriber.disconnect();
        } finally {
            // Clearing Common.mqttHelper keeps this helper out of later tests, which share
            // Common's static state.
            Common.mqttHelper = null;
            broker.destroy();
        }
    }
}
