/*
 * Fetches account rows for a month from the server and shows their totals and a per-row list.
 * initViews caches the host activity, sets up a vertical list and starts accountApi. Its Retrofit
 * callback parses the JSON array into AccountModel rows and running sums held in fields. setData
 * then writes those sums to the bound labels and hands the reversed rows to a TransactionAdapter.
 * The callbacks and setData check isAdded before touching the fragment, and onDestroy closes any
 * progress dialog still open.
 */
package com.melvalin.haatdriver.fragment;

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

public class PreviousMonthFragment extends BaseFragment {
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
     * Rows are cleared and appended again on every successful response. setData reverses this list
     * in place.
     */
    ArrayList<AccountModel> accountModelList = new ArrayList<>();
    /**
     * Set in initViews before accountApi runs, because the request setup, every callback and
     * setData pass it to the dialog, preference, error-message and color helpers.
     */
    private FragmentActivity activity;

    private String TAG = "CurrentMonthFragment";
    /**
     * These running sums are reset to zero on every successful response and then added to.
     */
    double total = 0.0;
    double cash = 0.0;
    double online = 0.0;
    double HaatPayYou = 0.0;
    /**
     * HaatTakeFromYou and balanceThisMonth are left out of the reset at the start of a response;
     * both are assigned only after the loop, from the other sums.
     */
    double HaatTakeFromYou = 0.0;
    double cashNeto = 0.0;
    double balanceThisMonth = 0.0;

    @Override
    protected int setFragmentLayout() {
        // The layout is fragment_current_month, so each id bound to this fragment must exist in
        // that layout.
        return R.layout.fragment_current_month;
    }

    @Override
    protected void initViews(View view) {
        activity = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewTransaction.setLayoutManager(layoutManager);
        recyclerViewTransaction.setFocusable(false);
        // The request starts only from here; onResume does not repeat it.
        accountApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        Common.setLanguage(getActivity(),false,false);
    }


