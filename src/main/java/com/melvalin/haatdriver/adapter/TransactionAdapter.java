/*
 * Renders a list of AccountModel totals as cards in one of two modes chosen at construction:
 * per-day rows or per-month rows. Each row shows the summed cash and credit-card amount and a
 * balance coloured green, red or the view's own colour by its sign. Tapping a day row goes through
 * DayDialog and apiCall to fetch that day's entries from the server, then setData fills a dialog's
 * nested list with TransactionDayAdapter. Tapping a month row opens TransactionActivity with the
 * month as the "date" extra. Texts switch between an English form and another form based on the
 * stored SELECTED_LANGUAGE preference.
 */
package com.melvalin.haatdriver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.activity.TransactionActivity;
import com.melvalin.haatdriver.model.AccountModel;
import com.melvalin.haatdriver.model.TransationDayModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ItemRowHolder> {
    private Activity mContext;
    /**
     * Held by reference, so getItemCount and every bind read the caller's current contents; after
     * changing that list the caller has to notify the adapter.
     */
    private ArrayList<AccountModel> mArrayList;
    /**
     * Mode flag set only in the constructor: 1 selects the per-day layout with the server dialog,
     * and any other value selects the monthly layout, so every row of one adapter takes the same
     * branch.
     */
    private int temp;


    public TransactionAdapter(Activity mContext, ArrayList<AccountModel> mArrayList, int temp) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.temp = temp;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transaction, null);
        return new ItemRowHolder(v);
    }

    /**
     * Patterns handed to Common.dateConvert: DEFAULT_1 is the pattern day rows' getDate values are
     * read with, DEFAULT_2 the dash form sent to the server, and DEFAULT_3 the full weekday name
     * followed by day/month/year for English display.
     */
    private static final String DEFAULT_1 = "yyyy/MM/dd";
    private static final String DEFAULT_2 = "yyyy-MM-dd";
    private static final String DEFAULT_3 = "EEEE dd/MM/yyyy";

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ItemRowHolder transactionDayHolder, int i) {
        String day;
        if (temp == 1) {
            // Dash-separated form, so the date stays a single path segment when apiCall appends it
            // to the request URL.
            String finalDate1 = Common.dateConvert(mArrayList.get(i).getDate(), DEFAULT_1, DEFAULT_2);
            // A stored language that doesn't match the English resource string, compared
            // case-insensitively, falls through to the localized weekday branch.
            if (SharedPreference.getStringPref(mContext, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(mContext.getResources().getString(R.string.language_english))) {
                day = Common.dateConvert(mArrayList.get(i).getDate(), DEFAULT_1, DEFAULT_3);
            } else {

                // The weekday is extracted on its own as a full name so the switch below can map
                // it to localized text, with the numeric date appended after a space.
                String getDay = Common.dateConvert(mArrayList.get(i).getDate(), DEFAULT_1, "EEEE");
                String getDate = Common.dateConvert(mArrayList.get(i).getDate(), DEFAULT_1, "dd/MM/yyyy");

                // Cases match English weekday names; a name that matches none of the seven leaves
                // day empty, so the row shows no date text.
                switch (getDay) {
                    case "Sunday":
                        day = "\u0627\ufef7\ufea3\u062f" + " " + getDate;
                        break;

                    case "Monday":
                        day = "\u0627\ufef7\ufe9b\ufee7\ufbfe\u0646" + " " + getDate;
                        break;

                    case "Tuesday":
                        day = "\u0627\ufedf\ufe9b\ufefc\ufe9b\ufe8e\u0621" + " " + getDate;
                        break;

                    case "Wednesday":
                        day = "\u0627\ufef7\u0631\ufe91\ufecc\ufe8e\u0621" + " " + getDate;
                        break;

                    case "Thursday":
                        day = "\u0627\ufedf\ufea7\ufee3\ufbfe\u0633" + " " + getDate;
                        break;

                    case "Friday":
                        day = "\u0627\ufedf\ufe9f\ufee3\ufecc\ufe94" + " " + getDate;
                        break;

                    case "Saturday":
                        day = "\u0627\ufedf\ufeb3\ufe91\u062a" + " " + getDate;
                        break;
                    default:
                        day = "";
                }
            }

            // Set on every bind, so a recycled holder never keeps an earlier row's date in its
            // listener.
            transactionDayHolder.cardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.logData("getDay-----", finalDate1 + "---");
                    // Connectivity is checked at tap time, and DayDialog checks again before
                    // starting the request.
                    if (Common.isNetworkConnected(mContext)) {
                        DayDialog(mContext, finalDate1);
                    } else {
                        Common.AlertNoInternetConnection(mContext);
                    }
                }
            });
        } else {
            // Month rows read and write the same "MM/yyyy" pattern, and the result serves both as
            // the visible text and as the extra passed to TransactionActivity.
            day = Common.dateConvert(mArrayList.get(i).getDate(), "MM/yyyy", "MM/yyyy");

            if (SharedPreference.getStringPref(mContext, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(mContext.getResources().getString(R.string.language_english))) {
                transactionDayHolder.tvBalanceParDayTag.setText("Monthly balance");
            } else {
                transactionDayHolder.tvBalanceParDayTag.setText("\u0644\u0631\u0635\u06cc\u062f \u0627\u0644\u0634\u06be\u0631\u064a");
            }

            String finalDate = day;
            transactionDayHolder.cardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "date" extra carries the month string, and overridePendingTransition
                    // then applies the enter and exit animations to this screen change.
                    mContext.startActivity(new Intent(mContext, TransactionActivity.class).putExtra("date", finalDate));
                    mContext.overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
        }
        transactionDayHolder.tvDate.setText(day);

        // Gain is totalCash plus totalCreditCard, e.g. 100 + 50 shows "150.0" followed by the
        // currency string. Every amount string on the model must parse as a double, or parseDouble
        // throws NumberFormatException and the bind fails.
        double mainGate = Double.parseDouble(mArrayList.get(i).getTotalCash()) + Double.parseDouble(mArrayList.get(i).getTotalCreditCard());
        transactionDayHolder.tvGain.setText(mainGate + " " + mContext.getString(R.string.nis));

        // Cash gap: total cash minus net cash, e.g. 100 - 80 = 20.
        double tCash = Double.parseDouble(mArrayList.get(i).getTotalCash()) - Double.parseDouble(mArrayList.get(i).getNetoCash());

        // Card net minus that cash gap, e.g. netoCreditCard 45 - 20 = 25, which is green "+25.0".
        // A result of exactly 0 shows the plain amount in the view's original colour.
        double blanace = Double.parseDouble(mArrayList.get(i).getNetoCreditCard()) - tCash;

        // English places the sign before the amount and the other language after it, e.g. "+25.0"
        // versus "25.0+".
        if (blanace > 0) {
            transactionDayHolder.tvBalanceParDay.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            if (SharedPreference.getStringPref(mContext, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(mContext.getResources().getString(R.string.language_english))) {
                transactionDayHolder.tvBalanceParDay.setText("+" + blanace + " " + mContext.getString(R.string.nis));
            } else {
                transactionDayHolder.tvBalanceParDay.setText(blanace + "+" + " " + mContext.getString(R.string.nis));
            }
        } else if (blanace < 0) {
            transactionDayHolder.tvBalanceParDay.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            String res = String.valueOf(blanace);
            // Amount without its leading minus sign
            String strAbsBalance = res.substring(1);
            // English shows the signed value as is, e.g. "-12.5", while the other form moves the
            // sign after the amount, giving "12.5-".
            if (SharedPreference.getStringPref(mContext, SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(mContext.getResources().getString(R.string.language_english))) {
                transactionDayHolder.tvBalanceParDay.setText(blanace + " " + mContext.getString(R.string.nis));
            } else {
                transactionDayHolder.tvBalanceParDay.setText(strAbsBalance + "-" + " " + mContext.getString(R.string.nis));
            }
        } else {
            // Restores the colours saved in the holder, since a recycled view may still be green
            // or red from an earlier row. Math.abs turns a -0.0 result into 0.0 so no minus sign
            // appears.
            transactionDayHolder.tvBalanceParDay.setTextColor(transactionDayHolder.defaultBalanceColors);
            transactionDayHolder.tvBalanceParDay.setText(Math.abs(blanace) + " " + mContext.getString(R.string.nis));
        }
    }


    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        private final TextView tvDate;
        private final TextView tvGain;
        private final TextView tvBalanceParDay;
        private final TextView tvBalanceParDayTag;
        public final CardView cardItem;
        /**
         * Captured right after lookup, before any bind recolours the view, so it holds the
         * layout's own text colours.
         */
        private final ColorStateList defaultBalanceColors;

        public ItemRowHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvGain = view.findViewById(R.id.tvGain);
            tvBalanceParDay = view.findViewById(R.id.tvBalanceParDay);
            defaultBalanceColors = tvBalanceParDay.getTextColors();
            tvBalanceParDayTag = view.findViewById(R.id.tvBalanceParDayTag);
            cardItem = view.findViewById(R.id.cardItem);
        }
    }


    /**
     * Builds an untitled dialog with a transparent background that the back key and outside taps
     * can't close; only the cancel icon dismisses it. The dialog is not shown here: apiCall shows
     * it once a non-empty result arrives, so with no connection or an empty day nothing appears.
     * Any exception while building the dialog is printed and swallowed.
     */
    public void DayDialog(final Activity mContext, String finalDate) {
        try {

            final Dialog alert = new Dialog(mContext, R.style.AppCompatAlertDialogStyleBig);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dlg_accountday, null);

            ImageView ivBtnCancel = view.findViewById(R.id.iv_btn_cancel);
            RecyclerView rvDayData = view.findViewById(R.id.rvDayData);

            if (Common.isNetworkConnected(mContext)) {
                // enqueue returns at once and Retrofit delivers the callback later on the main
                // thread, so setContentView below runs before the response can show the dialog.
                apiCall(finalDate, mContext, rvDayData, alert);
            } else {
                Common.AlertNoInternetConnection(mContext);
            }

            ivBtnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the day's entries, using the stored login token as authorization and a URL built
     * from Common.strImgMainUrlPath plus the date. Common.dialogView is matched by a
     * Common.dialogDismiss call on each outcome: success, parse failure, HTTP error and network
     * failure.
     */
    public void apiCall(String finalDate, Activity mContext, RecyclerView rvTransaction, Dialog alert) {
        Common.dialogView(mContext, false, false);
        String StrAuthorization = SharedPreference.getStringPref(mContext, SharedPreference.LOGIN_USER_TOKEN);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String URL = Common.strImgMainUrlPath + "api/driver/Account/day/" + finalDate;

        Call<JsonArray> accountDayCall = apiService.callApiAccountDay(StrAuthorization, URL);
        accountDayCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    Common.dialogDismiss();
                    try {
                        ArrayList<TransationDayModel> mTransationDayList = new ArrayList<>();
                        // The Gson body is turned back into text and reparsed with org.json. A
                        // missing "date", "totalCash", "netoCash" or "order" key throws
                        // JSONException, which drops the whole list and leaves the dialog hidden.
                        String responseApi = response.body().toString();

                        JSONArray mainArrayAccounday = new JSONArray(responseApi);
                        // An empty array shows neither the dialog nor any message.
                        if (mainArrayAccounday.length() > 0) {
                            for (int i = 0; i < mainArrayAccounday.length(); i++) {
                                JSONObject jsonAccountday = mainArrayAccounday.getJSONObject(i);
                                TransationDayModel mTransationDay = new TransationDayModel();
                                mTransationDay.setStrTransactionOrderDate(jsonAccountday.getString("date"));
                                mTransationDay.setStrTransactionPrice(jsonAccountday.getString("totalCash"));
                                mTransationDay.setStrTransactionNeto(jsonAccountday.getString("netoCash"));
                                mTransationDay.setOrder(jsonAccountday.getString("order"));
                                mTransationDayList.add(mTransationDay);
                            }


                            // Skips attaching a dialog window to an activity that is closing;
                            // setData still runs either way.
                            if (!mContext.isFinishing()) {
                                alert.show();
                            }
                            setData(mTransationDayList, rvTransaction, mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.dialogDismiss();
                    }
                } else {
                    // Any non-2xx status reports the same generic failure text as onFailure.
                    Common.dialogDismiss();
                    Common.ResponseErrorMessage(mContext, mContext.getString(R.string.response_failed), mContext.getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Common.dialogDismiss();
                Common.ResponseErrorMessage(mContext, mContext.getString(R.string.response_failed), mContext.getString(R.string.something_wrong));
            }
        });
    }

    /**
     * Gives the nested list a fresh adapter for this result. The one-argument LinearLayoutManager
     * lays items out vertically whatever the variable name says, and nested scrolling is turned
     * off so the list doesn't take part in nested scrolling with a scrolling parent.
     */
    private void setData(ArrayList<TransationDayModel> mTransationDayList, RecyclerView rvTransaction, Activity mContext) {
        @SuppressLint("WrongConstant") LinearLayoutManager layoutManagerHorizontal =
                new LinearLayoutManager(mContext);

        TransactionDayAdapter mSubCategoryAdapter = new TransactionDayAdapter(mContext,
                mTransationDayList);
        rvTransaction.setAdapter(mSubCategoryAdapter);
        rvTransaction.setLayoutManager(layoutManagerHorizontal);
        rvTransaction.setItemAnimator(new DefaultItemAnimator());
        rvTransaction.setNestedScrollingEnabled(false);
    }

    /**
     * Inner adapter for one day's entries. Strings are shown exactly as received: price comes from
     * totalCash and tvNato from netoCash, each followed by the currency string.
     */
    public class TransactionDayAdapter extends RecyclerView.Adapter<TransactionDayAdapter.TransactionDayHolder> {
        Activity activity;
        ArrayList<TransationDayModel> mTransationDayList;

        public TransactionDayAdapter(Activity activity, ArrayList<TransationDayModel> mTransationDayList) {
            this.activity = activity;
            this.mTransationDayList = mTransationDayList;
        }

        @Override
        public TransactionDayHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching, so the row's layout params come from
            // the RecyclerView.
            View v = LayoutInflater.from(activity).inflate(R.layout.item_transaction_day, viewGroup, false);
            return new TransactionDayHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(TransactionDayHolder transactionDayHolder, int i) {
            transactionDayHolder.tvDate.setText(mTransationDayList.get(i).getStrTransactionOrderDate());
            transactionDayHolder.tvNato.setText(mTransationDayList.get(i).getStrTransactionNeto() + " " + activity.getString(R.string.nis));
            transactionDayHolder.tvPrice.setText(mTransationDayList.get(i).getStrTransactionPrice() + " " + activity.getString(R.string.nis));
            transactionDayHolder.tvOrderNo.setText(mTransationDayList.get(i).getOrder());
        }

        @Override
        public int getItemCount() {
            return mTransationDayList.size();
        }

        public class TransactionDayHolder extends RecyclerView.ViewHolder {
            TextView tvDate, tvNato, tvPrice, tvOrderNo;

            public TransactionDayHolder(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvNato = itemView.findViewById(R.id.tvNato);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
            }
        }
    }
}
