/*
 * Shows the driver's completed orders as a paged list, fetched from the server one page at a time
 * and stored per page in a local database, so a failed request can fall back to the stored copy of
 * that page. Each order row holds a one-item nested list for its restaurant and offers calling,
 * navigation, location sharing, a dialog with the ordered meals, and a refund request. Navigation
 * first asks for fine-location permission, then has GpsStatusDetector check the GPS settings,
 * reads one position and passes both points to Common. The refund panel is a bottom sheet built
 * once in initViews and reopened for each order, and it posts a JSON body with an optional Base64
 * photo.
 */
package com.melvalin.haatdriver.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.melvalin.haatdriver.service.GPSTrackerNew;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.GpsStatusDetector;
import com.melvalin.haatdriver.utils.PaginationScrollListener;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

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

public class DoneOrderFragment extends BaseFragment implements GpsStatusDetector.GpsStatusDetectorCallBack {

    @BindView(R.id.recyclerViewDoneOrder)
    RecyclerView recyclerViewDoneOrder;
    @BindView(R.id.tvNoOrdersFound)
    TextView tvNoOrdersFound;
    @BindView(R.id.edtPriceRefund)
    EditText edtPriceRefund;
    @BindView(R.id.llViewReasonEditFilled)
    LinearLayout llViewReasonEditFilled;
    @BindView(R.id.edtReason)
    EditText edtReason;
    @BindView(R.id.spinnerReasonType)
    Spinner spinnerReasonType;
    @BindView(R.id.imgBtnCancelRefund)
    ImageView imgBtnCancelRefund;
    @BindView(R.id.imgBtnPhotoRefund)
    ImageView imgBtnPhotoRefund;
    @BindView(R.id.txtBtnProfilePhotoRefund)
    TextView txtBtnProfilePhotoRefund;
    @BindView(R.id.tvBtnSendRequestRefund)
    TextView tvBtnSendRequestRefund;
    @BindView(R.id.llViewRefund)
    LinearLayout llViewRefund;
    @BindView(R.id.ivEditProfile)
    ImageView ivEditProfile;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llStatus)
    LinearLayout llStatus;
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    @BindView(R.id.ivProgress)
    ImageView ivProgress;

    private FragmentActivity activity;
    /**
     * Every parsed page is appended here. DoneOrderAdapter is given this same list object, so a
     * later page only needs notifyDataSetChanged to show the appended rows.
     */
    ArrayList<GetCurrentOrders> currentOrderList = new ArrayList<>();
    private DoneOrderAdapter doneOrderAdapter;
    private String TAG = "DoneOrderFragment";
    /**
     * The outer list's layout manager, which PaginationScrollListener reads to decide when the
     * user has scrolled near the end. The adapter declares its own llm field for the nested
     * restaurant lists.
     */
    private LinearLayoutManager llm;
    /**
     * Set by loadMoreItems before a page request and cleared once a page has been handled, so the
     * scroll listener does not start a second request while one is running.
     */
    private boolean isLoading = false;
    /**
     * Becomes true when a page arrives with an empty order or restaurant array, after which the
     * scroll listener stops asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Page number put into the request URL. It is raised before each later request and lowered
     * again when that page yields nothing, neither from the network nor from the database.
     */
    private int currentPage = 1;
    /**
     * The current position comes from GPSTrackerNew. The destination is written by the last
     * navigation or share tap. setNavigation reads all four, so a tap must store the destination
     * before it calls askLocationPermission.
     */
    private String strCurrentLat = "", strCurrentLng = "", ListModeDestLat = "", ListModeDestLng = "";
    /**
     * Created only after location permission is granted. onActivityResult forwards the GPS
     * settings result to it.
     */
    private GpsStatusDetector mGpsStatusDetector;


    /**
     * loadRefundViews runs before the first load, so the spinner and the refund panel listeners
     * exist before any row can open the panel. The title and header are then set, the outer list
     * is laid out vertically and page 1 is requested with loadType 1.
     */
    @Override
    protected void initViews(View view) {
        activity = getActivity();

        // The status bar colour change is applied only on Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(activity, true);
        }
        loadRefundViews();

        tvTitle.setText(getString(R.string.done_order));
        llStatus.setVisibility(View.GONE);
        ivEditProfile.setVisibility(View.GONE);

        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerViewDoneOrder.setLayoutManager(llm);

        // The rotation animation keeps running with fill-after. Each request only toggles the
        // visibility of llProgress around it.
        Animation aniRotate = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        aniRotate.setFillAfter(true);
        ivProgress.startAnimation(aniRotate);

        // loadType 1 makes setAdapter create the adapter. Later pages pass 2, which only refreshes
        // it.
        GetCompletedOrdersApi(1);

    }

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_done_order;
    }


    /**
     * The page number comes from the currentPage field, not from the argument. loadType is only
     * passed through to loadCurrentOrders and then to setAdapter. The bearer value comes from the
     * stored login token, and the full URL is built from Common.strImgMainUrlPath.
     */
    private void GetCompletedOrdersApi(int loadType) {
        if (!isAdded()) return;

        llProgress.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.callApiGetCompletedOrders(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), Common.strImgMainUrlPath + "api/driver/GetCompletedOrders/" + currentPage);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit can deliver the callback after the fragment has been detached.
                // Returning here keeps the code from touching views or getActivity in that state.
                if (!isAdded()) return;

                // Only a successful response with code exactly 200 counts as fresh data. Every
                // other response, like a network failure, goes to the cached copy of the same
                // page.
                if (response.isSuccessful() && response.code() == 200) {
                    String responseStr = response.body().toString();
                    loadCurrentOrders(responseStr, true, loadType);
                } else {
                    loadCurrentOrders(null, false, loadType);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // This path does no isAdded check of its own, because loadCurrentOrders starts
                // with one.
                loadCurrentOrders(null, false, loadType);
            }
        });
    }

    /**
     * On fresh data it stores the raw JSON under the key "DoneOrders" together with the page
     * number. Before storing page 1 it deletes all stored pages, so older later pages do not
     * remain. Without fresh data it reads the stored row for the current page. Column 3 holds the
     * JSON, and if several rows match, the last one read wins. With no matching row the string
     * becomes empty. The JSON is then parsed into GetCurrentOrders objects and appended to
     * currentOrderList.
     */
    private void loadCurrentOrders(String responseStr, boolean isLoad, int loadType) {

        if (!isAdded()) return;

        llProgress.setVisibility(View.GONE);

        // A new helper is opened on each call, once per page load.
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        String strApiName = "DoneOrders";

        if (isLoad && responseStr != null) {
            if (currentPage == 1)
                databaseHelper.deleteDataAllData(strApiName);
            databaseHelper.insertDataAllData(strApiName, String.valueOf(currentPage), responseStr);
        } else {
            Cursor data = databaseHelper.getDataAllDataIdPageType(strApiName, String.valueOf(currentPage));
            responseStr = "";
            while (data.moveToNext()) {
                responseStr = data.getString(3);
            }
            data.close();
            databaseHelper.close();
        }


        // When nothing is available, page 1 shows the no-orders text. A later page undoes the
        // increment made by loadMoreItems. Example: page 3 fails with nothing cached, so
        // currentPage goes back to 2, isLoading is cleared, and the next scroll asks for page 3
        // again.
        if (responseStr.isEmpty()) {
            if (currentPage == 1) {
                tvNoOrdersFound.setVisibility(View.VISIBLE);
            } else {
                currentPage -= 1;
            }
            isLoading = false;
        } else {

            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(responseStr);

                // Both arrays must be present. A missing key throws JSONException, which the catch
                // below handles.
                JSONArray mainCategoryArray = jsonObj.getJSONArray("orderDriverData");
                JSONArray restaurants = jsonObj.getJSONArray("restaurantBasicDetailsResponse");

                // If either array is empty, the page is treated as the end of the list: nothing is
                // appended and isLastPage is set.
                if (mainCategoryArray.length() > 0 && restaurants.length() > 0) {


                    // Each order object becomes one GetCurrentOrders. A missing required key in
                    // any order throws and stops the page. Orders already appended from this page
                    // stay in currentOrderList, but setAdapter is not reached for them.
                    for (int i = 0; i < mainCategoryArray.length(); i++) {

                        GetCurrentOrders getCurrentOrders = new GetCurrentOrders();
                        getCurrentOrders.setId(mainCategoryArray.getJSONObject(i).getString("id"));         //orderId
                        getCurrentOrders.setLongitude(mainCategoryArray.getJSONObject(i).getString("longitude")); //Address longitude
                        getCurrentOrders.setPaymentMethod(mainCategoryArray.getJSONObject(i).getString("paymentMethod"));//paymentMethod//0 : cash Payment//1 : Credit Card Payment//2 : PayPal Payment
                        getCurrentOrders.setLatitude(mainCategoryArray.getJSONObject(i).getString("latitude")); //Address latitude
                        getCurrentOrders.setClientName(mainCategoryArray.getJSONObject(i).getString("clientName"));
                        getCurrentOrders.setClientPhoneNumber(mainCategoryArray.getJSONObject(i).getString("clientPhoneNumber"));
                        getCurrentOrders.setPrice(mainCategoryArray.getJSONObject(i).getString("price"));
                        // A discount is copied only when the key exists. Otherwise the model's own
                        // default stays.
                        if (mainCategoryArray.getJSONObject(i).has("discount")) {
                            getCurrentOrders.setPriceDiscount(mainCategoryArray.getJSONObject(i).getString("discount"));
                        }
                        // All four dates are converted from UTC to device time. DoneOrderAdapter
                        // later reads the order and arrive dates through Common.dateConvert with
                        // the pattern yyyy-MM-dd'T'HH:mm:ss.
                        getCurrentOrders.setOrderDate(Common.convertTimeUtcToDeviceDefaultTime(mainCategoryArray.getJSONObject(i).getString("orderDate"), Common.strOrdersDateFormat));
                        getCurrentOrders.setAcceptedDate(Common.convertTimeUtcToDeviceDefaultTime(mainCategoryArray.getJSONObject(i).getString("acceptedDate"), Common.strOrdersDateFormat));
                        getCurrentOrders.setPickedDate(Common.convertTimeUtcToDeviceDefaultTime(mainCategoryArray.getJSONObject(i).getString("pickedDate"), Common.strOrdersDateFormat));
                        getCurrentOrders.setArriveDate(Common.convertTimeUtcToDeviceDefaultTime(mainCategoryArray.getJSONObject(i).getString("arriveDate"), Common.strOrdersDateFormat));
                        getCurrentOrders.setEstimationTime(mainCategoryArray.getJSONObject(i).getString("estimationTime"));
                        getCurrentOrders.setDriverPrice(mainCategoryArray.getJSONObject(i).getString("driverPrice"));//Driver Amount
                        getCurrentOrders.setRestaurantPrice(mainCategoryArray.getJSONObject(i).getString("restaurantPrice"));//Restaurant Amount
                        getCurrentOrders.setClientImage(mainCategoryArray.getJSONObject(i).getString("clientImage"));
                        getCurrentOrders.setAddress(mainCategoryArray.getJSONObject(i).getString("address"));
                        getCurrentOrders.setPayRestaurant(mainCategoryArray.getJSONObject(i).getString("payRestaurant"));
                        getCurrentOrders.setGetFromClient(mainCategoryArray.getJSONObject(i).getString("getFromClient"));
                        // A missing or JSON-null accuracy is stored as "0". The adapter treats "0"
                        // and "0.0" as no accuracy line.
                        if (mainCategoryArray.getJSONObject(i).has("locationAccuracy") && !mainCategoryArray.getJSONObject(i).isNull("locationAccuracy")) {
                            getCurrentOrders.setAddressAccuracy(mainCategoryArray.getJSONObject(i).getString("locationAccuracy"));
                        } else {
                            getCurrentOrders.setAddressAccuracy("0");
                        }
                        // driverDescription is kept as addressSub. The row later splits it on "->"
                        // into a street line and a note.
                        if (mainCategoryArray.getJSONObject(i).has("driverDescription")) {
                            getCurrentOrders.setAddressSub(mainCategoryArray.getJSONObject(i).getString("driverDescription"));
                        }


                        //Get Restaurant data...
                        for (int k = 0; k < restaurants.length(); k++) {
                            // The restaurant is found by a linear scan with a case-insensitive id
                            // comparison. If several entries match, the last one's fields win. If
                            // none match, the restaurant fields stay unset.
                            if (mainCategoryArray.getJSONObject(i).getString("restaurantId").equalsIgnoreCase(restaurants.getJSONObject(k).getString("id"))) {

                                //=== Restaurant ========
                                getCurrentOrders.setStrRestName(restaurants.getJSONObject(k).getString("name"));
                                getCurrentOrders.setStrResPhone(restaurants.getJSONObject(k).getString("phoneNumber"));
                                getCurrentOrders.setStrResLat(restaurants.getJSONObject(k).getString("latitude"));
                                getCurrentOrders.setStrResLng(restaurants.getJSONObject(k).getString("longitude"));
                                getCurrentOrders.setStrResAddress(restaurants.getJSONObject(k).getString("address"));
                                getCurrentOrders.setStrResDescription(restaurants.getJSONObject(k).getString("description"));
                                // Both image paths are joined with '>' into one string, small
                                // first. DoneOrderRestaurantsAdapter splits it back apart.
                                getCurrentOrders.setStrResImg(restaurants.getJSONObject(k).getJSONObject("images").getString("smallImageUrl") + ">" + restaurants.getJSONObject(k).getJSONObject("images").getString("serverImageUrl"));
                            }
                        }

                        currentOrderList.add(getCurrentOrders);

                    }

                    // isLoading is cleared once a page added rows, which lets the scroll
                    // listener request the next one.
                    isLoading = false;
                    // The page had rows, so the adapter is created (loadType 1) or refreshed (any
                    // other value).
                    setAdapter(loadType);

                } else {
                    isLastPage = true;
                }

            } catch (JSONException e) {
                // On a parse error isLoading is cleared so a later scroll can retry. isLastPage
                // and currentPage are left unchanged.
                e.printStackTrace();
                isLoading = false;
            }
        }
    }


    /**
     * Runs on every return to the fragment and calls Common.setLanguage before any further binding
     * happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        Common.setLanguage(getActivity(), false, false);
    }

    /**
     * An empty list changes nothing. loadType 1 wraps currentOrderList in a new adapter. Any other
     * value only notifies, which relies on an adapter created by an earlier page.
     */
    private void setAdapter(int loadType) {

        if (!isAdded()) return;

        if (currentOrderList != null && currentOrderList.size() > 0) {
            if (loadType == 1) {
                doneOrderAdapter = new DoneOrderAdapter(getActivity(), currentOrderList);
                recyclerViewDoneOrder.setAdapter(doneOrderAdapter);
            } else {
                doneOrderAdapter.notifyDataSetChanged();
            }

            // loadMoreItems sets isLoading before raising the page, so the listener stays quiet
            // until loadCurrentOrders clears it. isLastPage and isLoading are read live from the
            // fragment fields each time the listener asks.
            recyclerViewDoneOrder.addOnScrollListener(new PaginationScrollListener(llm) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    currentPage += 1;
                    GetCompletedOrdersApi(2);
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
     * Splits the millisecond gap into whole days, hours and minutes and drops the seconds.
     * Example: 10:00 to 11:35 on the next day is 92,100,000 ms. That is 1 day with 5,700,000 left,
     * then 1 hour with 2,100,000 left, then 35 minutes, giving "1 Day 1 Hour 35 Min". Zero units
     * are skipped, so a gap under one minute, or an end before the start (all parts become zero or
     * negative), returns an empty string.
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

        // The English suffixes are used only when the stored language matches
        // R.string.language_english, ignoring case. Any other value takes the second branch, which
        // appends the same three units with other suffixes.
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            if (elapsedDays > 0) {
                sb.append(elapsedDays).append(" Day ");
            }
            if (elapsedHours > 0) {
                sb.append(elapsedHours).append(" Hour ");
            }
            if (elapsedMinutes > 0) {
                sb.append(elapsedMinutes).append(" Min");
            }
        } else {
            if (elapsedDays > 0) {
                sb.append(elapsedDays).append(" يوم ");
            }
            if (elapsedHours > 0) {
                sb.append(elapsedHours).append(" ﺳﺎﻋﺔ ");
            }
            if (elapsedMinutes > 0) {
                sb.append(elapsedMinutes).append(" دقائق ");
            }
        }

        Common.logData(TAG, sb.toString() + "------sb.toString()------");

        return sb.toString();
    }

    /**
     * The isAdded check stops the call once the fragment is detached, because Common receives the
     * stored activity.
     */
    private void askPerAndCall(String phone) {
        if (!isAdded()) return;
        Common.askPerAndCallCommon(activity, phone);
    }

    /**
     * Closes any progress dialog that Common.dialogView opened for the meal-details or refund
     * calls, in case one of them is still running.
     */
    @Override
    public void onDestroy() {
        Common.dialogDismiss();
        super.onDestroy();
    }

    /**
     * A nested list inside each order row. DoneOrderAdapter always gives it exactly one Meals
     * built from that order's restaurant fields. As an inner class it uses the fragment's
     * activity, askPerAndCall, askLocationPermission and destination fields directly.
     */
    public class DoneOrderRestaurantsAdapter extends RecyclerView.Adapter<DoneOrderRestaurantsAdapter.ItemRowHolder> {

        private Activity mContext;
        private ArrayList<Meals> mArrayList;

        public DoneOrderRestaurantsAdapter(Activity mContext, ArrayList<Meals> mArrayList) {
            this.mContext = mContext;
            this.mArrayList = mArrayList;
        }

        @NonNull
        @Override
        public DoneOrderRestaurantsAdapter.ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_done_order_restaurant, null);
            return new DoneOrderRestaurantsAdapter.ItemRowHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final DoneOrderRestaurantsAdapter.ItemRowHolder holder, int position) {

            holder.tvRestaurantName.setText(mArrayList.get(position).getName());
            holder.tvAddress.setText(mArrayList.get(position).getAddress());

            // The '>'-joined image string is split back apart. Example: "a.jpg>b.jpg" gives small
            // "a.jpg" and large "b.jpg". Both parts must be non-empty and not the text "null", or
            // the placeholder is loaded instead.
            String str[] = mArrayList.get(position).getTopPriorityImage().split(">");
            if (str.length > 1 && str[0] != null && !str[0].isEmpty() && !str[0].equalsIgnoreCase("null") && str[1] != null && !str[1].isEmpty() && !str[1].equalsIgnoreCase("null")) {
                String strImageSmall = Common.strImgServerPathGlide + str[0];
                String strImageLarge = Common.strImgServerPathGlide + str[1];

                Common.logData("ImageHome1", "" + strImageSmall);
                Common.logData("ImageHome2", "" + strImageLarge);

                if (Common.isValidContextForGlide(activity)) {
                    // Glide loads the large image with the small one as its thumbnail. Nothing is
                    // loaded if the activity is no longer valid for Glide.
                    Glide.with(activity).load(strImageLarge).centerCrop().thumbnail(Glide.with(activity).load(strImageSmall)).centerCrop().placeholder(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                }
            } else {
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(R.drawable.placeholder_img).centerCrop().into(holder.ivRestaurantImage);
                }
            }

            // The listener captures position at bind time and reads the restaurant phone number
            // from this adapter's list.
            holder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String displayName = mArrayList.get(position).getPhoneNumber();
                    askPerAndCall(displayName);
                }
            });

            // Any stored value other than GOOGLE, including an empty one, shows the Waze icon.
            // This matches the branch in setNavigation.
            String lsNavigationService = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES);

            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                holder.ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            } else {
                holder.ivNavigation.setImageResource(R.drawable.icon_navigation_waze);
            }

            // The restaurant coordinates are stored in the fragment fields first. The permission,
            // GPS check and location chain that follows ends in setNavigation, which reads them.
            holder.ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ListModeDestLat = mArrayList.get(position).getLatitude(); //dest lat
                        ListModeDestLng = mArrayList.get(position).getLongitude(); //dest lng
                        askLocationPermission();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Sharing needs no location permission. The restaurant name and address, separated by
            // a newline, become the label passed to Common.
            holder.ivShareLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListModeDestLat = mArrayList.get(position).getLatitude(); //dest lat
                    ListModeDestLng = mArrayList.get(position).getLongitude(); //dest lng

                    Common.onShareLocationRestaurant(getActivity(), lsNavigationService, ListModeDestLat, ListModeDestLng, mArrayList.get(position).getName() + " \n" + mArrayList.get(position).getAddress());

                }
            });

        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private final TextView tvRestaurantName;
            private final TextView tvAddress;
            private final ImageView ivRestaurantImage, ivCall, ivNavigation, ivShareLocation;

            public ItemRowHolder(View view) {
                super(view);
                this.tvRestaurantName = view.findViewById(R.id.tvRestaurantName);
                this.tvAddress = view.findViewById(R.id.tvAddress);
                this.ivRestaurantImage = view.findViewById(R.id.ivRestaurantImage);
                this.ivCall = view.findViewById(R.id.ivCall);
                this.ivNavigation = view.findViewById(R.id.ivNavigation);
                this.ivShareLocation = view.findViewById(R.id.ivShareLocation);
            }
        }
    }

    /**
     * One row per completed order, backed by the fragment's currentOrderList. Each row's listeners
     * write the shared destination fields, call the fragment's permission chain, open the meals
     * dialog or the refund panel.
     */
    public class DoneOrderAdapter extends RecyclerView.Adapter<DoneOrderAdapter.ItemRowHolder> {
        private Activity mContext;
        private ArrayList<GetCurrentOrders> mArrayList;
        private DoneOrderRestaurantsAdapter doneOrderRestaurantsAdapter;
        /**
         * Replaced on every bind, because each nested restaurant list needs its own layout
         * manager.
         */
        private LinearLayoutManager llm;

        public DoneOrderAdapter(Activity mContext, ArrayList<GetCurrentOrders> mArrayList) {
            this.mContext = mContext;
            this.mArrayList = mArrayList;
        }

        @NonNull
        @Override
        public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_done_order, null);
            return new ItemRowHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemRowHolder holder, int position) {

            // Each bind gives the nested list a fresh vertical layout manager and a fresh
            // single-item adapter made from this order's restaurant fields.
            llm = new LinearLayoutManager(mContext);
            llm.setOrientation(RecyclerView.VERTICAL);
            holder.rvDoneOrderRestaurant.setLayoutManager(llm);

            ArrayList<Meals> arrayListRest = new ArrayList<>();
            Meals meals = new Meals();
            meals.setName(mArrayList.get(position).getStrRestName());
            meals.setPhoneNumber(mArrayList.get(position).getStrResPhone());
            meals.setDescription(mArrayList.get(position).getStrResDescription());
            meals.setLatitude(mArrayList.get(position).getStrResLat());
            meals.setTopPriorityImage(mArrayList.get(position).getStrResImg());
            meals.setLongitude(mArrayList.get(position).getStrResLng());
            meals.setAddress(mArrayList.get(position).getStrResAddress());
            arrayListRest.add(meals);

            doneOrderRestaurantsAdapter = new DoneOrderRestaurantsAdapter(mContext, arrayListRest);
            holder.rvDoneOrderRestaurant.setAdapter(doneOrderRestaurantsAdapter);


            // A null, empty or literal "null" client image loads the user placeholder. Otherwise
            // the path is prefixed with the Glide server path.
            if (mArrayList.get(position).getClientImage() != null && !mArrayList.get(position).getClientImage().isEmpty() && !mArrayList.get(position).getClientImage().equalsIgnoreCase("null")) {
                if (Common.isValidContextForGlide(mContext)) {
                    Glide.with(mContext).load(Common.strImgServerPathGlide + mArrayList.get(position).getClientImage()).centerCrop().placeholder(R.drawable.user_placeholder_img).centerCrop().into(holder.ivClientProfile);
                }
            } else {
                if (Common.isValidContextForGlide(mContext)) {
                    Glide.with(mContext).load(R.drawable.user_placeholder_img).centerCrop().into(holder.ivClientProfile);
                }
            }

            String orderIds;
            // Ids longer than three characters show their last three first, with the full id in
            // parentheses. Example: "123456" becomes "456 (123456)", while "42" stays "42".
            if (mArrayList.get(position).getId().length() > 3) {
                orderIds = mArrayList.get(position).getId().substring(mArrayList.get(position).getId().length() - 3) + " (" + mArrayList.get(position).getId() + ")";
            } else {
                orderIds = mArrayList.get(position).getId();
            }
            holder.tvOrderId.setText(orderIds);

            // The date shown in the row has minutes only. The copies below keep seconds so the
            // arrival time can be computed.
            String lastOrder = Common.dateConvert(mArrayList.get(position).getOrderDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm");
            holder.tvDate.setText(lastOrder);

            // Both dates are reformatted with seconds and parsed back in the US locale to get the
            // order-to-arrival gap. If either parse fails, tvTimeArrival is left unchanged for
            // this bind.
            String strOrderDate = Common.dateConvert(mArrayList.get(position).getOrderDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
            String strArriveDate = Common.dateConvert(mArrayList.get(position).getArriveDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss");

            Common.logData(TAG, "" + strOrderDate + "------strOrderDate------");
            Common.logData(TAG, "" + strArriveDate + "------strArriveDate------");

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            Date startDate = null;
            try {
                startDate = format.parse(strOrderDate);
                Date endDate1 = format.parse(strArriveDate);
                String diff = getDifference(startDate, endDate1);
                holder.tvTimeArrival.setText(diff);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String clientName;
            // A null client name or the text "null" shows the unknown-name string.
            if (mArrayList.get(position).getClientName() == null || mArrayList.get(position).getClientName().equalsIgnoreCase("null")) {
                clientName = getString(R.string.unknown_name);
            } else {
                clientName = mArrayList.get(position).getClientName();
            }

            holder.tvClientName.setText(clientName);

            // Example: "Main St->Gate 2" becomes "\nMain St\nGate 2". Without "->", the whole
            // value follows one newline. "Main St->" also takes that path, because split drops the
            // trailing empty part.
            String sub = "";
            if ((mArrayList.get(position).getAddressSub() != null) && !mArrayList.get(position).getAddressSub().equalsIgnoreCase("null")) {
                String streetData;
                try {
                    String[] splitsAddressSub = mArrayList.get(position).getAddressSub().split("->");
                    streetData = "";
                    if (splitsAddressSub.length > 1) {
                        streetData = splitsAddressSub[0] + "\n";
                        sub = splitsAddressSub[1];
                    } else {
                        sub = splitsAddressSub[0];
                    }
                } catch (Exception e) {
                    sub = mArrayList.get(position).getAddressSub();
                    streetData = "";
                }

                sub = "\n" + streetData + sub;
            }

            // The accuracy line is added only for a value other than null, "null", "0" and "0.0".
            // Example: "15" adds a new line with the first meters string, 15 and the second meters
            // string.
            String accuracyText = "";
            if ((mArrayList.get(position).getAddressAccuracy() != null) && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("null") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0.0")) {
                accuracyText = "\n" + activity.getString(R.string.location_accuracy_meters1) + " " + mArrayList.get(position).getAddressAccuracy() + " " + activity.getString(R.string.location_accuracy_meters2);
            }

            holder.tvClientAddress.setText(mArrayList.get(position).getAddress() + sub + accuracyText);

            // The currency string is appended directly to the server's amount text.
            holder.tvGetFromClient.setText(mArrayList.get(position).getGetFromClient() + getString(R.string.nis));
            holder.tvPayInRestaurant.setText(mArrayList.get(position).getPayRestaurant() + getString(R.string.nis));

            // 0 : cash Payment // 1 : Credit Card Payment // 2 : PayPal Payment
            switch (mArrayList.get(position).getPaymentMethod()) {
                // Values other than 0, 1 or 2 match no case, so the three icons keep whatever
                // visibility the recycled holder already had.
                case "0":
                    holder.ivMoney.setVisibility(View.VISIBLE);
                    holder.ivCreditCard.setVisibility(View.GONE);
                    holder.ivPayPal.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.ivCreditCard.setVisibility(View.VISIBLE);
                    holder.ivMoney.setVisibility(View.GONE);
                    holder.ivPayPal.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.ivPayPal.setVisibility(View.VISIBLE);
                    holder.ivMoney.setVisibility(View.GONE);
                    holder.ivCreditCard.setVisibility(View.GONE);
                    break;
            }

            // Calls the client's phone number, not the restaurant's, which has its own button in
            // the nested row.
            holder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = mArrayList.get(position).getClientPhoneNumber();
                    askPerAndCall(phone);
                }
            });

            // The icon is chosen in the same way as in the nested restaurant row.
            String lsNavigationService = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES);

            if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
                holder.ivNavigation.setImageResource(R.drawable.icon_navigation_google);
            } else {
                holder.ivNavigation.setImageResource(R.drawable.icon_navigation_waze);
            }

            holder.ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The list is checked again at click time before position is read. This
                        // listener captured position at bind time.
                        if (mArrayList != null && mArrayList.size() > 0) {

                            ListModeDestLat = mArrayList.get(position).getLatitude(); //dest lat
                            ListModeDestLng = mArrayList.get(position).getLongitude(); //dest lng
                            askLocationPermission();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Copied into an effectively final local so the share listener can use the name shown
            // in the row, including the unknown-name fallback.
            String finalClientName = clientName;

            // The share label is built here rather than taken from the row text. It uses the raw
            // addressSub, so any "->" is kept, plus the same accuracy rule. Common also receives
            // the order id, the raw client name, the phone number and the payment method.
            holder.ivShareLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (mArrayList != null && mArrayList.size() > 0) {

                            ListModeDestLat = mArrayList.get(position).getLatitude(); //dest lat
                            ListModeDestLng = mArrayList.get(position).getLongitude(); //dest lng

                            String sub = "";
                            if ((mArrayList.get(position).getAddressSub() != null) && !mArrayList.get(position).getAddressSub().equalsIgnoreCase("null")) {
                                sub = "\n" + mArrayList.get(position).getAddressSub();
                            }

                            String accuracyText = "";
                            if ((mArrayList.get(position).getAddressAccuracy() != null) && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("null") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0") && !mArrayList.get(position).getAddressAccuracy().equalsIgnoreCase("0.0")) {
                                accuracyText = "\n" + activity.getString(R.string.location_accuracy_meters1) + " " + mArrayList.get(position).getAddressAccuracy() + " " + activity.getString(R.string.location_accuracy_meters2);
                            }

                            Common.onShareLocation(getActivity(), lsNavigationService, ListModeDestLat, ListModeDestLng, finalClientName + " \n" + mArrayList.get(position).getAddress() + sub + accuracyText, mArrayList.get(position).getId(), mArrayList.get(position).getClientName(), mArrayList.get(position).getClientPhoneNumber(), mArrayList.get(position).getPaymentMethod());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Order details need a connection. Without one only the no-internet alert is shown.
            holder.tvSeeOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Common.isNetworkConnected(mContext)) {
                        callApiOrderID(mArrayList.get(position).getId());
                    } else {
                        Common.AlertNoInternetConnection(mContext);
                    }
                }
            });

            // Opens the fragment's refund panel with this row's order id. Each opening replaces
            // the send handler, so only the last order chosen is submitted.
            holder.ivRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mArrayList != null && mArrayList.size() > 0) {
                        refundViews(mArrayList.get(position).getId(), mArrayList.get(position).getPrice());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private final TextView tvOrderId;
            private final TextView tvDate;
            private final TextView tvClientName;
            private final TextView tvClientAddress;
            private final RecyclerView rvDoneOrderRestaurant;
            private final ImageView ivClientProfile;
            private final TextView tvSeeOrderDetails;
            private final ImageView ivMoney;
            private final ImageView ivCreditCard;
            private final ImageView ivPayPal;
            private final ImageView ivRefund;
            private final TextView tvTimeArrival;
            private final ImageView ivCall;
            private final ImageView ivNavigation;
            private final ImageView ivShareLocation;
            private final TextView tvPayInRestaurant;
            private final TextView tvGetFromClient;

            public ItemRowHolder(View view) {
                super(view);
                this.tvOrderId = view.findViewById(R.id.tvOrderId);
                this.tvDate = view.findViewById(R.id.tvDate);
                this.tvClientName = view.findViewById(R.id.tvClientName);
                this.tvClientAddress = view.findViewById(R.id.tvClientAddress);
                this.rvDoneOrderRestaurant = view.findViewById(R.id.rvDoneOrderRestaurant);
                this.ivClientProfile = view.findViewById(R.id.ivClientProfile);
                this.tvSeeOrderDetails = view.findViewById(R.id.tvSeeOrderDetails);
                this.ivMoney = view.findViewById(R.id.ivMoney);
                this.ivCreditCard = view.findViewById(R.id.ivCreditCard);
                this.ivPayPal = view.findViewById(R.id.ivPayPal);
                this.ivRefund = view.findViewById(R.id.ivRefund);
                this.tvTimeArrival = view.findViewById(R.id.tvTimeArrival);
                this.ivCall = view.findViewById(R.id.ivCall);
                this.ivNavigation = view.findViewById(R.id.ivNavigation);
                this.ivShareLocation = view.findViewById(R.id.ivShareLocation);
                this.tvPayInRestaurant = view.findViewById(R.id.tvPayInRestaurant);
                this.tvGetFromClient = view.findViewById(R.id.tvGetFromClient);
            }
        }

        //======================================== Meal List ============================================//

        private void callApiOrderID(String orderID) {
            // Loads the meals and deals of one order and opens them in a dialog. The detached
            // check comes before the progress dialog, so no dialog is shown for a fragment that is
            // already gone.
            if (!isAdded()) return;

            Common.dialogView(activity, false, false);
            ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.callApiOrdermealIdetails(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), Common.strImgMainUrlPath + "api/driver/v2/Ordermealdetails/" + orderID);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The progress dialog is closed before the isAdded check, so it closes even
                    // when the fragment has been detached meanwhile.
                    Common.dialogDismiss();

                    if (!isAdded()) return;

                    // A response other than 200 only closes the progress dialog. No message is
                    // shown.
                    if (response.isSuccessful() && response.code() == 200) {
                        String responseStr = response.body().toString();

                        try {
                            JSONObject jsonObj = new JSONObject(responseStr);
                            ArrayList<Meals> arrayListMeals = new ArrayList<>();

                            // Plain meals are read only when the key is present and not null. An
                            // empty array adds nothing.
                            if (jsonObj.has("mealOrderDataDriver") && !jsonObj.isNull("mealOrderDataDriver")) {
                                JSONArray mealArray = jsonObj.getJSONArray("mealOrderDataDriver");
                                if (mealArray.length() > 0) {


                                    for (int j = 0; j < mealArray.length(); j++) {
                                        JSONObject obj = mealArray.getJSONObject(j);
                                        Meals meals = new Meals();
                                        meals.setId(obj.getString("id"));
                                        meals.setQuantity(obj.getString("quantity"));
                                        meals.setRestaurantid(obj.getString("restaurantid"));
                                        meals.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), obj, "name"));
                                        meals.setPizza(obj.getBoolean("isPizza"));
                                        meals.setMealSmallImage(obj.getString("smallImageUrl"));
                                        meals.setMealLargeImage(obj.getString("serverImageUrl"));

                                        JSONArray mealContentArray = obj.getJSONArray("mealContents");
                                        ArrayList<MealContents> arrayListContent = new ArrayList<>();
                                        // Contents are set only when the array has entries, so
                                        // getMealContents can stay unset. MealsAdapter checks it
                                        // for null.
                                        if (mealContentArray.length() > 0) {
                                            for (int k = 0; k < mealContentArray.length(); k++) {
                                                JSONObject objContent = mealContentArray.getJSONObject(k);
                                                MealContents mealContents = new MealContents();
                                                mealContents.setId(objContent.getString("id"));
                                                mealContents.setType(objContent.getString("type"));
                                                mealContents.setName(Common.textSetWithCheckLanguage(getActivity(), objContent, "name"));
                                                // qty and mealContentType are optional. When a key
                                                // is absent, the model keeps its own default.
                                                if (objContent.has("qty")) {
                                                    mealContents.setQty(objContent.getInt("qty"));
                                                }
                                                if (objContent.has("mealContentType")) {
                                                    mealContents.setMealContentType(objContent.getInt("mealContentType"));
                                                }
                                                arrayListContent.add(mealContents);
                                            }
                                            meals.setMealContents(arrayListContent);
                                        }
                                        arrayListMeals.add(meals);
                                    }


                                }
                            }

                            // Deals are marked with setDealOrders. Each deal carries its own list
                            // of meals, parsed with the same content rules, and that list is set
                            // even when it is empty.
                            if (jsonObj.has("dealOrderDataDriver") && !jsonObj.isNull("dealOrderDataDriver")) {
                                JSONArray dealArray = jsonObj.getJSONArray("dealOrderDataDriver");
                                if (dealArray.length() > 0) {

                                    for (int j = 0; j < dealArray.length(); j++) {
                                        JSONObject obj = dealArray.getJSONObject(j);
                                        Meals meals = new Meals();
                                        meals.setDealOrders(true);
                                        meals.setId(obj.getString("id"));
                                        meals.setQuantity(obj.getString("quantity"));
                                        meals.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), obj, "name"));
                                        meals.setMealSmallImage(obj.getString("smallImageUrl"));
                                        meals.setMealLargeImage(obj.getString("serverImageUrl"));
                                        JSONArray mealArray = obj.getJSONArray("meals");
                                        ArrayList<Meals> arrayListMealsDeals = new ArrayList<>();
                                        if (mealArray.length() > 0) {
                                            for (int k = 0; k < mealArray.length(); k++) {
                                                JSONObject objMeal = mealArray.getJSONObject(k);
                                                Meals meals1 = new Meals();
                                                meals1.setId(objMeal.getString("id"));
                                                meals1.setQuantity(objMeal.getString("quantity"));
                                                meals1.setNameMeals(Common.textSetWithCheckLanguage(getActivity(), objMeal, "name"));
                                                meals1.setPizza(objMeal.getBoolean("isPizza"));
                                                meals1.setMealSmallImage(objMeal.getString("smallImageUrl"));
                                                meals1.setMealLargeImage(objMeal.getString("serverImageUrl"));

                                                JSONArray mealContentArray = objMeal.getJSONArray("mealContents");
                                                ArrayList<MealContents> arrayListContent = new ArrayList<>();
                                                if (mealContentArray.length() > 0) {
                                                    for (int l = 0; l < mealContentArray.length(); l++) {
                                                        JSONObject objContent = mealContentArray.getJSONObject(l);
                                                        MealContents mealContents = new MealContents();
                                                        mealContents.setId(objContent.getString("id"));
                                                        mealContents.setType(objContent.getString("type"));
                                                        mealContents.setName(Common.textSetWithCheckLanguage(getActivity(), objContent, "name"));
                                                        if (objContent.has("qty")) {
                                                            mealContents.setQty(objContent.getInt("qty"));
                                                        }
                                                        if (objContent.has("mealContentType")) {
                                                            mealContents.setMealContentType(objContent.getInt("mealContentType"));
                                                        }
                                                        arrayListContent.add(mealContents);
                                                    }
                                                    meals1.setMealContents(arrayListContent);
                                                }
                                                arrayListMealsDeals.add(meals1);
                                            }
                                        }
                                        meals.setArrayDeals(arrayListMealsDeals);
                                        arrayListMeals.add(meals);
                                    }
                                }
                            }

                            // An error is shown only when neither array produced an entry. Meals
                            // come first in the list, followed by deals.
                            if (arrayListMeals.size() > 0) {
                                dialogMealList(arrayListMeals);
                            } else {
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                            }


                        } catch (JSONException e) {
                            // A malformed body is only logged. The progress dialog is already
                            // closed, so the user sees no further message.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The dialog is closed before the isAdded check, which matches onResponse.
                    Log.e("Error>>", "" + call.toString());
                    Common.dialogDismiss();
                    if (!isAdded()) return;

                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            });
        }

        /**
         * A titleless dialog with a transparent background lists the items in a one-column grid.
         * It is shown only while the activity is not finishing, and any exception while building
         * it is printed and dropped.
         */
        private void dialogMealList(ArrayList<Meals> arrayListMeals) {
            try {
                final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_meal_list, null);
                RecyclerView mRecyclerView = dialogView.findViewById(R.id.recyclerViewMeals);
                mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setNestedScrollingEnabled(false);
                MealsAdapter mMealsAdapter = new MealsAdapter(activity, arrayListMeals);
                mRecyclerView.setAdapter(mMealsAdapter);

                ImageView imgBtnCancel = dialogView.findViewById(R.id.img_btn_cancel);
                imgBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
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
         * Renders both plain meals and deals. A deal row hosts a DealMealsAdapter for the meals
         * inside the deal, and a plain meal row shows its contents as text.
         */
        private class MealsAdapter extends RecyclerView.Adapter<MealsAdapter.ItemRowHolder> {

            private ArrayList<Meals> dataListSubItems;
            private Activity mContextSubRes;

            public MealsAdapter(Activity mContext, ArrayList<Meals> dataListSubItems) {
                this.dataListSubItems = dataListSubItems;
                this.mContextSubRes = mContext;
            }

            @NonNull
            @Override
            public MealsAdapter.ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_meals, null);
                return new MealsAdapter.ItemRowHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull MealsAdapter.ItemRowHolder holder, int position) {

                holder.tvOrderFoodName.setText(dataListSubItems.get(position).getNameMeals());
                // The quantity follows the qty label string with no separator.
                holder.tvOrderFoodQty.setText(getString(R.string.qty) + dataListSubItems.get(position).getQuantity());

                // The large and small images must both be present and not "null" before they are
                // loaded as image and thumbnail. Otherwise the square placeholder is loaded.
                if (dataListSubItems.get(position).getMealLargeImage() != null && !dataListSubItems.get(position).getMealLargeImage().isEmpty() && !dataListSubItems.get(position).getMealLargeImage().equalsIgnoreCase("null") && dataListSubItems.get(position).getMealSmallImage() != null && !dataListSubItems.get(position).getMealSmallImage().isEmpty() && !dataListSubItems.get(position).getMealSmallImage().equalsIgnoreCase("null")) {
                    if (Common.isValidContextForGlide(mContextSubRes)) {
                        Glide.with(mContextSubRes).load(Common.strImgServerPathGlide + dataListSubItems.get(position).getMealLargeImage()).thumbnail(Glide.with(mContextSubRes).load(Common.strImgServerPathGlide + dataListSubItems.get(position).getMealSmallImage())).placeholder(R.drawable.place_holder_square).into(holder.ivOrderFood);
                    }
                } else {
                    if (Common.isValidContextForGlide(mContextSubRes)) {
                        Glide.with(mContextSubRes).load(R.drawable.place_holder_square).placeholder(R.drawable.place_holder_square).into(holder.ivOrderFood);
                    }
                }

                // Holders are recycled between meal rows and deal rows, so the description, nested
                // list, badge and background are reset here before the deal branch sets them
                // again.
                holder.tvOrderFoodDescription.setVisibility(View.GONE);
                holder.recycleViewDealMeals.setVisibility(View.GONE);
                holder.imgDealView.setVisibility(View.GONE);

                holder.rlViewDealBg.setBackgroundColor(mContextSubRes.getResources().getColor(R.color.white));

                // A deal row gets the outlined deal background, the badge, and a nested one-column
                // list of the deal's meals. Its own contents description stays hidden.
                if (dataListSubItems.get(position).isDealOrders()) {
                    holder.rlViewDealBg.setBackground(mContextSubRes.getResources().getDrawable(R.drawable.bg_color_primary_deals_stroke_radius));
                    holder.imgDealView.setVisibility(View.VISIBLE);
                    holder.recycleViewDealMeals.setVisibility(View.VISIBLE);
                    GridLayoutManager mlLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
                    holder.recycleViewDealMeals.setLayoutManager(mlLayoutManager);
                    DealMealsAdapter dealMealsAdapter = new DealMealsAdapter(mContextSubRes, dataListSubItems.get(position).getArrayDeals());
                    holder.recycleViewDealMeals.setAdapter(dealMealsAdapter);
                    holder.recycleViewDealMeals.setNestedScrollingEnabled(false);
                } else {
                    // Each content line is the name plus Common's addon text for its type. A
                    // quantity suffix is added only when mealContentType is 2 and qty is above 1.
                    // Example: "Cheese" with type 2 and qty 3 gets " (" + the qty label + "3)",
                    // while "Olives" with qty 1 gets no suffix. The lines are joined with
                    // newlines.
                    if (dataListSubItems.get(position).getMealContents() != null && dataListSubItems.get(position).getMealContents().size() != 0) {

                        String strDesc = "";
                        for (int k = 0; k < dataListSubItems.get(position).getMealContents().size(); k++) {
                            String strQty = "";
                            if (dataListSubItems.get(position).getMealContents().get(k).getMealContentType() == 2 && dataListSubItems.get(position).getMealContents().get(k).getQty() > 1) {
                                strQty = " (" + mContextSubRes.getString(R.string.qty) + dataListSubItems.get(position).getMealContents().get(k).getQty() + ")";
                            }
                            if (strDesc.isEmpty()) {
                                strDesc = dataListSubItems.get(position).getMealContents().get(k).getName() + Common.getAddonsTypeText(dataListSubItems.get(position).getMealContents().get(k).getType(), dataListSubItems.get(position).isPizza(), mContextSubRes) + strQty;
                            } else {
                                strDesc = strDesc + "\n" + dataListSubItems.get(position).getMealContents().get(k).getName() + Common.getAddonsTypeText(dataListSubItems.get(position).getMealContents().get(k).getType(), dataListSubItems.get(position).isPizza(), mContextSubRes) + strQty;
                            }
                        }
                        holder.tvOrderFoodDescription.setText(strDesc);
                        holder.tvOrderFoodDescription.setVisibility(View.VISIBLE);

                    }
                }

            }

            @Override
            public int getItemCount() {
                // A null list counts as zero rows.
                return (dataListSubItems != null ? dataListSubItems.size() : 0);
            }

            public class ItemRowHolder extends RecyclerView.ViewHolder {
                private TextView tvOrderFoodName, tvOrderFoodDescription, tvOrderFoodQty;
                private ImageView ivOrderFood;
                private RecyclerView recycleViewDealMeals;
                private RelativeLayout rlViewDealBg;
                private ImageView imgDealView;
                private LinearLayout llRow;

                public ItemRowHolder(View view) {
                    super(view);
                    this.tvOrderFoodName = view.findViewById(R.id.tvOrderFoodName);
                    this.tvOrderFoodDescription = view.findViewById(R.id.tvOrderFoodDescription);
                    this.tvOrderFoodQty = view.findViewById(R.id.tvOrderFoodQty);
                    this.ivOrderFood = view.findViewById(R.id.ivOrderFood);
                    // itemView is the view passed to super, so these lookups search the same row
                    // as the others.
                    this.recycleViewDealMeals = itemView.findViewById(R.id.recycleViewDealMeals);
                    this.rlViewDealBg = itemView.findViewById(R.id.rlViewDealBg);
                    this.imgDealView = itemView.findViewById(R.id.imgDealView);
                    this.llRow = view.findViewById(R.id.llRow);
                }
            }

            /**
             * Rows for the meals inside one deal. They follow the plain-meal rules without a deal
             * branch, and the description is hidden explicitly when there are no contents.
             */
            private class DealMealsAdapter extends RecyclerView.Adapter<DealMealsAdapter.ItemRowHolder> {

                private ArrayList<Meals> dataListSubItems;
                private Activity mContextSubRes;

                public DealMealsAdapter(Activity mContext, ArrayList<Meals> dataListSubItems) {
                    this.dataListSubItems = dataListSubItems;
                    this.mContextSubRes = mContext;
                }

                @NonNull
                @Override
                public DealMealsAdapter.ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deal_meals, null);
                    return new DealMealsAdapter.ItemRowHolder(view);
                }

                @Override
                public void onBindViewHolder(@NonNull DealMealsAdapter.ItemRowHolder holder, int position) {

                    holder.tvOrderFoodName.setText(dataListSubItems.get(position).getNameMeals());
                    holder.tvOrderFoodQty.setText(getString(R.string.qty) + dataListSubItems.get(position).getQuantity());

                    if (dataListSubItems.get(position).getMealLargeImage() != null && !dataListSubItems.get(position).getMealLargeImage().isEmpty() && !dataListSubItems.get(position).getMealLargeImage().equalsIgnoreCase("null") && dataListSubItems.get(position).getMealSmallImage() != null && !dataListSubItems.get(position).getMealSmallImage().isEmpty() && !dataListSubItems.get(position).getMealSmallImage().equalsIgnoreCase("null")) {
                        if (Common.isValidContextForGlide(mContextSubRes)) {
                            Glide.with(mContextSubRes).load(Common.strImgServerPathGlide + dataListSubItems.get(position).getMealLargeImage()).thumbnail(Glide.with(mContextSubRes).load(Common.strImgServerPathGlide + dataListSubItems.get(position).getMealSmallImage())).placeholder(R.drawable.place_holder_square).into(holder.ivOrderFood);
                        }
                    } else {
                        if (Common.isValidContextForGlide(mContextSubRes)) {
                            Glide.with(mContextSubRes).load(R.drawable.place_holder_square).placeholder(R.drawable.place_holder_square).into(holder.ivOrderFood);
                        }
                    }
                    // Rows are recycled, so an empty contents list hides the description here
                    // instead of relying on its earlier state.
                    if (dataListSubItems.get(position).getMealContents() != null && dataListSubItems.get(position).getMealContents().size() != 0) {

                        String strDesc = "";
                        for (int k = 0; k < dataListSubItems.get(position).getMealContents().size(); k++) {
                            String strQty = "";
                            // The addon text uses this deal meal's own isPizza flag, parsed from
                            // its entry in the deal.
                            if (dataListSubItems.get(position).getMealContents().get(k).getMealContentType() == 2 && dataListSubItems.get(position).getMealContents().get(k).getQty() > 1) {
                                strQty = " (" + mContextSubRes.getString(R.string.qty) + dataListSubItems.get(position).getMealContents().get(k).getQty() + ")";
                            }
                            if (strDesc.isEmpty()) {
                                strDesc = dataListSubItems.get(position).getMealContents().get(k).getName() + Common.getAddonsTypeText(dataListSubItems.get(position).getMealContents().get(k).getType(), dataListSubItems.get(position).isPizza(), mContextSubRes) + strQty;
                            } else {
                                strDesc = strDesc + "\n" + dataListSubItems.get(position).getMealContents().get(k).getName() + Common.getAddonsTypeText(dataListSubItems.get(position).getMealContents().get(k).getType(), dataListSubItems.get(position).isPizza(), mContextSubRes) + strQty;
                            }
                        }
                        holder.tvOrderFoodDescription.setText(strDesc);
                        holder.tvOrderFoodDescription.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvOrderFoodDescription.setVisibility(View.GONE);
                    }

                }

                @Override
                public int getItemCount() {
                    return (dataListSubItems != null ? dataListSubItems.size() : 0);
                }

                public class ItemRowHolder extends RecyclerView.ViewHolder {

                    private TextView tvOrderFoodName, tvOrderFoodDescription, tvOrderFoodQty;
                    private ImageView ivOrderFood;
                    private LinearLayout llRow;

                    public ItemRowHolder(View view) {
                        super(view);
                        this.tvOrderFoodName = view.findViewById(R.id.tvOrderFoodName);
                        this.tvOrderFoodDescription = view.findViewById(R.id.tvOrderFoodDescription);
                        this.tvOrderFoodQty = view.findViewById(R.id.tvOrderFoodQty);
                        this.ivOrderFood = view.findViewById(R.id.ivOrderFood);
                        this.llRow = view.findViewById(R.id.llRow);
                    }
                }
            }

        }


        //Ask Permission For Call Intent
        private void askPerAndCall(String phone) {
            // Rows in this adapter call this helper, which skips the isAdded check made by the
            // fragment's helper of the same name.
            Common.askPerAndCallCommon(activity, phone);
        }

    }

    /**
     * Stored value GOOGLE opens Google navigation. Any other value, including an empty one, opens
     * Waze. The origin and destination come from the fragment fields.
     */
    @SuppressLint("InlinedApi")
    private void setNavigation() {

        String lsNavigationService = SharedPreference.getStringPref(activity, SharedPreference.SELECTED_LOCATION_SERVICES);

        if (lsNavigationService.equalsIgnoreCase(Common.MAP_SERVICE.GOOGLE.toString())) {
            Common.onRedirectNavigation(getActivity(), strCurrentLat, strCurrentLng, ListModeDestLat, ListModeDestLng, Common.MAP_SERVICE.GOOGLE.toString());
        } else {
            Common.onRedirectNavigation(getActivity(), strCurrentLat, strCurrentLng, ListModeDestLat, ListModeDestLng, Common.MAP_SERVICE.WAZE.toString());
        }

    }

    /**
     * Reads a single fix from a new GPSTrackerNew. If either coordinate converts to exactly "0.0",
     * it is treated as no position, and navigation is skipped without a message.
     */
    @SuppressWarnings("ConstantConditions")
    private void getCurrentLocationLatLng() {

        GPSTrackerNew gpsTracker = new GPSTrackerNew(activity);
        strCurrentLat = String.valueOf(gpsTracker.getLatitude());
        strCurrentLng = String.valueOf(gpsTracker.getLongitude());

        Log.e(TAG, "----CurrentLocation----strCurrentLat-----------" + strCurrentLat);
        Log.e(TAG, "----CurrentLocation----strCurrentLng-----------" + strCurrentLng);

        if (!strCurrentLat.equals("0.0") && !strCurrentLng.equals("0.0")) {
            setNavigation();
        }

    }

    /**
     * Receives the GPS settings result from GpsStatusDetector. Enabled goes on to read the
     * position and navigate. Disabled finishes the host activity.
     */
    @Override
    public void onGpsSettingStatus(boolean enabled) {
        Log.e(TAG, " onGpsSettingStatus " + enabled);
        if (enabled) {
            getCurrentLocationLatLng();
        } else {
            if (getActivity() != null)
                getActivity().finish();
        }
    }


    /**
     * Only logged. No navigation happens and nothing else is shown.
     */
    @Override
    public void onGpsAlertCanceledByUser() {
        Log.e(TAG, " onGpsAlertCanceledByUser ");
    }

    /**
     * Granted permission creates a new GpsStatusDetector on each tap, and its result returns
     * through onGpsSettingStatus. Denial opens the settings dialog. A rationale request simply
     * continues the request without showing an explanation.
     */
    private void askLocationPermission() {

        if (!isAdded()) return;

        Dexter.withContext(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                Log.e(TAG, " onPermissionGranted ");
                mGpsStatusDetector = new GpsStatusDetector(DoneOrderFragment.this);
                mGpsStatusDetector.checkGpsStatus();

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

    /**
     * "Go to settings" opens the app details page. Cancel finishes the host activity. The window
     * is widened to full width after it is shown.
     */
    private void showSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Request code 102 lets onActivityResult ask for the permission again when the user returns,
     * whatever the result code.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    //========================== Refund/////////////////////
    private void refundViews(final String orderId, final String price) {

        // Each opening resets the reason choice and the typed reason and slides the panel up. The
        // spinner listener also sets the id to -1 when position 0 is selected. The entered price
        // and any chosen photo are cleared only by clearRefundData.
        valueReasonSelectedId = -1;
        spinnerReasonType.setSelection(0);
        edtReason.getText().clear();

        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        llViewRefund.startAnimation(bottomUp);
        llViewRefund.setVisibility(View.VISIBLE);

        // Checks run in order: the price must be non-empty, a reason type must be chosen, and
        // "Other" (id 0) needs text. Only the first failing check is reported.
        tvBtnSendRequestRefund.setOnClickListener(view -> {
            String reason = edtReason.getText().toString().trim();
            String strPriceReg = edtPriceRefund.getText().toString().trim();

            if (strPriceReg.isEmpty()) {
                edtPriceRefund.setError(getString(R.string.enter_price));
            } else if (valueReasonSelectedId == -1) {
                Common.toastMsg(getActivity(), getActivity().getResources().getString(R.string.SelectReasonType));
            } else if (valueReasonSelectedId == 0 && reason.isEmpty()) {
                edtReason.setError(getString(R.string.enter_refund_reason));
            } else {
                if (!isAdded()) return;
                if (Common.isNetworkConnected(activity)) {

                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("Reason", reason);

                        // A photo file that is missing or cannot be decoded becomes an empty
                        // Base64Img. Otherwise it is decoded and re-encoded through
                        // getEncoded64ImageStringFromBitmap.
                        if (mSelectedFileImg_REFUND != null) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(mSelectedFileImg_REFUND.getAbsolutePath(), new BitmapFactory.Options());
                            if (myBitmap != null) {
                                String str = getEncoded64ImageStringFromBitmap(myBitmap);
                                jsonData.put("Base64Img", str);
                            } else {
                                jsonData.put("Base64Img", "");
                            }
                        } else {
                            jsonData.put("Base64Img", "");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request is sent even if building the JSON threw, with whatever fields
                    // were put before the error.
                    callApiPostRegisterDriverRequest(jsonData, orderId, strPriceReg);

                } else Common.AlertNoInternetConnection(activity);
            }
        });

    }

    /**
     * -1 means no reason chosen and 0 means "Other". The value is read at send time and put into
     * the request URL as refundReason.
     */
    private int valueReasonSelectedId = -1;


    /**
     * Labels and ids are kept in two lists with the same index, so spinner position maps directly
     * to an id. Example: position 5 is WrongLocation, which gives 105, and position 0 gives -1.
     * The reason field is always visible.
     */
    private void loadRefundViews() {

        llViewReasonEditFilled.setVisibility(View.VISIBLE);
        valueReasonSelectedId = -1;
        List<String> strArrayList = new ArrayList<>();
        final List<Integer> arrayListReasonId = new ArrayList<>();
        strArrayList.add(getActivity().getResources().getString(R.string.SelectReasonType));
        arrayListReasonId.add(-1);
        strArrayList.add(getActivity().getResources().getString(R.string.UserDoesNotAnswer));
        arrayListReasonId.add(101);
        strArrayList.add(getActivity().getResources().getString(R.string.UserCanceledOrder));
        arrayListReasonId.add(102);
        strArrayList.add(getActivity().getResources().getString(R.string.ReprepareDelivery));
        arrayListReasonId.add(103);
        strArrayList.add(getActivity().getResources().getString(R.string.RestaurantDelay));
        arrayListReasonId.add(104);
        strArrayList.add(getActivity().getResources().getString(R.string.WrongLocation));
        arrayListReasonId.add(105);
        strArrayList.add(getActivity().getResources().getString(R.string.Other));
        arrayListReasonId.add(0);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strArrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReasonType.setAdapter(arrayAdapter);
        valueReasonSelectedId = arrayListReasonId.get(0);
        spinnerReasonType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                valueReasonSelectedId = arrayListReasonId.get(arg2);
                // Choosing "Other" clears earlier text. Both branches keep the text field visible.
                if (valueReasonSelectedId == 0) {
                    edtReason.getText().clear();
                    llViewReasonEditFilled.setVisibility(View.VISIBLE);
                } else {
                    llViewReasonEditFilled.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Tapping the panel background or the cancel button slides the panel down and clears the
        // price, the reason and the photo.
        llViewRefund.setOnClickListener(view -> {
            Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            llViewRefund.startAnimation(bottomUp);
            llViewRefund.setVisibility(View.GONE);
            clearRefundData();
        });

        imgBtnCancelRefund.setOnClickListener(view -> {
            Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            llViewRefund.startAnimation(bottomUp);
            llViewRefund.setVisibility(View.GONE);
            clearRefundData();
        });

        // Both photo controls open the same options dialog tagged "REFUND". This tag is the only
        // one the launch methods act on.
        imgBtnPhotoRefund.setOnClickListener(view -> viewDialogPicOptions("REFUND"));

        txtBtnProfilePhotoRefund.setOnClickListener(view -> viewDialogPicOptions("REFUND"));

    }

    /**
     * The spinner is not reset here. refundViews resets it the next time the panel opens.
     */
    private void clearRefundData() {
        mSelectedFileImg_REFUND = null;
        edtPriceRefund.getText().clear();
        edtReason.getText().clear();
        if (Common.isValidContextForGlide(activity)) {
            Glide.with(activity).load(R.drawable.icon_register_place_holder).centerCrop().placeholder(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnPhotoRefund);
        }
    }

    /**
     * Each choice closes the dialog before launching the picker, so the dialog is not left under
     * the picker.
     */
    private void viewDialogPicOptions(final String isFrom) {
        final Dialog dialogPicOption;
        dialogPicOption = new Dialog(activity);
        dialogPicOption.setContentView(R.layout.dlg_profile_pic_options);
        dialogPicOption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPicOption.setCancelable(true);

        TextView txtBtnTakePhoto = dialogPicOption.findViewById(R.id.txt_btn_take_photo);
        TextView txtBtnGallery = dialogPicOption.findViewById(R.id.txt_btn_gallery);
        ImageView imgBtnCancel = dialogPicOption.findViewById(R.id.img_btn_cancel);

        txtBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicOption.dismiss();
                launchCameraIntent(isFrom);
            }
        });

        txtBtnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicOption.dismiss();
                launchGalleryIntent(isFrom);
            }
        });

        imgBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicOption.dismiss();
            }
        });

        dialogPicOption.show();
    }

    /**
     * Option 0 asks ImagePickerActivity for the camera with the bitmap capped at 1000 by 1000. A
     * tag other than "REFUND" starts nothing.
     */
    private void launchCameraIntent(String isFrom) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        if (isFrom.equalsIgnoreCase("REFUND")) {
            startActivityForResult(intent, REQUEST_IMAGE_REFUND);
        }

    }

    /**
     * Option 1 asks for the gallery without size limits. Only the "REFUND" tag starts the picker.
     */
    private void launchGalleryIntent(String isFrom) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        if (isFrom.equalsIgnoreCase("REFUND")) {
            startActivityForResult(intent, REQUEST_IMAGE_REFUND);
        }

    }

    /**
     * The saved copy of the picked refund photo. It is read at send time and set to null by
     * clearRefundData and by failed writes.
     */
    private File mSelectedFileImg_REFUND;
    /**
     * Request code for both picker launches. It differs from 102, which is used for the settings
     * return.
     */
    private int REQUEST_IMAGE_REFUND = 101;
    /**
     * The picker's own URI, kept for the preview, which Glide loads from it rather than from the
     * saved file.
     */
    private Uri mUri_REFUND = null;


    /**
     * Handles three request codes. 102 asks for location permission again. The GPS detector's code
     * goes to the detector. A successful image pick is saved as a JPEG and previewed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) return;
        if (requestCode == 102) {
            askLocationPermission();
        }
        if (requestCode == GpsStatusDetector.REQUEST_CODE) {
            // The forwarded result goes to the detector created after the most recent permission
            // grant.
            mGpsStatusDetector.checkOnActivityResult(requestCode, resultCode);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_REFUND) {

            // ImagePickerActivity returns the picked image as a Uri under the "path" extra.
            Uri uri = data.getParcelableExtra("path");
            mUri_REFUND = uri;

            try {
                String path = String.valueOf(uri);
                // If loadBitmap returns null, compress throws and the outer catch ends the
                // handling. The earlier file and preview are kept.
                Bitmap bitmap = loadBitmap(path);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The picked image is re-encoded as JPEG at quality 50 before it is written to
                // disk.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                // From Android R the file goes in the public Pictures directory, and before that
                // in the external storage root. The name is the current time in milliseconds.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mSelectedFileImg_REFUND = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                } else {
                    //noinspection deprecation
                    mSelectedFileImg_REFUND = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                }

                try {
                    // If writing fails, the field is cleared and the user is told; no preview
                    // is shown.
                    mSelectedFileImg_REFUND.createNewFile();
                    FileOutputStream fo = new FileOutputStream(mSelectedFileImg_REFUND);
                    fo.write(bytes.toByteArray());
                    fo.close();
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

                // The preview is drawn only after the file was written, because both failure
                // branches above return first.
                if (Common.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(mUri_REFUND).centerCrop().placeholder(R.drawable.icon_register_place_holder).centerCrop().into(imgBtnPhotoRefund);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the string as a java.net.URL and decodes the stream through an 8 KB buffer. Any
     * exception is printed and null is returned. Both streams are closed in finally, each in its
     * own try block.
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
     * The bitmap is compressed as JPEG at quality 50. NO_WRAP leaves out line breaks, so the
     * string can be placed in a JSON value as it is.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }

    /**
     * Order id, price and reason id go into the query string. The reason id is read from the field
     * at call time. The JSON is sent as a text/plain body along with the stored token.
     */
    private void callApiPostRegisterDriverRequest(JSONObject jsonBody, String orderId, String priceReg) {
        if (!isAdded()) return;

        Common.logData("RegisterDriverRequestJsonData", "" + jsonBody);
        Common.dialogView(getActivity(), false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonBody.toString());
        String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        Call<JsonObject> responseBodyCall = apiService.callApiPostRefundRegisterDriverRequest(Common.strImgMainUrlPath + Appurl.URL_REFUND + "?orderId=" + orderId + "&price=" + priceReg + "&refundReason=" + valueReasonSelectedId, body, strToken);

        responseBodyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Common.dialogDismiss();
                if (!isAdded()) return;

                // Success is decided by statusCode in the body, not only by the HTTP status. Any
                // other statusCode shows the first message in headers[0].value. Example:
                // {"statusCode":400,"headers":[{"value":["msg"]}]} shows "msg".
                if (response.isSuccessful() && response.body() != null) {

                    try {
                        String responseStr = response.body().toString();
                        JSONObject jsonObj = new JSONObject(responseStr);
                        if (jsonObj.getInt("statusCode") == 200) {
                            Common.toastMsg(getActivity(), getString(R.string.resfund_req_sent_successfully));

                            Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
                            llViewRefund.startAnimation(bottomUp);
                            llViewRefund.setVisibility(View.GONE);

                            // After success the panel slides down and the price, reason and photo
                            // are cleared.
                            clearRefundData();
                        } else {

                            JSONArray jsonArray = jsonObj.getJSONArray("headers").getJSONObject(0).getJSONArray("value");
                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jsonArray.getString(0));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // The detached check comes before the dialog is closed here, so in that case the
                // progress dialog is left for onDestroy to close.
                if (!isAdded()) return;

                Common.logData("Error2>>", "" + call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

}
