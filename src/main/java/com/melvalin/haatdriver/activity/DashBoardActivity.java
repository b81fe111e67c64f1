/*
 * Hosts the driver's five-tab bottom navigation and swaps one fragment into the container for the
 * selected tab. inItViews sets shared Common flags, base URLs and preferences, starts MQTT and
 * binds the location service when fine-location permission is granted, then calls the app-version
 * endpoint. That response decides whether the current-order tab is shown and which fragment
 * variants the other tabs use, and it always goes on to the profile request, which leads to the
 * Intercom login, and then the page load. Local broadcasts registered in onResume and unregistered
 * in onPause trigger reloads, a full restart or an image popup.
 */
package com.melvalin.haatdriver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.fragment.AccountFragment;
import com.melvalin.haatdriver.fragment.AccountTaskFragment;
import com.melvalin.haatdriver.fragment.CurrentOrderFragment;
import com.melvalin.haatdriver.fragment.DoneOrderFragment;
import com.melvalin.haatdriver.fragment.DoneOrderTaskFragment;
import com.melvalin.haatdriver.fragment.HomeCurrentOrderTaskFragment;
import com.melvalin.haatdriver.fragment.HomeFragment;
import com.melvalin.haatdriver.fragment.ProfileFragment;
import com.melvalin.haatdriver.fragment.ProfileTaskFragment;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.service.LocationUpdatesService;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.MqttHelper;
import com.melvalin.haatdriver.utils.SharedPreference;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.IntercomError;
import io.intercom.android.sdk.IntercomStatusCallback;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardActivity extends BaseActivity {

    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1 = 23231;
    /**
     * Tag passed to Common.logData for every log line written here.
     */
    private String TAG = "DashboardActivity";
    /**
     * Set to this in inItViews and used as the Context for preferences, dialogs and broadcasts; it
     * is null before inItViews runs.
     */
    DashBoardActivity activity;

    /**
     * Each tab has three views: a clickable LinearLayout, an indicator View made visible only for
     * the selected tab, and an ImageView switched between its normal and active icon.
     */
    @BindView(R.id.ll_btn_tab_home)
    LinearLayout llBtnTabHome;
    @BindView(R.id.view_btn_tab_home)
    View viewBtnTabHome;
    @BindView(R.id.img_btn_tab_home)
    ImageView imgBtnTabHome;

    @BindView(R.id.ll_btn_tab_current_order)
    LinearLayout llBtnTabCurrentOrder;
    @BindView(R.id.view_btn_tab_current_order)
    View viewBtnTabCurrentOrder;
    @BindView(R.id.img_btn_tab_current_order)
    ImageView imgBtnTabCurrentOrder;

    @BindView(R.id.ll_btn_tab_done_order)
    LinearLayout llBtnTabDoneOrder;
    @BindView(R.id.view_btn_tab_done_order)
    View viewBtnTabDoneOrder;
    @BindView(R.id.img_btn_tab_done_order)
    ImageView imgBtnTabDoneOrder;

    @BindView(R.id.ll_btn_tab_account)
    LinearLayout llBtnTabAccount;
    @BindView(R.id.view_btn_tab_account)
    View viewBtnTabAccount;
    @BindView(R.id.img_btn_tab_account)
    ImageView imgBtnTabAccount;

    @BindView(R.id.img_btn_tab_profile)
    ImageView imgBtnTabProfile;
    @BindView(R.id.ll_btn_tab_profile)
    LinearLayout llBtnTabProfile;
    @BindView(R.id.view_btn_tab_profile)
    View viewBtnTabProfile;

    /**
     * Selected tab index: 0 home, 1 current order, 2 done order, 3 account, 4 profile. It is
     * static, so every instance of this activity in the process reads and writes the same value.
     */
    private static int posPage = 0;
    /**
     * Set in onPause and cleared in onResume, where it also dismisses the progress dialog from
     * Common.
     */
    private boolean isPause = false;
    private ProductItemActionListener actionListener;
    public void setActionListener(ProductItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    /**
     * Set when the location service connects and cleared only in onServiceDisconnected; onDestroy
     * uses it to stop location updates.
     */
    private LocationUpdatesService mService = null;
    // Tracks the bound state of the service.
    private boolean mBound = false;
    /**
     * Holds the Bundle passed to onCreate; it is non-null only when the activity is recreated from
     * saved state, and onResume hands it to onSaveInstanceState in that case.
     */
    Bundle b;
    /**
     * Becomes true only when the version response has taskMethod equal to 1. The current-order tab
     * then stays hidden, tab 1 falls back to home, and tabs 0, 2, 3 and 4 load their Task fragment
     * variants.
     */
    boolean isNotShowCurrentOrderTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is changed only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(this, true);
        }
        b = savedInstanceState;
    }

    @Override
    public void onBackPressed() {
        // Back on any tab except home returns to home instead of leaving; on home it asks for exit
        // confirmation through Common.
        if (posPage != 0) {
            posPage = 0;
            tabImageTextColor(posPage);
        } else {
            Common.showBackFinishDialog(activity, getString(R.string.are_you_want_to_sure_for_exit));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void inItViews() {
        activity = DashBoardActivity.this;
        // After a staging login the activity restarts itself after 400 ms and skips all setup.
        // onResume returns early for the same extra, so this instance registers no receivers.
        if (getIntent().getBooleanExtra("isFromLoginStaging", false)) {
            new Handler().postDelayed(() -> {
                Common.restartForcefully(this, DashBoardActivity.class);
            }, 400);
        } else {
            // Screen-open flags are cleared so the refresh receiver only acts once those screens
            // set them again.
            Common.isOpenWaitOrderScreen = false;
            Common.isOpenCurrentOrderScreen = false;
            isNotShowCurrentOrderTab = false;

            // location service start
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startMqtt();
                bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection,Context.BIND_AUTO_CREATE);
            }

            SharedPreference.setBooleanPref(activity, SharedPreference.IS_CANCEL_ALLOW_LOCATION_PERMISSION, false);
            // default map service
            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES) == null) {
                SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES, Common.MAP_SERVICE.WAZE.toString());
            }

            // opened from a notification
            if (getIntent() != null) {
                // A full-image notification opens the popup at once. A plain order notification
                // instead copies its order id and flags into Common; loadPage later reads
                // isRestaurantDonePrepare to open tab 1.
                if (getIntent().getBooleanExtra("isFromNotificationShowFullImage", false)) {
                    showShowImgPopupWhichGetsFromNotification(getIntent().getStringExtra("strServerImageUrl"),
                            getIntent().getStringExtra("strSmallImageUrl"),
                            getIntent().getStringExtra("strTitle"),
                            getIntent().getStringExtra("strBody"));
                } else if (getIntent().getBooleanExtra("isFromNotification", false)) {
                    Common.orderId = getIntent().getStringExtra("OrderId");
                    Common.isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
                    Common.isRestaurantDonePrepare = getIntent().getBooleanExtra("isRestaurantDonePrepare", false);
                }
            }

            Common.logData(TAG, "--------IS_ALARM_MANAGER-------");
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_ALARM_MANAGER, true);

            // A missing or empty main URL falls back to URL_BASE1 and clears the staging flag,
            // which also keeps the equalsIgnoreCase call below from running on null.
            if (SharedPreference.getStringPref(activity, SharedPreference.MAIN_URL) == null || SharedPreference.getStringPref(activity, SharedPreference.MAIN_URL).equalsIgnoreCase("")) {
                SharedPreference.setBooleanPref(activity, SharedPreference.MAIN_URL_IS_STAGING, false);
                SharedPreference.setStringPref(activity, SharedPreference.MAIN_URL, Appurl.URL_BASE1);
            }

            // The staging flag, or a main URL equal to the tester base, selects the tester base;
            // otherwise the production base is used. strImgMainUrlPath is the prefix of the
            // version and profile endpoint URLs below.
            if (SharedPreference.getBooleanPref(activity, SharedPreference.MAIN_URL_IS_STAGING) ||
                    SharedPreference.getStringPref(activity, SharedPreference.MAIN_URL).equalsIgnoreCase(Appurl.URL_BASE_TESTER1)) {
                Common.strImgMainUrlPath = Appurl.URL_BASE_TESTER1;
            } else {
                Common.strImgMainUrlPath = Appurl.URL_BASE1;
            }

            // Default image server path, replaced later if the version response names an image
            // server.
            Common.strImgServerPathGlide = Appurl.URL_BASE1;

            // isFirst true lets loadPage choose the opening tab instead of keeping the current
            // posPage.
            apiCallCheckAppVersionCode(true);
        }
    }

    /**
     * On the first load the opening tab is chosen: 0 when the current-order tab is hidden,
     * otherwise 1 if a notification set isRestaurantDonePrepare, else 0. The flag is then reset so
     * it applies once. On later loads, from the refresh receiver, the posPage set before the call
     * is kept. Example: notification flag true and taskMethod 0 gives posPage 1 and
     * CurrentOrderFragment.
     */
    private void loadPage(boolean isFirst) {
        if(isFirst) {
            if(isNotShowCurrentOrderTab) {
                posPage = 0;
            }else{
                if (Common.isRestaurantDonePrepare) {
                    posPage = 1;
                } else {
                    posPage = 0;
                }
            }
            Common.isRestaurantDonePrepare = false;
        }
        tabImageTextColor(posPage);
    }

    /**
     * Resets to the default layout mode before the request: flag false, home view type 0,
     * current-order tab hidden until a callback decides. The progress dialog shown here is
     * dismissed by displaySelectedScreen. Both callbacks go on to profileApi and loadPage, so the
     * page loads even when the request fails.
     */
    private void apiCallCheckAppVersionCode(boolean isFirst) {
        isNotShowCurrentOrderTab = false;
        SharedPreference.setIntPref(activity, SharedPreference.VALUE_HOME_VIEW_TYPE, 0);
        llBtnTabCurrentOrder.setVisibility(View.GONE);
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        // The full endpoint URL is built here and passed to the Retrofit call together with the
        // login token.
        String endUrl = Common.strImgMainUrlPath + Appurl.GetAppVersionCode;
        Call<JsonObject> call = apiService.callApiGetAppVersionCode(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), endUrl);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any other status, or an unsuccessful response, skips parsing and leaves the
                // defaults set above.
                if (response.isSuccessful() && response.code() == 200) {
                    //parsing the response content using JSONObject
                    String registerContent = response.body().toString();
                    try {
                        JSONObject jsonRESULTS = new JSONObject(registerContent);
                        Common.strImgServerPathGlide = Appurl.URL_BASE1;

                        // Both key spellings are accepted and a slash is appended; if both are
                        // present the lowercase key is read last and wins.
                        if (jsonRESULTS.has("ImageServer") && !jsonRESULTS.isNull("ImageServer")) {
                            Common.strImgServerPathGlide = jsonRESULTS.getString("ImageServer") + "/";
                        }

                        if (jsonRESULTS.has("imageServer") && !jsonRESULTS.isNull("imageServer")) {
                            Common.strImgServerPathGlide = jsonRESULTS.getString("imageServer") + "/";
                        }

                        // Only the value 1 switches to the task layout; any other value or a
                        // missing key keeps the default. The stored home view type of 1 records
                        // that mode in preferences.
                        if (jsonRESULTS.has("taskMethod") && !jsonRESULTS.isNull("taskMethod")) {
                            int taskMethodType = jsonRESULTS.getInt("taskMethod");
                            if(taskMethodType == 1){
                                isNotShowCurrentOrderTab = true;
                                SharedPreference.setIntPref(activity, SharedPreference.VALUE_HOME_VIEW_TYPE, 1);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The tab hidden at the start of the request is shown again unless the task layout
                // was chosen.
                if(!isNotShowCurrentOrderTab) {
                    llBtnTabCurrentOrder.setVisibility(View.VISIBLE);
                }
                profileApi();
                loadPage(isFirst);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if(!isNotShowCurrentOrderTab) {
                    llBtnTabCurrentOrder.setVisibility(View.VISIBLE);
                }
                profileApi();
                loadPage(isFirst);
            }
        });
    }


    /**
     * Reads the driver id from preferences, using an empty string when absent, then fetches the
     * profile. On success the raw JSON is stored under LOGIN_DRIVER_PROFILE_JSON_OBJ and name and
     * phone are pulled out for Intercom. On network failure Intercom gets empty name and phone; an
     * unsuccessful HTTP response does not reach loadIntercom at all.
     */
    private void profileApi() {
        final String strDriverId;
        if (SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_ID) != null && !SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_ID).isEmpty()) {
            strDriverId = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_ID);
        } else {
            strDriverId = "";
        }

        // One-element arrays let the anonymous callback write values, since captured locals must
        // be effectively final.
        final String[] strDriverName = {""};
        final String[] strDriverPhoneNo = {""};

        String token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        String endUrl = Common.strImgMainUrlPath + "api/driver/profile";
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiProfile(token, endUrl);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    String strProfileJsonObj = response.body().toString();
                    SharedPreference.setStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ, strProfileJsonObj);
                    try {
                        JSONObject jsonRESULTS = new JSONObject(strProfileJsonObj);
                        if (jsonRESULTS.has("name") && !jsonRESULTS.isNull("name")) {
                            strDriverName[0] = jsonRESULTS.getString("name");
                        }
                        if (jsonRESULTS.has("phoneNumber") && !jsonRESULTS.isNull("phoneNumber")) {
                            strDriverPhoneNo[0] = jsonRESULTS.getString("phoneNumber");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadIntercom(strDriverId, strDriverName[0], strDriverPhoneNo[0]);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadIntercom(strDriverId, strDriverName[0], strDriverPhoneNo[0]);
            }
        });
    }

    /**
     * Logging out first clears any previous Intercom identity; with an empty driver id the user
     * stays logged out. Name and phone are pushed only after the login succeeds.
     */
    private void loadIntercom(String strDriverId, String strDriverName, String strDriverPhoneNo) {

        Intercom.client().logout();
        if (!strDriverId.isEmpty()) {
            Registration registration = Registration.create().withUserId(strDriverId);
            Intercom.client().loginIdentifiedUser(registration, new IntercomStatusCallback() {
                @Override
                public void onSuccess() {
                    updateChatViews(strDriverName, strDriverPhoneNo);
                }

                @Override
                public void onFailure(IntercomError intercomError) {
                }
            });
        }
    }

    private void updateChatViews(String strDriverName, String strDriverPhoneNo) {

        // Any stored language other than the English resource string maps to "ar". The preference
        // must be non-null here, since equalsIgnoreCase is called on it.
        String strL = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE);
        String strLanguage = "ar";
        if (strL.equalsIgnoreCase(getResources().getString(R.string.language_english))) {
            strLanguage = "en";
        }
        UserAttributes userAttributes = new UserAttributes.Builder()
                .withName(strDriverName)
                .withLanguageOverride(strLanguage)
                .withPhone(strDriverPhoneNo)
                .withCustomAttribute("ClientType", "Driver")
                .build();

        Common.logData("userAttributes", userAttributes.toString());

        Intercom.client().updateUser(userAttributes, new IntercomStatusCallback() {
            @Override
            public void onSuccess() {
                // The messenger opens only when the activity was launched from an Intercom
                // notification, and only after the attribute update succeeds.
                if (getIntent().getBooleanExtra("isFromIntercomNotification", false))
                    Intercom.client().displayMessenger();
            }

            @Override
            public void onFailure(IntercomError intercomError) {
            }
        });
    }


    /**
     * Tapping the tab that is already selected does nothing, so its fragment is not recreated.
     */
    @OnClick({R.id.ll_btn_tab_current_order, R.id.ll_btn_tab_account, R.id.ll_btn_tab_done_order, R.id.ll_btn_tab_home, R.id.ll_btn_tab_profile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_tab_home:
                if (posPage != 0) {
                    posPage = 0;
                    tabImageTextColor(posPage);
                }
                break;
            case R.id.ll_btn_tab_current_order:
                if (posPage != 1) {
                    posPage = 1;
                    tabImageTextColor(posPage);
                }
                break;
            case R.id.ll_btn_tab_done_order:
                if (posPage != 2) {
                    posPage = 2;
                    tabImageTextColor(posPage);
                }
                break;
            case R.id.ll_btn_tab_account:
                if (posPage != 3) {
                    posPage = 3;
                    tabImageTextColor(posPage);
                }
                break;
            case R.id.ll_btn_tab_profile:
                if (posPage != 4) {
                    posPage = 4;
                    tabImageTextColor(posPage);
                }
                break;
        }
    }

    /**
     * Resets all five tabs to their inactive icon and hidden indicator, activates the one matching
     * tabPos, then swaps the fragment.
     */
    public void tabImageTextColor(int tabPos) {
        posPage = tabPos;
        // With the current-order tab hidden, the stored position for tab 1 becomes 0, while the
        // icon and fragment below are still chosen from tabPos.
        if(isNotShowCurrentOrderTab && tabPos == 1){
            posPage = 0;
        }

        Common.logData(TAG, "--------tabPos-----------" + tabPos);
        imgBtnTabHome.setImageResource(R.drawable.icon_home);
        viewBtnTabHome.setVisibility(View.INVISIBLE);

        imgBtnTabCurrentOrder.setImageResource(R.drawable.icon_current_order);
        viewBtnTabCurrentOrder.setVisibility(View.INVISIBLE);

        imgBtnTabDoneOrder.setImageResource(R.drawable.icon_done_order);
        viewBtnTabDoneOrder.setVisibility(View.INVISIBLE);

        imgBtnTabAccount.setImageResource(R.drawable.icon_account);
        viewBtnTabAccount.setVisibility(View.INVISIBLE);

        imgBtnTabProfile.setImageResource(R.drawable.icon_profile);
        viewBtnTabProfile.setVisibility(View.INVISIBLE);

        // A tabPos outside 0 to 4 leaves every tab inactive, and displaySelectedScreen then adds
        // no fragment.
        if (tabPos == 0) {
            imgBtnTabHome.setImageResource(R.drawable.icon_home_active);
            viewBtnTabHome.setVisibility(View.VISIBLE);

        } else if (tabPos == 1) {
            imgBtnTabCurrentOrder.setImageResource(R.drawable.icon_current_order_active);
            viewBtnTabCurrentOrder.setVisibility(View.VISIBLE);

        } else if (tabPos == 2) {
            imgBtnTabDoneOrder.setImageResource(R.drawable.icon_done_order_active);
            viewBtnTabDoneOrder.setVisibility(View.VISIBLE);

        } else if (tabPos == 3) {
            imgBtnTabAccount.setImageResource(R.drawable.icon_account_active);
            viewBtnTabAccount.setVisibility(View.VISIBLE);

        } else if (tabPos == 4) {
            imgBtnTabProfile.setImageResource(R.drawable.icon_profile_active);
            viewBtnTabProfile.setVisibility(View.VISIBLE);
        }
        displaySelectedScreen(tabPos);
    }

    /**
     * Dismisses the progress dialog left by the version call, creates a new fragment instance for
     * the tab and replaces the container content, so only one tab fragment is attached at a time.
     */
    private void displaySelectedScreen(int tabPos) {
        Common.dialogDismiss();
        BaseFragment fragment = null;

        switch (tabPos) {
            case 0:
                if(isNotShowCurrentOrderTab) {
                    fragment = new HomeCurrentOrderTaskFragment();
                }else{
                    fragment = new HomeFragment();
                }
                break;
            case 1:
                fragment = new CurrentOrderFragment();
                break;
            case 2:
                if(isNotShowCurrentOrderTab) {
                    fragment = new DoneOrderTaskFragment();
                }else{
                    fragment = new DoneOrderFragment();
                }
                break;
            case 3:
                if(isNotShowCurrentOrderTab) {
                    fragment = new AccountTaskFragment();
                }else{
                    fragment = new AccountFragment();
                }

                break;
            case 4:
                if(isNotShowCurrentOrderTab) {
                    fragment = new ProfileTaskFragment();
                }else{
                    fragment = new ProfileFragment();
                }
                break;
        }

        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            // commitAllowingStateLoss does not throw if state was already saved, which matters
            // because this runs from network callbacks and broadcast receivers that can fire after
            // onSaveInstanceState.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The result is forwarded to every attached fragment. An exception in one stops
            // delivery to the remaining fragments but is caught here.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Unbinds only when the connection callback marked the service bound.
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
        // These shared flags tell other code that the dashboard and deliveries page are no longer
        // visible.
        Common.isOpenDashboardScreen = false;
        Common.isOpenDeliveriesPage = false;
        Common.logData(TAG, "------isOpenDeliveriesPage-----" + Common.isOpenDeliveriesPage);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The staging-restart instance skips all resume work because it is about to be replaced.
        if (getIntent().getBooleanExtra("isFromLoginStaging", false)) {
            return;
        }
        // A language change from settings restarts the activity once; the flag is cleared first so
        // the restarted instance resumes normally.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        } else {
            Common.isOpenDashboardScreen = true;
            Common.isShowNotification = false;
            if (isPause) {
                isPause = false;
                Common.dialogDismiss();
            }

            if (b != null) {
                onSaveInstanceState(b);
            }

            Common.isOpenDeliveriesPage = true;
            Common.logData(TAG, "------isOpenDeliveriesPage-----" + Common.isOpenDeliveriesPage);
            try {
                // New receivers are created and registered on each resume, and onPause unregisters
                // them, so at most one pair is registered at a time.
                IntentFilter filterRefreshPage = new IntentFilter("android.intent.action.DashboardActivityRefresh");
                mReceiverRefreshPage = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Common.logData(TAG, "------isNetworkConnected-----" + Common.isNetworkConnected(DashBoardActivity.this));
                        // Refresh broadcasts are ignored while there is no network connection.
                        if (Common.isNetworkConnected(DashBoardActivity.this)) {
                            // For type isRestaurantDonePrepare, true moves to tab 1 if the
                            // current-order screen is open, and false moves to tab 0 if the
                            // wait-order screen is open. The reload uses isFirst false, so the
                            // posPage set here survives. Example: true while on current order
                            // gives posPage 1, then a fresh version check and
                            // CurrentOrderFragment.
                            if (intent.hasExtra("type") && intent.getStringExtra("type").equalsIgnoreCase("isRestaurantDonePrepare")) {
                                if (intent.getBooleanExtra("isRestaurantDonePrepare", false)) {
                                    if (Common.isOpenCurrentOrderScreen) {
                                        posPage = 1;
                                        apiCallCheckAppVersionCode(false);
                                    }
                                } else {
                                    if (Common.isOpenWaitOrderScreen) {
                                        posPage = 0;
                                        apiCallCheckAppVersionCode(false);
                                    }
                                }
                            }else if (intent.hasExtra("type") && intent.getStringExtra("type").equalsIgnoreCase("ChangeTaskMethodChanged")) {
                                finish();
                                startActivity(getIntent());
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }else if (intent.getBooleanExtra("IsGetAssignedOrderFromAnother", false)) {
                                if (Common.isOpenCurrentOrderScreen) {
                                    posPage = 1;
                                    apiCallCheckAppVersionCode(false);
                                }
                            }
                        }
                    }
                };
                LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiverRefreshPage, filterRefreshPage);

                // Lets code elsewhere show the same image popup used for full-image notifications
                // while the dashboard is in front.
                IntentFilter filterShowImage = new IntentFilter("android.intent.action.DashboardActivityShowImage");
                mReceiverShowImage = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String strServerImageUrl = intent.getStringExtra("strServerImageUrl");
                        String strSmallImageUrl = intent.getStringExtra("strSmallImageUrl");
                        String strTitle = intent.getStringExtra("strTitle");
                        String strBody = intent.getStringExtra("strBody");

                        showShowImgPopupWhichGetsFromNotification(strServerImageUrl, strSmallImageUrl, strTitle, strBody);
                    }
                };
                LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiverShowImage, filterShowImage);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver mReceiverRefreshPage;
    private BroadcastReceiver mReceiverShowImage;

    /**
     * Holds the visible image popup so that opening a new one first dismisses the previous one.
     */
    private Dialog dialogImfNotification = null;

    /**
     * Builds a non-cancelable, transparent-background dialog with a title, a body and an image;
     * only its close icon dismisses it. Any exception while building or showing it is caught and
     * logged.
     */
    private void showShowImgPopupWhichGetsFromNotification(String strServerImageUrl, String strSmallImageUrl, String strTitle, String strBody) {
        try {
            if (dialogImfNotification != null && dialogImfNotification.isShowing()) {
                dialogImfNotification.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dialogImfNotification = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialogImfNotification.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogImfNotification.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogImfNotification.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(activity);
            @SuppressLint("InflateParams")
            View dialogView = inflater.inflate(R.layout.dialog_alert_show_image, null);

            ImageView imgBtnCancel = dialogView.findViewById(R.id.img_btn_cancel);

            ((TextView) dialogView.findViewById(R.id.txtTitle)).setText(strTitle);
            ((TextView) dialogView.findViewById(R.id.tvBody)).setText(strBody);

            ImageView ivImg = dialogView.findViewById(R.id.ivImg);

            // Glide loads the full image with the small image as a thumbnail and a placeholder
            // until ready; when the context is invalid the image is skipped but the dialog still
            // opens.
            if (Common.isValidContextForGlide(activity)) {
                Glide.with(activity).load(strServerImageUrl)
                        .centerCrop()
                        .thumbnail(Glide.with(activity).load(strSmallImageUrl).centerCrop())
                        .placeholder(R.drawable.place_holder_horizontal)
                        .centerCrop()
                        .into(ivImg);
            }

            imgBtnCancel.setOnClickListener(v -> dialogImfNotification.dismiss());

            dialogImfNotification.setContentView(dialogView);
            // Showing a dialog on a finishing activity would fail to attach a window, so it is
            // skipped then.
            if(!activity.isFinishing()) {
                dialogImfNotification.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the activity paused and not visible, then unregisters both receivers. The fields are
     * not cleared, so onDestroy runs the same unregister calls again inside its own try.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        Common.isOpenDashboardScreen = false;
        Common.isOpenDeliveriesPage = false;
        Common.logData(TAG, "------isOpenDeliveriesPage-----" + Common.isOpenDeliveriesPage);
        try {
            if (mReceiverRefreshPage != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverRefreshPage);
            }
            if (mReceiverShowImage != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverShowImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Uses the last connected service; onServiceDisconnected is the only place the reference
        // is cleared.
        if (mService != null) {
            mService.removeLocationUpdates();
        }
        Common.isOpenDashboardScreen = false;
        Common.isOpenDeliveriesPage = false;
        Common.logData(TAG, "------isOpenDeliveriesPage-----" + Common.isOpenDeliveriesPage);
        try {
            if (mReceiverRefreshPage != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverRefreshPage);
            }
            if (mReceiverShowImage != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverShowImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Callback type stored by setActionListener.
     */
    public interface ProductItemActionListener {
        void onItemTap();
    }

    /**
     * On connect the binder is cast to LocationUpdatesService.LocalBinder, which only works for an
     * in-process binding, then updates are requested and mBound is set.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mService.requestLocationUpdates();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mBound = false;
        }
    };

    /**
     * A user id that is missing, empty or the literal "null" becomes "-1" and MQTT is not started.
     * An existing helper with a connected client is kept; otherwise a new MqttHelper replaces the
     * shared Common.mqttHelper.
     */
    private void startMqtt() {
        String strQueue = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_ID) != null &&
                !SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_ID).equalsIgnoreCase("") &&
                !SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_ID).equalsIgnoreCase("null") ? SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_ID) : "-1";
        if (strQueue.equalsIgnoreCase("-1")) { //which means no user id..!!
            return;
        }

        try {
            if (Common.mqttHelper != null
                    && Common.mqttHelper.mqttAndroidClient != null
                    && Common.mqttHelper.mqttAndroidClient.isConnected()) {
                return;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Start Mqtt
        Common.mqttHelper = new MqttHelper(activity);
    }
}
