/*
 * Shows one month of per-day account entries for the logged-in driver and adds them up. inItViews
 * reads a "MM/yyyy" string from the launching intent and turns it into the first and last day of
 * that month. It then calls callApi when a network is available. callApi converts both bounds to
 * UTC, fetches a JSON array and turns each element into an AccountModel. It also adds each
 * element's amounts into the activity's double fields, then setData hands the list to
 * TransactionAdapter.
 */
package com.melvalin.haatdriver.activity;

import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.adapter.TransactionAdapter;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.model.AccountModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionActivity extends BaseActivity {
    private String TAG = "TransactionActivity";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerViewTransaction)
    RecyclerView recyclerViewTransaction;

    TransactionActivity activity;
    /**
     * Filled only inside the response handler and passed to the adapter as the same list object.
     */
    ArrayList<AccountModel> accountModelList = new ArrayList<>();

    String date;

    /**
     * These are running sums over every returned day. total adds totalCash and totalCreditCard,
     * online sums totalCreditCard, cash sums totalCash, HaatPayYou sums netoCreditCard and
     * cashNeto sums netoCash. HaatTakeFromYou and balanceThisMonth are derived from these after
     * the loop.
     */
    double total = 0, cash = 0, online = 0, HaatPayYou = 0, HaatTakeFromYou = 0, cashNeto = 0,
            balanceThisMonth = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void inItViews() {

        // The status bar color is changed only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(this, true);
        }
        activity = this;

        // Expected as "MM/yyyy" and shown unchanged as the screen title.
        date = getIntent().getStringExtra("date");

        tvTitle.setText(date);

        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/yyyy", Locale.US);
        Date d = null;
        try {
            // There is no day in the pattern, so the parsed Date falls on the first of the month,
            // and from_pass_date is day 01 of the selected month.
            d = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String from_pass_date = outputFormat.format(d);

        // The parts are taken back out as strings, and day is always "01" here.
        String year = (String) DateFormat.format("yyyy", d);
        String month = (String) DateFormat.format("MM", d);
        String day = (String) DateFormat.format("dd", d);

        // The Calendar starts at the current moment, and the sets move it into the selected month.
        // MONTH is zero-based, hence the -1. DATE is set to 1 before getActualMaximum so a current
        // day such as 31 cannot roll a shorter month into the next one. That way the maximum is
        // taken for the selected month, for example 29 for February in a leap year.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(day));

        // move to the last day of the selected month
        cal.set(Calendar.DAY_OF_MONTH,
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The time of day is still the current time, but only the yyyy-MM-dd part is used.
        Date to_pass_date = cal.getTime();

        String to_pass_date_formate = outputFormat.format(to_pass_date);

        Log.e(TAG, "------------fromDate----------" + from_pass_date);
        Log.e(TAG, "------------toDate----------" + to_pass_date_formate);

        LinearLayoutManager ll = new LinearLayoutManager(activity);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTransaction.setLayoutManager(ll);

        // Without a connection only an alert is shown, and the list stays empty.
        if (Common.isNetworkConnected(activity)) {
            callApi(from_pass_date, to_pass_date_formate);
        } else {
            Common.AlertNoInternetConnection(activity);
        }
    }

    private void callApi(String from_pass_date, String to_pass_date_formate) {
        // A progress dialog is shown here, and each outcome below (success, HTTP error and
        // failure) dismisses it.
        Common.dialogView(activity, false, false);

        // The stored login token is passed as the first argument of callApiAccount, together with
        // the full URL.
        String authorization = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);

        // Both bounds go through the same device-to-UTC conversion with the same pattern before
        // being put into the query string.
        String dateFrom = Common.convertTimeDeviceDefaultToUtcTime(from_pass_date, "yyyy-MM-dd");

        String dateTo = Common.convertTimeDeviceDefaultToUtcTime(to_pass_date_formate, "yyyy-MM-dd");

        apiInterface.callApiAccount(authorization, Common.strImgMainUrlPath + "api/driver/Account/dates?from=" + dateFrom + "&to=" + dateTo)
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        Common.dialogDismiss();
                        // A non-successful HTTP status skips parsing and goes straight to the
                        // error message in the else branch.
                        if (response.isSuccessful()) {

                            try {

                                // The Gson JsonArray is turned into text and parsed again with
                                // org.json to read the fields by name.
                                JSONArray array = new JSONArray(response.body().toString());

                                // With an empty array, no adapter is set and all sums keep their
                                // previous values.
                                if (array.length() > 0) {

                                    for (int i = 0; i < array.length(); i++) {

                                        AccountModel accountModel = new AccountModel();
                                        // The values are stored as strings for the adapter, then
                                        // read again as doubles for the sums. A value that is not
                                        // numeric throws JSONException partway through the loop.
                                        // Entries added before it stay in the list, and setData is
                                        // not reached.
                                        accountModel.setDate(
                                                array.getJSONObject(i).getString("date"));
                                        accountModel.setTotalCash(
                                                array.getJSONObject(i).getString("totalCash"));
                                        accountModel.setNetoCash(
                                                array.getJSONObject(i).getString("netoCash"));
                                        accountModel.setTotalCreditCard(
                                                array.getJSONObject(i).getString("totalCreditCard"));
                                        accountModel.setNetoCreditCard(
                                                array.getJSONObject(i).getString("netoCreditCard"));

                                        accountModelList.add(accountModel);

                                        total =
                                                total + (array.getJSONObject(i).getDouble("totalCash")
                                                        + array.getJSONObject(i).getDouble("totalCreditCard"));
                                        online =
                                                online + array.getJSONObject(i).getDouble("totalCreditCard");
                                        cash = cash + array.getJSONObject(i).getDouble("totalCash");

                                        HaatPayYou =
                                                HaatPayYou + array.getJSONObject(i).getDouble("netoCreditCard");
                                        cashNeto = cashNeto + array.getJSONObject(i).getDouble("netoCash");
                                    }

                                    // Example: two days with totalCash 100 and 50, netoCash 80 and
                                    // 40, and netoCreditCard 180 and 0. That gives cash 150 and
                                    // cashNeto 120, so HaatTakeFromYou is 30. HaatPayYou is 180,
                                    // so balanceThisMonth is 180 - 30 = 150.
                                    HaatTakeFromYou = cash - cashNeto;

                                    balanceThisMonth = HaatPayYou - HaatTakeFromYou;

                                    setData();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                Common.dialogDismiss();

                                if (activity != null) {
                                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                                }
                            }

                        } else {
                            Common.dialogDismiss();

                            if (activity != null) {
                                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        Common.dialogDismiss();

                        if (activity != null) {
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                        }
                    }
                });
    }

    private void setData() {
        // A new adapter is built over the shared list on each call.
        TransactionAdapter transactionAdapter = new TransactionAdapter(activity, accountModelList, 1);

        recyclerViewTransaction.setAdapter(transactionAdapter);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only the back arrow is handled. Any other id falls through with no effect.
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                // The default exit animation is replaced with a fade.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the restart, so the restarted activity does not restart again
        // when it resumes.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);

            Common.restart(activity);
        }
    }
}
