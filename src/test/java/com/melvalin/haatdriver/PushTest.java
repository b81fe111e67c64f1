/*
 * Feeds data messages straight into the app's FCM messaging service and checks what comes out: the
 * notification that is posted, its title, its channel's sound and importance, the local broadcasts
 * sent while the dashboard is open, the screen a tap opens, and that nothing is posted when logged
 * out. `push` builds the data map, clears earlier notifications, calls `onMessageReceived` and
 * returns the first notification posted. `tap` fires that notification's content intent and
 * returns the intent of the activity it started. A test then passes that intent to
 * `ScreenTest.launch`, which follows the app through `SplashActivity` to the target screen. Every
 * test except the logged-out one calls `loginAs` before pushing, because the expected output
 * depends on having a session.
 */
package com.melvalin.haatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.melvalin.haatdriver.activity.ChargeOrRefundActivity;
import com.melvalin.haatdriver.activity.DashBoardActivity;
import com.melvalin.haatdriver.fcm.MyFirebaseMessagingService;
import com.melvalin.haatdriver.fragment.ApprovalRefundFragment;
import com.melvalin.haatdriver.fragment.CurrentOrderFragment;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Data pushes delivered to the app's service as FCM would, their notifications, broadcasts and taps. */
public class PushTest extends ScreenTest {

    /**
     * Robolectric's shadow of this manager records every notification that is posted, so tests can
     * read the notifications back after a push.
     */
    private NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A new service instance is built for each call, and `create()` runs `onCreate` before the
     * instance is handed back for a message or token call.
     */
    private MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Delivers a data message; the notification it posted, or null. */
    private Notification push(String... keyValues) {
        // The varargs alternate key and value. For example, `("OrderId", "101", "IsNewOrder",
        // "True")` becomes `{OrderId=101, IsNewOrder=True}`. An odd count makes the last
        // `keyValues[i + 1]` throw.
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // Clearing first means the shadow's list holds only what this push posts, so `get(0)` is
        // this push's notification and not one left over from an earlier push.
        notifications().cancelAll();
        // This calls the same entry point that FCM delivery uses, so the app's handling runs on
        // the test thread before the posted list is read.
        service().onMessageReceived(new RemoteMessage("test", data));
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // A null result means the message posted no notification, which the logged-out test relies
        // on.
        return posted.isEmpty() ? null : posted.get(0);
    }

    /** Pushes without an order id take the second's notification id and channel: one per second. */
    private Notification pushInNewSecond(String... keyValues) throws InterruptedException {
        // Sleeps to just past the next whole second. At a clock reading ending in .400, `% 1000`
        // is 400, so it sleeps 601 ms and wakes at .001 of the next second. A second push without
        // an order id inside the same second would reuse the earlier push's id and channel, so the
        // sound check would read the wrong channel.
        Thread.sleep(1001 - System.currentTimeMillis() % 1000);
        return push(keyValues);
    }

