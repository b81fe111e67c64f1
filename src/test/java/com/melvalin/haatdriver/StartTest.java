/*
 * Drives the app from its start screen through login, the login screen's extra controls, phone
 * verification, the dashboard tabs, the account and profile tabs, and charges and refunds, in both
 * order mode and task mode. Results are read from saved preferences, started intents, toasts,
 * alert messages and dialogs. Some results are checked on the backend itself, through `http` and
 * `server.login`. `loginAs` writes a session without going through the screen, while
 * `logInOnScreen` and the login test go through `LoginActivity`. Going through the screen also
 * runs the post-login steps such as the platform terms dialog.
 */
package com.melvalin.haatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvalin.haatdriver.activity.*;
import com.melvalin.haatdriver.fragment.*;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The app's start, login, dashboard, account and profile, each job from its first screen. */
public class StartTest extends ScreenTest {

    /**
     * The screen is built directly rather than through `launch`, and any screen it starts is left
     * for the caller to check with `nextIntent`.
     */
    private LoginActivity logInOnScreen(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        click(login, R.id.tvLogin);
        // Runs the server's login reply before returning the screen to the caller.
        idle();
        return login;
    }

    @Test
    public void startOpensLoginOnFreshInstallAndDashboardWhenLoggedIn() throws Exception {
        // On a fresh install the start screen is expected to lead to login and to save English as
        // the selected language.
        launch(LoginActivity.class);
        assertEquals(context().getString(R.string.language_english), pref(SharedPreference.SELECTED_LANGUAGE));
        loginAs("0501111111", "1111");
        // After `loginAs`, the same start leads to the dashboard, and `launch` fails if it leads
        // anywhere else.
        launch(DashBoardActivity.class);
    }

    @Test
    public void logInStoresTheSessionAndOpensDashboard() {
        LoginActivity login = launch(LoginActivity.class);
        // With both fields empty the phone number is checked first, then the password once a
        // number is entered.
        click(login, R.id.tvLogin);
        assertEquals(login.getString(R.string.fill_mobile_number), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edNumber)).setText("0501111111");
        click(login, R.id.tvLogin);
        assertEquals(login.getString(R.string.fill_pwd), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored once the offline case has been
        // checked.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection, so it shows an alert before any
        // server call.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.edPassword)).setText("9999");
        click(login, R.id.tvLogin);
        assertEquals(login.getString(R.string.no_internet_connection), alertMessage());
        shadowOf(cm).setActiveNetworkInfo(network);
        click(login, R.id.tvLogin);
        idle();
        // The server's rejection message is shown as an alert, and no session is stored.
        assertEquals("Wrong phone number or password", alertMessage());
        assertFalse(flag(SharedPreference.IS_LOGIN));

        ((EditText) login.findViewById(R.id.edPassword)).setText("1111");
        click(login, R.id.tvLogin);
        idle();
        nextIntent(DashBoardActivity.class);
        // A successful login is expected to store the login flag, status on, user id "1", a token
        // starting "bearer " and a non-empty FCM token.
        assertTrue(flag(SharedPreference.IS_LOGIN) && flag(SharedPreference.LOGIN_DRIVER_STATUS));
        assertEquals("1", pref(SharedPreference.LOGIN_USER_ID));
        assertTrue(pref(SharedPreference.LOGIN_USER_TOKEN).startsWith("bearer "));
        assertFalse(pref(SharedPreference.LOGIN_FIREBASE_TOKEN).isEmpty());
    }

    @Test
    public void platformConditionsAreAskedUntilAccepted() {
        // This driver has not yet accepted the platform terms, so the terms dialog appears and
        // nothing is started until the driver agrees.
        logInOnScreen("0503333333", "3333");
        Dialog terms = dialogWith(R.id.txtSubTitle);
        assertEquals("Platform terms", text(terms, R.id.txtTitle));
        // The width check shows the dialog is laid out wider than half the display, not shrunk to
        // its content.
        assertTrue("the dialog has a dialog's width", terms.getWindow().getDecorView().getWidth() > terms.getContext().getResources().getDisplayMetrics().widthPixels / 2);
        assertEquals("I agree", text(terms, R.id.txtBtnSubmit));
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        click(terms, R.id.txtBtnSubmit);
        idle();
        nextIntent(DashBoardActivity.class);

        // After accepting once, the next login goes straight to the dashboard, with the driver's
        // status off.
        logInOnScreen("0503333333", "3333");
        nextIntent(DashBoardActivity.class);
        assertFalse(flag(SharedPreference.LOGIN_DRIVER_STATUS));
    }

