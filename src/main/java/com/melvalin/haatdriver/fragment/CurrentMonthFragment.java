/*
 * Shows the driver's account summary for the current month. When the network is available,
 * initViews calls accountApi, which requests per-day account rows from the first of the month up
 * to tomorrow. The Retrofit callback parses the returned JSON array into AccountModel rows and
 * into running totals kept in fields. setData then writes those totals into labels and shows the
 * reversed rows in a RecyclerView. Both the callback and setData check isAdded before touching
 * resources or views, because the response can arrive after the fragment has left its activity.
 */
package com.melvalin.haatdriver.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.adapter.TransactionAdapter;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.AccountModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentMonthFragment extends BaseFragment {
    @BindView(R.id.recyclerViewTransaction)
    RecyclerView recyclerViewTransaction;
    @BindView(R.id.tvTotalNis)
    TextView tvTotalNis;
    @BindView(R.id.tvPaidByVisa)
    TextView tvPaidByVisa;
    @BindView(R.id.tvPaidByCash)
    TextView tvPaidByCash;
    @BindView(R.id.tvHaatPayYou)
    TextView tvHaatPayYou;
    @BindView(R.id.tvHaatTakeFromYou)
    TextView tvHaatTakeFromYou;
    @BindView(R.id.tvBalanceThisMonth)
    TextView tvBalanceThisMonth;
    /**
     * Cached in initViews and used later by the callback for preferences, colours and error
     * dialogs.
     */
    private FragmentActivity activity;
    ArrayList<AccountModel> accountModelList = new ArrayList<>();
    private String TAG = "CurrentMonthFragment";

    /**
     * Running totals are filled by the response loop and read by setData. They live across calls,
     * so each successful parse resets the sums, and the two derived values are reassigned after
     * the loop.
     */
    double total = 0.0;
    double cash = 0.0;
    double online = 0.0;
    double HaatPayYou = 0.0;
    double HaatTakeFromYou = 0.0;
    double cashNeto = 0.0;
    double balanceThisMonth = 0.0;

    public CurrentMonthFragment() {
    }

    @Override
    protected void initViews(View view) {
        activity = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTransaction.setLayoutManager(linearLayoutManager);
        recyclerViewTransaction.setFocusable(false);

        // Without a connection no request is made, and the labels keep whatever text the layout
        // gives them.
        if (Common.isNetworkConnected(activity)) {
            accountApi();
        }
    }

    private void accountApi() {
        // The from date is today with the day of month set to 1, formatted with Locale.US so the
        // digits do not depend on the device language.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date currentTimeZone = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String fromDate = sdf.format(currentTimeZone);

        // The to date is tomorrow, not today. On the last day of a month, add rolls over, so the
        // 31st gives the 1st of the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        Date tomorrowDate = calendar.getTime();

        String toDate = sdf.format(tomorrowDate);
        Log.e(TAG, "------------fromDate----------" + fromDate);
        Log.e(TAG, "------------toDate----------" + toDate);

        String authToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);

        // Both bounds go through the same Common conversion with the yyyy-MM-dd pattern, and the
        // results are concatenated straight into the query string.
        String from = Common.convertTimeDeviceDefaultToUtcTime(fromDate, "yyyy-MM-dd");
        String to = Common.convertTimeDeviceDefaultToUtcTime(toDate, "yyyy-MM-dd");
        // The stored login token is sent with the call, and the full URL is built from
        // Common.strImgMainUrlPath plus the account path.
        final Call<JsonArray> loginCall = apiInterface.callApiAccount(authToken, Common.strImgMainUrlPath + "api/driver/Account/dates?" + "from=" + from + "&to=" + to);
        // enqueue returns at once. Retrofit on Android delivers these callbacks later on the main
        // thread.
        loginCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Common.dialogDismiss();
                // A detached fragment returns early, because getString and view access need an
                // attached fragment.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    try {
                        // The Gson array is turned back into text and parsed again with org.json.
                        // A missing key or a non-numeric value throws JSONException and ends in
                        // the catch below.
                        JSONArray jsonArray = new JSONArray(response.body().toString());
                        // Clearing the list first makes a repeat load replace the rows instead of
                        // appending to them.
                        accountModelList.clear();
                        total = 0.0;
                        cash = 0.0;
                        online = 0.0;
                        HaatPayYou = 0.0;
                        cashNeto = 0.0;
                        // An empty array leaves setData uncalled, so the labels and the list keep
                        // what they showed before.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AccountModel accountModel = new AccountModel();
                                // The model stores the raw strings, while the totals below read
                                // the same keys again as doubles.
                                accountModel.setDate(jsonArray.getJSONObject(i).getString("date"));
                                accountModel.setTotalCash(jsonArray.getJSONObject(i).getString("totalCash"));
                                accountModel.setNetoCash(jsonArray.getJSONObject(i).getString("netoCash"));
                                accountModel.setTotalCreditCard(jsonArray.getJSONObject(i).getString("totalCreditCard"));
                                accountModel.setNetoCreditCard(jsonArray.getJSONObject(i).getString("netoCreditCard"));
                                accountModelList.add(accountModel);

                                // Example for one row with totalCash 100 and totalCreditCard 50:
                                // total grows by 150, cash by 100 and online by 50.
                                total += jsonArray.getJSONObject(i).getDouble("totalCash") + jsonArray.getJSONObject(i).getDouble("totalCreditCard");

                                online += jsonArray.getJSONObject(i).getDouble("totalCreditCard");
                                cash += jsonArray.getJSONObject(i).getDouble("totalCash");
                                HaatPayYou += jsonArray.getJSONObject(i).getDouble("netoCreditCard");
                                cashNeto += jsonArray.getJSONObject(i).getDouble("netoCash");
                            }

                            // HaatTakeFromYou is gross cash minus net cash, and the balance is net
                            // card minus that difference. Rows summing to totalCash 100, netoCash
                            // 80 and netoCreditCard 45 give 20 and 25.
                            HaatTakeFromYou = cash - cashNeto;
                            balanceThisMonth = HaatPayYou - HaatTakeFromYou;
                            setData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.dialogDismiss();
                        if (isAdded()) {
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));

                        }
                    }

                } else {
                    Common.dialogDismiss();
                    if (isAdded()) {
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                }
            }

            // This runs for network or conversion failures where no HTTP response was parsed.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Common.dialogDismiss();
                if (isAdded()) {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }
        });
    }

    /**
     * Numbers are printed with Java's default double-to-string, so 150 shows as 150.0 and a sum
     * such as 0.1 plus 0.2 shows as 0.30000000000000004.
     */
    private void setData() {
        if (isAdded()) {
            tvTotalNis.setText(total + " " + getString(R.string.nis));
            tvPaidByVisa.setText(online + " " + getString(R.string.nis));
            tvPaidByCash.setText(cash + " " + getString(R.string.nis));

            // Only a positive amount updates this label and turns it green. Zero or less leaves
            // the earlier text and colour in place.
            if (HaatPayYou > 0) {

                // When the saved language equals the English language string, the sign goes before
                // the number, as in +45.0. Otherwise it goes after it, as in 45.0+, and the nis
                // string follows in both cases.
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    tvHaatPayYou.setText("+" + (HaatPayYou) + " " + getString(R.string.nis));
                } else {
                    tvHaatPayYou.setText((HaatPayYou) + "+ " + getString(R.string.nis));
                }


                tvHaatPayYou.setTextColor(ContextCompat.getColor(activity, R.color.green));
            }

            if (HaatTakeFromYou > 0) {

                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    tvHaatTakeFromYou.setText("-" + (HaatTakeFromYou) + " " + getString(R.string.nis));
                } else {
                    tvHaatTakeFromYou.setText((HaatTakeFromYou) + "- " + getString(R.string.nis));
                }


                tvHaatTakeFromYou.setTextColor(ContextCompat.getColor(activity, R.color.red));
            }

            // A balance of exactly zero leaves this label untouched.
            if (balanceThisMonth > 0) {

                tvBalanceThisMonth.setTextColor(ContextCompat.getColor(activity, R.color.green));

                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    tvBalanceThisMonth.setText("+" + (balanceThisMonth) + " " + getString(R.string.nis));
                } else {
                    tvBalanceThisMonth.setText((balanceThisMonth) + "+ " + getString(R.string.nis));
                }


            } else if (balanceThisMonth < 0) {
                // Drops the leading minus from the string form, so -12.5 becomes 12.5. Only the
                // non-English branch uses this, and it appends its own minus after the number. The
                // English branch prints the value with its built-in minus.
                String balance = String.valueOf(balanceThisMonth).substring(1);
                tvBalanceThisMonth.setTextColor(ContextCompat.getColor(activity, R.color.red));

                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    tvBalanceThisMonth.setText((balanceThisMonth) + " " + getString(R.string.nis));
                } else {
                    tvBalanceThisMonth.setText((balance) + "- " + getString(R.string.nis));
                }


            }

            // Reverses the parsed order in place. Each successful load clears and refills the list
            // first, so it is reversed only once per load.
            Collections.reverse(accountModelList);

            // A new adapter replaces any earlier one on every successful load.
            final TransactionAdapter transactionAdapter = new TransactionAdapter(getActivity(), accountModelList,1);
            recyclerViewTransaction.setAdapter(transactionAdapter);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog Common still has open when the fragment is destroyed.
        Common.dialogDismiss();
        super.onDestroy();
    }


    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_current_month;
    }


}
