package com.melvalin.haatdriver.fcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.activity.DashBoardActivity;
import com.melvalin.haatdriver.activity.SplashActivity;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Firebase messaging service that the system calls on a background thread for each incoming
 * message and each token refresh; it keeps no per-message state between calls.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * One push client instance serves both token registration in onNewToken and recognition of
     * chat pushes in onMessageReceived.
     */
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();

    @Override
    public void onNewToken(String token) {

        // Hands each refreshed registration token to the chat push client, passing the Application
        // as its context.
        intercomPushClient.sendTokenToIntercom(getApplication(), token);

    }

    /**
     * Only the data map is read, so a push that carries only a notification block and no data
     * entries reaches none of the branches below.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // Both start empty but are overwritten by Map.get results below, which are null when the
        // key is absent; showNotificationMessage later screens the order id for null, empty and
        // the literal text "null".
        String strOrderId = "", strNewOrder = "";

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Chat pushes are routed away from the order handling entirely, so none of the order,
            // status or image keys below are read for them.
            if (intercomPushClient.isIntercomPush(remoteMessage.getData())) {
                Common.logData("Data Payload: getData :", "" + remoteMessage.getData());

                String strTitle = "", strMessage = "", strConversationId = "";
                strMessage = remoteMessage.getData().get("message");
                strTitle = remoteMessage.getData().get("app_name");
                strConversationId = remoteMessage.getData().get("conversation_id");
                // The login preference is checked here and again inside handleIntercomDataMessage,
                // so a logged-out driver never sees chat notifications.
                if (SharedPreference.getBooleanPref(getApplicationContext(), SharedPreference.IS_LOGIN)) {
                    handleIntercomDataMessage(strTitle, strMessage, strConversationId);
                }
            } else {
                Common.logData("MyFirebaseMessagingService", "Response: " + remoteMessage.getData());

                // Order id and new-order marker are kept as raw strings; the new-order value is
                // never interpreted here and is only forwarded in intents.
                strOrderId = remoteMessage.getData().get("OrderId");
                strNewOrder = remoteMessage.getData().get("IsNewOrder");

                String strRestaurantDonePrepare = remoteMessage.getData().get("IsRestaurantDonePrepare");
                String strGetAssignedOrderFromAnother;
                // Case-insensitive match, so "True", "true" and "TRUE" all give true, while a
                // missing key, null or any other text gives false.
                boolean isRestaurantDonePrepare = (strRestaurantDonePrepare != null) && (strRestaurantDonePrepare.equalsIgnoreCase("True"));

                boolean isGetAssignedOrderFromAnother = false;
                // Same rule as the restaurant flag: the flag becomes true only for a non-empty
                // value equal to "True" in any case; it only affects the assignment-refresh
                // broadcast.
                if (remoteMessage.getData().containsKey("IsGetAssignedOrderFromAnother")) {
                    strGetAssignedOrderFromAnother = remoteMessage.getData().get("IsGetAssignedOrderFromAnother");
                    if (strGetAssignedOrderFromAnother != null && !strGetAssignedOrderFromAnother.isEmpty()) {
                        if (strGetAssignedOrderFromAnother.equalsIgnoreCase("True")) {
                            isGetAssignedOrderFromAnother = true;
                        }
                    }
                }

                //Driver status update -------------
                String strDriverStatus = "";
                boolean isDriverOnline = false;
                boolean isDriverStatusChange = false;
                // Only "UpdateToOn" or "UpdateToOff" (in any case) count as a status change; for
                // example "updatetooff" sets the change flag true and online false. Any other
                // value leaves both flags false and the stored status untouched.
                if (remoteMessage.getData().containsKey("IsStatusUpdated")) {
                    strDriverStatus = remoteMessage.getData().get("IsStatusUpdated");
                    if (strDriverStatus != null && !strDriverStatus.isEmpty()) {
                        if (strDriverStatus.equalsIgnoreCase("UpdateToOff") || strDriverStatus.equalsIgnoreCase("UpdateToOn")) {
                            isDriverStatusChange = true;
                            isDriverOnline = strDriverStatus.equalsIgnoreCase("UpdateToOn");
                            // The stored driver status is written here, before any login or
                            // foreground check, so it changes even when no notification ends up
                            // being shown.
                            SharedPreference.setBooleanPref(getApplicationContext(),
                                    SharedPreference.LOGIN_DRIVER_STATUS, isDriverOnline);
                        }
                    }
                }

                //Show image -------------
                String strImageDataServerImageUrl = "", strImageDataSmallImageUrl = "", strImageDataTitle = "", strImageDataBody = "";
                boolean isShowImage = false;
                // The presence of the ServerImageUrl key alone selects the image path, even if its
                // value is null; in that case the URL becomes an empty string and no picture is
                // downloaded later.
                if (remoteMessage.getData().containsKey("ServerImageUrl")) {
                    isShowImage = true;
                    // Each image field falls back to an empty string when its key is missing or
                    // maps to null, so the notification builder never receives null text from this
                    // branch.
                    strImageDataServerImageUrl = remoteMessage.getData().containsKey("ServerImageUrl")
                            && remoteMessage.getData().get("ServerImageUrl") != null
                            ? remoteMessage.getData().get("ServerImageUrl") : "";
                    strImageDataSmallImageUrl = remoteMessage.getData().containsKey("SmallImageUrl")
                            && remoteMessage.getData().get("SmallImageUrl") != null
                            ? remoteMessage.getData().get("SmallImageUrl") : "";
                    strImageDataTitle = remoteMessage.getData().containsKey("Title")
                            && remoteMessage.getData().get("Title") != null
                            ? remoteMessage.getData().get("Title") : "";
                    strImageDataBody = remoteMessage.getData().containsKey("Body")
                            && remoteMessage.getData().get("Body") != null
                            ? remoteMessage.getData().get("Body") : "";
                }

                //Refund approve/deny -------------
                boolean isRefundApprove = false;
                boolean isRefundDeny = false;
                boolean isNewChargeRequest = false;
                // Exact, case-sensitive match: only "Approved" or "Denied" set a flag, and
                // "approved" sets neither.
                if (remoteMessage.getData().containsKey("ApproveDeny")) {
                    String strChargeRefundStatus = remoteMessage.getData().get("ApproveDeny");
                    if (strChargeRefundStatus != null && strChargeRefundStatus.equals("Approved")) {
                        isRefundApprove = true;
                    } else if (strChargeRefundStatus != null && strChargeRefundStatus.equals("Denied")) {
                        isRefundDeny = true;
                    }
                }
                // Checked independently of ApproveDeny, so one push can carry both a charge flag
                // and an approve or deny flag. Broadcasts then prefer charge over approve over
                // deny, while sounds and titles prefer approve over deny over charge.
                if (remoteMessage.getData().containsKey("RefundChargeStatus")) {
                    String strChargeRefundStatus = remoteMessage.getData().get("RefundChargeStatus");
                    if (strChargeRefundStatus != null && strChargeRefundStatus.equals("Charge")) {
                        isNewChargeRequest = true;
                    }
                }

                boolean isEjectDriver = false;
                // Default title used when the eject push has no Title key; if the key is present
                // with a null value, the title becomes null.
                String strEjectTitle = "You have been ejected from shift";
                if (remoteMessage.getData().containsKey("Progress")) {
                    String strEject = remoteMessage.getData().get("Progress");
                    // Ejection is only recognised for the exact Progress value "EjectDriver";
                    // other Progress values are ignored.
                    if (strEject != null && strEject.equals("EjectDriver")) {
                        isEjectDriver = true;
                        if (remoteMessage.getData().containsKey("Title")) {
                            strEjectTitle = remoteMessage.getData().get("Title");
                        }
                    }
                }
                // All parsed values are passed positionally; the boolean parameters sit next to
                // each other, so reordering them here or in the signature silently swaps meanings.
                handleDataMessage(strOrderId, strNewOrder, isRestaurantDonePrepare, isGetAssignedOrderFromAnother,
                        isDriverStatusChange, isDriverOnline, isNewChargeRequest,
                        isRefundApprove, isRefundDeny, isShowImage,
                        strImageDataServerImageUrl, strImageDataSmallImageUrl,
                        strImageDataTitle, strImageDataBody, isEjectDriver, strEjectTitle);
            }
        }
    }

    /**
     * Chooses between notification-only, notification plus broadcast, and image handling, based on
     * login, foreground state and the parsed flags.
     */
    private void handleDataMessage(String strOrderId, String strNewOrder, boolean isRestaurantDonePrepare,
                                   boolean isGetAssignedOrderFromAnother,
                                   boolean isDriverStatusChange, boolean isDriverOnline,
                                   boolean isNewChargeRequest,
                                   boolean isRefundApprove, boolean isRefundDeny,
                                   boolean isShowImage,
                                   String strImageDataServerImageUrl, String strImageDataSmallImageUrl,
                                   String strImageDataTitle, String strImageDataBody,
                                   boolean isEjectDriver, String strEjectTitle) {

        // Any exception in the notification or broadcast code is logged and swallowed. In the
        // foreground branch the notification is built first, so an exception there also skips the
        // broadcasts that follow it.
        try {
            if (SharedPreference.getBooleanPref(getApplicationContext(), SharedPreference.IS_LOGIN)) {

                // In the background no broadcast is sent, because no activity is expected to be
                // listening; the notification's tap intent carries the data instead.
                if (isAppIsInBackground()) {
                    // app is in background, showing the notification in notification bar
                    if (isShowImage) {
                        showNotificationMessageForShowImage(strImageDataServerImageUrl,
                                strImageDataSmallImageUrl, strImageDataTitle, strImageDataBody);
                    } else {
                        showNotificationMessage(strOrderId, strNewOrder, isRestaurantDonePrepare, isDriverStatusChange,
                                isDriverOnline, isNewChargeRequest, isRefundApprove, isRefundDeny, isEjectDriver, strEjectTitle);
                    }
                } else {
                    // app is in foreground, broadcast the push message
                    if (!isShowImage) {
                        showNotificationMessage(strOrderId, strNewOrder, isRestaurantDonePrepare, isDriverStatusChange,
                                isDriverOnline, isNewChargeRequest, isRefundApprove, isRefundDeny, isEjectDriver, strEjectTitle);
                        Log.e(TAG, "------isOpenDeliveriesPage-----" + Common.isOpenDeliveriesPage);
                        // Ejection is only logged in the foreground; it sends no broadcast, so the
                        // screen learns of it only through the notification.
                        if (isEjectDriver) {
                            Common.logData("isEjectDriver", strEjectTitle);
                        } else if (isRefundApprove || isRefundDeny || isNewChargeRequest) {
                            // Receivers tell the three charge and refund cases apart by the
                            // ChargeRefundType extra, with a new charge taking priority over
                            // approve, and approve over deny.
                            Intent pushNotification = new Intent("android.intent.action.ChangeRefundStatus");
                            if (isNewChargeRequest) {
                                pushNotification.putExtra("ChargeRefundType", "isNewChargeRequest");
                            } else if (isRefundApprove) {
                                pushNotification.putExtra("ChargeRefundType", "isRefundApprove");
                            } else {
                                pushNotification.putExtra("ChargeRefundType", "isRefundDeny");
                            }
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);
                        } else {
                            if (isDriverStatusChange) {
                                // Status changes send a refresh broadcast with no extras;
                                // receivers must reread the status preference written in
                                // onMessageReceived.
                                Intent pushNotification = new Intent("android.intent.action.HomeDriverRefreshStatus");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);
                            } else {
                                // Each auto-refresh setting is stored as a string and enabled only
                                // by "true" in any case, and each also requires the deliveries
                                // page to be open. The two checks are independent, so one order
                                // push can send two DashboardActivityRefresh broadcasts with
                                // different type extras.
                                if (SharedPreference.getStringPref(getApplicationContext(), SharedPreference.PREF_REFRESH_PAGE_AUTO) != null
                                        && SharedPreference.getStringPref(getApplicationContext(), SharedPreference.PREF_REFRESH_PAGE_AUTO).equalsIgnoreCase("true")
                                        && Common.isOpenDeliveriesPage) {
                                    Intent pushNotification = new Intent("android.intent.action.DashboardActivityRefresh");
                                    // This broadcast is labelled isRestaurantDonePrepare for every
                                    // order push that passes the check, including ones whose
                                    // restaurant-ready flag is false; the flag itself travels as a
                                    // separate extra.
                                    pushNotification.putExtra("type", "isRestaurantDonePrepare");
                                    //Only when auto refresh is ON and the Deliveries page is open
                                    pushNotification.putExtra("strOrderId", strOrderId);
                                    pushNotification.putExtra("strNewOrder", strNewOrder);
                                    pushNotification.putExtra("isRestaurantDonePrepare", isRestaurantDonePrepare);
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);
                                }
                                if (SharedPreference.getStringPref(getApplicationContext(), SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO) != null
                                        && SharedPreference.getStringPref(getApplicationContext(), SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO).equalsIgnoreCase("true")
                                        && Common.isOpenDeliveriesPage) {
                                    //Assignment Refresh type
                                    Intent pushNotification = new Intent("android.intent.action.DashboardActivityRefresh");
                                    pushNotification.putExtra("type", "IsGetAssignedOrderFromAnother");
                                    //Only when assignment auto refresh is ON and the Deliveries page is open
                                    pushNotification.putExtra("strOrderId", strOrderId);
                                    pushNotification.putExtra("strNewOrder", strNewOrder);
                                    pushNotification.putExtra("IsGetAssignedOrderFromAnother", isGetAssignedOrderFromAnother);
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);
                                }
                            }
                        }
                    } else {
                        // In the foreground an image push both posts a notification and asks the
                        // dashboard to show the image, passing the same four values that the
                        // notification intent carries.
                        showNotificationMessageForShowImage(strImageDataServerImageUrl,
                                strImageDataSmallImageUrl, strImageDataTitle, strImageDataBody);
                        Intent pushNotification = new Intent("android.intent.action.DashboardActivityShowImage");
                        pushNotification.putExtra("strServerImageUrl", strImageDataServerImageUrl);
                        pushNotification.putExtra("strSmallImageUrl", strImageDataSmallImageUrl);
                        pushNotification.putExtra("strTitle", strImageDataTitle);
                        pushNotification.putExtra("strBody", strImageDataBody);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Builds the tap intent, picks a notification id, sound, channel and texts from the flags,
     * then posts one notification; it is called from both the background and foreground paths.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showNotificationMessage(String strOrderId, String strNewOrder, boolean isRestaurantDonePrepare,
                                         boolean isDriverStatusChange, boolean isDriverOnline,
                                         boolean isNewChargeRequest,
                                         boolean isRefundApprove, boolean isRefundDeny,
                                         boolean isEjectDriver, String strEjectTitle) {

        Intent resultIntent;
        // The foreground check is repeated here rather than passed in, so the tap target follows
        // the app state at build time.
        if (isAppIsInBackground()) {
            // Charge and refund taps always go through the splash screen with a marker extra, and
            // a new charge is flagged separately from an approve or deny.
            if (isNewChargeRequest || isRefundApprove || isRefundDeny) {
                resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                resultIntent.putExtra("isFromNotificationChargeOrRefund", true);
                if (isNewChargeRequest) {
                    resultIntent.putExtra("isNewChargeRequest", true);
                } else {
                    resultIntent.putExtra("isRefundApproveDeny", true);
                }
            } else {
                // A background status-change tap only restarts at the splash screen; it carries no
                // extras.
                if (isDriverStatusChange) {
                    resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    // This branch also covers ejection, which has no case of its own here, so an
                    // eject push's tap carries the order extras, with the order id usually null.
                    resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    resultIntent.putExtra("OrderId", strOrderId);
                    resultIntent.putExtra("isFromNotification", true);
                    resultIntent.putExtra("isRestaurantDonePrepare", isRestaurantDonePrepare);
                }
            }
        } else {
            if (isNewChargeRequest || isRefundApprove || isRefundDeny) {
                resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                resultIntent.putExtra("isFromNotificationChargeOrRefund", true);
                if (isNewChargeRequest) {
                    resultIntent.putExtra("isNewChargeRequest", true);
                } else {
                    resultIntent.putExtra("isRefundApproveDeny", true);
                }
            } else {
                // In the foreground a status-change tap opens the dashboard directly instead of
                // the splash screen.
                if (isDriverStatusChange) {
                    resultIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    // The dashboard is opened directly only when the matching order screen is
                    // open: the current-order screen for a ready order, or the wait-order screen
                    // for any order push. Otherwise the tap restarts at the splash screen with the
                    // same extras.
                    if (isRestaurantDonePrepare && Common.isOpenCurrentOrderScreen) {
                        resultIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        resultIntent.putExtra("OrderId", strOrderId);
                        resultIntent.putExtra("isFromNotification", true);
                        resultIntent.putExtra("isRestaurantDonePrepare", true);
                    } else {
                        if (Common.isOpenWaitOrderScreen) {
                            resultIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            resultIntent.putExtra("OrderId", strOrderId);
                            resultIntent.putExtra("isFromNotification", true);
                            resultIntent.putExtra("isRestaurantDonePrepare", isRestaurantDonePrepare);
                        } else {
                            resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            resultIntent.putExtra("OrderId", strOrderId);
                            resultIntent.putExtra("isFromNotification", true);
                            resultIntent.putExtra("isRestaurantDonePrepare", isRestaurantDonePrepare);
                        }
                    }
                }
            }
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Default id is whole seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an
        // int; for example 5,000,123 ms gives 5000. Two pushes in the same second share an id and
        // the later one replaces the earlier.
        int intentId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        // A numeric order id replaces the time-based id, so for example "1542" gives id 1542 and a
        // later push for the same order replaces its notification. A non-numeric id makes parseInt
        // throw, which handleDataMessage's catch logs, so nothing is posted.
        if (strOrderId != null && !strOrderId.isEmpty() && !strOrderId.equalsIgnoreCase("null")) {
            intentId = Integer.parseInt(strOrderId);
        }
        Uri soundUri = null;
        // Sound
        if (isRefundApprove) {
            soundUri = Uri.parse("android.resource://"
                    + getApplicationContext().getPackageName() + "/"
                    + R.raw.request_approved);
        } else if (isRefundDeny) {
            soundUri = Uri.parse("android.resource://"
                    + getApplicationContext().getPackageName() + "/"
                    + R.raw.request_denied);
        } else if (isNewChargeRequest) {
            soundUri = Uri.parse("android.resource://"
                    + getApplicationContext().getPackageName() + "/"
                    + R.raw.new_charge_request);
        } else {
            if (isDriverStatusChange) {
                soundUri = Uri.parse("android.resource://"
                        + getApplicationContext().getPackageName() + "/"
                        + R.raw.driver_status);
            } else {
                if (isRestaurantDonePrepare) {
                    // The stored language is compared with the English language resource string;
                    // any other stored value selects the second ready sound.
                    if (SharedPreference.getStringPref(getApplicationContext(),
                            SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getResources().getString(R.string.language_english))) {
                        //English
                        soundUri = Uri.parse("android.resource://"
                                + getApplicationContext().getPackageName() + "/"
                                + R.raw.language_ready_english);
                    } else {
                        soundUri = Uri.parse("android.resource://"
                                + getApplicationContext().getPackageName() + "/"
                                + R.raw.language_ready_arabic);
                    }
                } else {
                    soundUri = Uri.parse("android.resource://"
                            + getApplicationContext().getPackageName() + "/"
                            + R.raw.sound);
                }
            }
        }

        // One channel per sound. On O and later a channel keeps the sound it was created with,
        // and re-creating an existing id does not change that sound, so each sound has its own.
        String CHANNEL_ID = "Channel Name " + soundUri;

        String strStatus = "";
        String strMessage = "";
        // Title and body follow the same priority as the sounds, but ejection comes first and uses
        // the push's own title unchanged; every case other than the two order cases leaves the
        // body empty.
        if (SharedPreference
                .getStringPref(getApplicationContext(), SharedPreference.SELECTED_LANGUAGE)
                .equalsIgnoreCase(getResources().getString(R.string.language_english))) {
            if (isEjectDriver) {
                strStatus = strEjectTitle;
            } else {
                if (isRefundApprove) {
                    strStatus = "Your refund request has been approved";
                } else if (isRefundDeny) {
                    strStatus = "Your refund request has been denied";
                } else if (isNewChargeRequest) {
                    strStatus = "You received a new charge request";
                } else {
                    if (isDriverStatusChange) {
                        // For example, isDriverOnline true gives "Your status has been changed to
                        // On".
                        strStatus = "Your status has been changed to " + (isDriverOnline ? "On" : "Off");
                    } else {
                        if (isRestaurantDonePrepare) {
                            strStatus = "Order number " + strOrderId + " is ready";
                            strMessage = "Go pick it up from restaurant.";
                        } else {
                            strMessage = "Order: " + strOrderId;
                            strStatus = "You have new order.";
                        }
                    }
                }
            }
        } else {
            // The non-English branch mirrors the English one case for case, with only the fixed
            // texts differing.
            if (isEjectDriver) {
                strStatus = strEjectTitle;
            } else {
                if (isRefundApprove) {
                    strStatus = "\u0644\u0642\u062f \u062a\u0645 \u0642\u0628\u0648\u0644 \u0637\u0644\u0628 \u0627\u0644\u062a\u0639\u0648\u064a\u0636 \u0627\u0644\u062e\u0627\u0635 \u0628\u0643";
                } else if (isRefundDeny) {
                    strStatus = "\u0644\u0642\u062f \u062a\u0645 \u0631\u0641\u0636 \u0637\u0644\u0628 \u0627\u0644\u062a\u0639\u0648\u064a\u0636 \u0627\u0644\u062e\u0627\u0635 \u0628\u0643";
                } else if (isNewChargeRequest) {
                    strStatus = "\u0644\u0642\u062f \u062a\u0644\u0642\u064a\u062a \u0637\u0644\u0628 \u062f\u0641\u0639 \u062c\u062f\u064a\u062f";
                } else {
                    if (isDriverStatusChange) {
                        strStatus = "\u062a\u0645 \u062a\u063a\u064a\u064a\u0631 \u062d\u0627\u0644\u062a\u0643 \u0627\u0644\u0649 "
                                + (isDriverOnline ? "\u0641\u0639\u0627\u0644" : "\u063a\u064a\u0631 \u0641\u0639\u0627\u0644");
                    } else {
                        if (isRestaurantDonePrepare) {
                            strStatus = "\u0637\u0644\u0628\u06cc\u0629 \u0631\u0642\u0645 " + strOrderId + " \u062c\u06be\u0632\u062a";
                            strMessage = "\u06cc\u0645\u0643\u0646\u0643 \u0625\u062d\u0636\u0627\u0631 \u0627\u0644\u0648\u062c\u0628\u0629 \u0645\u0646 \u0627\u0644\u0645\u0637\u0639\u0645";
                        } else {
                            strMessage = "\u0631\ufed7\u0645 \u0627\ufedf\u0637\ufee0\ufe91\ufbfe\ufe94 " + strOrderId;
                            strStatus = "\ufedf\ufed8\u062f \u0648\ufebb\ufee0\ufe97\u0643 \u0637\ufee0\ufe91\ufbfe\ufe94 \ufe9f\u062f\ufbfe\u062f\u0629";
                        }
                    }
                }
            }
        }

        // The notification id doubles as the PendingIntent request code, so a later notification
        // with the same id updates the stored extras through FLAG_UPDATE_CURRENT instead of
        // creating a second intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                getApplicationContext(),
                intentId, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // On versions below O the sound set here is what plays; from O onward the channel's sound
        // is used instead.
        final NotificationCompat.Builder bulder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notification_logo)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setContentTitle(strStatus)
                .setContentText(strMessage)
                .setSound(soundUri)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

        // MediaStyle is applied only above API level Q.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            bulder.setStyle(mediaStyle);
        }

        // The channel is created on every call with high importance; its sound and audio
        // attributes only take effect the first time a given channel id is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setSound(soundUri, audioAttributes);

            NotificationManager notificationManager1 = getSystemService(NotificationManager.class);
            notificationManager1.createNotificationChannel(mChannel);

            // From O onward the content intent set above is replaced by one built through a task
            // stack with the same request code, so the direct PendingIntent is only used on older
            // versions.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(resultIntent);
            bulder.setContentIntent(stackBuilder.getPendingIntent(intentId, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Posting with an id that is already shown replaces that notification in place.
        notificationManagerCompat.notify(intentId, bulder.build());
    }

    /**
     * Posts an image announcement notification: it picks a tap target, plays the default
     * notification sound directly, downloads the picture, and uses a channel that matches whether
     * that sound already played.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showNotificationMessageForShowImage(String strServerImageUrl, String strSmallImageUrl,
                                                     String strTitle, String strBody) {

        Intent resultIntent;

        // Only a foreground app with the dashboard open gets a direct dashboard tap; every other
        // case starts at the splash screen.
        if (isAppIsInBackground()) {
            resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
        } else {
            if (Common.isOpenDashboardScreen) {
                resultIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
            } else {
                resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
            }
        }
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        resultIntent.putExtra("strServerImageUrl", strServerImageUrl);
        resultIntent.putExtra("strSmallImageUrl", strSmallImageUrl);
        resultIntent.putExtra("strTitle", strTitle);
        resultIntent.putExtra("strBody", strBody);
        // The marker extra tells the receiving activity to show the full image using the four
        // values above.
        resultIntent.putExtra("isFromNotificationShowFullImage", true);

        // play notification sound
        Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Records whether the ringtone started, so the notification itself can stay silent and the
        // sound is not heard twice; if playback throws, the notification carries the sound
        // instead.
        boolean isPlayed = false;
        try {
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), ring);
            r.play();
            isPlayed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmapFromURL = null;
        // The download runs synchronously on this callback's thread and blocks until
        // getBitmapFromURL returns; an empty URL skips it, leaving a text-only notification.
        if (strServerImageUrl != null && !strServerImageUrl.isEmpty()) {
            bitmapFromURL = getBitmapFromURL(strServerImageUrl);
        }

        // Same seconds-based id as the order notifications, with no order id to replace it, so two
        // image pushes within one second share an id and the second replaces the first.
        int intentId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        // The id ends in "true" or "false", giving exactly two image channels: a silent one and
        // one with the default sound.
        String CHANNEL_ID = "Channel Name Image " + isPlayed;

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        intentId,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // Image notifications share one channel for each sound setting.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        mBuilder.setSmallIcon(R.mipmap.ic_notification_logo);
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        mBuilder.setContentTitle(strTitle);
        // When the download fails or is skipped, the bitmap is null and neither the large icon nor
        // the big-picture style is set.
        if (bitmapFromURL != null) {
            mBuilder.setLargeIcon(bitmapFromURL);
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmapFromURL));
        }
        // The builder's sound decides playback below O; from O onward the channel's sound set
        // below decides it.
        if (!isPlayed) {
            mBuilder.setSound(ring);
        } else {
            mBuilder.setSound(null);
        }
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentText(strBody);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getApplicationContext().getString(R.string.app_name);
            String description = getApplicationContext().getString(R.string.app_name);
            // Default importance, unlike the high importance used for order notifications.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            if (!isPlayed) {
                mChannel.setSound(ring, audioAttributes);
            } else {
                mChannel.setSound(null, null);
            }
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(getApplicationContext());
        notificationManagerCompat.notify(intentId, mBuilder.build());
    }

    // Fetches bitmap from URL
    public Bitmap getBitmapFromURL(String strURL) {
        // Returns the decoded bitmap, or null when decoding fails or any IOException occurs; a
        // malformed URL also counts as an IOException. Other runtime exceptions reach the caller,
        // and the finally block closes the stream and disconnects in every case.
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap bmp = BitmapFactory.decodeStream(input);
            if (bmp != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 50, stream);
            }
            return bmp;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Rechecks login before showing a chat notification and logs any exception instead of letting
     * it escape the messaging callback.
     */
    private void handleIntercomDataMessage(String strTitle, String strMessage, String strConversationId) {
        try {
            if (SharedPreference.getBooleanPref(getApplicationContext(), SharedPreference.IS_LOGIN)) {
                showIntercomNotificationMessage(strTitle, strMessage, strConversationId);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Posts a chat notification whose tap opens the dashboard with the title, message and a chat
     * marker extra; the conversation id itself is not put in the intent.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void showIntercomNotificationMessage(String strTitle, String strMessage, String strConversationId) {
        Intent intent1 = new Intent(getApplicationContext(), DashBoardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent1.putExtra("strTitle", strTitle);
        intent1.putExtra("strMessage", strMessage);
        intent1.putExtra("isFromIntercomNotification", true);
        PendingIntent resultPendingIntent1;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Random rn = new Random();
        // nextInt(61) returns 0 to 60, so the fallback id falls between 20 and 80 inclusive.
        int intentId = rn.nextInt(61) + 20;
        // A conversation id replaces the random id, so repeated pushes for one conversation
        // replace each other; a non-numeric id makes parseInt throw, which the caller's catch
        // logs.
        if (strConversationId != null && !strConversationId.isEmpty()) {
            intentId = Integer.parseInt(strConversationId);
        }
        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG, ">= O : ");
            // All chat notifications share one fixed high-importance channel with the system
            // default sound.
            String channelId = "channel-01";
            String channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.ic_notification_logo)
                            .setLargeIcon(icon)
                            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            .setAutoCancel(true)
                            .setContentTitle(strTitle)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(strMessage));

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent1);
            resultPendingIntent1 =
                    stackBuilder.getPendingIntent(
                            intentId,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent1);
            notificationManager.notify(intentId, mBuilder.build());
        } else {
            /* Create or update. */
            resultPendingIntent1 = PendingIntent.getActivity(this,
                    intentId,
                    intent1,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Below O no channel exists, so the builder is made without a channel id and the tap
            // intent is a direct PendingIntent instead of a task stack.
            NotificationCompat.Builder notification1 = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_notification_logo)
                    .setLargeIcon(icon)
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setContentTitle(strTitle)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(strMessage))
                    .setContentIntent(resultPendingIntent1)
                    .setAutoCancel(true);
            notificationManager.notify(intentId, notification1.build());
        }
    }

    /**
     * Reports the app as in the background unless its package is found in a process whose
     * importance is exactly foreground; every caller uses this to choose between a notification
     * alone and a notification plus broadcasts.
     */
    private boolean isAppIsInBackground() {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // A process can list several packages, so each one is compared with this app's
                    // package; the loop does not stop at a match, but the result is the same.
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Older versions look only at the top activity of the most recent task and compare its
            // package with this app's package.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo != null && componentInfo.getPackageName().equals(getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }
}
