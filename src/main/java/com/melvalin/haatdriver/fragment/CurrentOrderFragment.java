package com.melvalin.haatdriver.fragment;
import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.database.DatabaseHelper;
import com.melvalin.haatdriver.model.DriverNewAssign;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;
import com.makesense.labs.curvefit.impl.CurveManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the driver's current orders. Each page fetched from the server is cached per page number
 * in the "CurrentOrders" table, and that cache is read back whenever a request fails or returns
 * anything other than HTTP 200.
 */
public class CurrentOrderFragment extends BaseFragment implements
        OnMapReadyCallback,
        GpsStatusDetector.GpsStatusDetectorCallBack {

    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1 = 23231;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE11 = 23211;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2 = 23232;
    @BindView(R.id.ivEditProfile)
    ImageView ivEditProfile;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llStatus)
    LinearLayout llStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.recyclerViewCurrentOrder)
    RecyclerView recyclerViewCurrentOrder;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.viewPagerCurrentOrder)
    DynamicHeightViewPager viewPagerCurrentOrder;
    @BindView(R.id.tvOutOfOrder)
    TextView tvOutOfOrder;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivCurrentOrder)
    ImageView ivCurrentOrder;
    @BindView(R.id.tvNoOrdersFound)
    TextView tvNoOrdersFound;
    @BindView(R.id.flMapLayout)
    FrameLayout flMapLayout;
    @BindView(R.id.txtBtnLocationPermission)
    TextView txtBtnLocationPermission;
    @BindView(R.id.llViewBtnLocationPermission)
    LinearLayout llViewBtnLocationPermission;
    @BindView(R.id.scrollViewViewPager)
    NestedScrollView scrollViewViewPager;

    @BindView(R.id.edtReason)
    EditText edtReason;
    @BindView(R.id.spinnerReasonType)
    Spinner spinnerReasonType;
    @BindView(R.id.edtPriceRefund)
    EditText edtPriceRefund;
    @BindView(R.id.imgBtnPhotoRefund)
    ImageView imgBtnPhotoRefund;
    @BindView(R.id.tvBtnSendRequestRefund)
    TextView tvBtnSendRequestRefund;
    @BindView(R.id.llViewRefund)
    LinearLayout llViewRefund;
    @BindView(R.id.imgBtnCancelRefund)
    ImageView imgBtnCancelRefund;
    @BindView(R.id.llViewReasonEditFilled)
    LinearLayout llViewReasonEditFilled;
    @BindView(R.id.txtBtnProfilePhotoRefund)
    TextView txtBtnProfilePhotoRefund;
    int RestoTempPosition;
    PageAdapter adapter;
    CurrentOrderAdapter currentOrderAdapter;
    CurrentOrderPagerRestaurantsAdapter currentOrderPagerRestaurantsAdapter;
    int rating;
    int reason;
    int userTempPosition;
    GoogleMap map;
    SupportMapFragment mapFragment;

    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    private CurveManager curveManager;
    private GpsStatusDetector mGpsStatusDetector;
    private ArrayList<DriverNewAssign> arrayDriverNewAssign;
    private Polyline polylineFinal;
    private boolean isListing = true;
    private int listPosition = 0;
    private String TAG = "CurrentOrderFra";
    private String strCurrentLat = "";
    private String strCurrentLng = "";
    private Marker driverMarker;
    final Handler handler = new Handler();
    private int navigationTemp = 1;
    Timer timer;
    TimerTask timerTask;
    private String ListModeDestLat = "";
    private String ListModeDestLng = "";
    private BroadcastReceiver mReceiverIsFrom;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = 1;
    private int perPageRecord = 0;
    private int restaurantMarkerPos;
    private int restaurantSize;
    private boolean isDrawPath = false;
    private FragmentActivity activity;
    private LatLngBounds.Builder latLngBuilder;
    private LinearLayoutManager llm;
    private File mSelectedFileImg_REFUND;
    private Uri mUri_REFUND;
    int orderReverse = 1;
    String addMin = "10";
    private String DIALOG_TAG = "calc_dialog";
    private int valueReasonSelectedId = 101;
    private int REQUEST_IMAGE_REFUND = 101;

    @Override
    protected void initViews(View view) {
        activity = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(activity, true);
        }
        loadRefundViews();
        tvTitle.setText(getString(R.string.current_order));
        llStatus.setVisibility(View.GONE);
        ivEditProfile.setVisibility(View.GONE);
        ivCurrentOrder.setVisibility(View.VISIBLE);
        ivRefresh.setVisibility(View.VISIBLE);
        scrollViewViewPager.fullScroll(View.FOCUS_DOWN);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerViewCurrentOrder.setLayoutManager(llm);
        // The first branch needs both the failed check and the stored cancel flag. Without the
        // flag, the Android Q and later location checks below still apply.
        if (!checkWriteExternalPermission() &&
                SharedPreference.getBooleanPref(getActivity(),
                        SharedPreference.IS_CANCEL_ALLOW_LOCATION_PERMISSION)) {
            llViewBtnLocationPermission.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            llViewBtnLocationPermission.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            llViewBtnLocationPermission.setVisibility(View.VISIBLE);
        } else {
            currentPage = 1;
            getCurrentOrdersApi(1);
        }
    }

    /**
     * The page number comes from the currentPage field. The argument only sets how the result is
     * merged: 1 is a fresh load, and 3 adds a later page in the pager.
     */
    private void getCurrentOrdersApi(int RestaurantOrderListCount) {
        if (!isAdded()) return;
        // A fresh load empties the list and notifies both adapters before the request, so old rows
        // are not shown next to new ones. perPageRecord is reset because only this mode counts it
        // again.
        if (RestaurantOrderListCount == 1) {
            if (currentOrderList != null && currentOrderList.size() > 0) {
                currentOrderList.clear();
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (currentOrderAdapter != null) {
                currentOrderAdapter.notifyDataSetChanged();
            }
            perPageRecord = 0;
        }
        // The progress dialog is dismissed in both callbacks, except when onResponse returns early
        // because the fragment is detached.
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        Call<JsonObject> call = apiService.callApiGetCurrentOrders(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/GetCurrentOrders/" + currentPage);
        final int RestaurantOrderList = RestaurantOrderListCount;
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isAdded()) return;
                Common.dialogDismiss();
                // The flag stays true unless the call succeeded with exactly code 200. Any other
                // code goes to the cache path.
                boolean isImgError = true;
                String strResponse = "";
                if (response.isSuccessful()) {
                    int strCodeResponse = response.code();
                    if (strCodeResponse == 200) {
                        strResponse = response.body().toString();
                        isImgError = false;
                    }
                }
                // loadCurrentOrders reads its second argument the opposite way: true means a fresh
                // body is passed.
                if (isImgError) {
                    loadCurrentOrders(null, false, RestaurantOrderList);
                } else {
                    loadCurrentOrders(strResponse, true, RestaurantOrderList);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                Common.dialogDismiss();
                loadCurrentOrders(null, false, RestaurantOrderList);
            }
        });
    }

    /**
     * Parses one page of orders from the network body or from the cached copy. On a JSONException
     * the items already added from this page stay in currentOrderList, and no adapter is set up.
     */
    private void loadCurrentOrders(String strResponse, boolean isImgError, int RestaurantOrderList) {
        if (!isAdded()) return;
        DatabaseHelper sql1 = new DatabaseHelper(getActivity());
        // Page 1 wipes every cached page before storing itself, so pages from an earlier load are
        // not mixed with new ones.
        if (isImgError && strResponse != null) {
            if (currentPage == 1) {
                sql1.deleteDataAllData("CurrentOrders");
            }
            sql1.insertDataAllData("CurrentOrders", String.valueOf(currentPage), strResponse);
        } else {
            // Fall back to the cached response of this page
            Cursor cursorProfile = sql1.getDataAllDataIdPageType("CurrentOrders", String.valueOf(currentPage));
            // Ends as an empty string when nothing is cached for this page. If there are several
            // rows, column 3 of the last one is used.
            strResponse = "";
            while (cursorProfile.moveToNext()) {
                strResponse = cursorProfile.getString(3);
            }
        }
        // Neither the network nor the cache had data. The "no orders" text is shown only for a
        // fresh load.
        if (strResponse.isEmpty()) {
            if (RestaurantOrderList == 1) {
                tvNoOrdersFound.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                Common.logData(TAG, "---CurrentOrdersResponse-----------" + strResponse);
                JSONObject jsonObject = new JSONObject(strResponse);
                JSONArray jsonMainOrders = jsonObject.getJSONArray("orderDriverData");
                JSONArray jsonMainRestaurant = jsonObject.getJSONArray("restaurantBasicDetailsResponse");
                // An empty orders array or an empty restaurants array marks the last page.
                if (jsonMainOrders.length() > 0 && jsonMainRestaurant.length() > 0) {
                    for (int k = 0; k < jsonMainOrders.length(); k++) {
                        GetCurrentOrders item = new GetCurrentOrders();
                        // Every key read without a has() check is required. A missing key throws
                        // and stops the whole page.
                        item.setId(jsonMainOrders.getJSONObject(k).getString("id"));
                        item.setLongitude(jsonMainOrders.getJSONObject(k).getString("longitude"));
                        item.setPaymentMethod(jsonMainOrders.getJSONObject(k).getString("paymentMethod"));
                        item.setLatitude(jsonMainOrders.getJSONObject(k).getString("latitude"));
                        item.setClientName(jsonMainOrders.getJSONObject(k).getString("clientName"));
                        item.setClientPhoneNumber(jsonMainOrders.getJSONObject(k).getString("clientPhoneNumber"));
                        item.setPrice(jsonMainOrders.getJSONObject(k).getString("price"));
                        if (jsonMainOrders.getJSONObject(k).has("discount")) {
                            item.setPriceDiscount(jsonMainOrders.getJSONObject(k).getString("discount"));
                        }
                        item.setOrderDate(Common.convertTimeUtcToDeviceDefaultTime(jsonMainOrders.getJSONObject(k).getString("orderDate"), Common.strOrdersDateFormat));
                        item.setAcceptedDate(Common.convertTimeUtcToDeviceDefaultTime(jsonMainOrders.getJSONObject(k).getString("acceptedDate"), Common.strOrdersDateFormat));
                        item.setPickedDate(Common.convertTimeUtcToDeviceDefaultTime(jsonMainOrders.getJSONObject(k).getString("pickedDate"), Common.strOrdersDateFormat));
                        item.setArriveDate(Common.convertTimeUtcToDeviceDefaultTime(jsonMainOrders.getJSONObject(k).getString("arriveDate"), Common.strOrdersDateFormat));
                        item.setArrivedRestaurantDate(Common.convertTimeUtcToDeviceDefaultTime(jsonMainOrders.getJSONObject(k).getString("arrivedRestaurntDate"), Common.strOrdersDateFormat));
                        item.setEstimationTime(jsonMainOrders.getJSONObject(k).getString("estimationTime"));
                        item.setDriverPrice(jsonMainOrders.getJSONObject(k).getString("driverPrice"));
                        item.setRestaurantPrice(jsonMainOrders.getJSONObject(k).getString("restaurantPrice"));
                        item.setClientImage(jsonMainOrders.getJSONObject(k).getString("clientImage"));
                        item.setAddress(jsonMainOrders.getJSONObject(k).getString("address"));
                        // A missing or JSON null accuracy is stored as "0".
                        if (jsonMainOrders.getJSONObject(k).has("locationAccuracy") &&
                                !jsonMainOrders.getJSONObject(k).isNull("locationAccuracy")) {
                            item.setAddressAccuracy(jsonMainOrders.getJSONObject(k).getString("locationAccuracy"));
                        } else {
                            item.setAddressAccuracy("0");
                        }
                        item.setPayRestaurant(jsonMainOrders.getJSONObject(k).getString("payRestaurant"));
                        item.setGetFromClient(jsonMainOrders.getJSONObject(k).getString("getFromClient"));
                        if (jsonMainOrders.getJSONObject(k).has("driverDescription")) {
                            item.setAddressSub(jsonMainOrders.getJSONObject(k).getString("driverDescription"));
                        }
                        item.setStartPrepare(Common.convertTimeUtcToDeviceDefaultTime(jsonMainOrders.getJSONObject(k).getString("startPrepare"), Common.strOrdersDateFormat));
                        if (jsonMainOrders.getJSONObject(k).has("donePrepare")) {
                            item.setDonePrepare(Common.convertTimeUtcToDeviceDefaultTime(jsonMainOrders.getJSONObject(k).getString("donePrepare"), Common.strOrdersDateFormat));
                        }
                        // Restaurants are matched by id, ignoring case. If more than one matches,
                        // the last one wins. If none match, the restaurant fields stay unset.
                        for (int l = 0; l < jsonMainRestaurant.length(); l++) {
                            if ((jsonMainOrders.getJSONObject(k).getString("restaurantId")).equalsIgnoreCase(jsonMainRestaurant.getJSONObject(l).getString("id"))) {
                                item.setStrRestName(jsonMainRestaurant.getJSONObject(l).getString("name"));
                                item.setStrResPhone(jsonMainRestaurant.getJSONObject(l).getString("phoneNumber"));
                                item.setStrResLat(jsonMainRestaurant.getJSONObject(l).getString("latitude"));
                                item.setStrResLng(jsonMainRestaurant.getJSONObject(l).getString("longitude"));
                                item.setStrResAddress(jsonMainRestaurant.getJSONObject(l).getString("address"));
                                item.setStrResDescription(jsonMainRestaurant.getJSONObject(l).getString("description"));
                                // Both image URLs go into one string, in the form small + ">" +
                                // server.
                                item.setStrResImg(jsonMainRestaurant.getJSONObject(l).getJSONObject("images").getString("smallImageUrl")
                                        + ">" + jsonMainRestaurant.getJSONObject(l).getJSONObject("images").getString("serverImageUrl"));
                            }
                        }
                        // Only fresh loads count items, so perPageRecord ends up as the size of
                        // page 1 and is used as the page size further down.
                        if (RestaurantOrderList == 1) {
                            perPageRecord++;
                        }
                        // If the language lookup throws, this item is skipped and parsing moves on
                        // to the next one.
                        try {
                            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                    .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                                // In English, pages are always appended in server order.
                                currentOrderList.add(item);
                            } else {
                                // Other languages show pages loaded later in front of the list
                                if (RestaurantOrderList != 3) {
                                    currentOrderList.add(item);
                                } else {
                                    // Each item goes to index 0, so a page A, B placed in front of
                                    // list X gives B, A, X.
                                    currentOrderList.add(0, item);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (currentOrderList.size() > 0) {
                        isDrawPath = true;
                    }
                    // Reset only after a page parsed with data. The early return for an empty page
                    // leaves isLoading unchanged.
                    isLoading = false;
                    // Every mode except 3 hands the mode to setRecyclerViewAdapter. Mode 3 with no
                    // adapter yet does nothing more.
                    if (RestaurantOrderList != 3) {
                        setRecyclerViewAdapter(RestaurantOrderList);
                    } else if (adapter != null) {
                        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                            // The label is 1-based: listPosition 0 shows "1 out of N".
                            int shownPosition = listPosition + 1;
                            tvOutOfOrder.setText(shownPosition + " out of " + currentOrderList.size());
                            adapter.notifyDataSetChanged();
                        } else {
                            ivNext.setVisibility(View.VISIBLE);
                            // Example: currentPage 2, perPageRecord 10 and a list of 20 give
                            // previousRecords 10 and newPosition 20 - 9 = 11.
                            int previousRecords = (currentPage - 1) * perPageRecord;
                            int newPosition = currentOrderList.size() - (previousRecords - 1);
                            tvOutOfOrder.setText(orderReverse + " \ufee3\u0646 " + currentOrderList.size());
                            listPosition = newPosition;
                            Common.logData(TAG, "Refresh::1>>> Set ViewPager");
                            // The pager gets a new adapter instead of a notify, because the items
                            // were inserted at the front and every existing index has moved.
                            adapter = new PageAdapter(activity, currentOrderList);
                            viewPagerCurrentOrder.setAdapter(adapter);
                            viewPagerCurrentOrder.setCurrentItem(newPosition);
                        }
                    }
                } else {
                    // Once set here, isLastPage is not cleared anywhere in this class.
                    isLastPage = true;
                    if (RestaurantOrderList == 1) {
                        tvNoOrdersFound.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Checked again because the view may be gone by the time a parse error is handled.
                if (isAdded()) {
                    if (RestaurantOrderList == 1) {
                        tvNoOrdersFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
