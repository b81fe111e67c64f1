package com.melvalin.haatdriver.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.activity.LoginActivity;
import com.melvalin.haatdriver.retroutils.Appurl;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared state and helpers used across screens.
 */
public class Common {

    public enum MAP_SERVICE {GOOGLE, WAZE}

    /**
     * API host; every request is this plus a relative path.
     */
    public static String strImgMainUrlPath = Appurl.URL_BASE1;
    /**
     * Image host; Glide loads this plus a relative image path. AppSettings' imageServer replaces it.
     */
    public static String strImgServerPathGlide = Appurl.URL_BASE1;
    public static String strImgServerPathGlideStagingFCM = Appurl.URL_BASE_TESTER1;
    public static String strImgServerPathGlideProdFCM = Appurl.URL_BASE1;
    public static String strFireBaseKeyMapPathKeyValue = "";
    /**
     * Server dates are UTC in this pattern.
     */
    public static String strOrdersDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
    public static String orderId = "";
    /**
     * Last location fix; "0.0" means no fix yet.
     */
    public static String latLast = "0.0", lngLast = "0.0";
    public static String strShowBalanceHistoryHighLightMonth = "", strShowBalanceHistoryHighLightYear = "";
    public static boolean isOpenWaitOrderScreen, isOpenCurrentOrderScreen, isOpenDashboardScreen, isOpenDeliveriesPage;
    public static boolean isShowNotification, isFromNotification, isRestaurantDonePrepare;
    public static boolean isFromNotificationChargeOrRefund, isShowRefundApproveDeny;
    public static boolean isShowBalanceHistoryHighLightMonth, isShowBalanceHistoryHighLightYear;
    public static MqttHelper mqttHelper;

    private static final int REQUEST_PHONE_CALL = 102;
    private static boolean isAskCallPermission = false;
    private static Dialog dialog;

