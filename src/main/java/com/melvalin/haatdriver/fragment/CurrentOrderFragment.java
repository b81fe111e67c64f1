/*
 * Drives the driver's current-order screen around one shared list, currentOrderList.
 * getCurrentOrdersApi fills it page by page through loadCurrentOrders, from the server or from the
 * per-page SQLite cache. List mode binds it through CurrentOrderAdapter. Map mode binds the same
 * list through PageAdapter, but only after a chain of steps: location permission, the GPS status
 * check, a location lookup that a timer retries, and the asynchronous map. Each page then draws a
 * client marker, a restaurant marker and a directions route that is parsed off the main thread.
 * Order actions call the server and, on success, edit currentOrderList in place and refresh
 * whichever adapter is showing.
 */
package com.melvalin.haatdriver.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import butterknife.BindView;
import butterknife.OnClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.makesense.labs.curvefit.CurveOptions;
import com.makesense.labs.curvefit.impl.CurveManager;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.activity.ImagePickerActivity;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.database.DatabaseHelper;
import com.melvalin.haatdriver.model.DriverNewAssign;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.model.MealContents;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.service.GPSTrackerNew;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.DirectionsJSONParser;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.PaginationScrollListener;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.utils.calculator.CalcDialog;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;
import com.ncorti.slidetoact.SlideToActView;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.MediaType;
import okhttp3.RequestBody;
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
 *
 * Shows the driver's current orders one per page in a pager, with a map of the driver's position
 * and the selected order's customer. Orders are fetched page by page and shown in reverse order
 * when the language is not English.
 *
 * Lists the driver's current orders, either as a list or as a map pager with a restaurant marker,
 * a route and a pickup countdown per page.
 *
 * Fragment listing the driver's current orders and, when not in list mode, following the driver's
 * location on a map with broadcast location updates.
 *
 * Shows the driver's current orders either as a list or as a map with a pager. It also handles
 * handing an order over to another driver, meal lists and call options.
 *
 * Fragment for the driver's current orders. It opens the location/navigation dialog, reports
 * "waiting on the door", shows the calculator and loads an order's meals and deals into a list
 * dialog.
 *
 * Shows the refund request panel for the current order, collects a price, a reason and an optional
 * photo, and posts them to the refund endpoint.
 *
 * Fragment for the current order screen. It receives map-ready and GPS-status callbacks and draws
 * the fetched route on the map.
 *
 * Lists the driver's current orders, each with a nested list of restaurants. It also handles the
 * result of a route download from a directions response.
 *
 * Shows the driver's current orders. Each order can list several restaurants in its own nested
 * list.
 */
