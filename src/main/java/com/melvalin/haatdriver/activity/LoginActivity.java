/*
 * Signs a driver in with phone number and password, then runs a chain of asynchronous calls: the
 * login request yields a bearer token, driver id and status; the Firebase messaging token is
 * registered; the session is saved to SharedPreference; and an app-version call sets the image
 * server path and may require accepting platform terms before DashBoardActivity opens. Every
 * request URL is prefixed with the shared Common.strImgMainUrlPath. A hidden tap counter on
 * imgBtnChangeEnv switches that base URL between production and staging, and going to staging
 * needs a confirmation and a password dialog. A progress dialog opened by Common.dialogView stays
 * up across the chained calls and is dismissed on each path that stops or leaves the chain.
 */
package com.melvalin.haatdriver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.edNumber)
    EditText edNumber;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.tvIfYouNewDriver)
    TextView tvIfYouNewDriver;
    @BindView(R.id.tvCallNumber)
    TextView tvCallNumber;
    @BindView(R.id.txtLabelStagingEnv)
    TextView txtLabelStagingEnv;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.imgSwitchLanguage)
    ImageView imgSwitchLanguage;
    /**
     * Kept as a field so a repeated popupSecurityPwdAlert call can dismiss a still-showing earlier
     * instance before building a new one.
     */
    private Dialog dialogSecurityPwdAlert;
    /**
     * Same reuse rule as dialogSecurityPwdAlert, for the password dialog.
     */
    private Dialog dialogSecurityPwd;
    /**
     * Set in onCreate and used as the Context inside the listeners and network callbacks below.
     */
    LoginActivity activity;
    /**
     * Compared with the request code in onRequestPermissionsResult; on a match the support call is
     * started again.
     */
    private int REQUEST_PHONE_CALL = 102;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else in this class reads it.
        activity = LoginActivity.this;
        // The status bar colour is changed only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            Common.changeStatusBarColor(activity, true);
        }
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        // Firebase is initialised here so that the later FirebaseMessaging.getInstance calls have
        // a default app.
        FirebaseApp.initializeApp(activity);
        SpannableString ss = new SpannableString(getString(R.string.if_you_are_new_driver));
        // The span covers the whole sentence (0 to its length), so a tap anywhere on it dials the
        // support number.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Common.askPerAndCallCommon(activity, getString(R.string.haat_care_phone_no));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline so the sentence keeps its plain text look.
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shows the staging label straight away if the app already starts on a non-production base
        // URL.
        showStagingEnvLabel();
        tvIfYouNewDriver.setText(ss);
        // A ClickableSpan gets no taps unless the TextView has LinkMovementMethod set.
        tvIfYouNewDriver.setMovementMethod(LinkMovementMethod.getInstance());
        // Colour drawn behind the span while it is pressed.
        tvIfYouNewDriver.setHighlightColor(getResources().getColor(R.color.switch_off));
        tvCallNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.askPerAndCallCommon(activity, getString(R.string.haat_care_phone_no));
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RegisterActivity.class);
            }
        });

        imgSwitchLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored language other than English, in any letter case, switches to English,
                // and English switches to language_isreal, so each tap toggles between the two.
                if (!SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                    SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LANGUAGE, getResources().getString(R.string.language_english));
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LANGUAGE, getResources().getString(R.string.language_isreal));
                }
                // Applies the newly stored language through Common.setLanguage.
                Common.setLanguage(activity, false,true);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read here; the same helper that began the call is invoked
        // again for the support number.
        if (requestCode == REQUEST_PHONE_CALL) {
            Common.askPerAndCallCommon(activity, getString(R.string.haat_care_phone_no));
        }
    }

    /**
     * One handler serves the login button and the hidden environment switch button.
     */
    @OnClick({R.id.tvLogin, R.id.imgBtnChangeEnv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:

                // Both inputs are trimmed, so a field holding only spaces counts as empty and gets
                // the matching toast.
                String strNumber = edNumber.getText().toString().trim();
                String strPassword = edPassword.getText().toString().trim();

                if (strNumber.isEmpty()) {
                    Common.toastMsg(activity, getString(R.string.fill_mobile_number));
                } else if (strPassword.isEmpty()) {
                    Common.toastMsg(activity, getString(R.string.fill_pwd));
                } else {
                    // No request is sent without a connection; the user sees the no-internet alert
                    // instead.
                    if (Common.isNetworkConnected(activity)) {
                        checkReqIgnoreBatteryOpp(strNumber, strPassword);
                    } else {
                        Common.AlertNoInternetConnection(activity);
                    }
                }
                break;

            case R.id.imgBtnChangeEnv:
                // Enough quick taps within the interval switch between production and staging
                long clickTime = System.currentTimeMillis();
                // From production the switch needs 7 taps within 4000 ms; when the base URL is
                // staging it needs only 3 taps within 2000 ms.
                int requiredClicks = 7;
                int interval = 4 * 1000;
                if (Common.strImgMainUrlPath.equalsIgnoreCase(Appurl.URL_BASE_TESTER1)) {
                    requiredClicks = 3;
                    interval = 2 * 1000;
                }

                // startMillis marks the first tap of the current run, not the latest, so the
                // interval is measured from that first tap. Example on staging: taps at 0, 900 and
                // 1800 ms give counts 1, 2 and 3 and trigger; a tap at 2100 ms after a start at 0
                // exceeds 2000 and restarts the count at 1.
                if (startMillis == 0 || (clickTime - startMillis) > interval) {
                    count = 1;
                    startMillis = clickTime;
                } else {
                    count++;
                }
                // The test is for equality, so taps past the required count within the same window
                // do not trigger again until a new run begins.
                if (count == requiredClicks) {
                    // Going from production needs the confirmation and password dialogs. From any
                    // other base URL the app returns to production at once, writing both
                    // preference keys and the in-memory path before refreshing the label.
                    if (Common.strImgMainUrlPath.equalsIgnoreCase(Appurl.URL_BASE1)) {
                        popupSecurityPwdAlert();
                    } else {
                        SharedPreference.setBooleanPref(activity, SharedPreference.MAIN_URL_IS_STAGING, false);
                        SharedPreference.setStringPref(activity, SharedPreference.MAIN_URL, Appurl.URL_BASE1);
                        Common.strImgMainUrlPath = Appurl.URL_BASE1;
                        showStagingEnvLabel();
                    }
                }
                break;
        }
    }

    /**
     * Tap-run state for the environment switch; a startMillis of 0 means no run has begun.
     */
    private int count = 0;
    private long startMillis = 0;

    @Override
    public void onBackPressed() {
        // Back is handled by finishPage instead of the default behaviour.
        finishPage();
    }

    // Asks for confirmation before switching to the staging environment
    private void popupSecurityPwdAlert() {
        // Dismisses any earlier confirmation dialog so that only one is on screen.
        if (dialogSecurityPwdAlert != null && dialogSecurityPwdAlert.isShowing()) {
            dialogSecurityPwdAlert.dismiss();
        }
        try {
            dialogSecurityPwdAlert = null;
            dialogSecurityPwdAlert = new Dialog(activity, R.style.AppCompatAlertDialogStyle);
            dialogSecurityPwdAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the inflated layout's own background be the
            // only one visible.
            dialogSecurityPwdAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so only Yes or No closes it.
            dialogSecurityPwdAlert.setCancelable(false);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View dialogView = layoutInflater.inflate(R.layout.dlg_go_staging_env_alert, null);
            TextView txtBtnYes = dialogView.findViewById(R.id.txtBtnYes);
            // Yes opens the password dialog, then closes this one.
            txtBtnYes.setOnClickListener(v -> {
                popupSecurityPwd();
                dialogSecurityPwdAlert.dismiss();
            });
            TextView txtBtnNo = dialogView.findViewById(R.id.txtBtnNo);
            txtBtnNo.setOnClickListener(v -> {
                dialogSecurityPwdAlert.dismiss();
            });
            dialogSecurityPwdAlert.setContentView(dialogView);

            // Showing a dialog for a finishing activity can fail with a window token error, so it
            // is skipped then.
            if (!isFinishing())
                dialogSecurityPwdAlert.show();
        } catch (Exception e) {
            // Any failure while building the dialog is printed, and the dialog is simply not
            // shown.
            e.printStackTrace();
        }
    }

    //        Password enter kro
    private void popupSecurityPwd() {
        // Dismisses an earlier password dialog before a new one is built.
        if (dialogSecurityPwd != null && dialogSecurityPwd.isShowing()) {
            dialogSecurityPwd.dismiss();
        }
        try {
            dialogSecurityPwd = null;
            dialogSecurityPwd = new Dialog(activity, R.style.AppCompatAlertDialogStyle);
            dialogSecurityPwd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSecurityPwd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable; only the submit button with the right password or the cancel icon
            // closes it.
            dialogSecurityPwd.setCancelable(false);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View dialogView = layoutInflater.inflate(R.layout.dlg_go_staging_env, null);
            EditText edPwd = dialogView.findViewById(R.id.edPwd);
            ImageView imgBtnCancel = dialogView.findViewById(R.id.img_btn_cancel);
            TextView txtBtnLogin = dialogView.findViewById(R.id.txtBtnSubmit);
            txtBtnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strPwd = edPwd.getText().toString().trim();
                    // An empty entry gets a fill-password error; an entry that differs from the
                    // fixed code (compared ignoring case) gets an invalid-password error; only a
                    // match switches the environment.
                    if (strPwd.isEmpty()) {
                        edPwd.setError(getString(R.string.fill_pwd));
                    } else if (!strPwd.equalsIgnoreCase("1357")) {
                        edPwd.setError(getString(R.string.Invalid_password));
                    } else {
                        // The keyboard is hidden before the dialog goes away.
                        Common.hideSoftKeyboard(activity);
                        // Stores the staging flag and URL for later launches and updates
                        // Common.strImgMainUrlPath, which every request built in this class uses
                        // as its prefix.
                        SharedPreference.setBooleanPref(activity, SharedPreference.MAIN_URL_IS_STAGING, true);
                        SharedPreference.setStringPref(activity, SharedPreference.MAIN_URL, Appurl.URL_BASE_TESTER1);
                        Common.strImgMainUrlPath = Appurl.URL_BASE_TESTER1;
                        showStagingEnvLabel();
                        dialogSecurityPwd.dismiss();
                    }
                }
            });
            // Cancel hides the keyboard and leaves the environment unchanged.
            imgBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.hideSoftKeyboard(activity);
                    dialogSecurityPwd.dismiss();
                }
            });
            dialogSecurityPwd.setContentView(dialogView);
            if (!isFinishing())
                dialogSecurityPwd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStagingEnvLabel() {
        // The label is hidden only when the path equals URL_BASE1, ignoring case; any other value,
        // staging included, shows it.
        if (Common.strImgMainUrlPath.equalsIgnoreCase(Appurl.URL_BASE1)) {
            txtLabelStagingEnv.setVisibility(View.GONE);
        } else {
            txtLabelStagingEnv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Passes the credentials straight to LoginApi; nothing else happens here.
     */
    private void checkReqIgnoreBatteryOpp(String strNumber, String strPassword) {
        LoginApi(strNumber, strPassword);
    }


    private void LoginApi(String strNumber, String strPassword) {
        // The progress dialog opened here stays up through addDeviceTokenApi and is dismissed
        // either on an error path or when the app-version call returns.
        Common.dialogView(activity, false, false);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        // The number and password go through Uri.encode, so characters such as & or + cannot break
        // the query; for example "a&b" is sent as "a%26b".
        String param = Common.strImgMainUrlPath + "api/driver/login?Phonenumber=" + Uri.encode(strNumber) + "&password=" + Uri.encode(strPassword);

        Call<JsonObject> call = apiInterface.callApiLogin(param);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // An HTTP 2xx reply still carries its own statusCode in the body, and only the
                // value 200 counts as a successful login.
                if (response.isSuccessful()) {
                    try {
                        String strRes = response.body().toString();
                        JSONObject jsonObj = new JSONObject(strRes);
                        int statusCode = jsonObj.getInt("statusCode");
                        boolean strStatus = false;
                        if (statusCode == 200) {
                            String strToken = "";
                            String strDrivaerId = "";
                            // headers is an array of objects, each with a key and a value array,
                            // and only the first element of value is read. Order does not matter,
                            // and if a key repeats, the later entry wins. A missing key leaves the
                            // token or id as an empty string and the status false.
                            JSONArray jsonArrayHeaders = jsonObj.getJSONArray("headers");
                            for (int i = 0; i < jsonArrayHeaders.length(); i++) {
                                JSONObject jsonObjData = jsonArrayHeaders.getJSONObject(i);
                                String key = jsonObjData.getString("key");
                                if (key.equalsIgnoreCase("value")) {
                                    JSONArray JsonArray = jsonObjData.getJSONArray("value");
                                    String strValue = JsonArray.get(0).toString();
                                    // The stored token already carries the "bearer " prefix that
                                    // later authenticated calls send.
                                    strToken = "bearer " + strValue;
                                } else if (key.equalsIgnoreCase("DriverId")) {
                                    JSONArray JsonArray = jsonObjData.getJSONArray("value");
                                    strDrivaerId = JsonArray.get(0).toString();
                                } else if (key.equalsIgnoreCase("status")) {
                                    JSONArray JsonArray = jsonObjData.getJSONArray("value");
                                    String strVal = JsonArray.get(0).toString();
                                    // Any status text other than "False" in any case, such as
                                    // "True" or "1", counts as active.
                                    if (!strVal.equalsIgnoreCase("False")) {
                                        strStatus = true;
                                    }
                                }
                            }
                            // The progress dialog is left open across the device token call.
                            addDeviceTokenApi(strToken, strStatus, strDrivaerId);
                        } else {
                            Common.dialogDismiss();
                            // On a non-200 body status, the message shown is the first value of
                            // the first header entry.
                            JSONArray jsonArrayHeaders = jsonObj.getJSONArray("headers");
                            JSONObject jsonObjHeaders = jsonArrayHeaders.getJSONObject(0);
                            JSONArray jsonArrayValue = jsonObjHeaders.getJSONArray("value");
                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jsonArrayValue.getString(0));
                        }

                    } catch (JSONException e) {
                        // A body that cannot be parsed as expected gets the same wrong-number
                        // message as an HTTP failure.
                        e.printStackTrace();
                        Common.dialogDismiss();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.wrong_mobile_no));

                    }
                } else {

                    Common.dialogDismiss();
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.wrong_mobile_no));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures also show the wrong-number message after the progress dialog is
                // dismissed.
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.wrong_mobile_no));
            }
        });

    }


    private void addDeviceTokenApi(String strToken, boolean isStatus, String strDriverId) {
        // Fetches the Firebase messaging token asynchronously; the server call runs only once that
        // task completes.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // If no token can be obtained, the chain stops here with a generic error
                        // and the progress dialog closed.
                        if (!task.isSuccessful()) {
                            Common.dialogDismiss();
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                            return;
                        }
                        String token = task.getResult();
                        Common.logData("LoginToken>>>", "" + token);
                        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
                        String param = Common.strImgMainUrlPath + "api/driver/AddDeviceToken?DeviceToken=" + token;
                        // The bearer token from the login reply is passed along with the URL that
                        // carries the device token.
                        Call<JsonObject> call = apiInterface.callApiAddDeviceToken(strToken, param);
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.isSuccessful()) {
                                    try {
                                        String strRes = response.body().toString();
                                        JSONObject jsonObj = new JSONObject(strRes);
                                        int statusCode = jsonObj.getInt("statusCode");
                                        if (statusCode == 200) {
                                            // The session is saved only after both the login and
                                            // the device token calls succeed. IS_LOGIN and
                                            // LOGIN_USER_TOKEN must be written before
                                            // apiCallCheckAppVersionCode, which reads both.
                                            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LOGIN, true);
                                            SharedPreference.setStringPref(activity, SharedPreference.LOGIN_USER_ID, strDriverId);
                                            SharedPreference.setStringPref(activity, SharedPreference.LOGIN_USER_TOKEN, strToken);
                                            SharedPreference.setBooleanPref(activity, SharedPreference.LOGIN_DRIVER_STATUS, isStatus);
                                            SharedPreference.setStringPref(activity, SharedPreference.LOGIN_FIREBASE_TOKEN, token);
                                            apiCallCheckAppVersionCode();
                                        } else {
                                            Common.dialogDismiss();
                                            // As in LoginApi, the error text is the first value of
                                            // the first header entry.
                                            JSONArray jsonArrayHeaders = jsonObj.getJSONArray("headers");
                                            JSONObject jsonObjHeaders = jsonArrayHeaders.getJSONObject(0);
                                            JSONArray jsonArrayValue = jsonObjHeaders.getJSONArray("value");
                                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jsonArrayValue.getString(0));
                                        }

                                    } catch (JSONException e) {
                                        // Parse errors, non-2xx replies and network failures all
                                        // end the chain with the generic something-wrong message.
                                        e.printStackTrace();
                                        Common.dialogDismiss();
                                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));

                                    }
                                } else {

                                    Common.dialogDismiss();
                                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                Common.dialogDismiss();
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                            }
                        });
                    }
                });
    }


    final void apiCallCheckAppVersionCode() {
        // Picks the default image server path for the current environment; the reply may replace
        // it below.
        if (Common.strImgMainUrlPath.equalsIgnoreCase(Appurl.URL_BASE_TESTER1)) {
            Common.strImgServerPathGlide = Common.strImgServerPathGlideStagingFCM;
        } else {
            Common.strImgServerPathGlide = Common.strImgServerPathGlideProdFCM;
        }
        Common.logData("production_staging_imgPath", Common.strImgServerPathGlide);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        String strGetAppVersionCode = Common.strImgMainUrlPath + Appurl.GetAppVersionCode;

        Call<JsonObject> call = null;
        // When reached from addDeviceTokenApi, IS_LOGIN has just been set, so the token-carrying
        // overload is used.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LOGIN)) {
            String strUserToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
            call = apiInterface.callApiGetAppVersionCode(strUserToken, strGetAppVersionCode);
        } else {
            call = apiInterface.callApiGetAppVersionCode(strGetAppVersionCode);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed for any reply, before deciding between the
                // terms dialog and the dashboard.
                Common.dialogDismiss();
                if (response.isSuccessful() && response.code() == 200) {
                    String strRes = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(strRes);

                        // A server-supplied image path replaces the default, with "/" appended.
                        // Both spellings are checked and the lowercase one is read second, so it
                        // wins when both are present.
                        if (jsonObject.has("ImageServer") && !jsonObject.isNull("ImageServer")) {
                            Common.strImgServerPathGlide = jsonObject.getString("ImageServer") + "/";
                        }

                        if (jsonObject.has("imageServer") && !jsonObject.isNull("imageServer")) {
                            Common.strImgServerPathGlide = jsonObject.getString("imageServer") + "/";
                        }

                        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LOGIN)) {

                            if (jsonObject.has("platformConditions") && !jsonObject.isNull("platformConditions")) {
                                JSONObject jsonObjectPlatformConditions = jsonObject.getJSONObject("platformConditions");
                                // The terms dialog appears only when acceptedPlatformConditions is
                                // present and false; a missing key proceeds to the dashboard. The
                                // return skips nextScreen, so the dashboard then opens only
                                // through the dialog's accept path.
                                if (jsonObjectPlatformConditions.has("acceptedPlatformConditions") && !jsonObjectPlatformConditions.getBoolean("acceptedPlatformConditions")) {
                                    dialogPrivacyTerms(jsonObjectPlatformConditions);
                                    return;
                                }
                            }
                        }


                    } catch (JSONException e) {
                        // A parse error, including a non-boolean acceptedPlatformConditions, falls
                        // through to nextScreen.
                        e.printStackTrace();
                    }
                }
                // Non-200 replies also continue to the dashboard, so the version check never
                // blocks the login.
                nextScreen();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed version call still opens the dashboard.
                Common.dialogDismiss();
                nextScreen();
            }
        });
    }

    private void nextScreen() {
        Intent intent = new Intent(activity, DashBoardActivity.class);
        // The staging extra is added when either the stored flag or the stored URL marks staging.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.MAIN_URL_IS_STAGING)
                || SharedPreference.getStringPref(LoginActivity.this, SharedPreference.MAIN_URL).equalsIgnoreCase(Appurl.URL_BASE_TESTER1)) {
            intent.putExtra("isFromLoginStaging", true);
        }
        // Clearing the task removes this login screen from the back stack once the dashboard
        // opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    private void dialogPrivacyTerms(JSONObject jsonObject) {
        try {
            // Shows the platform terms taken from the app-version reply, with texts picked by
            // Common.textSetWithCheckLanguage.
            Dialog dialog = new Dialog(LoginActivity.this, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable; the user must accept or press the cancel icon.
            dialog.setCancelable(false);
            LayoutInflater layoutInflater = LayoutInflater.from(LoginActivity.this);
            View dialogView = layoutInflater.inflate(R.layout.dlg_service_terms, null);
            TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
            txtTitle.setText(Common.textSetWithCheckLanguage(LoginActivity.this, jsonObject, "title"));
            TextView txtSubTitle = dialogView.findViewById(R.id.txtSubTitle);
            txtSubTitle.setText(Common.textSetWithCheckLanguage(LoginActivity.this, jsonObject, "text"));

            LinearLayout llBtnReadMore = dialogView.findViewById(R.id.llBtnReadMore);
            llBtnReadMore.setOnClickListener(v -> {
                try {
                    // The link opens only when it is present, non-null and non-empty; any failure
                    // to start the viewer is caught and printed.
                    if (jsonObject.has("link") && !jsonObject.isNull("link") && !jsonObject.getString("link").isEmpty()) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("link"))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            TextView txtBtnReadMore = dialogView.findViewById(R.id.txtBtnReadMore);
            String linkText = Common.textSetWithCheckLanguage(LoginActivity.this, jsonObject, "linkText");
            // The layout's own labels stay unless the reply gives non-empty text for linkText or
            // buttonText.
            if (linkText != null && !linkText.isEmpty()) {
                txtBtnReadMore.setText(linkText);
            }

            TextView txtBtnSubmit = dialogView.findViewById(R.id.txtBtnSubmit);
            String buttonText = Common.textSetWithCheckLanguage(LoginActivity.this, jsonObject, "buttonText");
            if (buttonText != null && !buttonText.isEmpty()) {
                txtBtnSubmit.setText(buttonText);
            }

            txtBtnSubmit.setOnClickListener(v -> {
                // Accepting needs a connection; without one the dialog stays open and the
                // no-internet alert shows.
                if (Common.isNetworkConnected(LoginActivity.this)) {
                    dialog.dismiss();
                    callAPIGetPublicIpAddress();
                } else {
                    Common.AlertNoInternetConnection(LoginActivity.this);
                }
            });

            ImageView img_btn_cancel = dialogView.findViewById(R.id.img_btn_cancel);
            img_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Cancel only closes the dialog. The session was already saved, but the
                    // dashboard is not opened from here.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView);

            // Same finishing check as the other dialogs, so that a closing activity does not show
            // the dialog.
            if (!this.isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callAPIGetPublicIpAddress() {
        // This progress dialog is dismissed in callAPIAcceptPlatformConditions on each of its
        // outcomes.
        Common.dialogView(LoginActivity.this, false, false);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        String apiUrl = Appurl.URL_GET_PUBLIC_IP_ADDRESS;
        // A one-element array lets the anonymous callback write the result; it stays an empty
        // string when the lookup fails or gives no ip.
        final String[] strPublicIpAddress = {""};

        apiInterface.callApiGetPublicIpAddress(apiUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    String strRes = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(strRes);
                        // The ip is taken only when it is present, non-null and non-empty.
                        if (jsonObject.has("ip") && !jsonObject.isNull("ip") && !jsonObject.getString("ip").isEmpty()) {
                            strPublicIpAddress[0] = jsonObject.getString("ip");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Whatever the reply, the accept call still runs, with an empty ip if none was
                // found.
                callAPIAcceptPlatformConditions(strPublicIpAddress[0]);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callAPIAcceptPlatformConditions(strPublicIpAddress[0]);
            }
        });
    }

    private void callAPIAcceptPlatformConditions(String strPublicIpAddress) {
        // Every outcome of this method, including failure to get the Firebase token, ends by
        // opening DashBoardActivity and finishing this activity.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Common.dialogDismiss();
                            openClearTopActivity(DashBoardActivity.class);
                            finish();
                            return;
                        }
                        String strDeviceToken = task.getResult();
                        String strIpAddress = "";
                        String strMacAddress = "";
                        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        // Fall back to the local Wi-Fi address when the public IP is unknown
                        if (strPublicIpAddress != null && !strPublicIpAddress.isEmpty()) {
                            strIpAddress = strPublicIpAddress;
                        } else {
                            strIpAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                        }
                        strMacAddress = wm.getConnectionInfo().getMacAddress();
                        // Null values are replaced with empty strings so that concatenation does
                        // not insert the text "null" into the query.
                        if (strIpAddress == null) {
                            strIpAddress = "";
                        }
                        if (strMacAddress == null) {
                            strMacAddress = "";
                        }
                        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
                        String apiUrl = Common.strImgMainUrlPath + Appurl.URL_POST_ACCEPT_PLATFORM_CONDITIONS +
                                "deviceToken=" + strDeviceToken +
                                "&ipAddress=" + strIpAddress +
                                "&macAddress=" + strMacAddress;

                        // The bearer token saved by addDeviceTokenApi authorises this call.
                        String strToken = SharedPreference.getStringPref(LoginActivity.this, SharedPreference.LOGIN_USER_TOKEN);
                        apiInterface.callApiAcceptPlatformConditions(strToken, apiUrl).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // The reply is not read: success and failure both close the
                                // progress dialog and open the dashboard, without the
                                // isFromLoginStaging extra that nextScreen adds.
                                Common.dialogDismiss();
                                openClearTopActivity(DashBoardActivity.class);
                                finish();
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                Common.dialogDismiss();
                                openClearTopActivity(DashBoardActivity.class);
                                finish();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When launched with the staging extra, nothing happens here.
        if (getIntent().getBooleanExtra("isFromLoginStaging", false)) {
        } else {
            if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
                // The flag is cleared before Common.restart so that the restarted activity does
                // not restart again on its own onResume.
                SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
                Common.restart(activity);
            }
        }
    }
}
