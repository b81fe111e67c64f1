/*
 * Shows the balance entries for the single day passed in the "Date" intent extra. inItViews sets
 * the title, attaches a SummaryAdapter to an empty list and then starts the request. The request
 * callback fills that same list from the JSON reply, refreshes the adapter and shows either the
 * rows or the no-data text. The back icon closes the screen with a fade. onResume restarts the
 * activity once after a language change made in settings.
 */
package com.melvalin.haatdriver.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.model.BalanceHistoryDateModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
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

public class BalanceHistoryDateActivity extends BaseActivity {
    @BindView(R.id.recycleViewOrders)
    RecyclerView recycleViewOrders;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.llViewProgress)
    LinearLayout llViewProgress;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Set to this in inItViews; getActivity returns null before that call.
     */
    BalanceHistoryDateActivity activity;
    /**
     * The same list object is handed to SummaryAdapter, so the callback only appends to it and
     * calls notifyDataSetChanged; it never passes a new list to the adapter.
     */
    private ArrayList<BalanceHistoryDateModel> arrayBalanceHistory;
    private SummaryAdapter mAdapterSubRes;
    private String TAG = "BalanceHistoryDateActivity";

    public Activity getActivity() {
        return activity;
    }


    /**
     * initViews
     */
    @Override
    protected void inItViews() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(BalanceHistoryDateActivity.this, true);
        }
        activity = this;
        // The title shows the raw extra, in the dd/MM/yyyy form that changeTimeFormatForDailyYear
        // expects when the request is built.
        tvTitle.setText(getIntent().getStringExtra("Date"));

        // Must exist before the adapter is built on the lines below, because the adapter keeps
        // this reference for its whole life.
        arrayBalanceHistory = new ArrayList<>();

        LinearLayoutManager layoutManagerArrayAddress = new LinearLayoutManager(getActivity());
        layoutManagerArrayAddress.setOrientation(LinearLayoutManager.VERTICAL);
        recycleViewOrders.setLayoutManager(layoutManagerArrayAddress);
        recycleViewOrders.setNestedScrollingEnabled(false);
        mAdapterSubRes = new SummaryAdapter(activity, arrayBalanceHistory);
        recycleViewOrders.setAdapter(mAdapterSubRes);

        // Runs last, after the adapter is attached, so the callback always has an adapter to
        // notify.
        callApiForGetBalanceDateHistoryData();

    }


    /**
     * Converts a dd/MM/yyyy date to MM-dd-yyyy; returns the input unchanged if it cannot be parsed.
     */
    private String changeTimeFormatForDailyYear(String assetDate) {
        String convertedDate = "";
        SimpleDateFormat inputformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        SimpleDateFormat outputformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date d = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field rolls over rather
            // than failing; for example, day 32 of month 1 comes out as day 1 of month 2. Only
            // text with no leading date at all reaches the catch and is sent on unchanged.
            d = inputformat.parse(assetDate);
            convertedDate = outputformat.format(d);
        } catch (ParseException e) {
            convertedDate = assetDate;
            e.printStackTrace();
        }
        return convertedDate;
    }

    private void callApiForGetBalanceDateHistoryData() {
        // Shown here and hidden again in both onResponse and onFailure, so it never stays on once
        // a reply or error arrives.
        llViewProgress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        String token = SharedPreference.getStringPref(getActivity(), SharedPreference.LOGIN_USER_TOKEN);
        // The same extra shown in the title, reordered to MM-dd-yyyy for the URL.
        String strDate = changeTimeFormatForDailyYear(getIntent().getStringExtra("Date"));
        // The full URL is passed as an argument: base path, then endpoint, then the converted date
        // appended last. The stored login token goes with it.
        Call<JsonArray> callApiGetVoucherList = apiInterface.callApiGetBalanceHistoryList(token, Common.strImgMainUrlPath + Appurl.URL_BALANCE_HISTORY_SELECTED_DATE + strDate);
        callApiGetVoucherList.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                llViewProgress.setVisibility(View.GONE);
                // Only a 200 reply is handled. Any other status leaves the list, the rows and the
                // no-data text as they were.
                if (response.isSuccessful() && response.code() == 200) {

                    // The Gson array is turned back into text and parsed again with org.json.
                    String strResponse = response.body().toString();

                    try {
                        JSONArray jsonArrayResult = new JSONArray(strResponse);
                        if (jsonArrayResult.length() != 0) {
                            // Each element needs id, name and price as strings and paymentMethod
                            // as an int. A missing or mistyped key throws JSONException and ends
                            // the loop. Rows added before that stay in the list, but the adapter
                            // is not notified and visibility is not updated.
                            for (int i = 0; i < jsonArrayResult.length(); i++) {
                                JSONObject jsonObjectTemp = jsonArrayResult.getJSONObject(i);
                                BalanceHistoryDateModel modelBalance = new BalanceHistoryDateModel();
                                modelBalance.setId(jsonObjectTemp.getString("id"));
                                modelBalance.setName(jsonObjectTemp.getString("name"));
                                modelBalance.setPrice(jsonObjectTemp.getString("price"));
                                // This code is later mapped to an icon by onBindViewHolder: 0, 1
                                // or 2.
                                modelBalance.setPaymentMethod(jsonObjectTemp.getInt("paymentMethod"));
                                // Appends to whatever the list already holds; nothing here clears
                                // it first.
                                arrayBalanceHistory.add(modelBalance);
                            }


                            if (mAdapterSubRes != null) {
                                mAdapterSubRes.notifyDataSetChanged();
                            }
                        }
                        // Visibility depends on the list size, not on the reply, so an empty array
                        // `[]` shows the no-data text.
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

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Only logs the call and hides the progress bar. The list and the no-data text
                // stay untouched.
                Log.e("Error>>", "" + call.toString());
                llViewProgress.setVisibility(View.GONE);
            }
        });
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // Replaces the default exit animation with a fade; this has to come right after
                // finish() to apply to this transition.
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the iv_back click handler through
        // BalanceHistoryDateActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * overRidden methods
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the restart, so a single language change causes exactly one
        // restart.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_balance_history_date;
    }


    /**
     * Keeps the activity's list by reference, so it sees the rows the callback appends. The
     * activity is kept only to read the currency string.
     */
    public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ItemRowHolder> {
        private ArrayList<BalanceHistoryDateModel> dataListAddon;
        private Activity context;

        public SummaryAdapter(Activity context, ArrayList<BalanceHistoryDateModel> dataListAddon) {
            this.dataListAddon = dataListAddon;
            this.context = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_balance_history_date, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
            itemRowHolder.txtId.setText(dataListAddon.get(i).getId());
            itemRowHolder.txtResName.setText(dataListAddon.get(i).getName());
            // The R.string.nis text is placed directly in front of the price string, with no space
            // or number formatting.
            itemRowHolder.txtPrice.setText(context.getString(R.string.nis) + dataListAddon.get(i).getPrice());

            int paymentMethod = dataListAddon.get(i).getPaymentMethod();
            // Codes other than 0, 1 or 2 set no image, so a reused row keeps the icon it had last.
            switch (paymentMethod) {
                case 0:
                    itemRowHolder.ivMoney.setImageResource(R.drawable.icon_money);
                    break;
                case 1:
                    itemRowHolder.ivMoney.setImageResource(R.drawable.icon_debit_card);
                    break;
                case 2:
                    itemRowHolder.ivMoney.setImageResource(R.drawable.icon_paypal);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (null != dataListAddon ? dataListAddon.size() : 0);
        }


        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private TextView txtId, txtResName, txtPrice;
            private ImageView ivMoney;

            /**
             * Looks up the four row views once per holder, so binding does no searching.
             */
            public ItemRowHolder(View view) {
                super(view);
                txtId = view.findViewById(R.id.txtId);
                txtResName = view.findViewById(R.id.txtResName);
                txtPrice = view.findViewById(R.id.txtPrice);
                ivMoney = view.findViewById(R.id.ivMoney);
            }
        }
    }


}
