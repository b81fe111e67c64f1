/*
 * Shows the signed-in driver's profile and app settings, and lets the driver change the language,
 * the navigation app and four on/off options, log out or delete the account. initViews fills the
 * screen from a profile JSON cached in SharedPreference and fetches it from the server only when
 * that cache is empty; it also reads the stored language, navigation service and option flags to
 * set the check icons. Each network call goes through Retrofit with the stored user token, shows
 * the Common progress dialog and dismisses it in both callbacks. Logout and account deletion both
 * end in Common.logoutMethod whatever the server answers, and a language change is saved locally
 * even when its request fails.
 */
package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileTaskFragment extends BaseFragment {

    /**
     * Log tag for the profile-image and JSON parsing messages written in setData.
     */
    private String TAG = "ProfileFragment";

    /**
     * Host activity captured in initViews; every preference read, dialog and API call below goes
     * through it, so none of those methods may run before initViews.
     */
    private FragmentActivity activity;
    /**
     * Profile photo; it is made visible and rlNoImage is hidden only when Glide reports that the
     * server image has loaded.
     */
    @BindView(R.id.ivProfile)
    RoundedImageView ivProfile;
    @BindView(R.id.rlNoImage)
    RelativeLayout rlNoImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvName)
    TextView tvName;
    /**
     * Five star icons; setData switches the first N of them to icon_star_active, where N is the
     * rounded rating.
     */
    @BindView(R.id.ivStar1)
    ImageView ivStar1;
    @BindView(R.id.ivStar2)
    ImageView ivStar2;
    @BindView(R.id.ivStar3)
    ImageView ivStar3;
    @BindView(R.id.ivStar4)
    ImageView ivStar4;
    @BindView(R.id.ivStar5)
    ImageView ivStar5;
    @BindView(R.id.tvRating)
    TextView tvRating;
    @BindView(R.id.tvAreaWorking)
    TextView tvAreaWorking;
    @BindView(R.id.tvAverageTimeDelivery)
    TextView tvAverageTimeDelivery;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvRestaurantName)
    TextView tvRestaurantName;

    /**
     * Check-box icons for the four stored on/off options; onDefaultSettings keeps them in step
     * with the preference values.
     */
    @BindView(R.id.ivRefreshAuto)
    ImageView ivRefreshAuto;
    @BindView(R.id.ivGoCurrentPageAuto)
    ImageView ivGoCurrentPageAuto;
    @BindView(R.id.ivFullModeView)
    ImageView ivFullModeView;
    @BindView(R.id.ivAssignRefreshAuto)
    ImageView ivAssignRefreshAuto;


    /**
     * Radio icons for the navigation app choice, set by onSelectNavigationService.
     */
    @BindView(R.id.ivGoogleCheck)
    ImageView ivGoogleCheck;
    @BindView(R.id.ivWazeCheck)
    ImageView ivWazeCheck;
    @BindView(R.id.rl_btn_logout)
    RelativeLayout rlBtnLogout;

    /**
     * Radio icons for the language choice, set once in initViews from SELECTED_LANGUAGE.
     */
    @BindView(R.id.imgEnglish)
    ImageView imgEnglish;
    @BindView(R.id.imgArabic)
    ImageView imgArabic;

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_profile_task;
    }

    @Override
    protected void initViews(View view) {
        activity = getActivity();
        // The status bar colour change is only attempted on Android 6.0 (API 23) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(activity, false);
        }
        tvTitle.setText(getString(R.string.profile));
        // The version label is built from the installed package's versionName; if the package
        // lookup fails, the label keeps its layout text.
        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    activity.getPackageName(), 0);
            String version = info.versionName;
            tvVersion.setText(getString(R.string.haat_version) + " v" + version);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Any stored language that does not match the english resource string case-insensitively
        // marks Arabic as the selected language.
        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
            imgEnglish.setImageResource(R.drawable.ic_round_fill);
            imgArabic.setImageResource(R.drawable.ic_round_unfill);
        } else {
            imgEnglish.setImageResource(R.drawable.ic_round_unfill);
            imgArabic.setImageResource(R.drawable.ic_round_fill);
        }
        // On first run the stored navigation service is empty, so Waze is saved as the default;
        // this path does not call onSelectNavigationService, so the two check icons are not
        // updated here.
        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES).equalsIgnoreCase("")) {
            SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES, Common.MAP_SERVICE.WAZE.toString());
        } else {
            onSelectNavigationService(SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES));
        }
        // A cached profile JSON is rendered directly without a request; only an empty cache
        // triggers profileApi, which fills the cache, so later openings reuse the stored copy.
        if (SharedPreference.getStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ) != null && !SharedPreference.getStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ).isEmpty()) {
            setData(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ));
        } else {
            profileApi();
        }
        // Redraws the four option check boxes from their stored flags.
        onDefaultSettings();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored language through Common.setLanguage each time the fragment resumes;
        // changeUI calls the same helper with its first flag set to true.
        Common.setLanguage(getActivity(), false, false);
    }

    //GET Driver Profile........Start
    private void profileApi() {
        // The stored user token is sent along with the full URL built on Common.strImgMainUrlPath;
        // the progress dialog stays up until one of the two callbacks runs.
        String strUserToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        Common.dialogView(activity, false, false);
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiProfile(strUserToken, Common.strImgMainUrlPath + "api/driver/profile");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before the isAdded check, so it is closed even when the
                // fragment has already been detached.
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                // Only a successful response is cached and shown; error statuses and failures
                // cache nothing, so the next initViews sends the request again.
                if (response.isSuccessful()) {
                    String result = response.body().toString();
                    SharedPreference.setStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ, result);
                    setData(result);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
            }
        });
    }

    /**
     * Parses the profile JSON and fills each field in order; a missing key makes getString, getInt
     * or getBoolean throw JSONException, which is logged and stops the filling, so every field
     * after the failing key keeps its earlier text.
     */
    private void setData(String profileData) {
        try {
            JSONObject jsonObject = new JSONObject(profileData);
            // The views are only touched while the fragment is attached, because a fetched profile
            // can arrive after the fragment is detached.
            if (isAdded()) {

                Log.e(TAG, "--------------smallImageUrl--------" + Appurl.URL_BASE1 + jsonObject.getString("smallImageUrl"));
                // Both callbacks return false, which lets Glide finish its normal handling, so the
                // image or the error drawable still reaches ivProfile; onResourceReady also swaps
                // the no-image layout for the photo.
                RequestListener requestListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e(TAG, "---------onLoadFailed-------------");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e(TAG, "---------onResourceReady-------------");
                        rlNoImage.setVisibility(View.GONE);
                        ivProfile.setVisibility(View.VISIBLE);
                        return false;
                    }
                };
                // org.json's getString returns a JSON null as the text "null", so that text is
                // treated like an empty URL and the bundled placeholder is loaded instead; this
                // path leaves rlNoImage as it is.
                if (jsonObject.getString("smallImageUrl") == null || jsonObject.getString("smallImageUrl").isEmpty() || jsonObject.getString("smallImageUrl").equalsIgnoreCase("null")) {
                    if (Common.isValidContextForGlide(activity))
                        Glide.with(activity).load(R.drawable.placeholder_img).centerCrop().into(ivProfile);
                } else {
                    // The server image path is appended to Common.strImgServerPathGlide, and
                    // placeholder_img shows while the image loads.
                    if (Common.isValidContextForGlide(activity))
                        Glide.with(activity).load(Common.strImgServerPathGlide + jsonObject.getString("smallImageUrl")).
                            centerCrop().placeholder(R.drawable.placeholder_img).centerCrop()
                            .listener(requestListener).into(ivProfile);
                }
                tvName.setText(jsonObject.getString("name"));
                // An empty rating keeps 0.0, which matches no branch below, so the stars and
                // tvRating keep their layout state.
                double rating = 0.0;
                if (jsonObject.getString("rating") == null || jsonObject.getString("rating").equals("")) {

                } else {
                    rating = jsonObject.getDouble("rating");
                }
                // The ranges touch at each edge, but the first matching branch wins, so the rating
                // is in effect rounded half up: 1.45 gives one star and 1.5 gives two. For 3.7,
                // the first three tests fail and 3.4 < 3.7 < 4.5 gives four stars. Values of 0.4
                // or less, or above 5.0, change nothing.
                if (rating > 0.4 && rating < 1.5) {
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    tvRating.setText("1 " + getString(R.string.star));
                } else if (rating > 1.4 && rating < 2.5) {
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    tvRating.setText("2 " + getString(R.string.star));
                } else if (rating > 2.4 && rating < 3.5) {
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    tvRating.setText("3 " + getString(R.string.star));
                } else if (rating > 3.4 && rating < 4.5) {
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    ivStar4.setImageResource(R.drawable.icon_star_active);
                    tvRating.setText("4 " + getString(R.string.star));
                } else if (rating > 4.4 && rating <= 5.0) {
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    ivStar4.setImageResource(R.drawable.icon_star_active);
                    ivStar5.setImageResource(R.drawable.icon_star_active);
                    tvRating.setText("5 " + getString(R.string.star));
                }
                tvAreaWorking.setText(jsonObject.getString("areaWorking"));
                // The average delivery time is split into hours and minutes. 135 gives 2 and 15,
                // shown as "2 <hour> 15 <minutes_space>"; 60 shows only the hour part with a
                // trailing space, and 0 leaves the text empty.
                int timeLimit = jsonObject.getInt("averageTimeDeliveryInMinutes");
                int hours = timeLimit / 60; //since both are ints, you get an int
                int minutes = timeLimit % 60;
                String str_hour = "";
                String str_minutes = "";
                if (hours > 0) {
                    str_hour = hours + " " + getString(R.string.hour) + " ";
                }
                if (minutes > 0) {
                    str_minutes = minutes + " " + getString(R.string.minutes_space);
                }
                tvAverageTimeDelivery.setText(str_hour + str_minutes);

                // Private drivers also show their restaurant name; for public drivers that view is
                // hidden.
                boolean isPrivate = jsonObject.getBoolean("isPrivate");
                if (isPrivate) {
                    tvStatus.setText(getString(R.string.private_delivery));
                    tvRestaurantName.setVisibility(View.VISIBLE);
                    tvRestaurantName.setText(jsonObject.getString("restaurant"));
                } else {
                    tvStatus.setText(getString(R.string.public_delivery));
                    tvRestaurantName.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // A parse failure only logs; the fields already set stay on screen.
            Log.e(TAG, "---------JSONException-------------");
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog built from logout_layout that cannot be cancelled by back press or an
     * outside touch; confirming sends this device's Firebase token to the DeleteDeviceToken
     * endpoint through deleteDeviceTokenApi, which then logs out.
     */
    private void dialogLogout() {
        try {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            View layout = LayoutInflater.from(activity).inflate(R.layout.logout_layout, null);
            ((TextView) layout.findViewById(R.id.txt_yes)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click can arrive after the fragment is detached, when the activity and the
                    // API call could no longer be used, so it is ignored then.
                    if (!isAdded())
                        return;
                    dialog.dismiss();
                    String strLoginTkn = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_FIREBASE_TOKEN);
                    deleteDeviceTokenApi("api/driver/DeleteDeviceToken?DeviceToken=" + strLoginTkn);
                }
            });
            ((ImageView) layout.findViewById(R.id.img_btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAdded())
                        return;
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // The dialog is shown only while the activity is not finishing, since showing a window
            // on a finishing activity fails.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One dialog serves both actions. It is anchored at the bottom, full width and cancelable.
     * isLogout picks the title, the message, the confirm label and the endpoint the confirm button
     * calls.
     */
    private void dialogLogoutDeleteAccount(Activity mActivity, boolean isLogout) {
        try {
            final Dialog dialog = new Dialog(mActivity, R.style.DialogSlideAnimLogoutDelete);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog_logout_delete_account, null);
            TextView txtTitle = layout.findViewById(R.id.txtTitle);
            TextView txtSub = layout.findViewById(R.id.txtSub);
            TextView txtBtnCancel = layout.findViewById(R.id.txtBtnCancel);
            TextView txtBtnOkay = layout.findViewById(R.id.txtBtnOkay);
            if (isLogout) {
                txtTitle.setText(mActivity.getString(R.string.Logout));
                txtSub.setText(mActivity.getString(R.string.are_you_sure_want_to_logout));
                txtBtnOkay.setText(mActivity.getString(R.string.Logout));
            } else {
                txtTitle.setText(mActivity.getString(R.string.delete_account));
                txtSub.setText(mActivity.getString(R.string.delete_account_sub));
                txtBtnOkay.setText(mActivity.getString(R.string.delete));
            }
            txtBtnCancel.setOnClickListener((View v) -> {
                dialog.dismiss();
            });
            txtBtnOkay.setOnClickListener((View v) -> {
                if (!isAdded()) {
                    return;
                }
                dialog.dismiss();
                // Without a network the dialog is already closed and only the no-internet alert
                // appears; nothing is sent and the driver stays logged in.
                if (Common.isNetworkConnected(mActivity)) {
                    if (isLogout) {
                        // Logout removes this device's Firebase token; delete sends the relative
                        // path "api/drivers" through the same callApiDeleteDeviceToken request,
                        // and both paths then end in logoutMethod.
                        deleteDeviceTokenApi("api/driver/DeleteDeviceToken?DeviceToken=" + SharedPreference.getStringPref(mActivity, SharedPreference.LOGIN_FIREBASE_TOKEN));
                    } else {
                        deleteDeviceTokenApi("api/drivers");
                    }
                } else {
                    Common.AlertNoInternetConnection(mActivity);
                }
            });

            dialog.setContentView(layout);
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // DELETE Device Token API Method......Start
    private void deleteDeviceTokenApi(String strUrl) {
        // strUrl is relative and gets Common.strImgMainUrlPath prepended; the stored user token
        // goes with the request.
        String strLoginToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        Common.dialogView(activity, false, false);
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiDeleteDeviceToken(strLoginToken, Common.strImgMainUrlPath + strUrl);
        call.enqueue(new Callback<JsonObject>() {
            // Both the response and the failure path log the driver out, so a server error or a
            // lost connection still ends the session locally; isAdded keeps logoutMethod from
            // running after the fragment is detached.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                Common.logoutMethod(getActivity());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                Common.logoutMethod(getActivity());
            }
        });
    }


    @OnClick({R.id.llRefreshAuto, R.id.rl_btn_logout, R.id.llGoogleMap, R.id.llWaze
            , R.id.llEnglish, R.id.llArabic, R.id.llGoCurrentPageAuto, R.id.llFullModeView
            , R.id.llAssignRefreshAuto, R.id.llBtnDeleteAccount})
    public void onViewClicked(View view) {
        // Single handler for every settings row listed in the @OnClick annotation.
        switch (view.getId()) {
            case R.id.llBtnDeleteAccount:
                dialogLogoutDeleteAccount(activity, false);
                break;
            case R.id.llEnglish:
                if (!isAdded()) {
                    return;
                }
                // English is requested only when the stored language differs from it, so tapping
                // the current choice sends nothing.
                if (!(SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english)))) {
                    callApiPutLanguages(getActivity().getResources().getString(R.string.language_english));
                }
                break;
            case R.id.llArabic:
                if (!isAdded()) {
                    return;
                }
                // The R.string.language_isreal value is requested only while English is stored;
                // any other stored value is treated as already selected.
                if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                    callApiPutLanguages(getActivity().getResources().getString(R.string.language_isreal));
                }
                break;
            case R.id.llRefreshAuto:

                // Flags are stored as the strings "true" and "false"; null or any other text
                // counts as off, so the first tap stores "true". onDefaultSettings then redraws
                // all four check boxes.
                if (SharedPreference.getStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO).equalsIgnoreCase("true")) {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO, "false");
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO, "true");
                }
                onDefaultSettings();

                break;

            case R.id.llGoCurrentPageAuto:

                // Same string toggle as the refresh option, for PREF_GO_CURRENT_PAGE_AUTO.
                if (SharedPreference.getStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO).equalsIgnoreCase("true")) {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO, "false");
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO, "true");
                }
                onDefaultSettings();
                break;
            case R.id.llFullModeView:

                // Same string toggle, for PREF_FULL_MODE_VIEW.
                if (SharedPreference.getStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW).equalsIgnoreCase("true")) {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW, "false");
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW, "true");
                }
                onDefaultSettings();
                break;
            case R.id.llAssignRefreshAuto:

                // Same string toggle, for PREF_ASSIGNMENT_REFRESH_AUTO.
                if (SharedPreference.getStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO).equalsIgnoreCase("true")) {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO, "false");
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO, "true");
                }
                onDefaultSettings();
                break;

            case R.id.rl_btn_logout:
                dialogLogoutDeleteAccount(activity, true);
                break;
            case R.id.llGoogleMap:
                // Stores the chosen service and moves the radio mark in one call.
                onSelectNavigationService(Common.MAP_SERVICE.GOOGLE.toString());
                break;
            case R.id.llWaze:
                onSelectNavigationService(Common.MAP_SERVICE.WAZE.toString());
                break;
            default:
                break;
        }
    }

    //On Select Default Settings...........Start
    public void onDefaultSettings() {
        // Each of the four flags shows ic_check_box only for a case-insensitive "true"; the method
        // writes nothing, so it can be called again at any time after the views are bound.
        if (SharedPreference.getStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO).equalsIgnoreCase("true")) {
            ivRefreshAuto.setImageResource(R.drawable.ic_check_box);
        } else {
            ivRefreshAuto.setImageResource(R.drawable.ic_uncheck_box);
        }

        if (SharedPreference.getStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO).equalsIgnoreCase("true")) {
            ivGoCurrentPageAuto.setImageResource(R.drawable.ic_check_box);
        } else {
            ivGoCurrentPageAuto.setImageResource(R.drawable.ic_uncheck_box);
        }

        if (SharedPreference.getStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW).equalsIgnoreCase("true")) {
            ivFullModeView.setImageResource(R.drawable.ic_check_box);
        } else {
            ivFullModeView.setImageResource(R.drawable.ic_uncheck_box);
        }

        if (SharedPreference.getStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO).equalsIgnoreCase("true")) {
            ivAssignRefreshAuto.setImageResource(R.drawable.ic_check_box);
        } else {
            ivAssignRefreshAuto.setImageResource(R.drawable.ic_uncheck_box);
        }
    }

    public void onSelectNavigationService(String strService) {
        // Both marks are cleared first, so exactly one ends up filled.
        ivGoogleCheck.setImageResource(R.drawable.ic_round_unfill);
        ivWazeCheck.setImageResource(R.drawable.ic_round_unfill);
        // Any value other than GOOGLE, compared case-insensitively, marks Waze; both branches
        // store the string exactly as it was passed in.
        if (strService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
            SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES, strService);
            ivGoogleCheck.setImageResource(R.drawable.ic_round_fill);
        } else {
            SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES, strService);
            ivWazeCheck.setImageResource(R.drawable.ic_round_fill);
        }
    }

    //API Language
    private void callApiPutLanguages(String strLanguage) {
        if (!isAdded()) {
            return;
        }
        // Without a network nothing changes, not even the local language.
        if (!Common.isNetworkConnected(activity)) {
            Common.AlertNoInternetConnection(activity);
            return;
        }
        // Server locale: the english resource string maps to "en-US" and every other language maps
        // to "ar", so R.string.language_isreal sends locale=ar.
        String strLanguageParam = "ar";
        if (getActivity().getResources().getString(R.string.language_english).equalsIgnoreCase(strLanguage)) {
            strLanguageParam = "en-US";
        } else {
            strLanguageParam = "ar";
        }
        Common.dialogView(activity, false, false);
        String strLoginToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).
                callApiPutLanguage(strLoginToken, Common.strImgMainUrlPath + "api/Driver/language?locale=" + strLanguageParam);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                // The local language switches on both success and failure, so after a failed
                // request the app language can differ from the server setting.
                changeUI(strLanguage);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
                changeUI(strLanguage);
            }
        });
    }

    private void changeUI(String strLanguage) {
        // Skipped when the callback arrives after the fragment is detached, because the preference
        // write and the language change both use the activity.
        if (!isAdded()) {
            return;
        }
        SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LANGUAGE, strLanguage);
        // Applies the saved language through Common.setLanguage with its first flag true, where
        // onResume passes false.
        Common.setLanguage(activity, true, false);
    }
}