public class CurrentOrderFragment extends BaseFragment implements
        OnMapReadyCallback,
        GpsStatusDetector.GpsStatusDetectorCallBack {

    /**
     * Request codes shared by the permission and settings flows; onRequestPermissionsResult and
     * onActivityResult branch on them. CODE1 and CODE2 tag runtime location requests, and CODE1
     * also opens the settings screen when it comes back as an activity result. CODE11 tags the app
     * details settings screen, and its result restarts the activity.
     */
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

    /**
     * Views of the refund panel. loadRefundViews wires them once, and refundViews fills them again
     * each time the panel opens for an order.
     */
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
    /**
     * Pager position of the most recent restaurant image callback. It is compared with
     * listPosition so that a load finishing after a swipe adds no marker to the newly shown page.
     */
    int RestoTempPosition;
    /**
     * Map-mode pager adapter. setPagerAdapter recreates it, and so does a pager append in a
     * language other than English, because that append edits the front of the list.
     */
    PageAdapter adapter;
    /**
     * List-mode adapter. setRecyclerViewAdapter builds it for a fresh first page; later pages and
     * order changes only notify it, so it must exist before those paths run.
     */
    CurrentOrderAdapter currentOrderAdapter;
    /**
     * Restaurant adapter of the most recently instantiated pager page. Every instantiateItem call
     * overwrites it, so it does not follow the page that is shown.
     */
    CurrentOrderPagerRestaurantsAdapter currentOrderPagerRestaurantsAdapter;
    /**
     * Star rating chosen in rateDialog. It is reset to 5 each time the dialog opens and is sent by
     * clientReview.
     */
    int rating;
    /**
     * Extension reason from addTimeDialog: 1 or 2, depending on which radio button is checked when
     * Submit is tapped.
     */
    int reason;
    /**
     * Pager position of the last client image callback. It is compared with listPosition before
     * the client marker is added.
     */
    int userTempPosition;
    /**
     * Set in onMapReady and cleared in onDestroy. setMap, setMapLine and the route parser check it
     * for null before drawing.
     */
    GoogleMap map;
    //Map
    SupportMapFragment mapFragment;

    /**
     * The one list that every adapter and map step reads. The adapters keep a reference to it, so
     * it is edited in place (cleared, appended, reversed, items removed) and never reassigned.
     */
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    /**
     * Created by dottedLineDraw; onDestroy unregisters it.
     */
    private CurveManager curveManager;//for map driver move on map
    /**
     * Created in askLocationPermission once location is granted. onActivityResult forwards the GPS
     * settings result to it.
     */
    private GpsStatusDetector mGpsStatusDetector;
    /**
     * Drivers with status true from the last hand-over lookup, passed to the driver dialog.
     */
    private ArrayList<DriverNewAssign> arrayDriverNewAssign;
    /**
     * Route line on the map. setMap nulls it, so the next parsed route adds a new line, and later
     * routes for the same drawing only replace its points.
     */
    private Polyline polylineFinal;
    /**
     * True while the list is shown and false in map mode. The location receiver ignores updates
     * while it is true.
     */
    private boolean isListing = true;
    /**
     * Index into currentOrderList of the shown pager page. In map mode for languages other than
     * English it indexes the reversed list.
     */
    private int listPosition = 0;
    private String TAG = "CurrentOrderFra";
    /**
     * Stay empty until the first location lookup; "0.0" means the tracker had no fix.
     */
    //Current Lat Lng
    private String strCurrentLat = "";
    private String strCurrentLng = "";
    /**
     * Driver marker of the current map drawing. setMap nulls it so that ShowLocation creates a new
     * marker and refits the camera.
     */
    private Marker driverMarker;
    /**
     * Uses the looper of the thread that creates the fragment, so the timer's retry, posted from
     * the Timer thread, runs there.
     */
    final Handler handler = new Handler();
    /**
     * Decides what a successful location lookup does: 1 opens external navigation to
     * ListModeDestLat/Lng, and any other value, such as the 2 set by setMapModeData, loads the
     * map.
     */
    private int navigationTemp = 1;
    /**
     * Retry timer for the location lookup. stopTimerTask cancels it and sets it to null, because a
     * cancelled java.util.Timer cannot schedule again.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Navigation destination. The list and dialog navigation buttons set it before the permission
     * chain starts, and setNavigation reads it after a fix.
     */
    private String ListModeDestLat = "";
    private String ListModeDestLng = "";
    /**
     * Location receiver. onResume registers it; onPause and onDestroy unregister it.
     */
    private BroadcastReceiver mReceiverIsFrom;
    /**
     * Set before a next-page request and cleared at the start of loadCurrentOrders. Both
     * pagination paths skip requesting while it is true.
     */
    private boolean isLoading = false;
    /**
     * Set once a page comes back with no orders or no restaurants. Both the list scroll path and
     * the pager path stop asking for pages while it is true.
     */
    private boolean isLastPage = false;
    /**
     * 1-based page number used in the request URL and as the cache key. It is raised before a
     * next-page request and stepped back when that page yields nothing.
     */
    private int currentPage = 1;
    /**
     * Number of orders the last first-page load added. Only mode 1 counts, so it is the size of
     * page one; the non-English pager append uses it to find its position.
     */
    private int perPageRecord = 0;
    /**
     * Counters for the restaurant marker chain. Both are reset to 0 before the chain starts, so
     * after one marker restaurantMarkerPos is 1, which is not below restaurantSize, and the route
     * is requested.
     */
    private int restaurantMarkerPos;
    private int restaurantSize;
    /**
     * True once any orders have been parsed. From then on the location receiver redraws the route
     * instead of only moving the driver marker.
     */
    private boolean isDrawPath = false;
    private FragmentActivity activity;
    // path/map options
    private LatLngBounds.Builder latLngBuilder;
    private LinearLayoutManager llm;
    /**
     * JPEG file written from the picked refund photo. refundViews decodes it for the request;
     * clearRefundData and failed writes set it to null.
     */
    private File mSelectedFileImg_REFUND;
    //Refund
    private Uri mUri_REFUND;
    /**
     * 1-based counter shown in the pager for languages other than English. onPageSelected sets it
     * to size minus position, and a list row click sets it to position + 1.
     */
    int orderReverse = 1;
    /**
     * Minutes chosen in addTimeDialog. Because it is a field, a later dialog sends the last chosen
     * value unless another duration is tapped.
     */
    String addMin = "10";
    /**
     * Fragment tag under which showCalculator adds the calculator dialog.
     */
    private String DIALOG_TAG = "calc_dialog";
    /**
     * Refund reason id of the selected spinner entry: -1 for the prompt, 0 for the free-text
     * reason, and 101 to 105 for the fixed reasons.
     */
    private int valueReasonSelectedId = 101;
    /**
     * Request code for ImagePickerActivity. onActivityResult reads the photo only when the result
     * for this code is OK.
     */
    private int REQUEST_IMAGE_REFUND = 101;

    /**
     * Sets up the header and the list, then either shows the location permission button or loads
     * page 1. Orders are fetched here only when location access is already enough; the permission
     * button path fetches them after a grant. On Android 10 and later, fine location without
     * background location still shows the button.
     */
    @Override
    protected void initViews(View view) {
        // Kept in a field because many network and dialog callbacks use it after their own isAdded
        // check.
        activity = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The status bar call runs only on Android 6 and later.
            Common.changeStatusBarColor(activity, true);
        }
        // Must run before any refund panel opens, because it builds the reason spinner and the
        // panel's close and photo listeners.
        loadRefundViews();
        tvTitle.setText(getString(R.string.current_order));
        llStatus.setVisibility(View.GONE);
        ivEditProfile.setVisibility(View.GONE);
        ivCurrentOrder.setVisibility(View.VISIBLE);
        ivRefresh.setVisibility(View.VISIBLE);
        scrollViewViewPager.fullScroll(View.FOCUS_DOWN);
        // Kept in llm because setRecyclerViewAdapter hands the same manager to
        // PaginationScrollListener.
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerViewCurrentOrder.setLayoutManager(llm);
        // First case: fine location is missing and a stored preference records that the driver
        // cancelled the permission prompt earlier.
        if (!checkFineLocationPermission() &&
                SharedPreference.getBooleanPref(getActivity(),
                        SharedPreference.IS_CANCEL_ALLOW_LOCATION_PERMISSION)) {
            llViewBtnLocationPermission.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Android 10 and later, with neither fine nor background location granted.
            llViewBtnLocationPermission.setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Android 10 and later, with fine location granted but background location missing.
            llViewBtnLocationPermission.setVisibility(View.VISIBLE);
        } else {
            // Loads from page 1 in fresh-load mode, which clears any earlier list and shows the
            // empty message if nothing comes back.
            currentPage = 1;
            getCurrentOrdersApi(1);
        }
    }

    /**
     * Requests one page of orders for currentPage. The argument is a mode, not a count: 1 is a
     * fresh load that clears the list and perPageRecord, 2 is a next page from list scrolling, and
     * 3 is a next page from the pager. Both callbacks hand the result to loadCurrentOrders, which
     * falls back to the cache when nothing fresh arrives.
     */
    private void getCurrentOrdersApi(int RestaurantOrderListCount) {
        // Nothing is requested once the fragment is detached.
        if (!isAdded()) return;
        // A fresh load empties the shared list first and notifies both adapters, so neither view
        // keeps binding rows that are gone.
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
            // Recounted while the new first page is parsed.
            perPageRecord = 0;
        }
        // Blocking progress dialog. Both callbacks dismiss it before anything else.
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        // The page number is the last path segment, so currentPage, not the mode, decides which
        // page comes back.
        Call<JsonObject> call = apiService.callApiGetCurrentOrders(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/GetCurrentOrders/" + currentPage);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog closes before the attach check, so it never stays up after the
                // fragment has left.
                Common.dialogDismiss();
                if (!isAdded()) return;
                // Only a successful response with HTTP 200 counts as fresh data. Any other success
                // code falls through to the cache for this page.
                boolean isRequestFailed = true;
                String strResponse = "";
                if (response.isSuccessful()) {
                    int responseCode = response.code();
                    if (responseCode == 200) {
                        strResponse = response.body().toString();
                        isRequestFailed = false;
                    }
                }
                if (isRequestFailed) {
                    loadCurrentOrders(null, false, RestaurantOrderListCount);
                } else {
                    loadCurrentOrders(strResponse, true, RestaurantOrderListCount);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, final Throwable t) {
                Common.dialogDismiss();
                // Network failures also read the cached page, so the screen can still show the
                // last stored orders.
                loadCurrentOrders(null, false, RestaurantOrderListCount);
            }
        });
    }

    /**
     * Stores or restores the page text, parses it and merges the orders into currentOrderList. The
     * mode decides three things: whether an empty result shows the empty message, where new items
     * are inserted, and which adapter is refreshed afterwards.
     */
    private void loadCurrentOrders(String strResponse, boolean isFreshResponse, int RestaurantOrderList) {
        if (!isAdded()) return;
        // Cleared before parsing, so either pagination path may ask again even if parsing fails
        // below.
        isLoading = false;
        DatabaseHelper sql1 = new DatabaseHelper(getActivity());
        if (isFreshResponse && strResponse != null) {
            if (currentPage == 1) {
                // Fresh data for page 1 wipes the whole CurrentOrders table, so no page of an
                // earlier, longer list survives. Later pages only add rows under their own page
                // key.
                sql1.deleteDataAllData("CurrentOrders");
            }
            sql1.insertDataAllData("CurrentOrders", String.valueOf(currentPage), strResponse);
        } else {
            // Fall back to the cached response of this page
            Cursor cursorProfile = sql1.getDataAllDataIdPageType("CurrentOrders", String.valueOf(currentPage));
            strResponse = "";
            // Column 3 holds the stored response text. If several rows share the page key, the
            // last row read wins.
            while (cursorProfile.moveToNext()) {
                strResponse = cursorProfile.getString(3);
            }
            cursorProfile.close();
            sql1.close();
        }
        // Nothing fresh and nothing cached. A first load shows the empty message, and a later page
        // steps currentPage back so the next scroll asks for the same page again. Example: page 3
        // fails with no cache, currentPage goes from 3 to 2, and the next load-more raises it to 3
        // again.
        if (strResponse.isEmpty()) {
            if (RestaurantOrderList == 1) {
                tvNoOrdersFound.setVisibility(View.VISIBLE);
            } else if (currentPage > 1) {
                currentPage -= 1;
            }
        } else {
            try {
                Common.logData(TAG, "---CurrentOrdersResponse-----------" + strResponse);
                JSONObject jsonObject = new JSONObject(strResponse);
                // Orders and restaurants arrive in two separate arrays, joined below by
                // restaurantId.
                JSONArray jsonMainOrders = jsonObject.getJSONArray("orderDriverData");
                JSONArray jsonMainRestaurant = jsonObject.getJSONArray("restaurantBasicDetailsResponse");
                // Both arrays must be non-empty. An empty orders array or an empty restaurants
                // array is treated as the end of the data.
                if (jsonMainOrders.length() > 0 && jsonMainRestaurant.length() > 0) {
                    for (int k = 0; k < jsonMainOrders.length(); k++) {
                        GetCurrentOrders item = new GetCurrentOrders();
                        item.setId(jsonMainOrders.getJSONObject(k).getString("id"));
                        item.setLongitude(jsonMainOrders.getJSONObject(k).getString("longitude"));
                        item.setPaymentMethod(jsonMainOrders.getJSONObject(k).getString("paymentMethod"));
                        item.setLatitude(jsonMainOrders.getJSONObject(k).getString("latitude"));
                        item.setClientName(jsonMainOrders.getJSONObject(k).getString("clientName"));
                        item.setClientPhoneNumber(jsonMainOrders.getJSONObject(k).getString("clientPhoneNumber"));
                        item.setPrice(jsonMainOrders.getJSONObject(k).getString("price"));
                        // Optional keys are read only when present. Keys read with getString and
                        // no has() check are required; a missing one throws and ends parsing in
                        // the catch below.
                        if (jsonMainOrders.getJSONObject(k).has("discount")) {
                            item.setPriceDiscount(jsonMainOrders.getJSONObject(k).getString("discount"));
                        }
                        // Dates are converted from UTC to device time in strOrdersDateFormat.
                        // Later code compares these strings with the text "null" to tell which
                        // dates are unset.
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
                        // A missing accuracy or a JSON null accuracy becomes "0", which the
                        // display code treats as "show no accuracy note".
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
                        // Joins the order to its restaurant by id, ignoring case. With no match
                        // the restaurant fields stay as the model leaves them; with several
                        // matches the last one wins.
                        for (int l = 0; l < jsonMainRestaurant.length(); l++) {
                            if ((jsonMainOrders.getJSONObject(k).getString("restaurantId")).equalsIgnoreCase(jsonMainRestaurant.getJSONObject(l).getString("id"))) {
                                item.setStrRestName(jsonMainRestaurant.getJSONObject(l).getString("name"));
                                item.setStrResPhone(jsonMainRestaurant.getJSONObject(l).getString("phoneNumber"));
                                item.setStrResLat(jsonMainRestaurant.getJSONObject(l).getString("latitude"));
                                item.setStrResLng(jsonMainRestaurant.getJSONObject(l).getString("longitude"));
                                item.setStrResAddress(jsonMainRestaurant.getJSONObject(l).getString("address"));
                                item.setStrResDescription(jsonMainRestaurant.getJSONObject(l).getString("description"));
                                // Both image paths go into one string joined by ">", small image
                                // first. The marker and adapter code split it again on ">".
                                item.setStrResImg(jsonMainRestaurant.getJSONObject(l).getJSONObject("images").getString("smallImageUrl")
                                        + ">" + jsonMainRestaurant.getJSONObject(l).getJSONObject("images").getString("serverImageUrl"));
                            }
                        }
                        // Only a first-page load counts items, so perPageRecord ends up as the
                        // size of page one.
                        if (RestaurantOrderList == 1) {
                            perPageRecord++;
                        }
                        try {
                            // English keeps server order. Other languages also append, except
                            // pager appends (mode 3), which insert each item at index 0. Inserting
                            // items 0, 1 and 2 at index 0 leaves them in the order 2, 1, 0, which
                            // matches the reversed list the pager shows.
                            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                    .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                                currentOrderList.add(item);
                            } else {
                                // Other languages show pages loaded later in front of the list
                                if (RestaurantOrderList != 3) {
                                    currentOrderList.add(item);
                                } else {
                                    currentOrderList.add(0, item);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Lets the location receiver redraw the route rather than only moving the
                    // driver marker.
                    if (currentOrderList.size() > 0) {
                        isDrawPath = true;
                    }
                    // Already cleared at the start of this method; cleared again after a page
                    // parsed with data.
                    isLoading = false;
                    // List loads (modes 1 and 2) go to the RecyclerView. A pager append only
                    // refreshes the pager, and only if the pager adapter exists.
                    if (RestaurantOrderList != 3) {
                        setRecyclerViewAdapter(RestaurantOrderList);
                    } else if (adapter != null) {
                        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                            // English: the appended items sit after the shown page, so the index
                            // stays the same and only the counter total changes.
                            int shownPosition = listPosition + 1;
                            tvOutOfOrder.setText(shownPosition + " out of " + currentOrderList.size());
                            adapter.notifyDataSetChanged();
                        } else {
                            ivNext.setVisibility(View.VISIBLE);
                            // Languages other than English: the pager is rebuilt and moved.
                            // Example: page one held 10 orders (perPageRecord 10), currentPage is
                            // 2 and the list now has 20, so previousRecords is 10 and newPosition
                            // is 20 - 9 = 11.
                            int previousRecords = (currentPage - 1) * perPageRecord;
                            int newPosition = currentOrderList.size() - (previousRecords - 1);
                            // The counter keeps the orderReverse value last set by onPageSelected.
                            // The text between the two numbers is the label used for this
                            // language.
                            tvOutOfOrder.setText(orderReverse + " \ufee3\u0646 " + currentOrderList.size());
                            listPosition = newPosition;
                            Common.logData(TAG, "Refresh::1>>> Set ViewPager");
                            // A new adapter is needed because the list was edited at the front,
                            // which shifts every index.
                            adapter = new PageAdapter(activity, currentOrderList);
                            viewPagerCurrentOrder.setAdapter(adapter);
                            viewPagerCurrentOrder.setCurrentItem(newPosition);
                        }
                    }
                } else {
                    // An empty orders array or restaurants array marks the last page, which stops
                    // both pagination paths.
                    isLastPage = true;
                    if (RestaurantOrderList == 1) {
                        tvNoOrdersFound.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error shows the empty message only on a first load. Orders parsed before
                // the error stay in currentOrderList, but no adapter is refreshed here.
                if (isAdded()) {
                    if (RestaurantOrderList == 1) {
                        tvNoOrdersFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Mode 1 binds a new CurrentOrderAdapter to the list; other modes only notify the existing
     * adapter, so a first load must have created it. It then attaches a PaginationScrollListener
     * built on llm and the isLoading and isLastPage flags, whose loadMoreItems asks for the next
     * page in mode 2.
     */
    private void setRecyclerViewAdapter(int i) {
        if (isAdded()) {
            if (i == 1) {
                currentOrderAdapter = new CurrentOrderAdapter(getActivity(), currentOrderList);
                recyclerViewCurrentOrder.setAdapter(currentOrderAdapter);
            } else {
                // Later modes reuse the adapter from the first load. It holds the same list, so a
                // notify is enough to show the appended rows.
                currentOrderAdapter.notifyDataSetChanged();
            }

            recyclerViewCurrentOrder.addOnScrollListener(new PaginationScrollListener(llm) {
                @Override
                protected void loadMoreItems() {
                    // Set before the request so further scroll events do not ask for the same page
                    // again; loadCurrentOrders clears it.
                    isLoading = true;
                    currentPage += 1;

                    getCurrentOrdersApi(2);

                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });
        }

    }

    /**
     * Handles the header, pager arrow, refresh and permission buttons by view id.
     */
    @OnClick({2131296861, 2131296882, 2131296874, 2131297498, 2131296886, 2131297530})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCurrentOrder:
                // Toggles between map mode and list mode
                if (isListing) {
                    ivRefresh.setVisibility(View.GONE);
                    // Map mode needs at least one order, because the pager and the map both draw
                    // from the list.
                    if (currentOrderList != null && currentOrderList.size() > 0) {
                        setMapModeData(0);

                    } else {
                        Toast.makeText(activity, "No Orders Found.", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Leaving map mode: the location retry timer stops, the map views hide and the
                    // list shows again.
                    stopTimerTask();
                    tvTitle.setVisibility(View.VISIBLE);

                    isListing = true;
                    // The header icon goes back to offering map mode.
                    ivCurrentOrder.setImageResource(R.drawable.icon_map_mode);
                    ivRefresh.setVisibility(View.VISIBLE);
                    flMapLayout.setVisibility(View.GONE);
                    viewPagerCurrentOrder.setVisibility(View.GONE);

                    tvStatus.setVisibility(View.GONE);
                    ivPrevious.setVisibility(View.GONE);
                    ivNext.setVisibility(View.GONE);
                    tvOutOfOrder.setVisibility(View.GONE);

                    recyclerViewCurrentOrder.setVisibility(View.VISIBLE);

                    // setPagerAdapter reversed the list for languages other than English, so it is
                    // reversed back here to give the list view server order again. These two
                    // reversals must stay paired.
                    if (!SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
                        Collections.reverse(currentOrderList);
                    }

                    if (currentOrderAdapter != null) {
                        currentOrderAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case R.id.ivNext:
                // The arrows move one page. onPageSelected then sets listPosition to the page
                // actually shown and updates the arrows and the counter.
                listPosition = listPosition + 1;
                viewPagerCurrentOrder.setCurrentItem(listPosition, true);
                break;
            case R.id.ivPrevious:
                listPosition = listPosition - 1;

                viewPagerCurrentOrder.setCurrentItem(listPosition, true);

                break;
            case R.id.ivRefresh:
                // Refresh always restarts at page 1 in fresh-load mode.
                currentPage = 1;
                getCurrentOrdersApi(1);
                break;
            case R.id.txtBtnLocationPermission:
                // The permission button path loads orders after a grant instead of opening the
                // map.
                askLocationPermissionBtnLocationPermission();
                break;
        }
    }

    // Whether fine location permission is granted
    private boolean checkFineLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Resolves location access from the permission button. On Android 10 and later with neither
     * fine nor background location, it explains and requests both under CODE1. With fine location
     * only, it asks for background location under CODE2. Otherwise it checks fine location through
     * Dexter; if that was already granted, it hides the button and loads page 1.
     */
    private void askLocationPermissionBtnLocationPermission() {
        if (!isAdded()) {
            return;
        }
        boolean isPermissionGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showSettingsDialogLocation(ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                showSettingsDialogLocation1(ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2, true);
            } else {
                // Snapshot taken before Dexter asks. If fine location is granted only through this
                // request, the grant callback restarts the activity instead of loading in place.
                isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                if (!isAdded()) {
                                    return;
                                }
                                Log.e(TAG, " onPermissionGranted ");
                                if (isPermissionGranted) {
                                    // Permission was already in place, so the button hides and
                                    // orders load without a restart.
                                    llViewBtnLocationPermission.setVisibility(View.GONE);
                                    currentPage = 1;
                                    getCurrentOrdersApi(1);
                                } else {
                                    // Fine location was granted just now, so the screen is rebuilt
                                    // with the new state.
                                    refreshMainActivity(activity);
                                }
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Log.e(TAG, " onPermissionDenied ");

                                // A denial offers the app settings screen. Returning from it
                                // (request 102) restarts the activity.
                                showSettingsDialog();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continues the request, so the system dialog is shown without an
                                // extra rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        } else {
            isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            Log.e(TAG, " onPermissionGranted ");
                            if (isPermissionGranted) {
                                llViewBtnLocationPermission.setVisibility(View.GONE);
                                currentPage = 1;
                                getCurrentOrdersApi(1);
                            } else {
                                refreshMainActivity(activity);
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Log.e(TAG, " onPermissionDenied ");

                            showSettingsDialog();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }

    /**
     * Makes the same decisions as the permission button path, but its first request uses CODE2. A
     * grant that was already in place starts the GPS status check, which leads to
     * getCurrentLocationLatLng and then to navigation or the map, depending on navigationTemp.
     */
    private void askLocationPermission() {
        if (!isAdded()) {
            return;
        }
        boolean isPermissionGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showSettingsDialogLocation(ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                showSettingsDialogLocation1(ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2, false);
            } else {
                isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                if (!isAdded()) {
                                    return;
                                }
                                Log.e(TAG, " onPermissionGranted ");
                                if (isPermissionGranted) {
                                    llViewBtnLocationPermission.setVisibility(View.GONE);
                                    // The detector reports through onGpsSettingStatus or
                                    // onGpsAlertCanceledByUser. If it shows a settings prompt,
                                    // onActivityResult passes the result back to it.
                                    mGpsStatusDetector = new GpsStatusDetector(CurrentOrderFragment.this);
                                    mGpsStatusDetector.checkGpsStatus();
                                } else {
                                    refreshMainActivity(activity);
                                }
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Log.e(TAG, " onPermissionDenied ");

                                showSettingsDialog();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        } else {
            isPermissionGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            Log.e(TAG, " onPermissionGranted ");
                            if (isPermissionGranted) {
                                llViewBtnLocationPermission.setVisibility(View.GONE);
                                mGpsStatusDetector = new GpsStatusDetector(CurrentOrderFragment.this);
                                mGpsStatusDetector.checkGpsStatus();
                            } else {
                                refreshMainActivity(activity);
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Log.e(TAG, " onPermissionDenied ");

                            showSettingsDialog();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }

    /**
     * Restarts the hosting activity with its own intent, so every fragment, this one included, is
     * rebuilt with the new permission state.
     */
    private void refreshMainActivity(Activity activity) {
        Intent intent = activity.getIntent();
        activity.finish();
        startActivity(intent);
    }

    /**
     * Shown after a Dexter denial. Settings opens the app details screen; Cancel brings the
     * permission button back so the driver can try again from the screen.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();

            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {

            if (activity != null) {
                llViewBtnLocationPermission.setVisibility(View.VISIBLE);
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Handles both location request codes in the same way. grantResults[0] is fine location, the
     * first permission in the requested array. If fine was granted but background still was not on
     * Android 10 and later, the background dialog follows; otherwise the activity restarts. A
     * denial shows the first dialog again, which repeats until the driver cancels.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if (!isAdded()) {
            return;
        }
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE1) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        showSettingsDialogLocation1(requestCode, false);
                    } else {
                        refreshMainActivity(activity);
                    }
                } else {
                    refreshMainActivity(activity);
                }
            } else {
                showSettingsDialogLocation(requestCode, false);
            }
        } else if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE2) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        showSettingsDialogLocation1(requestCode, false);
                    } else {
                        refreshMainActivity(activity);
                    }
                } else {
                    refreshMainActivity(activity);
                }
            } else {
                showSettingsDialogLocation(requestCode, false);
            }
        }
    }

    /**
     * Explains the location requirement. On confirm it requests fine and background location
     * together under the given code; Cancel does nothing.
     */
    private void showSettingsDialogLocation(int request, boolean isClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.update_location_settings));
        builder.setMessage(getString(R.string.update_location_settings_sub));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();

            // Both permissions are asked in one request; the answer comes back to
            // onRequestPermissionsResult under the same code.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    request);
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }

    /**
     * Asks again for background location. A background state other than denied leads to a runtime
     * request under the given code. A denied state opens the app details settings under CODE11,
     * whose result restarts the activity. Below Android 10 the state is taken as granted, so a
     * request is always made.
     */
    private void showSettingsDialogLocation1(final int fineLocationRequestCode, boolean IS_FROM_TXT_BTN_LOCATION_PERMISSION) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.update_location_settings));
        builder.setMessage(getString(R.string.update_location_settings_sub));
        builder.setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int locationState;
                dialog.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    locationState = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                } else {
                    locationState = PackageManager.PERMISSION_GRANTED;
                }
                // checkSelfPermission returns either GRANTED or DENIED, so only a denied
                // background state goes to the settings screen.
                if (locationState != PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            fineLocationRequestCode);
                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE11);
                }
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens this app's details page in system settings. When the driver returns, onActivityResult
     * restarts the activity for request 102.
     */
    @SuppressLint("MissingPermission")
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The two settings screens use different request codes, 102 here and
        // ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE11 above, so their results can be told
        // apart.
        startActivityForResult(intent, 102);
    }

    /**
     * Entry point from onMapReady. The pager is built only once the map exists, because showing a
     * page draws on the map.
     */
    private void setMapModePager() {
        setPagerAdapter();
    }

    /**
     * Builds the map-mode pager on currentOrderList at listPosition and wires page changes to the
     * status button, the map and next-page loading. For languages other than English the list is
     * reversed in place and listPosition is mirrored, so the same order stays shown.
     */
    private void setPagerAdapter() {
        if (isAdded()) {

            // Old page listeners are removed so that re-entering map mode does not stack a second
            // onPageSelected.
            if (adapter != null) {
                viewPagerCurrentOrder.clearOnPageChangeListeners();
            }

            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                // English: Next hides on the last order and Previous on the first.
                if (listPosition == currentOrderList.size() - 1) {
                    ivNext.setVisibility(View.GONE);
                } else {
                    ivNext.setVisibility(View.VISIBLE);
                }
                if (listPosition <= 0) {
                    ivPrevious.setVisibility(View.GONE);
                } else {
                    ivPrevious.setVisibility(View.VISIBLE);
                }

                tvOutOfOrder.setText((listPosition + 1) + " out of " + currentOrderList.size());
                Common.logData(TAG, "Refresh::2>>> Set ViewPager");
                // A new adapter each time, so the pager sees the list as it is now.
                adapter = new PageAdapter(activity, currentOrderList);
                viewPagerCurrentOrder.setAdapter(adapter);
                viewPagerCurrentOrder.setCurrentItem(listPosition);
            } else {
                // Non-English layouts show the orders in reverse order
                if (listPosition == currentOrderList.size() - 1) {
                    // Checked before mirroring. The last server order will sit at pager index 0,
                    // so Previous hides there; the first server order ends at the far end, so Next
                    // hides there.
                    ivPrevious.setVisibility(View.GONE);
                } else {
                    ivPrevious.setVisibility(View.VISIBLE);

                }
                if (listPosition <= 0) {
                    ivNext.setVisibility(View.GONE);
                } else {
                    ivNext.setVisibility(View.VISIBLE);

                }
                // The counter uses listPosition from before the mirroring, counted from 1.
                tvOutOfOrder.setText((listPosition + 1) + " \ufee3\u0646 " + currentOrderList.size());
                // Mirrors the index for the reversed list. Example: with 5 orders and listPosition
                // 0, the result is 5 - 1 = 4, and after the reverse the same order sits at index
                // 4.
                int mListPostion =currentOrderList.size()-(listPosition+1);
                listPosition=mListPostion;
                // Reversed in place on every entry to map mode. The list-mode toggle reverses it
                // back, so the two must stay paired.
                Collections.reverse(currentOrderList);
                adapter = new PageAdapter(activity, currentOrderList);
                viewPagerCurrentOrder.setAdapter(adapter);
                viewPagerCurrentOrder.setCurrentItem(listPosition);
            }
            viewPagerCurrentOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Runs on every page change, whether from a swipe or an arrow tap. It updates
                // listPosition, the arrows, the status button and the map, sets the counter, and
                // requests the next page when the driver nears the end.
                @Override
                public void onPageSelected(int position) {
                    if (!isAdded()) {
                        return;
                    }
                    // Keeps listPosition equal to the shown page, which the status button, arrows,
                    // removals and the location receiver all rely on.
                    listPosition = position;
                    if (position == 0) {
                        ivPrevious.setVisibility(View.GONE);
                    } else {
                        ivPrevious.setVisibility(View.VISIBLE);
                    }
                    if (position == currentOrderList.size() - 1) {
                        ivNext.setVisibility(View.GONE);
                    } else {
                        ivNext.setVisibility(View.VISIBLE);
                    }

                    Log.e(TAG, "------setMap(position)-----addOnPageChangeListener---------------------------" + position + " Id : " + currentOrderList.get(position).getId());

                    // Sets the status button for this order and redraws its markers and route.
                    setTimer(position);

                    int arraySize = currentOrderList.size();

                    if(SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
                        tvOutOfOrder.setText((position + 1) + " out of " + arraySize);

                        if (!isLastPage && !isLoading) {
                            // English asks for the next page on reaching the second-to-last order,
                            // for example position 8 of 10. The new page is appended after the
                            // pages already shown.
                            if (position == currentOrderList.size() - 2) {
                                isLoading = true;
                                currentPage++;
                                getCurrentOrdersApi(3);
                            }
                        }
                    }else{
                        // Languages other than English count from the right: with 10 orders,
                        // position 9 shows 1 and position 0 shows 10. The value is kept in
                        // orderReverse for the removal handlers.
                        int mPosition =arraySize-position;
                        tvOutOfOrder.setText(mPosition + " \ufee3\u0646 " + arraySize);
                        orderReverse=mPosition;
                        if (!isLastPage && !isLoading) {
                            // The reversed list puts pages loaded later on the left, so the next
                            // page is requested at position 1, one step before the leftmost page.
                            if (position == 1) {
                                isLoading = true;
                                currentPage++;
                                getCurrentOrdersApi(3);
                            }
                        }

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The listener is added after setCurrentItem, so the first page shown is drawn by this
            // call.
            setTimer(listPosition);

            // The status button acts on the shown order. orderStatus 0 (not picked up) reports
            // pick-up with the device's local time; anything else reports arrival. Type 2 tells
            // the callbacks to refresh the pager.
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentOrderList.get(listPosition).getOrderStatus() == 0) {
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        String currentDate = df.format(c);
                        pickedUpOrderApi(currentOrderList.get(listPosition).getId(), listPosition, currentDate, 2);
                    } else {
                        arrivedOrderApi(currentOrderList.get(listPosition).getId(), listPosition, 2);
                    }
                }
            });

        }
    }

    /**
     * Despite its name, this sets the status button from the order's dates and then redraws the
     * map. No pick-up date gives status 0 with the pick-up text on orange. A pick-up date without
     * arrival gives status 1 with the arrival text on green. With both dates set, the text is
     * empty and orderStatus is left unchanged.
     */
    private void setTimer(int position) {
        String status;
        // The code treats the text "null" as a date that is not set.
        if (currentOrderList.get(position).getPickedDate().equalsIgnoreCase("null")) {
            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                status = "Order\nPicked";
            } else {
                status = "\ufe97\u0645 \u0627\ufea7\u0630 \u0627\ufedf\u0637\ufee0\ufe91\ufbfe\ufe94 \ufee3\u0646 \u0627\ufedf\ufee3\u0637\ufecc\u0645";

            }
            currentOrderList.get(position).setOrderStatus(0);
            tvStatus.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.orange), PorterDuff.Mode.SRC_IN);
        } else if (currentOrderList.get(position).getArriveDate().equalsIgnoreCase("null")) {
            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                status = "Arrived";
            } else {
                status = "\u0648\ufebb\ufee0\u062a \u0627\ufedf\u0637\ufee0\ufe91\ufbfe\ufe94";

            }
            currentOrderList.get(position).setOrderStatus(1);
            tvStatus.getBackground().setColorFilter(ContextCompat.getColor(activity, R.color.green), PorterDuff.Mode.SRC_IN);
        } else {
            status = "";
        }

        tvStatus.setText(status);
        // The map is redrawn on every status refresh, so a status change also updates the route
        // target.
        setMap(position);
    }

    /**
     * Clears the map and all per-drawing state, then starts the marker chain for one order. The
     * driver's position comes from Common.latLast/lngLast unless either is "0.0"; in that case the
     * last lookup in strCurrentLat/Lng is used. By the time the map exists,
     * getCurrentLocationLatLng has stored a non-zero fix there.
     */
    private void setMap(int position) {
        if (isAdded()) {
            if (map != null && currentOrderList.size() > 0) {
                // Nulling the marker and the polyline makes ShowLocation and the route parser
                // create fresh ones on the cleared map.
                map.clear();
                driverMarker = null;
                polylineFinal = null;
                latLngBuilder = new LatLngBounds.Builder();
                String sourceLat;
                String sourceLng;
                if (!Common.latLast.equals("0.0") && !Common.lngLast.equals("0.0")) {
                    sourceLat = Common.latLast;
                    sourceLng = Common.lngLast;
                } else {
                    sourceLat = strCurrentLat;
                    sourceLng = strCurrentLng;
                }
                LatLng driverLatLng = new LatLng(Double.parseDouble(sourceLat),
                        Double.parseDouble(sourceLng));
                LatLng userLatLng = new LatLng(Double.parseDouble(currentOrderList.get(position).getLatitude()),
                        Double.parseDouble(currentOrderList.get(position).getLongitude()));
                // Markers are drawn through a chain of Glide callbacks, and the route is requested
                // only at the end of that chain.
                setUserCustomMarker(position, userLatLng, driverLatLng);

            }
        }
    }

    /**
     * First link of the marker chain. It loads the client image and, when the load finishes or
     * fails, adds the client marker and starts the restaurant marker. Both callbacks continue only
     * if this page is still the shown one, so a load that finishes after a swipe adds nothing.
     * With no client image, only a placeholder is loaded and the chain does not go on to the
     * restaurant marker or the route.
     */
    private void setUserCustomMarker(final int pagerPosition, LatLng userLatLng, LatLng driverLatLng) {
        @SuppressLint("InflateParams") View customMarkerView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_custom_user_marker, null);
        ImageView img_driver = customMarkerView.findViewById(R.id.img_driver);

        if (currentOrderList.get(pagerPosition).getClientImage() != null && !currentOrderList.get(pagerPosition).getClientImage().isEmpty() && !currentOrderList.get(pagerPosition).getClientImage().equalsIgnoreCase("null")) {
            if (Common.isValidContextForGlide(activity)) {
                RequestBuilder rb1 = Glide.with(activity).load(Common.strImgServerPathGlide + currentOrderList.get(pagerPosition).getClientImage()).centerCrop().placeholder(R.drawable.user_place_holder_square_round);
                rb1.apply(RequestOptions.circleCropTransform()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load still continues the chain, so a broken image does not
                        // block the route.
                        userTempPosition = pagerPosition;
                        if (isAdded() &&
                                currentOrderList.size() > 0 && listPosition == userTempPosition) {
                            Bitmap bitmapUser = getUserMarkerBitmapFromView(currentOrderList.get(pagerPosition).getClientImage());
                            if(bitmapUser!=null)
                            {
                                Marker usermarker =map.addMarker(new MarkerOptions().position(userLatLng).icon(BitmapDescriptorFactory.fromBitmap(getUserMarkerBitmapFromView(currentOrderList.get(pagerPosition).getClientImage()))));
                                latLngBuilder.include(usermarker.getPosition());
                            }
                            // Counters restart for this order's restaurant marker. With both at 0,
                            // the chain requests the route after one marker.
                            restaurantMarkerPos = 0;
                            restaurantSize = 0;

                            setRestaurantCustomMarker(pagerPosition, driverLatLng, userLatLng);
                        }
                        // false lets Glide carry on with its own handling of the failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        userTempPosition = pagerPosition;
                        if (isAdded() &&
                                currentOrderList.size() > 0 && listPosition == userTempPosition) {
                            Bitmap bitmapUser = getUserMarkerBitmapFromView(currentOrderList.get(pagerPosition).getClientImage());
                            if(bitmapUser!=null) {
                                Marker usermarker = map.addMarker(new MarkerOptions().position(userLatLng).icon(BitmapDescriptorFactory.fromBitmap(getUserMarkerBitmapFromView(currentOrderList.get(pagerPosition).getClientImage()))));
                                latLngBuilder.include(usermarker.getPosition());
                            }
                            restaurantMarkerPos = 0;
                            restaurantSize = 0;
                            setRestaurantCustomMarker(pagerPosition, driverLatLng, userLatLng);
                        }
                        // true tells Glide the resource was handled, so it does not set it into
                        // img_driver. The marker is drawn from its own view anyway.
                        return true;
                    }
                }).into(img_driver);
            }
        } else if (Common.isValidContextForGlide(activity)) {
            RequestBuilder rb2 = Glide.with(activity).load(R.drawable.user_place_holder_square_round).centerCrop();
            rb2.apply(RequestOptions.circleCropTransform()).into(img_driver);
        }
    }

    /**
     * Renders the client marker layout into a bitmap. The Glide load is only started; the view is
     * then measured, laid out and drawn straight away, so the bitmap shows whatever image the view
     * holds at that moment. Returns null once the fragment has no activity.
     */
    private Bitmap getUserMarkerBitmapFromView(String getImage) {
        if (getActivity() != null) {
            View customMarkerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_custom_user_marker, null);
            ImageView
                    img_driver = customMarkerView.findViewById(R.id.img_driver);
            if (getImage != null && !getImage.isEmpty() && !getImage.equalsIgnoreCase("null")) {
                if (Common.isValidContextForGlide(getActivity())) {
                    RequestBuilder rb1 = Glide.with(getActivity()).load(Common.strImgServerPathGlide + getImage).centerCrop().placeholder(R.drawable.user_place_holder_square_round);
                    rb1.apply(RequestOptions.circleCropTransform()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(img_driver);

                }
            } else {
                if (Common.isValidContextForGlide(getActivity())) {
                    RequestBuilder rb2 = Glide.with(getActivity()).load(R.drawable.user_place_holder_square_round).centerCrop();
                    rb2.apply(RequestOptions.circleCropTransform()).into(img_driver);
                }
            }
            // Unspecified measure specs let the layout take its own wrap size, which becomes the
            // bitmap size.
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
     * Second link of the chain. It loads the restaurant's large image and, when the load finishes
     * or fails, adds the restaurant marker and moves on. After each marker restaurantMarkerPos
     * grows; while it stays below restaurantSize the method runs again, otherwise setMapLine
     * requests the route. Example: with both counters at 0, one marker makes the count 1, which is
     * not below 0, so the route follows.
     */
    private void setRestaurantCustomMarker(final int pagerPosition, LatLng latLngDriver, LatLng latLngUser) {
        Common.logData(TAG, "------restaurantMarkerPos------" + restaurantMarkerPos);
        if (getActivity() == null)
            return;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout = inflater.inflate(R.layout.item_custom_marker, null);
        ImageView imageOverlay = imageLayout.findViewById(R.id.img_driver);

        // With no restaurant image the method returns here, and no route is requested for this
        // page.
        String strImage = currentOrderList.get(pagerPosition).getStrResImg();
        if (strImage == null || strImage.equalsIgnoreCase("null") || strImage.equalsIgnoreCase(""))
            return;

        // The stored string is "small>large": index 0 is the small image and index 1 the large
        // one. Both must be usable for the load to start.
        String[] arrImg = strImage.split(">");
        if (arrImg.length > 1 && arrImg[0] != null && !arrImg[0].isEmpty() && !arrImg[0].equalsIgnoreCase("null")
                && arrImg[1] != null && !arrImg[1].isEmpty() && !arrImg[1].equalsIgnoreCase("null")) {

            String imgPath = Common.strImgServerPathGlide + arrImg[0];
            String Imgoverlay = Common.strImgServerPathGlide + arrImg[1];

            Common.logData("ImageHome1", imgPath + "");
            Common.logData("ImageHome2", Imgoverlay + "");

            if (Common.isValidContextForGlide(getActivity())) {
                Glide.with(getActivity())
                        .load(Imgoverlay)
                        .centerCrop()
                        .placeholder(R.drawable.place_holder_square_round)
                        .apply(RequestOptions.circleCropTransform())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target,
                                                        boolean isFirstResource) {
                                // The position is recorded and compared with listPosition, so a
                                // load for a page already swiped away adds no marker.
                                RestoTempPosition = pagerPosition;

                                if (!isAdded() || currentOrderList.size() <= 0)
                                    return false;

                                if (listPosition == RestoTempPosition) {
                                    if (getMarkerBitmapFromView(currentOrderList.get(pagerPosition).getStrResImg()) != null) {
                                        LatLng latLng = new LatLng(Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLat()),
                                                Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLng()));
                                        Marker markerRestaurant = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(currentOrderList.get(pagerPosition).getStrResImg()))));
                                        latLngBuilder.include(markerRestaurant.getPosition());
                                    }

                                    restaurantMarkerPos++;
                                    if (restaurantMarkerPos < restaurantSize) {
                                        setRestaurantCustomMarker(pagerPosition, latLngDriver, latLngUser);
                                    } else {
                                        setMapLine(pagerPosition, latLngDriver, latLngUser);
                                    }
                                }
                                // false lets Glide carry on with its own handling of the failure.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                Common.logData(TAG, "---onResourceReady---listPosition------" + listPosition);
                                Common.logData(TAG, "---onResourceReady---RestoTempPosition------" + RestoTempPosition);
                                Common.logData(TAG, "---onResourceReady---restaurantMarkerPos------" + restaurantMarkerPos);

                                RestoTempPosition = pagerPosition;

                                if (!isAdded() || currentOrderList.size() <= 0)
                                    return true;

                                if (listPosition == RestoTempPosition) {

                                    if (getMarkerBitmapFromView(currentOrderList.get(pagerPosition).getStrResImg()) != null) {
                                        LatLng latLng = new LatLng(Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLat()),
                                                Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLng()));
                                        Marker markerRestaurant = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(currentOrderList.get(pagerPosition).getStrResImg()))));
                                        latLngBuilder.include(markerRestaurant.getPosition());
                                    }

                                    restaurantMarkerPos++;

                                    Common.logData(TAG, "---onResourceReady---restaurantMarkerPos------" + restaurantMarkerPos);
                                    Common.logData(TAG, "---onResourceReady---restaurantSize------" + restaurantSize);

                                    if (restaurantMarkerPos < restaurantSize) {
                                        setRestaurantCustomMarker(pagerPosition, latLngDriver, latLngUser);
                                    } else {
                                        setMapLine(pagerPosition, latLngDriver, latLngUser);
                                    }
                                }

                                // true stops Glide from setting the image on this view; the marker
                                // was already drawn from its own view.
                                return true;
                            }
                        }).into(imageOverlay);

            }
        } else {

            // Without two usable image paths only a placeholder is loaded, and the chain stops
            // here.
            if (Common.isValidContextForGlide(getActivity())) {
                Glide.with(getActivity())
                        .load(R.drawable.place_holder_square_round)
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageOverlay);
            }
        }
    }

    /**
     * Picks the route target from the order's dates and downloads directions from the driver's
     * position off the main thread. If the order is not picked up yet, or has already arrived, the
     * route goes to the restaurant; if it is picked up but not arrived, the route goes to the
     * client.
     */
    private void setMapLine(int pagerPosition, LatLng latLngDriver, LatLng latLngUser) {
        Log.e(TAG, "---------------------------setMapLine-----------------------");
        try {
            if (!isAdded() || map == null)
                return;

            int position = 0;
            LatLng latLngRestaurant = new LatLng(Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLat()),
                    Double.parseDouble(currentOrderList.get(pagerPosition).getStrResLng()));
            if (currentOrderList.get(pagerPosition).getPickedDate().equalsIgnoreCase("null") ||
                    !currentOrderList.get(pagerPosition).getArriveDate().equalsIgnoreCase("null")) {
                position = 1;
            } else {
                position = 2;
            }
            String url;
            if (position == 1) {
                Log.e(TAG, "-------restaurantLatLng----------" + latLngRestaurant);
                url = getDirectionsUrl(latLngDriver, latLngRestaurant);
            } else {
                Log.e(TAG, "-------userLatLng----------" + latLngUser);
                url = getDirectionsUrl(latLngDriver, latLngUser);
            }

            DownloadTaskm downloadTaskm = new DownloadTaskm();
            // Runs asynchronously. DownloadTaskm hands the response to ParserTaskm, which draws
            // the line once parsing is done.
            downloadTaskm.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a dashed straight curve between two points, with 20 px dashes and 20 px gaps at alpha
     * 0.3, plus the faint shadow from getCurveShadow. It fits the camera to latLngBuilder1 with
     * 200 px padding once the map has loaded. The curve manager is kept so onDestroy can
     * unregister it.
     */
    private void dottedLineDraw(final GoogleMap googleMap, LatLng fromLatLng, final LatLng toLatLng,
                                Marker restaurantMarker1, Marker restaurantMarker2, LatLngBounds.Builder latLngBuilder1) {
        try {
            curveManager = new CurveManager(googleMap);
            final CurveOptions landOption = new CurveOptions();
            landOption.add(fromLatLng);
            landOption.add(toLatLng);
            landOption.color(Color.DKGRAY);
            landOption.setAlpha(0.3f);
            landOption.width(7f);
            List<PatternItem> pattern = Arrays.asList(new Dash(20), new Gap(20));
            landOption.pattern(pattern);
            landOption.geodesic(false);

            // The bounds are fixed now; the camera moves only when the map reports that it has
            // loaded.
            final LatLngBounds bounds = latLngBuilder1.build();
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
                    googleMap.moveCamera(cu);
                }
            });
            curveManager.drawCurveAsync(landOption);
            curveManager.drawCurveAsync(getCurveShadow(fromLatLng, toLatLng));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shadow options for a curve: the same endpoints and dash pattern, in a light grey at alpha
     * 0.01 and 5 px wide.
     */
    public CurveOptions getCurveShadow(LatLng fromLatLng, LatLng toLatLng) {
        CurveOptions landOption = new CurveOptions();
        landOption.add(fromLatLng);
        landOption.add(toLatLng);
        landOption.color(Color.parseColor("#BBBAB9"));
        landOption.setAlpha(0.01f);
        landOption.width(5f);
        List<PatternItem> pattern = Arrays.asList(new Dash(20), new Gap(20));
        landOption.pattern(pattern);
        landOption.geodesic(false);

        return landOption;
    }

    /**
     * Called when the getMapAsync in getCurrentLocationLatLng finishes. Stores the map and builds
     * the pager, which draws the first page.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (!isAdded())
            return;

        map = googleMap;
        Log.e(TAG, "----------------------------onMapReady---------------------------------");
        setMapModePager();
    }

    /**
     * Result of the GPS check started after permission. Enabled GPS goes on to the location
     * lookup; disabled GPS closes the hosting activity.
     */
    @Override
    public void onGpsSettingStatus(boolean GpsStatus) {
        Log.e(TAG, " onGpsSettingStatus " + GpsStatus);
        if (GpsStatus) {
            getCurrentLocationLatLng();
        } else {
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    /**
     * Cancelling the GPS prompt only logs; no location lookup follows.
     */
    @Override
    public void onGpsAlertCanceledByUser() {
        Log.e(TAG, " onGpsAlertCanceledByUser ");
    }

    /**
     * Reads the tracker's position into strCurrentLat/Lng. A "0.0" latitude or longitude means
     * there is no fix yet, so a 5 s retry is scheduled and nothing else happens. With a fix the
     * retry timer stops, and navigationTemp picks the next step: 1 opens external navigation to
     * ListModeDestLat/Lng, anything else asks for the map.
     */
    private void getCurrentLocationLatLng() {

        GPSTrackerNew GPSTracker = new GPSTrackerNew(activity);
        strCurrentLat = String.valueOf(GPSTracker.getLatitude());
        strCurrentLng = String.valueOf(GPSTracker.getLongitude());

        Log.e(TAG, "----CurrentLocation----strCurrentLat-----------" + strCurrentLat);
        Log.e(TAG, "----CurrentLocation----strCurrentLng-----------" + strCurrentLng);

        if (strCurrentLat.equals("0.0") || strCurrentLng.equals("0.0")) {
            startTimer();
            return;
        }

        // A fix ends any pending retries.
        stopTimerTask();

        if (navigationTemp == 1) {
            setNavigation();
        } else {
            if (activity != null) {
                mapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);

                // onMapReady continues the flow once the map is ready.
                mapFragment.getMapAsync(this);
            }
        }
    }

    /**
     * Opens turn-by-turn navigation from the fresh fix to the chosen destination, using the
     * service picked in the preferences. Any value other than the Google choice uses the other
     * service.
     */
    private void setNavigation() {
        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES).equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
            // navigate with Google Maps
            Common.onRedirectNavigation(getActivity(), strCurrentLat, strCurrentLng, ListModeDestLat, ListModeDestLng, Common.MAP_SERVICE.GOOGLE.toString());
        } else {
            // navigate with Waze
            Common.onRedirectNavigation(getActivity(), strCurrentLat, strCurrentLng, ListModeDestLat, ListModeDestLng, Common.MAP_SERVICE.WAZE.toString());

        }
    }

    /**
     * A fresh TimerTask is needed each time because a java.util.TimerTask can be scheduled only
     * once. The Timer itself is reused until stopTimerTask cancels it.
     */
    public void startTimer() {
        //initialize the TimerTask's job
        initializeTimerTask();

        // A single run after 5000 ms; each retry that still finds no fix schedules the next one.
        if (timer == null) timer = new Timer();
        timer.schedule(timerTask, 5000);
    }

    /**
     * Cancels and drops the timer. startTimer or onResume create a new one, since a cancelled
     * Timer rejects new tasks.
     */
    public void stopTimerTask() {
        Log.e(TAG, "--------stopTimerTask()------outer---");
        if (timer != null) {
            Log.e(TAG, "--------stopTimerTask()---------");
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The task runs on the Timer's own thread and posts the lookup to handler, because the lookup
     * and the steps after it touch views and the map.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                // retry the location lookup on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        getCurrentLocationLatLng();
                    }
                });
            }
        };
    }

    /**
     * Sets a chronometer to count toward the pick-up time. Its base is now plus (estimate minus
     * time since pendingDate), so elapsed time is negative before the deadline and positive after
     * it. The tick listener turns this into whole minutes: remaining minutes in green before the
     * deadline, overdue minutes with a minus sign after it. pendingDate must be in yyyy-MM-dd
     * HH:mm:ss; if it cannot be parsed, the chronometer stops and shows "-".
     */
    private void setTimer(final Chronometer chronometerTimer, final int estimatedPickupTime, String pendingDate) {
        if (!isAdded())
            return;
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        String strCurTime = mdformat.format(Calendar.getInstance().getTime());

        SimpleDateFormat Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Date curTime = null;
        Date testTime = null;
        try {
            curTime = Format.parse(strCurTime);
            testTime = Format.parse(pendingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int min = 0;
        int countDownTime = 0;
        if (testTime != null) {
            long diff = curTime.getTime() - testTime.getTime();
            // Only the minutes within the hour are kept, and the result only picks the starting
            // text color. Example: preparing started 70 minutes ago with a 30 minute estimate. min
            // is 70 % 60 = 10 and countDownTime is 20, so the start color is black, yet the base
            // below still gives 40 overdue minutes.
            min = (int) (diff / (1000 * 60)) % 60;

            countDownTime = estimatedPickupTime - min;
            Common.logData(TAG, "-----countDownTime-----min---  " + min);
            Common.logData(TAG, "-----countDownTime-----countDownTime---" + countDownTime);
        }
        if (curTime == null || testTime == null) {
            chronometerTimer.stop();
            chronometerTimer.setText("-");
            return;
        }
        long diff = curTime.getTime() - testTime.getTime();
        long minus = estimatedPickupTime * 60 * 1000;
        // plusTime and minusTime are negatives of each other, so both branches below set the same
        // base. Only the starting text color differs, and the first tick replaces it.
        final long plusTime = minus - diff;
        final long minusTime = diff - minus;

        chronometerTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                // Integer division truncates toward zero, so negative times keep their sign: -90
                // minutes gives hours -1 and minutes -30, which combine back to -90.
                int hours = (int) (elapsedMillis / 3600000);
                int minutes = (int) (elapsedMillis - hours * 3600000) / 60000;

                minutes = hours * 60 + minutes;
                // The sign is read before "-" is removed. Negative elapsed time means time is
                // still left, which is shown in green without a sign.
                int isMinus = minutes < 0 ? 1 : 0;
                String beforeReplace = String.valueOf(minutes);
                String afterReplace = beforeReplace.replace("-", "");

                minutes = Integer.parseInt(afterReplace);

                chronometer.setFormat("0%m0%s");

                if (isMinus == 1) {
                    chronometerTimer.setTextColor(ContextCompat.getColor(activity, R.color.green));
                    chronometer.setText("" + minutes);
                } else {
                    chronometerTimer.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    // Overdue minutes get a leading minus in English and a trailing one otherwise.
                    if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE)
                            .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                        chronometer.setText("-" + minutes);
                    } else {
                        chronometer.setText(minutes + "-");
                    }
                }
            }
        });

        if (countDownTime > 0) {
            chronometerTimer.setTextColor(ContextCompat.getColor(activity, R.color.black));
            chronometerTimer.setBase(SystemClock.elapsedRealtime() + plusTime);
        } else {
            chronometerTimer.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            chronometerTimer.setBase(SystemClock.elapsedRealtime() - minusTime);
        }

        chronometerTimer.start();
    }

    /**
     * Turns a minute count into hours and minutes joined by a dot, without zero padding: 135 gives
     * "2.15" and 65 gives "1.5". Seconds always come out as 0 because the input is whole minutes.
     */
    private String timeConversion(int totalMinutes) {

        final int SECONDS_IN_A_MINUTE = 60;

        int seconds = 0;
        int minutes = 0;
        int hours = 0;

        int remainSeconds = totalMinutes * SECONDS_IN_A_MINUTE;

        minutes = remainSeconds / SECONDS_IN_A_MINUTE;
        remainSeconds = remainSeconds - minutes * SECONDS_IN_A_MINUTE;

        seconds = remainSeconds;

        hours = minutes / 60;
        minutes = minutes % 60;

        return hours + "." + minutes;
    }

    /**
     * Switches the views to map mode at the given order and starts the permission, GPS and
     * location chain. navigationTemp 2 makes a successful fix load the map instead of navigation;
     * the pager itself is built later, in onMapReady.
     */
    private void setMapModeData(int listPosition) {
        this.listPosition = listPosition;
        tvTitle.setVisibility(View.GONE);
        isListing = false;
        ivCurrentOrder.setImageResource(R.drawable.icon_list_mode);
        recyclerViewCurrentOrder.setVisibility(View.GONE);
        flMapLayout.setVisibility(View.VISIBLE);
        viewPagerCurrentOrder.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.VISIBLE);
        tvOutOfOrder.setVisibility(View.VISIBLE);
        navigationTemp = 2;

        askLocationPermission();
    }

    /**
     * Reports that the driver has reached the restaurant, sending the order id and the last stored
     * coordinates. On success the passed button row is hidden and the order gets its arrival date.
     */
    private void driverWaitOrderApi(LinearLayout llDriverArriveRestaurant, String strId) {

        if (!isAdded()) {
            return;
        }

        Common.dialogView(activity, false, false);

        // strCurrentLat/Lng are sent as they are, so they are empty strings if no lookup has run
        // yet.
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiPickedUpOrder(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/ArrivedRestaurant?orderid=" + strId + "&latitude=" + strCurrentLat + "&longitude=" + strCurrentLng);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();

                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().toString();
                        JSONObject jsonInfo = new JSONObject(responseData);
                        int status = jsonInfo.getInt("statusCode");
                        // The body's statusCode decides success; HTTP success alone is not enough.
                        if (status == 200) {

                            llDriverArriveRestaurant.setVisibility(View.GONE);
                            for (GetCurrentOrders order : currentOrderList) {
                                if (order.getId().equals(strId)) {
                                    // The arrival time is stamped locally, so a rebind no longer
                                    // sees "null". It uses device time in the same format as the
                                    // converted server dates.
                                    order.setArrivedRestaurantDate(new SimpleDateFormat(Common.strOrdersDateFormat, Locale.ENGLISH).format(new Date()));
                                }
                            }
                        } else {
                            // The error text comes from the first value of the first header entry
                            // in the body.
                            JSONObject jOBjHeader = jsonInfo.getJSONArray("headers").getJSONObject(0);
                            JSONArray jOBjvalue = jOBjHeader.getJSONArray("value");

                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jOBjvalue.getString(0));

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
     * Reports the pick-up of one order. On statusCode 200 the order gets currentDate as its
     * pick-up time and status 1, then the caller's view refreshes: type 1 refreshes the list, type
     * 2 refreshes the pager, the status button and the map. selectedPos must still point to the
     * same order when the response comes back.
     */
    private void pickedUpOrderApi(String strId, int selectedPos, String currentDate, int type) {

        if (!isAdded()) {
            return;
        }

        Common.dialogView(activity, false, false);

        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiPickedUpOrder(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/PickedUpOrder?orderId=" + strId);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();

                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().toString();
                        JSONObject jsonInfo = new JSONObject(responseData);
                        int status = jsonInfo.getInt("statusCode");
                        if (status == 200) {

                            Log.e(TAG, "---------currentDate-------" + currentDate);
                            // The date is the device's local time in ISO form, unlike the parsed
                            // server dates, which went through convertTimeUtcToDeviceDefaultTime.
                            currentOrderList.get(selectedPos).setPickedDate(currentDate);
                            currentOrderList.get(selectedPos).setOrderStatus(1);
                            if (type == 1) {
                                currentOrderAdapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                                if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getString(R.string.language_english))) {
                                    tvStatus.setText("Arrived");
                                } else {
                                    tvStatus.setText("\u0648\ufebb\ufee0\u062a \u0627\ufedf\u0637\ufee0\ufe91\ufbfe\ufe94");
                                }
                                tvStatus.getBackground().setColorFilter(
                                        ContextCompat.getColor(activity, R.color.green),
                                        PorterDuff.Mode.SRC_IN);
                                // The route target changes to the client now that the order is
                                // picked up, so the map is redrawn for the shown page.
                                setMap(listPosition);
                            }
                        } else {
                            JSONObject jOBjHeader = jsonInfo.getJSONArray("headers").getJSONObject(0);
                            JSONArray jOBjvalue = jOBjHeader.getJSONArray("value");

                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jOBjvalue.getString(0));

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
     * Reports delivery and, on statusCode 200, removes the order from currentOrderList. Type 1
     * only notifies the list. Type 2 corrects the pager index and counter and redraws, or returns
     * to the empty list view when no order is left.
     */
    private void arrivedOrderApi(String strId, int pos, int type) {

        if (!isAdded()) {
            return;
        }

        Common.dialogView(activity, false, false);

        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiArrivedOrder(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/ArrivedOrder?orderId=" + strId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();

                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().toString();
                        JSONObject jsonInfo = new JSONObject(responseData);
                        int status = jsonInfo.getInt("statusCode");
                        if (status == 200) {

                            boolean isLast = false;
                            // Position shown in the Arabic counter; the field itself stays unchanged
                            int shownReverse = orderReverse;

                            // Removing the last order moves the pager one step back: with 3 orders
                            // at index 2, listPosition goes from 2 to 1. Removing any other order
                            // keeps listPosition, which then holds the next order, and the counter
                            // for languages other than English steps down by one.
                            if (pos == currentOrderList.size() - 1) {
                                isLast = true;
                                listPosition = listPosition - 1;
                            } else {
                                shownReverse = orderReverse - 1;
                            }
                            // The removal comes after the index checks above, which compare pos
                            // with the old size.
                            currentOrderList.remove(pos);
                            if (type == 1) {
                                if (currentOrderAdapter != null) {
                                    currentOrderAdapter.notifyDataSetChanged();
                                }
                            } else if (adapter != null && currentOrderList != null && currentOrderList.size() > 0) {
                                adapter.notifyDataSetChanged();

                                if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(activity.getResources().

                                        getString(R.string.language_english))) {
                                    tvOutOfOrder.setText((listPosition + 1) + " out of " + currentOrderList.size());
                                } else {
                                    tvOutOfOrder.setText((shownReverse) + " \ufee3\u0646 " + currentOrderList.size());
                                }

                                // When another order slides into the shown slot, its status button
                                // and map are redrawn. After removing the last order, nothing is
                                // redrawn here.
                                if (!isLast) {
                                    Common.logData(TAG, "----ivCancel--getId()------" + currentOrderList.get(listPosition).getId());

                                    setTimer(listPosition);

                                }

                            } else {
                                // No order is left: the screen goes back to list mode with the
                                // empty message.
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
                            JSONObject jOBjHeader = jsonInfo.getJSONArray("headers").getJSONObject(0);
                            JSONArray jOBjvalue = jOBjHeader.getJSONArray("value");

                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jOBjvalue.getString(0));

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
     * Shows the client rating dialog for one order. Submit sends the rating, comment and location
     * flag through clientReview. The close button drops the order from the list without a review,
     * using the same removal steps as a sent review. temp 1 means the list; anything else means
     * the pager.
     */
    private void rateDialog(final String id, final int pos, final int temp) {
        try {
            // A one-element array, so the click listeners can flip the flag while the variable
            // itself stays final.
            final boolean locationAccurate[] = {true};
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCancelable(false);

            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate, null);

            ImageView ivCancel = dialogView.findViewById(R.id.ivCancel);
            ImageView ivStatus = dialogView.findViewById(R.id.ivStatus);
            TextView tvSubmit = dialogView.findViewById(R.id.tvSubmit);
            ImageView ivStar1 = dialogView.findViewById(R.id.ivStar1);
            ImageView ivStar2 = dialogView.findViewById(R.id.ivStar2);
            ImageView ivStar3 = dialogView.findViewById(R.id.ivStar3);
            ImageView ivStar4 = dialogView.findViewById(R.id.ivStar4);
            ImageView ivStar5 = dialogView.findViewById(R.id.ivStar5);
            EditText edComment = dialogView.findViewById(R.id.edComment);
            // The rating starts at 5 each time the dialog opens.
            rating = 5;
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    int reverseOrder;
                    boolean isSameSize = false;
                    // Same removal steps as arrivedOrderApi: removing the last index moves the
                    // pager back, and removing any other index keeps it on the next order.
                    if (pos == currentOrderList.size() - 1) {
                        listPosition = listPosition - 1;
                        reverseOrder = orderReverse;
                        isSameSize = true;
                    } else {
                        reverseOrder = orderReverse - 1;
                        isSameSize = false;
                    }
                    currentOrderList.remove(pos);
                    if (temp == 1) {
                        if (currentOrderAdapter != null) {
                            currentOrderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (adapter != null && currentOrderList != null && currentOrderList.size() > 0) {
                            adapter.notifyDataSetChanged();
                            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                    .equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
                                tvOutOfOrder.setText((listPosition + 1) + " out of " + currentOrderList.size());
                            } else {
                                tvOutOfOrder.setText((reverseOrder) + " \uFEE3ن " + currentOrderList.size());
                            }
                            if (!isSameSize) {
                                Common.logData(TAG, "----ivCancel--getId()------" + currentOrderList.get(listPosition).getId());
                                setTimer(listPosition);
                            }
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
                    }
                }
            });

            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locationAccurate[0]) {
                        locationAccurate[0] = false;
                        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                            ivStatus.setImageResource(R.drawable.icon_no);
                        } else {
                            ivStatus.setImageResource(R.drawable.icon_no_arabic);
                        }
                    } else {
                        locationAccurate[0] = true;
                        if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                .equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                            ivStatus.setImageResource(R.drawable.icon_yes);
                        } else {
                            ivStatus.setImageResource(R.drawable.icon_yes_arabic);
                        }
                    }
                }
            });
            // Each star sets the rating to its own number and lights that many stars.
            ivStar1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 1;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_unactive);
                    ivStar3.setImageResource(R.drawable.icon_star_unactive);
                    ivStar4.setImageResource(R.drawable.icon_star_unactive);
                    ivStar5.setImageResource(R.drawable.icon_star_unactive);
                }
            });
            ivStar2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 2;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_unactive);
                    ivStar4.setImageResource(R.drawable.icon_star_unactive);
                    ivStar5.setImageResource(R.drawable.icon_star_unactive);
                }
            });
            ivStar3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 3;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    ivStar4.setImageResource(R.drawable.icon_star_unactive);
                    ivStar5.setImageResource(R.drawable.icon_star_unactive);
                }
            });
            ivStar4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 4;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    ivStar4.setImageResource(R.drawable.icon_star_active);
                    ivStar5.setImageResource(R.drawable.icon_star_unactive);
                }
            });
            ivStar5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = 5;
                    ivStar1.setImageResource(R.drawable.icon_star_active);
                    ivStar2.setImageResource(R.drawable.icon_star_active);
                    ivStar3.setImageResource(R.drawable.icon_star_active);
                    ivStar4.setImageResource(R.drawable.icon_star_active);
                    ivStar5.setImageResource(R.drawable.icon_star_active);
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comment = edComment.getText().toString();
                    dialog.dismiss();
                    // The dialog closes before the request; the order is removed only once the
                    // server accepts the review.
                    clientReview(id, pos, temp, locationAccurate[0], rating, comment);
                }
            });

            dialog.setContentView(dialogView);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the rating and, on HTTP 200, removes the order the same way rateDialog's close button
     * does, keeping listPosition and the counter valid. If the list is already empty, it stops
     * after the toast.
     */
    private void clientReview(String orderId, final int pos, final int temp, boolean IsLocationAccurate, int rating, String comment) {
        if (!isAdded()) {
            return;
        }
        Common.dialogView(activity, false, false);
        // The comment is free user text, so it is encoded before going into the query string.
        String encodedComment = comment;
        if (comment != null) {
            try {
                encodedComment = URLEncoder.encode(comment, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The rating and the location flag go in as plain query values; only the comment is
        // encoded.
        Call<JsonObject> bookingResponce = Appurl.getClient1().create(ApiInterface.class).callApiClientReview(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                Common.strImgMainUrlPath + "api/driver/ClientReview?orderId=" + orderId +
                        "&IsLocationAccurate=" + IsLocationAccurate + "&Rating=" + rating + "&comment=" + encodedComment);

        bookingResponce.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.code() == 200) {

                        Toast.makeText(activity, getString(R.string.review_added_successfully), Toast.LENGTH_SHORT).show();
                        if (currentOrderList.size() == 0) {
                            return;
                        }

                        int reverseOrder;
                        boolean isSameSize = false;
                        // Same index handling as the other removals: the last index moves
                        // listPosition back, any other index keeps it.
                        if (pos == currentOrderList.size() - 1) {
                            listPosition = listPosition - 1;
                            reverseOrder = orderReverse;
                            isSameSize = true;
                        } else {
                            reverseOrder = orderReverse - 1;
                            isSameSize = false;
                        }
                        currentOrderList.remove(pos);
                        if (temp == 1) {
                            if (currentOrderAdapter != null) {
                                currentOrderAdapter.notifyDataSetChanged();
                                tvNoOrdersFound.setVisibility(View.GONE);
                            }
                        } else {
                            if (adapter != null && currentOrderList != null && currentOrderList.size() > 0) {
                                adapter.notifyDataSetChanged();
                                if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LANGUAGE)
                                        .equalsIgnoreCase(activity.getResources().getString(R.string.language_english))) {
                                    tvOutOfOrder.setText((listPosition + 1) + " out of " + currentOrderList.size());
                                } else {
                                    tvOutOfOrder.setText((reverseOrder) + " \uFEE3ن " + currentOrderList.size());
                                }
                                if (!isSameSize) {
                                    Common.logData(TAG, "----ivCancel--getId()------" + currentOrderList.get(listPosition).getId());
                                    setTimer(listPosition);
                                }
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
                        }

                    } else {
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
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed),
                        getString(R.string.something_wrong));
            }
        });
    }

        //add Time dialog
    private void addTimeDialog(String id,int addTimePosition) {
        // Lets the driver add 10, 20 or 30 minutes and give a reason. Submitting requires a
        // reason, then sends addMin and reason through addExtensionTimeApi for the order at
        // addTimePosition.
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
                    // If both buttons were checked, reason ends up as 2, because the second check
                    // runs last.
                    if (rbRestoIssue.isChecked() || rbWrongEsti.isChecked()) {
                        if (rbRestoIssue.isChecked()) {
                            reason = 1;
                        }
                        if (rbWrongEsti.isChecked()) {
                            reason = 2;
                        }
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

            // Each duration button stores its minutes in addMin, highlights itself and resets the
            // other two buttons.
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
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All call buttons go through here; Common.askPerAndCallCommon handles the phone permission
     * and the call.
     */
    private void askPerAndCall(String mobile) {
        if (!isAdded()) {
            return;
        }
        Common.askPerAndCallCommon(activity, mobile);
    }

    //Add Extension Time
    private void addExtensionTimeApi(String orderId, String min, int reason,int addTimePosition) {
        // Sends the extra minutes and the reason. On statusCode 200 the order's estimate is raised
        // locally, for example 25 + 10 = 35, and the list is rebound, which restarts that row's
        // countdown from the new estimate. An empty estimate counts as 0.
        Common.dialogView(activity, false, false);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.callApiAddExtensionTime(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN)
                , Common.strImgMainUrlPath + "api/driver/AddExtintionTime?OrderId=" + orderId + "&AdditionMinutes=" + min + "&Reason=" + reason);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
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
                            if (currentOrderList.get(addTimePosition).getEstimationTime()!=null && !(currentOrderList.get(addTimePosition).getEstimationTime().equals(""))) {
                                previousTime = Integer.parseInt(currentOrderList.get(addTimePosition).getEstimationTime());
                            }
                            int totalAddedTime = previousTime + Integer.parseInt(min);

                            currentOrderList.get(addTimePosition).setEstimationTime(String.valueOf(totalAddedTime));
                            currentOrderAdapter.notifyDataSetChanged();

                        } else {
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
     * Renders the restaurant marker layout into a bitmap, the same way as the client marker: it
     * starts loading the large image (index 1 of "small>large") and draws the view straight away.
     * A null, "null" or empty string starts no load at all. Returns null when there is no
     * activity.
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
     * Reads the whole response body as one string, with lines joined and no separators. Any
     * failure is logged and "" is returned; DownloadTaskm cannot parse that, so no route is drawn.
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
     * Builds the directions request URL for JSON output, with origin and destination as lat,lng
     * pairs and the key from Common.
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
        String url = Appurl.URL_DIRECTIONS + output + "?" + parameters + "&key=" + Common.strFireBaseKeyMapPathKeyValue;
        Log.e("url", url);

        return url;
    }

    /**
     * Marks the screen as open, makes sure a Timer exists for startTimer, and registers a local
     * location receiver that acts only in map mode. Once orders are loaded, each update redraws
     * the route from the new position for the shown order; before that, an update only moves the
     * driver marker.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isAdded()) {
            return;
        }

        // Set here and cleared in onPause, onStop and onDestroy.
        Common.isOpenCurrentOrderScreen = true;

        // Ensures startTimer has a Timer after an earlier stopTimerTask.
        if (timer == null) {
            Log.e(TAG, "--------onResume()---------");
            timer = new Timer();
        }

        // The action string must match what the sender broadcasts through LocalBroadcastManager.
        IntentFilter filter = new IntentFilter("android.intent.action.HaatHomeLatLng");
        //noinspection ConstantConditions
        mReceiverIsFrom = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    if (!isListing) {
                        String strLat = intent.getExtras().getString("Lat");
                        String strLng = intent.getExtras().getString("Lng");
                        Log.e(TAG, " -----BroadcastReceiver()------- Lat : " + strLat);
                        Log.e(TAG, " -----BroadcastReceiver()------- Lng : " + strLng);
                        if (strLat != null && strLng != null) {
                            if (isDrawPath) {
                                LatLng tempLatLng = new LatLng(Double.parseDouble(strLat), Double.parseDouble(strLng));
                                if (currentOrderList != null && currentOrderList.size() > 0) {
                                    // The order's client coordinates are passed as the user end.
                                    // setMapLine still routes to the restaurant while the order is
                                    // not picked up.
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

        Common.setLanguage(getActivity(), false, false);
    }

    /**
     * Releases the map, the curve manager, the timer and the receiver. The receiver may already
     * have been unregistered in onPause, so that call is wrapped to keep teardown going.
     */
    @Override
    public void onDestroy() {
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
                // The null callback call is wrapped because it may throw; the reference is dropped
                // either way.
                mapFragment.getMapAsync(null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mapFragment = null;
        }
        // Cancels any pending location retry so it cannot run after the fragment is gone.
        stopTimerTask();
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiverIsFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Location updates stop while the screen is hidden; onResume registers a new receiver.
     */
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

    /**
     * Places the driver marker on the UI thread. An existing marker is only moved. A new one is
     * added to latLngBuilder, and the camera is fitted to all markers with 200 px padding once the
     * map has loaded. It relies on map and latLngBuilder having been set by onMapReady and setMap;
     * any exception is printed.
     */
    private void ShowLocation(LatLng driverLocation) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
        // Only drivers with status true are offered. If there are none, a toast says so instead of
        // showing the dialog. arrayPos is passed along so the order can be removed after a
        // hand-over.
        if (!isAdded()) {
            return;
        }
        Common.dialogView(activity, false, false);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        String strUrl = Common.strImgMainUrlPath + "api/driver/AssignOtherDriver?orderid=" + orderId;
        apiInterface.callApiDriverList(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), strUrl)
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        Common.dialogDismiss();
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            String strResponse = response.body().toString();
                            try {
                                JSONArray jsonArray = new JSONArray(strResponse);
                                // An empty array and an array with no active drivers both end in
                                // the same toast.
                                if (jsonArray.length() != 0) {
                                    arrayDriverNewAssign = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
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
                    // The adapter keeps at most one row checked, and that row's id becomes the new
                    // driver. Without a choice the dialog stays open and shows a hint.
                    String strDriverId = "";
                    boolean isSelected = false;
                    for (int i = 0; i < arrayDriverNewAssign.size(); i++) {
                        if (arrayDriverNewAssign.get(i).isCheck()) {
                            strDriverId = arrayDriverNewAssign.get(i).getId();
                            isSelected = true;
                        }
                    }
                    if (!isSelected) {
                        Common.toastMsg(activity, getString(R.string.select_one_driver));
                        return;
                    }
                    callApiPostAssignOrderAnotherDriver(orderId, strDriverId, arrayPos);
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

    // Hands the order over to the selected driver
    private void callApiPostAssignOrderAnotherDriver(String orderId, String newDriverId, final int arrayPos) {
        // Used from list mode only. On statusCode 200 the order at arrayPos is removed if it still
        // exists and the list is rebound; an empty list switches to the list view with the empty
        // message.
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
                        Common.dialogDismiss();
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            String strResponse = response.body().toString();
                            try {
                                if (new JSONObject(strResponse).getInt("statusCode") == 200) {
                                    // Guards against the list having shrunk since the row was
                                    // bound.
                                    if (currentOrderList.size() > arrayPos) {
                                        currentOrderList.remove(arrayPos);
                                    }
                                    if (currentOrderList.size() != 0) {
                                        currentOrderAdapter.notifyDataSetChanged();
                                    } else {
                                        currentOrderAdapter.notifyDataSetChanged();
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
        // Shows the meals and deals from callApiOrderID in a one-column list inside a dialog that
        // can be dismissed.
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
        // Offers calls to the client, the restaurant or the care number from string resources;
        // each choice closes the dialog first.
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

    /*-----------Dialog Location Info------------*/
    private void locationInfoDialog(String lsNavigationService,
                                    final ArrayList<GetCurrentOrders> mArrayList,
                                    final int position) {
        // Dialog for one order with four actions: share the client's location, share the
        // restaurant's location, or navigate to either. The navigation icons match the chosen
        // service. Navigating stores the destination, sets navigationTemp to 1 and starts the
        // permission chain, which ends in setNavigation.
        try {
            final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View vv = inflater.inflate(R.layout.dialog_location_info, null);

            ImageView ivCancel = vv.findViewById(R.id.ivCancel);
            ImageView ivClientLocation = vv.findViewById(R.id.ivClientLocation);
            ImageView ivRestaurantLocation = vv.findViewById(R.id.ivRestaurantLocation);
            ImageView ivNavigationClient = vv.findViewById(R.id.ivNavigationClient);
            ImageView ivNavigationRestaurant = vv.findViewById(R.id.ivNavigationRestaurant);

            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                ivNavigationClient.setImageResource(R.drawable.icon_navigation_google);
                ivNavigationRestaurant.setImageResource(R.drawable.icon_navigation_google);
            } else {
                ivNavigationClient.setImageResource(R.drawable.icon_navigation_waze);
                ivNavigationRestaurant.setImageResource(R.drawable.icon_navigation_waze);
            }
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ivClientLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            String latitudeClient = mArrayList.get(position).getLatitude();
                            String longitudeClient = mArrayList.get(position).getLongitude();

                            String strAddressSub = "";
                            if (mArrayList.get(position).getAddressSub() != null && !mArrayList.get(position).getAddressSub().equalsIgnoreCase("null")) {
                                strAddressSub = "\n" + mArrayList.get(position).getAddressSub();
                            }
                            // The accuracy note is skipped for "null", "0" and "0.0"; parsing
                            // stores "0" when the server sent no accuracy.
                            String strAddressAccuracy = "";
                            if (mArrayList.get(position).getAddressAccuracy() != null &&
                                    !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("null") &&
                                    !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0") &&
                                    !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0.0")) {
                                strAddressAccuracy = "\n" + activity.getString(R.string.location_accuracy_meters1) + " " +
                                        mArrayList.get(position).getAddressAccuracy() + " " + activity.getString(R.string.location_accuracy_meters2);
                            }
                            Common.onShareLocation(getActivity(), lsNavigationService, latitudeClient, longitudeClient,
                                    mArrayList.get(position).getClientName() + " \n" + mArrayList.get(position).getAddress() +
                                            strAddressSub + strAddressAccuracy, mArrayList.get(position).getId(),
                                    mArrayList.get(position).getClientName(),
                                    mArrayList.get(position).getClientPhoneNumber(),
                                    mArrayList.get(position).getPaymentMethod());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ivRestaurantLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mArrayList != null && mArrayList.size() > 0) {
                        Common.onShareLocationRestaurant(getActivity(), lsNavigationService,
                                mArrayList.get(position).getStrResLat(),
                                mArrayList.get(position).getStrResLng(),
                                mArrayList.get(position).getStrRestName() + " \n" +
                                        mArrayList.get(position).getAddress());
                    }
                }
            });
            ivNavigationClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            // navigationTemp 1 makes the next location fix open navigation rather
                            // than the map.
                            navigationTemp = 1;
                            ListModeDestLat = mArrayList.get(position).getLatitude();
                            ListModeDestLng = mArrayList.get(position).getLongitude();
                            askLocationPermission();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ivNavigationRestaurant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            navigationTemp = 1;
                            ListModeDestLat = mArrayList.get(position).getStrResLat();
                            ListModeDestLng = mArrayList.get(position).getStrResLng();
                            askLocationPermission();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.setContentView(vv);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*-------Waiting On The Door API--------*/
    private void callApiPostWaitingOnTheDoor(String orderId) {
        // Tells the server the driver is waiting at the client's door. Success shows nothing; any
        // failure shows the generic error.
        if (!isAdded()) return;
        Common.dialogView(activity, false, false);
        Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiWaitingOnTheDoor(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), Common.strImgMainUrlPath + "api/driver/WaitingOnTheDoor?Orderid=" + orderId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    String res = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.getInt("statusCode") != 200) {
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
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
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                if (!isAdded()) return;
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

    public void showCalculator() {
        final CalcDialog calcDialog = new CalcDialog();
        calcDialog.getSettings().setExpressionShown(true);    // Show expression field.
        calcDialog.show(getFragmentManager(), DIALOG_TAG);    // Display DialogFragment.
    }

    /**
     * Asks the driver to confirm arrival at the restaurant. OK calls driverWaitOrderApi with the
     * row to hide and the order id.
     */
    public void AlertConfirm(final Activity context, final LinearLayout llDriverArriveRestaurant,
                             final String id) {
        try {
            final Dialog dialog = new Dialog(context, R.style.AppCompatAlertDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            View vv = inflater.inflate(R.layout.dlg_confirm, null);
            TextView tvTitle = vv.findViewById(R.id.tvTitle);
            TextView tvDesc = vv.findViewById(R.id.tvDesc);
            TextView tvCancel = vv.findViewById(R.id.tvCancel);
            TextView tvOk = vv.findViewById(R.id.tvOk);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    driverWaitOrderApi(llDriverArriveRestaurant, id);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(vv);
            if (!context.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*-----------API Order meal details---------*/
    private void callApiOrderID(String id) {
        // Loads the meals and deals of one order and shows them in dialogMealList. Plain meals
        // come first, then each deal as a Meals with isDealOrders set and its own meals in
        // arrayDeals. mealContents is set only when non-empty, so it can be null. A 200 response
        // with neither meals nor deals shows the error message; a successful response with another
        // code ends silently.
        if (!isAdded()) return;
        Common.dialogView(activity, false, false);
        final Call<JsonObject> call = Appurl.getClient1().create(ApiInterface.class).callApiOrdermealIdetails(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), Common.strImgMainUrlPath + "api/driver/v2/Ordermealdetails/" + id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        String res = response.body().toString();
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            final ArrayList<Meals> mealsArrayList = new ArrayList<>();

                            //----------------------------Meals List Data------------------------------
                            JSONArray mealOrderDataDriverArray = null;
                            // Both arrays are optional; a missing key or a JSON null key just
                            // skips that part.
                            if (jsonObject.has("mealOrderDataDriver")
                                    && !jsonObject.isNull("mealOrderDataDriver")) {
                                mealOrderDataDriverArray = jsonObject.getJSONArray("mealOrderDataDriver");
                                if (mealOrderDataDriverArray.length() > 0) {
                                    for (int i = 0; i < mealOrderDataDriverArray.length(); i++) {
                                        JSONObject mealOrderDataDriver = mealOrderDataDriverArray.getJSONObject(i);
                                        Meals meals = new Meals();
                                        // These getters throw JSONException when a key is absent,
                                        // which aborts the whole parse. The catch below prints it
                                        // and shows an error message instead of the dialog.
                                        meals.setId(mealOrderDataDriver.getString("id"));
                                        meals.setQuantity(mealOrderDataDriver.getString("quantity"));
                                        meals.setRestaurantid(mealOrderDataDriver.getString("restaurantid"));
                                        meals.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), mealOrderDataDriver, "name"));
                                        meals.setPizza(mealOrderDataDriver.getBoolean("isPizza"));
                                        meals.setMealSmallImage(mealOrderDataDriver.getString("smallImageUrl"));
                                        meals.setMealLargeImage(mealOrderDataDriver.getString("serverImageUrl"));

                                        JSONArray mealContentsArray = mealOrderDataDriver.getJSONArray("mealContents");
                                        ArrayList<MealContents> mealContentsArrayList = new ArrayList<>();
                                        if (mealContentsArray.length() > 0) {
                                            for (int j = 0; j < mealContentsArray.length(); j++) {
                                                JSONObject mealContents = mealContentsArray.getJSONObject(j);
                                                MealContents mealContentsData = new MealContents();
                                                mealContentsData.setId(mealContents.getString("id"));
                                                mealContentsData.setType(mealContents.getString("type"));
                                                mealContentsData.setName(Common.textSetWithCheckLanguage(getActivity(), mealContents, "name"));
                                                if (mealContents.has("qty")) {
                                                    mealContentsData.setQty(mealContents.getInt("qty"));
                                                }
                                                if (mealContents.has("mealContentType")) {
                                                    mealContentsData.setMealContentType(mealContents.getInt("mealContentType"));
                                                }
                                                mealContentsArrayList.add(mealContentsData);
                                            }
                                            meals.setMealContents(mealContentsArrayList);
                                        }
                                        mealsArrayList.add(meals);
                                    }
                                }
                            }
                            //----------------------------Deals List Data------------------------------
                            JSONArray dealOrderDataDriverArray = null;
                            // Deals reuse the Meals model, and the adapter tells them apart by
                            // isDealOrders.
                            if (jsonObject.has("dealOrderDataDriver")
                                    && !jsonObject.isNull("dealOrderDataDriver")) {
                                dealOrderDataDriverArray = jsonObject.getJSONArray("dealOrderDataDriver");
                                if (dealOrderDataDriverArray.length() > 0) {
                                    for (int i = 0; i < dealOrderDataDriverArray.length(); i++) {
                                        JSONObject dealOrderDataDriver = dealOrderDataDriverArray.getJSONObject(i);
                                        Meals meals = new Meals();
                                        meals.setDealOrders(true);
                                        meals.setId(dealOrderDataDriver.getString("id"));
                                        meals.setQuantity(dealOrderDataDriver.getString("quantity"));
                                        meals.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), dealOrderDataDriver, "name"));
                                        meals.setMealSmallImage(dealOrderDataDriver.getString("smallImageUrl"));
                                        meals.setMealLargeImage(dealOrderDataDriver.getString("serverImageUrl"));

                                        JSONArray mealsArray = dealOrderDataDriver.getJSONArray("meals");
                                        ArrayList<Meals> mealsArrayList1 = new ArrayList<>();
                                        if (mealsArray.length() > 0) {
                                            for (int j = 0; j < mealsArray.length(); j++) {
                                                JSONObject mealOrderDataDriver = mealsArray.getJSONObject(j);
                                                Meals meals1 = new Meals();
                                                meals1.setId(mealOrderDataDriver.getString("id"));
                                                meals1.setQuantity(mealOrderDataDriver.getString("quantity"));
                                                meals1.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), mealOrderDataDriver, "name"));
                                                meals1.setPizza(mealOrderDataDriver.getBoolean("isPizza"));
                                                meals1.setMealSmallImage(mealOrderDataDriver.getString("smallImageUrl"));
                                                meals1.setMealLargeImage(mealOrderDataDriver.getString("serverImageUrl"));

                                                JSONArray mealContentsArray = mealOrderDataDriver.getJSONArray("mealContents");
                                                ArrayList<MealContents> mealContentsArrayList = new ArrayList<>();
                                                if (mealContentsArray.length() > 0) {
                                                    for (int k = 0; k < mealContentsArray.length(); k++) {
                                                        JSONObject mealContents = mealContentsArray.getJSONObject(k);
                                                        MealContents mealContentsData = new MealContents();
                                                        mealContentsData.setId(mealContents.getString("id"));
                                                        mealContentsData.setType(mealContents.getString("type"));
                                                        mealContentsData.setName(Common.textSetWithCheckLanguage(getActivity(), mealContents, "name"));
                                                        if (mealContents.has("qty")) {
                                                            mealContentsData.setQty(mealContents.getInt("qty"));
                                                        }
                                                        if (mealContents.has("mealContentType")) {
                                                            mealContentsData.setMealContentType(mealContents.getInt("mealContentType"));
                                                        }
                                                        mealContentsArrayList.add(mealContentsData);
                                                    }
                                                    meals1.setMealContents(mealContentsArrayList);
                                                }
                                                mealsArrayList1.add(meals1);
                                            }
                                        }
                                        meals.setArrayDeals(mealsArrayList1);
                                        mealsArrayList.add(meals);
                                    }
                                }
                            }
                            // An order with no meals and no deals shows the generic error instead
                            // of an empty dialog.
                            if (mealsArrayList.size() > 0) {
                                dialogMealList(mealsArrayList);
                            } else {
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                if (!isAdded()) return;
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

    /**
     * Opens the refund panel for one order and rebinds the send button so it captures this order's
     * id. Checks run in order: a price, then a reason type, then free text, which is required only
     * for reason id 0. The optional photo file is decoded and sent as Base64; if decoding fails,
     * an empty string is sent.
     */
    private void refundViews(String orderId, String orderPrice) {

        // -1 matches the prompt entry at position 0, so a reason must be picked before sending;
        // the spinner listener replaces it with the id of whatever position it reports.
        valueReasonSelectedId = -1;
        spinnerReasonType.setSelection(0);
        edtReason.getText().clear();

        Animation upToDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        llViewRefund.startAnimation(upToDown);
        llViewRefund.setVisibility(View.VISIBLE);

        // Replacing the listener on each open keeps the current order's id; the earlier listener
        // is discarded.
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

            // Reason id 0 is the free-text entry, which needs typed text.
            if (valueReasonSelectedId == 0) {
                if (strEdtReasonRefund.isEmpty()) {
                    edtReason.setError(getString(R.string.enter_refund_reason));
                    return;
                }
            }

            if (!isAdded())
                return;
            if (Common.isNetworkConnected(activity)) {

                JSONObject jsonObjectRefund = new JSONObject();
                try {

                    // The reason text goes in even for fixed reasons, where it may be empty; the
                    // reason id travels in the URL.
                    jsonObjectRefund.put("Reason", strEdtReasonRefund);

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
                // The price goes in as typed, and the reason id is read from the field when the
                // request is built.
                callApiPostRegisterDriverRequest(jsonObjectRefund, orderId, strEdtPriceRefund);

            } else {
                Common.AlertNoInternetConnection(activity);
            }
        });
    }

    /**
     * Builds the reason spinner from two parallel lists, where label i matches id i: the prompt
     * (-1), five fixed reasons (101 to 105) and the free-text entry (0). It also wires the panel's
     * close and photo buttons. initViews runs it once.
     */
    private void loadRefundViews() {

        llViewReasonEditFilled.setVisibility(View.VISIBLE);
        //REFUND
        valueReasonSelectedId = 101;

        List<String> arrayListReason = new ArrayList<String>();
        List<Integer> arrayListReasonId = new ArrayList<Integer>();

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

        arrayListReason.add(getActivity().getResources().getString(R.string.Other));
        arrayListReasonId.add(0);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayListReason);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReasonType.setAdapter(dataAdapter);

        // Starts as -1, the prompt's id, until a spinner selection replaces it.
        valueReasonSelectedId = arrayListReasonId.get(0);

        spinnerReasonType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                valueReasonSelectedId = arrayListReasonId.get(position);

                // Choosing the free-text reason also clears earlier text; the text field stays
                // visible either way.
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
            // A click on the panel container works like the close icon: it slides the panel down
            // and drops the entered data.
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
     * Forgets the photo file, clears the price and reason, and puts the placeholder back on the
     * photo button. The reason spinner is reset in refundViews, not here.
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
     * Lets the driver take a photo or pick one. isFrom must be "REFUND" for the picker to start.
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
     * Camera mode (option 0) caps the result at 1000 x 1000 pixels; the result comes back under
     * REQUEST_IMAGE_REFUND.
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
     * Gallery mode (option 1) passes no size cap.
     */
    private void launchGalleryIntent(String isFrom) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        if (isFrom.equalsIgnoreCase("REFUND"))
            startActivityForResult(intent, REQUEST_IMAGE_REFUND);

    }

    /**
     * Routes activity results. Requests 102 and CODE11 restart the activity after the settings
     * screen; CODE1 opens the app settings screen; the GPS code goes to the detector; an OK image
     * result saves the refund photo.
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

        if (requestCode == GpsStatusDetector.REQUEST_CODE) {
            // mGpsStatusDetector exists at this point because the GPS check that raised this
            // request was started by it.
            mGpsStatusDetector.checkOnActivityResult(requestCode, resultCode);
        }

        //REFUND
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_REFUND) {
            // The picked image is read from the returned URI, recompressed as JPEG at quality 50
            // and written to a new file named after the current time in milliseconds. The file
            // goes in the public Pictures folder on Android 11 and later, and in the storage root
            // before that.
            mUri_REFUND = data.getParcelableExtra("path");
            try {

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
                    // Without a written file, the refund request goes out without a photo.
                    mSelectedFileImg_REFUND = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    mSelectedFileImg_REFUND = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                }

                // The preview loads from the picked URI, not from the saved file.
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
     * Reads an image through URLConnection and decodes it. Any failure is printed and null is
     * returned; the streams are closed in finally.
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
        // Compresses as JPEG at quality 50 and encodes with NO_WRAP, so the Base64 text has no
        // line breaks inside the JSON value.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }

    /**
     * Posts the refund. The JSON with the reason text and the photo goes as a text/plain body; the
     * order id, price and reason id go in the query. On statusCode 200 the panel closes and its
     * data is cleared; other codes show the server's first header message.
     */
    private void callApiPostRegisterDriverRequest(JSONObject jsonObjectData, String orderIdAPI, String price) {
        if (!isAdded())
            return;

        Common.logData("RegisterDriverRequestJsonData", jsonObjectData + "");

        Common.dialogView(getActivity(), false, false);

        String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);

        // The JSON is sent in its string form with the text/plain media type, and the token is
        // passed separately.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObjectData.toString());
        Call<JsonObject> responseBodyCall = apiService.callApiPostRefundRegisterDriverRequest(Common.strImgMainUrlPath + Appurl.URL_REFUND + "?orderId=" + orderIdAPI + "&price=" + price+"&refundReason="+valueReasonSelectedId, body, strToken);

        responseBodyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (!isAdded())
                    return;

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            String strResp = response.body().toString();
                            JSONObject jsonObject = new JSONObject(strResp);

                            if (jsonObject.getInt("statusCode") == 200) {

                                Common.toastMsg(getActivity(), getString(R.string.resfund_req_sent_successfully));

                                Animation upToDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
                                llViewRefund.startAnimation(upToDown);
                                llViewRefund.setVisibility(View.GONE);
                                clearRefundData();

                            } else {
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

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_current_order;
    }

    /**
     * Rows for the meal details dialog. A deal row nests a DealMealsAdapter for its meals; a plain
     * meal shows its contents as text lines.
     */
    private class MealsAdapter extends RecyclerView.Adapter<MealsAdapter.ItemRowHolder> {

        private ArrayList<Meals> dataListSubItems;
        private Activity mContextSubRes;

        public MealsAdapter(Activity mContext, ArrayList<Meals> dataList) {
            this.dataListSubItems = dataList;
            this.mContextSubRes = mContext;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meals, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int pos) {

            holder.tvOrderFoodName.setText(dataListSubItems.get(pos).getNameMeals());

            holder.tvOrderFoodQty.setText(getString(R.string.qty) + dataListSubItems.get(pos).getQuantity());

            // Both image paths are needed: the large image loads with the small one as its
            // thumbnail. Otherwise the placeholder is loaded.
            if (dataListSubItems.get(pos).getMealLargeImage() != null && !dataListSubItems.get(pos).getMealLargeImage().isEmpty() && !dataListSubItems.get(pos).getMealLargeImage().equalsIgnoreCase("null") && dataListSubItems.get(pos).getMealSmallImage() != null && !dataListSubItems.get(pos).getMealSmallImage().isEmpty() && !dataListSubItems.get(pos).getMealSmallImage().equalsIgnoreCase("null")) {

                if (Common.isValidContextForGlide(mContextSubRes)){

                    Glide.with(mContextSubRes)
                            .load(Common.strImgServerPathGlide + dataListSubItems.get(pos).getMealLargeImage())
                            .thumbnail(Glide.with(mContextSubRes).load(Common.strImgServerPathGlide +dataListSubItems.get(pos).getMealSmallImage()))
                            .placeholder(R.drawable.place_holder_square)
                            .into(holder.ivOrderFood);
                }

            } else {

                if (Common.isValidContextForGlide(mContextSubRes)) {
                    Glide.with(mContextSubRes)
                            .load(R.drawable.place_holder_square)
                            .placeholder(R.drawable.place_holder_square)
                            .into(holder.ivOrderFood);
                }
            }

            // Reset first because holders are recycled; otherwise a deal row would leave its
            // nested list and badge on a plain meal row.
            holder.tvOrderFoodDescription.setVisibility(View.GONE);
            holder.recycleViewDealMeals.setVisibility(View.GONE);
            holder.imgDealView.setVisibility(View.GONE);

            holder.rlViewDealBg.setBackgroundColor(mContextSubRes.getResources().getColor(R.color.white));

            // Deal rows get the deal background and badge, and a nested list of their meals.
            if(dataListSubItems.get(pos).isDealOrders()){
                holder.rlViewDealBg.setBackground(mContextSubRes.getResources().getDrawable(R.drawable.bg_color_primary_deals_stroke_radius));
                holder.imgDealView.setVisibility(View.VISIBLE);
                holder.recycleViewDealMeals.setVisibility(View.VISIBLE);

                GridLayoutManager gridLayoutManagerResturants = new GridLayoutManager(activity, 1,GridLayoutManager.VERTICAL,false);

                holder.recycleViewDealMeals.setLayoutManager(gridLayoutManagerResturants);

                DealMealsAdapter orderedMealsAdapter = new DealMealsAdapter(mContextSubRes, dataListSubItems.get(pos).getArrayDeals());
                holder.recycleViewDealMeals.setAdapter(orderedMealsAdapter);
                holder.recycleViewDealMeals.setNestedScrollingEnabled(false);
            }else {

                if (dataListSubItems.get(pos).getMealContents() != null && dataListSubItems.get(pos).getMealContents().size() != 0) {
                    String mealContext = "";

                    for (int i = 0; i < dataListSubItems.get(pos).getMealContents().size(); i++) {

                        String multiplyNumberText = "";

                        // A quantity suffix is added only for content type 2 with a quantity above
                        // 1; for example, quantity 3 gives " (" + the quantity label + "3)".
                        if (dataListSubItems.get(pos).getMealContents().get(i).getMealContentType() == 2 && dataListSubItems.get(pos).getMealContents().get(i).getQty() > 1) {
                            multiplyNumberText = " (" + mContextSubRes.getString(R.string.qty) + dataListSubItems.get(pos).getMealContents().get(i).getQty() + ")";
                        }

                        // Lines are joined with newlines. Each line is the content name, plus
                        // Common.getAddonsTypeText for its type and the meal's pizza flag, plus
                        // the suffix.
                        if (mealContext.isEmpty()) {
                            mealContext = dataListSubItems.get(pos).getMealContents().get(i).getName() + Common.getAddonsTypeText(dataListSubItems.get(pos).getMealContents().get(i).getType(), dataListSubItems.get(pos).isPizza(), mContextSubRes) + multiplyNumberText;
                        } else {
                            mealContext += "\n" + dataListSubItems.get(pos).getMealContents().get(i).getName() + Common.getAddonsTypeText(dataListSubItems.get(pos).getMealContents().get(i).getType(), dataListSubItems.get(pos).isPizza(), mContextSubRes) + multiplyNumberText;
                        }
                    }
                    holder.tvOrderFoodDescription.setText(mealContext);
                    holder.tvOrderFoodDescription.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return (null != dataListSubItems ? dataListSubItems.size() : 0);
        }

        //DEALS ADAPTER

        private class DealMealsAdapter extends RecyclerView.Adapter<DealMealsAdapter.ItemRowHolder> {

            /**
             * Meals of one deal, shown inside its deal row. They are bound the same way as plain
             * meals, but without nested deals.
             */
            private ArrayList<Meals> dataListSubItems;
            private Activity mContextSubRes;

            public DealMealsAdapter(Activity mContext, ArrayList<Meals> dataList) {
                this.dataListSubItems = dataList;
                this.mContextSubRes = mContext;
            }

            @Override
            public DealMealsAdapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deal_meals, null);
                return new DealMealsAdapter.ItemRowHolder(v);
            }

            @Override
            public void onBindViewHolder(final DealMealsAdapter.ItemRowHolder holder, final int pos) {

                holder.tvOrderFoodName.setText(dataListSubItems.get(pos).getNameMeals());

                holder.tvOrderFoodQty.setText(getString(R.string.qty) + dataListSubItems.get(pos).getQuantity());

                if (dataListSubItems.get(pos).getMealLargeImage() != null && !dataListSubItems.get(pos).getMealLargeImage().isEmpty() && !dataListSubItems.get(pos).getMealLargeImage().equalsIgnoreCase("null") && dataListSubItems.get(pos).getMealSmallImage() != null && !dataListSubItems.get(pos).getMealSmallImage().isEmpty() && !dataListSubItems.get(pos).getMealSmallImage().equalsIgnoreCase("null")) {

                    if (Common.isValidContextForGlide(mContextSubRes)){

                        Glide.with(mContextSubRes)
                                .load(Common.strImgServerPathGlide + dataListSubItems.get(pos).getMealLargeImage())
                                .thumbnail(Glide.with(mContextSubRes).load(Common.strImgServerPathGlide +dataListSubItems.get(pos).getMealSmallImage()))
                                .placeholder(R.drawable.place_holder_square)
                                .into(holder.ivOrderFood);
                    }

                } else {

                    if (Common.isValidContextForGlide(mContextSubRes)) {
                        Glide.with(mContextSubRes)
                                .load(R.drawable.place_holder_square)
                                .placeholder(R.drawable.place_holder_square)
                                .into(holder.ivOrderFood);
                    }
                }

                if (dataListSubItems.get(pos).getMealContents() != null && dataListSubItems.get(pos).getMealContents().size() != 0) {
                    String mealContext = "";

                    for (int i = 0; i < dataListSubItems.get(pos).getMealContents().size(); i++) {

                        String multiplyNumberText = "";

                        if(dataListSubItems.get(pos).getMealContents().get(i).getMealContentType() == 2 && dataListSubItems.get(pos).getMealContents().get(i).getQty() > 1){
                            multiplyNumberText = " (" +  mContextSubRes.getString(R.string.qty) + dataListSubItems.get(pos).getMealContents().get(i).getQty() + ")";
                        }

                        if (mealContext.isEmpty()) {
                            mealContext = dataListSubItems.get(pos).getMealContents().get(i).getName() + Common.getAddonsTypeText(dataListSubItems.get(pos).getMealContents().get(i).getType(),dataListSubItems.get(pos).isPizza(),mContextSubRes) + multiplyNumberText;
                        } else {
                            mealContext += "\n" + dataListSubItems.get(pos).getMealContents().get(i).getName() + Common.getAddonsTypeText(dataListSubItems.get(pos).getMealContents().get(i).getType(),dataListSubItems.get(pos).isPizza(),mContextSubRes) + multiplyNumberText;
                        }
                    }
                    holder.tvOrderFoodDescription.setText(mealContext);
                    holder.tvOrderFoodDescription.setVisibility(View.VISIBLE);
                }else{
                    // Hidden explicitly, since a recycled row may still show an earlier
                    // description.
                    holder.tvOrderFoodDescription.setVisibility(View.GONE);
                }

            }

            @Override
            public int getItemCount() {
                return (null != dataListSubItems ? dataListSubItems.size() : 0);
            }

            public class ItemRowHolder extends RecyclerView.ViewHolder {

                private TextView tvOrderFoodName;
                private TextView tvOrderFoodDescription;
                private TextView tvOrderFoodQty;
                private ImageView ivOrderFood;
                private LinearLayout llRow;

                public ItemRowHolder(View view) {
                    super(view);

                    tvOrderFoodName = view.findViewById(R.id.tvOrderFoodName);
                    tvOrderFoodDescription = view.findViewById(R.id.tvOrderFoodDescription);
                    tvOrderFoodQty = view.findViewById(R.id.tvOrderFoodQty);
                    ivOrderFood = view.findViewById(R.id.ivOrderFood);
                    llRow = view.findViewById(R.id.llRow);
                }

            }

        }
        //DEALS ADAPTER

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private TextView tvOrderFoodName;
            private TextView tvOrderFoodDescription;
            private TextView tvOrderFoodQty;
            private ImageView ivOrderFood;
            private RecyclerView recycleViewDealMeals;
            private RelativeLayout rlViewDealBg;
            private ImageView imgDealView;
            private LinearLayout llRow;

            public ItemRowHolder(View view) {
                super(view);

                tvOrderFoodName = view.findViewById(R.id.tvOrderFoodName);
                tvOrderFoodDescription = view.findViewById(R.id.tvOrderFoodDescription);
                tvOrderFoodQty = view.findViewById(R.id.tvOrderFoodQty);
                ivOrderFood = view.findViewById(R.id.ivOrderFood);
                recycleViewDealMeals = itemView.findViewById(R.id.recycleViewDealMeals);
                rlViewDealBg = itemView.findViewById(R.id.rlViewDealBg);
                imgDealView = itemView.findViewById(R.id.imgDealView);
                llRow = view.findViewById(R.id.llRow);
            }

        }

    }

    /**
     * Rows for the hand-over dialog. Tapping a row makes it the only checked driver, which the
     * dialog's Submit then reads.
     */
    private class DriverAssignAdapter extends RecyclerView.Adapter<DriverAssignAdapter.ItemRowHolder> {

        private ArrayList<DriverNewAssign> dataListSubItems;
        private Activity mContextSubRes;

        public DriverAssignAdapter(Activity mContext, ArrayList<DriverNewAssign> dataList) {
            this.dataListSubItems = dataList;
            this.mContextSubRes = mContext;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_driver_assign, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int pos) {

            holder.txtDriverName.setText(dataListSubItems.get(pos).getName());

            if(dataListSubItems.get(pos).isCheck()){
                holder.imgDriverCheck.setVisibility(View.VISIBLE);
            }else{
                holder.imgDriverCheck.setVisibility(View.GONE);
            }

            // The large photo loads with the small one as its thumbnail; both paths must be
            // usable.
            if (dataListSubItems.get(pos).getSmallImageUrl() != null && !dataListSubItems.get(pos).getSmallImageUrl().isEmpty() && !dataListSubItems.get(pos).getSmallImageUrl().equalsIgnoreCase("null") && dataListSubItems.get(pos).getServerImageUrl() != null && !dataListSubItems.get(pos).getServerImageUrl().isEmpty() && !dataListSubItems.get(pos).getServerImageUrl().equalsIgnoreCase("null")) {

                String strUserSmallImage = Common.strImgServerPathGlide + dataListSubItems.get(pos).getSmallImageUrl();
                String strUserLargeImage = Common.strImgServerPathGlide + dataListSubItems.get(pos).getServerImageUrl();

                if (Common.isValidContextForGlide(mContextSubRes)) {

                    Glide.with(mContextSubRes).
                            load(strUserLargeImage).
                            centerCrop().
                            thumbnail(Glide.with(mContextSubRes).load(strUserSmallImage)).
                            centerCrop().
                            placeholder(R.drawable.user_placeholder_img).
                            centerCrop().
                            into(holder.imgDriver);
                }

            } else {

                if (Common.isValidContextForGlide(mContextSubRes)) {

                    Glide.with(mContextSubRes).
                            load(R.drawable.user_placeholder_img).
                            centerCrop().
                            into(holder.imgDriver);
                }
            }

            holder.llRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single choice: the tapped row is checked, every other row is unchecked, and
                    // then all rows rebind their check marks.
                    for (int i=0;i<dataListSubItems.size();i++) {
                        if (pos != i) {
                            dataListSubItems.get(i).setCheck(false);
                        } else {
                            dataListSubItems.get(i).setCheck(true);
                        }
                    }
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return (null != dataListSubItems ? dataListSubItems.size() : 0);
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private ImageView imgDriver;
            private TextView txtDriverName;
            private ImageView imgDriverCheck;
            private LinearLayout llRow;

            public ItemRowHolder(View view) {
                super(view);
                imgDriver = view.findViewById(R.id.imgDriver);
                txtDriverName = view.findViewById(R.id.txtDriverName);
                imgDriverCheck = view.findViewById(R.id.imgDriverCheck);
                llRow = view.findViewById(R.id.llRow);
            }
        }
    }

    /**
     * Parses a directions response into point lists off the main thread, then draws the last route
     * on the UI thread. A null result, which comes from a parse failure, draws nothing.
     */
    private class ParserTaskm extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // Parsing failures leave routes as null, which onPostExecute treats as nothing to
                // draw.
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Parsing failed
            if (result == null) {
                return;
            }
            PolylineOptions lineOptions = null;
            // Traversing through all the routes
            ArrayList<LatLng> points = null;
            // Each route builds fresh options, so after the loop only the last route's points and
            // options remain.
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();
                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);
                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));

                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                lineOptions.width(10);
                lineOptions.color(ContextCompat.getColor(activity, R.color.blue));
            }

            // Drawing polyline in the Google Map for the last route
            if (map != null) {
                if (lineOptions != null) {

                    try {
                        // The first route after setMap adds a new line; later routes in the same
                        // drawing move the existing line to the new points.
                        if (polylineFinal == null) {
                            polylineFinal = map.addPolyline(lineOptions);
                        } else
                            polylineFinal.setPoints(points);

                        // The driver marker is placed at the route's first point, where the route
                        // starts.
                        LatLng latLng = new LatLng(points.get(0).latitude,points.get(0).longitude);
                        ShowLocation(latLng);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Downloads directions off the main thread. Status OK starts ParserTaskm; ZERO_RESULTS shows
     * only the driver marker at the stored position; any other status, or text that is not JSON,
     * does nothing.
     */
    private class DownloadTaskm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                // downloadUrlm already returns "" on failure; this catch covers the close calls in
                // its finally block.
                data = downloadUrlm(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Taskm Result", result.toString());
            String status = null;
            try {
                status = new JSONObject(result).getString("status");
                Log.e("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only an OK status goes on to parsing, so a failed download never reaches
            // ParserTaskm.
            if (status != null && status.equalsIgnoreCase("OK")) {
                try {

                    JSONObject obj = new JSONObject(result);

                    JSONObject leg = obj.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);

                    leg.getJSONObject("distance").getString("text");
                    leg.getJSONObject("duration").getString("text");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Invokes the thread for parsing the JSON data
                new ParserTaskm().execute(result);
            } else if (status != null && status.equalsIgnoreCase("ZERO_RESULTS")) {

                String strCurrentLatFor = "", strCurrentLngFor = "";
                // Same source choice as setMap: Common.latLast/lngLast unless either is "0.0",
                // otherwise the last lookup.
                if (!Common.latLast.equals("0.0") && !(Common.lngLast.equals("0.0"))) {
                    strCurrentLatFor = Common.latLast;
                    strCurrentLngFor = Common.lngLast;
                } else {
                    strCurrentLatFor = strCurrentLat;
                    strCurrentLngFor = strCurrentLng;
                }
                LatLng driver = new LatLng(Double.parseDouble(strCurrentLatFor),
                        Double.parseDouble(strCurrentLngFor));
                CurrentOrderFragment.this.ShowLocation(driver);
            }
        }

    }

    /**
     * Nested list of restaurants inside a list row. Each entry is a Meals holding one restaurant's
     * name, address, phone, position and "small>large" image string.
     */
    public class CurrentOrderRestaurantsAdapter extends RecyclerView.Adapter<CurrentOrderRestaurantsAdapter.ItemRowHolder> {
        private ArrayList<Meals> mArrayList;
        private Activity mContext;

        public CurrentOrderRestaurantsAdapter(Activity context, ArrayList<Meals> arrayList) {
            this.mArrayList = arrayList;
            this.mContext = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_current_order_restaurant, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
            final int position = i;
            itemRowHolder.tvRestaurantName.setText(mArrayList.get(position).getName());
            itemRowHolder.tvAddress.setText(mArrayList.get(position).getAddress());
            Common.logData(TAG, "ResName: " + mArrayList.get(position).getName());

            String strImage1 = "", strImage2 = "";
            // The large image loads with the small one as its thumbnail; both parts of the split
            // must be usable.
            String[] strSplitImage = mArrayList.get(position).getTopPriorityImage().split(">");

            if (strSplitImage.length > 1 && strSplitImage[0] != null && !(strSplitImage[0].isEmpty()) &&
                    !(strSplitImage[0].equalsIgnoreCase("null")) && strSplitImage[1] != null && !(strSplitImage[1].isEmpty()) &&
                    !(strSplitImage[1].equalsIgnoreCase("null"))) {
                strImage1 = Common.strImgServerPathGlide + strSplitImage[0];
                strImage2 = Common.strImgServerPathGlide + strSplitImage[1];

                Common.logData("ImageHome1", strImage1 + "");
                Common.logData("ImageHome2", strImage2 + "");
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(strImage2)
                            .centerCrop()
                            .thumbnail(Glide.with(activity).load(strImage1))
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_img)
                            .centerCrop()
                            .into(itemRowHolder.ivRestaurantImage);
                }
            } else {
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(R.drawable.placeholder_img)
                            .centerCrop()
                            .into(itemRowHolder.ivRestaurantImage);
                }
            }

            itemRowHolder.imgBtnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strPhoneNumber = mArrayList.get(position).getPhoneNumber();
                    CurrentOrderFragment.this.askPerAndCall(strPhoneNumber);
                }
            });

            final String lsNavigationService = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES);

            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString()))
                itemRowHolder.ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            else
                itemRowHolder.ivNavigation.setImageResource(R.drawable.icon_navigation_waze);

            // Navigation stores the restaurant's position as the destination and runs the
            // permission chain, which ends in setNavigation because navigationTemp is 1.
            itemRowHolder.ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        navigationTemp = 1;
                        ListModeDestLat = mArrayList.get(position).getLatitude();
                        ListModeDestLng = mArrayList.get(position).getLongitude();
                        askLocationPermission();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Shares the restaurant's position together with its name and address.
            itemRowHolder.ivShareLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListModeDestLat = mArrayList.get(position).getLatitude();
                    ListModeDestLng = mArrayList.get(position).getLongitude();
                    Common.onShareLocationRestaurant(getActivity(), lsNavigationService, ListModeDestLat, ListModeDestLng,
                            mArrayList.get(position).getName() + " \n" + mArrayList.get(position).getAddress());
                }
            });

        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private final ImageView imgBtnCall, ivNavigation, ivShareLocation, ivRestaurantImage;
            private final TextView tvRestaurantName;
            private final TextView tvAddress;

            public ItemRowHolder(View view) {
                super(view);
                this.tvRestaurantName = view.findViewById(R.id.tvRestaurantName);
                this.tvAddress = view.findViewById(R.id.tvAddress);
                this.imgBtnCall = view.findViewById(R.id.img_btn_call);
                this.ivNavigation = view.findViewById(R.id.ivNavigation);
                this.ivRestaurantImage = view.findViewById(R.id.ivRestaurantImage);
                this.ivShareLocation = view.findViewById(R.id.ivShareLocation);
            }

        }

    }

    /*Adapters*/
    public class CurrentOrderAdapter extends RecyclerView.Adapter<CurrentOrderAdapter.ItemRowHolder> {
        /**
         * Binds each order of currentOrderList as a list row with its restaurant, prices, payment
         * icon, pick-up countdown and action buttons. Actions read the order by the bound position
         * and call the fragment's API methods with type 1, so only this adapter is refreshed.
         */
        private Activity mContext;
        private ArrayList<GetCurrentOrders> mArrayList;
        private CurrentOrderRestaurantsAdapter currentOrderRestaurantsAdapter;
        private LinearLayoutManager llm;

        public CurrentOrderAdapter(Activity context, ArrayList<GetCurrentOrders> arrayList) {
            this.mContext = context;
            this.mArrayList = arrayList;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_current_order, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder itemRowHolder, final int position) {

            // A new layout manager and a one-entry restaurant adapter are built on each bind,
            // since the nested list shows only this order's restaurant.
            llm = new LinearLayoutManager(mContext);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            itemRowHolder.rvCurrentOrderRestaurant.setLayoutManager(llm);

            ArrayList<Meals> restaurantsList = new ArrayList<>();
            Meals Meals = new Meals();
            Meals.setName(mArrayList.get(position).getStrRestName());
            Meals.setPhoneNumber(mArrayList.get(position).getStrResPhone());
            Meals.setDescription(mArrayList.get(position).getStrResDescription());
            Meals.setLatitude(mArrayList.get(position).getStrResLat());
            Meals.setTopPriorityImage(mArrayList.get(position).getStrResImg());
            Meals.setLongitude(mArrayList.get(position).getStrResLng());
            Meals.setAddress(mArrayList.get(position).getStrResAddress());
            restaurantsList.add(Meals);

            currentOrderRestaurantsAdapter = new CurrentOrderRestaurantsAdapter(mContext, restaurantsList);
            itemRowHolder.rvCurrentOrderRestaurant.setAdapter(currentOrderRestaurantsAdapter);

            Gson gson = new Gson();
            Common.logData(TAG, "Current Order Res: " + position + gson.toJsonTree(restaurantsList));

            String tempId = "";
            // Long ids show their last three characters with the full id after them: "12345"
            // becomes "345 (12345)".
            if (mArrayList.get(position).getId().length() > 3) {
                tempId = mArrayList.get(position).getId().substring(mArrayList.get(position).getId().length() - 3) + " (" + mArrayList.get(position).getId() + ")";
            } else tempId = mArrayList.get(position).getId();

            itemRowHolder.tvOrderId.setText(tempId);

            String tempClientName = "";
            // A missing name (null or the text "null") shows the unknown-name string; the same
            // text later heads the shared location text.
            if (mArrayList.get(position).getClientName() != null && !mArrayList.get(position).getClientName().equalsIgnoreCase("null")) {
                tempClientName = mArrayList.get(position).getClientName();
            }else tempClientName = getString(R.string.unknown_name);
            itemRowHolder.tvClientName.setText(tempClientName);

            itemRowHolder.tvClientAddressDesc.setVisibility(View.GONE);
            itemRowHolder.viewClientAddDesc.setVisibility(View.GONE);
            if (mArrayList.get(position).getAddressSub() != null && !mArrayList.get(position).getAddressSub().equalsIgnoreCase("null")) {
                String address = "", cityDesc = "";
                try {
                    // The driver description may hold two parts separated by "->", which are shown
                    // on two lines: "Building 4->Floor 2" becomes "Building 4" and then "Floor 2".
                    String aa[] = mArrayList.get(position).getAddressSub().split("->");
                    if (aa.length> 1){
                        address = aa[0]+"\n";
                        cityDesc = aa[1];
                    }else cityDesc = aa[0];

                }catch (Exception ex){
                    cityDesc = mArrayList.get(position).getAddressSub();
                }

                String tempAdd = address+cityDesc;
                itemRowHolder.tvClientAddressDesc.setVisibility(View.VISIBLE);
                itemRowHolder.viewClientAddDesc.setVisibility(View.VISIBLE);
                itemRowHolder.tvClientAddressDesc.setText(tempAdd);

            }

            String tempAddressAccuracy = "";
            // Same accuracy rule as elsewhere: "null", "0" and "0.0" mean no note is shown.
            if (mArrayList.get(position).getAddressAccuracy() != null && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("null") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0.0")) {
                tempAddressAccuracy = "\n" + activity.getString(R.string.location_accuracy_meters1) + " " + mArrayList.get(position).getAddressAccuracy() + " " + activity.getString(R.string.location_accuracy_meters2);
            }
            itemRowHolder.tvClientAddress.setText(mArrayList.get(position).getAddress() + tempAddressAccuracy);

            // The discount shows only when the key was present and not JSON null.
            if (mArrayList.get(position).getPriceDiscount() != null && !mArrayList.get(position).getPriceDiscount().equalsIgnoreCase("null")) {
                itemRowHolder.llView_discount.setVisibility(View.VISIBLE);
                itemRowHolder.txtDiscount.setText(mArrayList.get(position).getPriceDiscount() + " "
                        + getString(R.string.nis));
            }else {
                itemRowHolder.llView_discount.setVisibility(View.GONE);
            }

            itemRowHolder.tvPrice.setText(mArrayList.get(position).getPrice() + " " + getString(R.string.nis));

            itemRowHolder.tvDeliveryPrice.setText(mArrayList.get(position).getDriverPrice() + " " + getString(R.string.nis));
            itemRowHolder.tvResPrice.setText(mArrayList.get(position).getRestaurantPrice() + " " + getString(R.string.nis));

            // Payment codes "0", "1" and "2" each show one icon and hide the other two; any other
            // code leaves the icons as they are.
            switch (mArrayList.get(position).getPaymentMethod()) {
                case "0":
                    itemRowHolder.ivMoney.setVisibility(View.VISIBLE);
                    itemRowHolder.ivCreditCard.setVisibility(View.GONE);
                    itemRowHolder.ivPayPal.setVisibility(View.GONE);
                    break;
                case "1":
                    itemRowHolder.ivCreditCard.setVisibility(View.VISIBLE);
                    itemRowHolder.ivMoney.setVisibility(View.GONE);
                    itemRowHolder.ivPayPal.setVisibility(View.GONE);
                    break;
                case "2":
                    itemRowHolder.ivPayPal.setVisibility(View.VISIBLE);
                    itemRowHolder.ivMoney.setVisibility(View.GONE);
                    itemRowHolder.ivCreditCard.setVisibility(View.GONE);
                    break;

            }

            // The ready time is the prepare start plus the estimate, shown as HH:mm: 14:50 plus 20
            // minutes gives 15:10, and 23:50 plus 20 gives 00:10. The estimate must be an integer
            // string.
            if (!mArrayList.get(position).getStartPrepare().equals("")) {

                String tt = Common.dateConvert(mArrayList.get(position).getStartPrepare(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm");

                int mint = Integer.parseInt(mArrayList.get(position).getEstimationTime());
                String nowTime = Common.dateConvert(mArrayList.get(position).getStartPrepare(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");

                SimpleDateFormat df_ampm = new SimpleDateFormat("HH:mm", Locale.US);

                Date dateFormat = null;
                try {
                    dateFormat = df_ampm.parse(tt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(dateFormat);
                cal.add(Calendar.MINUTE, mint); // Estimation Time
                String newTime = df_ampm.format(cal.getTime());

                itemRowHolder.tvOrderReady.setText(newTime);
                // The countdown gets the full prepare start converted to yyyy-MM-dd HH:mm:ss, the
                // format setTimer parses.
                setTimer(itemRowHolder.chronometerFromNow, mint, nowTime);

            } else {
                itemRowHolder.chronometerFromNow.setText("-");
            }

            // The sub-rows are reset first because holders are recycled.
            String tempSlideText = "";
            itemRowHolder.llAssignOtherDriver.setVisibility(View.GONE);
            itemRowHolder.llSeeOrderDetails.setVisibility(View.VISIBLE);
            itemRowHolder.llDriverArriveRestaurant.setVisibility(View.GONE);

            // Not picked up: status 0, an orange slider, the arrived-at-restaurant row until that
            // date is set, and the hand-over row. Picked up but not delivered: status 1, a green
            // slider and the waiting-at-door button.
            if (mArrayList.get(position).getPickedDate().equalsIgnoreCase("null")) {
                tempSlideText = getString(R.string.order_picked);
                mArrayList.get(position).setOrderStatus(0);
                itemRowHolder.SlideToActViewPickup.setOuterColor(ContextCompat.getColor(mContext, R.color.orange));

                if (mArrayList.get(position).getArrivedRestaurantDate().equalsIgnoreCase("null")) {
                    itemRowHolder.llDriverArriveRestaurant.setVisibility(View.VISIBLE);
                } else {
                    itemRowHolder.llDriverArriveRestaurant.setVisibility(View.GONE);
                }

                itemRowHolder.llAssignOtherDriver.setVisibility(View.VISIBLE);
                itemRowHolder.ivNotification.setVisibility(View.GONE);

            } else if (mArrayList.get(position).getArriveDate().equalsIgnoreCase("null")) {
                tempSlideText = getString(R.string.order_delivered);
                mArrayList.get(position).setOrderStatus(1);
                itemRowHolder.SlideToActViewPickup.setOuterColor(ContextCompat.getColor(mContext, R.color.green_accept));
                itemRowHolder.ivNotification.setVisibility(View.VISIBLE);

            }

            // The ready label shows only while preparation is done and the order is not yet picked
            // up.
            if (mArrayList.get(position).getDonePrepare() != null && !mArrayList.get(position).getDonePrepare().equalsIgnoreCase("null") && mArrayList.get(position).getPickedDate() != null && mArrayList.get(position).getPickedDate().equalsIgnoreCase("null")) {
                itemRowHolder.tvOrderIsReady.setVisibility(View.VISIBLE);
            } else itemRowHolder.tvOrderIsReady.setVisibility(View.GONE);

            itemRowHolder.SlideToActViewPickup.setText(tempSlideText);

            /* client Profile*/
            if (mArrayList.get(position).getClientImage() != null && !mArrayList.get(position).getClientImage().isEmpty() && !mArrayList.get(position).getClientImage().equalsIgnoreCase("null")){
                if(Common.isValidContextForGlide(activity)){
                    Glide.with(activity)
                            .load(Common.strImgServerPathGlide+mArrayList.get(position).getClientImage())
                            .centerCrop()
                            .placeholder(R.drawable.user_placeholder_img)
                            .centerCrop()
                            .into(itemRowHolder.ivClientProfile);
                }
            }else {
                if(Common.isValidContextForGlide(activity)){
                    Glide.with(activity)
                            .load(R.drawable.user_placeholder_img)
                            .centerCrop()
                            .into(itemRowHolder.ivClientProfile);
                }
            }

            itemRowHolder.tvGetFromClient.setText(mArrayList.get(position).getGetFromClient() + getString(R.string.nis));
            itemRowHolder.tvPayInRestaurant.setText(mArrayList.get(position).getPayRestaurant() + getString(R.string.nis));

            itemRowHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            String tempNumber = mArrayList.get(position).getClientPhoneNumber();
                            askPerAndCall(tempNumber);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // A completed slide reports pick-up for status 0 and delivery otherwise, but only when
            // online.
            itemRowHolder.SlideToActViewPickup.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                @Override
                public void onSlideComplete(SlideToActView view) {

                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {

                            Log.e(TAG, "---------tempStatus-------" + mArrayList.get(position).getOrderStatus());

                            if (Common.isNetworkConnected(activity)) {

                                if (mArrayList.get(position).getOrderStatus()==0){
                                    Date c = Calendar.getInstance().getTime();
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                    String pickDate = df.format(c);

                                    pickedUpOrderApi(mArrayList.get(position).getId(), position, pickDate,1);

                                }
                                else {
                                    arrivedOrderApi(mArrayList.get(position).getId(), position,1);
                                }
                            } else Common.AlertNoInternetConnection(activity);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("TAG", ">>Sile Done");
                    // The slider resets whether or not a request was sent, so a failed or offline
                    // slide can be tried again.
                    itemRowHolder.SlideToActViewPickup.resetSlider();
                }
            });

            // Arrival at the restaurant needs a confirm dialog; the row is passed along so it can
            // hide on success.
            itemRowHolder.llDriverArriveRestaurant.setOnClickListener(v -> {
                if (mArrayList != null && mArrayList.size() > 0) {
                    AlertConfirm(getActivity(), itemRowHolder.llDriverArriveRestaurant, mArrayList.get(position).getId());
                }
            });

            // The hand-over starts with the driver list; the position lets the order be removed
            // once the hand-over succeeds.
            itemRowHolder.llAssignOtherDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            callApiGetDriverList(mArrayList.get(position).getId(), position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            itemRowHolder.llSeeOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Common.isNetworkConnected(activity)) {
                        callApiOrderID(mArrayList.get(position).getId());
                    } else Common.AlertNoInternetConnection(activity);
                }
            });

            String lsNavigationService = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES);

            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                itemRowHolder.ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            } else {
                itemRowHolder.ivNavigation.setImageResource(R.drawable.icon_navigation_waze);
            }

            itemRowHolder.ivNavigation
                    .setOnClickListener(new View.OnClickListener() {
                        @Override

                        public void onClick(View view) {

                            try {
                                if (mArrayList != null && mArrayList.size() > 0) {

                                    // List-mode navigation to the client: the destination is
                                    // stored, navigationTemp is set to 1, and the permission and
                                    // GPS chain runs.
                                    navigationTemp = 1;
                                    ListModeDestLat = mArrayList.get(position).getLatitude();
                                    ListModeDestLng = mArrayList.get(position).getLongitude();
                                    askLocationPermission();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

            String trackNewOrderTxt = tempClientName;

            itemRowHolder.ivShareLocation
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                if (mArrayList != null && mArrayList.size() > 0) {

                                    ListModeDestLat = mArrayList.get(position).getLatitude();
                                    ListModeDestLng = mArrayList.get(position).getLongitude();

                                    String sub = "";
                                    if (mArrayList.get(position).getAddressSub()!=null && !mArrayList.get(position).getAddressSub().equalsIgnoreCase("null")){
                                        sub = "\n"+mArrayList.get(position).getAddressSub();
                                    }

                                    String accuracyNote = "";
                                    if (mArrayList.get(position).getAddressAccuracy() != null && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("null") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0.0")) {
                                        accuracyNote = "\n" + activity.getString(R.string.location_accuracy_meters1) + " " + mArrayList.get(position).getAddressAccuracy() + " " + activity.getString(R.string.location_accuracy_meters2);
                                    }

                                    // The share text is the client name, address, driver
                                    // description and accuracy note; the order id, client name,
                                    // phone and payment method are passed as separate values.
                                    Common.onShareLocation(getActivity(),
                                            lsNavigationService,
                                            ListModeDestLat,
                                            ListModeDestLng,
                                            trackNewOrderTxt+" \n" + mArrayList.get(position).getAddress() + sub + accuracyNote,
                                            mArrayList.get(position).getId(),
                                            mArrayList.get(position).getClientName(),
                                            mArrayList.get(position).getClientPhoneNumber(),
                                            mArrayList.get(position).getPaymentMethod());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

            // Records the row's 1-based position in orderReverse, which the removal handlers use
            // for the counter in languages other than English.
            itemRowHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {
                            orderReverse = position + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            /*contacts dialog*/
            itemRowHolder.ivCalls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mArrayList != null && mArrayList.size() > 0){
                        String tempClientNo = mArrayList.get(position).getClientPhoneNumber();
                        String tempResNo = mArrayList.get(position).getStrResPhone();
                        callingInfoDialog(tempClientNo, tempResNo);
                    }
                }
            });

            itemRowHolder.ivLocations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the whole list and the position, so its actions read the
                    // order when tapped.
                    locationInfoDialog(lsNavigationService, mArrayList, position);
                }
            });

            /* waiting at the door notification*/
            itemRowHolder.ivNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mArrayList != null && mArrayList.size() > 0) {
                        if (Common.isNetworkConnected(activity)) {
                            // Sends the waiting-at-door notice only when online; otherwise it
                            // shows the no-connection alert.
                            callApiPostWaitingOnTheDoor(mArrayList.get(position).getId());
                        } else Common.AlertNoInternetConnection(activity);
                    }

                }
            });

            /*calculator dialog*/
            itemRowHolder.ivCalculator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCalculator();

                }
            });

            /*refund dialog*/
            itemRowHolder.ivRefund.setOnClickListener(new View.OnClickListener() {
                // Opens the refund panel for this order.
                @Override
                public void onClick(View view) {

                    if (mArrayList != null && mArrayList.size() > 0){

                        String tempOrderId = mArrayList.get(position).getId();
                        String tempTotalPriceCart = mArrayList.get(position).getPrice();

                        refundViews(tempOrderId, tempTotalPriceCart);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private final RecyclerView rvCurrentOrderRestaurant;
            private final TextView tvOrderIsReady, tvFromNow;
            private final ImageView ivCall, ivNavigation, ivMoney, ivCreditCard, ivPayPal, ivRefund, ivClientProfile,
                    ivShareLocation,ivLocations,ivCalculator,ivCalls,ivNotification;
            private final Chronometer chronometerFromNow;
            private final LinearLayout llView_discount,llDriverArriveRestaurant,llAssignOtherDriver,llSeeOrderDetails;
            private final View llFrameBlink,viewClientAddDesc;
            private final TextView txtDiscount,tvOrderReady,tvPayInRestaurant,tvClientName,tvClientAddress,tvPrice;
            private final SlideToActView SlideToActViewPickup;
            private final TextView tvResPrice,tvClientAddressDesc,tvDeliveryPrice,tvGetFromClient,tvOrderId;

            public ItemRowHolder(View itemView) {
                super(itemView);
                tvOrderId = itemView.findViewById(R.id.tvOrderId);
                tvClientName = itemView.findViewById(R.id.tvClientName);
                tvClientAddress = itemView.findViewById(R.id.tvClientAddress);
                tvClientAddressDesc = itemView.findViewById(R.id.tvClientAddressDesc);
                viewClientAddDesc = itemView.findViewById(R.id.viewClientAddDesc);
                ivCall = itemView.findViewById(R.id.ivCall);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                llView_discount = itemView.findViewById(R.id.llView_discount);
                txtDiscount = itemView.findViewById(R.id.txtDiscount);
                SlideToActViewPickup = itemView.findViewById(R.id.SlideToActViewPickup);
                llDriverArriveRestaurant = itemView.findViewById(R.id.llDriverArriveRestaurant);
                llAssignOtherDriver = itemView.findViewById(R.id.llAssignOtherDriver);
                llSeeOrderDetails = itemView.findViewById(R.id.llSeeOrderDetails);
                tvOrderIsReady = itemView.findViewById(R.id.tvOrderIsReady);
                rvCurrentOrderRestaurant = itemView.findViewById(R.id.rvCurrentOrderRestaurant);
                ivNavigation = itemView.findViewById(R.id.ivNavigation);
                tvDeliveryPrice = itemView.findViewById(R.id.tvDeliveryPrice);
                tvResPrice = itemView.findViewById(R.id.tvResPrice);
                ivClientProfile = itemView.findViewById(R.id.ivClientProfile);
                ivMoney = itemView.findViewById(R.id.ivMoney);
                ivCreditCard = itemView.findViewById(R.id.ivCreditCard);
                ivPayPal = itemView.findViewById(R.id.ivPayPal);
                ivRefund = itemView.findViewById(R.id.ivRefund);
                tvOrderReady = itemView.findViewById(R.id.tvOrderReady);
                chronometerFromNow = itemView.findViewById(R.id.chronometerFromNow);
                tvFromNow = itemView.findViewById(R.id.tvFromNow);
                llFrameBlink = itemView.findViewById(R.id.llFrameBlink);
                ivShareLocation = itemView.findViewById(R.id.ivShareLocation);

                ivLocations = itemView.findViewById(R.id.ivLocations);
                ivCalculator = itemView.findViewById(R.id.ivCalculator);
                ivCalls = itemView.findViewById(R.id.ivCalls);

                ivNotification = itemView.findViewById(R.id.ivNotification);
                tvPayInRestaurant = itemView.findViewById(R.id.tvPayInRestaurant);
                tvGetFromClient = itemView.findViewById(R.id.tvGetFromClient);

            }
        }
    }

    /**
     * Restaurant list inside a pager page. The position field is the page's order index in
     * currentOrderList. Inside onBindViewHolder the parameter of the same name is the row, so the
     * page index is read as CurrentOrderPagerRestaurantsAdapter.this.position.
     */
    public class CurrentOrderPagerRestaurantsAdapter extends RecyclerView.Adapter<CurrentOrderPagerRestaurantsAdapter.ItemRowHolder> {

        private Context mContext;
        private ArrayList<Meals> mArrayList;
        private int position;
        private RelativeLayout rlOrderShortDetail;
        private RelativeLayout rlOrderFullDetail;

        public CurrentOrderPagerRestaurantsAdapter(Context context, ArrayList<Meals> arrayList, int position,
                RelativeLayout rlOrderShortDetail, RelativeLayout rlOrderFullDetail) {
            mContext = context;
            mArrayList = arrayList;
            this.position = position;
            this.rlOrderShortDetail = rlOrderShortDetail;
            this.rlOrderFullDetail = rlOrderFullDetail;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_view_pager_current_order_restaurant, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, int position) {

            holder.tvRestaurantName.setText(mArrayList.get(position).getName());
            holder.tvAddress.setText(mArrayList.get(position).getAddress());

            String img1 = mArrayList.get(position).getTopPriorityImage();
            String[] imgParts = img1.split(">");

            //Set First Logo
            if (imgParts.length > 1 && imgParts[0] != null && !imgParts[0].isEmpty() && !imgParts[0].equalsIgnoreCase("null") && imgParts[1] != null && !imgParts[1].isEmpty() && !imgParts[1].equalsIgnoreCase("null")) {

                String strOnlyImage1 = Common.strImgServerPathGlide + imgParts[0];
                String strOnlyImage2 = Common.strImgServerPathGlide + imgParts[1];

                Common.logData("ImageHome1", "" + strOnlyImage1);
                Common.logData("ImageHome2", "" + strOnlyImage2);

                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(strOnlyImage2)
                            .centerCrop()
                            .thumbnail(Glide.with(activity).load(strOnlyImage1))
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_img)
                            .centerCrop()
                            .into(holder.ivRestaurantImage);
                }
            } else {
                //NO Logo
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(R.drawable.placeholder_img)
                            .centerCrop()
                            .into(holder.ivRestaurantImage);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row tap flips the order's short/full view flag and swaps the two panels of
                    // this page. It then notifies the adapter held in the fragment field, which
                    // belongs to the most recently created page.
                    if (currentOrderList.get(CurrentOrderPagerRestaurantsAdapter.this.position).isCheck()) {
                        currentOrderList.get(CurrentOrderPagerRestaurantsAdapter.this.position).setCheck(false);
                        rlOrderShortDetail.setVisibility(View.GONE);
                        rlOrderFullDetail.setVisibility(View.VISIBLE);

                    } else {
                        currentOrderList.get(CurrentOrderPagerRestaurantsAdapter.this.position).setCheck(true);
                        rlOrderFullDetail.setVisibility(View.GONE);
                        rlOrderShortDetail.setVisibility(View.VISIBLE);
                    }

                    currentOrderPagerRestaurantsAdapter.notifyDataSetChanged();

                }
            });

            holder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNumber = mArrayList.get(position).getPhoneNumber();
                    askPerAndCall(phoneNumber);
                }
            });

            if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES).equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                holder.ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            } else {
                holder.ivNavigation.setImageResource(R.drawable.icon_navigation_waze);
            }

            // Navigates from the last lookup, strCurrentLat/Lng, to this restaurant with the
            // chosen service.
            holder.ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String originLat = strCurrentLat;
                    String originLng = strCurrentLng;
                    String destinationLat = mArrayList.get(position).getLatitude();
                    String destinationLng = mArrayList.get(position).getLongitude();
                    if (SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES).equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                        Common.onRedirectNavigation(getActivity(), originLat, originLng, destinationLat, destinationLng, Common.MAP_SERVICE.GOOGLE.toString());
                    } else {
                        Common.onRedirectNavigation(getActivity(), originLat, originLng, destinationLat, destinationLng, Common.MAP_SERVICE.WAZE.toString());
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private TextView tvRestaurantName, tvAddress;

            private ImageView ivRestaurantImage, ivCall, ivNavigation;

            public ItemRowHolder(View itemView) {
                super(itemView);
                tvRestaurantName = itemView.findViewById(R.id.tvRestaurantName);
                tvAddress = itemView.findViewById(R.id.tvAddress);
                ivRestaurantImage = itemView.findViewById(R.id.ivRestaurantImage);
                ivCall = itemView.findViewById(R.id.ivCall);
                ivNavigation = itemView.findViewById(R.id.ivNavigation);
            }
        }
    }

    /**
     * One page per order in map mode. Each page has a short panel and a full panel, chosen by the
     * order's check flag.
     */
    public class PageAdapter extends PagerAdapter {

        private ArrayList<GetCurrentOrders> arrayList;
        Context context;
        LayoutInflater inflater;

        PageAdapter(Context context, ArrayList<GetCurrentOrders> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so removals and
         * check-flag changes show at once.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        /**
         * Inflates and fills one order page and adds it to the container. The check flag picks the
         * short panel (true) or the full one (false). Both panels are filled, so a toggle only
         * swaps their visibility.
         */
        @NonNull
        @SuppressLint({"SimpleDateFormat", "SetTextI18n", "ClickableViewAccessibility"})
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Declare Variables
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View itemView = inflater.inflate(R.layout.item_view_pager_current_order, container, false);
            TextView tvOrderIdS = itemView.findViewById(R.id.tvOrderIdS),
                    tvOrderIsReady = itemView.findViewById(R.id.tvOrderIsReady),
                    tvRestaurantName = itemView.findViewById(R.id.tvRestaurantName),
                    tvPriceS = itemView.findViewById(R.id.tvPriceS), tvClientName, tvClientAddress,
                    tvClientAddressDesc, txtDiscountS, tvOrderId, tvPrice, tvDate, txtDiscount, tvDateS;

            //Have a spilt view, here we will decide which view we will show
            // if in the getCurrentOrders parameter check is true then short view will be shown otherwise full
            final LinearLayout llMain = itemView.findViewById(R.id.llMain), llViewS_discount, llView_discount;
            final RelativeLayout rlOrderFullDetail = itemView.findViewById(R.id.rlOrderFullDetail), rlOrderShortDetail = itemView.findViewById(R.id.rlOrderShortDetail);

            ImageView ivCallS = itemView.findViewById(R.id.ivCallS), ivMoneyS = itemView.findViewById(R.id.ivMoneyS), ivCreditCardS = itemView.findViewById(R.id.ivCreditCardS), ivPayPalS = itemView.findViewById(R.id.ivPayPalS), ivClientProfile, ivClientCall, ivMoney, ivCreditCard, ivPayPal;

            ImageView ivNavigation = itemView.findViewById(R.id.ivNavigation);

            //RecyclerView
            RecyclerView recyclerView = itemView.findViewById(R.id.rvCurrentOrderRestaurantPager);

            (container).addView(itemView);

            Log.e(TAG, "------PageAdapter---getId-------------------" + arrayList.get(position).getId());

            //Decide which view will be shown in short tab
            if (arrayList.get(position).isCheck()) {
                rlOrderShortDetail.setVisibility(View.VISIBLE);
                rlOrderFullDetail.setVisibility(View.GONE);

                // The ready label follows the same rule in both panels: shown when preparation is
                // done and the order is not picked up.
                if (arrayList.get(position).getDonePrepare() != null && !arrayList.get(position).getDonePrepare().equalsIgnoreCase("null") && arrayList.get(position).getPickedDate().equalsIgnoreCase("null")) {
                    tvOrderIsReady.setVisibility(View.VISIBLE);
                } else {
                    tvOrderIsReady.setVisibility(View.GONE);
                }
            } else {
                rlOrderFullDetail.setVisibility(View.VISIBLE);
                rlOrderShortDetail.setVisibility(View.GONE);

                if (arrayList.get(position).getDonePrepare() != null && !arrayList.get(position).getDonePrepare().equalsIgnoreCase("null") && arrayList.get(position).getPickedDate().equalsIgnoreCase("null")) {
                    tvOrderIsReady.setVisibility(View.VISIBLE);
                } else {
                    tvOrderIsReady.setVisibility(View.GONE);
                }
            }

            //creating a layoutManger
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            //setting the orientation
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //finally setting layout manager in recycler view
            recyclerView.setLayoutManager(layoutManager);
            // The order's one restaurant goes into a one-entry list, used for the nested adapter
            // and for the numbered name text, for example "1. Name".
            ArrayList<Meals> mealsArrayList = new ArrayList<>();
            Meals meals = new Meals();
            meals.setName(arrayList.get(position).getStrRestName());
            meals.setPhoneNumber(arrayList.get(position).getStrResPhone());
            meals.setDescription(arrayList.get(position).getStrResDescription());
            meals.setLatitude(arrayList.get(position).getStrResLat());
            meals.setTopPriorityImage(arrayList.get(position).getStrResImg());
            meals.setLongitude(arrayList.get(position).getStrResLng());
            meals.setAddress(arrayList.get(position).getStrResAddress());
            mealsArrayList.add(meals);
            // Each page makes its own nested adapter and stores it in the fragment field, so that
            // field always holds the most recently built page's adapter.
            currentOrderPagerRestaurantsAdapter = new CurrentOrderPagerRestaurantsAdapter(context, mealsArrayList, position, rlOrderShortDetail, rlOrderFullDetail);
            //adding whole layout to  recycler view
            recyclerView.setAdapter(currentOrderPagerRestaurantsAdapter);

            StringBuilder strFullMeals = new StringBuilder();
            if (mealsArrayList.size() > 0) {
                for (int i = 0; i < mealsArrayList.size(); i++) {
                    if (i != 0) {
                        strFullMeals.append("\n");
                    }
                    strFullMeals.append(((i + 1) + ". " + mealsArrayList.get(i).getName()));
                }
            }
            tvRestaurantName.setText(strFullMeals.toString());

            //Set Order Id according to its actual length
            String strOrderId;
            // Same id form as the list: the last three characters, then the full id in
            // parentheses.
            if (arrayList.get(position).getId().length() > 3) {
                strOrderId = arrayList.get(position).getId().substring(arrayList.get(position).getId().length() - 3) + " (" + arrayList.get(position).getId() + ")";
            } else {
                strOrderId = arrayList.get(position).getId();
            }
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            tvOrderIdS.setText(strOrderId);
            tvOrderId.setText(strOrderId);

            //Show discount when it is valid
            llViewS_discount = itemView.findViewById(R.id.llViewS_discount);
            txtDiscountS = itemView.findViewById(R.id.txtDiscountS);

            if (arrayList.get(position).getPriceDiscount() != null && !arrayList.get(position).getPriceDiscount().equalsIgnoreCase("null")) {
                llViewS_discount.setVisibility(View.VISIBLE);
                txtDiscountS.setText(arrayList.get(position).getPriceDiscount() + " " + getString(R.string.nis));
            } else {
                llViewS_discount.setVisibility(View.GONE);
            }

            tvPriceS.setText(arrayList.get(position).getPrice() + " " + getString(R.string.nis));

            //Date
            tvDateS = itemView.findViewById(R.id.tvDateS);
            // Order date as dd/MM/yyyy, shared by both panels.
            String strDate = Common.dateConvert(arrayList.get(position).getOrderDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
            tvDateS.setText(strDate);

            //Money, Credit Card, PayPal
            ivMoney = itemView.findViewById(R.id.ivMoney);
            ivCreditCard = itemView.findViewById(R.id.ivCreditCard);
            ivPayPal = itemView.findViewById(R.id.ivPayPal);

            //Payment method icons of the short and the full view
            switch (arrayList.get(position).getPaymentMethod()) {
                // Each payment code sets the matching icon in both panels; any other code changes
                // neither panel.
                case "0":
                    ivMoneyS.setVisibility(View.VISIBLE);
                    ivCreditCardS.setVisibility(View.GONE);
                    ivPayPalS.setVisibility(View.GONE);
                    ivMoney.setVisibility(View.VISIBLE);
                    ivCreditCard.setVisibility(View.GONE);
                    ivPayPal.setVisibility(View.GONE);
                    break;

                case "1":
                    ivCreditCardS.setVisibility(View.VISIBLE);
                    ivMoneyS.setVisibility(View.GONE);
                    ivPayPalS.setVisibility(View.GONE);
                    ivCreditCard.setVisibility(View.VISIBLE);
                    ivMoney.setVisibility(View.GONE);
                    ivPayPal.setVisibility(View.GONE);
                    break;

                case "2":
                    ivPayPalS.setVisibility(View.VISIBLE);
                    ivMoneyS.setVisibility(View.GONE);
                    ivCreditCardS.setVisibility(View.GONE);
                    ivPayPal.setVisibility(View.VISIBLE);
                    ivMoney.setVisibility(View.GONE);
                    ivCreditCard.setVisibility(View.GONE);
                    break;
            }

            //On short layout click
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrayList != null && arrayList.size() > 0) {
                        // Flips the panel and the flag, then rebuilds every page through
                        // POSITION_NONE.
                        if (arrayList.get(position).isCheck()) {
                            arrayList.get(position).setCheck(false);
                            rlOrderShortDetail.setVisibility(View.GONE);
                            rlOrderFullDetail.setVisibility(View.VISIBLE);
                        } else {
                            arrayList.get(position).setCheck(true);
                            rlOrderFullDetail.setVisibility(View.GONE);
                            rlOrderShortDetail.setVisibility(View.VISIBLE);
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // The short panel's call icon opens the call choices, while the full panel's call icon
            // calls the client directly.
            ivCallS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrayList != null && arrayList.size() > 0) {
                        String userPhoneNumber = arrayList.get(position).getClientPhoneNumber();
                        String resPhoneNumber = arrayList.get(position).getStrResPhone();
                        callingInfoDialog(userPhoneNumber, resPhoneNumber);
                    }
                }
            });

            //Full Order Detail Layout components
            //Client's Image
            ivClientProfile = itemView.findViewById(R.id.ivClientProfile);

            if (arrayList.get(position).getClientImage() != null && !arrayList.get(position).getClientImage().isEmpty() && !arrayList.get(position).getClientImage().equalsIgnoreCase("null")) {
                if (Common.isValidContextForGlide(CurrentOrderFragment.this.activity)) {
                    //Glide
                    Glide.with(CurrentOrderFragment.this.activity)
                            .load(Common.strImgServerPathGlide + arrayList.get(position).getClientImage())
                            .centerCrop()
                            .placeholder(R.drawable.user_placeholder_img)
                            .centerCrop()
                            .into(ivClientProfile);
                }
            } else {
                if (Common.isValidContextForGlide(CurrentOrderFragment.this.activity)) {
                    Glide.with(CurrentOrderFragment.this.activity)
                            .load(R.drawable.user_placeholder_img)
                            .centerCrop()
                            .into(ivClientProfile);
                }
            }

            //Date
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDate.setText(strDate);

            //Client name
            tvClientName = itemView.findViewById(R.id.tvClientName);
            // Same unknown-name fallback as the list view.
            tvClientName.setText((arrayList.get(position).getClientName() != null && !arrayList.get(position).getClientName().equalsIgnoreCase("null")) ? arrayList.get(position).getClientName() : getString(R.string.unknown_name));

            //Client Address
            tvClientAddress = itemView.findViewById(R.id.tvClientAddress);
            tvClientAddressDesc = itemView.findViewById(R.id.tvClientAddressDesc);
            // Same "->" split as the list row: two parts become two lines, and a single part is
            // shown alone.
            if (arrayList.get(position).getAddressSub() != null && !arrayList.get(position).getAddressSub().equalsIgnoreCase("null")) {
                String strFirstMsg = "", strSecondMsg;
                try {
                    //Split first and second line of address to display on different lines in one tvView
                    String[] arrMain = arrayList.get(position).getAddressSub().split("->");
                    if (arrMain.length > 1) {
                        strFirstMsg = arrMain[0] + "\n";
                        strSecondMsg = arrMain[1];
                    } else {
                        strSecondMsg = arrMain[0];
                    }
                } catch (Exception e) {
                    strSecondMsg = arrayList.get(position).getAddressSub();
                }
                tvClientAddressDesc.setText(strFirstMsg + strSecondMsg);
                tvClientAddressDesc.setVisibility(View.VISIBLE);
            } else {
                tvClientAddressDesc.setVisibility(View.GONE);
            }
            tvClientAddress.setText(arrayList.get(position).getAddress());

            //Show discount when it is valid
            llView_discount = itemView.findViewById(R.id.llView_discount);
            txtDiscount = itemView.findViewById(R.id.txtDiscount);
            if (arrayList.get(position).getPriceDiscount() != null && !arrayList.get(position).getPriceDiscount().equalsIgnoreCase("null")) {
                llView_discount.setVisibility(View.VISIBLE);
                txtDiscount.setText(arrayList.get(position).getPriceDiscount() + " " + getString(R.string.nis));
            } else {
                llView_discount.setVisibility(View.GONE);
            }

            //Price
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvPrice.setText(arrayList.get(position).getPrice() + " " + getString(R.string.nis));

            //Client Call Icon
            ivClientCall = itemView.findViewById(R.id.ivClientCall);
            ivClientCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String clientPhoneNumber = arrayList.get(position).getClientPhoneNumber();
                    askPerAndCall(clientPhoneNumber);
                }
            });

            //get navigation service from sharedPreference
            final String lsNavigationService = SharedPreference
                    .getStringPref(CurrentOrderFragment.this.activity, SharedPreference.SELECTED_LOCATION_SERVICES);
            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            } else {
                ivNavigation.setImageResource(R.drawable.icon_navigation_waze);
            }

            // Navigates from the last lookup to the client's position. The service was read from
            // the preferences when the page was built.
            ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strCurrentLat_ = strCurrentLat;
                    String strCurrentLng_ = strCurrentLng;
                    String strDestinationLat_ = arrayList.get(position).getLatitude();
                    String strDestinationLng_ = arrayList.get(position).getLongitude();
                    if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                        Common.onRedirectNavigation(getActivity(), strCurrentLat_, strCurrentLng_, strDestinationLat_, strDestinationLng_, Common.MAP_SERVICE.GOOGLE.toString());
                    } else {
                        Common.onRedirectNavigation(getActivity(), strCurrentLat_, strCurrentLng_, strDestinationLat_, strDestinationLng_, Common.MAP_SERVICE.WAZE.toString());
                    }
                }
            });

            return itemView;
        }

        /**
         * Removes the page only when the object is a LinearLayout; pages with other root types
         * stay in the container.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) object;
                layout.removeAllViews();
                container.removeView(layout);
            }
        }
    }
}