    /**
     * The sound and importance are read from the channel, not from the notification, because on
     * channel-based Android the channel owns them. The expected sound is the raw resource
     * addressed by its numeric id under the app's package.
     */
    private void assertPosted(Notification n, String title, int sound) {
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        NotificationChannel channel = notifications().getNotificationChannel(n.getChannelId());
        assertEquals(Uri.parse("android.resource://" + context().getPackageName() + "/" + sound), channel.getSound());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    /** Taps the notification: the intent of the screen it starts. */
    private Intent tap(Notification n) throws Exception {
        // `send()` fires the `PendingIntent`. Robolectric only records the activity start, so the
        // recorded intent is returned for the caller to build.
        n.contentIntent.send();
        return shadowOf(app()).getNextStartedActivity();
    }

    private void toBackground() {
        // Fakes the app as out of the foreground: it reports a single process listing this package
        // at `IMPORTANCE_CACHED`. The tap test calls this before its pushes.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{context().getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }

    @Test
    public void eachPayloadPostsItsNotificationWithItsSound() throws Exception {
        loginAs("0501111111", "1111");
        assertPosted(push("OrderId", "101", "IsNewOrder", "True"), "You have new order.", R.raw.sound);
        assertPosted(push("OrderId", "104", "IsRestaurantDonePrepare", "True"), "Order number 104 is ready", R.raw.language_ready_english);
        assertPosted(push("OrderId", "103", "IsGetAssignedOrderFromAnother", "True"), "You have new order.", R.raw.sound);
        // The order-less pushes use `pushInNewSecond` so that each one gets its own channel for
        // the sound check. The status push also writes `LOGIN_DRIVER_STATUS`, which is checked
        // after each status push.
        assertPosted(pushInNewSecond("IsStatusUpdated", "UpdateToOff"), "Your status has been changed to Off", R.raw.driver_status);
        assertFalse(flag(SharedPreference.LOGIN_DRIVER_STATUS));
        // A plain push is enough here: even if it shares a second with the Off push, both expect
        // the same `driver_status` sound on that channel.
        assertPosted(push("IsStatusUpdated", "UpdateToOn"), "Your status has been changed to On", R.raw.driver_status);
        assertTrue(flag(SharedPreference.LOGIN_DRIVER_STATUS));
        assertPosted(pushInNewSecond("ApproveDeny", "Approved"), "Your refund request has been approved", R.raw.request_approved);
        assertPosted(pushInNewSecond("ApproveDeny", "Denied"), "Your refund request has been denied", R.raw.request_denied);
        assertPosted(pushInNewSecond("RefundChargeStatus", "Charge"), "You received a new charge request", R.raw.new_charge_request);
        assertPosted(pushInNewSecond("Progress", "EjectDriver", "Title", "Shift ended"), "Shift ended", R.raw.sound);
        // A `ServerImageUrl` under `URL_BASE1` is expected to give a picture notification, with
        // the body as its text and a picture in its extras.
        Notification image = push("ServerImageUrl", Appurl.URL_BASE1 + "images/food.png", "Title", "New dish", "Body", "Try it");
        assertEquals("Try it", String.valueOf(image.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(image.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void inForegroundEachPushBroadcastsToItsScreen() throws Exception {
        loginAs("0501111111", "1111");
        DashBoardActivity dash = launch(DashBoardActivity.class);
        List<String> received = new ArrayList<>();
        // Records each broadcast as its action without the common prefix, plus its `type` and
        // `ChargeRefundType` extras. An extra that is absent shows as "null" in the string.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction().replace("android.intent.action.", "") + " " + intent.getStringExtra("type") + " " + intent.getStringExtra("ChargeRefundType"));
            }
        };
        // Only these three actions are recorded, so broadcasts to any other action are not part of
        // the expected list.
        for (String action : new String[]{"ChangeRefundStatus", "HomeDriverRefreshStatus", "DashboardActivityRefresh"}) {
            LocalBroadcastManager.getInstance(dash).registerReceiver(receiver, new IntentFilter("android.intent.action." + action));
        }
        // This push happens before `PREF_REFRESH_PAGE_AUTO` is set. The expected list holds a
        // single `DashboardActivityRefresh`, so only the identical push after the flag is set may
        // broadcast.
        push("OrderId", "104", "IsRestaurantDonePrepare", "True");
        SharedPreference.setStringPref(dash, SharedPreference.PREF_REFRESH_PAGE_AUTO, "true");
        push("OrderId", "104", "IsRestaurantDonePrepare", "True");
        push("ApproveDeny", "Approved");
        push("IsStatusUpdated", "UpdateToOn");
        // An image push with an empty URL is expected to show the title dialog on the dashboard
        // instead of broadcasting to the three receivers.
        push("ServerImageUrl", "", "Title", "New dish", "Body", "Try it");
        // `LocalBroadcastManager` delivers `sendBroadcast` on the main looper, so the queued work
        // must run before the receiver's list is read.
        idle();
        // Equality on the list also checks the order of the broadcasts, which follows the push
        // order.
        assertEquals(List.of("DashboardActivityRefresh isRestaurantDonePrepare null", "ChangeRefundStatus null isRefundApprove",
                "HomeDriverRefreshStatus null null"), received);
        assertEquals("New dish", text(dialogWith(R.id.txtTitle), R.id.txtTitle));
    }

    @Test
    public void notificationTapsLandOnTheirScreens() throws Exception {
        loginAs("0501111111", "1111");
        // The driver status is on and `Common.orderId` is cleared, so a later value of "102" can
        // only come from the tapped notification.
        SharedPreference.setBooleanPref(context(), SharedPreference.LOGIN_DRIVER_STATUS, true);
        Common.orderId = "";
        toBackground();
        // `launch` retargets the tap intent at `SplashActivity` and follows the app to the
        // dashboard, the way the system restarts the app from a notification.
        launch(DashBoardActivity.class, tap(push("OrderId", "102", "IsNewOrder", "True")));
        assertEquals("102", Common.orderId);
        // `isFromNotification` is expected to be false once the home screen has handled the
        // notification's order.
        assertFalse("the home screen showed the order", Common.isFromNotification);

        DashBoardActivity dash = launch(DashBoardActivity.class, tap(push("OrderId", "104", "IsRestaurantDonePrepare", "True")));
        assertTrue(tab(dash) instanceof CurrentOrderFragment);

        // A denied-refund tap is expected to open charges and refunds with its Approval page on
        // the refund tab.
        ChargeOrRefundActivity refunds = launch(ChargeOrRefundActivity.class, tap(push("ApproveDeny", "Denied")));
        assertTrue(approvalTab(refunds) instanceof ApprovalRefundFragment);

        // The previous push had no order id either, so this one waits for a new second to get its
        // own id and channel.
        launch(DashBoardActivity.class, tap(pushInNewSecond("ServerImageUrl", "", "Title", "New dish", "Body", "Try it")));
        assertEquals("New dish", text(dialogWith(R.id.txtTitle), R.id.txtTitle));
    }

    @Test
    public void intercomPushOpensTheMessengerAndNewTokensGoToIntercom() throws Exception {
        loginAs("0501111111", "1111");
        // The title is expected to come from `app_name`, not from the message text.
        Notification n = push("message", "How can we help?", "app_name", "Support", "conversation_id", "42");
        assertEquals("Support", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent open = tap(n);
        assertEquals(DashBoardActivity.class.getName(), open.getComponent().getClassName());
        // Builds the dashboard straight from the tap intent, without going through
        // `SplashActivity`.
        Robolectric.buildActivity(DashBoardActivity.class, open).setup();
        idle();
        // `user=1` matches the user id stored for this login.
        assertTrue(logged("displayMessenger user=1"));

        // A token refresh on a new service instance is expected to be logged under the same tag.
        service().onNewToken("token-2");
        assertTrue(logged("push token token-2"));
    }

    /**
     * Returns true if any log line under the tag starts with the text. Lines logged earlier in the
     * same test also count.
     */
    private static boolean logged(String start) {
        return ShadowLog.getLogsForTag("Intercom").stream().anyMatch(log -> log.msg.startsWith(start));
    }

    @Test
    public void loggedOutPushesShowNothing() {
        // Without `loginAs`, each kind of push (order, refund and support message) is expected to
        // post nothing.
        assertNull(push("OrderId", "101", "IsNewOrder", "True"));
        assertNull(push("ApproveDeny", "Approved"));
        assertNull(push("message", "How can we help?", "app_name", "Support", "conversation_id", "42"));
    }
}
