/*
 * Shows the signed-in driver's profile and settings screen. initViews fills the name, photo, star
 * rating, working area, average delivery time and private/public status from a profile JSON
 * string, read from shared preferences when cached or else fetched from the server and then
 * cached. The same screen holds four on/off toggles stored as the strings "true"/"false", a choice
 * between two navigation services, and a language switch that tells the server the new locale and
 * then applies it locally. Logout and account deletion share one bottom dialog and both end in
 * deleteDeviceTokenApi, which logs the driver out whether the request succeeds or fails. The
 * activity field is set in initViews and the other methods read it, so initViews has to run first.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

/**
 * initViews dereferences the bound views directly, so it relies on them being bound before it is
 * called.
 */
public class ProfileFragment extends BaseFragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llStatus)
    LinearLayout llStatus;
    @BindView(R.id.ivProfile)
    RoundedImageView ivProfile;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.ivEditProfile)
    ImageView ivEditProfile;
    @BindView(R.id.tvRestaurantName)
    TextView tvRestaurantName;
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
    @BindView(R.id.rlNoImage)
    RelativeLayout rlNoImage;
    @BindView(R.id.rl_btn_logout)
    RelativeLayout rlBtnLogout;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.ivGoogleCheck)
    ImageView ivGoogleCheck;
    @BindView(R.id.ivWazeCheck)
    ImageView ivWazeCheck;
    @BindView(R.id.ivRefreshAuto)
    ImageView ivRefreshAuto;
    @BindView(R.id.ivGoCurrentPageAuto)
    ImageView ivGoCurrentPageAuto;
    @BindView(R.id.ivFullModeView)
    ImageView ivFullModeView;
    @BindView(R.id.ivAssignRefreshAuto)
    ImageView ivAssignRefreshAuto;
    /**
     * Cached host activity, assigned in initViews and null before that; most helpers below pass it
     * to SharedPreference, Common and Glide.
     */
    private FragmentActivity activity;
    /**
     * Log tag used by setData and the Glide listener.
     */
    private String TAG = "ProfileFragment";

    @Override
    protected void initViews(View view) {
        activity = getActivity();
        // The status bar colour is only changed on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(activity, true);
        }

        tvTitle.setText(getString(R.string.profile));
        llStatus.setVisibility(View.GONE);
        ivEditProfile.setVisibility(View.GONE);

        // Reads this app's own versionName for the footer; if the lookup throws
        // NameNotFoundException it is swallowed and tvVersion keeps whatever text the layout gave
        // it.
        PackageManager manager = activity.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(activity.getPackageName(), 0);
            String version = info.versionName;
            tvVersion.setText(getString(R.string.haat_version) + " " + "v" + version);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // With no stored navigation service, Waze is saved as the default; a stored choice is
        // passed to onSelectNavigationService so the matching check icon is filled.
        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES).equalsIgnoreCase("")) {
            SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES, Common.MAP_SERVICE.WAZE.toString());
        } else {
            onSelectNavigationService(SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES));
        }

        // Use the cached profile when present, otherwise fetch it from the server
        if (SharedPreference.getStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ) != null
                && !SharedPreference.getStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ).isEmpty()) {
            // In this branch no request is made, so the screen shows the cached profile; a fresh
            // fetch only happens when the cached string is null or empty.
            setData(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ));
        } else {
            profileApi();
        }

        // Paints the four toggle check boxes from their stored values.
        onDefaultSettings();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the saved language each time the fragment comes back to the front.
        Common.setLanguage(getActivity(), false, false);
    }

    /**
     * Fetches the driver profile with the stored login token, showing a loading dialog meanwhile;
     * a successful body is cached and rendered, while an unsuccessful response or a failure only
     * closes the dialog and leaves the cache as it was.
     */
    private void profileApi() {

        String token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String mainUrl = Common.strImgMainUrlPath + "api/driver/profile";
        Call<JsonObject> call = apiService.callApiProfile(token, mainUrl);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The loading dialog is dismissed before the isAdded check so it still closes when
                // the response arrives after the fragment has been detached.
                Common.dialogDismiss();
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // The Gson body is turned back into JSON text, which setData re-parses with
                    // org.json.
                    String jsonObject = response.body().toString();
                    // Storing the text means the next initViews takes the cached branch instead of
                    // calling this method.
                    SharedPreference.setStringPref(activity, SharedPreference.LOGIN_DRIVER_PROFILE_JSON_OBJ, jsonObject);
                    setData(jsonObject);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
            }
        });
    }

    /**
     * Parses the profile text and writes it into the views, all inside an isAdded guard. Each
     * field is read with a throwing getter, so a missing key raises JSONException and stops at
     * that point: for example a profile without "areaWorking" still gets its photo, name and stars
     * set, but the delivery time and status keep their previous text.
     */
    private void setData(String jsonObject) {

        try {
            JSONObject object = new JSONObject(jsonObject);
            if (isAdded()) {
                // getString throws when "smallImageUrl" is absent, so a profile without that key
                // aborts here before anything is shown.
                Log.e(TAG, "--------------smallImageUrl--------" + Appurl.URL_BASE1 + object.getString("smallImageUrl"));

                // A JSON null comes back from getString as the text "null", so that text is
                // treated like an empty path and the placeholder branch is used.
                if (object.getString("smallImageUrl") != null && !object.getString("smallImageUrl").isEmpty() && !object.getString("smallImageUrl").equalsIgnoreCase("null")) {
                    // Glide is only started when Common.isValidContextForGlide accepts the
                    // activity; otherwise the image view is left untouched.
                    if (Common.isValidContextForGlide(activity)) {
                        // The image URL is Common.strImgServerPathGlide followed by the relative
                        // path from the profile; the placeholder shows while it loads.
                        Glide.with(activity)
                                .load(Common.strImgServerPathGlide + object.getString("smallImageUrl")).centerCrop()
                                .placeholder(R.drawable.placeholder_img)
                                .centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Log.e(TAG, "---------onLoadFailed-------------");
                                        // Returning false lets Glide carry on with its normal
                                        // failure handling; rlNoImage and ivProfile keep their
                                        // current visibility.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Log.e(TAG, "---------onResourceReady-------------");
                                        // Only a successfully loaded image hides the no-image
                                        // layout and reveals ivProfile.
                                        rlNoImage.setVisibility(View.GONE);
                                        ivProfile.setVisibility(View.VISIBLE);
                                        // Returning false lets Glide put the drawable into
                                        // ivProfile itself.
                                        return false;
                                    }
                                })
                                .into(ivProfile);
                    }

                } else {
                    if (Common.isValidContextForGlide(activity)) {
                        // Without an image path the placeholder drawable is loaded; the visibility
                        // of rlNoImage is not changed here.
                        Glide.with(activity).load(R.drawable.placeholder_img).centerCrop().into(ivProfile);
                    }
                }
                tvName.setText(object.getString("name"));


                // An empty "rating" string leaves 0.0; a non-numeric value makes getDouble throw
                // and ends setData.
                double rating = 0.0;
                if (object.getString("rating") != null && !object.getString("rating").equals("")) {
                    rating = object.getDouble("rating");

                }
                // Because the branches are tested in order, the bands work out to 1 star for more
                // than 0.4 and below 1.5, then 2 for 1.5 up to 2.5, 3 for 2.5 up to 3.5, 4 for 3.5
                // up to 4.5, and 5 for 4.5 through 5.0; for example 3.5 fails the third test and
                // lands on 4 stars. A rating of 0.4 or less, or above 5.0, matches nothing, so no
                // star is lit and tvRating is not set. Stars are only switched on here, never back
                // off, so the inactive look comes from the layout.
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


                tvAreaWorking.setText(object.getString("areaWorking"));
                // Splits the minutes into hours and remainder: 135 gives "2 hour 15 minutes", 60
                // gives only the hour part with a trailing space, and 0 leaves the text empty.
                int minutes = object.getInt("averageTimeDeliveryInMinutes");
                int hours1 = minutes / 60;
                int minutes1 = minutes % 60;
                String time = "", hours = "";
                if (hours1 > 0) {
                    hours = hours1 + " " + getString(R.string.hour) + " ";
                }
                if (minutes1 > 0) {
                    time = minutes1 + " " + getString(R.string.minutes_space);
                }
                tvAverageTimeDelivery.setText(hours + time);

                // "restaurant" is only read for a private driver, so a public profile can omit it
                // without triggering JSONException.
                if (object.getBoolean("isPrivate")) {
                    tvStatus.setText(getString(R.string.private_delivery));
                    tvRestaurantName.setVisibility(View.VISIBLE);
                    tvRestaurantName.setText(object.getString("restaurant"));
                } else {
                    tvStatus.setText(getString(R.string.public_delivery));
                    tvRestaurantName.setVisibility(View.GONE);
                }

            }
        } catch (JSONException e) {
            Log.e(TAG, "---------JSONException-------------");
            e.printStackTrace();
        }
    }

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_profile;
    }

    /**
     * Builds a non-cancelable yes/cancel confirmation; yes closes it and deletes the device token
     * using the stored Firebase token, cancel only closes it.
     */
    private void dialogLogout() {

        try {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogLayout = inflater.inflate(R.layout.logout_layout, null);
            TextView btnYES = dialogLayout.findViewById(R.id.txt_yes);
            btnYES.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAdded()) return;
                    dialog.dismiss();
                    // The Firebase token is appended as the DeviceToken query value exactly as
                    // stored.
                    String token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_FIREBASE_TOKEN);
                    deleteDeviceTokenApi("api/driver/DeleteDeviceToken?DeviceToken=" + token);
                }
            });

            ImageView btncancel = dialogLayout.findViewById(R.id.img_btn_cancel);
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAdded()) return;
                    dialog.dismiss();


                }
            });
            dialog.setContentView(dialogLayout);
            // The dialog is only shown while the activity is not finishing, since showing a window
            // on a finishing activity can throw.
            if (!activity.isFinishing()) {
                dialog.show();
            }

        } catch (Exception e) {

            // Any exception while building or showing the dialog is printed and no dialog appears.
            e.printStackTrace();
        }


    }

    /**
     * One bottom sheet serves both actions: isCheckLogout true shows the logout texts and deletes
     * the device token, false shows the delete-account texts and calls "api/drivers". The activity
     * parameter hides the field within this method.
     */
    private void dialogLogoutDeleteAccount(Activity activity, boolean isCheckLogout) {
        try {
            final Dialog dialog1 = new Dialog(activity, R.style.DialogSlideAnimLogoutDelete);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Pinned to the bottom of the screen at full width with wrapped height.
            dialog1.getWindow().setGravity(Gravity.BOTTOM);
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Cancelable, so back or an outside tap closes it with no request sent.
            dialog1.setCancelable(true);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_logout_delete_account, null);

            TextView txtTitle = view.findViewById(R.id.txtTitle);
            TextView txtSub = view.findViewById(R.id.txtSub);
            TextView txtBtnCancel = view.findViewById(R.id.txtBtnCancel);
            TextView txtBtnOkay = view.findViewById(R.id.txtBtnOkay);

            if (isCheckLogout) {
                txtTitle.setText(activity.getString(R.string.Logout));
                txtSub.setText(activity.getString(R.string.are_you_sure_want_to_logout));
                txtBtnOkay.setText(activity.getString(R.string.Logout));

            } else {
                txtTitle.setText(activity.getString(R.string.delete_account));
                txtSub.setText(activity.getString(R.string.delete_account_sub));
                txtBtnOkay.setText(activity.getString(R.string.delete));
            }


            txtBtnCancel.setOnClickListener(v -> dialog1.dismiss());

            txtBtnOkay.setOnClickListener(v -> {
                // The sheet is closed first; with no network only the no-internet alert is shown
                // and no request is made.
                if (!isAdded()) return;
                dialog1.dismiss();

                if (Common.isNetworkConnected(activity)) {

                    if (isCheckLogout) {
                        String token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_FIREBASE_TOKEN);
                        deleteDeviceTokenApi("api/driver/DeleteDeviceToken?DeviceToken=" + token);
                    } else {
                        // Account deletion reuses deleteDeviceTokenApi with a different relative
                        // path, so it also ends in the local logout.
                        deleteDeviceTokenApi("api/drivers");
                    }


                } else {
                    Common.AlertNoInternetConnection(activity);
                }
            });

            dialog1.setContentView(view);
            if (!activity.isFinishing()) {
                dialog1.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request to Common.strImgMainUrlPath plus the given relative path with the login
     * token; the response body is never read.
     */
    private void deleteDeviceTokenApi(String url) {

        String token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String mainUrl = Common.strImgMainUrlPath + url;
        Call<JsonObject> call = apiService.callApiDeleteDeviceToken(token, mainUrl);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded()) return;
                // Logout runs for any HTTP response, including error status codes.
                Common.logoutMethod(getActivity());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
                if (!isAdded()) return;
                // Logout also runs on a transport failure, so confirming the dialog always ends
                // the local session unless the fragment is already detached.
                Common.logoutMethod(getActivity());
            }
        });
    }

    @OnClick({R.id.rl_btn_logout,R.id.llBtnDeleteAccount, R.id.llEnglish, R.id.llArabic, R.id.llRefreshAuto, R.id.llGoCurrentPageAuto, R.id.llFullModeView, R.id.llAssignRefreshAuto, R.id.llGoogleMap, R.id.llWaze})
    public void onViewClicked(View view) {
        // Dispatches the row taps; each toggle row flips its preference and then repaints every
        // check box through onDefaultSettings.
        switch (view.getId()) {
            case R.id.rl_btn_logout:
                dialogLogoutDeleteAccount(activity, true);

                break;

            case R.id.llBtnDeleteAccount:
                dialogLogoutDeleteAccount(activity, false);
                break;

            case R.id.llEnglish:
                // English is only sent when the stored language is not already the English string.
                if (isAdded() && !SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                    callApiPutLanguages(getActivity().getResources().getString(R.string.language_english));
                }
                break;

            case R.id.llArabic:
                // This row only acts while the stored language equals the English string, and then
                // sends the R.string.language_isreal value.
                if (isAdded() && SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                    callApiPutLanguages(getActivity().getResources().getString(R.string.language_isreal));
                }
                break;

            case R.id.llRefreshAuto:
                // A null or any value other than "true" (case ignored) counts as off and is
                // flipped to "true"; "true" is flipped to "false". The three toggles below follow
                // the same rule.
                if (SharedPreference.getStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO).equalsIgnoreCase("true")) {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO, "false");
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_REFRESH_PAGE_AUTO, "true");
                }
                onDefaultSettings();
                break;

            case R.id.llGoCurrentPageAuto:

                if (SharedPreference.getStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO).equalsIgnoreCase("true")) {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO, "false");
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_GO_CURRENT_PAGE_AUTO, "true");
                }
                onDefaultSettings();
                break;

            case R.id.llFullModeView:
                if (SharedPreference.getStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW).equalsIgnoreCase("true")) {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW, "false");
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_FULL_MODE_VIEW, "true");
                }
                onDefaultSettings();
                break;

            case R.id.llAssignRefreshAuto:
                if (SharedPreference.getStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO) != null && SharedPreference.getStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO).equalsIgnoreCase("true")) {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO, "false");
                } else {
                    SharedPreference.setStringPref(activity, SharedPreference.PREF_ASSIGNMENT_REFRESH_AUTO, "true");
                }
                onDefaultSettings();
                break;

            case R.id.llGoogleMap:
                // Stores the chosen service and refreshes the two round check icons.
                onSelectNavigationService(Common.MAP_SERVICE.GOOGLE.toString());
                break;

            case R.id.llWaze:
                onSelectNavigationService(Common.MAP_SERVICE.WAZE.toString());
                break;
        }
    }

    /**
     * Only reads the four preferences and sets icons, so calling it repeatedly has no further
     * effect; each is checked only when its stored text equals "true" ignoring case.
     */
    public void onDefaultSettings() {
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

    /**
     * Both icons are cleared before one is filled, so exactly one ends up filled. Any value other
     * than GOOGLE, including unknown text, fills the Waze icon, and the value is stored as passed
     * in either case.
     */
    public void onSelectNavigationService(String maps) {
        ivGoogleCheck.setImageResource(R.drawable.ic_round_unfill);
        ivWazeCheck.setImageResource(R.drawable.ic_round_unfill);
        if (maps.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
            SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES, maps);
            ivGoogleCheck.setImageResource(R.drawable.ic_round_fill);
        } else {
            SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES, maps);
            ivWazeCheck.setImageResource(R.drawable.ic_round_fill);
        }
    }

    private void callApiPutLanguages(final String strLanguage) {
        // Stops when the fragment is detached or there is no network, in which case the
        // no-internet alert is shown and nothing changes.
        if (!isAdded()) return;
        if (!Common.isNetworkConnected(activity)) {
            Common.AlertNoInternetConnection(activity);
            return;
        }
        // This initial value is always overwritten by one of the branches below.
        String locale = "ar";
        // The server locale is "en-US" for English and "ar" for any other language chosen.
        if (strLanguage.equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            locale = "en-US";
        } else {
            locale = "ar";
        }

        String token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        // The locale travels as a query parameter of the request URL.
        String mainurl = Common.strImgMainUrlPath + "api/Driver/language?locale=" + locale;
        Call<JsonObject> call = apiService.callApiPutLanguage(token, mainurl);

        // The language is applied locally whether or not the server call succeeds
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                changeUI(strLanguage);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
                changeUI(strLanguage);
            }
        });
    }

    /**
     * Runs from the network callbacks, so the isAdded guard skips it when the fragment has gone;
     * otherwise it saves the language and then asks Common.setLanguage to apply it.
     */
    private void changeUI(String strLanguage) {
        if (!isAdded()) return;

        SharedPreference.setStringPref(activity, SharedPreference.SELECTED_LANGUAGE, strLanguage);
        Common.setLanguage(activity, true, false);
    }


}
