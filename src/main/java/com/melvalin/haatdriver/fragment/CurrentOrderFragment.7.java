package com.melvalin.haatdriver.fragment;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.makesense.labs.curvefit.impl.CurveManager;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment listing the driver's current orders and, when not in list mode, following the driver's
 * location on a map with broadcast location updates.
 */
public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback, GpsStatusDetector.GpsStatusDetectorCallBack {
    //Map
    SupportMapFragment mapFragment;
    GoogleMap map;

    private CurveManager curveManager;//for map driver move on map


    private FragmentActivity activity;
    Timer timer;

    CurrentOrderAdapter currentOrderAdapter;
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    private boolean isListing = true;
    /**
     * Set by the add-time dialog: 1 when rbRestoIssue is checked, 2 when rbWrongEsti is checked.
     * It is sent as the Reason query parameter.
     */
    int reason;

    private int listPosition = 0;
    private BroadcastReceiver mReceiverIsFrom;
    private String TAG = "CurrentOrderFra";
    private boolean isDrawPath = false;


    /**
     * Minutes sent with an extension request. This field outlives each dialog and is not reset
     * when a new one opens, so a later dialog submits the last chosen value unless a minute button
     * is tapped.
     */
    String addMin = "10";




        //add Time dialog
    private void addTimeDialog(String id,int addTimePosition) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_add_time, null);

            ImageView imgCancel = dialogLayout.findViewById(R.id.img_btn_cancel);
            RadioButton rbRestoIssue = dialogLayout.findViewById(R.id.rbRestoIssue);
            RadioButton rbWrongEsti = dialogLayout.findViewById(R.id.rbWrongEsti);

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView tvSubmit = dialogLayout.findViewById(R.id.tvSubmit);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rbRestoIssue.isChecked() || rbWrongEsti.isChecked()) {
                        if (rbRestoIssue.isChecked()) {
                            reason = 1;
                        }
                        // Tested after rbRestoIssue, so if both were checked the value would be 2.
                        if (rbWrongEsti.isChecked()) {
                            reason = 2;
                        }
                        // The dialog closes before the request is sent. A failed request therefore
                        // needs a new dialog to retry.
                        dialog.dismiss();
                        addExtensionTimeApi(id, addMin, reason,addTimePosition);
                    } else {
                        Toast.makeText(activity, "Please Select Reason", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            TextView tv10Min = dialogLayout.findViewById(R.id.tv10Min);
            TextView tv20Min = dialogLayout.findViewById(R.id.tv20Min);
            TextView tv30Min = dialogLayout.findViewById(R.id.tv30Min);

            tv10Min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMin = "10";
                    tv10Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_radius_color_primary));
                    tv20Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_unselected));
                    tv30Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_unselected));
                    tv10Min.setTextColor(activity.getResources().getColor(R.color.white));
                    tv20Min.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    tv30Min.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                }
            });

            tv20Min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMin = "20";
                    tv10Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_unselected));
                    tv20Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_radius_color_primary));
                    tv30Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_unselected));
                    tv10Min.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    tv20Min.setTextColor(activity.getResources().getColor(R.color.white));
                    tv30Min.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                }
            });

            tv30Min.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMin = "30";
                    tv10Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_unselected));
                    tv20Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_unselected));
                    tv30Min.setBackground(activity.getResources().getDrawable(R.drawable.bg_radius_color_primary));
                    tv10Min.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    tv20Min.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    tv30Min.setTextColor(activity.getResources().getColor(R.color.white));
                }
            });


            dialog.setContentView(dialogLayout);
            // Showing a dialog on a finishing activity fails with a bad window token, so it is
            // skipped then.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the fragment is detached.
     */
    private void askPerAndCall(String mobile) {
        if (!isAdded()) {
            return;
        }
        Common.askPerAndCallCommon(activity, mobile);
    }

    //Add Extension Time
    private void addExtensionTimeApi(String orderId, String min, int reason,int addTimePosition) {
        Common.dialogView(activity, false, false);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.callApiAddExtensionTime(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN)
                , Common.strImgMainUrlPath + "api/driver/AddExtintionTime?OrderId=" + orderId + "&AdditionMinutes=" + min + "&Reason=" + reason);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is dismissed before the attachment check so it never stays
                // up after the fragment detaches.
                Common.dialogDismiss();
                // After detachment getString and the activity can no longer be used, so the
                // response is dropped.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        String strResponse = response.body().toString();
                        JSONObject jsonObject_main = new JSONObject(strResponse);
                        int statusCode = jsonObject_main.getInt("statusCode");

                        if (statusCode == 200) {
                            Toast.makeText(activity, getString(R.string.add_time_successfully), Toast.LENGTH_SHORT).show();

                            int previousTime = 0;
                            // A null or empty stored estimate counts as 0. A non-numeric one
                            // throws and ends in the generic catch below, which shows the failure
                            // message after the server accepted the time.
                            if (currentOrderList.get(addTimePosition).getEstimationTime()!=null && !(currentOrderList.get(addTimePosition).getEstimationTime().equals(""))) {
                                previousTime = Integer.parseInt(currentOrderList.get(addTimePosition).getEstimationTime());
                            }
                            // Worked example: a stored estimate of "25" plus min "10" gives "35",
                            // shown without refetching the list.
                            int totalAddedTime = previousTime + Integer.parseInt(min);

                            // addTimePosition was captured when the dialog opened. The list must
                            // still hold the same order at that index when the response arrives.
                            currentOrderList.get(addTimePosition).setEstimationTime(String.valueOf(totalAddedTime));
                            currentOrderAdapter.notifyDataSetChanged();

                        } else {
                            // On a non-200 status the message is read from headers[0].value[0] of
                            // the body.
                            JSONArray jsonArray = jsonObject_main.getJSONArray("headers").getJSONObject(0).getJSONArray("value");
                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jsonArray.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }


    /**
     * Returns null when the fragment has no activity. The image string is "full>thumb", and only
     * the thumb part is loaded. For example "a.jpg>a_t.jpg" loads the Glide server path plus
     * "a_t.jpg". A null, "null" or empty string skips Glide, leaving the layout's own image.
     */
    private Bitmap getMarkerBitmapFromView(String strImageUrl) {
        if (getActivity() != null) {

            View customMarkerView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_custom_marker, null);
            ImageView imgDriver = customMarkerView.findViewById(R.id.img_driver);
            if (strImageUrl != null && !strImageUrl.equalsIgnoreCase("null") && !strImageUrl.equalsIgnoreCase("")) {
                String image[] = strImageUrl.split(">");
                if (image.length > 1 && image[0] != null && !image[0].isEmpty() && !image[0].equalsIgnoreCase("null") && image[1] != null && !image[1].isEmpty() && !image[1].equalsIgnoreCase("null")) {
                    String strImgUrl = Common.strImgServerPathGlide + image[0];
                    String strThumbUrl = Common.strImgServerPathGlide + image[1];
                    Common.logData("ImageHome1", "" + strImgUrl);
                    Common.logData("ImageHome2", "" + strThumbUrl);
                    Log.e(TAG, "-----------strImgUrl--------" + strThumbUrl);

                    // Glide loads asynchronously, so the bitmap drawn below holds whatever the
                    // ImageView shows at that moment, usually the placeholder.
                    if (Common.isValidContextForGlide(activity)) {
                        Glide.with(activity).load(strThumbUrl)
                                .centerCrop()
                                .placeholder(R.drawable.place_holder_square_round)
                                .apply(RequestOptions.circleCropTransform())
                                .into(imgDriver);
                    }
                } else {
                    if (Common.isValidContextForGlide(activity)) {
                        Glide.with(activity).load(R.drawable.place_holder_square_round)
                                .centerCrop()
                                .apply(RequestOptions.circleCropTransform())
                                .into(imgDriver);
                    }
                }
            }

            // The view is never attached to a window, so it must be measured and laid out by hand.
            // Otherwise its size stays 0 and createBitmap throws on a zero width or height.
            customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
            customMarkerView.buildDrawingCache();
            Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            Drawable drawable = customMarkerView.getBackground();
            if (drawable != null)
                drawable.draw(canvas);
            customMarkerView.draw(canvas);
            return returnedBitmap;
        }
        return null;
    }

    /**
     * Blocking network read: must not run on the main thread. Lines are joined without their line
     * breaks. Any failure while connecting or reading returns "", and only closing the stream can
     * throw IOException.
     */
    private String downloadUrlm(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            Log.d("Exception url", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Builds a Directions API request, e.g. origin (24.7, 46.6) becomes
     * "origin=24.7,46.6&destination=…&sensor=false&key=…".
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor disabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&key=" + Common.strFireBaseKeyMapPathKeyValue;
        Log.e("url", url);

        return url;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isAdded()) {
            return;
        }

        // True only between onResume and onPause. onPause, onStop and onDestroy all clear it.
        Common.isOpenCurrentOrderScreen = true;

        // A single Timer is kept across resumes and created only when none exists.
        if (timer == null) {
            Log.e(TAG, "--------onResume()---------");
            timer = new Timer();
        }

        IntentFilter filter = new IntentFilter("android.intent.action.HaatHomeLatLng");
        //noinspection ConstantConditions
        mReceiverIsFrom = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    // Location updates are applied only in map mode. In list mode they are
                    // ignored.
                    if (!isListing) {
                        String strLat = intent.getExtras().getString("Lat");
                        String strLng = intent.getExtras().getString("Lng");
                        Log.e(TAG, " -----BroadcastReceiver()------- Lat : " + strLat);
                        Log.e(TAG, " -----BroadcastReceiver()------- Lng : " + strLng);
                        if (strLat != null && strLng != null) {
                            // With a path drawn, the line is redrawn from the new driver position
                            // to the order at listPosition. Otherwise the map only moves to the
                            // driver.
                            if (isDrawPath) {
                                LatLng tempLatLng = new LatLng(Double.parseDouble(strLat), Double.parseDouble(strLng));
                                if (currentOrderList != null && currentOrderList.size() > 0) {
                                    // Order latitude and longitude must be numeric strings and
                                    // listPosition must index the list. parseDouble throws
                                    // otherwise, and nothing in this receiver catches it.
                                    LatLng orderLatLng = new LatLng(Double.parseDouble(currentOrderList.get(listPosition).getLatitude()), Double.parseDouble(currentOrderList.get(listPosition).getLongitude()));
                                    setMapLine(listPosition, tempLatLng, orderLatLng);
                                }
                            } else {
                                LatLng tempLatLng = new LatLng(Double.valueOf(strLat), Double.valueOf(strLng));
                                ShowLocation(tempLatLng);
                            }
                        }
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiverIsFrom, filter);

        // Language is reapplied on every resume.
        Common.setLanguage(getActivity(), false, false);
    }

    @Override
    public void onDestroy() {
        // Teardown order: clear the flag and dialog first, then release the curve manager and map,
        // then the timer and receiver. super.onDestroy runs last.
        Common.isOpenCurrentOrderScreen = false;
        Common.dialogDismiss();
        if (curveManager != null) {
            curveManager.unregister();
            curveManager = null;
        }

        if (null != map) {
            map.stopAnimation();
            map.clear();
            map = null;
        }

        if (null != mapFragment) {
            try {
                // A null callback may throw here, which is caught so teardown continues.
                mapFragment.getMapAsync(null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mapFragment = null;
        }
        stopTimerTask();
        try {
            // The receiver may already be unregistered by onPause. The catch keeps teardown going.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiverIsFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Common.isOpenCurrentOrderScreen = false;
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiverIsFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        Common.isOpenCurrentOrderScreen = false;
        super.onStop();
    }

}
