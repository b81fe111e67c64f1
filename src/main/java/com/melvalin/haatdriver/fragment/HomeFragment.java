/*
 * Runs the driver's home tab in order mode: the stored online flag, the waiting orders shown one
 * per page, and the nearest serving area. Going online clears the list and fetches waiting orders
 * from page 1; reaching the last page requests the next one, until an empty or unparsable page
 * ends paging. Accepting or rejecting an order removes it and rebuilds the pager. The status, area
 * and result checks are static and take the activity and views as arguments; a local broadcast
 * received while resumed re-reads the stored status.
 */
package com.melvalin.haatdriver.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.AreaStatusDisWiseModel;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.service.GPSTrackerNew;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab in order mode: the driver's online/offline status, the waiting orders one per page with
 * accept and reject, and the status of the nearest serving area.
 */
public class HomeFragment extends BaseFragment implements GpsStatusDetector.GpsStatusDetectorCallBack {

    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    @BindView(R.id.wrapViewPager)
    DynamicHeightViewPager wrapViewPager;
    @BindView(R.id.llOff)
    LinearLayout llOff;
    @BindView(R.id.ivPreviousTop)
    ImageView ivPreviousTop;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNextTop)
    ImageView ivNextTop;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.llViewBtnPrevious)
    RelativeLayout llViewBtnPrevious;
    @BindView(R.id.llViewBtnNext)
    RelativeLayout llViewBtnNext;
    @BindView(R.id.tvOutOfOrder)
    TextView tvOutOfOrder;
    @BindView(R.id.tvDriverDescription)
    TextView tvDriverDescription;
    @BindView(R.id.llDriverDescription)
    LinearLayout llDriverDescription;
    @BindView(R.id.llViewBtnLocationPermission)
    LinearLayout llViewBtnLocationPermission;
    @BindView(R.id.txtBtnLocationPermission)
    TextView txtBtnLocationPermission;
    @BindView(R.id.img_btn_current_location)
    ImageView imgBtnCurrentLocation;
    @BindView(R.id.txtAreName)
    TextView txtAreName;
    @BindView(R.id.txtAreStatus)
    TextView txtAreStatus;
    @BindView(R.id.imgBtnChat)
    ImageView imgBtnChat;
    @BindView(R.id.imgBtnChatOffStatus)
    ImageView imgBtnChatOffStatus;

    String TAG = "HomeFragment";
    FragmentActivity activity;
    GpsStatusDetector mGpsStatusDetector;
    /**
     * Copy of the stored driver status, read again by setStatusView; it decides whether the pager
     * and the offline panel are shown.
     */
    private boolean isStatus = false;
    /**
     * True from the start of a waiting-orders request until a reply for the same page arrives, so
     * swiping onto the last page does not start a second fetch.
     */
    private boolean isLoading = false;
    /**
     * Set when a page returns no orders or fails to parse; reset only when going online restarts
     * paging from page 1.
     */
    private boolean isLastPage = false;
    /**
     * One-based server page number; it is sent in the request URL and checked by the callbacks to
     * drop stale replies.
     */
    private int currentPage = 1;
    /**
     * Backs the pager adapter and setPagerViews; it is appended page by page and reordered or
     * shrunk in place, so every change must be followed by notifyDataSetChanged.
     */
    private final ArrayList<GetCurrentOrders> waitingOrderList = new ArrayList<>();
    /**
     * Filled by the area request's callback and read later by the areas dialog; it is empty until
     * the first reply parses.
     */
    private final ArrayList<AreaStatusDisWiseModel> areaList = new ArrayList<>();
    private WaitingOrderPageAdapter adapter;
    /**
     * Created anew on each resume and unregistered on pause, so at most one receiver is registered
     * at a time.
     */
    private BroadcastReceiver mReceiverRefreshStatus;

    public HomeFragment() {
    }

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Wires the pager before setStatusView runs, because that call clears the list and notifies
     * the adapter.
     */
    @Override
    protected void initViews(View view) {
        activity = getActivity();
        adapter = new WaitingOrderPageAdapter();
        wrapViewPager.setAdapter(adapter);
        // Each page change refreshes the arrows, the counter and the description, then may start
        // the next page fetch.
        wrapViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPagerViews();
                // The last page shown fetches the next server page, if there is one.
                if (position == waitingOrderList.size() - 1 && !isLastPage && !isLoading) {
                    // Example: with 10 orders loaded from page 1, selecting position 9 moves
                    // currentPage to 2 and requests it; the reply's orders are appended after the
                    // existing ten.
                    currentPage++;
                    getWaitingOrdersApi();
                }
            }
        });
        // The permission button stays hidden when fine location is already granted; the area
        // request below still runs either way.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            llViewBtnLocationPermission.setVisibility(View.VISIBLE);
        }
        setStatusView();
        getCurrentLocation();
    }

    /**
     * Handles every clickable view on the tab; the status, area and chat actions run through the
     * static helpers or the chat SDK.
     */
    @OnClick({R.id.ivStatus, R.id.ivPreviousTop, R.id.ivPrevious, R.id.ivNextTop, R.id.ivNext, R.id.txtBtnLocationPermission,
            R.id.img_btn_current_location, R.id.txtAreName, R.id.txtAreStatus, R.id.imgBtnChat, R.id.imgBtnChatOffStatus, R.id.ivRefresh1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivStatus:
                // Asks for the opposite of the current status; the view changes only after the
                // server confirms and the new value is stored, and the callback is skipped if the
                // fragment has detached.
                statusApi(activity, !isStatus, () -> {
                    if (isAdded()) setStatusView();
                });
                break;
            case R.id.ivPreviousTop:
            case R.id.ivPrevious:
                // ViewPager clamps an out-of-range item, so pressing previous on the first page or
                // next on the last stays put.
                wrapViewPager.setCurrentItem(wrapViewPager.getCurrentItem() - 1, true);
                break;
            case R.id.ivNextTop:
            case R.id.ivNext:
                wrapViewPager.setCurrentItem(wrapViewPager.getCurrentItem() + 1, true);
                break;
            case R.id.txtBtnLocationPermission:
                // Snapshot before the request: a permission granted only now restarts the screen.
                boolean isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withListener(new HomeFragmentPermissionListener(this, isPermissionGranted)).check();
                break;
            case R.id.img_btn_current_location:
                getCurrentLocation();
                break;
            case R.id.txtAreName:
            case R.id.txtAreStatus:
                showAreasDialog(activity, areaList);
                break;
            case R.id.imgBtnChat:
            case R.id.imgBtnChatOffStatus:
                Intercom.client().displayMessenger();
                break;
            // Refresh reloads the status, which restarts the orders from page 1, and reloads the
            // area status.
            case R.id.ivRefresh1:
                setStatusView();
                getCurrentLocation();
                break;
        }
    }

    /**
     * Shows the stored status; online loads the waiting orders from the first page, offline
     * empties the pager.
     */
    private void setStatusView() {
        // The stored value is the only source of truth; the click handler and the broadcast both
        // store first and then call here.
        isStatus = SharedPreference.getBooleanPref(activity, SharedPreference.LOGIN_DRIVER_STATUS);
        ivStatus.setImageResource(isStatus ? android.R.drawable.presence_online : android.R.drawable.presence_invisible);
        llOff.setVisibility(isStatus ? View.GONE : View.VISIBLE);
        // Emptying and notifying before the fetch keeps the pager from showing orders from an
        // earlier online period while page 1 loads.
        waitingOrderList.clear();
        adapter.notifyDataSetChanged();
        if (isStatus) {
            // Paging restarts so loadWaitingOrders clears the list again when page 1 arrives.
            currentPage = 1;
            isLastPage = false;
            getWaitingOrdersApi();
        }
        setPagerViews();
    }

    /**
     * Sends the new status; on success stores it and runs onDone.
     */
    static void statusApi(final FragmentActivity activity, final boolean isOnline, final Runnable onDone) {
        // Every path of the callback dismisses this dialog before anything else.
        Common.dialogView(activity, false, false);
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiStatus(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + Appurl.URL_STATUS + isOnline);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                // A finishing activity gets neither the stored status nor onDone, so nothing
                // touches a closing screen.
                if (activity.isFinishing()) return;
                // isSuccess shows its own error message when the server's statusCode is not 200,
                // so nothing more is needed on that path.
                if (isSuccess(activity, response)) {
                    SharedPreference.setBooleanPref(activity, SharedPreference.LOGIN_DRIVER_STATUS, isOnline);
                    onDone.run();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
                if (!activity.isFinishing()) {
                    Common.ResponseErrorMessage(activity, activity.getString(R.string.response_failed), activity.getString(R.string.something_wrong));
                }
            }
        });
    }

    /**
     * Fetches the page held in currentPage and hands a successful body to loadWaitingOrders; a
     * reply for another page is ignored.
     */
    private void getWaitingOrdersApi() {
        isLoading = true;
        // Captured so the callback can tell whether currentPage moved on, for example after going
        // offline and online again, since the request started.
        final int page = currentPage;
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiGetWaitingOrders(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + Appurl.URL_GET_WAITING_ORDERS + currentPage);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A stale reply leaves isLoading untouched, because the newer request that changed
                // currentPage still owns it.
                if (page != currentPage) return;
                isLoading = false;
                if (!isAdded()) return;
                if (response.isSuccessful() && response.code() == 200) {
                    loadWaitingOrders(response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (page != currentPage) return;
                isLoading = false;
                // Steps back so the next swipe onto the last page asks for the same page again;
                // page 1 is kept because setStatusView always starts from it.
                if (page > 1) currentPage--;
            }
        });
    }

    /**
     * Same shape as the current orders. An empty page ends the paging. The order a notification
     * named is moved to the front and shown first.
     */
    private void loadWaitingOrders(String strResponse) {
        // Page 1 replaces the list; later pages append to it.
        if (currentPage == 1) {
            waitingOrderList.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            JSONArray jsonMainOrders = jsonObject.getJSONArray("orderDriverData");
            JSONArray jsonMainRestaurant = jsonObject.getJSONArray("restaurantBasicDetailsResponse");
            // Any non-empty page keeps paging open, so the end is found only by requesting one
            // page past the last full one.
            isLastPage = jsonMainOrders.length() == 0;
            for (int k = 0; k < jsonMainOrders.length(); k++) {
                JSONObject order = jsonMainOrders.getJSONObject(k);
                GetCurrentOrders item = new GetCurrentOrders();
                item.setId(order.getString("id"));
                item.setClientName(order.getString("clientName"));
                item.setAddress(order.getString("address"));
                item.setPrice(order.getString("price"));
                item.setDriverPrice(order.getString("driverPrice"));
                if (order.has("driverDescription")) {
                    item.setAddressSub(order.getString("driverDescription"));
                }
                // Each order scans the whole restaurant array; the match compares ids ignoring
                // case and, with duplicates, the last matching restaurant wins.
                for (int l = 0; l < jsonMainRestaurant.length(); l++) {
                    JSONObject restaurant = jsonMainRestaurant.getJSONObject(l);
                    if (order.getString("restaurantId").equalsIgnoreCase(restaurant.getString("id"))) {
                        item.setStrRestName(Common.textSetWithCheckLanguage(activity, restaurant, "name"));
                        item.setStrResAddress(Common.textSetWithCheckLanguage(activity, restaurant, "address"));
                    }
                }
                waitingOrderList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed page stops paging; orders parsed before the error stay in the list.
            isLastPage = true;
        }
        // Only the pages loaded so far are searched; if the notified order is not found, the flag
        // stays set and a later page can still find it.
        if (Common.isFromNotification && Common.orderId != null) {
            for (int i = 0; i < waitingOrderList.size(); i++) {
                if (waitingOrderList.get(i).getId().equals(Common.orderId)) {
                    // Example: with orders A, B, C and the notified id C, remove(2) returns C and
                    // add(0, …) gives C, A, B.
                    waitingOrderList.add(0, waitingOrderList.remove(i));
                    Common.isFromNotification = false;
                    // The adapter must learn about the new order before setCurrentItem, or the
                    // pager could move to a page it does not yet know about.
                    adapter.notifyDataSetChanged();
                    wrapViewPager.setCurrentItem(0, false);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        setPagerViews();
    }

    /**
     * Refreshes everything around the pager from the list and the current item; it runs after
     * every list change and page change.
     */
    private void setPagerViews() {
        // Also called from async callbacks and page listeners, which can arrive after the view is
        // gone.
        if (!isAdded() || wrapViewPager == null) return;
        int size = waitingOrderList.size();
        int position = wrapViewPager.getCurrentItem();
        boolean isShow = isStatus && size > 0;
        wrapViewPager.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The top arrows' containers and the bottom arrows share one visibility, and INVISIBLE
        // keeps their space so the layout does not shift.
        int previous = isShow && position > 0 ? View.VISIBLE : View.INVISIBLE;
        int next = isShow && position < size - 1 ? View.VISIBLE : View.INVISIBLE;
        llViewBtnPrevious.setVisibility(previous);
        ivPrevious.setVisibility(previous);
        llViewBtnNext.setVisibility(next);
        ivNext.setVisibility(next);
        tvOutOfOrder.setVisibility(isStatus ? View.VISIBLE : View.GONE);
        // The current item can exceed the list after a removal, so it is clamped; example: 3
        // orders and item 4 give the arguments 3 and 3.
        tvOutOfOrder.setText(size > 0 ? getString(R.string.out_of_order, Math.min(position, size - 1) + 1, size) : getString(R.string.no_waiting_orders));
        String strDescription = isShow ? waitingOrderList.get(Math.min(position, size - 1)).getAddressSub() : null;
        // An empty description or the literal text null counts as none; the arrow marker "->" is
        // shown as a line break.
        boolean isDescription = strDescription != null && !strDescription.isEmpty() && !strDescription.equalsIgnoreCase("null");
        llDriverDescription.setVisibility(isDescription ? View.VISIBLE : View.GONE);
        tvDriverDescription.setText(isDescription ? strDescription.replace("->", "\n") : "");
    }

    /**
     * Sends accept or reject for one order and, on confirmed success, drops it from the list;
     * failures leave the page unchanged.
     */
    private void acceptRejectApi(final GetCurrentOrders order, final boolean isAccept) {
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        // Both calls append the order id to their own path; the request is chosen by isAccept.
        Call<JsonObject> call = isAccept
                ? apiService.callApiAcceptOrder(token, Common.strImgMainUrlPath + Appurl.URL_ACCEPT_ORDER_NEW + order.getId())
                : apiService.callApiRejectOrder(token, Common.strImgMainUrlPath + Appurl.URL_REJECT_ORDER_NEW + order.getId());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded()) return;
                if (isSuccess(activity, response)) {
                    // Removes the order captured by the page's button rather than an index, so a
                    // list that changed while the request ran still loses the right entry.
                    waitingOrderList.remove(order);
                    adapter.notifyDataSetChanged();
                    setPagerViews();
                    Common.toastMsg(activity, getString(isAccept ? R.string.order_accepted : R.string.order_rejected));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.dialogDismiss();
                if (isAdded()) {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }
        });
    }

    /**
     * True when the envelope's statusCode is 200; otherwise its first header's text (or the
     * generic error) is shown.
     */
    static boolean isSuccess(Activity activity, Response<JsonObject> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().toString());
                // HTTP success alone is not enough; the JSON envelope must also carry statusCode
                // 200.
                if (jsonObject.getInt("statusCode") == 200) return true;
                // The error text is read from headers[0].value[0]; if that path is missing, the
                // JSONException leads to the generic message below.
                Common.ResponseErrorMessage(activity, activity.getString(R.string.app_name),
                        jsonObject.getJSONArray("headers").getJSONObject(0).getJSONArray("value").getString(0));
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on HTTP failure, an empty body or unparsable JSON; the caller gets false in
        // every such case.
        Common.ResponseErrorMessage(activity, activity.getString(R.string.response_failed), activity.getString(R.string.something_wrong));
        return false;
    }

    /**
     * Named for location but only reloads the area status into this tab's list and views.
     */
    private void getCurrentLocation() {
        getAreaStatusApi(activity, areaList, txtAreName, txtAreStatus);
    }

    /**
     * Takes the last known fix when there is one, then reloads the areas with their status,
     * nearest to the driver's last tracked location first; the nearest is shown in the two views.
     */
    static void getAreaStatusApi(final Activity activity, final ArrayList<AreaStatusDisWiseModel> areaList, final TextView txtAreName, final TextView txtAreStatus) {
        GPSTrackerNew gpsTracker = new GPSTrackerNew(activity);
        // A fix of exactly 0,0 is treated as none, and the last stored coordinates are kept.
        if (gpsTracker.getLatitude() != 0.0 || gpsTracker.getLongitude() != 0.0) {
            Common.latLast = String.valueOf(gpsTracker.getLatitude());
            Common.lngLast = String.valueOf(gpsTracker.getLongitude());
        }
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiGetAreaStatusDistanceWise(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + Appurl.URL_GET_AREA_STATUS_DISTANCE_WISE);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (activity.isFinishing() || !response.isSuccessful() || response.body() == null) return;
                // The list is cleared only after an HTTP success, so a failed or rejected request
                // keeps the previous areas.
                areaList.clear();
                try {
                    JSONArray jsonAreas = new JSONObject(response.body().toString()).getJSONArray("areas");
                    for (int i = 0; i < jsonAreas.length(); i++) {
                        JSONObject jsonArea = jsonAreas.getJSONObject(i);
                        AreaStatusDisWiseModel area = new AreaStatusDisWiseModel();
                        area.setStrAreaNameAR(jsonArea.optString("nameAr"));
                        area.setStrAreaNameHE(jsonArea.optString("nameHe"));
                        area.setStrAreaNameEN(jsonArea.optString("nameEn"));
                        area.setValueAreaStatus(jsonArea.getInt("status"));
                        area.setValueDistance(jsonArea.getDouble("distance"));
                        areaList.add(area);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The first entry is taken as the nearest; areas read before a parse error still
                // count.
                if (areaList.isEmpty()) {
                    txtAreName.setText(R.string.no_area);
                    txtAreStatus.setText("");
                } else {
                    txtAreName.setText(areaName(activity, areaList.get(0)));
                    txtAreStatus.setText(areaStatus(activity, areaList.get(0)));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.logData("HomeFragment", "areas-status failed: " + t);
            }
        });
    }

    /**
     * English names only when the chosen language equals the app's English label; every other
     * language gets the Arabic name.
     */
    private static String areaName(Context context, AreaStatusDisWiseModel area) {
        return SharedPreference.getStringPref(context, SharedPreference.SELECTED_LANGUAGE)
                .equalsIgnoreCase(context.getString(R.string.language_english)) ? area.getStrAreaNameEN() : area.getStrAreaNameAR();
    }

    private static String areaStatus(Context context, AreaStatusDisWiseModel area) {
        String[] statuses = context.getResources().getStringArray(R.array.area_status_list);
        // The status code is clamped into the array; example: with 3 labels, status 5 shows index
        // 2 and status -1 shows index 0.
        return statuses[Math.max(0, Math.min(area.getValueAreaStatus(), statuses.length - 1))];
    }

    /**
     * Lists every loaded area with its status and distance; nothing is shown before the first area
     * reply.
     */
    static void showAreasDialog(Activity activity, ArrayList<AreaStatusDisWiseModel> areaList) {
        if (areaList.isEmpty()) return;
        String[] items = new String[areaList.size()];
        for (int i = 0; i < items.length; i++) {
            AreaStatusDisWiseModel area = areaList.get(i);
            // Locale.US keeps a dot as the decimal separator; example: a distance of 2.46 is shown
            // as 2.5.
            items[i] = String.format(Locale.US, "%s - %s (%.1f km)", areaName(activity, area), areaStatus(activity, area), area.getValueDistance());
        }
        new AlertDialog.Builder(activity).setTitle(R.string.area_status).setItems(items, null).show();
    }

    /**
     * Restarts the host activity with its own intent; finish comes first, and the fragment's
     * startActivity requires it to still be attached.
     */
    void refreshMainActivity(Activity activity) {
        Intent intent = activity.getIntent();
        activity.finish();
        startActivity(intent);
    }

    /**
     * Explains why the permission is needed and opens this app's system settings page; cancelling
     * shows the permission button again.
     */
    void showSettingsDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.dialog_permission_message))
                .setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // The result comes back with request code 102 to onActivityResult, which
                    // restarts the screen so the new permission state is read on creation.
                    startActivityForResult(intent, 102);
                })
                .setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> llViewBtnLocationPermission.setVisibility(View.VISIBLE))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) return;
        // Returning from app settings always restarts, whatever the result, since the permission
        // may have changed there.
        if (requestCode == 102) {
            refreshMainActivity(activity);
        } else if (requestCode == GpsStatusDetector.REQUEST_CODE && mGpsStatusDetector != null) {
            mGpsStatusDetector.checkOnActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onGpsSettingStatus(boolean GpsStatus) {
        Log.e(TAG, " onGpsSettingStatus " + GpsStatus);
        if (GpsStatus) {
            getCurrentLocation();
        }
    }

    @Override
    public void onGpsAlertCanceledByUser() {
        Log.e(TAG, " onGpsAlertCanceledByUser ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag shared through Common that is true only between resume and pause.
        Common.isOpenWaitOrderScreen = true;
        // A pushed status change has already been stored; the view follows it.
        mReceiverRefreshStatus = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isAdded()) setStatusView();
            }
        };
        // The action string must match the one the status broadcast uses, or the view will not
        // follow pushed changes.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiverRefreshStatus,
                new IntentFilter("android.intent.action.HomeDriverRefreshStatus"));
    }

    @Override
    public void onPause() {
        super.onPause();
        Common.isOpenWaitOrderScreen = false;
        // Unregisters the receiver created in the matching onResume.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverRefreshStatus);
    }

    @Override
    public void onDestroy() {
        // Clears a progress dialog that a request may have left open.
        Common.dialogDismiss();
        super.onDestroy();
    }

    /**
     * One waiting order per page, with its accept and reject buttons.
     */
    private class WaitingOrderPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return waitingOrderList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which removals
         * and the move to the front rely on.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @SuppressLint("SetTextI18n")
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Not attached on inflation; the view is added to the container and returned as its
            // own key for isViewFromObject.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_waiting_order, container, false);
            final GetCurrentOrders order = waitingOrderList.get(position);
            ((TextView) itemView.findViewById(R.id.tvOrderId)).setText(getString(R.string.order_id) + " #" + order.getId());
            ((TextView) itemView.findViewById(R.id.tvRestaurantName)).setText(order.getStrRestName());
            ((TextView) itemView.findViewById(R.id.tvRestaurantAddress)).setText(order.getStrResAddress());
            ((TextView) itemView.findViewById(R.id.tvClientName)).setText(order.getClientName());
            ((TextView) itemView.findViewById(R.id.tvClientAddress)).setText(order.getAddress());
            ((TextView) itemView.findViewById(R.id.tvPrice)).setText(order.getPrice() + " " + getString(R.string.nis));
            ((TextView) itemView.findViewById(R.id.tvDriverPrice)).setText(order.getDriverPrice() + " " + getString(R.string.nis));
            // Each button keeps the order object of its page, so the request targets that order
            // even if positions shift later.
            itemView.findViewById(R.id.txtBtnAccept).setOnClickListener(v -> acceptRejectApi(order, true));
            itemView.findViewById(R.id.txtBtnReject).setOnClickListener(v -> acceptRejectApi(order, false));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