    @Test
    public void loginScreenSwitchesServerCallsRegistersAndSwitchesLanguage() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Seven taps on the environment image open the switch prompt, and a password dialog
        // follows.
        for (int i = 0; i < 7; i++) click(login, R.id.imgBtnChangeEnv);
        click(dialogWith(R.id.txtBtnYes), R.id.txtBtnYes);
        Dialog pwd = dialogWith(R.id.edPwd);
        ((EditText) find(pwd, R.id.edPwd)).setText("0000");
        click(pwd, R.id.txtBtnSubmit);
        // A wrong password is shown as an error on the field, and the dialog stays open.
        assertEquals(login.getString(R.string.Invalid_password), ((EditText) find(pwd, R.id.edPwd)).getError().toString());
        ((EditText) find(pwd, R.id.edPwd)).setText("1357");
        click(pwd, R.id.txtBtnSubmit);
        // An accepted password points image URLs at the staging base, sets the staging flag and
        // shows the staging label.
        assertEquals(Appurl.URL_BASE_TESTER1, Common.strImgMainUrlPath);
        assertTrue(flag(SharedPreference.MAIN_URL_IS_STAGING));
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtLabelStagingEnv).getVisibility());
        Thread.sleep(2100);
        // After the pause, three taps take the screen back to the main base and hide the label.
        for (int i = 0; i < 3; i++) click(login, R.id.imgBtnChangeEnv);
        assertEquals(Appurl.URL_BASE1, Common.strImgMainUrlPath);
        assertEquals(View.GONE, login.findViewById(R.id.txtLabelStagingEnv).getVisibility());

        // With `CALL_PHONE` granted, the call button is expected to start `ACTION_CALL` directly
        // on the support number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(login, R.id.tvCallNumber);
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + login.getString(R.string.haat_care_phone_no), call.getDataString());
        TextView newDriver = login.findViewById(R.id.tvIfYouNewDriver);
        // Sends a down and an up touch just inside the text's padding, where the new-driver text
        // starts. The result is expected to be the same support call.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) newDriver.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, newDriver.getTotalPaddingLeft() + 1, newDriver.getTotalPaddingTop() + 1, 0));
        assertEquals("a tap on the link calls support", call.getDataString(), shadowOf(app()).getNextStartedActivity().getDataString());
        // The register button is expected to open `RegisterActivity`.
        click(login, R.id.tvRegister);
        nextIntent(RegisterActivity.class);

        // The language button is expected to save "ar", apply that locale and finish the screen.
        // `next` then builds the restarted login screen, whose button shows Arabic text.
        click(login, R.id.imgSwitchLanguage);
        assertEquals("ar", pref(SharedPreference.SELECTED_LANGUAGE));
        assertEquals("ar", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(login.isFinishing());
        assertEquals("تسجيل الدخول", text(next(LoginActivity.class), R.id.tvLogin));
    }

    @Test
    public void verifyPhoneScreenOpenedByIntentLogsIn() {
        // The number comes only from the `MobileNo` extra, and the label is expected to show it
        // after the localized prefix.
        Intent intent = new Intent(app(), LoginVerificationActivity.class).putExtra("MobileNo", "0501111111");
        LoginVerificationActivity verify = Robolectric.buildActivity(LoginVerificationActivity.class, intent).setup().get();
        assertEquals(verify.getString(R.string.verification_label_mobile_no) + " 0501111111", text(verify, R.id.txt_label_phone));
        click(verify, R.id.txt_btn_verify_phone_no);
        assertTrue(flag(SharedPreference.IS_LOGIN));
        nextIntent(DashBoardActivity.class);
    }

    @Test
    public void dashboardLoadsProfileSwitchesTabsGoesBackAndTakesBroadcasts() throws Exception {
        loginAs("0501111111", "1111");
        DashBoardActivity dash = launch(DashBoardActivity.class);
        // Opening the dashboard is expected to save the driver's profile JSON and set the home
        // view type to 0.
        assertTrue(pref(SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ).contains("Omar Haddad"));
        assertEquals(0, SharedPreference.getIntPref(dash, SharedPreference.VALUE_HOME_VIEW_TYPE));
        assertTrue(tab(dash) instanceof HomeFragment);
        // The `tabs` and `fragments` arrays are parallel: each tab button must show the fragment
        // at the same index.
        int[] tabs = {R.id.ll_btn_tab_current_order, R.id.ll_btn_tab_done_order, R.id.ll_btn_tab_account, R.id.ll_btn_tab_profile};
        Class<?>[] fragments = {CurrentOrderFragment.class, DoneOrderFragment.class, AccountFragment.class, ProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(dash, tabs[i]);
            idle();
            assertEquals(fragments[i], tab(dash).getClass());
        }
        // The first back press returns from any other tab to home, and a second back press on home
        // asks to confirm exiting.
        dash.onBackPressed();
        idle();
        assertTrue(tab(dash) instanceof HomeFragment);
        dash.onBackPressed();
        assertEquals(dash.getString(R.string.are_you_want_to_sure_for_exit), alertMessage());

        // A show-image broadcast is expected to open a dialog with the given title.
        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("android.intent.action.DashboardActivityShowImage")
                .putExtra("strTitle", "New menu").putExtra("strBody", "Try it"));
        idle();
        assertEquals("New menu", text(dialogWith(R.id.txtTitle), R.id.txtTitle));

        click(dash, R.id.ll_btn_tab_current_order);
        idle();
        Fragment current = tab(dash);
        // A refresh broadcast for a ready order replaces the current-order tab with a new
        // instance, so the check uses `assertNotSame`.
        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("android.intent.action.DashboardActivityRefresh")
                .putExtra("type", "isRestaurantDonePrepare").putExtra("isRestaurantDonePrepare", true));
        idle();
        assertTrue(tab(dash) instanceof CurrentOrderFragment);
        assertNotSame(current, tab(dash));
    }

    /**
     * The mode decides which fragment the tab shows and which shift and area screens its last two
     * rows open. `nextIntent` removes each started intent, so every click is checked against its
     * own screen.
     */
    private void assertAccountTab(String phone, String password, Class<?> fragment, Class<? extends Activity> shifts, Class<? extends Activity> areas) throws Exception {
        loginAs(phone, password);
        DashBoardActivity dash = launch(DashBoardActivity.class);
        click(dash, R.id.ll_btn_tab_account);
        idle();
        assertEquals(fragment, tab(dash).getClass());
        int[] rows = {R.id.tvBalance, R.id.tvBalanceHistory, R.id.tvChargeOrRefund, R.id.tvShifts, R.id.tvAreaServing};
        List<Class<? extends Activity>> screens = List.of(BalanceActivity.class, BalanceHistoryActivity.class, ChargeOrRefundActivity.class, shifts, areas);
        for (int i = 0; i < rows.length; i++) {
            click(dash, rows[i]);
            nextIntent(screens.get(i));
        }
    }

    @Test
    public void accountTabOpensEachScreenInBothModes() throws Exception {
        // The first driver uses order mode and the second uses task mode.
        assertAccountTab("0501111111", "1111", AccountFragment.class, ShiftActivity.class, AreaServingActivity.class);
        assertAccountTab("0502222222", "2222", AccountTaskFragment.class, ShiftNewActivity.class, AreaServingNewActivity.class);
    }

    /** The driver's profile as the backend keeps it. */
    private JsonObject serverProfile() throws Exception {
        // Reads the profile from the backend, so the check does not depend on what the app cached.
        return JsonParser.parseString(http("GET", "api/driver/profile")).getAsJsonObject();
    }

    private DashBoardActivity profileTab(String phone, String password) throws Exception {
        loginAs(phone, password);
        DashBoardActivity dash = launch(DashBoardActivity.class);
        click(dash, R.id.ll_btn_tab_profile);
        idle();
        return dash;
    }

    @Test
    public void profileTabInOrderModeSettingsLanguageAndLogOut() throws Exception {
        DashBoardActivity dash = profileTab("0501111111", "1111");
        assertEquals("Omar Haddad", text(dash, R.id.tvName));
        click(dash, R.id.llGoogleMap);
        // The Google row is expected to store `GOOGLE` as the map service.
        assertEquals(Common.MAP_SERVICE.GOOGLE.toString(), pref(SharedPreference.SELECTED_LOCATION_SERVICES));
        int[] rows = {R.id.llRefreshAuto, R.id.llGoCurrentPageAuto, R.id.llFullModeView, R.id.llAssignRefreshAuto};
        String[] keys = {SharedPreference.PREF_REFRESH_PAGE_AUTO, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO,
                SharedPreference.PREF_FULL_MODE_VIEW, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO};
        // Each setting row is expected to store "true" under its key, in the same order as the two
        // arrays.
        for (int i = 0; i < rows.length; i++) {
            click(dash, rows[i]);
            assertEquals("true", pref(keys[i]));
        }

        // Arabic is expected to save locale "ar" on the server and apply it. English saves "en-US"
        // on the server and "en" on the device, then finishes the dashboard with the
        // setting-change flag set.
        click(dash, R.id.llArabic);
        idle();
        assertEquals("ar", serverProfile().get("locale").getAsString());
        assertEquals("ar", dash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        click(dash, R.id.llEnglish);
        idle();
        assertEquals("en-US", serverProfile().get("locale").getAsString());
        assertEquals("en", pref(SharedPreference.SELECTED_LANGUAGE));
        assertTrue(dash.isFinishing() && flag(SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING));
        next(DashBoardActivity.class);
        // The rebuilt dashboard is expected to clear the setting-change flag.
        assertFalse(flag(SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING));

        // A new login and dashboard are needed because the language change finished the previous
        // one.
        dash = profileTab("0501111111", "1111");
        click(dash, R.id.rl_btn_logout);
        click(dialogWith(R.id.txtBtnOkay), R.id.txtBtnOkay);
        idle();
        nextIntent(LoginActivity.class);
        assertFalse(flag(SharedPreference.IS_LOGIN));
        // Logging out is expected to clear the login flag and leave the token as an empty string.
        assertEquals("", pref(SharedPreference.LOGIN_USER_TOKEN));
    }

    @Test
    public void profileTabInTaskModeDeletesTheAccount() throws Exception {
        DashBoardActivity dash = profileTab("0502222222", "2222");
        assertTrue(tab(dash) instanceof ProfileTaskFragment);
        assertEquals("Lina Saleh", text(dash, R.id.tvName));
        // The task-mode profile tab has a delete button, and the delete is confirmed through the
        // okay dialog.
        click(dash, R.id.llBtnDeleteAccount);
        click(dialogWith(R.id.txtBtnOkay), R.id.txtBtnOkay);
        idle();
        nextIntent(LoginActivity.class);
        assertFalse(flag(SharedPreference.IS_LOGIN));
        try {
            // The backend now refuses this driver, and the test checks the exact message
            // `server.login` throws.
            server.login("0502222222", "2222");
            fail("a deleted driver logged in");
        } catch (IllegalArgumentException e) {
            assertEquals("This account has been deleted", e.getMessage());
        }
    }

    @Test
    public void chargesAndRefundsFromAccountTabAndFromRefundNotification() throws Exception {
        loginAs("0501111111", "1111");
        DashBoardActivity dash = launch(DashBoardActivity.class);
        click(dash, R.id.ll_btn_tab_account);
        idle();
        click(dash, R.id.tvChargeOrRefund);
        ChargeOrRefundActivity screen = next(ChargeOrRefundActivity.class);
        // Opened from the account tab, the screen starts on page 0 with the charge tab, and back
        // closes it without opening anything.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(approvalTab(screen) instanceof ApprovalChargeFragment);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(app()).getNextStartedActivity());

        // With the notification extras, the screen is expected to open on the refund tab, and back
        // goes to the dashboard instead of just closing.
        screen = launch(ChargeOrRefundActivity.class, new Intent()
                .putExtra("isFromNotificationChargeOrRefund", true).putExtra("isRefundApproveDeny", true));
        assertTrue(approvalTab(screen) instanceof ApprovalRefundFragment);
        screen.onBackPressed();
        nextIntent(DashBoardActivity.class);
    }
}
