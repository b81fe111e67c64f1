/*
 * Shows the areas a driver can serve and lets the driver pick one. inItViews checks the connection
 * and starts onCallGetAllAreasApi. That call fetches all areas and the chosen one, fills
 * arrayAreaServing with a selected flag for each row, and passes the list to
 * setAreaServingAdapter. Tapping a row calls callApiServingAreaByID, and only after a 200 reply is
 * the local selection moved to that row and the list redrawn. These steps share the list, the
 * adapter and the activity field, and inItViews must assign that field before any of them run.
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

public class AreaServingActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.rvServing)
    RecyclerView rvServing;

    private String TAG = "AreaServingActivity";
    /**
     * Set to this in inItViews. getActivity and every dialog, preference and alert call read it,
     * so it is null until inItViews has run.
     */
    AreaServingActivity activity;
    /**
     * Filled in place by onCallGetAllAreasApi and changed by callApiServingAreaByID. This same
     * list object is passed to the adapter when the adapter is first created.
     */
    private ArrayList<AreaServing> arrayAreaServing = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_area_serving;
    }

    /**
     * Returns the activity field, which is null until inItViews assigns it. setAreaServingAdapter
     * passes this value to the adapter.
     */
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void inItViews() {

        // The status bar colour is changed only on API 23 (M) and newer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(AreaServingActivity.this, true);
        }

        activity = this;
        tvTitle.setText(getString(R.string.area_serving));

        // Areas are fetched only when a connection is present. Otherwise Common shows its
        // no-connection alert for this page.
        if (Common.isNetworkConnected(activity)) {
            onCallGetAllAreasApi();
        } else {
            Common.AlertNoInternetConnectionCloseCurrentPage(activity);
        }

    }

    /**
     * The back arrow closes the page with a fade-in and fade-out transition.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Created once, on the first successful load, and reused after that. Row taps can only come
     * from this adapter's rows, so it already exists when callApiServingAreaByID refreshes it.
     */
    BaseAdapter<AreaServing> baseAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Creates the adapter on the first call and only notifies it on later calls. In both cases a
     * new vertical layout manager and the adapter are then attached to rvServing, and the adapter
     * is notified once more.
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

                    // Each bind styles the row from its isSelected flag. A selected row gets the
                    // primary rounded background with white text and a white pin, and any other
                    // row gets the gray stroke with black text and a dark pin. Both branches set
                    // all three views, so a recycled row never keeps the look of its previous
                    // item.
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


                    // The tap passes this row's id and its adapter position. The position is used
                    // later to mark the row as selected once the server accepts the change.
                    llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callApiServingAreaByID(areaDataModel.getId(), position);
                        }
                    });

                }

                @Override
                public TextView setNoDataView() {
                    // Returns null, so the adapter is given no empty-state view.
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

        // The progress dialog is shown here and dismissed at the start of both callbacks, so it
        // closes on success, on an error status or on failure.
        Common.dialogView(activity, false, false);

        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        String url = Common.strImgMainUrlPath + "api/driver/Areas";
        // The stored login token and the full Areas URL are both passed to the call.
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

                        // Stays empty unless the response has a chosenArea object with an id. The
                        // inner try keeps a missing or malformed chosenArea, including a JSON null
                        // that getJSONObject rejects, from stopping the list parse.
                        String strChoosenAreaID = "";
                        try {

                            if (jsonObjectMain.has("chosenArea")){
                                JSONObject jsonChosenArea = jsonObjectMain.getJSONObject("chosenArea");
                                strChoosenAreaID = jsonChosenArea.getString("id");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // allAreas is required. If it is missing, or if any area lacks id, name,
                        // longitude or latitude, the JSONException is caught below and the generic
                        // error message is shown.
                        JSONArray jsonArrayAllAreas = jsonObjectMain.getJSONArray("allAreas");

                        if (jsonArrayAllAreas.length() != 0) {

                            for (int i = 0; i < jsonArrayAllAreas.length(); i++) {

                                JSONObject jsonObjectInside = jsonArrayAllAreas.getJSONObject(i);

                                AreaServing areaServing = new AreaServing();
                                areaServing.setId(jsonObjectInside.getString("id"));
                                areaServing.setName(jsonObjectInside.getString("name"));
                                areaServing.setLongitude(jsonObjectInside.getString("longitude"));
                                areaServing.setLatitude(jsonObjectInside.getString("latitude"));

                                Common.logData(TAG, "Selected ID:"+strChoosenAreaID);
                                // Marks the row whose id matches the chosen id, ignoring case.
                                // Example: chosenArea id "7" and areas "3", "7", "9" give the
                                // flags false, true, false, so only the second row is highlighted.
                                if(strChoosenAreaID.equalsIgnoreCase(jsonObjectInside.getString("id"))){
                                    areaServing.setIsSelected(true);
                                } else {
                                    areaServing.setIsSelected(false);
                                }

                                arrayAreaServing.add(areaServing);
                            }
                        }

                        // Runs even when allAreas is empty, so the RecyclerView still gets an
                        // adapter over an empty list.
                        setAreaServingAdapter();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity,
                                getString(R.string.response_failed),
                                getString(R.string.something_wrong));
                    }

                } else {
                    // A status outside 2xx shows the same generic message as a parse error.
                    Common.ResponseErrorMessage(activity,
                            getString(R.string.response_failed),
                            getString(R.string.something_wrong));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());
                Common.dialogDismiss();

                // The message call is wrapped so that any exception thrown while showing it is
                // only printed.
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
     * @param areaId id of the area to serve
     */
    private void callApiServingAreaByID(String areaId, int position) {

        // Sends the area id as the areaId query parameter together with the login token. The local
        // list does not change until the server replies.
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        Call<JsonObject> it = apiService.callApiServingArea(SharedPreference.getStringPref(
                activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "/api/driver/ServingArea?areaId="+areaId);
        it.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();

                if (response.isSuccessful()) {

                    // Only status 200 moves the selection. Any other 2xx status goes to the error
                    // branch.
                    if(response.code() == 200) {

                        // Every flag is cleared first and then the tapped position is marked, so
                        // exactly one row ends up selected. Example: with three rows and the first
                        // one selected, tapping the third gives false, false, true after the
                        // reply.
                        if(arrayAreaServing.size() > 0){
                            for(int i = 0; i < arrayAreaServing.size(); i++){
                                arrayAreaServing.get(i).setIsSelected(false);
                            }

                            arrayAreaServing.get(position).setIsSelected(true);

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

        // When the language was changed in settings, the flag is cleared before Common.restart is
        // called. This way the restart happens once for each change, not on every resume.
        if (SharedPreference.getBooleanPref(activity,
                SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity,
                    SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);

            Common.restart(activity);
        }
    }
}
