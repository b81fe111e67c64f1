/*
 * Shows a paged list of monthly balance rows grouped under year header rows, fetched from the
 * balance-history endpoint with periodicity=2. initViews wires the list, a scroll listener that
 * advances currentPage and asks for the next page, and a swipe refresh that restarts from page 1.
 * callApiForGetBalanceHistoryData clears the list for page 1 and enqueues the request. Its
 * callback turns each JSON row into a BalanceHistoryModel, inserting a header whenever the year
 * changes. The adapter reads the same ArrayList the fragment fills, so each change is followed by
 * notifyDataSetChanged. Tapping a month row stores that month in Common and sends a local
 * broadcast.
 */
package com.melvalin.haatdriver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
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

public class BalanceHistoryMonthlyFragment extends BaseFragment {

    /**
     * These view fields are filled by the generated binding class and set back to null when it
     * unbinds.
     */
    @BindView(R.id.recycleViewOrders)
    RecyclerView recycleViewOrders;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.llViewProgress)
    LinearLayout llViewProgress;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * The most recent request; both callbacks compare their own call against this field, so
     * replies to an older request are ignored.
     */
    private Call<JsonArray> callGetSummaryAPI;
    private FragmentActivity activity;
    private ArrayList<BalanceHistoryModel> arrayBalanceHistory;

    /**
     * Paging state. isLoading is cleared when a request ends, and isLastPage is set only when an
     * empty page arrives.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * 1-based page number appended to the request path; it is advanced before a load-more request
     * and stepped back when that request fails, so the next scroll asks for the same page again.
     */
    private int currentPage = 1;

    private SummaryAdapter mAdapterSubRes;

    private String TAG = "BalanceHistoryFragment";

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_balance_history;
    }

    @Override
    protected void initViews(View view) {
        // Cached for preferences, the adapter context and runOnUiThread; later calls assume it is
        // non-null.
        activity = getActivity();

        currentPage = 1;
        arrayBalanceHistory = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleViewOrders.setLayoutManager(mLayoutManager);
        recycleViewOrders.setNestedScrollingEnabled(false);
        mAdapterSubRes = new SummaryAdapter(activity, arrayBalanceHistory);
        recycleViewOrders.setAdapter(mAdapterSubRes);
        // loadMoreItems sets isLoading before advancing the page, and the two overrides expose the
        // fragment's own flags so the listener can see when a request is running or the last page
        // has arrived.
        recycleViewOrders.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                callApiForGetBalanceHistoryData();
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

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefresh.setOnRefreshListener(() -> {
            mSwipeRefresh.setRefreshing(true);
            // The refresh spinner is stopped at once; llViewProgress shows the loading state
            // instead.
            activity.runOnUiThread(() -> {
                mSwipeRefresh.setRefreshing(false);
                if (Common.isNetworkConnected(activity)) {
                    currentPage = 1;
                    isLoading = true;
                    isLastPage = false;
                    // Clearing the year filter in Common makes the refreshed request go out
                    // without the BalanceByPeriodicity parameter.
                    Common.isShowBalanceHistoryHighLightYear = false;
                    Common.strShowBalanceHistoryHighLightYear = "";
                    callApiForGetBalanceHistoryData();
                } else {
                    Common.AlertNoInternetConnection(activity);
                }
            });
        });

        // First load; currentPage is 1 here, so the list is cleared before the request.
        callApiForGetBalanceHistoryData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (Common.isShowBalanceHistoryHighLightYear) {
                currentPage = 1;
                isLastPage = false;
                callApiForGetBalanceHistoryData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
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

    /**
     * Requests one page of monthly balances for currentPage and appends it to the list. With
     * currentPage 3 and a filter value X, the path ends in
     * "3?periodicity=2&BalanceByPeriodicity=X"; without a filter it ends in "3?periodicity=2".
     */
    private void callApiForGetBalanceHistoryData() {

        // Does nothing when the fragment is not attached, since the activity is needed for the
        // token and the views.
        if (isAdded()) {
            if (currentPage == 1) {
                // The older request is cancelled before the list is cleared, so its page cannot
                // land in the fresh list.
                if (callGetSummaryAPI != null) {
                    callGetSummaryAPI.cancel();
                }
                arrayBalanceHistory.clear();
                if (mAdapterSubRes != null) {
                    mAdapterSubRes.notifyDataSetChanged();
                }
            }

            llViewProgress.setVisibility(View.VISIBLE);

            ApiInterface apiService =
                    Appurl.getClient1().create(ApiInterface.class);

            // The stored login token is sent with every page request.
            String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

            String strUrlFilterValue = "";
            if(Common.isShowBalanceHistoryHighLightYear){
                strUrlFilterValue = "&BalanceByPeriodicity="+Common.strShowBalanceHistoryHighLightYear;
            }

            // The field is reassigned before enqueue, so the identity checks in the callbacks
            // match this call.
            callGetSummaryAPI = apiService.callApiGetBalanceHistoryList(strToken, Common.strImgMainUrlPath + Appurl.URL_BALANCE_HISTORY + currentPage + "?periodicity=2"+strUrlFilterValue);

            callGetSummaryAPI.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                    // Replies for a detached fragment or for a call that a newer request replaced
                    // are dropped before any view or paging state is touched.
                    if (!isAdded() || call != callGetSummaryAPI) {
                        return;
                    }

                    llViewProgress.setVisibility(View.GONE);
                    isLoading = false;
                    // Any reply other than a successful 200 steps the page back; page 1 never goes
                    // below 1.
                    if (!response.isSuccessful() || response.code() != 200) {
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                    }
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            // The Gson array is turned back into text and parsed again with
                            // org.json.
                            String responseData = response.body().toString();
                            try {
                                JSONArray mainArray = new JSONArray(responseData);
                                // An empty array marks the last page, which stops further
                                // load-more requests; rows already shown stay.
                                if (mainArray.length() != 0) {
                                    // strYear starts from the year of the last row already in the
                                    // list, so a page that continues the same year adds no new
                                    // header.
                                    String strYear = arrayBalanceHistory.isEmpty() ? "" : arrayBalanceHistory.get(arrayBalanceHistory.size() - 1).getDateTitle();
                                    // Example: if the list ends in a row titled year A and this
                                    // page holds a row of year A, then one of year B, the first
                                    // row is appended with no header, and header B is added before
                                    // the second.
                                    for (int i = 0; i < mainArray.length(); i++) {
                                        JSONObject mainObj = mainArray.getJSONObject(i);
                                        // Each date is parsed from its leading yyyy-MM part in the
                                        // US locale; parse starts at the beginning of the string,
                                        // so extra trailing text is accepted.
                                        if (strYear.isEmpty() || !strYear.equalsIgnoreCase(changeTimeFormatForDailyYearly(mainObj.getString("date")))) {
                                            strYear = changeTimeFormatForDailyYearly(mainObj.getString("date"));
                                            // A header row carries only its year title and
                                            // viewMonth=true; the adapter shows it as a year
                                            // heading.
                                            BalanceHistoryModel objForMainListOfYears = new BalanceHistoryModel();
                                            objForMainListOfYears.setDateTitle(changeTimeFormatForDailyYearly(mainObj.getString("date")));
                                            objForMainListOfYears.setViewMonth(true);
                                            arrayBalanceHistory.add(objForMainListOfYears);
                                        }
                                        BalanceHistoryModel mModel = new BalanceHistoryModel();
                                        // A value shaped yyyy-MM yields date MM/yyyy, title yyyy,
                                        // month as the full English month name, and year yyyy.
                                        mModel.setDate(changeTimeFormatForDailyMonthly(mainObj.getString("date")));
                                        mModel.setDateTitle(changeTimeFormatForDailyYearly(mainObj.getString("date")));
                                        mModel.setDateMonth(changeTimeFormatForDailyMonth(mainObj.getString("date")));
                                        mModel.setDateYear(changeTimeFormatForDailyYear(mainObj.getString("date")));

                                        // getDouble throws JSONException when a key is missing or
                                        // not numeric; the catch below then ends parsing at that
                                        // row, and rows added before it stay in the list.
                                        mModel.setPromised(mainObj.getDouble("promised"));
                                        mModel.setCash(mainObj.getDouble("cash"));
                                        mModel.setCreditCard(mainObj.getDouble("creditCard"));
                                        mModel.setHaatPay(mainObj.getDouble("haatPay"));
                                        mModel.setDone(mainObj.getDouble("done"));
                                        mModel.setArrived(mainObj.getDouble("arrived"));
                                        mModel.setBalance(mainObj.getDouble("balance"));
                                        arrayBalanceHistory.add(mModel);
                                    }
                                    if (mAdapterSubRes != null) {
                                        mAdapterSubRes.notifyDataSetChanged();
                                    }
                                    isLoading = false;
                                } else {
                                    isLastPage = true;
                                }

                                // Run for empty and non-empty pages alike, so the no-data text
                                // appears only when the whole list is empty.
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
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                    // Also reached for network errors and for cancelled calls.
                    Log.e("Error>>", "" + call.toString());
                    if (!isAdded() || call != callGetSummaryAPI) {
                        return;
                    }
                    llViewProgress.setVisibility(View.GONE);
                    isLoading = false;
                    // Steps the page back so the same page is asked for on the next load-more;
                    // page 1 is kept.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                }

                // Each helper parses the leading yyyy-MM and reformats it in the US locale; on a
                // parse error it returns the input unchanged, so a malformed date is shown as
                // received.
                private String changeTimeFormatForDailyMonthly(String strDateTime) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
                    try {
                        Date date = sdf.parse(strDateTime);
                        sdf = new SimpleDateFormat("MM/yyyy", Locale.US);
                        return sdf.format(date);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    return strDateTime;
                }

                // Gives the year used both as the header title and for the change-of-year test in
                // the loop above.
                private String changeTimeFormatForDailyYearly(String strDateTime) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
                    try {
                        Date date = sdf.parse(strDateTime);
                        sdf = new SimpleDateFormat("yyyy", Locale.US);
                        return sdf.format(date);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    return strDateTime;
                }

                private String changeTimeFormatForDailyMonth(String strDateTime) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
                    try {
                        Date date = sdf.parse(strDateTime);
                        sdf = new SimpleDateFormat("MMMM", Locale.US);
                        return sdf.format(date);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    return strDateTime;
                }

                // Produces the same output as changeTimeFormatForDailyYearly; its result is stored
                // as the row's year.
                private String changeTimeFormatForDailyYear(String strDateTime) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
                    try {
                        Date date = sdf.parse(strDateTime);
                        sdf = new SimpleDateFormat("yyyy", Locale.US);
                        return sdf.format(date);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    return strDateTime;
                }
            });
        }
    }

    /**
     * Holds the fragment's own list reference rather than a copy, so rows the fragment adds appear
     * after notifyDataSetChanged.
     */
    public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ItemRowHolder> {

        private ArrayList<BalanceHistoryModel> dataListAddon;
        private Activity mContext;

        public SummaryAdapter(Activity context, ArrayList<BalanceHistoryModel> dataListRes) {
            this.dataListAddon = dataListRes;
            this.mContext = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_balance_history, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int position) {

            // Both branches set the visibility of both layouts, because a recycled holder may last
            // have shown the other kind of row.
            if (dataListAddon.get(position).isViewMonth()) {
                holder.rlViewMain.setVisibility(View.VISIBLE);
                holder.rlViewSub.setVisibility(View.GONE);
                holder.txtDateTitle.setText(dataListAddon.get(position).getDateTitle());
            } else {
                holder.rlViewMain.setVisibility(View.GONE);
                holder.rlViewSub.setVisibility(View.VISIBLE);

                holder.txtDate.setText(dataListAddon.get(position).getDateMonth());

                // With English selected the sign goes before the currency text and the balance,
                // otherwise after them; for a balance of 12.5 the text is "+" then the currency
                // string then "12.5", or the currency string, "12.5", then "+".
                if (SharedPreference.getStringPref(mContext, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(mContext.getResources().getString(R.string.language_english))) {
                    holder.txtPrice.setText("+" + mContext.getResources().getString(R.string.nis) + dataListAddon.get(position).getBalance());
                } else {
                    holder.txtPrice.setText(mContext.getResources().getString(R.string.nis) + dataListAddon.get(position).getBalance() + "+");
                }
            }

            // Set for every row, but it fires only where rlViewSub is visible, that is on month
            // rows.
            holder.rlViewSub.setOnClickListener(v -> {
                Common.isShowBalanceHistoryHighLightMonth = true;
                Common.strShowBalanceHistoryHighLightMonth = dataListAddon.get(position).getDate().replace("/", "-"); //Convert 06/2020 -> 06-2020

                // A local broadcast stays within this app's process; the listener for this action
                // reads the month stored in Common just above.
                Intent intent = new Intent("android.intent.action.isFromMonthlyTab");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            });
        }

        @SuppressLint("RecyclerView")
        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (null != dataListAddon ? dataListAddon.size() : 0);
        }

        /**
         * Looks up the row views once per inflated layout so binding does not search the tree
         * again.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {

            private TextView txtDateTitle, txtDate, txtPrice;
            private LinearLayout llRow;
            private RelativeLayout rlViewMain, rlViewSub;

            public ItemRowHolder(final View itemView) {
                super(itemView);

                txtDateTitle = itemView.findViewById(R.id.txtDateTitle);
                txtDate = itemView.findViewById(R.id.txtDate);
                txtPrice = itemView.findViewById(R.id.txtPrice);
                llRow = itemView.findViewById(R.id.llRow);
                rlViewMain = itemView.findViewById(R.id.rlViewMain);
                rlViewSub = itemView.findViewById(R.id.rlViewSub);
            }
        }

        /**
         * Builds a dialog listing charge rows through SummarySubAdapter, or the no-data text when
         * the list is empty; it is shown only while the activity is not finishing, and any
         * exception during setup is printed instead of thrown.
         */
        private void dialogShowDayData(ArrayList<ChargeSubModel> strChargesSubList) {
            try {
                final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the dialog layout's own background show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                LayoutInflater inflater = LayoutInflater.from(activity);
                @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_charge_refund_day, null);
                ImageView img_btn_cancel = view.findViewById(R.id.img_btn_cancel);
                img_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());

                RecyclerView recycle_view_orders_res = view.findViewById(R.id.recycleViewOrders);
                TextView txtNoDataFound = view.findViewById(R.id.txtNoDataFound);
                if (strChargesSubList.size() != 0) {
                    recycle_view_orders_res.setVisibility(View.VISIBLE);
                    txtNoDataFound.setVisibility(View.GONE);
                    recycle_view_orders_res.setLayoutManager(new GridLayoutManager(activity, 1));
                    recycle_view_orders_res.setNestedScrollingEnabled(false);
                    SummarySubAdapter mAdapterSubRes = new SummarySubAdapter(activity, strChargesSubList);
                    recycle_view_orders_res.setAdapter(mAdapterSubRes);
                } else {
                    recycle_view_orders_res.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }

                dialog.setContentView(view);

                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Every row is bound with the sub layout visible and the parent layout hidden, regardless
         * of position.
         */
        public class SummarySubAdapter extends RecyclerView.Adapter<SummarySubAdapter.ItemRowHolder> {

            private ArrayList<ChargeSubModel> dataListAddon;
            private Activity mContext;

            public SummarySubAdapter(Activity context, ArrayList<ChargeSubModel> dataListRes) {
                this.dataListAddon = dataListRes;
                this.mContext = context;
            }

            @Override
            public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_charge, null);
                return new ItemRowHolder(v);
            }

            @Override
            public void onBindViewHolder(final ItemRowHolder holder, final int position) {

                holder.llViewParent.setVisibility(View.GONE);
                holder.llViewSub.setVisibility(View.VISIBLE);
                holder.txtDate.setText(changeTimeFormateSub(dataListAddon.get(position).getStrDate()));
                holder.txtId.setText(dataListAddon.get(position).getStrId());
                holder.txtPrice.setText(mContext.getString(R.string.nis) + dataListAddon.get(position).getStrPrice());
            }

            /**
             * Turns a date-time of form yyyy-MM-dd'T'HH:mm:ss into dd/MM/yyyy HH:mm; on a parse
             * error the input is returned unchanged.
             */
            private String changeTimeFormateSub(String strDateTime) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                try {
                    Date date = sdf.parse(strDateTime);
                    sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
                    return sdf.format(date);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                return strDateTime;
            }

            @SuppressLint("RecyclerView")
            @Override
            public int getItemCount() {
                return (null != dataListAddon ? dataListAddon.size() : 0);
            }

            public class ItemRowHolder extends RecyclerView.ViewHolder {

                private TextView txtDate, txtId, txtPrice, txtDateParent, txtPriceParent;
                private LinearLayout llRow, llViewSub, llViewParent;

                public ItemRowHolder(final View itemView) {
                    super(itemView);
                    txtDate = itemView.findViewById(R.id.txtDate);
                    txtId = itemView.findViewById(R.id.txtId);
                    txtPrice = itemView.findViewById(R.id.txtPrice);
                    llRow = itemView.findViewById(R.id.llRow);
                    llViewSub = itemView.findViewById(R.id.llViewSub);
                    llViewParent = itemView.findViewById(R.id.llViewParent);

                    txtDateParent = itemView.findViewById(R.id.txtDateParent);
                    txtPriceParent = itemView.findViewById(R.id.txtPriceParent);
                }
            }
        }
    }
}