    public static void logData(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * White status bar with dark icons when isWhite, else the primary colour with light icons.
     */
    public static void changeStatusBarColor(Activity activity, boolean isWhite) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, isWhite ? R.color.white : R.color.colorPrimary));
        window.getDecorView().setSystemUiVisibility(isWhite ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    /**
     * Progress dialog shown while a request runs; only one is open at a time.
     */
    public static void dialogView(Activity activity, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        dialogDismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
    }

    public static void dialogDismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The dialog's activity is already gone.
            e.printStackTrace();
        }
        dialog = null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    private static void showAlert(Activity activity, String title, String msg, boolean isClosePage) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(!isClosePage)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (isClosePage) {
                        activity.finish();
                    }
                })
                .show();
    }

    public static void AlertNoInternetConnection(Activity activity) {
        showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.no_internet_connection), false);
    }

    /**
     * Same alert; OK closes the current screen.
     */
    public static void AlertNoInternetConnectionCloseCurrentPage(Activity activity) {
        showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.no_internet_connection), true);
    }

    public static void ResponseErrorMessage(Activity activity, String title, String msg) {
        showAlert(activity, title, msg, false);
    }

    /**
     * 401 and 403 mean the session is no longer valid: the driver is logged out instead.
     */
    public static void ResponseErrorMessage(Activity activity, String title, String msg, int code) {
        if (code == 401 || code == 403) {
            logoutMethod(activity);
        } else {
            ResponseErrorMessage(activity, title, msg);
        }
    }

    /**
     * Clears the stored session (language and server choice stay) and opens the login screen as a
     * new task.
     */
    public static void logoutMethod(Activity activity) {
        SharedPreference.setBooleanPref(activity, SharedPreference.IS_LOGIN, false);
        SharedPreference.setBooleanPref(activity, SharedPreference.LOGIN_DRIVER_STATUS, false);
        SharedPreference.setStringPref(activity, SharedPreference.LOGIN_USER_ID, "");
        SharedPreference.setStringPref(activity, SharedPreference.LOGIN_USER_TOKEN, "");
        SharedPreference.setStringPref(activity, SharedPreference.LOGIN_FIREBASE_TOKEN, "");
        SharedPreference.setStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ, "");
        restartForcefully(activity, LoginActivity.class);
    }

    public static void showBackFinishDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, (d, which) -> activity.finish())
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Starts the same screen again with its extras, so it is rebuilt with the current language.
     */
    public static void restart(Activity activity) {
        Intent intent = new Intent(activity.getIntent());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.finish();
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Starts cls without extras as the only screen of a new task.
     */
    public static void restartForcefully(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Applies SELECTED_LANGUAGE. From the settings it also marks the change, so open screens
     * restart when they resume; from the settings or with isRestart the current screen restarts.
     */
    public static void setLanguage(Activity activity, boolean isFromSetting, boolean isRestart) {
        setLanguageFromController(activity);
        if (isFromSetting) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, true);
        }
        if (isFromSetting || isRestart) {
            restart(activity);
        }
    }

    /**
     * Sets the locale of SELECTED_LANGUAGE on the context's and the application's resources. An
     * unset language leaves the locale as it is.
     */
    public static void setLanguageFromController(Context context) {
        String language = SharedPreference.getStringPref(context, SharedPreference.SELECTED_LANGUAGE);
        if (language.isEmpty()) {
            return;
        }
        Locale locale = new Locale(language);
        for (Resources res : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads key + the language code with a capital first letter ("nameAr", "nameEn") when it holds
     * text, else key itself; "" when neither is set.
     */
    public static String textSetWithCheckLanguage(Context context, JSONObject jsonObject, String key) {
        String language = SharedPreference.getStringPref(context, SharedPreference.SELECTED_LANGUAGE);
        String languageKey = language.isEmpty() ? key : key + language.substring(0, 1).toUpperCase(Locale.ENGLISH) + language.substring(1);
        if (!jsonObject.isNull(languageKey) && !jsonObject.optString(languageKey).isEmpty()) {
            return jsonObject.optString(languageKey);
        }
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    /**
     * Where a pizza topping goes: type "full", "right" or "left" gives " (label)"; anything else,
     * and any non-pizza meal, gives "".
     */
    public static String getAddonsTypeText(String type, boolean isPizza, Context context) {
        if (!isPizza || type == null) {
            return "";
        }
        switch (type.toLowerCase(Locale.ENGLISH)) {
            case "full":
                return " (" + context.getString(R.string.addon_full) + ")";
            case "right":
                return " (" + context.getString(R.string.addon_right_half) + ")";
            case "left":
                return " (" + context.getString(R.string.addon_left_half) + ")";
            default:
                return "";
        }
    }

    public static String convertTimeUtcToDeviceDefaultTime(String date, String format) {
        return convertTimeZone(date, format, TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
    }

    public static String convertTimeDeviceDefaultToUtcTime(String date, String format) {
        return convertTimeZone(date, format, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"));
    }

    /**
     * Same pattern in and out; "null" and text that does not parse come back unchanged.
     */
    private static String convertTimeZone(String date, String format, TimeZone from, TimeZone to) {
        if (date == null || date.equals("null")) {
            return date;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(format, Locale.ENGLISH);
            in.setTimeZone(from);
            SimpleDateFormat out = new SimpleDateFormat(format, Locale.ENGLISH);
            out.setTimeZone(to);
            return out.format(in.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Reformats a date with English names and digits; "" when it does not parse.
     */
    public static String dateConvert(String date, String inFormat, String outFormat) {
        try {
            return new SimpleDateFormat(outFormat, Locale.ENGLISH).format(new SimpleDateFormat(inFormat, Locale.ENGLISH).parse(date));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Calls the number when CALL_PHONE is granted. Otherwise asks for it once; when asked already
     * (the answer calls back here), opens the dialer instead.
     */
    public static void askPerAndCallCommon(Activity activity, String phone) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } else if (!isAskCallPermission) {
            isAskCallPermission = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            return;
        } else {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
        isAskCallPermission = false;
    }

    /**
     * Starts turn-by-turn navigation to the destination in Google Maps or Waze. Without the Google
     * Maps app, the Google route opens as a web link.
     */
    public static void onRedirectNavigation(Activity activity, String curLat, String curLng, String destLat, String destLng, String service) {
        String dest = destLat + "," + destLng;
        try {
            if (MAP_SERVICE.GOOGLE.toString().equalsIgnoreCase(service)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + dest)));
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://waze.com/ul?ll=" + dest + "&navigate=yes")));
            }
        } catch (ActivityNotFoundException e) {
            String origin = TextUtils.isEmpty(curLat) ? "" : "&origin=" + curLat + "," + curLng;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + dest + origin)));
        }
    }

    private static String mapLink(String service, String lat, String lng) {
        if (MAP_SERVICE.GOOGLE.toString().equalsIgnoreCase(service)) {
            return "https://www.google.com/maps/search/?api=1&query=" + lat + "," + lng;
        }
        return "https://waze.com/ul?ll=" + lat + "," + lng + "&navigate=yes";
    }

    private static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shares the client's location: the given text, the order, client and payment lines, then a
     * map link for the chosen service. paymentMethod is 0 cash, 1 card, 2 PayPal.
     */
    public static void onShareLocation(Activity activity, String service, String lat, String lng, String text,
                                       String orderId, String clientName, String phone, String paymentMethod) {
        int payment = "1".equals(paymentMethod) ? R.string.payment_credit_card : "2".equals(paymentMethod) ? R.string.payment_paypal : R.string.payment_cash;
        shareText(activity, text + "\n#" + orderId + "\n" + clientName + " " + phone + "\n"
                + activity.getString(payment) + "\n" + mapLink(service, lat, lng));
    }

    public static void onShareLocationRestaurant(Activity activity, String service, String lat, String lng, String text) {
        shareText(activity, text + "\n" + mapLink(service, lat, lng));
    }
}
