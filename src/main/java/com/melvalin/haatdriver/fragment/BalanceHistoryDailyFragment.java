/*
 * Shows a daily balance history as a paged list fetched from the server, with a month header row
 * inserted wherever the month changes. initViews sets up the list, a scroll listener that asks for
 * the next page and a swipe refresh that restarts at page 1, then loads page 1.
 * callApiForGetBalanceHistoryData builds the request URL from currentPage and the month filter
 * held in Common. Its callback turns each JSON entry into BalanceHistoryModel rows and appends
 * them to arrayBalanceHistory, which the adapter shares. The scroll listener, the callback and
 * onPageLoadFailed share isLoading, isLastPage and currentPage, and the lifecycle methods cancel
 * the request in flight.
 */
package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.activity.BalanceHistoryDateActivity;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.BalanceHistoryModel;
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

public class BalanceHistoryDailyFragment extends BaseFragment {

    /**
     * Filled by BalanceHistoryDailyFragment_ViewBinding from the layout ids and set back to null
     * when that binding is unbound.
     */
    @BindView(R.id.recycleViewOrders)
    RecyclerView recycleViewOrders;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.llViewProgress)
    LinearLayout llViewProgress;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefresh;

    private FragmentActivity activity;
    /**
     * Set to true before a refresh or next-page request, and cleared when a page with rows is
     * parsed or onPageLoadFailed runs. The scroll listener reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once a page comes back as an empty array and reported to the scroll listener through
     * isLastPage(). Only a swipe refresh or a visible-hint reload resets it.
     */
    private boolean isLastPage = false;
    /**
     * A page number starting at 1 that is placed in the request URL path. Page 1 also means the
     * list is cleared before loading.
     */
    private int currentPage = 1;
    private String TAG = "BalanceHistoryFragment";
    /**
     * The latest request, kept so the lifecycle methods can cancel it and so onFailure can ignore
     * callbacks from a request that was replaced.
     */
    private Call<JsonArray> callGetSummaryAPI;
    /**
     * A flat list of month header rows and day rows in display order. The adapter holds this same
     * instance, so every change here needs a notify call on the adapter.
     */
    private ArrayList<BalanceHistoryModel> arrayBalanceHistory;
    private SummaryAdapter mAdapterSubRes;


    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_balance_history;
    }

    @Override
    protected void initViews(View view) {
        activity = getActivity();

        currentPage = 1;
        arrayBalanceHistory = new ArrayList<>();
        // With one span, the grid lays the rows out as a single column.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        recycleViewOrders.setLayoutManager(layoutManager);
        recycleViewOrders.setNestedScrollingEnabled(false);
        recycleViewOrders.setNestedScrollingEnabled(false);
        mAdapterSubRes = new SummaryAdapter(activity, arrayBalanceHistory);
        recycleViewOrders.setAdapter(mAdapterSubRes);
        // loadMoreItems advances currentPage before it sends the request. If that page fails,
        // onPageLoadFailed steps the number back so the same page is asked for again.
        recycleViewOrders.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                BalanceHistoryDailyFragment.this.isLoading = true;
                BalanceHistoryDailyFragment.this.currentPage += 1;
                callApiForGetBalanceHistoryData();
            }

            @Override
            public boolean isLastPage() {
                return BalanceHistoryDailyFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return BalanceHistoryDailyFragment.this.isLoading;
            }
        });

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The refresh listener runs on the main thread, so runOnUiThread runs the block at once
        // and the swipe spinner is cleared straight away. llViewProgress shows the loading state
        // instead.
        mSwipeRefresh.setOnRefreshListener(() -> {
            mSwipeRefresh.setRefreshing(true);
            activity.runOnUiThread(() -> {
                mSwipeRefresh.setRefreshing(false);
                if (Common.isNetworkConnected(activity)) {
                    // A refresh restarts at page 1 and drops the month filter, so the reload is
                    // sent without a date parameter.
                    currentPage = 1;
                    isLoading = true;
                    isLastPage = false;
                    Common.isShowBalanceHistoryHighLightMonth = false;
                    Common.strShowBalanceHistoryHighLightMonth = "";
                    callApiForGetBalanceHistoryData();
                } else {
                    Common.AlertNoInternetConnection(activity);
                }
            });
        });
        // The first load runs with isLoading still false; only the later requests set it first.
        callApiForGetBalanceHistoryData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The month flag is only ever cleared in this class, so a true value comes from other code
        // through Common. When the fragment becomes visible, page 1 is reloaded with that month as
        // the date parameter.
        if (isVisibleToUser) {
            if (Common.isShowBalanceHistoryHighLightMonth) {
                currentPage = 1;
                isLoading = true;
                isLastPage = false;
                callApiForGetBalanceHistoryData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            // isExecuted is true once the call has been enqueued, so a call that was never started
            // is left alone.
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
        // This is the same cancel as in onPause, done before the superclass stops the fragment.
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

    // Ends a page load that brought no rows, so the same page can be asked for again.
    private void onPageLoadFailed() {
        // Example: scrolling moves currentPage from 2 to 3, and if page 3 fails it goes back to 2,
        // so the next loadMoreItems asks for 3 again. Page 1 is never lowered.
        isLoading = false;
        if (currentPage > 1) {
            currentPage -= 1;
        }
        // The no-data text is shown only when no rows exist, so earlier pages stay on screen after
        // a later page fails.
        boolean empty = arrayBalanceHistory.isEmpty();
        recycleViewOrders.setVisibility(empty ? View.GONE : View.VISIBLE);
        txtNoDataFound.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void callApiForGetBalanceHistoryData() {
        // setUserVisibleHint and onResume can call this while the fragment is not attached.
        // Returning early keeps the request and the view changes away from a detached fragment.
        if (!isAdded()) {
            return;
        }
        // A page 1 load replaces everything. The older request is cancelled so its late rows
        // cannot be appended, and the list is emptied before the new rows arrive.
        if (currentPage == 1) {
            if (callGetSummaryAPI != null) {
                callGetSummaryAPI.cancel();
            }
            arrayBalanceHistory.clear();
            if (mAdapterSubRes != null) {
                mAdapterSubRes.notifyDataSetChanged();
            }
        }
        // The response or failure callback hides this progress view again.
        llViewProgress.setVisibility(View.VISIBLE);
        ApiInterface api = Appurl.getClient1().create(ApiInterface.class);
        String loginToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        // queryDate becomes &date= plus the month string when the highlight flag is set, and is
        // empty otherwise. Example: page 2 with the flag set to month M gives URL_BALANCE_HISTORY
        // followed by 2?periodicity=1&date=M.
        String queryDate = "&date=";
        if (Common.isShowBalanceHistoryHighLightMonth) {
            queryDate += Common.strShowBalanceHistoryHighLightMonth;
        } else {
            queryDate = "";
        }

        // Call Api
        callGetSummaryAPI = api.callApiGetBalanceHistoryList(loginToken, Common.strImgMainUrlPath + Appurl.URL_BALANCE_HISTORY + currentPage + "?periodicity=1" + queryDate);
        // Retrofit on Android delivers these callbacks on the main thread, so the list and the
        // views are changed directly.
        callGetSummaryAPI.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A response that arrives after the fragment was removed is dropped without
                // touching any view.
                if (!isAdded()) {
                    return;
                }
                llViewProgress.setVisibility(View.GONE);
                // Any outcome other than 200 ends the load through onPageLoadFailed, which steps
                // the page back and keeps the rows already shown.
                if (!response.isSuccessful() || response.code() != 200) {
                    onPageLoadFailed();
                    return;
                }
                if (response.isSuccessful()) {
                    // Only a 200 response is read. Other codes hide the progress view, end the
                    // load and leave the list as it was.
                    if (response.code() == 200) {
                        // The Gson JsonArray is turned back into text and parsed again with
                        // org.json, so that values can be read by key.
                        String responseJson = response.body().toString();

                        try {
                            JSONArray jsonArray = new JSONArray(responseJson);

                            // Seeded from the last row already shown, so a page that continues the
                            // same month adds no second header. Example: if page 1 ends inside the
                            // month titled T and the first entry of page 2 also formats to T, page
                            // 2 starts directly with its day row.
                            String previousMonth = arrayBalanceHistory.isEmpty() ? "" : arrayBalanceHistory.get(arrayBalanceHistory.size() - 1).getDateTitle();
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Insert a month header row whenever the month changes
                                    if (previousMonth.isEmpty() || !previousMonth.equalsIgnoreCase(changeTimeFormatForDailyMonth(jsonObject.getString("date")))) {
                                        previousMonth = changeTimeFormatForDailyMonth(jsonObject.getString("date"));

                                        BalanceHistoryModel balanceHistoryMonth = new BalanceHistoryModel();
                                        balanceHistoryMonth.setDateTitle(changeTimeFormatForDailyMonth(jsonObject.getString("date")));
                                        balanceHistoryMonth.setViewMonth(true);
                                        arrayBalanceHistory.add(balanceHistoryMonth);
                                    }

                                    // Each day row stores its date three ways: dd/MM/yyyy in date,
                                    // MMM yyyy in dateTitle and dateMonth, and yyyy in dateYear.
                                    // getDouble throws JSONException for a missing or non-numeric
                                    // amount; the exception is caught below and the rest of the
                                    // page is not parsed.
                                    BalanceHistoryModel balanceHistory = new BalanceHistoryModel();
                                    balanceHistory.setDate(changeTimeFormatForDailyDate(jsonObject.getString("date")));
                                    balanceHistory.setDateTitle(changeTimeFormatForDailyMonth(jsonObject.getString("date")));
                                    balanceHistory.setDateMonth(changeTimeFormatForDailyMonth(jsonObject.getString("date")));
                                    balanceHistory.setDateYear(changeTimeFormatForDailyYear(jsonObject.getString("date")));
                                    balanceHistory.setPromised(jsonObject.getDouble("promised"));
                                    balanceHistory.setCash(jsonObject.getDouble("cash"));
                                    balanceHistory.setCreditCard(jsonObject.getDouble("creditCard"));
                                    balanceHistory.setHaatPay(jsonObject.getDouble("haatPay"));
                                    balanceHistory.setDone(jsonObject.getDouble("done"));
                                    balanceHistory.setArrived(jsonObject.getDouble("arrived"));
                                    balanceHistory.setBalance(jsonObject.getDouble("balance"));
                                    balanceHistory.setTransferMoney(jsonObject.getDouble("transferMoney"));
                                    arrayBalanceHistory.add(balanceHistory);
                                }
                                if (mAdapterSubRes != null) {
                                    mAdapterSubRes.notifyDataSetChanged();
                                }

                                // IsLoading and lastPage
                                isLoading = false;
                            } else {
                                // An empty array marks the end of the data. On page 1 it leaves
                                // the list empty, and the no-data text is shown below.
                                isLastPage = true;
                            }

                            // Set Visibility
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
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                // Cancelling a Retrofit call reports it here. A page 1 load cancels the older
                // request and replaces callGetSummaryAPI, so the old call's failure must not hide
                // the new progress view or step the page back.
                if (call != callGetSummaryAPI) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                llViewProgress.setVisibility(View.GONE);
                onPageLoadFailed();
            }

            // Turns yyyy-MM-dd into a US English MMM yyyy title; for example, an input with month
            // 01 becomes Jan followed by its year. Text that cannot be parsed is returned
            // unchanged, so rows with the same unparsable date still group under one header.
            private String changeTimeFormatForDailyMonth(String oldTime) {
                String fromPattern = "yyyy-MM-dd";
                String toPattern = "MMM yyyy";
                SimpleDateFormat fromSDF = new SimpleDateFormat(fromPattern, Locale.US);
                String newTime = "";
                try {
                    Date timeStatus = fromSDF.parse(oldTime);
                    SimpleDateFormat toSDF = new SimpleDateFormat(toPattern, Locale.US);
                    newTime = toSDF.format(timeStatus);
                } catch (ParseException e) {
                    e.printStackTrace();
                    newTime = oldTime;
                }

                return newTime;
            }

            // Keeps only the four-digit year. Like the other formatters, it returns the input
            // unchanged when parsing fails.
            private String changeTimeFormatForDailyYear(String oldTime) {
                String fromPattern = "yyyy-MM-dd";
                String toPattern = "yyyy";
                SimpleDateFormat fromSDF = new SimpleDateFormat(fromPattern, Locale.US);
                String newTime = "";
                try {
                    Date timeStatus = fromSDF.parse(oldTime);
                    SimpleDateFormat toSDF = new SimpleDateFormat(toPattern, Locale.US);
                    newTime = toSDF.format(timeStatus);
                } catch (ParseException e) {
                    e.printStackTrace();
                    newTime = oldTime;
                }

                return newTime;
            }

            // Reorders yyyy-MM-dd into dd/MM/yyyy, and this string becomes the row's date that the
            // details button passes on. SimpleDateFormat is lenient by default, so an out-of-range
            // field rolls over instead of failing.
            private String changeTimeFormatForDailyDate(String oldTime) {
                String fromPattern = "yyyy-MM-dd";
                String toPattern = "dd/MM/yyyy";
                SimpleDateFormat fromSDF = new SimpleDateFormat(fromPattern, Locale.US);
                String newTime = "";
                try {
                    Date timeStatus = fromSDF.parse(oldTime);
                    SimpleDateFormat toSDF = new SimpleDateFormat(toPattern, Locale.US);
                    newTime = toSDF.format(timeStatus);
                } catch (ParseException e) {
                    e.printStackTrace();
                    newTime = oldTime;
                }

                return newTime;
            }
        });
    }

    /**
     * Renders arrayBalanceHistory in one of three forms chosen per row: a month header, a
     * collapsed day line, or a day expanded into balance, transfer and pay sections. The expanded
     * state lives in the model, not in the holder, so it survives recycling.
     */
    public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ItemRowHolder> {
        private ArrayList<BalanceHistoryModel> dataListAddon;
        private Activity context;

        /**
         * Keeps the caller's list rather than a copy, so rows the fragment appends appear once it
         * notifies the adapter.
         */
        public SummaryAdapter(Activity context, ArrayList<BalanceHistoryModel> dataList) {
            this.dataListAddon = dataList;
            this.context = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_balance_history, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int position) {
            // Every branch sets all three containers, because a recycled holder still shows
            // whatever the previous row left visible.
            if (dataListAddon.get(position).isViewMonth()) {
                holder.rlViewMain.setVisibility(View.VISIBLE);
                holder.rlViewSub.setVisibility(View.GONE);
                holder.llViewSubChild.setVisibility(View.GONE);

                holder.txtDateTitle.setText(dataListAddon.get(position).getDateTitle());
            } else {
                if (dataListAddon.get(position).isShowSubChild()) {
                    holder.rlViewMain.setVisibility(View.GONE);
                    holder.rlViewSub.setVisibility(View.GONE);
                    holder.llViewSubChild.setVisibility(View.VISIBLE);
                    holder.txtDate1.setText(dataListAddon.get(position).getDate());
                    // English puts the plus sign before the R.string.nis text; other languages put
                    // it after the amount. Example: a balance of 12.5 gives +<nis>12.5 in English
                    // and <nis>12.5+ otherwise, and a whole amount prints as 12.0 because it is a
                    // double.
                    if (SharedPreference.getStringPref(context, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(context.getResources().getString(R.string.language_english))) {
                        holder.txtBalanceMain.setText("+" + context.getResources().getString(R.string.nis) + dataListAddon.get(position).getBalance());
                    } else {
                        holder.txtBalanceMain.setText(context.getResources().getString(R.string.nis) + dataListAddon.get(position).getBalance() + "+");
                    }

                    // The haat pay section is shown only for a non-zero haatPay.
                    if (dataListAddon.get(position).getHaatPay() != 0) {
                        holder.llViewHaatPay.setVisibility(View.VISIBLE);
                    } else {
                        holder.llViewHaatPay.setVisibility(View.GONE);
                    }

                    if (dataListAddon.get(position).getCreditCard() != 0) {
                        if (SharedPreference.getStringPref(context, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(context.getResources().getString(R.string.language_english))) {
                            holder.txtCreditMain.setText("(+" + context.getResources().getString(R.string.nis) + dataListAddon.get(position).getCreditCard() + ")");
                        } else {
                            holder.txtCreditMain.setText("(" + context.getResources().getString(R.string.nis) + dataListAddon.get(position).getCreditCard() + "+)");
                        }
                    } else {
                        // Cleared so that a recycled holder does not keep another row's credit
                        // text.
                        holder.txtCreditMain.setText("");
                    }
                    // done appears both here and in the haat pay section, and balance appears both
                    // here and in the transfer section.
                    holder.txtBalanceDone.setText(String.valueOf(dataListAddon.get(position).getDone()));
                    holder.txtBalanceHaatPay.setText(String.valueOf(dataListAddon.get(position).getHaatPay()));
                    holder.txtBalanceTotal.setText(String.valueOf(dataListAddon.get(position).getBalance()));

                    holder.txtTransferBalance.setText(String.valueOf(dataListAddon.get(position).getBalance()));
                    holder.txtTransferCash.setText(String.valueOf(dataListAddon.get(position).getCash()));
                    holder.txtTransferTotal.setText(String.valueOf(dataListAddon.get(position).getTransferMoney()));

                    holder.txtHaatPayPromised.setText(String.valueOf(dataListAddon.get(position).getPromised()));
                    holder.txtHaatPay.setText(String.valueOf(dataListAddon.get(position).getDone()));
                    holder.txtHaatPayTotal.setText(String.valueOf(dataListAddon.get(position).getHaatPay()));
                } else {
                    holder.rlViewMain.setVisibility(View.GONE);
                    holder.rlViewSub.setVisibility(View.VISIBLE);
                    holder.llViewSubChild.setVisibility(View.GONE);
                    holder.txtDate.setText(dataListAddon.get(position).getDate());
                    if (SharedPreference.getStringPref(context, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(context.getResources().getString(R.string.language_english))) {
                        holder.txtPrice.setText("+" + context.getResources().getString(R.string.nis) + dataListAddon.get(position).getBalance());
                    } else {
                        holder.txtPrice.setText(context.getResources().getString(R.string.nis) + dataListAddon.get(position).getBalance() + "+");
                    }
                }
            }

            // Listeners are set again on every bind, each capturing the current position.
            // notifyItemChanged rebinds only this row, so the flag change becomes visible.
            holder.rlViewSub.setOnClickListener(v -> {
                dataListAddon.get(position).setShowSubChild(true);
                notifyItemChanged(position);
            });
            holder.txtBtnCancel.setOnClickListener(v -> {
                dataListAddon.get(position).setShowSubChild(false);
                notifyItemChanged(position);
            });
            // Passes the row's date string to BalanceHistoryDateActivity under the Date extra and
            // switches with a fade transition.
            holder.tvBtnDetails.setOnClickListener(v -> {
                Intent intent = new Intent(context, BalanceHistoryDateActivity.class);
                intent.putExtra("Date", dataListAddon.get(position).getDate());
                context.startActivity(intent);
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            });
        }

        @Override
        public int getItemCount() {
            // The count is zero when there is no list; the constructor receives the fragment's
            // list.
            return (null != dataListAddon ? dataListAddon.size() : 0);
        }

        /**
         * Looks up each child view once per inflated row, so binding only has to set text and
         * visibility.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private TextView txtDateTitle;
            private TextView txtDate;
            private TextView txtPrice;
            private LinearLayout llRow;

            private RelativeLayout rlViewMain;
            private RelativeLayout rlViewSub;

            private LinearLayout llViewSubChild;
            private TextView txtDate1;
            private TextView txtBtnCancel;
            private TextView txtBalanceMain;
            private TextView txtCreditMain;

            private TextView txtBalanceDone;
            private TextView txtBalanceHaatPay;
            private TextView txtBalanceTotal;

            private TextView txtTransferBalance;
            private TextView txtTransferCash;
            private TextView txtTransferTotal;

            private LinearLayout llViewHaatPay;
            private TextView txtHaatPayPromised;
            private TextView txtHaatPay;
            private TextView txtHaatPayTotal;

            private TextView tvBtnDetails;

            public ItemRowHolder(View view) {
                super(view);

                txtDateTitle = view.findViewById(R.id.txtDateTitle);
                txtDate = view.findViewById(R.id.txtDate);
                txtPrice = view.findViewById(R.id.txtPrice);
                llRow = view.findViewById(R.id.llRow);

                rlViewMain = view.findViewById(R.id.rlViewMain);
                rlViewSub = view.findViewById(R.id.rlViewSub);

                llViewSubChild = view.findViewById(R.id.llViewSubChild);
                txtDate1 = view.findViewById(R.id.txtDate1);
                txtBtnCancel = view.findViewById(R.id.txtBtnCancel);
                txtBalanceMain = view.findViewById(R.id.txtBalanceMain);
                txtCreditMain = view.findViewById(R.id.txtCreditMain);

                txtBalanceDone = view.findViewById(R.id.txtBalanceDone);
                txtBalanceHaatPay = view.findViewById(R.id.txtBalanceHaatPay);
                txtBalanceTotal = view.findViewById(R.id.txtBalanceTotal);

                txtTransferBalance = view.findViewById(R.id.txtTransferBalance);
                txtTransferCash = view.findViewById(R.id.txtTransferCash);
                txtTransferTotal = view.findViewById(R.id.txtTransferTotal);

                llViewHaatPay = view.findViewById(R.id.llViewHaatPay);
                txtHaatPayPromised = view.findViewById(R.id.txtHaatPayPromised);
                txtHaatPay = view.findViewById(R.id.txtHaatPay);
                txtHaatPayTotal = view.findViewById(R.id.txtHaatPayTotal);

                tvBtnDetails = view.findViewById(R.id.tvBtnDetails);
            }
        }
    }
}
