package com.melvalin.haatdriver.fragment;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.activity.ImagePickerActivity;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;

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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the refund request panel for the current order, collects a price, a reason and an optional
 * photo, and posts them to the refund endpoint.
 */
public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {

    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1 = 23231;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE11 = 23211;
    private FragmentActivity activity;



    //Refund
    private Uri mUri_REFUND;
    private File mSelectedFileImg_REFUND;
    private int REQUEST_IMAGE_REFUND = 101;

    @BindView(R.id.edtPriceRefund)
    EditText edtPriceRefund;
    @BindView(R.id.imgBtnPhotoRefund)
    ImageView imgBtnPhotoRefund;
    @BindView(R.id.imgBtnCancelRefund)
    ImageView imgBtnCancelRefund;
    @BindView(R.id.spinnerReasonType)
    Spinner spinnerReasonType;
    @BindView(R.id.edtReason)
    EditText edtReason;
    @BindView(R.id.tvBtnSendRequestRefund)
    TextView tvBtnSendRequestRefund;
    @BindView(R.id.txtBtnProfilePhotoRefund)
    TextView txtBtnProfilePhotoRefund;
    @BindView(R.id.llViewReasonEditFilled)
    LinearLayout llViewReasonEditFilled;
    private int valueReasonSelectedId = 101;


    @BindView(R.id.llViewRefund)
    LinearLayout llViewRefund;


    private GpsStatusDetector mGpsStatusDetector;

    /**
     * Resets the reason state and opens the refund panel, then binds the send button to this
     * orderId. orderPrice is not read here.
     */
    private void refundViews(String orderId, String orderPrice) {


        // 101 matches the "user does not answer" entry, but the spinner listener replaces it with
        // the id of whatever position it reports.
        valueReasonSelectedId = 101;
        spinnerReasonType.setSelection(0);
        edtReason.getText().clear();

        Animation upToDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        llViewRefund.startAnimation(upToDown);
        llViewRefund.setVisibility(View.VISIBLE);


        // Checks run in order: price, then a real reason (-1 is the "select" prompt), then free
        // text only when "Other" (0) is chosen.
        tvBtnSendRequestRefund.setOnClickListener(view -> {

            String strEdtReasonRefund, strEdtPriceRefund;
            strEdtPriceRefund = edtPriceRefund.getText().toString().trim();
            strEdtReasonRefund = edtReason.getText().toString().trim();

            if (strEdtPriceRefund.isEmpty()) {
                edtPriceRefund.setError(getString(R.string.enter_price));
                return;
            }


            if (valueReasonSelectedId == -1) {
                Common.toastMsg(getActivity(), getActivity().getResources().getString(R.string.SelectReasonType));
                return;
            }

            if (valueReasonSelectedId == 0) {
                if (strEdtReasonRefund.isEmpty()) {
                    edtReason.setError(getString(R.string.enter_refund_reason));
                    return;
                }
            }


            // The click can arrive after the fragment is detached, and getString and the API call
            // need it attached.
            if (!isAdded())
                return;
            if (Common.isNetworkConnected(activity)) {

                JSONObject jsonObjectRefund = new JSONObject();
                try {

                    jsonObjectRefund.put("Reason", strEdtReasonRefund);


                    // Base64Img is always present in the payload, as an empty string when there is
                    // no photo or the saved file cannot be decoded.
                    if (mSelectedFileImg_REFUND != null) {

                        Bitmap bitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        bitmap = BitmapFactory.decodeFile(mSelectedFileImg_REFUND.getAbsolutePath(), options);


                        if (bitmap != null) {
                            jsonObjectRefund.put("Base64Img", getEncoded64ImageStringFromBitmap(bitmap));
                        } else {
                            jsonObjectRefund.put("Base64Img", "");
                        }


                    } else {
                        jsonObjectRefund.put("Base64Img", "");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even if building the JSON threw, so a partly filled object may be sent.
                callApiPostRegisterDriverRequest(jsonObjectRefund, orderId, strEdtPriceRefund);


            } else {
                Common.AlertNoInternetConnection(activity);
            }
        });
    }

    /**
     * Builds the reason spinner and the panel's close and photo handlers. The two lists are
     * index-aligned, so spinner position n maps to arrayListReasonId.get(n).
     */
    private void loadRefundViews() {

        llViewReasonEditFilled.setVisibility(View.VISIBLE);
        //REFUND
        valueReasonSelectedId = 101;

        List<String> arrayListReason = new ArrayList<String>();
        List<Integer> arrayListReasonId = new ArrayList<Integer>();


        // Position 0 is a prompt with id -1, which the send handler rejects.
        arrayListReason.add(getActivity().getResources().getString(R.string.SelectReasonType));
        arrayListReasonId.add(-1);

        arrayListReason.add(getActivity().getResources().getString(R.string.UserDoesNotAnswer));
        arrayListReasonId.add(101);


        arrayListReason.add(getActivity().getResources().getString(R.string.UserCanceledOrder));
        arrayListReasonId.add(102);

        arrayListReason.add(getActivity().getResources().getString(R.string.ReprepareDelivery));
        arrayListReasonId.add(103);

        arrayListReason.add(getActivity().getResources().getString(R.string.RestaurantDelay));
        arrayListReasonId.add(104);

        arrayListReason.add(getActivity().getResources().getString(R.string.WrongLocation));
        arrayListReasonId.add(105);

        // "Other" uses id 0, which makes the free-text reason mandatory on send.
        arrayListReason.add(getActivity().getResources().getString(R.string.Other));
        arrayListReasonId.add(0);


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayListReason);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReasonType.setAdapter(dataAdapter);


        // Starts at -1 so nothing is accepted until the user picks a reason.
        valueReasonSelectedId = arrayListReasonId.get(0);

        spinnerReasonType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                valueReasonSelectedId = arrayListReasonId.get(position);

                // Both branches show the reason field. Picking "Other" also wipes any text already
                // typed.
                if (valueReasonSelectedId == 0) {
                    edtReason.getText().clear();
                    llViewReasonEditFilled.setVisibility(View.VISIBLE);
                } else
                    llViewReasonEditFilled.setVisibility(View.VISIBLE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //cancel refund clicked

        llViewRefund.setOnClickListener(view -> {
            Animation upToDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            llViewRefund.startAnimation(upToDown);
            llViewRefund.setVisibility(View.GONE);

            clearRefundData();
        });

        imgBtnCancelRefund.setOnClickListener(view -> {

            Animation upToDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            llViewRefund.startAnimation(upToDown);
            llViewRefund.setVisibility(View.GONE);

            clearRefundData();
        });


        imgBtnPhotoRefund.setOnClickListener(view -> viewDialogPicOptions("REFUND"));

        txtBtnProfilePhotoRefund.setOnClickListener(view -> viewDialogPicOptions("REFUND"));


    }

    /**
     * Drops the chosen photo and the typed text and puts the placeholder back. The spinner and
     * valueReasonSelectedId are not reset here.
     */
    private void clearRefundData() {
        mSelectedFileImg_REFUND = null;
        edtPriceRefund.getText().clear();
        edtReason.getText().clear();

        if (Common.isValidContextForGlide(activity)) {

            Glide.with(activity).load(R.drawable.icon_register_place_holder)
                    .centerCrop()
                    .placeholder(R.drawable.icon_register_place_holder)
                    .centerCrop().into(imgBtnPhotoRefund);
        }

    }

    /**
     * isFrom picks the request code. Only "REFUND" starts the picker; any other value dismisses
     * the dialog and does nothing.
     */
    private void viewDialogPicOptions(String isFrom) {

        final Dialog openDialog = new Dialog(activity);
        openDialog.setContentView(R.layout.dlg_profile_pic_options);
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        openDialog.setCancelable(true);

        TextView txt_btn_take_photo = openDialog.findViewById(R.id.txt_btn_take_photo);
        txt_btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                launchCameraIntent(isFrom);
            }
        });
        TextView txt_btn_gallery = openDialog.findViewById(R.id.txt_btn_gallery);
        txt_btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                launchGalleryIntent(isFrom);
            }
        });

        ImageView img_btn_cancel = openDialog.findViewById(R.id.img_btn_cancel);
        img_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });

        openDialog.show();
    }


    /**
     * Option 0 is the camera. The result is capped at 1000 by 1000 pixels by ImagePickerActivity.
     */
    private void launchCameraIntent(String isFrom) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        if (isFrom.equalsIgnoreCase("REFUND"))
            startActivityForResult(intent, REQUEST_IMAGE_REFUND);

    }

    /**
     * Option 1 is the gallery, with no size cap passed.
     */
    private void launchGalleryIntent(String isFrom) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        if (isFrom.equalsIgnoreCase("REFUND"))
            startActivityForResult(intent, REQUEST_IMAGE_REFUND);

    }


    /**
     * The checks are separate ifs, not one chain, so each request code is tested on its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded())
            return;

        if (requestCode == 102) {
            refreshMainActivity(activity);
        } else if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE11);
        } else if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE11) {
            refreshMainActivity(activity);
        }

        if (requestCode == 19) {
            mGpsStatusDetector.checkOnActivityResult(requestCode, resultCode);
        }

        //REFUND
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_REFUND) {
            mUri_REFUND = data.getParcelableExtra("path");
            try {


                // loadBitmap returns null on any failure. compress then throws into the outer
                // catch, skipping the file write and preview and keeping any earlier selection.
                Bitmap bitmap = loadBitmap(String.valueOf(mUri_REFUND));

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

                //write the bytes in file
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mSelectedFileImg_REFUND = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                } else
                    mSelectedFileImg_REFUND = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = null;
                try {
                    mSelectedFileImg_REFUND.createNewFile();
                    fos = new FileOutputStream(mSelectedFileImg_REFUND);
                    fos.write(stream.toByteArray());
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(mUri_REFUND) // Uri of the picture
                            .centerCrop().placeholder(R.drawable.icon_register_place_holder).centerCrop()
                            .into(imgBtnPhotoRefund);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the string as a URL and decodes the stream. All errors are swallowed and give null.
     * Both streams are closed in finally, the buffered one first.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    //convert bitmap to Base64 string
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);

        return imgString;
    }


    /**
     * orderId, price and the selected reason id go in the query string, and the JSON goes in the
     * body as text/plain. The token is read from preferences on every call.
     */
    private void callApiPostRegisterDriverRequest(JSONObject jsonObjectData, String orderIdAPI, String price) {
        if (!isAdded())
            return;

        Common.logData("RegisterDriverRequestJsonData", jsonObjectData + "");


        // The blocking progress dialog is dismissed in both callbacks, but only while the fragment
        // is still attached.
        Common.dialogView(getActivity(), false, false);

        String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObjectData.toString());
        Call<JsonObject> responseBodyCall = apiService.callApiPostRefundRegisterDriverRequest(Common.strImgMainUrlPath + Appurl.URL_REFUND + "?orderId=" + orderIdAPI + "&price=" + price+"&refundReason="+valueReasonSelectedId, body, strToken);

        responseBodyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded())
                    return;

                Common.dialogDismiss();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            String strResp = response.body().toString();
                            JSONObject jsonObject = new JSONObject(strResp);

                            // Success is decided by statusCode in the body, not only by the HTTP
                            // status. A 2xx response with another code is treated as an error.
                            if (jsonObject.getInt("statusCode") == 200) {

                                Common.toastMsg(getActivity(), getString(R.string.resfund_req_sent_successfully));

                                Animation upToDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
                                llViewRefund.startAnimation(upToDown);
                                llViewRefund.setVisibility(View.GONE);
                                clearRefundData();

                            } else {
                                // The error text is the first string in "value" of the first
                                // "headers" entry. A missing key throws JSONException and shows
                                // the generic error instead.
                                JSONArray jsonArrayHeaderArray = jsonObject.getJSONArray("headers");
                                JSONObject jsonObjectValues = jsonArrayHeaderArray.getJSONObject(0);
                                JSONArray jsonArray = jsonObjectValues.getJSONArray("value");
                                Common.ResponseErrorMessage(activity, getString(R.string.app_name), jsonArray.getString(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                        }
                    } else {
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }

                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded())
                    return;
                Common.logData("Error2>>", call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }




}
