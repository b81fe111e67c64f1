/*
 * Drives the app under Robolectric in place of a phone. main starts the backend server and a
 * mosquitto broker on free local ports and passes their addresses to run() through system
 * properties, then runs run() as a JUnit test. run() points the app at those servers, launches the
 * launcher activity and handles one standard-input command per line; after each command it calls
 * settle() and prints the screen. Activities are kept on a list of Screen entries, and the last
 * entry is the one shown. settle() waits for network calls and AsyncTask work, then starts,
 * finishes or grants permissions until nothing is left to do.
 */
package com.melvalin.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.melvalin.haatdriver.fcm.MyFirebaseMessagingService;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.service.LocationUpdatesService;
import com.melvalin.stub.server.BackendServer;
import com.ncorti.slidetoact.SlideToActView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command: does a phone's part under Robolectric. Starts the backend stand-in and a
 * mosquitto broker on 127.0.0.1, points the app at them, launches the manifest's launcher activity
 * from a fresh install and reads one command a line from standard input (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // a common phone's screen
public class Host {

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(0);
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        Process broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(mqttPort)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        System.setProperty("host.backend", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("host.mqtt", "tcp://127.0.0.1:" + mqttPort);
        try {
            // run() executes inside the JUnit runner so that Robolectric's Android environment
            // exists, and it reads the two addresses back from the properties set above.
            JUnitCore.runClasses(Host.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        } finally {
            broker.destroy();
            server.stop();
        }
        System.exit(0);
    }

    /** One started activity: its controller and, when started for a result, who waits for it. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen caller;
        Intent intent;
        int requestCode = -1;
    }

    private final List<Screen> stack = new ArrayList<>();
    private ShadowActivity.IntentForResult pickRequest;
    private ShadowActivity.PermissionsRequest answeredPermissions;
    private int toastsSeen;
    private Application app;

    @Test
    public void run() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Appurl.URL_BASE1 = System.getProperty("host.backend");
        Appurl.SOCKET_URL_MQTT = System.getProperty("host.mqtt");
        // No outside address is called: the public-IP lookup goes to the stand-in, which does not
        // serve it, so the app falls back to the Wi-Fi address as it does on any failure.
        Appurl.URL_GET_PUBLIC_IP_ADDRESS = Appurl.URL_BASE1 + "ip";
        Appurl.URL_DIRECTIONS = Appurl.URL_BASE1 + "maps/api/directions/";
        app = RuntimeEnvironment.getApplication();
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, LocationUpdatesService.class),
                new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher, null, -1);
        settle();
        screen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // A line splits into at most three words: the command, its first argument and the rest
            // kept whole. For example, "open Main a=1 b=2" gives w[2] = "a=1 b=2", which the open
            // command then splits into extras.
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                if (w[0].equals("quit")) {
                    break;
                }
                command(w);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
            if (!w[0].equals("shot")) {
                screen();
            }
        }
    }

    private void command(String[] w) throws Exception {
        switch (w[0]) {
            case "screen":
                break;
            case "tap":
                View view = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
                ClickableSpan[] links = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
                if (view instanceof SlideToActView) {
                    // A tap on a slider stands for sliding it to its end.
                    ((SlideToActView) view).getOnSlideCompleteListener().onSlideComplete((SlideToActView) view);
                } else if (links.length > 0) {
                    // A finger on a link clicks its span, not the text view.
                    links[0].onClick(view);
                } else if (view.getParent() instanceof AdapterView) {
                    // A row of a list or of a dropdown: the list handles the tap.
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else if (!view.performClick()) {
                    view.callOnClick();
                }
                break;
            case "type":
                ((EditText) find(w[1], 0)).setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                PopupWindow popup = popup();
                Dialog dialog = dialog();
                if (popup != null) {
                    popup.dismiss();
                } else if (dialog != null) {
                    dialog.cancel();
                } else {
                    top().controller.get().onBackPressed();
                }
                break;
            case "open":
                Intent intent = new Intent();
                intent.setClassName(app, app.getPackageName() + ".activity." + w[1]);
                for (String pair : w.length > 2 ? w[2].split("\\s+") : new String[0]) {
                    String[] kv = pair.split("=", 2);
                    intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                start(intent, null, -1);
                break;
            case "gps":
                // The gps command takes latitude from w[1] and longitude from the first word of
                // w[2]; for example, "gps 12.9 77.6" sets latitude 12.9 and longitude 77.6.
                String[] ll = w[2].split("\\s+");
                // Time passes between two fixes: the app's update interval, so none is dropped as too fast.
                long interval = ReflectionHelpers.getStaticField(LocationUpdatesService.class, "UPDATE_INTERVAL_IN_MILLISECONDS");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(interval));
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                location.setLatitude(Double.parseDouble(w[1]));
                location.setLongitude(Double.parseDouble(ll[0]));
                location.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
                break;
            case "push":
                Map<String, String> data = new HashMap<>();
                for (String pair : (w[1] + (w.length > 2 ? " " + w[2] : "")).split("\\s+")) {
                    String[] kv = pair.split("=", 2);
                    // Words are split on whitespace, so an underscore stands for a space in a
                    // value; for example, title=New_order posts the title "New order".
                    data.put(kv[0], kv.length > 1 ? kv[1].replace('_', ' ') : "");
                }
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                        .onMessageReceived(new RemoteMessage("host", data));
                List<Notification> posted = notifications();
                for (int i = 0; i < posted.size(); i++) {
                    System.out.println("notification " + i + ": " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            case "notification":
                // The user taps the nth posted notification: the system sends its content intent.
                notifications().get(Integer.parseInt(w[1])).contentIntent.send();
                break;
            case "pull":
                SwipeRefreshLayout swipe = (SwipeRefreshLayout) find(w[1], 0);
                swipe.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
                break;
            case "scroll":
                RecyclerView list = (RecyclerView) find(w[1], 0);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                break;
            case "pick":
                pick(new File(w[1]));
                break;
            case "shot":
                View root = root();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + w[1]);
                break;
            default:
                System.out.println("unknown command: " + w[0]);
        }
    }

    /** Answers the camera or gallery request of the top screen with the given image file. */
    private void pick(File file) throws Exception {
        ShadowActivity.IntentForResult request = pickRequest;
        pickRequest = null;
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
        }
        shadowOf(top().controller.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The posted notifications, oldest first. */
    private List<Notification> notifications() {
        List<Notification> posted = new ArrayList<>(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
        posted.sort(Comparator.comparingLong(n -> n.when));
        return posted;
    }

    private void start(Intent intent, Screen caller, int requestCode) {
        Screen screen = new Screen();
        screen.intent = intent;
        screen.caller = caller;
        screen.requestCode = requestCode;
        if (!stack.isEmpty()) {
            top().controller.pause().stop();
        }
        stack.add(screen);
        screen.controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles until network answers are handled, then follows started and finished activities. */
    private void settle() {
        // Each round handles at most one event (a started activity, a permission request or a
        // finished activity) and then idles again. After 50 rounds settle returns even if events
        // remain.
        for (int round = 0; round < 50; round++) {
            idle();
            Screen top = top();
            Activity activity = top == null ? null : top.controller.get();
            ShadowActivity.IntentForResult forResult = activity == null ? null : shadowOf(activity).peekNextStartedActivityForResult();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (forResult != null) {
                    shadowOf(activity).getNextStartedActivityForResult();
                }
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                        clear();
                    }
                    start(next, forResult != null ? top : null, forResult != null ? forResult.requestCode : -1);
                } else if (forResult == null || !isPicker(next)) {
                    System.out.println("started outside the app: " + next);
                } else {
                    System.out.println("waiting for an image: pick <file>");
                    pickRequest = forResult;
                    return;
                }
                continue;
            }
            ShadowActivity.PermissionsRequest permissions = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
            if (permissions != null && permissions != answeredPermissions) {
                // The user taps "Allow" on the system's permission dialog.
                answeredPermissions = permissions;
                shadowOf(app).grantPermissions(permissions.requestedPermissions);
                // new int[n] holds only zeros, and zero is PERMISSION_GRANTED, so every requested
                // permission is reported as allowed. Unlike a real device, the user never gets the
                // choice to deny.
                activity.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions,
                        new int[permissions.requestedPermissions.length]);
                System.out.println("permission allowed: " + String.join(", ", permissions.requestedPermissions));
                continue;
            }
            if (activity != null && activity.isFinishing()) {
                stack.remove(top);
                top.controller.pause().stop().destroy();
                Screen below = top();
                if (below != null) {
                    if (top.caller == below && top.requestCode >= 0) {
                        shadowOf(below.controller.get()).receiveResult(top.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    below.controller.restart().resume();
                }
                continue;
            }
            return;
        }
    }

    private static boolean isPicker(Intent intent) {
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())
                || Intent.ACTION_PICK.equals(intent.getAction());
    }

    private void clear() {
        while (!stack.isEmpty()) {
            Screen s = top();
            stack.remove(s);
            s.controller.pause().stop().destroy();
        }
    }

    private void idle() {
        OkHttpClient client = (OkHttpClient) Appurl.getClient1().callFactory();
        // Background tasks (the map's route download and parsing) count as pending work too.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // If calls or tasks are still pending after 15 seconds, idle returns anyway without an
        // error and without running the frames in animate().
        long end = System.currentTimeMillis() + 15_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (client.dispatcher().runningCallsCount() == 0 && client.dispatcher().queuedCallsCount() == 0
                    && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle();
                animate();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the frames a screen draws while views still scroll (a pager's smooth scroll), so the scroll ends. */
    private void animate() {
        for (int frame = 0; frame < 100 && top() != null; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (!computeScroll(root())) {
                return;
            }
        }
    }

    /** What drawing a frame does for scrolling: each view moves on; true when one moved. */
    private static boolean computeScroll(View view) {
        int x = view.getScrollX(), y = view.getScrollY();
        view.computeScroll();
        boolean moved = x != view.getScrollX() || y != view.getScrollY();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                moved |= computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
        return moved;
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The topmost dialog of the top screen that is still showing. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Activity activity = top().controller.get();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == activity)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** An open popup window (a dropdown, a menu), which lies above the screen and its dialogs. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private View root() {
        PopupWindow popup = popup();
        Dialog dialog = dialog();
        return popup != null ? popup.getContentView().getRootView()
                : dialog != null ? dialog.getWindow().getDecorView() : top().controller.get().getWindow().getDecorView();
    }

    private View find(String idName, int n) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        collect(root(), id, found);
        if (found.size() <= n) {
            throw new IllegalArgumentException("no visible view " + idName + " [" + n + "]");
        }
        return found.get(n);
    }

    /** Whether the view is visible and, in a ViewPager, on the page shown rather than beside it. */
    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE
                && !(view.getParent() instanceof ViewPager && view.getLeft() != ((ViewPager) view.getParent()).getScrollX());
    }

    private static void collect(View view, int id, List<View> found) {
        if (!shown(view)) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Prints the top window's visible views: id name, class and text. */
    private void screen() {
        Screen top = top();
        if (top == null) {
            System.out.println("(no screen)");
            return;
        }
        System.out.println("== " + top.controller.get().getClass().getSimpleName() + (dialog() != null ? " + dialog" : "")
                + (popup() != null ? " + popup" : ""));
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
        print(root(), 0);
    }

    private void print(View view, int depth) {
        if (!shown(view)) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = app.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // a framework id without a name
            }
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof SlideToActView ? ((SlideToActView) view).getText() : "";
        String text = shown.toString().replace('\n', ' ');
        CharSequence error = view instanceof TextView ? ((TextView) view).getError() : null;
        int image = view instanceof ImageView && ((ImageView) view).getDrawable() != null
                ? shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() : 0;
        String drawable = image > 0 ? app.getResources().getResourceEntryName(image) : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  ".repeat(depth) + id + " " + view.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\"")
                    + (drawable.isEmpty() ? "" : " [" + drawable + "]") + (error == null ? "" : " error: \"" + error + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }
}
