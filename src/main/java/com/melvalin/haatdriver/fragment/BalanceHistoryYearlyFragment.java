/*
 * Loads the driver's balance history from a paged endpoint, with a fixed periodicity query, and
 * shows it as a scrolling list with pull-to-refresh and load-more paging. initViews binds the list
 * to SummaryAdapter, installs the scroll and refresh listeners and fires the first request. Each
 * request goes through callApiForGetBalanceHistoryData, whose callback parses the JSON page,
 * appends it to arrayBalanceHistory and notifies the adapter. The adapter holds that same list
 * instance. The flags isLoading and isLastPage, currentPage and the current call are shared by the
 * listeners, the callback and the lifecycle methods, which cancel the pending call. Tapping a row
 * stores its year in static Common fields and sends a local broadcast.
 */
package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.BalanceHistoryModel;
import com.melvalin.haatdriver.model.ChargeSubModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.PaginationScrollListener;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Shows the driver's yearly balance history
public class BalanceHistoryYearlyFragment extends BaseFragment {

    /**
     * Set from getActivity() in initViews, and used afterwards for the adapter, preferences,
     * network checks and dialogs, so it is null until initViews has run.
     */
    private FragmentActivity activity;

    @BindView(R.id.recycleViewOrders)
    RecyclerView recycleViewOrders;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.llViewProgress)
    LinearLayout llViewProgress;

    // RecyclerView Adapter
    private SummaryAdapter mAdapterSubRes;
    /**
     * The same instance is handed to SummaryAdapter, so every add or clear here changes what the
     * adapter shows and must be followed by notifyDataSetChanged.
     */
    private ArrayList<BalanceHistoryModel> arrayBalanceHistory;

    /**
     * isLoading blocks the scroll listener from asking for another page while one is in flight,
     * and isLastPage stops pagination for good. isLoading is cleared after a non-empty page
     * has been parsed, or when a request fails.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * One-based page number put straight into the request URL. It is raised before a load-more
     * request and lowered again when that request fails, so the same page is asked for next time:
     * a failed page 3 leaves it at 2, and the next scroll asks for 3 again.
     */
    private int currentPage = 1;
    private String TAG = "BalanceHistoryFragment";
    /**
     * Holds only the most recently created call; each request replaces it. The lifecycle methods
     * cancel it, and onFailure compares against it to ignore older calls.
     */
    private Call<JsonArray> callGetSummaryAPI;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_balance_history;
    }

    @Override
    protected void initViews(View view) {
        activity = getActivity();

        // Starting at 1 makes the request at the end of this method clear the list and fetch the
        // first page.
        currentPage = 1;

        arrayBalanceHistory = new ArrayList<>();

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleViewOrders.setLayoutManager(layoutmanager);
        recycleViewOrders.setNestedScrollingEnabled(false);

        // Initialize the adapter
        mAdapterSubRes = new SummaryAdapter(activity, arrayBalanceHistory);
        recycleViewOrders.setAdapter(mAdapterSubRes);

        // Pagination
        recycleViewOrders.addOnScrollListener(new PaginationScrollListener(layoutmanager) {
            @Override
            protected void loadMoreItems() {
                // The flag goes up before the request so that further scroll events can't ask for
                // the same page twice while this one is pending.
                BalanceHistoryYearlyFragment.this.isLoading = true;
                BalanceHistoryYearlyFragment.this.currentPage += 1;
                callApiForGetBalanceHistoryData();
            }

            @Override
            public boolean isLastPage() {
                return BalanceHistoryYearlyFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return BalanceHistoryYearlyFragment.this.isLoading;
            }
        });

        // Pull to refresh reloads from the first page
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The swipe spinner is turned off at once inside the posted block; llViewProgress shows
        // progress for the request instead.
        mSwipeRefresh.setOnRefreshListener(() -> {
            mSwipeRefresh.setRefreshing(true);
            activity.runOnUiThread(() -> {
                mSwipeRefresh.setRefreshing(false);
                if (Common.isNetworkConnected(activity)) {
                    if (callGetSummaryAPI != null) {
                        // Cancelling first keeps a late response for an older page from being
                        // appended to the list that page 1 is about to clear. Its onFailure
                        // arrives after callGetSummaryAPI already points to the new call, so the
                        // check in onFailure ignores it.
                        callGetSummaryAPI.cancel();
                    }
                    currentPage = 1;
                    // Blocks scroll-triggered loads while page 1 reloads. Clearing isLastPage lets
                    // paging resume after an earlier empty page.
                    isLoading = true;
                    isLastPage = false;
                    callApiForGetBalanceHistoryData();
                } else {
                    Common.AlertNoInternetConnection(activity);
                }
            });
        });

        // Initial load of page 1.
        callApiForGetBalanceHistoryData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            // Only calls already enqueued are cancelled. A cancelled call ends in onFailure, which
            // hides the progress view and lets the same page be requested again. Calling cancel
            // again in onStop or onDestroy does nothing more.
            if (callGetSummaryAPI != null && callGetSummaryAPI.isExecuted()) {
                callGetSummaryAPI.cancel();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A first page cancelled by onPause left the list empty, so it is asked for again.
        if (callGetSummaryAPI != null && callGetSummaryAPI.isCanceled() && arrayBalanceHistory.isEmpty()) {
            callApiForGetBalanceHistoryData();
        }
    }

    @Override
    public void onStop() {
        // Same cancellation as onPause, repeated so a call that is still pending is stopped when
        // the fragment stops.
        if (isAdded()) {
            if (callGetSummaryAPI != null && callGetSummaryAPI.isExecuted()) {
                callGetSummaryAPI.cancel();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (isAdded()) {
            if (callGetSummaryAPI != null && callGetSummaryAPI.isExecuted()) {
                callGetSummaryAPI.cancel();
            }
        }
        super.onDestroy();
    }

    // Requests one page of yearly balance history and shows it
    private void callApiForGetBalanceHistoryData() {

        // A detached fragment has no views to update, so no request is made.
        if (!isAdded()) return;

        if (currentPage == 1) {
            // Page 1 means a fresh load or a refresh, so earlier rows are dropped before the new
            // ones arrive.
            arrayBalanceHistory.clear();
            if (mAdapterSubRes != null) {
                mAdapterSubRes.notifyDataSetChanged();
            }
        }

        // Stays visible until onResponse or onFailure hides it.
        llViewProgress.setVisibility(View.VISIBLE);

        ApiInterface apiService1 = Appurl.getClient1().create(ApiInterface.class);

        // Example: page 2 gives the base path, then the endpoint path, then "2?periodicity=3".
        String mainUrl = Common.strImgMainUrlPath +
                Appurl.URL_BALANCE_HISTORY + currentPage + "?periodicity=3";

        // Auth token from preferences plus the full URL. The new call replaces the previous one in
        // callGetSummaryAPI before it is enqueued.
        callGetSummaryAPI = apiService1.callApiGetBalanceHistoryList(
                SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN),
                mainUrl
        );

        callGetSummaryAPI.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                // Views may be gone once the fragment is detached, so the response is dropped.
                if (!isAdded())
                    return;

                llViewProgress.setVisibility(View.GONE);

                // Only a 200 body is parsed. Any other status leaves the list as it was and lets
                // the same page be requested again.
                if (response.isSuccessful() && response.code() == 200) {
                    // The Gson array is turned back into text so it can be read with org.json.
                    String mainResponse = response.body().toString();

                    try {
                        JSONArray array1 = new JSONArray(mainResponse);
                        // An empty page is taken as the end of the data: isLastPage goes up and
                        // paging stops.
                        if (array1.length() != 0) {
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject jsonObject1 = array1.getJSONObject(i);

                                BalanceHistoryModel balanceHistoryModel = new BalanceHistoryModel();
                                // getString and getDouble throw JSONException when a key is
                                // missing or not convertible. That ends the loop, keeps the
                                // entries already added and skips the visibility update below. All
                                // four date fields come from the same "date" value through the
                                // helpers below.
                                balanceHistoryModel.setDate(changeTimeFormatForDailyYearly(jsonObject1.getString("date")));
                                balanceHistoryModel.setDateTitle(changeTimeFormatForDailyYearly(jsonObject1.getString("date")));
                                balanceHistoryModel.setDateMonth(changeTimeFormatForDailyMonth(jsonObject1.getString("date")));
                                balanceHistoryModel.setDateYear(changeTimeFormatForDailyYear(jsonObject1.getString("date")));
                                balanceHistoryModel.setPromised(jsonObject1.getDouble("promised"));
                                balanceHistoryModel.setCash(jsonObject1.getDouble("cash"));
                                balanceHistoryModel.setCreditCard(jsonObject1.getDouble("creditCard"));
                                balanceHistoryModel.setHaatPay(jsonObject1.getDouble("haatPay"));
                                balanceHistoryModel.setDone(jsonObject1.getDouble("done"));
                                balanceHistoryModel.setArrived(jsonObject1.getDouble("arrived"));
                                balanceHistoryModel.setBalance(jsonObject1.getDouble("balance"));

                                // Entries are appended in the order the server returns them, after
                                // any earlier pages.
                                arrayBalanceHistory.add(balanceHistoryModel);
                            }

                            if (mAdapterSubRes != null) {
                                mAdapterSubRes.notifyDataSetChanged();
                            }

                            isLoading = false;
                        } else {
                            isLastPage = true;
                        }

                        // Uses the whole accumulated list, so an empty later page still shows the
                        // rows already loaded, and an empty first page shows the no-data text.
                        if (arrayBalanceHistory.size() != 0) {
                            recycleViewOrders.setVisibility(View.VISIBLE);
                            txtNoDataFound.setVisibility(View.GONE);
                        } else {
                            recycleViewOrders.setVisibility(View.GONE);
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status undoes the page step made by loadMoreItems, so scrolling
                    // asks for the same page again. Page 1 is never lowered below 1.
                    isLoading = false;
                    if (currentPage > 1)
                        currentPage -= 1;
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                // Ignores failures from calls that were replaced, such as one cancelled by
                // pull-to-refresh; otherwise it would lower currentPage for the newer request.
                if (call != callGetSummaryAPI)
                    return;
                // The paging state is reset before the isAdded check, so it is correct even if the
                // fragment was detached; only the view update is skipped.
                isLoading = false;
                if (currentPage > 1)
                    currentPage -= 1;
                if (!isAdded())
                    return;
                llViewProgress.setVisibility(View.GONE);
            }

            // Date formatting for the yearly view; returns the input unchanged if it can't be parsed
            private String changeTimeFormatForDailyYearly(String time) {
                // Parses with "yyyy" and formats with "yyyy". DateFormat.parse(String) reads from
                // the start and ignores trailing text, so a value with a leading four-digit year
                // followed by month and day comes back as just that year. Text that can't be
                // parsed is returned unchanged.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy", Locale.US);
                Date newDate = null;
                try {
                    newDate = spf.parse(time);
                    spf = new SimpleDateFormat("yyyy", Locale.US);
                    time = spf.format(newDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return time;
            }

            // Uses the same "yyyy" parse and format as the yearly helper, so for the same input it
            // returns the same string.
            private String changeTimeFormatForDailyMonth(String time) {
                SimpleDateFormat spf = new SimpleDateFormat("yyyy", Locale.US);
                Date newDate = null;
                try {
                    newDate = spf.parse(time);
                    spf = new SimpleDateFormat("yyyy", Locale.US);
                    time = spf.format(newDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return time;
            }

            // Same "yyyy" parse and format. The year it returns becomes dateYear, which a row tap
            // publishes through Common.
            private String changeTimeFormatForDailyYear(String time) {
                SimpleDateFormat spf = new SimpleDateFormat("yyyy", Locale.US);
                Date newDate = null;
                try {
                    newDate = spf.parse(time);
                    spf = new SimpleDateFormat("yyyy", Locale.US);
                    time = spf.format(newDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return time;
            }
        });
    }

    // Main adapter for the yearly balance list
    public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ItemRowHolder> {
        private ArrayList<BalanceHistoryModel> dataListAddon;
        private Activity mContext123;

        public SummaryAdapter(Activity context, ArrayList<BalanceHistoryModel> dataList) {
            this.dataListAddon = dataList;
            this.mContext123 = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent the row's root layout params from XML are not resolved against
            // the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_balance_history, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int i) {

            // isViewMonth() chooses between the title layout (rlViewMain with dateTitle) and the
            // value layout (rlViewSub with date and balance). Both are set on every bind because
            // holders are reused.
            if (dataListAddon.get(i).isViewMonth()) {
                holder.rlViewMain.setVisibility(View.VISIBLE);
                holder.rlViewSub.setVisibility(View.GONE);
                holder.txtDateTitle.setText(dataListAddon.get(i).getDateTitle());
            } else {
                holder.rlViewMain.setVisibility(View.GONE);
                holder.rlViewSub.setVisibility(View.VISIBLE);

                // Show the date
                holder.txtDate.setText(dataListAddon.get(i).getDate());

                // The sign moves with the language: with English selected, a balance of 12.5 shows
                // as "+", the currency string, then "12.5"; otherwise it shows the currency
                // string, "12.5", then "+".
                if (SharedPreference.getStringPref(mContext123, SharedPreference.SELECTED_LANGUAGE)
                        .equalsIgnoreCase(mContext123.getResources().getString(R.string.language_english))) {
                    holder.txtPrice.setText("+" + mContext123.getResources().getString(R.string.nis)
                            + dataListAddon.get(i).getBalance());
                } else {
                    holder.txtPrice.setText(mContext123.getResources().getString(R.string.nis)
                            + dataListAddon.get(i).getBalance() + "+");
                }
            }

            // Clicking a year highlights it and notifies the other tabs
            holder.rlViewSub.setOnClickListener(v -> {

                // The static fields are set before the broadcast because the broadcast carries no
                // extras, so receivers have to read the year from Common.
                Common.isShowBalanceHistoryHighLightYear = true;
                Common.strShowBalanceHistoryHighLightYear = dataListAddon.get(i).getDateYear();

                Intent mIntent = new Intent("android.intent.action.isFromYearlyTab");
                LocalBroadcastManager.getInstance(mContext123).sendBroadcast(mIntent);
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (null != dataListAddon ? dataListAddon.size() : 0);
        }

        // Shows the details in a dialog
        private void dialogShowDayData(ArrayList<ChargeSubModel> dataList) {
            // Builds a full-width transparent dialog listing ChargeSubModel rows, or the no-data
            // text when the list is empty. Any exception while building it is only printed.
            try {
                Dialog mDialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                mDialog.setCancelable(true);
                View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_charge_refund_day, null);
                ImageView mBtnClose = inflate.findViewById(R.id.img_btn_cancel);
                mBtnClose.setOnClickListener(v -> mDialog.dismiss());

                RecyclerView recycleViewOrders = inflate.findViewById(R.id.recycleViewOrders);
                TextView txtNoDataFound = inflate.findViewById(R.id.txtNoDataFound);

                if (dataList.size() != 0) {
                    recycleViewOrders.setVisibility(View.VISIBLE);
                    txtNoDataFound.setVisibility(View.GONE);
                    // A grid with one column lays the rows out as a single vertical list.
                    recycleViewOrders.setLayoutManager(new GridLayoutManager(activity, 1));
                    recycleViewOrders.setNestedScrollingEnabled(false);
                    SummarySubAdapter mAdapterSubRes = new SummarySubAdapter(activity, dataList);
                    recycleViewOrders.setAdapter(mAdapterSubRes);
                } else {
                    recycleViewOrders.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }

                mDialog.setContentView(inflate);
                // Not showing on a finishing activity avoids attaching a window to one that is
                // going away.
                if (!activity.isFinishing()) {
                    mDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Inner adapter for the detail rows
        public class SummarySubAdapter extends RecyclerView.Adapter<SummarySubAdapter.ItemRowHolder> {
            private ArrayList<ChargeSubModel> dataListAddon;
            private Activity mContext123;

            public SummarySubAdapter(Activity context, ArrayList<ChargeSubModel> dataList) {
                this.dataListAddon = dataList;
                this.mContext123 = context;
            }

            @Override
            public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_charge, null);
                return new ItemRowHolder(v);
            }

            @Override
            public void onBindViewHolder(final ItemRowHolder holder, final int i) {
                // row_charge has a parent section and a sub section; this adapter always shows
                // only the sub section.
                holder.llViewParent.setVisibility(View.GONE);
                holder.llViewSub.setVisibility(View.VISIBLE);
                holder.txtDate.setText(changeTimeFormateSub(dataListAddon.get(i).getStrDate()));
                holder.txtId.setText(dataListAddon.get(i).getStrId());
                holder.txtPrice.setText(mContext123.getString(R.string.nis) + dataListAddon.get(i).getStrPrice());
            }

            /**
             * Turns a timestamp shaped like "yyyy-MM-ddTHH:mm:ss" into "dd/MM/yyyy HH:mm",
             * dropping the seconds. Input that doesn't parse is returned as it came.
             */
            private String changeTimeFormateSub(String time) {
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                Date newDate = null;
                try {
                    newDate = spf.parse(time);
                    spf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
                    time = spf.format(newDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return time;
            }

            @Override
            public int getItemCount() {
                return (null != dataListAddon ? dataListAddon.size() : 0);
            }

            /**
             * Looks up each row child once when the holder is created, so binding doesn't search
             * the view tree again.
             */
            public class ItemRowHolder extends RecyclerView.ViewHolder {
                private TextView txtDate;
                private TextView txtId;
                private TextView txtPrice;
                private LinearLayout llRow;
                private LinearLayout llViewParent;
                private LinearLayout llViewSub;
                private TextView txtDateParent;
                private TextView txtPriceParent;

                public ItemRowHolder(View view) {
                    super(view);
                    this.txtDate = view.findViewById(R.id.txtDate);
                    this.txtId = view.findViewById(R.id.txtId);
                    this.txtPrice = view.findViewById(R.id.txtPrice);
                    this.llRow = view.findViewById(R.id.llRow);
                    this.llViewSub = view.findViewById(R.id.llViewSub);
                    this.llViewParent = view.findViewById(R.id.llViewParent);
                    this.txtDateParent = view.findViewById(R.id.txtDateParent);
                    this.txtPriceParent = view.findViewById(R.id.txtPriceParent);
                }
            }
        }

        // Main ViewHolder
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private TextView txtDateTitle;
            private TextView txtDate;
            private TextView txtPrice;
            private LinearLayout llRow;
            private RelativeLayout rlViewMain;
            private RelativeLayout rlViewSub;

            public ItemRowHolder(View view) {
                super(view);
                this.txtDateTitle = view.findViewById(R.id.txtDateTitle);
                this.txtDate = view.findViewById(R.id.txtDate);
                this.txtPrice = view.findViewById(R.id.txtPrice);
                this.llRow = view.findViewById(R.id.llRow);
                this.rlViewMain = view.findViewById(R.id.rlViewMain);
                this.rlViewSub = view.findViewById(R.id.rlViewSub);
            }
        }
    }
}
