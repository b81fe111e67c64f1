/*
 * Shows the driver's completed orders page by page and lets the driver ask for a refund on any of
 * them. Each page is fetched from the server and cached in the local database under its page
 * number; when a request fails, the cached copy of that page is used instead. The scroll listener,
 * the loader and the adapter share currentOrderList, currentPage, isLoading and isLastPage.
 * Adapter rows open dialogs for calling, map locations and meal details, and a slide-up refund
 * panel. The panel's spinner and image picker fill valueReasonSelectedId and
 * mSelectedFileImg_REFUND, and the send button reads both to build the refund request.
 */
package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.activity.ImagePickerActivity;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.database.DatabaseHelper;
import com.melvalin.haatdriver.model.GetCurrentOrders;
import com.melvalin.haatdriver.model.MealContents;
import com.melvalin.haatdriver.model.Meals;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.PaginationScrollListener;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views are bound from the layout that setFragmentLayout returns, and initViews configures
 * them. The plain fields below hold the paging state and the state of the refund form, which the
 * listeners and network callbacks share.
 */
public class DoneOrderTaskFragment extends BaseFragment {
    /**
     * This is the same list instance the adapter holds. Rows appear by appending to it and then
     * notifying the inserted range, and the field is only assigned here.
     */
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    @BindView(R.id.recyclerViewDoneOrder)
    RecyclerView recyclerViewDoneOrder;
    @BindView(R.id.tvNoOrdersFound)
    TextView tvNoOrdersFound;
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    @BindView(R.id.ivProgress)
    ImageView ivProgress;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgBtnCancelRefund)
    ImageView imgBtnCancelRefund;
    @BindView(R.id.imgBtnPhotoRefund)
    ImageView imgBtnPhotoRefund;
    @BindView(R.id.txtBtnProfilePhotoRefund)
    TextView txtBtnProfilePhotoRefund;
    @BindView(R.id.edtReason)
    EditText edtReason;
    @BindView(R.id.tvBtnSendRequestRefund)
    TextView tvBtnSendRequestRefund;
    @BindView(R.id.llViewRefund)
    LinearLayout llViewRefund;
    @BindView(R.id.spinnerReasonType)
    Spinner spinnerReasonType;
    @BindView(R.id.edtPriceRefund)
    EditText edtPriceRefund;
    @BindView(R.id.llViewReasonEditFilled)
    LinearLayout llViewReasonEditFilled;
    /**
     * Created once in initViews over currentOrderList, so it never needs a new list handed to it.
     */
    private DoneOrderAdapter doneOrderAdapter;
    private LinearLayoutManager llm;
    private FragmentActivity activity;
    private String TAG = "DoneOrderFragment";
    /**
     * Set to true by the scroll listener before a page request and set back to false after a page
     * has been parsed, after an empty page, or after a parse error. isLoading() reports it to the
     * listener.
     */
    private boolean isLoading = false;
    /**
     * Set to true once a page comes back with no orders or no restaurant data. Nothing in this
     * class resets it to false.
     */
    private boolean isLastPage = false;
    /**
     * One-based page number sent in the request URL. It goes up by one for each scroll load and
     * back down by one when a later page turns out empty, so that page is requested again on the
     * next scroll.
     */
    private int currentPage = 1;
    /**
     * Size of the list before the current page was appended, used as the first position of the
     * inserted range in setAdapter.
     */
    private int valueOldOrderArraySize = 0;

    /**
     * JPEG written in onActivityResult and read back when the refund is sent. A null value means
     * no photo is attached and an empty Base64Img is sent.
     */
    private File mSelectedFileImg_REFUND;
    /**
     * Uri returned by the image picker under the "path" extra; it is also what the preview image
     * loads.
     */
    private Uri mUri_REFUND;
    /**
     * Request code shared by the camera and gallery launchers and matched in onActivityResult.
     */
    private int REQUEST_IMAGE_REFUND = 101;

    /**
     * Id of the chosen refund reason: -1 for the prompt entry, 0 for the entry that needs typed
     * text, and 101 to 105 for the fixed reasons. It is sent as the refundReason query value.
     */
    private int valueReasonSelectedId = -1;

    /**
     * Order matters here: the refund panel is wired and the adapter is attached before the first
     * request, so that the response can notify an adapter that already exists.
     */
    @Override
    protected void initViews(View view) {
        activity = getActivity();

        // The status bar colour is only changed on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(activity, false);
        }
        tvTitle.setText(getString(R.string.done_order));
        // Builds the spinner and the panel listeners once per view creation; refundViews only
        // resets them and rebinds the send button.
        loadRefundViews();

        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerViewDoneOrder.setLayoutManager(llm);
        doneOrderAdapter = new DoneOrderAdapter(getActivity(), currentOrderList);
        recyclerViewDoneOrder.setAdapter(doneOrderAdapter);

        // fillAfter keeps the rotated state of the progress icon when the animation ends.
        Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        rotate.setFillAfter(true);
        ivProgress.startAnimation(rotate);

        GetCompletedOrdersApi();

        // The listener's own code decides when to call loadMoreItems; it is given the two flags
        // through isLastPage() and isLoading().
        recyclerViewDoneOrder.addOnScrollListener(new PaginationScrollListener(llm) {
            @Override
            protected void loadMoreItems() {
                // The flag is raised before the page number is increased, so isLoading() already
                // reports true while the next request is in flight.
                isLoading = true;
                currentPage += 1;
                GetCompletedOrdersApi();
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

    /**
     * Requests the page numbered currentPage, for example currentPage 3 gives a path ending in
     * "GetCompletedOrders/3". Both the success and the error paths end in loadCurrentOrders, and
     * the error paths pass null so that the cached copy of the same page is read instead.
     */
    private void GetCompletedOrdersApi() {

        // The callbacks touch bound views and the activity, so nothing is started once the
        // fragment is detached.
        if (!isAdded()) {
            return;
        }

        llProgress.setVisibility(View.VISIBLE);

        // The stored LOGIN_USER_TOKEN value is handed to the API call with the URL.
        String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        String url = Common.strImgMainUrlPath + "api/driver/GetCompletedOrders/" + currentPage;

        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.callApiGetCompletedOrders(strToken, url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (!isAdded()) {
                    return;
                }

                // Only an exact HTTP 200 counts as success; any other code, including other 2xx
                // codes, falls back to the cache like a network failure.
                if (response.isSuccessful() && (response.code() == 200)) {
                    String responseJson = response.body().toString();
                    loadCurrentOrders(responseJson, true);
                } else {
                    loadCurrentOrders(null, false);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No isAdded check is needed here because loadCurrentOrders makes it first.
                loadCurrentOrders(null, false);
            }
        });
    }

    /**
     * Gets one page's JSON from the fresh response, or from the cache when isInsert is false, then
     * parses it and appends the rows. Fresh data is written to the cache before it is parsed. An
     * empty result, from the cache or otherwise, is handled as "no page" rather than as a parse
     * error.
     */
    private void loadCurrentOrders(String responseDataOrder, boolean isInsert) {
        JSONArray dataArrayOrder;

        if (!isAdded()) {
            return;
        }

        llProgress.setVisibility(View.GONE);

        // The cache is keyed by the type "DoneOrders" and by the page number as a string.
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

        if (isInsert && responseDataOrder != null) {

            // Starting from page 1 drops every cached page of this type first, so the pages cached
            // from an older fetch do not mix with the new ones.
            if (currentPage == 1) {
                // Delete all data if is from page 1
                databaseHelper.deleteDataAllData("DoneOrders");
            }

            // Add Data
            databaseHelper.insertDataAllData("DoneOrders", String.valueOf(currentPage), responseDataOrder);

        } else {

            // Get Data
            Cursor res = databaseHelper.getDataAllDataIdPageType("DoneOrders", String.valueOf(currentPage));
            // Starting from "" makes a missing cache row fall into the empty branch below. When
            // several rows match, the loop keeps the last one, and column 3 holds the stored JSON.
            responseDataOrder = "";
            while (res.moveToNext()) {
                responseDataOrder = res.getString(3);
            }
            res.close();
            databaseHelper.close();
        }

        // For example, if page 4 fails and has no cache, currentPage goes back to 3, so the next
        // scroll load asks for page 4 again. On page 1 the empty-state text is shown instead.
        if (responseDataOrder.isEmpty()) {

            if (currentPage == 1) {
                // No data
                tvNoOrdersFound.setVisibility(View.VISIBLE);
            } else {
                currentPage -= 1;
            }
            isLoading = false;

        } else {

            // Example: 20 rows are on screen and the page adds 10, so the old size is 20 and
            // setAdapter notifies 10 items inserted from position 20.
            valueOldOrderArraySize = 0;
            if (currentOrderList != null) {
                if (currentOrderList.size() > 0) {
                    // set new item arraylist size
                    valueOldOrderArraySize = currentOrderList.size();
                }
            }

            try {
                // The object must hold both "orderDriverData" and
                // "restaurantBasicDetailsResponse". A missing key throws JSONException and ends in
                // the catch below, where isLoading is cleared.
                JSONObject mainJsonObject = new JSONObject(responseDataOrder);
                // Order data
                dataArrayOrder = mainJsonObject.getJSONArray("orderDriverData");

                // Restaurant Data
                JSONArray restaurantBasicDetailsResponse = mainJsonObject.getJSONArray("restaurantBasicDetailsResponse");

                // A page with orders but an empty restaurant array is also treated as the last
                // page.
                if (dataArrayOrder.length() > 0 && restaurantBasicDetailsResponse.length() > 0) {

                    for (int i = 0; i < dataArrayOrder.length(); i++) {
                        GetCurrentOrders getCurrentOrders = new GetCurrentOrders();
                        // getString throws JSONException for a missing key, so each field read
                        // without a has() check is required in every order.
                        getCurrentOrders.setId(dataArrayOrder.getJSONObject(i).getString("id"));
                        getCurrentOrders.setLongitude(dataArrayOrder.getJSONObject(i).getString("longitude"));
                        getCurrentOrders.setPaymentMethod(dataArrayOrder.getJSONObject(i).getString("paymentMethod"));
                        getCurrentOrders.setLatitude(dataArrayOrder.getJSONObject(i).getString("latitude"));

                        getCurrentOrders.setClientName(dataArrayOrder.getJSONObject(i).getString("clientName"));
                        getCurrentOrders.setClientPhoneNumber(dataArrayOrder.getJSONObject(i).getString("clientPhoneNumber"));
                        getCurrentOrders.setPrice(dataArrayOrder.getJSONObject(i).getString("price"));
                        // The discount is optional and stays unset when the key is absent.
                        if (dataArrayOrder.getJSONObject(i).has("discount")) {
                            getCurrentOrders.setPriceDiscount(dataArrayOrder.getJSONObject(i).getString("discount"));
                        }


                        // All four timestamps are converted from UTC to device time with
                        // Common.strOrdersDateFormat. The adapter later reads orderDate and
                        // arriveDate through Common.dateConvert with the input pattern
                        // yyyy-MM-dd'T'HH:mm:ss.
                        getCurrentOrders.setOrderDate(Common.convertTimeUtcToDeviceDefaultTime(dataArrayOrder.getJSONObject(i).getString("orderDate"), Common.strOrdersDateFormat));
                        getCurrentOrders.setAcceptedDate(Common.convertTimeUtcToDeviceDefaultTime(dataArrayOrder.getJSONObject(i).getString("acceptedDate"), Common.strOrdersDateFormat));
                        getCurrentOrders.setPickedDate(Common.convertTimeUtcToDeviceDefaultTime(dataArrayOrder.getJSONObject(i).getString("pickedDate"), Common.strOrdersDateFormat));
                        getCurrentOrders.setArriveDate(Common.convertTimeUtcToDeviceDefaultTime(dataArrayOrder.getJSONObject(i).getString("arriveDate"), Common.strOrdersDateFormat));

                        getCurrentOrders.setEstimationTime(dataArrayOrder.getJSONObject(i).getString("estimationTime"));
                        getCurrentOrders.setDriverPrice(dataArrayOrder.getJSONObject(i).getString("driverPrice"));
                        getCurrentOrders.setRestaurantPrice(dataArrayOrder.getJSONObject(i).getString("restaurantPrice"));

                        getCurrentOrders.setClientImage(dataArrayOrder.getJSONObject(i).getString("clientImage"));
                        getCurrentOrders.setAddress(dataArrayOrder.getJSONObject(i).getString("address"));
                        getCurrentOrders.setPayRestaurant(dataArrayOrder.getJSONObject(i).getString("payRestaurant"));
                        getCurrentOrders.setGetFromClient(dataArrayOrder.getJSONObject(i).getString("getFromClient"));

                        // A missing or JSON-null accuracy is stored as "0", which the row text
                        // treats as "no accuracy line".
                        if (dataArrayOrder.getJSONObject(i).has("locationAccuracy") && !dataArrayOrder.getJSONObject(i).isNull("locationAccuracy")) {
                            getCurrentOrders.setAddressAccuracy(dataArrayOrder.getJSONObject(i).getString("locationAccuracy"));
                        } else {
                            getCurrentOrders.setAddressAccuracy("0");
                        }

                        // The driver description is stored as the address sub-text. The adapter
                        // splits it on "->" into at most two lines.
                        if (dataArrayOrder.getJSONObject(i).has("driverDescription")) {
                            getCurrentOrders.setAddressSub(dataArrayOrder.getJSONObject(i).getString("driverDescription"));
                        }


                        // Orders are joined to restaurants by comparing ids case-insensitively.
                        // The loop does not stop at a match, so with duplicate ids the last one
                        // wins, and an order with no match keeps its restaurant fields unset.
                        for (int j = 0; j < restaurantBasicDetailsResponse.length(); j++) {
                            if (dataArrayOrder.getJSONObject(i).getString("restaurantId").equalsIgnoreCase(restaurantBasicDetailsResponse.getJSONObject(j).getString("id"))) {
                                //---RESTAURANTS DATA
                                getCurrentOrders.setStrRestName(Common.textSetWithCheckLanguage(activity, restaurantBasicDetailsResponse.getJSONObject(j), "name"));
                                getCurrentOrders.setStrResPhone(restaurantBasicDetailsResponse.getJSONObject(j).getString("phoneNumber"));
                                getCurrentOrders.setStrResLat(restaurantBasicDetailsResponse.getJSONObject(j).getString("latitude"));
                                getCurrentOrders.setStrResLng(restaurantBasicDetailsResponse.getJSONObject(j).getString("longitude"));
                                getCurrentOrders.setStrResAddress(Common.textSetWithCheckLanguage(activity, restaurantBasicDetailsResponse.getJSONObject(j), "address"));

                                getCurrentOrders.setStrResDescription(Common.textSetWithCheckLanguage(activity, restaurantBasicDetailsResponse.getJSONObject(j), "description"));

                                // Both image paths are packed into one string joined by ">", for
                                // example "s.jpg>l.jpg". The adapter splits it back apart to load
                                // the large image with the small one as a thumbnail.
                                getCurrentOrders.setStrResImg(restaurantBasicDetailsResponse.getJSONObject(j).getJSONObject("images").getString("smallImageUrl")
                                        + ">"
                                        + restaurantBasicDetailsResponse.getJSONObject(j).getJSONObject("images").getString("serverImageUrl"));
                            }
                        }
                        currentOrderList.add(getCurrentOrders);

                    }

                    // isLoading is cleared here once a page that actually held rows was parsed.
                    isLoading = false;

                    // Notifies only the rows appended by this page.
                    setAdapter();
                } else {
                    // From here on isLastPage() reports true to the scroll listener, so no further
                    // pages are requested.
                    isLastPage = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                isLoading = false;
            }
        }
    }

    /**
     * The stored language is applied again every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Common.setLanguage(getActivity(), false, false);
    }

    /**
     * Uses a range insert instead of a full refresh, so the rows already bound keep their state.
     * The range starts at valueOldOrderArraySize, which loadCurrentOrders must set before it
     * appends.
     */
    private void setAdapter() {

        if (!isAdded()) {
            return;
        }


        // refresh recycler
        if (currentOrderList != null) {
            if (currentOrderList.size() > 0) {
                // add new item arraylist
                doneOrderAdapter.notifyItemRangeInserted(valueOldOrderArraySize, currentOrderList.size() - valueOldOrderArraySize);
            }
        }
    }

    /**
     * Splits the elapsed milliseconds into whole days, then hours, then minutes, dropping seconds,
     * and skips any part that is zero. Example: 90061000 ms is 1 day (86400000), leaving 3661000,
     * which is 1 hour, leaving 61000, which is 1 minute, giving "1 Day 1 Hour 1 Min". Under a
     * minute, or an end before the start, every part is at most zero and the result is "".
     */
    public String getDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;

        StringBuilder sb = new StringBuilder();
        // English labels are used only when the stored language equals the language_english
        // string; any other stored value uses the escaped non-English labels.
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {

            if (elapsedDays > 0)
                sb.append(elapsedDays).append(" Day ");
            if (elapsedHours > 0)
                sb.append(elapsedHours).append(" Hour ");
            if (elapsedMinutes > 0)
                sb.append(elapsedMinutes).append(" Min");
        } else {
            if (elapsedDays > 0)
                sb.append(elapsedDays).append(" \u064a\u0648\u0645 ");
            if (elapsedHours > 0)
                sb.append(elapsedHours).append(" \ufeb3\ufe8e\ufecb\ufe94 ");
            if (elapsedMinutes > 0)
                sb.append(elapsedMinutes).append(" \u062f\u0642\u0627\u0626\u0642 ");
        }

        Common.logData(TAG, sb.toString() + "------sb.toString()------");

        return sb.toString();
    }

    /**
     * BaseFragment inflates this layout, and the BindView fields are bound from it.
     */
    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_done_order_task;
    }

    /**
     * Dismisses the progress dialog that Common.dialogView shows during the refund and meal-detail
     * requests, so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        Common.dialogDismiss();
        super.onDestroy();
    }

    /**
     * Opens the refund panel for one order. The reason selection and reason text are reset, but
     * the price field and photo keep whatever clearRefundData last left there. The send listener
     * is replaced on each call so that it captures this row's orderId.
     */
    private void refundViews(final String orderId, final String price) {
        valueReasonSelectedId = -1;
        // Selecting index 0 also leads the spinner listener to set the id to -1 again.
        spinnerReasonType.setSelection(0);

        edtReason.getText().clear();

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        llViewRefund.startAnimation(animation);
        llViewRefund.setVisibility(View.VISIBLE);

        tvBtnSendRequestRefund.setOnClickListener(view -> {
            String strReason = edtReason.getText().toString().trim();
            String strPrice = edtPriceRefund.getText().toString().trim();

            // Checks run in this order: the price must be filled in, a reason other than the
            // prompt must be chosen, and typed text is required only for the reason with id 0.
            // Example: reason 103 with an empty text box passes.
            if (strPrice.isEmpty()) {
                edtPriceRefund.setError(getString(R.string.enter_price));
                return;
            }

            if (valueReasonSelectedId == -1) {
                Common.toastMsg(getActivity(), getActivity().getResources().getString(R.string.SelectReasonType));
                return;
            } else if (valueReasonSelectedId == 0) {
                if (strReason.isEmpty()) {
                    edtReason.setError(getString(R.string.enter_refund_reason));
                    return;
                }
            }

            // The fragment can be detached while the panel is still visible, and the request below
            // needs the activity.
            if (!isAdded()) {
                return;
            }

            if (Common.isNetworkConnected(activity)) {
                JSONObject registerDriverRequestJsonObject = new JSONObject();
                try {

                    // The body carries only the text and the image. The order id, price and reason
                    // id travel in the URL built by callApiPostRegisterDriverRequest.
                    registerDriverRequestJsonObject.put("Reason", strReason);

                    if (mSelectedFileImg_REFUND != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The saved file is decoded in full and compressed again at quality 50 by
                        // getEncoded64ImageStringFromBitmap. A file that fails to decode is sent
                        // as an empty image rather than blocking the request.
                        Bitmap bmp = BitmapFactory.decodeFile(mSelectedFileImg_REFUND.getAbsolutePath(), options);
                        if (bmp != null) {
                            registerDriverRequestJsonObject.put("Base64Img", getEncoded64ImageStringFromBitmap(bmp));
                        } else {
                            registerDriverRequestJsonObject.put("Base64Img", "");
                        }
                    } else {
                        registerDriverRequestJsonObject.put("Base64Img", "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callApiPostRegisterDriverRequest(registerDriverRequestJsonObject, orderId, strPrice);

            } else {
                Common.AlertNoInternetConnection(activity);
            }
        });
    }

    /**
     * Builds two parallel lists, so that spinner position i maps to the id at index i; for
     * example, position 2 gives 102 and the last position gives 0. The listeners set here stay for
     * the fragment's view lifetime.
     */
    private void loadRefundViews() {
        llViewReasonEditFilled.setVisibility(View.VISIBLE);
        valueReasonSelectedId = -1;

        List<String> arrayListReason = new ArrayList<>();
        List<Integer> arrayListReasonId = new ArrayList<>();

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

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>
                (getActivity(), android.R.layout.simple_spinner_item, arrayListReason);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerReasonType.setAdapter(dataAdapter);

        // Index 0 is the prompt entry, so the starting id is -1 until the user picks a reason.
        valueReasonSelectedId = arrayListReasonId.get(0);

        spinnerReasonType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Runs on every selection, including the one caused by setSelection in
                // refundViews. Both branches leave the text field visible; only the id-0 choice
                // clears its text.
                valueReasonSelectedId = arrayListReasonId.get(i);

                if (valueReasonSelectedId == 0) {
                    edtReason.getText().clear();
                    llViewReasonEditFilled.setVisibility(View.VISIBLE);
                } else {
                    llViewReasonEditFilled.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A tap on the panel container behaves the same as the cancel button: it slides the panel
        // down and wipes the form.
        llViewRefund.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            llViewRefund.startAnimation(animation);
            llViewRefund.setVisibility(View.GONE);
            clearRefundData();
        });

        imgBtnCancelRefund.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            llViewRefund.startAnimation(animation);
            llViewRefund.setVisibility(View.GONE);

            clearRefundData();
        });

        // select pic
        imgBtnPhotoRefund.setOnClickListener(view -> viewDialogPicOptions("REFUND"));
        txtBtnProfilePhotoRefund.setOnClickListener(view -> viewDialogPicOptions("REFUND"));

    }

    /**
     * Forgets the photo reference and clears both text fields, but does not delete the written
     * file. The preview falls back to the placeholder only when Glide accepts the context.
     */
    private void clearRefundData() {
        mSelectedFileImg_REFUND = null;

        edtPriceRefund.getText().clear();
        edtReason.getText().clear();

        if (Common.isValidContextForGlide(activity)) {
            Glide.with(activity).load(R.drawable.icon_register_place_holder).centerCrop()
                    .placeholder(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnPhotoRefund);
        }
    }

    /**
     * Shows a cancelable chooser with camera, gallery and cancel actions. Each action dismisses
     * the dialog first, and the tag is passed on unchanged to the launcher.
     */
    private void viewDialogPicOptions(final String isFrom) {

        final Dialog dialogPicOption = new Dialog(activity);
        dialogPicOption.setContentView(R.layout.dlg_profile_pic_options);
        ((dialogPicOption).getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        dialogPicOption.setCancelable(true);

        TextView txtBtnFromCamera = dialogPicOption.findViewById(R.id.txt_btn_take_photo);

        txtBtnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicOption.dismiss();
                launchCameraIntent(isFrom);
            }
        });

        TextView txtBtnFromGallery = dialogPicOption.findViewById(R.id.txt_btn_gallery);
        txtBtnFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicOption.dismiss();
                launchGalleryIntent(isFrom);
            }
        });


        ImageView imgBtnPicBtnCancel = dialogPicOption.findViewById(R.id.img_btn_cancel);
        imgBtnPicBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicOption.dismiss();
            }
        });

        dialogPicOption.show();
    }

    /**
     * Option 0 selects the camera in ImagePickerActivity, and the result is capped at 1000 by 1000
     * pixels. The activity only starts for the "REFUND" tag; any other tag does nothing.
     */
    private void launchCameraIntent(String isFrom) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        if (isFrom.equalsIgnoreCase("REFUND")) {
            startActivityForResult(intent, REQUEST_IMAGE_REFUND);
        }
    }

    /**
     * Option 1 selects the gallery. No size-limit extras are passed on this path.
     */
    private void launchGalleryIntent(String isFrom) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        if (isFrom.equalsIgnoreCase("REFUND")) {
            startActivityForResult(intent, REQUEST_IMAGE_REFUND);
        }
    }

    /**
     * Turns the picked image into a local JPEG that the send button can read later. Any exception
     * in these steps is caught by the outer catch; the preview is then not updated and the earlier
     * file reference stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!isAdded()) {
            return;
        }

        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_IMAGE_REFUND)) {
            // The picker returns the image location under "path", and it is kept for the preview
            // below.
            mUri_REFUND = data.getParcelableExtra("path");
            try {
                // loadBitmap opens the uri string through java.net.URL and returns null when that
                // fails. A null bitmap makes compress throw, which the outer catch handles.
                Bitmap bitmap = loadBitmap(String.valueOf(mUri_REFUND));

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The first compression at quality 50; sending compresses the decoded file again
                // at the same quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                // Below API 30 the file goes in the external storage root, otherwise in the public
                // Pictures directory. The name is the current time in milliseconds plus ".jpg".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    mSelectedFileImg_REFUND = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                } else {
                    mSelectedFileImg_REFUND = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                }
                try {
                    // On a write failure the reference is set back to null and a toast is shown,
                    // and the handler returns before the preview is updated.
                    mSelectedFileImg_REFUND.createNewFile();
                    FileOutputStream fos = new FileOutputStream(mSelectedFileImg_REFUND);
                    fos.write(stream.toByteArray());
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mSelectedFileImg_REFUND = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    mSelectedFileImg_REFUND = null;
                    Common.toastMsg(activity, getString(R.string.photo_not_saved));
                    return;
                }

                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(mUri_REFUND).centerCrop()
                            .placeholder(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnPhotoRefund);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Reads an image from any location java.net.URL can open and decodes it through an 8192-byte
     * buffer. Any exception is logged and gives null, and the finally block closes whichever
     * streams were opened.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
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

    /**
     * NO_WRAP produces a single line with no newlines, so the result can be placed directly into
     * the JSON string value.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byte_arr = stream.toByteArray();
        return Base64.encodeToString(byte_arr, Base64.NO_WRAP);
    }

    /**
     * Posts the refund as a text/plain body holding the JSON, with the query built from the order
     * id, the price and the current reason id. Example: order 5012, price 20 and reason 102 give
     * "?orderId=5012&price=20&refundReason=102" after Appurl.URL_REFUND.
     */
    private void callApiPostRegisterDriverRequest(JSONObject jsonObject, final String orderId, final String price) {

        if (!isAdded()) {
            return;
        }


        Common.logData("RegisterDriverRequestJsonData", jsonObject + "");

        // The blocking progress dialog is dismissed in both callbacks and also in onDestroy.
        Common.dialogView(getActivity(), false, false);

        String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);

        RequestBody requestBodyJsonObject = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());

        String url = Common.strImgMainUrlPath + Appurl.URL_REFUND + "?orderId=" + orderId + "&price=" + price + "&refundReason=" + valueReasonSelectedId;
        Call<JsonObject> call = apiInterface.callApiPostRefundRegisterDriverRequest(url, requestBodyJsonObject, strToken);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                // The dialog is dismissed before the isAdded check, so it is closed even when the
                // fragment is gone.
                Common.dialogDismiss();
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful() && (response.body() != null)) {

                    try {
                        String responseData = response.body().toString();
                        JSONObject jsonObject2 = new JSONObject(responseData);

                        // Success is decided by statusCode inside the body, not by the HTTP code.
                        // A success closes and clears the panel the same way the cancel button
                        // does.
                        if (jsonObject2.getInt("statusCode") == 200) {

                            Common.toastMsg(getActivity(), getString(R.string.resfund_req_sent_successfully));
                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
                            llViewRefund.startAnimation(animation);
                            llViewRefund.setVisibility(View.GONE);
                            clearRefundData();

                        } else {

                            // The error text is read from the first entry of "headers" and its
                            // first "value". If that structure is missing, JSONException leads to
                            // the generic error message.
                            JSONObject jsonObject1 = jsonObject2.getJSONArray("headers").getJSONObject(0);

                            String errorObject = jsonObject1.getJSONArray("value").getString(0);

                            // Show Error Message
                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), errorObject);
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
                if (!isAdded()) {
                    return;
                }
                Common.logData("Error2>>", call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

    /**
     * An inner, non-static adapter, so it calls the fragment's activity, getString, isAdded and
     * refundViews directly. The four coordinate fields are filled again each time the location
     * dialog opens.
     */
    public class DoneOrderAdapter extends RecyclerView.Adapter<DoneOrderAdapter.ItemRowHolder> {
        private ArrayList<GetCurrentOrders> mArrayList;
        private Activity mContext;
        private double latUser = 0;
        private double lngUser = 0;
        private double latRes = 0;
        private double lngRes = 0;

        public DoneOrderAdapter(Activity context, ArrayList<GetCurrentOrders> arrayList) {
            this.mContext = context;
            this.mArrayList = arrayList;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Each row comes from item_done_order_task.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_done_order_task, null);
            return new ItemRowHolder(view);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, int position) {

            // Binding runs in this order: order id and date, arrival time, client, address,
            // restaurant, price, then the click listeners, each of which captures this row's order
            // object.
            final GetCurrentOrders getCurrentOrders = mArrayList.get(position);

            // Ids longer than three characters show their last three characters followed by the
            // full id, for example "10457" becomes "457 (10457)". Shorter ids are shown as they
            // are.
            String closedDateLock = getCurrentOrders.getId();
            if (closedDateLock.length() > 3) {
                closedDateLock = closedDateLock.substring(closedDateLock.length() - 3);
                closedDateLock = closedDateLock + " (" + getCurrentOrders.getId() + ")";
            }
            holder.tvOrderId.setText(closedDateLock);
            String strDateOrder = Common.dateConvert(getCurrentOrders.getOrderDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm");
            holder.tvDate.setText(strDateOrder);

            // Both dates are converted to the same pattern and parsed with the US locale before
            // getDifference measures the elapsed time. On a ParseException, the arrival text is
            // not set during this bind.
            String strOrderDate = Common.dateConvert(getCurrentOrders.getOrderDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
            String strArriveDate = Common.dateConvert(getCurrentOrders.getArriveDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            try {
                Date orderDate = format.parse(strOrderDate);
                Date arriveDate = format.parse(strArriveDate);
                holder.tvTimeArrival.setText(getDifference(orderDate, arriveDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A null, empty or literal "null" image loads the placeholder; any other value is
            // appended to the Glide server path.
            if ((getCurrentOrders.getClientImage() == null) || getCurrentOrders.getClientImage().isEmpty() || getCurrentOrders.getClientImage().equalsIgnoreCase("null")) {
                if (Common.isValidContextForGlide(mContext)) {
                    Glide.with(mContext).load(R.drawable.user_placeholder_img).centerCrop().into(holder.ivClientProfile);
                }
            } else {
                if (Common.isValidContextForGlide(mContext)) {
                    Glide.with(mContext).load(Common.strImgServerPathGlide + getCurrentOrders.getClientImage()).centerCrop()
                            .placeholder(R.drawable.user_placeholder_img).centerCrop().into(holder.ivClientProfile);
                }
            }

            String dName = getString(R.string.unknown_name);
            // The literal string "null", which can come from the JSON, counts as a missing name.
            if ((getCurrentOrders.getClientName() == null) || getCurrentOrders.getClientName().equalsIgnoreCase("null")) {
                dName = getString(R.string.unknown_name);
            } else {
                dName = getCurrentOrders.getClientName();
            }
            holder.tvClientName.setText(dName);

            // Keeps up to two "->"-separated parts, one per line. For example "Bldg 4->Floor 2"
            // gives two lines, "->Floor 2" gives only "Floor 2", text without an arrow is kept
            // whole, and "a->b->c" keeps "a" and "b". The result is then put on its own line below
            // the address.
            String address2 = "";
            if (getCurrentOrders.getAddressSub() != null) {
                if (!getCurrentOrders.getAddressSub().isEmpty()) {
                    if (!getCurrentOrders.getAddressSub().equalsIgnoreCase("null")) {

                        String str = getCurrentOrders.getAddressSub().trim();

                        String[] outputArray = str.split("->");
                        if (outputArray.length > 0) {
                            if (outputArray.length > 1) {
                                if (outputArray[0].isEmpty()) {
                                    str = outputArray[1] + "";
                                } else {
                                    str = outputArray[0] + "\n" + outputArray[1] + "";
                                }
                            } else {
                                str = outputArray[0];
                            }
                        }
                        address2 = str;
                        address2 = "\n" + address2;
                    }
                }
            }


            // The accuracy line is hidden for null, "null", "0" and "0.0", so the "0" default from
            // loadCurrentOrders hides it. Example: "15" adds a line with 15 between the two
            // location_accuracy strings.
            String addressAccuracy = "";
            if (getCurrentOrders.getAddressAccuracy() != null) {
                if (!getCurrentOrders.getAddressAccuracy().equalsIgnoreCase("null")) {
                    if (!getCurrentOrders.getAddressAccuracy().equalsIgnoreCase("0") && !getCurrentOrders.getAddressAccuracy().equalsIgnoreCase("0.0")) {
                        addressAccuracy = "\n" + DoneOrderTaskFragment.this.activity.getString(R.string.location_accuracy_meters1) + " " + getCurrentOrders.getAddressAccuracy() + " " + DoneOrderTaskFragment.this.activity.getString(R.string.location_accuracy_meters2);
                    }
                }
            }
            holder.tvClientAddress.setText(getCurrentOrders.getAddress() + address2 + addressAccuracy);

            //----- BIND IMAGE

            String str_image[] = getCurrentOrders.getStrResImg().split(">");

            if (str_image.length > 1) {

                if (str_image[0] != null) {
                    if (!str_image[0].isEmpty()) {
                        if (!str_image[0].equalsIgnoreCase("null")) {
                            if (str_image[1] != null) {
                                if (!str_image[1].isEmpty()) {
                                    if (!str_image[1].equalsIgnoreCase("null")) {

                                        String imgThumbSmall = Common.strImgServerPathGlide + str_image[0];
                                        String imgLarge = Common.strImgServerPathGlide + str_image[1];

                                        if (Common.isValidContextForGlide(DoneOrderTaskFragment.this.activity)) {
                                            Glide.with(DoneOrderTaskFragment.this.activity).load(imgLarge).centerCrop().thumbnail(Glide.with(DoneOrderTaskFragment.this.activity).load(imgThumbSmall))
                                                    .centerCrop().placeholder(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                                        }
                                    } else {
                                        if (Common.isValidContextForGlide(DoneOrderTaskFragment.this.activity)) {
                                            Glide.with(DoneOrderTaskFragment.this.activity).load(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                                        }
                                    }
                                } else {
                                    if (Common.isValidContextForGlide(DoneOrderTaskFragment.this.activity)) {
                                        Glide.with(DoneOrderTaskFragment.this.activity).load(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                                    }
                                }
                            } else {
                                if (Common.isValidContextForGlide(DoneOrderTaskFragment.this.activity)) {
                                    Glide.with(DoneOrderTaskFragment.this.activity).load(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                                }
                            }
                        } else {
                            if (Common.isValidContextForGlide(DoneOrderTaskFragment.this.activity)) {
                                Glide.with(DoneOrderTaskFragment.this.activity).load(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                            }
                        }
                    } else {
                        if (Common.isValidContextForGlide(DoneOrderTaskFragment.this.activity)) {
                            Glide.with(DoneOrderTaskFragment.this.activity).load(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                        }
                    }
                } else {
                    if (Common.isValidContextForGlide(DoneOrderTaskFragment.this.activity)) {
                        Glide.with(DoneOrderTaskFragment.this.activity).load(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                    }
                }
            } else {
                if (Common.isValidContextForGlide(DoneOrderTaskFragment.this.activity)) {
                    Glide.with(DoneOrderTaskFragment.this.activity).load(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                }
            }


            String dNameRestaurant = getString(R.string.unknown_name);
            if ((getCurrentOrders.getStrRestName() == null) || getCurrentOrders.getStrRestName().equalsIgnoreCase("null")) {
                dNameRestaurant = getString(R.string.unknown_name);
            } else {
                dNameRestaurant = getCurrentOrders.getStrRestName();
            }
            holder.tvRestaurantName.setText(dNameRestaurant);

            holder.tvAddress.setText(getCurrentOrders.getStrResAddress());
            // Shows the driver's price, not the order price, after the R.string.nis text.
            holder.txtCostPrice.setText(getString(R.string.nis) + getCurrentOrders.getDriverPrice());

            // The restaurant number may be unset when no restaurant matched; btnCallOptions hides
            // that option for null or empty numbers.
            holder.imgBtnCall.setOnClickListener(v -> btnCallOptions(getCurrentOrders.getClientPhoneNumber(), getCurrentOrders.getStrResPhone()));

            // Maps "0", "1" and "2" to the cash, debit-card and PayPal icons. Any other value
            // leaves isSwitch at -1, and the icon keeps whatever the layout or the previous
            // binding of this holder set.
            String isPayOnline = mArrayList.get(position).getPaymentMethod();
            int isSwitch = -1;
            switch (isPayOnline) {
                case "0":
                    isSwitch = 0;
                    break;
                case "1":
                    isSwitch = 1;
                    break;
                case "2":
                    isSwitch = 2;
                    break;
            }

            switch (isSwitch) {
                case 0:
                    holder.imgPaymentType.setImageResource(R.drawable.icon_money);
                    break;
                case 1:
                    holder.imgPaymentType.setImageResource(R.drawable.icon_debit_card);
                    break;
                case 2:
                    holder.imgPaymentType.setImageResource(R.drawable.icon_paypal);
                    break;
            }

            // The location dialog opens only while the fragment is attached, because it uses the
            // activity.
            holder.imgBtnLocation.setOnClickListener(view -> {
                if (isAdded()) {
                    btnLocationUserDriver(getCurrentOrders);
                }
            });

            // The meal details need a network request, so without a connection only the
            // no-internet alert is shown.
            holder.tvSeeOrderDetails.setOnClickListener(view -> {
                if (Common.isNetworkConnected(mContext)) {
                    callApiOrderID(getCurrentOrders.getId());
                } else {
                    Common.AlertNoInternetConnection(mContext);
                }

            });

            // The price is passed along, but refundViews leaves the price field for the driver to
            // fill in.
            holder.llBtnRefund.setOnClickListener(view -> {
                if (isAdded()) {
                    refundViews(getCurrentOrders.getId(), getCurrentOrders.getPrice());
                }
            });

        }

        /**
         * Fetches the meals of one order and shows them in a dialog: single meals from
         * "mealOrderDataDriver" first, then deals from "dealOrderDataDriver". A non-200 response
         * only dismisses the progress dialog. A JSONException is logged without a message, and an
         * order with neither list shows the generic error.
         */
        private void callApiOrderID(String ordersId) {

            if (!isAdded()) {
                return;
            }

            Common.dialogView(activity, false, false);

            String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
            String url = Common.strImgMainUrlPath + "api/driver/v2/Ordermealdetails/" + ordersId;

            ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.callApiOrdermealIdetails(strToken, url);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Common.dialogDismiss();

                    if (!isAdded()) {
                        return;
                    }

                    if (response.isSuccessful() && (response.code() == 200)) {
                        String responseData = response.body().toString();

                        try {

                            JSONObject reader = new JSONObject(responseData);
                            JSONArray dealOrderData, ordersData;
                            JSONObject c;
                            ArrayList<Meals> arrayList = new ArrayList<>();

                            // Either array may be missing or JSON null, and is skipped in that
                            // case.
                            if (reader.has("mealOrderDataDriver") && !reader.isNull("mealOrderDataDriver")) {
                                ordersData = reader.getJSONArray("mealOrderDataDriver");
                                if (ordersData.length() > 0) {
                                    for (int i = 0; i < ordersData.length(); i++) {

                                        c = ordersData.getJSONObject(i);
                                        Meals resultProp = new Meals();
                                        // These keys are required, and a missing one throws into
                                        // the catch below. In the contents, qty and
                                        // mealContentType are read only when present.
                                        resultProp.setId(c.getString("id"));
                                        resultProp.setQuantity(c.getString("quantity"));
                                        resultProp.setRestaurantid(c.getString("restaurantid"));
                                        resultProp.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), c, "name"));
                                        resultProp.setPizza(c.getBoolean("isPizza"));
                                        resultProp.setMealSmallImage(c.getString("smallImageUrl"));
                                        resultProp.setMealLargeImage(c.getString("serverImageUrl"));


                                        JSONArray mealContents = c.getJSONArray("mealContents");
                                        JSONObject mealContentsObj;
                                        ArrayList<MealContents> arrayMealContents = new ArrayList<>();
                                        // Contents are attached only when the array is non-empty.
                                        // MealsAdapter checks for a null or empty list before
                                        // building the description.
                                        if (mealContents.length() > 0) {
                                            for (int j = 0; j < mealContents.length(); j++) {
                                                mealContentsObj = mealContents.getJSONObject(j);
                                                MealContents resultPropContents = new MealContents();

                                                resultPropContents.setId(mealContentsObj.getString("id"));
                                                resultPropContents.setType(mealContentsObj.getString("type"));
                                                resultPropContents.setName(Common.textSetWithCheckLanguage(getActivity(), mealContentsObj, "name"));

                                                if (mealContentsObj.has("qty")) {
                                                    resultPropContents.setQty(mealContentsObj.getInt("qty"));
                                                }
                                                if (mealContentsObj.has("mealContentType")) {
                                                    resultPropContents.setMealContentType(mealContentsObj.getInt("mealContentType"));
                                                }
                                                arrayMealContents.add(resultPropContents);

                                            }

                                            resultProp.setMealContents(arrayMealContents);
                                        }
                                        arrayList.add(resultProp);
                                    }

                                }
                            }

                            if (reader.has("dealOrderDataDriver") && !reader.isNull("dealOrderDataDriver")) {
                                dealOrderData = reader.getJSONArray("dealOrderDataDriver");
                                if (dealOrderData.length() > 0) {
                                    for (int i = 0; i < dealOrderData.length(); i++) {

                                        c = dealOrderData.getJSONObject(i);

                                        Meals resultProp = new Meals();
                                        // The deal flag decides which branch MealsAdapter takes.
                                        // Deals do not set isPizza or restaurantid themselves;
                                        // each nested meal carries its own isPizza, which
                                        // DealMealsAdapter uses for the add-on text.
                                        resultProp.setDealOrders(true);
                                        resultProp.setId(c.getString("id"));
                                        resultProp.setQuantity(c.getString("quantity"));
                                        resultProp.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), c, "name"));
                                        resultProp.setMealSmallImage(c.getString("smallImageUrl"));
                                        resultProp.setMealLargeImage(c.getString("serverImageUrl"));


                                        JSONArray mealParent = c.getJSONArray("meals");
                                        JSONObject mealParentObj;
                                        ArrayList<Meals> arrayDealParent = new ArrayList<>();
                                        if (mealParent.length() > 0) {
                                            for (int j = 0; j < mealParent.length(); j++) {

                                                mealParentObj = mealParent.getJSONObject(j);
                                                Meals resultPropMeal = new Meals();
                                                resultPropMeal.setId(mealParentObj.getString("id"));
                                                resultPropMeal.setQuantity(mealParentObj.getString("quantity"));
                                                resultPropMeal.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), mealParentObj, "name"));
                                                resultPropMeal.setPizza(mealParentObj.getBoolean("isPizza"));
                                                resultPropMeal.setMealSmallImage(mealParentObj.getString("smallImageUrl"));
                                                resultPropMeal.setMealLargeImage(mealParentObj.getString("serverImageUrl"));


                                                JSONArray mealContents = mealParentObj.getJSONArray("mealContents");
                                                JSONObject mealContentsObj;
                                                ArrayList<MealContents> arrayMealContents = new ArrayList<>();
                                                if (mealContents.length() > 0) {
                                                    for (int k = 0; k < mealContents.length(); k++) {
                                                        mealContentsObj = mealContents.getJSONObject(k);
                                                        MealContents resultPropContents = new MealContents();

                                                        resultPropContents.setId(mealContentsObj.getString("id"));
                                                        resultPropContents.setType(mealContentsObj.getString("type"));
                                                        resultPropContents.setName(Common.textSetWithCheckLanguage(getActivity(), mealContentsObj, "name"));

                                                        if (mealContentsObj.has("qty")) {
                                                            resultPropContents.setQty(mealContentsObj.getInt("qty"));
                                                        }
                                                        if (mealContentsObj.has("mealContentType")) {
                                                            resultPropContents.setMealContentType(mealContentsObj.getInt("mealContentType"));
                                                        }

                                                        arrayMealContents.add(resultPropContents);

                                                    }

                                                    resultPropMeal.setMealContents(arrayMealContents);
                                                }
                                                arrayDealParent.add(resultPropMeal);

                                            }
                                        }
                                        // The nested list is set even when it is empty, so
                                        // DealMealsAdapter gets a list and shows no rows.
                                        resultProp.setArrayDeals(arrayDealParent);
                                        arrayList.add(resultProp);

                                    }
                                }
                            }

                            // Meals come before deals in the dialog because of the order in which
                            // they are appended.
                            if (arrayList.size() > 0) {
                                dialogMealList(arrayList);
                            } else {
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("Error>>", call.toString());
                    Common.dialogDismiss();
                    if (!isAdded()) {
                        return;
                    }

                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));

                }
            });
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        /**
         * Rows of the meal-details dialog. A deal row hosts its own nested DealMealsAdapter, and a
         * single-meal row shows a text summary of its contents.
         */
        private class MealsAdapter extends RecyclerView.Adapter<MealsAdapter.ItemRowHolder> {
            private ArrayList<Meals> dataListSubItems;
            private Activity mContextSubRes;

            public MealsAdapter(Activity mContext, ArrayList<Meals> dataList) {
                this.dataListSubItems = dataList;
                this.mContextSubRes = mContext;
            }

            @Override
            public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_meals, null);
                return new ItemRowHolder(view);
            }

            @Override
            public void onBindViewHolder(final ItemRowHolder holder, final int i) {

                holder.tvOrderFoodName.setText(dataListSubItems.get(i).getNameMeals());
                holder.tvOrderFoodQty.setText(getString(R.string.qty) + dataListSubItems.get(i).getQuantity());

                // The real image is loaded only when both the large and the small path are usable;
                // otherwise the square placeholder is loaded.
                if ((dataListSubItems.get(i).getMealLargeImage() == null) || dataListSubItems.get(i).getMealLargeImage().isEmpty() || dataListSubItems.get(i).getMealLargeImage().equalsIgnoreCase("null")
                        || (dataListSubItems.get(i).getMealSmallImage() == null) || dataListSubItems.get(i).getMealSmallImage().isEmpty() || dataListSubItems.get(i).getMealSmallImage().equalsIgnoreCase("null")) {
                    if (Common.isValidContextForGlide(mContextSubRes)) {
                        Glide.with(mContextSubRes).load(R.drawable.place_holder_square).placeholder(R.drawable.place_holder_square).into(holder.ivOrderFood);
                    }
                } else {
                    if (Common.isValidContextForGlide(mContextSubRes)) {
                        Glide.with(mContextSubRes).load(Common.strImgServerPathGlide + dataListSubItems.get(i).getMealLargeImage())
                                .thumbnail(Glide.with(mContextSubRes).load(Common.strImgServerPathGlide + dataListSubItems.get(i).getMealSmallImage()))
                                .placeholder(R.drawable.place_holder_square).into(holder.ivOrderFood);
                    }
                }

                // Holders are reused, so the deal-specific views and the white background are
                // reset before the deal branch may change them.
                holder.tvOrderFoodDescription.setVisibility(View.GONE);
                holder.recycleViewDealMeals.setVisibility(View.GONE);
                holder.imgDealView.setVisibility(View.GONE);
                holder.rlViewDealBg.setBackgroundColor(mContextSubRes.getResources().getColor(R.color.white));
                if (dataListSubItems.get(i).isDealOrders()) {
                    holder.rlViewDealBg.setBackground(mContextSubRes.getResources().getDrawable(R.drawable.bg_color_primary_deals_stroke_radius));
                    holder.imgDealView.setVisibility(View.VISIBLE);
                    holder.recycleViewDealMeals.setVisibility(View.VISIBLE);

                    // A one-column vertical grid with nested scrolling turned off, so scrolling is
                    // left to the outer dialog list.
                    GridLayoutManager horizontalLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
                    holder.recycleViewDealMeals.setLayoutManager(horizontalLayoutManager);
                    DealMealsAdapter dealMealsAdapter = new DealMealsAdapter(mContextSubRes, dataListSubItems.get(i).getArrayDeals());
                    holder.recycleViewDealMeals.setAdapter(dealMealsAdapter);
                    holder.recycleViewDealMeals.setNestedScrollingEnabled(false);
                } else {

                    // Builds one line per content item: name, then the add-on type text, then a
                    // quantity suffix only for mealContentType 2 with qty above 1. Example: an
                    // item of type 2 with qty 3 ends in " (" plus the qty label and 3 plus ")". No
                    // description is shown when there are no contents.
                    if (dataListSubItems.get(i).getMealContents() != null && dataListSubItems.get(i).getMealContents().size() != 0) {
                        String str = "";
                        String strQty;
                        for (int j = 0; j < dataListSubItems.get(i).getMealContents().size(); j++) {

                            strQty = "";
                            if ((dataListSubItems.get(i).getMealContents().get(j).getMealContentType() == 2) && (dataListSubItems.get(i).getMealContents().get(j).getQty() > 1)) {
                                strQty = " (" + mContextSubRes.getString(R.string.qty) + dataListSubItems.get(i).getMealContents().get(j).getQty() + ")";
                            }

                            if (str.isEmpty()) {
                                str = dataListSubItems.get(i).getMealContents().get(j).getName() + Common.getAddonsTypeText(dataListSubItems.get(i).getMealContents().get(j).getType(), dataListSubItems.get(i).isPizza(), mContextSubRes) + strQty;
                            } else {
                                str = str + "\n" + dataListSubItems.get(i).getMealContents().get(j).getName() + Common.getAddonsTypeText(dataListSubItems.get(i).getMealContents().get(j).getType(), dataListSubItems.get(i).isPizza(), mContextSubRes) + strQty;
                            }
                        }
                        holder.tvOrderFoodDescription.setText(str);
                        holder.tvOrderFoodDescription.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public int getItemCount() {
                // A null list counts as zero rows.
                return (null != dataListSubItems ? dataListSubItems.size() : 0);
            }

            /**
             * The deal views are looked up through itemView, which super has already set to the
             * same view.
             */
            public class ItemRowHolder extends RecyclerView.ViewHolder {

                private TextView tvOrderFoodName, tvOrderFoodDescription, tvOrderFoodQty;
                private ImageView ivOrderFood;
                private LinearLayout llRow;
                private RecyclerView recycleViewDealMeals;
                private RelativeLayout rlViewDealBg;
                private ImageView imgDealView;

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

            /**
             * Nested rows for the meals inside one deal. They are bound like single meals, but
             * without a deal branch, and the description is explicitly hidden when a meal has no
             * contents.
             */
            private class DealMealsAdapter extends RecyclerView.Adapter<DealMealsAdapter.ItemRowHolder> {

                private ArrayList<Meals> dataListSubItems;
                private Activity mContextSubRes;

                public DealMealsAdapter(Activity mContext, ArrayList<Meals> dataList) {
                    this.dataListSubItems = dataList;
                    this.mContextSubRes = mContext;
                }

                @Override
                public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_deal_meals, null);
                    return new ItemRowHolder(view);
                }

                @Override
                public void onBindViewHolder(final ItemRowHolder holder, final int i) {

                    holder.tvOrderFoodName.setText(dataListSubItems.get(i).getNameMeals());
                    holder.tvOrderFoodQty.setText(getString(R.string.qty) + dataListSubItems.get(i).getQuantity());
                    if ((dataListSubItems.get(i).getMealLargeImage() == null) || dataListSubItems.get(i).getMealLargeImage().isEmpty() || dataListSubItems.get(i).getMealLargeImage().equalsIgnoreCase("null")
                            || (dataListSubItems.get(i).getMealSmallImage() == null) || dataListSubItems.get(i).getMealSmallImage().isEmpty() || dataListSubItems.get(i).getMealSmallImage().equalsIgnoreCase("null")) {
                        if (Common.isValidContextForGlide(mContextSubRes)) {
                            Glide.with(mContextSubRes).load(R.drawable.place_holder_square).placeholder(R.drawable.place_holder_square).into(holder.ivOrderFood);
                        }
                    } else {
                        if (Common.isValidContextForGlide(mContextSubRes)) {
                            Glide.with(mContextSubRes).load(Common.strImgServerPathGlide + dataListSubItems.get(i).getMealLargeImage())
                                    .thumbnail(Glide.with(mContextSubRes).load(Common.strImgServerPathGlide + dataListSubItems.get(i).getMealSmallImage()))
                                    .placeholder(R.drawable.place_holder_square).into(holder.ivOrderFood);
                        }
                    }

                    if (dataListSubItems.get(i).getMealContents() != null && dataListSubItems.get(i).getMealContents().size() != 0) {
                        String str = "";
                        String strQty;
                        for (int j = 0; j < dataListSubItems.get(i).getMealContents().size(); j++) {

                            strQty = "";
                            if ((dataListSubItems.get(i).getMealContents().get(j).getMealContentType() == 2) && (dataListSubItems.get(i).getMealContents().get(j).getQty() > 1)) {
                                strQty = " (" + mContextSubRes.getString(R.string.qty) + dataListSubItems.get(i).getMealContents().get(j).getQty() + ")";
                            }

                            if (str.isEmpty()) {
                                str = dataListSubItems.get(i).getMealContents().get(j).getName() + Common.getAddonsTypeText(dataListSubItems.get(i).getMealContents().get(j).getType(), dataListSubItems.get(i).isPizza(), mContextSubRes) + strQty;
                            } else {
                                str = str + "\n" + dataListSubItems.get(i).getMealContents().get(j).getName() + Common.getAddonsTypeText(dataListSubItems.get(i).getMealContents().get(j).getType(), dataListSubItems.get(i).isPizza(), mContextSubRes) + strQty;
                            }
                        }
                        holder.tvOrderFoodDescription.setText(str);
                        holder.tvOrderFoodDescription.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvOrderFoodDescription.setVisibility(View.GONE);
                    }
                }

                @Override
                public int getItemCount() {
                    return (null != dataListSubItems ? dataListSubItems.size() : 0);
                }

                public class ItemRowHolder extends RecyclerView.ViewHolder {

                    private TextView tvOrderFoodName, tvOrderFoodDescription, tvOrderFoodQty;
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
        }

        /**
         * Looks up every row view once, so that onBindViewHolder only sets content.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private final TextView tvOrderId;
            private final TextView tvDate;
            private final TextView tvClientName;
            private final TextView tvClientAddress;
            private final ImageView ivClientProfile;
            private final TextView tvRestaurantName;
            private final TextView tvAddress;
            private final ImageView ivRestaurantImage;
            private final TextView tvSeeOrderDetails;
            private final TextView tvTimeArrival;

            private final TextView txtCostPrice;
            private final ImageView imgBtnLocation;
            private final ImageView imgBtnCall;
            private final ImageView imgPaymentType;
            private final LinearLayout llBtnRefund;

            public ItemRowHolder(View view) {
                super(view);

                tvOrderId = view.findViewById(R.id.tvOrderId);
                tvDate = view.findViewById(R.id.tvDate);
                tvClientName = view.findViewById(R.id.tvClientName);
                tvClientAddress = view.findViewById(R.id.tvClientAddress);
                ivClientProfile = view.findViewById(R.id.ivClientProfile);
                tvRestaurantName = view.findViewById(R.id.tvRestaurantName);
                tvAddress = view.findViewById(R.id.tvAddress);
                ivRestaurantImage = view.findViewById(R.id.ivRestaurantImage);
                tvSeeOrderDetails = view.findViewById(R.id.tvSeeOrderDetails);

                tvTimeArrival = view.findViewById(R.id.tvTimeArrival);
                txtCostPrice = view.findViewById(R.id.txtCostPrice);
                llBtnRefund = view.findViewById(R.id.llBtnRefund);
                imgBtnLocation = view.findViewById(R.id.imgBtnLocation);
                imgBtnCall = view.findViewById(R.id.imgBtnCall);
                imgPaymentType = view.findViewById(R.id.imgPaymentType);
            }
        }

        /**
         * Shows a titleless, cancelable dialog listing the order's meals, only while the activity
         * is not finishing. Any exception while building it is logged and no dialog is shown.
         */
        private void dialogMealList(ArrayList<Meals> arrayList) {

            try {
                final Dialog mBottomSheetDialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
                mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                mBottomSheetDialog.setCancelable(true);

                View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_meal_list, null);
                RecyclerView recyclerViewMeals = sheetView.findViewById(R.id.recyclerViewMeals);
                GridLayoutManager horizontalLayoutManager
                        = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);

                recyclerViewMeals.setLayoutManager(horizontalLayoutManager);
                recyclerViewMeals.setHasFixedSize(true);
                recyclerViewMeals.setNestedScrollingEnabled(false);
                MealsAdapter mealsAdapter = new MealsAdapter(activity, arrayList);
                recyclerViewMeals.setAdapter(mealsAdapter);

                ImageView imgBtnPicBtnCancel = sheetView.findViewById(R.id.img_btn_cancel);
                imgBtnPicBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                mBottomSheetDialog.setContentView(sheetView);

                if (!activity.isFinishing()) {
                    mBottomSheetDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * This dialog can only be closed through its buttons, since it is not cancelable. The
         * client and restaurant options are visible only for non-null, non-empty numbers, while
         * the support option is shown in every case and uses the number in the haat_care_phone_no
         * string. Each option dismisses the dialog before the call is started.
         */
        private void btnCallOptions(String strClientPhone, String strResPhone) {

            try {

                final Dialog mBottomSheetDialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
                mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                mBottomSheetDialog.setCancelable(false);

                View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_calling_info, null);

                ImageView ivCancel = sheetView.findViewById(R.id.ivCancel);
                FrameLayout flCallClient = sheetView.findViewById(R.id.flCallClient);
                flCallClient.setVisibility(View.GONE);

                if (strClientPhone != null) {
                    if (!strClientPhone.isEmpty()) {
                        flCallClient.setVisibility(View.VISIBLE);
                    }
                }

                FrameLayout flCallHaat = sheetView.findViewById(R.id.flCallHaat);
                FrameLayout flCallRes = sheetView.findViewById(R.id.flCallRes);
                flCallRes.setVisibility(View.GONE);
                if (strResPhone != null) {
                    if (!strResPhone.isEmpty()) {
                        flCallRes.setVisibility(View.VISIBLE);
                    }
                }

                ivCancel.setOnClickListener(view -> mBottomSheetDialog.dismiss());

                flCallClient.setOnClickListener(view -> {
                    mBottomSheetDialog.dismiss();
                    askPerAndCall(strClientPhone);
                });

                flCallRes.setOnClickListener(view -> {
                    mBottomSheetDialog.dismiss();
                    askPerAndCall(strResPhone);
                });

                flCallHaat.setOnClickListener(v -> {
                    mBottomSheetDialog.dismiss();
                    askPerAndCall(getString(R.string.haat_care_phone_no));
                });

                mBottomSheetDialog.setContentView(sheetView);

                if (!activity.isFinishing()) {
                    mBottomSheetDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The call is made through Common.askPerAndCallCommon, and nothing happens once the
         * fragment is detached.
         */
        private void askPerAndCall(String phoneNumber) /*** 4. CALL ORDER PERSON FROM DRIVER ***/ {

            if (!isAdded()) {
                return;
            }

            Common.askPerAndCallCommon(getActivity(), phoneNumber);
        }

        /**
         * Parses the stored coordinate strings, and a null or empty string leaves 0. A pair
         * containing 0 then hides that party's section, so a coordinate of exactly 0 is also
         * treated as missing.
         */
        private void btnLocationUserDriver(GetCurrentOrders getCurrentOrders) /*** 3.CLIENT - RESTAURANT LOCATION ***/ {
            latUser = 0;
            lngUser = 0;
            latRes = 0;
            lngRes = 0;

            if (getCurrentOrders.getLatitude() != null) {
                if (!getCurrentOrders.getLatitude().isEmpty()) {
                    latUser = Double.parseDouble(getCurrentOrders.getLatitude());
                }
            }

            if (getCurrentOrders.getLongitude() != null) {
                if (!getCurrentOrders.getLongitude().isEmpty()) {
                    lngUser = Double.parseDouble(getCurrentOrders.getLongitude());
                }
            }

            if (getCurrentOrders.getStrResLat() != null) {
                if (!getCurrentOrders.getStrResLat().isEmpty()) {
                    latRes = Double.parseDouble(getCurrentOrders.getStrResLat());
                }
            }

            if (getCurrentOrders.getStrResLng() != null) {
                if (!getCurrentOrders.getStrResLng().isEmpty()) {
                    lngRes = Double.parseDouble(getCurrentOrders.getStrResLng());
                }
            }

            try {
                final Dialog mBottomSheetDialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
                mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                mBottomSheetDialog.setCancelable(false);

                View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_location_info, null);

                LinearLayout llViewUserAddressClicks = sheetView.findViewById(R.id.llViewUserAddressClicks);
                LinearLayout llViewRestaurantAddressClicks = sheetView.findViewById(R.id.llViewRestaurantAddressClicks);

                if (latUser != 0 && lngUser != 0) {
                    llViewUserAddressClicks.setVisibility(View.VISIBLE);
                } else {
                    llViewUserAddressClicks.setVisibility(View.GONE);
                }

                if (latRes != 0 && lngRes != 0) {
                    llViewRestaurantAddressClicks.setVisibility(View.VISIBLE);
                } else {
                    llViewRestaurantAddressClicks.setVisibility(View.GONE);
                }

                ImageView ivCancel = sheetView.findViewById(R.id.ivCancel);
                ImageView ivClientLocation = sheetView.findViewById(R.id.ivClientLocation);
                ImageView ivRestaurantLocation = sheetView.findViewById(R.id.ivRestaurantLocation);

                ImageView ivNavigationClient = sheetView.findViewById(R.id.ivNavigationClient);
                ImageView ivNavigationRestaurant = sheetView.findViewById(R.id.ivNavigationRestaurant);

                // A stored value equal to GOOGLE selects the Google navigation icons and links;
                // any other value selects Waze.
                String strSERVICE = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES);

                if (strSERVICE.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                    ivNavigationClient.setImageResource(R.drawable.icon_navigation_google);
                    ivNavigationRestaurant.setImageResource(R.drawable.icon_navigation_google);
                } else {
                    ivNavigationClient.setImageResource(R.drawable.icon_navigation_waze);
                    ivNavigationRestaurant.setImageResource(R.drawable.icon_navigation_waze);
                }

                ivCancel.setOnClickListener(view -> mBottomSheetDialog.dismiss());

                // Shares the client's location with the name, address, address sub-text and
                // accuracy. Unlike the row text, an accuracy of "0" is still appended here,
                // because only an empty value is skipped.
                ivClientLocation.setOnClickListener(view -> {
                    mBottomSheetDialog.dismiss();

                    try {
                        String addressAccuracy = "";
                        String strUserAddress = "";
                        if (getCurrentOrders.getAddressSub() != null) {
                            if (!getCurrentOrders.getAddressSub().equalsIgnoreCase("null")) {
                                strUserAddress = "\n" + getCurrentOrders.getAddressSub();
                            }
                        }
                        if (!getCurrentOrders.getAddressAccuracy().isEmpty()) {
                            addressAccuracy = "\n" + DoneOrderTaskFragment.this.activity.getString(R.string.location_accuracy_meters1) + " " + getCurrentOrders.getAddressAccuracy() + " " + DoneOrderTaskFragment.this.activity.getString(R.string.location_accuracy_meters2);
                        }

                        Common.onShareLocation(getActivity(), strSERVICE, String.valueOf(latUser), String.valueOf(lngUser), getCurrentOrders.getClientName() + " \n" + getCurrentOrders.getAddress() + strUserAddress + addressAccuracy, getCurrentOrders.getId(), getCurrentOrders.getClientName(), getCurrentOrders.getClientPhoneNumber(), "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                ivRestaurantLocation.setOnClickListener(view -> {
                    mBottomSheetDialog.dismiss();

                    // Shares only the restaurant's name and address with its coordinates.
                    Common.onShareLocationRestaurant(getActivity(), strSERVICE, String.valueOf(latRes), String.valueOf(lngRes), getCurrentOrders.getStrRestName() + " \n" + getCurrentOrders.getStrResAddress());

                });

                // The Google option opens a maps query at the client's coordinates, labelled with
                // the client name. Otherwise a Waze link with navigate=yes and zoom 17 is opened.
                // If no app handles the intent, the exception is caught and logged.
                ivNavigationClient.setOnClickListener(view -> {
                    mBottomSheetDialog.dismiss();

                    try {
                        if (strSERVICE.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?q=loc:" + latUser + "," + lngUser + " (" + getCurrentOrders.getClientName() + ")"));
                            activity.startActivity(intent);
                        } else {

                            String url = "https://waze.com/ul?q=" + latUser + "," + lngUser + "&navigate=yes&zoom=17";

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(browserIntent);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                });

                // Same choice as for the client, using the restaurant's coordinates and name.
                ivNavigationRestaurant.setOnClickListener(view -> {
                    mBottomSheetDialog.dismiss();

                    try {
                        if (strSERVICE.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?q=loc:" + latRes + "," + lngRes + " (" + getCurrentOrders.getStrRestName() + ")"));
                            activity.startActivity(intent);
                        } else {
                            String url = "https://waze.com/ul?q=" + latRes + "," + lngRes + "&navigate=yes&zoom=17";

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(browserIntent);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });

                mBottomSheetDialog.setContentView(sheetView);

                if (!activity.isFinishing()) {
                    mBottomSheetDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