    private void accountApi() {
        // The query value is the current month from the device clock, formatted as four-digit
        // year, dash, two-digit month; Locale.US keeps the digits ASCII whatever the device locale
        // is.
        final Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
        String lastMonth = sdf.format(date);
        // A progress dialog is shown here; every callback path dismisses it first.
        Common.dialogView(activity, false, false);
        String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        ApiInterface apiInterface = Appurl.getClient1().create(ApiInterface.class);
        // callApiAccount receives the token and a full URL built by appending the endpoint path
        // and query to Common.strImgMainUrlPath.
        Call<JsonArray> call = apiInterface.callApiAccount(strToken, Common.strImgMainUrlPath + "api/driver/Account/months?lastMonth=" + lastMonth);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Common.dialogDismiss();
                // A response that arrives after the fragment is detached is dropped once the
                // dialog is closed, since getString and the views need an attached fragment.
                if (!isAdded())
                    return;
                if (response.isSuccessful()) {
                    try {
                        String mainData = response.body().toString();
                        // The Gson body is turned back into text and parsed again with org.json,
                        // so the loop can use getString and getDouble.
                        JSONArray jsonArray = new JSONArray(mainData);
                        accountModelList.clear();
                        total = cash = online = HaatPayYou = cashNeto = 0.0;
                        // With an empty array setData is skipped, so the labels and adapter keep
                        // whatever they showed before, even though the list has been cleared.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AccountModel accountModel = new AccountModel();
                                accountModel.setDate(jsonArray.getJSONObject(i).getString("date"));
                                accountModel.setTotalCash(jsonArray.getJSONObject(i).getString("totalCash"));
                                accountModel.setNetoCash(jsonArray.getJSONObject(i).getString("netoCash"));
                                accountModel.setTotalCreditCard(jsonArray.getJSONObject(i).getString("totalCreditCard"));
                                accountModel.setNetoCreditCard(jsonArray.getJSONObject(i).getString("netoCreditCard"));
                                accountModelList.add(accountModel);
                                // getDouble reads the same keys stored as strings above and
                                // converts numeric text; a missing or non-numeric value throws
                                // JSONException and ends the loop with the rows and sums only
                                // partly built.
                                total = total + jsonArray.getJSONObject(i).getDouble("totalCash") + jsonArray.getJSONObject(i).getDouble("totalCreditCard");
                                online = online + jsonArray.getJSONObject(i).getDouble("totalCreditCard");
                                cash = cash + jsonArray.getJSONObject(i).getDouble("totalCash");
                                HaatPayYou = HaatPayYou + jsonArray.getJSONObject(i).getDouble("netoCreditCard");
                                cashNeto = cashNeto + jsonArray.getJSONObject(i).getDouble("netoCash");
                            }
                            // Example with one row of totalCash 100, totalCreditCard 50, netoCash
                            // 80, netoCreditCard 45: total 150, HaatTakeFromYou = 100 - 80 = 20,
                            // balanceThisMonth = 45 - 20 = 25.
                            HaatTakeFromYou = cash - cashNeto;
                            balanceThisMonth = HaatPayYou - HaatTakeFromYou;
                            setData();
                        }
                    } catch (JSONException e) {
                        // On a parse error setData is not called, so the screen keeps its previous
                        // values.
                        e.printStackTrace();
                        Common.dialogDismiss();
                        if (isAdded())
                            Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.dialogDismiss();
                    if (isAdded())
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Common.dialogDismiss();
                if (isAdded())
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });
    }

    private void setData() {
        if (!isAdded())
            return;
        // The doubles are concatenated through Double.toString with no rounding, so 150 prints as
        // 150.0.
        tvTotalNis.setText(total + " " + getString(R.string.nis));
        tvPaidByVisa.setText(online + " " + getString(R.string.nis));
        tvPaidByCash.setText(cash + " " + getString(R.string.nis));

        // A sum of zero or below leaves this label's text and color untouched. English puts the
        // sign before the number; any other selected language puts it after, as in 45.0+.
        if (HaatPayYou > 0) {
            if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                tvHaatPayYou.setText("+" + HaatPayYou + " " + getString(R.string.nis));
            } else {
                tvHaatPayYou.setText(HaatPayYou + "+ " + getString(R.string.nis));
            }
            tvHaatPayYou.setTextColor(ContextCompat.getColor(activity, R.color.green));
        }
        if (HaatTakeFromYou > 0) {
            if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                tvHaatTakeFromYou.setText("-" + HaatTakeFromYou + " " + getString(R.string.nis));
            } else {
                tvHaatTakeFromYou.setText(HaatTakeFromYou + "- " + getString(R.string.nis));
            }
            tvHaatTakeFromYou.setTextColor(ContextCompat.getColor(activity, R.color.red));
        }
        // A balance of exactly zero matches neither branch and leaves the label as it was.
        if (balanceThisMonth > 0) {
            tvBalanceThisMonth.setTextColor(ContextCompat.getColor(activity, R.color.green));
            if (SharedPreference.getStringPref(getActivity(),SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))){
                tvBalanceThisMonth.setText("+" + balanceThisMonth + " " + getString(R.string.nis));
            }else {
                tvBalanceThisMonth.setText(balanceThisMonth + "+ " + getString(R.string.nis));
            }
        } else if (balanceThisMonth < 0) {
            // Drops the leading minus sign. For -25.0, non-English shows 25.0- while English shows
            // -25.0 as it is.
            String replaceText=String.valueOf(balanceThisMonth).substring(1);
            tvBalanceThisMonth.setTextColor(ContextCompat.getColor(activity, R.color.red));
            if (SharedPreference.getStringPref(getActivity(),SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))){
                tvBalanceThisMonth.setText(balanceThisMonth + " " + getString(R.string.nis));
            }else {
                tvBalanceThisMonth.setText(replaceText + "- " + getString(R.string.nis));
            }
        }
        // Reverses the list in place, so rows appear in the opposite order to the server array.
        // The list is cleared and refilled before each setData call, so the reversals do not
        // stack.
        Collections.reverse(accountModelList);
        // A new adapter is built on each call rather than the old one being notified.
        TransactionAdapter transactionAdapter = new TransactionAdapter(getActivity(), accountModelList, 2);
        recyclerViewTransaction.setAdapter(transactionAdapter);

    }

    @Override
    public void onDestroy() {
        // Closes the dialog if the request has not come back before the fragment is destroyed.
        Common.dialogDismiss();
        super.onDestroy();
    }
}
