/*
 * Lists the driver's areas and lets the driver select one or clear the selection. inItViews shows
 * the Clear button and, when a connection is present, calls onCallGetAllAreasApi. That call loads
 * DriverAreas, marks the row that matches chosenArea and passes the list to setAreaServingAdapter.
 * A row tap sends that row's id and position to callApiServingAreaByID, while Clear sends an empty
 * id with position -1. After a 200 reply every flag is reset and only a real position is marked
 * again. arrayAreaServing, baseAdapter and the activity field are shared across these steps, and
 * inItViews must assign the activity field first.
 */
package com.melvalin.haatdriver.activity;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.base.BaseAdapter;
import com.melvalin.haatdriver.model.AreaServing;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AreaServingNewActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvBtnClear)
    TextView tvBtnClear;

    @BindView(R.id.rvServing)
    RecyclerView rvServing;

    private String TAG = "AreaServingActivity";
    /**
     * Set in inItViews. getActivity and every dialog, alert and preference call read it, so it is
     * null before that.
     */
    AreaServingNewActivity activity;
    private ArrayList<AreaServing> arrayAreaServing = new ArrayList<>();

    @Override
    protected int setLayout() {
        // Reuses the layout of the other area page. That layout must contain tvBtnClear, because
        // the binding requires it.
        return R.layout.activity_area_serving;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void inItViews() {

        // The status bar colour is changed only on API 23 (M) and newer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(AreaServingNewActivity.this, true);
        }

        activity = this;
        tvTitle.setText(getString(R.string.area_serving));
        // This page makes the Clear button visible. The other page that uses this layout never
        // touches it.
        tvBtnClear.setVisibility(View.VISIBLE);

        // The list is loaded only when a connection is present. Otherwise Common's alert for
        // closing the page is shown.
        if (Common.isNetworkConnected(activity)) {
            onCallGetAllAreasApi();
        } else {
            Common.AlertNoInternetConnectionCloseCurrentPage(activity);
        }

    }

    /**
     * Both the back arrow and Clear arrive here and are told apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.tvBtnClear})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            // Clear is sent as an empty id with position -1. The -1 tells the reply handler to
            // leave every row unselected.
            case R.id.tvBtnClear:
                if (Common.isNetworkConnected(activity)) {
                    callApiServingAreaByID("", -1);
                } else {
                    Common.AlertNoInternetConnection(activity);
                }
                break;
        }
    }

    /**
     * Created on the first successful load and reused after that. Row taps come only from its
     * rows, so it exists when the reply handler refreshes it.
     */
    BaseAdapter<AreaServing> baseAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Creates the adapter on the first call and only notifies it on later calls. In both cases
     * rvServing then gets a new vertical layout manager and the adapter, and the adapter is
     * notified again.
     */
    private void setAreaServingAdapter() {

        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        } else {

            baseAdapter = new BaseAdapter<AreaServing>(getActivity(), arrayAreaServing) {

                @Override
                public int setItemLayout() {
                    return R.layout.item_area_serving_row;
                }

                @Override
                public void onBindData(RecyclerView.ViewHolder holder, AreaServing areaDataModel, int position) {

                    // The row style follows isSelected: primary background with white text and a
                    // white pin, or gray stroke with black text and a dark pin. Both branches set
                    // all three views, so a recycled row does not keep its previous item's look.
                    LinearLayout llRow = holder.itemView.findViewById(R.id.llRow);
                    TextView tvDate = holder.itemView.findViewById(R.id.tvDate);
                    ImageView ivPin = holder.itemView.findViewById(R.id.ivPin);

                    tvDate.setText(areaDataModel.getName());

                    if(areaDataModel.getIsSelected()) {
                        Common.logData(TAG, "Selected ID: update:"+areaDataModel.getId());
                        llRow.setBackgroundResource(R.drawable.bg_radius_color_primary);
                        tvDate.setTextColor(getResources().getColor(R.color.white));
                        ivPin.setImageResource(R.drawable.ic_map_pin_white);
                    } else {
                        llRow.setBackgroundResource(R.drawable.bg_stroke_gray);
                        tvDate.setTextColor(getResources().getColor(R.color.black));
                        ivPin.setImageResource(R.drawable.ic_map_pin_dark);
                    }


                    // A tap checks the connection first. When online, it sends this row's id and
                    // position. Otherwise the no-connection alert is shown and the selection stays
                    // as it is.
                    llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (Common.isNetworkConnected(AreaServingNewActivity.this.activity)) {
                                callApiServingAreaByID(areaDataModel.getId(), position);
                            } else {
                                Common.AlertNoInternetConnection(AreaServingNewActivity.this.activity);
                            }

                        }
                    });

                }

                @Override
                public TextView setNoDataView() {
                    // Returns null, so no empty-state view is given to the adapter.
                    return null;
                }


            };
        }
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvServing.setLayoutManager(linearLayoutManager);
        rvServing.setAdapter(baseAdapter);
        baseAdapter.notifyDataSetChanged();

    }

    /**
     * Call api getAllAreas
     */
    private void onCallGetAllAreasApi() {

        // Emptied before the request so that a reload does not append to earlier results.
        arrayAreaServing.clear();

        // Shown here and dismissed at the start of both callbacks, so the dialog closes on
        // success, on an error status or on failure.
        Common.dialogView(activity, false, false);

        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        // Loads from DriverAreas, passing the stored login token and the full URL.
        String url = Common.strImgMainUrlPath + "api/driver/DriverAreas";
        Call<JsonObject> call = apiInterface.callApiGetAllAreas(SharedPreference.getStringPref(
                activity, SharedPreference.LOGIN_USER_TOKEN), url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();

                if (response.isSuccessful()) {
                    String strResponse = response.body().toString();

                    try {
                        JSONObject jsonObjectMain = new JSONObject(strResponse);

                        String strChoosenAreaID = "";
                        try {

                            // chosenArea is read only when it is present and not JSON null. A
                            // driver with no chosen area therefore keeps the empty ID without
                            // going through the catch.
                            if (jsonObjectMain.has("chosenArea") && !jsonObjectMain.isNull("chosenArea")){
                                JSONObject jsonChosenArea = jsonObjectMain.getJSONObject("chosenArea");
                                strChoosenAreaID = jsonChosenArea.getString("id");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // allAreas is required. A missing array, or an area without id, raises
                        // JSONException, which is caught below and shows the generic message.
                        JSONArray jsonArrayAllAreas = jsonObjectMain.getJSONArray("allAreas");

                        if (jsonArrayAllAreas.length() != 0) {

                            for (int i = 0; i < jsonArrayAllAreas.length(); i++) {

                                JSONObject jsonObjectInside = jsonArrayAllAreas.getJSONObject(i);

                                AreaServing areaServing = new AreaServing();
                                areaServing.setId(jsonObjectInside.getString("id"));

                                // The name is taken through Common.textSetWithCheckLanguage, given
                                // the activity, the area object and the key name. Longitude and
                                // latitude are not stored here.
                                areaServing.setName(Common.textSetWithCheckLanguage(
                                            activity, jsonObjectInside, "name"));

                                Common.logData(TAG, "Selected ID:"+strChoosenAreaID);
                                // Compares ids while ignoring case. Example: chosenArea id "7"
                                // with areas "3", "7", "9" gives the flags false, true, false.
                                if(strChoosenAreaID.equalsIgnoreCase(jsonObjectInside.getString("id"))){
                                    areaServing.setIsSelected(true);
                                } else {
                                    areaServing.setIsSelected(false);
                                }

                                arrayAreaServing.add(areaServing);
                            }
                        }

                        // Runs even when allAreas is empty, so the list still gets an adapter.
                        setAreaServingAdapter();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity,
                                getString(R.string.response_failed),
                                getString(R.string.something_wrong));
                    }

                } else {
                    Common.ResponseErrorMessage(activity,
                            getString(R.string.response_failed),
                            getString(R.string.something_wrong));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());
                Common.dialogDismiss();

                try {
                    Common.ResponseErrorMessage(activity,
                            getString(R.string.response_failed),
                            getString(R.string.something_wrong));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Call api update areas by Id
     * @param driverAreaId id of the driver area; empty clears the selection
     */
    private void callApiServingAreaByID(String driverAreaId, int position) {

        // The dialog is shown before the request and dismissed at the start of each callback.
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        // driverAreaId is appended to the DriverAreas URL as a query parameter. For Clear the
        // value is empty, so the URL ends in driverAreaId=.
        Call<JsonObject> it = apiService.callApiServingArea(SharedPreference.getStringPref(
                activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "/api/driver/DriverAreas?driverAreaId="+driverAreaId);
        it.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();

                if (response.isSuccessful()) {

                    // Only status 200 changes the local selection. Any other 2xx status shows the
                    // error message.
                    if(response.code() == 200) {

                        // All flags are cleared first, and then only a position other than -1 is
                        // marked again. Example: three rows with the second selected; tapping the
                        // third gives false, false, true, while Clear gives false, false, false.
                        if(arrayAreaServing.size() > 0){
                            for(int i = 0; i < arrayAreaServing.size(); i++){
                                arrayAreaServing.get(i).setIsSelected(false);
                            }

                            if (position != -1) {
                                arrayAreaServing.get(position).setIsSelected(true);
                            }

                            baseAdapter.notifyDataSetChanged();
                        }

                    } else {
                        Common.ResponseErrorMessage(activity,
                                getString(R.string.response_failed),
                                getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity,
                            getString(R.string.response_failed),
                            getString(R.string.something_wrong));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" +call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity,
                        getString(R.string.response_failed),
                        getString(R.string.something_wrong));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the language was changed in settings, the flag is cleared before Common.restart
        // runs, so the restart happens once for each change.
        if (SharedPreference.getBooleanPref(activity,
                SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity,
                    SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);

            Common.restart(activity);
        }
    }
}
