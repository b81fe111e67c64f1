package com.melvalin.haatdriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvalin.haatdriver.activity.SplashActivity;
import com.melvalin.haatdriver.fragment.ApprovalFragment;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Follows the app from screen to screen as the system would: the screens it starts are built in turn. */
public abstract class ScreenTest extends AppTest {

    protected String pref(String key) {
        return SharedPreference.getStringPref(context(), key);
    }

    protected boolean flag(String key) {
        return SharedPreference.getBooleanPref(context(), key);
    }

    /** The intent of the screen the app started last; it must be of the given class. */
    protected Intent nextIntent(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen the app started last, as the system would, and answers its requests. */
    protected <T extends Activity> T next(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, nextIntent(screen)).setup().get();
        idle();
        while (shadowOf(app()).getNextStartedActivity() != null) { }
        return activity;
    }

    /** Starts the app at its launcher with the given extras and follows it to the given screen. */
    protected <T extends Activity> T launch(Class<T> screen, Intent extras) {
        Robolectric.buildActivity(SplashActivity.class, extras.setClass(app(), SplashActivity.class)).setup();
        return next(screen);
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent());
    }

    /** Taps a view and runs what the tap posted (ButterKnife takes a tap only after the last one's post ran). */
    protected static void click(Object root, int id) {
        find(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
    }

    protected static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The last dialog shown that holds a view with that id. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog shows " + id);
    }

    protected static String alertMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static Fragment tab(FragmentActivity dash) {
        return dash.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The tab the Approval page of charges and refunds shows. */
    protected static Fragment approvalTab(FragmentActivity screen) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof ApprovalFragment) return page.getChildFragmentManager().getFragments().get(0);
        }
        throw new AssertionError("no approval page");
    }
}
