/*
 * Shows a driver's refund totals for a chosen period and lists the orders behind them, fetched
 * from the server's RefundChargeBalance endpoint. The period buttons and the date and time pickers
 * only change the shared calendars cStartDate and cEndDate, the time strings and
 * strSelectedDateType, then call checkConditionsForViewDayType, which rebuilds the range strings,
 * resets the screen and starts a new request through callApiForGetSummaryData. The reply fills
 * arrayCharge, which SummaryAdapter reads together with strSelectedDateType: in DAY mode each row
 * is one order, otherwise each row is one day whose orders open in a dialog. Only the latest
 * request is kept in callGetSummaryAPI; starting a new one or leaving the screen cancels the
 * previous one.
 */
package com.melvalin.haatdriver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.model.ChargeMainModel;
import com.melvalin.haatdriver.model.ChargeSubModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefundFragment extends BaseFragment {

    /**
     * Host activity captured in initViews; used as the context for pickers, dialogs, the adapter
     * and the token lookup, so none of those may run before initViews.
     */
    private FragmentActivity activity;
    /**
     * Rows for the main list: order rows in DAY mode, day rows with nested orders otherwise.
     * SummaryAdapter holds this same instance, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ChargeMainModel> arrayCharge;
    private SummaryAdapter mAdapterSubRes;

    /**
     * Display patterns for the start label: full date for DAY and CUSTOM, month and year for
     * MONTH, year only for YEAR.
     */
    private SimpleDateFormat dfDateFormatForDisplayDate, dfDateFormatForDisplayMonth, dfDateFormatForDisplayYear;
    /**
     * Pattern for the date part of strStartDate and strEndDate, which is followed by a space and
     * an HH:mm:ss time before being sent.
     */
    private SimpleDateFormat dfDateFormat;

    /**
     * One of DAY, MONTH, YEAR or CUSTOM, compared case-insensitively; it picks the branch in
     * checkConditionsForViewDayType, the way the reply is parsed and the way SummaryAdapter binds
     * rows.
     */
    private String strSelectedDateType;
    /**
     * Range bounds in MM-dd-yyyy HH:mm:ss form, rebuilt on every checkConditionsForViewDayType
     * call from the calendars and the time strings.
     */
    private String strStartDate;
    private String strEndDate;
    /**
     * Times of day as HH:mm:ss. The labels and the time pickers split them on colons and read the
     * first two parts, so they must keep at least hours and minutes.
     */
    private String strStartTime;
    private String strEndTime;

    /**
     * First and last day of the selected range; only their date fields are used, since the time of
     * day comes from strStartTime and strEndTime.
     */
    private Calendar cStartDate;
    private Calendar cEndDate;

    /**
     * The latest summary request; replaced on each fetch and compared by identity in onFailure, so
     * a failure of a replaced call is ignored.
     */
    private Call<JsonObject> callGetSummaryAPI;
    /**
     * Set in onPause when a request was still loading, so that onResume repeats it.
     */
    private boolean isReloadOnResume = false;
    private String TAG="RefundFragment";

    @BindView(R.id.llViewProgress)
    LinearLayout llViewProgress;
    @BindView(R.id.txtTotal)
    TextView txtTotal;
    @BindView(R.id.llViewParent)
    LinearLayout llViewParent;
    @BindView(R.id.recycleViewOrders)
    RecyclerView recycleViewOrders;
    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;

    @BindView(R.id.txtStartDate)
    TextView txtStartDate;
    @BindView(R.id.txtEndDate)
    TextView txtEndDate;
    @BindView(R.id.txtBtnDay)
    TextView txtBtnDay;
    @BindView(R.id.txtBtnMonth)
    TextView txtBtnMonth;
    @BindView(R.id.txtBtnYear)
    TextView txtBtnYear;
    @BindView(R.id.txtBtnCustom)
    TextView txtBtnCustom;

    @BindView(R.id.llBtnEndDate)
    LinearLayout llBtnEndDate;
    @BindView(R.id.llBtnStartTime)
    LinearLayout llBtnStartTime;
    @BindView(R.id.llBtnEndTime)
    LinearLayout llBtnEndTime;

    @BindView(R.id.txtStartTime)
    TextView txtStartTime;
    @BindView(R.id.txtEndTime)
    TextView txtEndTime;

    @BindView(R.id.llViewSub)
    LinearLayout llViewSub;

    /**
     * Tell the shared onDateSet listener which calendar to write; exactly one is set before a
     * DatePickerDialog opens, and all are cleared once a date is applied.
     */
    private boolean isSelectStartDate = false;
    private boolean isSelectEndDate = false;
    private boolean isSelectSingleDate = false;

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_refund;
    }

    @Override
    protected void initViews(View view) {

        activity = getActivity();

        // Locale.US keeps digits and separators fixed whatever the device language, so the range
        // strings keep the same shape on every device.
        dfDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        dfDateFormatForDisplayDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dfDateFormatForDisplayMonth = new SimpleDateFormat("MM/yyyy", Locale.US);
        dfDateFormatForDisplayYear = new SimpleDateFormat("yyyy", Locale.US);

        strStartDate = "";
        strEndDate = "";

        cStartDate = Calendar.getInstance();
        cEndDate = Calendar.getInstance();

        // DAY mode starts with a window from 05:00:00 on the chosen day to 05:00:00 on the next;
        // the period buttons set their own times when switching modes.
        strStartTime = "05:00:00";
        strEndTime = "05:00:00";

        arrayCharge = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(activity, 1);
        recycleViewOrders.setLayoutManager(manager);
        recycleViewOrders.setNestedScrollingEnabled(false);
        // The adapter shares arrayCharge, so clearing or adding to the list followed by
        // notifyDataSetChanged is enough to refresh it.
        mAdapterSubRes = new SummaryAdapter(activity, arrayCharge);
        recycleViewOrders.setAdapter(mAdapterSubRes);

        // First load: DAY mode for today, which also sends the first request.
        strSelectedDateType = "DAY";
        checkConditionsForViewDayType();

    }

    /**
     * The pending request is cancelled whenever the fragment leaves the foreground. A reply is
     * then not applied to a screen the user has left; a request still loading is made again on
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (isAdded()) {
            if (callGetSummaryAPI != null) {
                if (callGetSummaryAPI.isExecuted()) {
                    // Read before cancel, so it records whether the request was still loading; the
                    // cancelled call's onFailure may hide the progress view afterwards.
                    isReloadOnResume = llViewProgress.getVisibility() == View.VISIBLE;
                    callGetSummaryAPI.cancel();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputes the range from the current calendars and fetches again; the flag is cleared
        // first so one pause leads to at most one reload.
        if (isReloadOnResume) {
            isReloadOnResume = false;
            checkConditionsForViewDayType();
        }
    }

    @Override
    public void onStop() {

        // Cancelling here leaves isReloadOnResume unchanged; only onPause records whether a reload
        // is needed.
        if (isAdded()) {
            if (callGetSummaryAPI != null) {
                if (callGetSummaryAPI.isExecuted()) {
                    callGetSummaryAPI.cancel();
                }
            }
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {

        if (isAdded()) {
            if (callGetSummaryAPI != null) {
                if (callGetSummaryAPI.isExecuted()) {
                    callGetSummaryAPI.cancel();
                }
            }
        }

        super.onDestroy();
    }

    /**
     * Central refresh. It cancels any pending request, highlights only the active period button,
     * shows the controls that fit the mode, rebuilds strStartDate and strEndDate, empties the list
     * and then fetches. Every button and picker path ends here, so strSelectedDateType, both
     * calendars and both time strings must be set before calling it.
     */
    private void checkConditionsForViewDayType() {
        // Cancelling before a new call is assigned lets the old call's onFailure see that it is no
        // longer callGetSummaryAPI and leave the new request's progress view alone.
        if (callGetSummaryAPI != null) {
            if (callGetSummaryAPI.isExecuted()) {
                callGetSummaryAPI.cancel();
            }
        }

        // Every optional control and button style is reset first; each branch below then turns on
        // only what its mode needs.
        llBtnEndDate.setVisibility(View.GONE);
        llBtnStartTime.setVisibility(View.GONE);
        llBtnEndTime.setVisibility(View.GONE);

        txtBtnDay.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_unselect));
        txtBtnMonth.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_unselect));
        txtBtnYear.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_unselect));
        txtBtnCustom.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_unselect));

        txtBtnDay.setTextColor(getResources().getColor(R.color.black));
        txtBtnMonth.setTextColor(getResources().getColor(R.color.black));
        txtBtnYear.setTextColor(getResources().getColor(R.color.black));
        txtBtnCustom.setTextColor(getResources().getColor(R.color.black));

        // The llViewSub and llViewParent sections are swapped only in DAY mode; the other modes
        // keep llViewParent visible.
        llViewSub.setVisibility(View.GONE);
        llViewParent.setVisibility(View.VISIBLE);

        if (strSelectedDateType.equalsIgnoreCase("DAY")) {
            llViewSub.setVisibility(View.VISIBLE);
            llViewParent.setVisibility(View.GONE);

            txtBtnDay.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
            txtBtnDay.setTextColor(getResources().getColor(R.color.white));

            Date strDateStartDay = cStartDate.getTime();
            // Example: cStartDate on day 10 of month 3 with start time 05:00:00 gives 03-10-<year>
            // 05:00:00, shown on the label as 10/03/<year>.
            strStartDate = dfDateFormat.format(strDateStartDay) + " " + strStartTime;
            txtStartDate.setText(dfDateFormatForDisplayDate.format(strDateStartDay));

            // A day range ends at the chosen end time on the following day
            Date strDateEndDay = cEndDate.getTime();
            Calendar c = Calendar.getInstance();
            c.setTime(strDateEndDay);
            c.add(Calendar.DATE, 1);
            Date enddate = c.getTime();
            // With start and end on day 10 and both times at 05:00:00, the range runs from
            // 05:00:00 on day 10 to 05:00:00 on day 11, a full 24 hours. Calendar.add rolls over
            // months and years, so day 31 of month 12 becomes day 1 of month 1.
            strEndDate = dfDateFormat.format(enddate) + " " + strEndTime;
            txtEndDate.setText(dfDateFormatForDisplayDate.format(enddate));

            llBtnStartTime.setVisibility(View.VISIBLE);
            llBtnEndTime.setVisibility(View.VISIBLE);

            // Labels show only HH:mm, while the stored strings keep seconds for the request.
            String[] strTime = strStartTime.split(":");
            txtStartTime.setText(strTime[0] + ":" + strTime[1]);
            String[] strTime2 = strEndTime.split(":");
            txtEndTime.setText(strTime2[0] + ":" + strTime2[1]);

        } else if (strSelectedDateType.equalsIgnoreCase("MONTH")) {
            txtBtnMonth.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
            txtBtnMonth.setTextColor(getResources().getColor(R.color.white));

            // MONTH and YEAR set no end label because llBtnEndDate stays hidden; the end still
            // reaches the request through strEndDate.
            Date strDateStartDay = cStartDate.getTime();
            strStartDate = dfDateFormat.format(strDateStartDay) + " " + strStartTime;
            txtStartDate.setText(dfDateFormatForDisplayMonth.format(strDateStartDay));

            Date strDateEndDay = cEndDate.getTime();
            // With the month defaults this covers 00:00:00 on day 1 up to 23:59:59 on the month's
            // last day.
            strEndDate = dfDateFormat.format(strDateEndDay) + " " + strEndTime;
        } else if (strSelectedDateType.equalsIgnoreCase("YEAR")) {
            txtBtnYear.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
            txtBtnYear.setTextColor(getResources().getColor(R.color.white));

            Date strDateStartDay = cStartDate.getTime();
            strStartDate = dfDateFormat.format(strDateStartDay) + " " + strStartTime;
            txtStartDate.setText(dfDateFormatForDisplayYear.format(strDateStartDay));

            Date strDateEndDay = cEndDate.getTime();
            // With the year defaults this covers 00:00:00 on the first day of the year up to
            // 23:59:59 on day 31 of month index 11.
            strEndDate = dfDateFormat.format(strDateEndDay) + " " + strEndTime;
        } else if (strSelectedDateType.equalsIgnoreCase("CUSTOM")) {
            txtBtnCustom.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
            txtBtnCustom.setTextColor(getResources().getColor(R.color.white));

            // Only CUSTOM lets the user pick an end date; the min and max dates set on the pickers
            // in onViewClicked keep the start at or before the end.
            llBtnEndDate.setVisibility(View.VISIBLE);

            Date strDateStartDay = cStartDate.getTime();
            strStartDate = dfDateFormat.format(strDateStartDay) + " " + strStartTime;
            txtStartDate.setText(dfDateFormatForDisplayDate.format(strDateStartDay));

            Date strDateEndDay = cEndDate.getTime();
            strEndDate = dfDateFormat.format(strDateEndDay) + " " + strEndTime;
            txtEndDate.setText(dfDateFormatForDisplayDate.format(strDateEndDay));

        }

        // Logs the bounds as built locally, before the conversion done for the request.
        Common.logData("StartDate>>" + strStartDate, "EndDate>>" + strEndDate);

        // The list is emptied and the no-data label shown before the request, so a failed or
        // unparsable reply leaves an empty screen instead of the previous range's rows.
        recycleViewOrders.setVisibility(View.GONE);
        txtNoDataFound.setVisibility(View.VISIBLE);

        arrayCharge.clear();
        if (mAdapterSubRes != null) {
            mAdapterSubRes.notifyDataSetChanged();
        }

        callApiForGetSummaryData();
    }

    /**
     * Sends the current range to the server and fills the list from the JSON reply. strStartDate
     * and strEndDate are read when the request is built, and strSelectedDateType when the reply is
     * parsed; checkConditionsForViewDayType is its only caller and sets all of them first.
     */
    private void callApiForGetSummaryData() {
        // Returns early once the fragment is detached, since getString and getResources need an
        // attached context.
        if (!isAdded()) {
            return;
        }
        llViewProgress.setVisibility(View.VISIBLE);

        ApiInterface apiService = com.melvalin.haatdriver.retroutils.Appurl.getClient1().create(ApiInterface.class);
        // The login token saved in shared preferences is passed as the first argument of
        // callApiGetSummaryList.
        String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

        // Both bounds go through Common.convertTimeDeviceDefaultToUtcTime with the MM-dd-yyyy
        // HH:mm:ss pattern that dfDateFormat and the time strings produce; the results become the
        // From and To query values.
        String strFromUtc = Common.convertTimeDeviceDefaultToUtcTime(strStartDate, "MM-dd-yyyy HH:mm:ss");
        String strToUtc = Common.convertTimeDeviceDefaultToUtcTime(strEndDate, "MM-dd-yyyy HH:mm:ss");
        // The full URL is built from Common.strImgMainUrlPath, the two converted bounds and the
        // fixed commentType=2 parameter.
        callGetSummaryAPI = apiService.callApiGetSummaryList(strToken, Common.strImgMainUrlPath + "api/driver/RefundChargeBalance?" +
                "From=" + strFromUtc +
                "&To=" + strToUtc +
                "&commentType=2");
        callGetSummaryAPI.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A reply that arrives after the fragment is detached is dropped before any view
                // or string is touched.
                if (!isAdded()) {
                    return;
                }

                llViewProgress.setVisibility(View.GONE);
                // The total is reset before parsing, so a non-200 reply or a reply without a
                // usable total shows zero.
                txtTotal.setText(getString(R.string.nis)+"0.0");

                // Only a 200 reply is parsed; any other code leaves the list empty, as
                // checkConditionsForViewDayType set it up.
                if (response.isSuccessful() && (response.code() == 200)) {
                    String strResponse = response.body().toString();
                    try {
                        JSONObject mainObject = new JSONObject(strResponse);
                        // Checking both has and isNull skips a missing key as well as an explicit
                        // JSON null.
                        if (mainObject.has("total")&&!mainObject.isNull("total")){
                            txtTotal.setText(getString(R.string.nis)+mainObject.getString("total"));
                        }

                        // getJSONArray throws JSONException when statsByDay is missing or not an
                        // array; the catch below then leaves the empty list and the no-data label
                        // as they were.
                        JSONArray mainArray = mainObject.getJSONArray("statsByDay");
                        if (mainArray.length() > 0) {

                            // The mode is read at parse time, matching how SummaryAdapter reads it
                            // when binding.
                            if (strSelectedDateType.equalsIgnoreCase("DAY")){
                                // Day view lists the individual orders directly
                                for (int i = 0; i < mainArray.length(); i++) {
                                    // Orders from every day are flattened into one list in reply
                                    // order; the per-day sums are not kept in this mode.
                                    JSONArray subStatsArray = mainArray.getJSONObject(i).getJSONArray("ordersByDay");
                                    for (int j=0;j<subStatsArray.length();j++){
                                        ChargeMainModel modelCharge = new ChargeMainModel();
                                        modelCharge.setStrIdSub(subStatsArray.getJSONObject(j).getString("orderId"));

                                        // orderDate is converted with
                                        // Common.convertTimeUtcToDeviceDefaultTime using
                                        // Common.strOrdersDateFormat; the adapter later reformats
                                        // the result for display.
                                        modelCharge.setStrDateSub(Common.convertTimeUtcToDeviceDefaultTime(subStatsArray.getJSONObject(j).getString("orderDate"), Common.strOrdersDateFormat));

                                        modelCharge.setStrPriceSub(subStatsArray.getJSONObject(j).getString("price"));
                                        arrayCharge.add(modelCharge);
                                    }
                                }
                            }else {
                                // Each statsByDay entry becomes one row holding its day and
                                // sumByDay, with its orders kept in a separate list that only the
                                // row's dialog shows.
                                for (int i = 0; i < mainArray.length(); i++) {
                                    ChargeMainModel modelCharge = new ChargeMainModel();
                                    modelCharge.setStrDate(mainArray.getJSONObject(i).getString("day"));

                                    modelCharge.setStrPrice(mainArray.getJSONObject(i).getString("sumByDay"));

                                    JSONArray subStatsArray = mainArray.getJSONObject(i).getJSONArray("ordersByDay");

                                    // A new list for each day, so each row's dialog shows only
                                    // that day's orders; an empty ordersByDay gives an empty list
                                    // and the dialog's no-data label.
                                    ArrayList<ChargeSubModel> arrayChargeSub = new ArrayList<>();

                                    for (int j=0;j<subStatsArray.length();j++){
                                        ChargeSubModel modelChargeSub = new ChargeSubModel();

                                        modelChargeSub.setStrId(subStatsArray.getJSONObject(j).getString("orderId"));

                                        modelChargeSub.setStrDate(Common.convertTimeUtcToDeviceDefaultTime(subStatsArray.getJSONObject(j).getString("orderDate"), Common.strOrdersDateFormat));

                                        modelChargeSub.setStrPrice(subStatsArray.getJSONObject(j).getString("price"));

                                        arrayChargeSub.add(modelChargeSub);
                                    }

                                    modelCharge.setArrayListChargeSub(arrayChargeSub);
                                    arrayCharge.add(modelCharge);
                                }
                            }
                        }

                        // One notifyDataSetChanged covers all rows added above.
                        if (mAdapterSubRes != null) {
                            mAdapterSubRes.notifyDataSetChanged();
                        }
                        if (arrayCharge.size() != 0) {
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
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.e("Error>>", "" + call.toString());
                // A call cancelled because a newer request replaced it no longer equals
                // callGetSummaryAPI and returns here, so it cannot hide the newer request's
                // progress view or reset its total.
                if (!isAdded() || call != callGetSummaryAPI) {
                    return;
                }

                // Network errors and the cancel in onPause reach this point; the list stays empty
                // and the total shows zero.
                llViewProgress.setVisibility(View.GONE);
                txtTotal.setText(getString(R.string.nis)+"0.0");
            }
        });

    }

    /**
     * Handles every range control. Period buttons reset the calendars and times to that period's
     * defaults, while the start, end and time controls open pickers whose callbacks change the
     * current values. Every path ends, directly or through a picker callback, in
     * checkConditionsForViewDayType.
     */
    @OnClick({R.id.llBtnStartDate, R.id.llBtnEndDate, R.id.txtBtnDay, R.id.txtBtnMonth, R.id.txtBtnYear, R.id.txtBtnCustom, R.id.llBtnStartTime, R.id.llBtnEndTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBtnStartDate:
                // DAY mode picks one date, which onDateSet writes to both calendars because
                // isSelectSingleDate is set.
                if (strSelectedDateType.equalsIgnoreCase("DAY")) {
                    isSelectStartDate = false;
                    isSelectEndDate = false;
                    isSelectSingleDate = true;

                    DatePickerDialog dialog1 = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, date, cStartDate
                            .get(Calendar.YEAR), cStartDate.get(Calendar.MONTH),
                            cStartDate.get(Calendar.DAY_OF_MONTH));
                    dialog1.show();
                } else if (strSelectedDateType.equalsIgnoreCase("MONTH")) {
                    // Picking a month sets the range to that whole month, from day 1 to its last
                    // day.
                    MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(activity, (selectedMonth, selectedYear) -> {
                        cStartDate.set(Calendar.YEAR, selectedYear);
                        cStartDate.set(Calendar.MONTH, selectedMonth);
                        cStartDate.set(Calendar.DAY_OF_MONTH, 1);

                        // maxYear holds the number of days in the chosen month, e.g. 29 for month
                        // index 1 in a leap year or 31 for index 0, since Calendar months count
                        // from 0.
                        GregorianCalendar gregorianCalendar = new GregorianCalendar(selectedYear, selectedMonth, 1);
                        int maxYear = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                        cEndDate.set(Calendar.YEAR, selectedYear);
                        cEndDate.set(Calendar.MONTH, selectedMonth);
                        cEndDate.set(Calendar.DAY_OF_MONTH, maxYear);
                        checkConditionsForViewDayType();
                    }, cStartDate.get(Calendar.YEAR), cStartDate.get(Calendar.MONTH));
                    builder.build().show();
                } else if (strSelectedDateType.equalsIgnoreCase("YEAR")) {
                    MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(activity, (selectedMonth, selectedYear) -> {
                        // Fresh instances are used, and DAY_OF_YEAR 1 moves the start to the first
                        // day of the chosen year.
                        cStartDate = Calendar.getInstance();
                        cStartDate.set(Calendar.YEAR, selectedYear);
                        cStartDate.set(Calendar.DAY_OF_YEAR, 1);

                        cEndDate = Calendar.getInstance();
                        cEndDate.set(Calendar.YEAR, selectedYear);
                        // Month index 11 with day 31 is the last day of the year.
                        cEndDate.set(Calendar.MONTH, 11);
                        cEndDate.set(Calendar.DAY_OF_MONTH, 31);
                        checkConditionsForViewDayType();
                    }, cStartDate.get(Calendar.YEAR), cStartDate.get(Calendar.MONTH));
                    // showYearOnly limits the picker to a year; the month passed to the listener
                    // is not used in this branch.
                    builder.showYearOnly().build().show();
                } else {
                    // CUSTOM start date: the picker cannot go past the current end date, so the
                    // start stays at or before the end.
                    isSelectStartDate = true;
                    isSelectEndDate = false;
                    isSelectSingleDate = false;
                    DatePickerDialog dialog = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, date, cStartDate
                            .get(Calendar.YEAR), cStartDate.get(Calendar.MONTH),
                            cStartDate.get(Calendar.DAY_OF_MONTH));
                    dialog.getDatePicker().setMaxDate(cEndDate.getTimeInMillis());

                    dialog.show();
                }
                break;
            case R.id.llBtnEndDate:
                isSelectStartDate = false;
                isSelectEndDate = true;
                isSelectSingleDate = false;
                DatePickerDialog dialog = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, date, cEndDate
                        .get(Calendar.YEAR), cEndDate.get(Calendar.MONTH),
                        cEndDate.get(Calendar.DAY_OF_MONTH));
                // The end picker cannot go before the start date; together with the start picker's
                // max date this keeps the range in order.
                dialog.getDatePicker().setMinDate(cStartDate.getTimeInMillis());
                dialog.show();
                break;
            case R.id.txtBtnDay:
                // Both calendars on today with 05:00:00 times, which checkConditionsForViewDayType
                // turns into a window from 05:00 today to 05:00 tomorrow.
                cStartDate = Calendar.getInstance();
                cEndDate = Calendar.getInstance();
                strSelectedDateType = "DAY";
                strStartTime = "05:00:00";
                strEndTime = "05:00:00";
                checkConditionsForViewDayType();
                break;
            case R.id.txtBtnMonth:
                cStartDate = Calendar.getInstance();
                cStartDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                cStartDate.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                cStartDate.set(Calendar.DAY_OF_MONTH, 1);
                cEndDate = Calendar.getInstance();
                cEndDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                cEndDate.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                // getActualMaximum on a fresh instance gives the number of days in the current
                // month, e.g. 30 for month index 3.
                cEndDate.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMaximum(Calendar.DATE));

                strSelectedDateType = "MONTH";
                // Whole-day bounds, so the first and last days are fully included.
                strStartTime = "00:00:00";
                strEndTime = "23:59:59";
                checkConditionsForViewDayType();
                break;
            case R.id.txtBtnYear:
                cStartDate = Calendar.getInstance();
                cStartDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                cStartDate.set(Calendar.DAY_OF_YEAR, 1);

                cEndDate = Calendar.getInstance();
                cEndDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                cEndDate.set(Calendar.MONTH, 11);
                cEndDate.set(Calendar.DAY_OF_MONTH, 31);

                strSelectedDateType = "YEAR";
                strStartTime = "00:00:00";
                strEndTime = "23:59:59";
                checkConditionsForViewDayType();
                break;
            case R.id.txtBtnCustom:
                cStartDate = Calendar.getInstance();
                // CUSTOM defaults to the first day of the current month through today.
                cStartDate.set(Calendar.DATE, 1);
                cEndDate = Calendar.getInstance();
                strSelectedDateType = "CUSTOM";
                strStartTime = "00:00:00";
                strEndTime = "23:59:59";
                checkConditionsForViewDayType();
                break;
            case R.id.llBtnStartTime: {
                String input = strStartTime;
                String[] time = input.split(":");

                int hours = Integer.parseInt(time[0]);
                int minutes = Integer.parseInt(time[1]);

                // Opens a 24-hour picker (last argument true) at the stored start time, e.g.
                // 05:00:00 opens at hour 5 and minute 0, matching the 24-hour strings kept here.
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        activity, R.style.DatePickerDialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                                // The time controls are shown only in DAY mode, so setting the
                                // type again keeps the refresh in that mode.
                                strSelectedDateType = "DAY";

                                // Single digits are padded so the string stays HH:mm:ss, e.g. hour
                                // 7 and minute 5 give 07:05:00; the label split and the picker
                                // seeding depend on that shape.
                                String strHours = (String.valueOf(selectedHour).length() == 1) ? "0" + selectedHour + "" : String.valueOf(selectedHour);
                                String strMin = (String.valueOf(selectedMinute).length() == 1) ? "0" + selectedMinute + "" : String.valueOf(selectedMinute);

                                strStartTime = strHours + ":" + strMin + ":00";

                                checkConditionsForViewDayType();
                            }
                        }, hours, minutes, true);
                timePickerDialog.show();
            }
            break;
            case R.id.llBtnEndTime: {
                // Same flow as the start time control, but it reads and writes strEndTime.
                String input = strEndTime;
                String[] time = input.split(":");

                int hours = Integer.parseInt(time[0]);
                int minutes = Integer.parseInt(time[1]);

                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        activity, R.style.DatePickerDialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                                strSelectedDateType = "DAY";

                                String strHours = (String.valueOf(selectedHour).length() == 1) ? "0" + selectedHour + "" : String.valueOf(selectedHour);
                                String strMin = (String.valueOf(selectedMinute).length() == 1) ? "0" + selectedMinute + "" : String.valueOf(selectedMinute);

                                // In DAY mode this end time applies on the day after the selected
                                // date.
                                strEndTime = strHours + ":" + strMin + ":00";

                                checkConditionsForViewDayType();
                            }
                        }, hours, minutes, true);
                timePickerDialog.show();
            }
            break;

        }
    }

    /**
     * Shared by every DatePickerDialog in this fragment; the isSelect flags set before the dialog
     * opened decide which calendar changes.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (isSelectStartDate) {
                cStartDate.set(Calendar.YEAR, year);
                cStartDate.set(Calendar.MONTH, month);
                cStartDate.set(Calendar.DAY_OF_MONTH, day);
            } else if (isSelectEndDate) {
                cEndDate.set(Calendar.YEAR, year);
                cEndDate.set(Calendar.MONTH, month);
                cEndDate.set(Calendar.DAY_OF_MONTH, day);
            }else if (isSelectSingleDate) {
                cStartDate.set(Calendar.YEAR, year);
                cStartDate.set(Calendar.MONTH, month);
                cStartDate.set(Calendar.DAY_OF_MONTH, day);
                cEndDate.set(Calendar.YEAR, year);
                cEndDate.set(Calendar.MONTH, month);
                cEndDate.set(Calendar.DAY_OF_MONTH, day);
            }

            // Clearing the flags means a later callback with no flag set changes neither calendar,
            // though the refresh below still runs.
            isSelectStartDate = false;
            isSelectEndDate = false;
            isSelectSingleDate = false;

            checkConditionsForViewDayType();
        }
    };

    /**
     * Binds arrayCharge rows to row_charge items. Each item has an order section and a day
     * section, and binding shows one of them based on the fragment's strSelectedDateType, so the
     * list contents must match the current mode.
     */
    public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ItemRowHolder> {
        private ArrayList<ChargeMainModel> dataListAddon;
        private Activity context;

        public SummaryAdapter(Activity Context, ArrayList<ChargeMainModel> dataListAddon) {
            this.dataListAddon = dataListAddon;
            this.context = Context;
        }

        @NonNull
        @Override
        public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_charge, null);

            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemRowHolder holder, final int i) {

            if (strSelectedDateType.equalsIgnoreCase("DAY")){
                holder.llViewParent.setVisibility(View.GONE);
                holder.llViewSub.setVisibility(View.VISIBLE);

                // Order rows show the reformatted orderDate, the order id and the price after the
                // nis string.
                holder.txtDate.setText(changeTimeFormateSub(dataListAddon.get(i).getStrDateSub()));
                holder.txtId.setText(dataListAddon.get(i).getStrIdSub());

                holder.txtPrice.setText(context.getString(R.string.nis)+dataListAddon.get(i).getStrPriceSub());
            }else {
                holder.llViewParent.setVisibility(View.VISIBLE);
                holder.llViewSub.setVisibility(View.GONE);

                // Day rows show the server's day value and its sumByDay.
                holder.txtDateParent.setText(changeTimeFormate(dataListAddon.get(i).getStrDate()));

                holder.txtPriceParent.setText(context.getString(R.string.nis)+dataListAddon.get(i).getStrPrice());
            }

            // In DAY mode a click does nothing; in other modes it opens that day's orders, using
            // the position i captured at bind time.
            holder.llRow.setOnClickListener(v -> {
                if (!strSelectedDateType.equalsIgnoreCase("DAY")){
                    dialogShowDayData(dataListAddon.get(i).getArrayListChargeSub());
                }
            });

        }

        /**
         * Reformats a yyyy-MM-dd day as dd/MM/yyyy; input that does not parse is returned
         * unchanged, so the row still shows the server value.
         */
        private String changeTimeFormate(String strDate) {
            String resultDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            Date session_end_date1 = null;
            try {
                session_end_date1 = sdf.parse(strDate);
                sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                resultDate = sdf.format(session_end_date1);
                return resultDate;
            } catch (ParseException e) {
                e.printStackTrace();
                return strDate;
            }
        }

        /**
         * Reformats a yyyy-MM-dd'T'HH:mm:ss timestamp as dd/MM/yyyy HH:mm, dropping seconds;
         * unparsable input is returned unchanged.
         */
        private String changeTimeFormateSub(String strDate) {
            String resultDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US);
            Date session_end_date1 = null;
            try {
                session_end_date1 = sdf.parse(strDate);
                sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
                resultDate = sdf.format(session_end_date1);
                return resultDate;
            } catch (ParseException e) {
                e.printStackTrace();
                return strDate;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return (null != dataListAddon ? dataListAddon.size() : 0);
        }

        /**
         * Looks up both sections of row_charge; binding decides which one is visible.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private TextView txtDate,txtId,txtPrice,txtPriceParent,txtDateParent;
            private LinearLayout llRow,llViewSub,llViewParent;

            public ItemRowHolder(@NonNull View itemView) {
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

        /**
         * Opens a borderless, cancellable dialog listing one day's orders through
         * SummarySubAdapter, or its no-data label when the day has none. It is shown only while
         * the host activity is not finishing, and any exception while building it is printed
         * rather than passed on.
         */
        private void dialogShowDayData(ArrayList<ChargeSubModel> arrayListChargeSub) {
            try {
                final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
                LayoutInflater inflater = LayoutInflater.from(activity);
                @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_charge_refund_day, null);

                ImageView img_btn_cancel = dialogView.findViewById(R.id.img_btn_cancel);

                img_btn_cancel.setOnClickListener(v -> dialog.dismiss());

                RecyclerView recycleViewOrders = dialogView.findViewById(R.id.recycleViewOrders);
                TextView txtNoDataFound = dialogView.findViewById(R.id.txtNoDataFound);

                if (arrayListChargeSub.size() != 0) {
                    recycleViewOrders.setVisibility(View.VISIBLE);
                    txtNoDataFound.setVisibility(View.GONE);

                    GridLayoutManager manager = new GridLayoutManager(activity, 1);
                    recycleViewOrders.setLayoutManager(manager);
                    recycleViewOrders.setNestedScrollingEnabled(false);
                    SummarySubAdapter mAdapterSubRes = new SummarySubAdapter(activity, arrayListChargeSub);
                    recycleViewOrders.setAdapter(mAdapterSubRes);
                } else {
                    recycleViewOrders.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }

                dialog.setContentView(dialogView);
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Lists one day's orders inside the dialog, always using the order section of row_charge.
         */
        public class SummarySubAdapter extends RecyclerView.Adapter<SummarySubAdapter.ItemRowHolder> {
            private ArrayList<ChargeSubModel> dataListAddon;
            private Activity context;

            public SummarySubAdapter(Activity Context, ArrayList<ChargeSubModel> dataListAddon) {
                this.dataListAddon = dataListAddon;
                this.context = Context;
            }

            @NonNull
            @Override
            public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_charge, null);

                return new ItemRowHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemRowHolder holder, final int i) {

                holder.llViewParent.setVisibility(View.GONE);
                holder.llViewSub.setVisibility(View.VISIBLE);

                holder.txtDate.setText(changeTimeFormateSub(dataListAddon.get(i).getStrDate()));
                holder.txtId.setText(dataListAddon.get(i).getStrId());

                holder.txtPrice.setText(context.getString(R.string.nis)+dataListAddon.get(i).getStrPrice());
            }

            /**
             * Same yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy HH:mm conversion as the outer adapter,
             * returning the input when it does not parse.
             */
            private String changeTimeFormateSub(String strDate) {
                String resultDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US);
                Date session_end_date1 = null;
                try {
                    session_end_date1 = sdf.parse(strDate);
                    sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
                    resultDate = sdf.format(session_end_date1);
                    return resultDate;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return strDate;
                }
            }

            @Override
            public int getItemCount() {
                return (null != dataListAddon ? dataListAddon.size() : 0);
            }

            /**
             * Same lookups as the outer holder; only the order section is shown here.
             */
            public class ItemRowHolder extends RecyclerView.ViewHolder {
                private TextView txtDate,txtId,txtPrice,txtPriceParent,txtDateParent;
                private LinearLayout llRow,llViewSub,llViewParent;
                public ItemRowHolder(@NonNull View itemView) {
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
