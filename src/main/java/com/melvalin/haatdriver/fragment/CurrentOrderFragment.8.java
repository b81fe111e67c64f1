package com.melvalin.haatdriver.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.DriverNewAssign;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the driver's current orders either as a list or as a map with a pager. It also handles
 * handing an order over to another driver, meal lists and call options.
 */
public class CurrentOrderFragment extends BaseFragment implements OnMapReadyCallback,
        GpsStatusDetector.GpsStatusDetectorCallBack {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.viewPagerCurrentOrder)
    DynamicHeightViewPager viewPagerCurrentOrder;

    @BindView(R.id.recyclerViewCurrentOrder)
    RecyclerView recyclerViewCurrentOrder;

    @BindView(R.id.tvNoOrdersFound)
    TextView tvNoOrdersFound;

    @BindView(R.id.flMapLayout)
    FrameLayout flMapLayout;

    @BindView(R.id.ivCurrentOrder)
    ImageView ivCurrentOrder;

    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;

    @BindView(R.id.ivNext)
    ImageView ivNext;

    @BindView(R.id.tvOutOfOrder)
    TextView tvOutOfOrder;

    private FragmentActivity activity;
    /**
     * This list is replaced on every driver-list fetch. The dialog and its adapter work on the
     * instance current at that time.
     */
    private ArrayList<DriverNewAssign> arrayDriverNewAssign;
    CurrentOrderAdapter currentOrderAdapter;
    /**
     * Positions in this list are the arrayPos values passed through the reassignment calls.
     */
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    /**
     * True while the list view is shown and false in map mode. An empty order list always forces
     * it back to true.
     */
    private boolean isListing = true;

    private Marker driverMarker;
    GoogleMap map;

    // path/map options
    private LatLngBounds.Builder latLngBuilder;

    /**
     * Places the driver's marker on the map, or moves it if it already exists. Work is posted to
     * the UI thread because map objects may only be touched there.
     */
    private void ShowLocation(LatLng driverLocation) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable can run after the fragment was detached. In that case the map and
                // marker are left untouched.
                if (!isAdded()) {
                    return;
                }
                try {
                    if (driverMarker != null) {
                        driverMarker.setPosition(driverLocation);
                    } else {
                        driverMarker = map
                                .addMarker(new MarkerOptions()
                                        .position(driverLocation)
                                        .anchor(0.5f, 0.5f)
                                        .icon(BitmapDescriptorFactory
                                                .fromResource(R.drawable.icon_marker_driver)));
                        // This only runs on the first location fix, while no marker exists yet.
                        // Later fixes just move the marker and leave the camera alone. The driver
                        // position is included right before build(), so the builder is never empty
                        // here.
                        latLngBuilder.include(driverMarker.getPosition());
                        final LatLngBounds bounds = latLngBuilder.build();
                        // Set-up camera
                        // This gets called asynchronously (same thread - UI) once the map has
                        // loaded and the size of the map element has been computed
                        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                CameraUpdate mCameraUpdate =
                                        CameraUpdateFactory.newLatLngBounds(bounds, 200);
                                map.moveCamera(mCameraUpdate);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Fetches the drivers the order can be handed over to
    private void callApiGetDriverList(final String orderId, final int arrayPos) {
        if (!isAdded()) {
            return;
        }
        Common.dialogView(activity, false, false);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        // The same endpoint with only orderid returns candidate drivers. Adding newdriverid
        // performs the handover.
        String strUrl = Common.strImgMainUrlPath + "api/driver/AssignOtherDriver?orderid=" + orderId;
        apiInterface.callApiDriverList(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), strUrl)
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        // The progress dialog is dismissed before the isAdded check, so it does
                        // not stay on screen when the fragment has been detached.
                        Common.dialogDismiss();
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            String strResponse = response.body().toString();
                            try {
                                JSONArray jsonArray = new JSONArray(strResponse);
                                if (jsonArray.length() != 0) {
                                    arrayDriverNewAssign = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Only entries whose status is true are offered for
                                        // reassignment. If any kept entry lacks one of these keys,
                                        // the whole response falls to the JSONException branch.
                                        if (jsonObject.getBoolean("status")) {
                                            DriverNewAssign driverNewAssign = new DriverNewAssign();
                                            driverNewAssign.setName(jsonObject.getString("name"));
                                            driverNewAssign.setStatus(jsonObject.getBoolean("status"));
                                            driverNewAssign.setLongitude(jsonObject.getString("longitude"));
                                            driverNewAssign.setLatitude(jsonObject.getString("latitude"));
                                            driverNewAssign.setServerImageUrl(jsonObject.getString("serverImageUrl"));
                                            driverNewAssign.setSmallImageUrl(jsonObject.getString("smallImageUrl"));
                                            driverNewAssign.setId(jsonObject.getString("id"));
                                            driverNewAssign.setPhoneNumber(jsonObject.getString("phoneNumber"));
                                            driverNewAssign.setCheck(false);
                                            arrayDriverNewAssign.add(driverNewAssign);
                                        }
                                    }
                                    // The array can be non-empty while every entry is filtered
                                    // out. Both cases show the same no-driver message.
                                    if (arrayDriverNewAssign.size() != 0) {
                                        dialogDriverList(arrayDriverNewAssign, orderId, arrayPos);
                                    } else {
                                        Common.toastMsg(activity, getString(R.string.no_driver_related_order));
                                    }
                                } else {
                                    Common.toastMsg(activity, getString(R.string.no_driver_related_order));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                        getString(R.string.something_wrong));
                            }
                        } else {
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                    getString(R.string.something_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        Common.logData("Error2>>", "" + call.toString());
                        // The progress dialog is dismissed here for the same reason, before
                        // bailing out on a detached fragment.
                        Common.dialogDismiss();
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                    getString(R.string.something_wrong));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Dialog call for driver list
    private void dialogDriverList(final ArrayList<DriverNewAssign> arrayDriverNewAssign, final String orderId,
                                  final int arrayPos) {
        if (!isAdded()) {
            return;
        }
        try {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_driver_assign_list, null);
            // driver list view
            RecyclerView recyclerViewDriver = view.findViewById(R.id.recyclerViewDriver);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
            recyclerViewDriver.setLayoutManager(layoutManager);
            recyclerViewDriver.setHasFixedSize(true);
            recyclerViewDriver.setNestedScrollingEnabled(false);
            recyclerViewDriver.setAdapter(new DriverAssignAdapter(activity, arrayDriverNewAssign));
            // cancel
            ImageView img_btn_cancel = view.findViewById(R.id.img_btn_cancel);
            img_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAdded()) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
            // submit the selected driver
            TextView tvSubmit = view.findViewById(R.id.tvSubmit);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAdded()) {
                        return;
                    }
                    String strDriverId = "";
                    boolean isSelected = false;
                    // If several drivers are checked, the loop does not stop, so the last checked
                    // one in list order wins.
                    for (int i = 0; i < arrayDriverNewAssign.size(); i++) {
                        if (arrayDriverNewAssign.get(i).isCheck()) {
                            strDriverId = arrayDriverNewAssign.get(i).getId();
                            isSelected = true;
                        }
                    }
                    // With nothing checked, the dialog stays open so the driver can pick one.
                    if (!isSelected) {
                        Common.toastMsg(activity, getString(R.string.select_one_driver));
                        return;
                    }
                    // The dialog is dismissed right after the request is queued. The list update
                    // happens later, in the request's callback.
                    callApiPostAssignOrderAnotherDriver(orderId, strDriverId, arrayPos);
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            // Showing a dialog on a finishing activity can throw, so it is skipped then.
            if (!activity.isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hands the order over to the selected driver
    private void callApiPostAssignOrderAnotherDriver(String orderId, String newDriverId, final int arrayPos) {
        if (!isAdded()) {
            return;
        }
        Common.dialogView(activity, false, false);
        Appurl.getClient1().create(ApiInterface.class)
                .callApiAssignOtherDriver(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                        Common.strImgMainUrlPath + "api/driver/AssignOtherDriver?orderid=" + orderId
                                + "&&newdriverid=" + newDriverId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!isAdded()) {
                            return;
                        }
                        Common.dialogDismiss();
                        if (response.isSuccessful()) {
                            String strResponse = response.body().toString();
                            try {
                                // Success depends on the statusCode in the body, not only the HTTP
                                // status. A 2xx reply with any other code still shows the generic
                                // error.
                                if (new JSONObject(strResponse).getInt("statusCode") == 200) {
                                    // Only remove when the position still exists. If the list
                                    // shrank while the request was in flight (for example, three
                                    // orders with arrayPos 3), the removal is skipped instead of
                                    // throwing.
                                    if (currentOrderList.size() > arrayPos) {
                                        currentOrderList.remove(arrayPos);
                                    }
                                    if (currentOrderList.size() != 0) {
                                        currentOrderAdapter.notifyDataSetChanged();
                                    } else {
                                        tvTitle.setVisibility(View.VISIBLE);
                                        isListing = true;
                                        ivCurrentOrder.setImageResource(R.drawable.icon_map_mode);
                                        flMapLayout.setVisibility(View.GONE);
                                        viewPagerCurrentOrder.setVisibility(View.GONE);
                                        tvStatus.setVisibility(View.GONE);
                                        ivPrevious.setVisibility(View.GONE);
                                        ivNext.setVisibility(View.GONE);
                                        tvOutOfOrder.setVisibility(View.GONE);
                                        recyclerViewCurrentOrder.setVisibility(View.VISIBLE);
                                        tvNoOrdersFound.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                            getString(R.string.something_wrong));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                        getString(R.string.something_wrong));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                        getString(R.string.something_wrong));
                            }
                        } else {
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                    getString(R.string.something_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        Log.e("Error>>", "" + call.toString());
                        Common.dialogDismiss();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                                getString(R.string.something_wrong));
                    }
                });
    }

    // Dialog call for meal list
    private void dialogMealList(ArrayList<Meals> mealList) {
        if (!isAdded()) {
            return;
        }
        try {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_meal_list, null);
            // meal list view
            RecyclerView recyclerViewMeals = view.findViewById(R.id.recyclerViewMeals);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
            recyclerViewMeals.setLayoutManager(layoutManager);
            recyclerViewMeals.setHasFixedSize(true);
            recyclerViewMeals.setNestedScrollingEnabled(false);
            recyclerViewMeals.setAdapter(new MealsAdapter(activity, mealList));
            // cancel
            ImageView img_btn_cancel = view.findViewById(R.id.img_btn_cancel);
            img_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            if (!activity.isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dialog for calling the client, the restaurant or customer care
    private void callingInfoDialog(final String strClientNumber, final String strRestaurantNumber) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_calling_info, null);
            ImageView ivCancel = view.findViewById(R.id.ivCancel);
            FrameLayout flCallClient = view.findViewById(R.id.flCallClient);
            FrameLayout flCallHaat = view.findViewById(R.id.flCallHaat);
            FrameLayout flCallRes = view.findViewById(R.id.flCallRes);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            flCallClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the permission request and the call, so it is
                    // not left behind the dialer.
                    dialog.dismiss();
                    askPerAndCall(strClientNumber);
                }
            });
            flCallRes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    askPerAndCall(strRestaurantNumber);
                }
            });
            flCallHaat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The customer-care number comes from resources, unlike the client and
                    // restaurant numbers passed in.
                    askPerAndCall(getString(R.string.haat_care_phone_no));
                }
            });
            dialog.setContentView(view);
            if (!activity.isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
