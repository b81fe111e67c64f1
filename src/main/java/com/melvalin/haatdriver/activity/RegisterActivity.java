/*
 * Collects a driver's registration details (name, phone number, three photos, service areas,
 * working days and vehicle types) and posts them as one JSON body to the driver registration
 * endpoint. inItViews fills the day and vehicle lists locally and fetches the areas from the
 * server. Three inner adapters share those lists with the activity, so a row tap flips a model's
 * select flag that checkValidation later reads directly. Photos come back from
 * ImagePickerActivity: onActivityResult loads the returned Uri as a bitmap, saves it as a JPEG
 * file and shows a preview, and those files are what validation requires and what is
 * Base64-encoded at submit. A successful reply opens a modal dialog whose close button ends the
 * page.
 */
package com.melvalin.haatdriver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.model.AreasModel;
import com.melvalin.haatdriver.model.VehicleTypeModel;
import com.melvalin.haatdriver.model.WorkingDayModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edDriverName)
    EditText edDriverName;
    @BindView(R.id.edNumber)
    EditText edNumber;
    @BindView(R.id.imgBtnProfilePhoto)
    RoundedImageView imgBtnProfilePhoto;
    @BindView(R.id.imgBtnProfilePhotoClose)
    ImageView imgBtnProfilePhotoClose;
    @BindView(R.id.recyclerViewAreas)
    RecyclerView recyclerViewAreas;
    @BindView(R.id.recyclerViewWorkingDays)
    RecyclerView recyclerViewWorkingDays;
    @BindView(R.id.recyclerViewVehicleType)
    RecyclerView recyclerViewVehicleType;
    @BindView(R.id.imgBtnLicensesPhoto)
    RoundedImageView imgBtnLicensesPhoto;
    @BindView(R.id.imgBtnLicensesPhotoClose)
    ImageView imgBtnLicensesPhotoClose;
    @BindView(R.id.imgBtnIdPhoto)
    RoundedImageView imgBtnIdPhoto;
    @BindView(R.id.imgBtnIdPhotoClose)
    ImageView imgBtnIdPhotoClose;
    private String TAG = "RegisterActivity";
    /**
     * Set to this in inItViews. Every dialog, toast, Glide call and API helper in this class uses
     * it instead of this.
     */
    private RegisterActivity activity;
    /**
     * Kept as a field because the area list arrives asynchronously, and the API callback must
     * notify this adapter after refilling arrayAreas.
     */
    private AreaAdapter mAdapterArea;
    /**
     * The same list object is handed to AreaAdapter, so selections made in the rows are seen here
     * without copying. It is cleared and refilled only when the server returns at least one area.
     */
    private ArrayList<AreasModel> arrayAreas;
    private ArrayList<VehicleTypeModel> arrayVehicleType;
    private ArrayList<WorkingDayModel> arrayWorkingDay;

    /**
     * Each photo slot keeps two values: the Uri returned by the picker, used for Glide previews,
     * and the JPEG file written from it, used by validation and upload. removePhotoFromSelection
     * clears only the file, so a slot counts as filled only when both are non-null.
     */
    private Uri mUri_PROFILE;
    private File mSelectedFileImg_PROFILE;
    private Uri mUri_LICENSES;
    private File mSelectedFileImg_LICENSES;
    private Uri mUri_ID;
    private File mSelectedFileImg_ID;
    /**
     * These codes tell onActivityResult which of the three slots a picker result belongs to, so
     * they must stay distinct from each other.
     */
    private int REQUEST_IMAGE_PROFILE = 101, REQUEST_IMAGE_LICENSES = 102, REQUEST_IMAGE_ID = 103;

    @Override
    protected int setLayout() {
        return R.layout.activity_register;
    }

    /**
     * Returns the field rather than this, so it gives null until inItViews has assigned it.
     */
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler; any bound view read before this
        // call is still null.
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        // The status bar colour change is applied only from API 23 (M) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(this, true);
        }
        activity = this;

        arrayAreas = new ArrayList<>();
        // A one-column grid lays the rows out as a plain vertical list. Nested scrolling is
        // disabled on all three lists.
        recyclerViewAreas.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerViewAreas.setNestedScrollingEnabled(false);
        // The adapter starts over an empty list; rows appear only after callAPIGetAreaList fills
        // arrayAreas and notifies it.
        mAdapterArea = new AreaAdapter(activity, arrayAreas);
        recyclerViewAreas.setAdapter(mAdapterArea);

        /* set data for Working day */
        arrayWorkingDay = new ArrayList<>();
        // The first argument is the localized label shown in the row. The second is a fixed
        // English key that checkValidation sends in Days, so the request carries the same values
        // whatever the UI language. All seven days start unselected.
        arrayWorkingDay.add(new WorkingDayModel(this.getString(R.string.sunday), "Sunday", false));
        arrayWorkingDay.add(new WorkingDayModel(this.getString(R.string.monday), "Monday", false));
        arrayWorkingDay.add(new WorkingDayModel(this.getString(R.string.tuesday), "Tuesday", false));
        arrayWorkingDay.add(new WorkingDayModel(this.getString(R.string.wednesday), "Wednesday", false));
        arrayWorkingDay.add(new WorkingDayModel(this.getString(R.string.thursday), "Thursday", false));
        arrayWorkingDay.add(new WorkingDayModel(this.getString(R.string.friday), "Friday", false));
        arrayWorkingDay.add(new WorkingDayModel(this.getString(R.string.saturday), "Saturday", false));

        // Three columns, so the seven days lay out in rows of 3, 3 and 1.
        recyclerViewWorkingDays.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerViewWorkingDays.setNestedScrollingEnabled(false);
        WorkingDayAdapter workingDayAdapter = new WorkingDayAdapter(activity, arrayWorkingDay);
        recyclerViewWorkingDays.setAdapter(workingDayAdapter);

        /* set data for vehicle type */
        arrayVehicleType = new ArrayList<>();
        // Same pattern as the days: a localized label, a fixed English key sent in VehicleTypes,
        // and an icon resource that the row displays. All start unselected.
        arrayVehicleType.add(new VehicleTypeModel(this.getString(R.string.Bicycle), "Bicycle", R.drawable.icon_vehicle_1, false));
        arrayVehicleType.add(new VehicleTypeModel(this.getString(R.string.Motorcycle), "Motorcycle", R.drawable.icon_vehicle_5, false));
        arrayVehicleType.add(new VehicleTypeModel(this.getString(R.string.Car), "Car", R.drawable.icon_vehicle_6, false));

        recyclerViewVehicleType.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerViewVehicleType.setNestedScrollingEnabled(false);
        VehicleTypeAdapter vehicleTypeAdapter = new VehicleTypeAdapter(activity, arrayVehicleType);
        recyclerViewVehicleType.setAdapter(vehicleTypeAdapter);

        // Without a network the area list cannot be fetched, and checkValidation cannot pass its
        // area check without it, so a no-connection alert is shown instead of the request.
        if (Common.isNetworkConnected(activity)) {
            callAPIGetAreaList();
        } else {
            Common.AlertNoInternetConnectionCloseCurrentPage(activity);
        }
    }

    /*================================== API ================================*/

    /**
     * API For Get Area List
     */
    private void callAPIGetAreaList() {
        // The progress dialog opened here is dismissed at the start of both onResponse and
        // onFailure.
        Common.dialogView(activity, false, false);

        ApiInterface mApiInterface = Appurl.getClient1().create(ApiInterface.class);
        // Latitude and longitude are fixed at 0.0, so the path ends in
        // ?latitude=0.0&longitude=0.0. Only the Areas array of the reply is used from this
        // endpoint.
        String getUrlPath = Common.strImgMainUrlPath + "api/restaurantsData/v2/MainPageByLatlong?latitude=" + 0.0 + "&longitude=" + 0.0;

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which is why the adapter can be notified directly inside
        // onResponse.
        Call<JsonObject> call = mApiInterface.callApiGetAreaList(getUrlPath);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before any parsing, so the dialog closes even when the reply turns out
                // to be malformed.
                Common.dialogDismiss();
                if (response.isSuccessful()) {
                    try {
                        String strResponse = response.body().toString();
                        JSONObject jsonObject = new JSONObject(strResponse);
                        // Expected shape is
                        // {data:{Value:{Areas:[{Id,Name,Latitude,Longitude},...]}}}. Any missing
                        // key throws JSONException and lands in the catch below with the generic
                        // error.
                        JSONObject mData = jsonObject.getJSONObject("data");
                        JSONObject mValue = mData.getJSONObject("Value");

                        JSONArray jArrayAreas = mValue.getJSONArray("Areas");
                        // An empty Areas array leaves the earlier list and the adapter untouched.
                        // On first load that means no rows, and validation then stops at the area
                        // check.
                        if (jArrayAreas.length() > 0) {
                            arrayAreas.clear();
                            for (int i2 = 0; i2 < jArrayAreas.length(); i2++) {
                                JSONObject objAreas = jArrayAreas.getJSONObject(i2);
                                AreasModel mAreas = new AreasModel();
                                // Values are read with getString, so a numeric JSON Id such as 12
                                // arrives as "12". checkValidation parses it back to an int.
                                mAreas.setStrId(objAreas.getString("Id"));
                                mAreas.setStrName(objAreas.getString("Name"));
                                mAreas.setStrLatitude(objAreas.getString("Latitude"));
                                mAreas.setStrLongitude(objAreas.getString("Longitude"));
                                arrayAreas.add(mAreas);
                            }
                            mAdapterArea.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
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
                // A network failure or conversion error shows the same generic message as an
                // unsuccessful HTTP reply.
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

    /**
     * Posts the finished registration JSON and reports the outcome. A success dialog appears only
     * when the body's statusCode is 200 and a success header is found; every other path shows an
     * error message.
     */
    private void callApiPostRegisterDriverRequest(JSONObject mJsonObject) {
        Common.logData("RegisterDriverRequestJsonData", "" + mJsonObject);

        Common.dialogView(activity, false, false);

        ApiInterface mApiInterface = Appurl.getClient1().create(ApiInterface.class);
        String getUrlPath = Common.strImgMainUrlPath + "api/driver/RegisterDriverRequest";
        // The JSON travels as a text/plain body whose content is exactly mJsonObject.toString().
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), mJsonObject.toString());

        Call<JsonObject> call = mApiInterface.callApiPostRegisterDriverRequest(getUrlPath, body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                // A null body on an HTTP success is handled the same way as a failed reply.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String strResponse = response.body().toString();
                        JSONObject jsonObject = new JSONObject(strResponse);

                        // statusCode is a field inside the JSON body, separate from the HTTP
                        // status already checked above.
                        if (jsonObject.getInt("statusCode") == 200) {
                            /* show Success Msg */
                            boolean isExistsArray = false;
                            // Stays "0" unless a matching header is found; isExistsArray, not this
                            // text, decides whether the success dialog is shown.
                            String getSuccessMsg = "0";
                            JSONArray mJArrayheaders = jsonObject.getJSONArray("headers");
                            for (int i = 0; i < mJArrayheaders.length(); i++) {
                                JSONObject mJObjectheaders = mJArrayheaders.getJSONObject(i);
                                // Matches a header whose key is "value" in any letter case. If
                                // several match, the last one's first value wins. For example,
                                // headers [{key:"Value",value:["Thanks"]}] gives getSuccessMsg
                                // "Thanks".
                                if (mJObjectheaders.getString("key").equalsIgnoreCase("value")) {
                                    JSONArray mJArrayValues = mJObjectheaders.getJSONArray("value");
                                    getSuccessMsg = mJArrayValues.get(0).toString();
                                    isExistsArray = true;
                                }
                            }

                            if (isExistsArray) {
                                showSuccessMsgDialog(getSuccessMsg);
                            } else {
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                            }
                        } else {
                            // On a non-200 statusCode, the first header's first value is shown as
                            // the message under the app name. An empty headers or value array
                            // throws JSONException and falls back to the generic message.
                            JSONArray mJArrayheaders = jsonObject.getJSONArray("headers");
                            JSONObject mJObjectheaders = mJArrayheaders.getJSONObject(0);
                            JSONArray mJArrayValues = mJObjectheaders.getJSONArray("value");
                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), mJArrayValues.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

    /**
     * Builds an untitled, non-cancelable dialog around dialog_register_success. The user can leave
     * only through its close button, which dismisses the dialog and calls finishPage.
     */
    private void showSuccessMsgDialog(String strSuccessMsg) {
        try {
            final Dialog mDialog = new Dialog(activity, R.style.AppCompatAlertDialogStyle);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);

            View mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_register_success, null);

            TextView txtSuccessLabel = mDialogView.findViewById(R.id.txtSuccessLabel);
            // The server text follows reg_success_view_text2 after a single space, and two fixed
            // paragraphs follow, each after a blank line.
            String strErrorMsg = getString(R.string.reg_success_view_text2) + " " + strSuccessMsg + "\n\n" + getString(R.string.reg_success_view_text3) + "\n\n" + getString(R.string.reg_success_view_text4);
            txtSuccessLabel.setText(strErrorMsg);

            final ImageView imgBtnClose = mDialogView.findViewById(R.id.img_btn_cancel);
            imgBtnClose.setEnabled(true);
            imgBtnClose.setOnClickListener((View v) -> {
                // Disabled on the first tap, so a quick second tap cannot dismiss again and run
                // finishPage twice.
                imgBtnClose.setEnabled(false);
                mDialog.dismiss();
                finishPage();
            });

            mDialog.setContentView(mDialogView);
            // The dialog is not shown on an activity that is already finishing. Any exception
            // while building it is only logged, and then no dialog appears.
            if (!isFinishing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*================================== Method ================================*/

    @OnClick({R.id.imgBtnProfilePhoto, R.id.imgBtnProfilePhotoClose, R.id.txtBtnProfilePhoto, R.id.imgBtnLicensesPhoto, R.id.imgBtnLicensesPhotoClose, R.id.txtBtnLicensesPhoto,
            R.id.imgBtnIdPhoto, R.id.imgBtnIdPhotoClose, R.id.txtBtnIdPhoto, R.id.tvBtnRegister, R.id.iv_back})
    public void onViewClicked(View view) {
        // One handler serves all three photo slots. For each slot, the image previews the saved
        // photo if there is one and otherwise opens the source chooser. The close icon clears the
        // slot, and the text button always opens the chooser so a photo can be replaced.
        switch (view.getId()) {
            case R.id.imgBtnProfilePhoto:
                // Both the file and the Uri must be set. After removePhotoFromSelection the Uri
                // survives but the file is null, so the tap opens the chooser instead of a stale
                // preview.
                if (mSelectedFileImg_PROFILE != null && mUri_PROFILE != null) {
                    viewProfilePic(mUri_PROFILE);
                } else {
                    viewDialogPicOptions("PROFILE");
                }
                break;
            case R.id.imgBtnProfilePhotoClose:
                removePhotoFromSelection("PROFILE");
                break;
            case R.id.txtBtnProfilePhoto:
                viewDialogPicOptions("PROFILE");
                break;

            case R.id.imgBtnLicensesPhoto:
                if (mSelectedFileImg_LICENSES != null && mUri_LICENSES != null) {
                    viewProfilePic(mUri_LICENSES);
                } else {
                    viewDialogPicOptions("LICENSES");
                }
                break;
            case R.id.imgBtnLicensesPhotoClose:
                removePhotoFromSelection("LICENSES");
                break;
            case R.id.txtBtnLicensesPhoto:
                viewDialogPicOptions("LICENSES");
                break;

            case R.id.imgBtnIdPhoto:
                if (mSelectedFileImg_ID != null && mUri_ID != null) {
                    viewProfilePic(mUri_ID);
                } else {
                    viewDialogPicOptions("ID");
                }
                break;
            case R.id.imgBtnIdPhotoClose:
                removePhotoFromSelection("ID");
                break;
            case R.id.txtBtnIdPhoto:
                viewDialogPicOptions("ID");
                break;

            case R.id.tvBtnRegister:
                checkValidation();
                break;
            case R.id.iv_back:
                finish();
                // The fade pair is set right after finish() so it applies to this activity's exit.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast: profile photo,
     * name, phone, areas, days, vehicle types, licence photo, then ID photo. Only when every check
     * passes and a network is present does it build the JSON and call the register API.
     */
    private void checkValidation() {

        // Trimmed, so input made only of spaces counts as empty.
        String getDriverName = edDriverName.getText().toString().trim();
        String getNumber = edNumber.getText().toString().trim();

        if (mSelectedFileImg_PROFILE == null) {
            // The photo has no text field to mark, so only a toast is shown here, while the name
            // and phone checks also set a field error.
            Common.toastMsg(activity, getString(R.string.Select_profile_picture));
            return;
        }

        if (getDriverName.isEmpty()) {
            edDriverName.setError(getString(R.string.Fill_driver_name));
            Common.toastMsg(activity, getString(R.string.Fill_driver_name));
            return;
        }

        if (getNumber.isEmpty()) {
            edNumber.setError(getString(R.string.Fill_mobile_number));
            Common.toastMsg(activity, getString(R.string.Fill_mobile_number));
            return;
        }

        // is_valid stays true while no item is selected and turns false at the first selected one.
        // A true value after the loop therefore means nothing was chosen, and an empty list also
        // leaves it true.
        boolean is_valid = true;
        JSONArray mJAreaIds = new JSONArray();
        if (arrayAreas.size() > 0) {
            is_valid = true;
            for (int i = 0; i < arrayAreas.size(); i++) {
                if (arrayAreas.get(i).isSelect()) {
                    is_valid = false;
                    // Ids are sent as integers; for example, selected areas with Ids "4" and "9"
                    // give AreaIds [4, 9]. An empty Id is skipped but still counts as a selection.
                    if (!arrayAreas.get(i).getStrId().isEmpty())
                        mJAreaIds.put(Integer.parseInt(arrayAreas.get(i).getStrId()));
                }
            }
        }

        if (is_valid) {
            Common.toastMsg(activity, getString(R.string.Select_your_area));
            return;
        }

        is_valid = true;
        JSONArray mJWORKINGDAYIds = new JSONArray();
        if (arrayWorkingDay.size() > 0) {
            is_valid = true;
            for (int i = 0; i < arrayWorkingDay.size(); i++) {
                if (arrayWorkingDay.get(i).isSelect()) {
                    is_valid = false;
                    // The English key is sent, not the label. For example, selecting Monday and
                    // Friday gives Days ["Monday","Friday"], in list order.
                    mJWORKINGDAYIds.put(arrayWorkingDay.get(i).getStrWeekPassKey());
                }
            }
        }

        if (is_valid) {
            Common.toastMsg(activity, getString(R.string.Select_working_days));
            return;
        }

        is_valid = true;
        JSONArray mJVehicleTypes = new JSONArray();
        if (arrayVehicleType.size() > 0) {
            is_valid = true;
            for (int i = 0; i < arrayVehicleType.size(); i++) {
                if (arrayVehicleType.get(i).isSelect()) {
                    is_valid = false;
                    // Same rule as the days; for example, selecting Bicycle and Car gives
                    // VehicleTypes ["Bicycle","Car"].
                    mJVehicleTypes.put(arrayVehicleType.get(i).getStrVehiclePassKey());
                }
            }
        }

        if (is_valid) {
            Common.toastMsg(activity, getString(R.string.Vehicle_type_hint));
            return;
        }

        // The licence and ID photos are checked only after the three lists, so a user who is
        // missing several items learns of them one at a time in this order.
        if (mSelectedFileImg_LICENSES == null) {
            Common.toastMsg(activity, getString(R.string.Select_licenses_picture));
            return;
        }

        if (mSelectedFileImg_ID == null) {
            Common.toastMsg(activity, getString(R.string.Select_id_picture));
            return;
        }

        // Without a network nothing is built and only the alert is shown. All selections and
        // photos stay in place, so tapping Register again retries.
        if (Common.isNetworkConnected(activity)) {

            // Keys are Name, PhoneNumber, VehicleTypes, AreaIds and Days, followed by up to three
            // Base64 images under UserImageBase64, LicenseImageBase64 and IdImageBase64.
            JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put("Name", getDriverName);
                mJsonObject.put("PhoneNumber", getNumber);
                mJsonObject.put("VehicleTypes", mJVehicleTypes);
                mJsonObject.put("AreaIds", mJAreaIds);
                mJsonObject.put("Days", mJWORKINGDAYIds);

                Bitmap mBitmap_PROFILE;
                BitmapFactory.Options mBitmapOption_PROFILE = new BitmapFactory.Options();
                // Each saved JPEG is decoded again from disk and re-encoded. If a file no longer
                // decodes, decodeFile returns null and that image key is left out of the request.
                if (mSelectedFileImg_PROFILE != null) {
                    mBitmap_PROFILE = BitmapFactory.decodeFile(mSelectedFileImg_PROFILE.getAbsolutePath(), mBitmapOption_PROFILE);
                    if (mBitmap_PROFILE != null) {
                        mJsonObject.put("UserImageBase64", getEncoded64ImageStringFromBitmap(mBitmap_PROFILE));
                    }
                }

                Bitmap mBitmap_LICENSES;
                BitmapFactory.Options mBitmapOption_LICENSES = new BitmapFactory.Options();
                if (mSelectedFileImg_LICENSES != null) {
                    mBitmap_LICENSES = BitmapFactory.decodeFile(mSelectedFileImg_LICENSES.getAbsolutePath(), mBitmapOption_LICENSES);
                    if (mBitmap_LICENSES != null) {
                        mJsonObject.put("LicenseImageBase64", getEncoded64ImageStringFromBitmap(mBitmap_LICENSES));
                    }
                }

                Bitmap mBitmap_ID;
                BitmapFactory.Options mBitmapOption_ID = new BitmapFactory.Options();
                if (mSelectedFileImg_ID != null) {
                    mBitmap_ID = BitmapFactory.decodeFile(mSelectedFileImg_ID.getAbsolutePath(), mBitmapOption_ID);
                    if (mBitmap_ID != null) {
                        mJsonObject.put("IdImageBase64", getEncoded64ImageStringFromBitmap(mBitmap_ID));
                    }
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            callApiPostRegisterDriverRequest(mJsonObject);
        } else {
            Common.AlertNoInternetConnection(activity);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 70 and Base64-encodes it with NO_WRAP, which gives
     * one string with no line breaks for use as a JSON value. The saved files were written at
     * quality 90, so each photo goes through lossy JPEG compression twice.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }

    /**
     * Resets one slot: the placeholder image comes back, the close icon is hidden and the file is
     * cleared. The Uri is left set, which is why the preview check in onViewClicked also requires
     * the file. An unknown key changes nothing.
     */
    private void removePhotoFromSelection(String isFrom) {
        if (isFrom.equalsIgnoreCase("PROFILE")) {
            // Glide is called only while Common.isValidContextForGlide accepts the activity;
            // otherwise the old picture stays but the slot is still cleared.
            if (Common.isValidContextForGlide(activity))
                Glide.with(activity).load(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnProfilePhoto);
            imgBtnProfilePhotoClose.setVisibility(View.GONE);
            mSelectedFileImg_PROFILE = null;
        } else if (isFrom.equalsIgnoreCase("LICENSES")) {
            if (Common.isValidContextForGlide(activity))
                Glide.with(activity).load(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnLicensesPhoto);
            imgBtnLicensesPhotoClose.setVisibility(View.GONE);
            mSelectedFileImg_LICENSES = null;
        } else if (isFrom.equalsIgnoreCase("ID")) {
            if (Common.isValidContextForGlide(activity))
                Glide.with(activity).load(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnIdPhoto);
            imgBtnIdPhotoClose.setVisibility(View.GONE);
            mSelectedFileImg_ID = null;
        }
    }

    /*Picture source options*/
    private void viewDialogPicOptions(String isFrom) {
        // Offers camera or gallery for the slot named by isFrom. Both choices dismiss this dialog
        // before starting the picker, and the cancel icon only dismisses it.
        final Dialog dialogPicOption = new Dialog(activity);
        dialogPicOption.setContentView(R.layout.dlg_profile_pic_options);
        dialogPicOption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPicOption.setCancelable(true);

        TextView txtBtnTakePhoto = dialogPicOption.findViewById(R.id.txt_btn_take_photo);
        txtBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogPicOption.dismiss();
                launchCameraIntent(isFrom);
            }
        });

        TextView txtBtnGallery = dialogPicOption.findViewById(R.id.txt_btn_gallery);
        txtBtnGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogPicOption.dismiss();
                launchGalleryIntent(isFrom);
            }
        });

        ImageView imgBtnDltigation = dialogPicOption.findViewById(R.id.img_btn_cancel);
        imgBtnDltigation.setOnClickListener((View v) -> {
            dialogPicOption.dismiss();
        });

        dialogPicOption.show();
    }

    /**
     * Opens the image picker in camera mode
     */
    private void launchCameraIntent(String isFrom) {
        // The camera picker is started with option 0 and a requested maximum of 1000 by 1000
        // pixels.
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);
        // limit bitmap size
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        // Only the profile photo asks for a locked 1:1 aspect ratio; licence and ID photos keep
        // their own shape. The request code chosen here routes the result to the matching slot in
        // onActivityResult, and an unknown isFrom starts nothing.
        if (isFrom.equalsIgnoreCase("PROFILE")) {
            intent.putExtra("lock_aspect_ratio", true);
            intent.putExtra("aspect_ratio_x", 1);
            intent.putExtra("aspect_ratio_Y", 1);
            startActivityForResult(intent, REQUEST_IMAGE_PROFILE);
        } else if (isFrom.equalsIgnoreCase("LICENSES")) {
            startActivityForResult(intent, REQUEST_IMAGE_LICENSES);
        } else if (isFrom.equalsIgnoreCase("ID")) {
            startActivityForResult(intent, REQUEST_IMAGE_ID);
        }
    }

    /**
     * Opens the image picker in gallery mode
     */
    private void launchGalleryIntent(String isFrom) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        // The gallery path uses option 1 and, unlike the camera path, sends no size-limit extras.
        // The aspect-ratio and request-code rules are the same.
        intent.putExtra("image_picker_option", 1);

        if (isFrom.equalsIgnoreCase("PROFILE")) {
            intent.putExtra("lock_aspect_ratio", true);
            intent.putExtra("aspect_ratio_x", 1);
            intent.putExtra("aspect_ratio_Y", 1);
            startActivityForResult(intent, REQUEST_IMAGE_PROFILE);
        } else if (isFrom.equalsIgnoreCase("LICENSES")) {
            startActivityForResult(intent, REQUEST_IMAGE_LICENSES);
        } else if (isFrom.equalsIgnoreCase("ID")) {
            startActivityForResult(intent, REQUEST_IMAGE_ID);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch handles one slot the same way: it reads the Uri from the "path" extra, loads
        // it as a bitmap, re-encodes it at JPEG quality 90, writes it to a new timestamped file
        // and previews the Uri. Cancelled results and unknown request codes fall through all
        // branches and do nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_PROFILE) {
            mUri_PROFILE = data.getParcelableExtra("path");
            try {
                // The Uri's string form is opened as a URL. If loadBitmap returns null, compress
                // throws and the outer catch logs it; the slot's preview and file then keep their
                // earlier values, while the Uri field has already been replaced.
                Bitmap mScaledBitmap = loadBitmap(String.valueOf(mUri_PROFILE));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 90 for the stored copy; the upload later re-encodes this file at 70.
                mScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                // On Android 11 (R) and above the file goes in the public Pictures directory,
                // otherwise in the external storage root. The name is the current time in
                // milliseconds plus .jpg, so each pick makes a new file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mSelectedFileImg_PROFILE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                } else {
                    mSelectedFileImg_PROFILE = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                }

                // A failed write clears mSelectedFileImg_PROFILE and tells the user, so
                // checkValidation asks for the photo again.
                try {
                    mSelectedFileImg_PROFILE.createNewFile();
                    FileOutputStream fo = new FileOutputStream(mSelectedFileImg_PROFILE);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mSelectedFileImg_PROFILE = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    mSelectedFileImg_PROFILE = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                }

                // The preview is loaded from the picker's Uri, not from the written file. The
                // close icon becomes visible only after the file has been written.
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(mUri_PROFILE).centerCrop().placeholder(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnProfilePhoto);
                }
                imgBtnProfilePhotoClose.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_LICENSES) {
            mUri_LICENSES = data.getParcelableExtra("path");
            try {
                Bitmap mScaledBitmap = loadBitmap(String.valueOf(mUri_LICENSES));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                mScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mSelectedFileImg_LICENSES = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                } else {
                    mSelectedFileImg_LICENSES = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                }

                // On a failed write the licence file is cleared and the user is told, so
                // validation asks for this photo again.
                try {
                    mSelectedFileImg_LICENSES.createNewFile();
                    FileOutputStream fo = new FileOutputStream(mSelectedFileImg_LICENSES);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mSelectedFileImg_LICENSES = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    mSelectedFileImg_LICENSES = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                }

                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(mUri_LICENSES).centerCrop().placeholder(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnLicensesPhoto);
                }
                imgBtnLicensesPhotoClose.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_ID) {
            mUri_ID = data.getParcelableExtra("path");
            try {
                Bitmap mScaledBitmap = loadBitmap(String.valueOf(mUri_ID));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                mScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mSelectedFileImg_ID = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                } else {
                    mSelectedFileImg_ID = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                }

                // On a failed write the ID file is cleared and the user is told, so validation
                // asks for this photo again.
                try {
                    mSelectedFileImg_ID.createNewFile();
                    FileOutputStream fo = new FileOutputStream(mSelectedFileImg_ID);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mSelectedFileImg_ID = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    mSelectedFileImg_ID = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                }

                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(mUri_ID).centerCrop().placeholder(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnIdPhoto);
                }
                imgBtnIdPhotoClose.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the string as a java.net.URL, reads it through an 8192-byte buffer and decodes a
     * bitmap. Any failure, such as a malformed URL, a read error or undecodable data, is logged
     * and the method returns null, so callers must expect null.
     */
    public Bitmap loadBitmap(String pathUrl) {
        URL url;
        URLConnection connection;

        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        Bitmap map = null;
        try {
            url = new URL(pathUrl);
            connection = url.openConnection();
            connection.connect();

            inputStream = connection.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream, 8192);
            map = BitmapFactory.decodeStream(bufferedInputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try block, so a failure closing the buffered stream
            // still lets the underlying stream be closed.
            try {
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

     /*Profile View*/

    private void viewProfilePic(Uri file) {
        // Shows the slot's picked image from its Uri in a cancelable dialog, with the placeholder
        // while it loads. The cancel icon dismisses it.
        final Dialog dialogViewPic = new Dialog(activity);
        dialogViewPic.setContentView(R.layout.dlg_profile_register_img_view);
        dialogViewPic.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogViewPic.setCancelable(true);

        RoundedImageView imgProfile = dialogViewPic.findViewById(R.id.imgProfile);

        if (Common.isValidContextForGlide(activity))
            Glide.with(activity).load(file).placeholder(R.drawable.icon_register_place_holder).into(imgProfile);

        ImageView imgBtnDltigation = dialogViewPic.findViewById(R.id.img_btn_cancel);
        imgBtnDltigation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogViewPic.dismiss();
            }
        });

        dialogViewPic.show();
    }

    /*-------------------------------------------- ADAPTER --------------------------------------------*/

    private class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ItemRowHolder> {

        /**
         * This is the activity's arrayAreas itself, so a toggle here changes the same objects that
         * checkValidation reads.
         */
        private ArrayList<AreasModel> dataListSubRes;
        private Activity context;

        public AreaAdapter(Activity context, ArrayList<AreasModel> dataListSubRes) {
            this.context = context;
            this.dataListSubRes = dataListSubRes;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with no parent, so the row root's layout_width and layout_height
            // attributes are not applied through the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_area, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int position) {

            holder.txtNameArea.setText(dataListSubRes.get(position).getStrName());

            // The check icon is set on every bind because row holders are reused. Without the else
            // branch, a recycled row could keep another item's checked state.
            if (dataListSubRes.get(position).isSelect()) {
                holder.imgCheckArea.setImageResource(R.drawable.ic_check_box);
            } else {
                holder.imgCheckArea.setImageResource(R.drawable.ic_uncheck_box);
            }

            // A tap flips the model's select flag and rebinds only this row. No other row changes,
            // so any number of areas can be selected.
            holder.llBtnArea.setOnClickListener((View v) -> {
                if (dataListSubRes.get(position).isSelect()) {
                    dataListSubRes.get(position).setSelect(false);
                } else {
                    dataListSubRes.get(position).setSelect(true);
                }
                notifyItemChanged(position);
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (null != dataListSubRes ? dataListSubRes.size() : 0);
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private TextView txtNameArea;
            private ImageView imgCheckArea;
            private LinearLayout llRow;
            private LinearLayout llBtnArea;

            public ItemRowHolder(View view) {
                super(view);

                txtNameArea = view.findViewById(R.id.txtNameArea);
                imgCheckArea = view.findViewById(R.id.imgCheckArea);
                llRow = view.findViewById(R.id.llRow);
                llBtnArea = view.findViewById(R.id.llBtnArea);
            }
        }
    }

    private class WorkingDayAdapter extends RecyclerView.Adapter<WorkingDayAdapter.ItemRowHolder> {

        /**
         * Same toggle pattern as AreaAdapter, over arrayWorkingDay, showing each day's localized
         * label.
         */
        private ArrayList<WorkingDayModel> dataListSubRes;
        private Activity context;

        public WorkingDayAdapter(Activity context, ArrayList<WorkingDayModel> dataListSubRes) {
            this.context = context;
            this.dataListSubRes = dataListSubRes;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_working_day, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int position) {

            holder.txtNameWorkingDay.setText(dataListSubRes.get(position).getStrWeekName());

            if (dataListSubRes.get(position).isSelect()) {
                holder.imgCheckWorkingDay.setImageResource(R.drawable.ic_check_box);
            } else {
                holder.imgCheckWorkingDay.setImageResource(R.drawable.ic_uncheck_box);
            }

            holder.llBtnWorkingDay.setOnClickListener((View v) -> {
                if (dataListSubRes.get(position).isSelect()) {
                    dataListSubRes.get(position).setSelect(false);
                } else {
                    dataListSubRes.get(position).setSelect(true);
                }
                // Redraws only the tapped day; the selection is kept in the model, and
                // checkValidation reads it from there.
                notifyItemChanged(position);
            });
        }

        @Override
        public int getItemCount() {
            return (null != dataListSubRes ? dataListSubRes.size() : 0);
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private TextView txtNameWorkingDay;
            private ImageView imgCheckWorkingDay;
            private LinearLayout llRow;
            private LinearLayout llBtnWorkingDay;

            public ItemRowHolder(View view) {
                super(view);

                txtNameWorkingDay = view.findViewById(R.id.txtNameWorkingDay);
                imgCheckWorkingDay = view.findViewById(R.id.imgCheckWorkingDay);
                llRow = view.findViewById(R.id.llRow);
                llBtnWorkingDay = view.findViewById(R.id.llBtnWorkingDay);
            }
        }
    }


    private class VehicleTypeAdapter extends RecyclerView.Adapter<VehicleTypeAdapter.ItemRowHolder> {

        /**
         * Same toggle pattern over arrayVehicleType. Each bind also sets the row's vehicle icon
         * from the model's drawable resource.
         */
        private ArrayList<VehicleTypeModel> dataListSubRes;
        private Activity context;

        public VehicleTypeAdapter(Activity context, ArrayList<VehicleTypeModel> dataListSubRes) {
            this.context = context;
            this.dataListSubRes = dataListSubRes;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle_type, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int position) {

            holder.txtNameVehicleType.setText(dataListSubRes.get(position).getStrVehicleName());
            holder.imgVehicleType.setImageResource(dataListSubRes.get(position).getImgVehicle());

            if (dataListSubRes.get(position).isSelect()) {
                holder.imgCheckVehicleType.setImageResource(R.drawable.ic_check_box);
            } else {
                holder.imgCheckVehicleType.setImageResource(R.drawable.ic_uncheck_box);
            }

            holder.llBtnVehicleType.setOnClickListener((View v) -> {
                if (dataListSubRes.get(position).isSelect()) {
                    dataListSubRes.get(position).setSelect(false);
                } else {
                    dataListSubRes.get(position).setSelect(true);
                }
                // Several vehicle types may be selected at once; each one selected becomes an
                // entry in VehicleTypes.
                notifyItemChanged(position);
            });
        }

        @Override
        public int getItemCount() {
            return (null != dataListSubRes ? dataListSubRes.size() : 0);
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private TextView txtNameVehicleType;
            private ImageView imgVehicleType;
            private ImageView imgCheckVehicleType;
            private LinearLayout llRow;
            private LinearLayout llBtnVehicleType;

            public ItemRowHolder(View view) {
                super(view);

                txtNameVehicleType = view.findViewById(R.id.txtNameVehicleType);
                imgVehicleType = view.findViewById(R.id.imgVehicleType);
                imgCheckVehicleType = view.findViewById(R.id.imgCheckVehicleType);
                llRow = view.findViewById(R.id.llRow);
                llBtnVehicleType = view.findViewById(R.id.llBtnVehicleType);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before Common.restart, so the next onResume finds it false and does
        // not restart again.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        }
    }
}
