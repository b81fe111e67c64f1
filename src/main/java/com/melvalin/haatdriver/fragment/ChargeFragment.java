/*
 * Lets the user pick a period by day, month, year or custom range, asks the server for charge data
 * in that window, and lists the result. Button taps and picker dialogs only change the shared
 * calendars cStartDate and cEndDate, the time strings and strSelectedDateType, then call
 * checkConditionsForViewDayType. That method restyles the buttons, builds the start and end
 * strings, clears the list and starts callApiForGetSummaryData. The request method converts the
 * window to UTC, sends one Retrofit request and fills arrayCharge from the JSON reply: flat order
 * rows for DAY, or one row per day with its orders nested for the other types. SummaryAdapter
 * reads strSelectedDateType at bind time to pick the row layout, and tapping a day row opens a
 * dialog that lists that day's orders through SummarySubAdapter.
 */
package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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

public class ChargeFragment extends BaseFragment {

    private FragmentActivity activity;
    private String TAG = "ChargeFragment";

    @BindView(R.id.txtNoDataFound)
    TextView txtNoDataFound;
    @BindView(R.id.llViewParent)
    LinearLayout llViewParent;
    @BindView(R.id.recycleViewOrders)
    RecyclerView recycleViewOrders;
    @BindView(R.id.llViewSub)
    LinearLayout llViewSub;
    /**
     * Adapter over arrayCharge. The same list instance is kept and changed in place, so
     * notifyDataSetChanged is enough for it to show new rows.
     */
    private SummaryAdapter mAdapterSubRes;
    private ArrayList<ChargeMainModel> arrayCharge;
    /**
     * Tell the one shared date listener which calendar to write: start only (custom start), end
     * only (custom end), or both (day mode). Each picker opener sets exactly one of them just
     * before showing its dialog.
     */
    private boolean isSelectStartDate = false, isSelectEndDate = false, isSelectSingleDate = false;
    @BindView(R.id.txtBtnDay)
    TextView txtBtnDay;
    @BindView(R.id.txtBtnMonth)
    TextView txtBtnMonth;
    @BindView(R.id.txtBtnYear)
    TextView txtBtnYear;
    @BindView(R.id.txtBtnCustom)
    TextView txtBtnCustom;
    @BindView(R.id.txtStartDate)
    TextView txtStartDate;
    @BindView(R.id.txtEndDate)
    TextView txtEndDate;
    @BindView(R.id.llViewProgress)
    LinearLayout llViewProgress;
    /**
     * The request in progress. It is kept so it can be cancelled on a new query or a lifecycle
     * change, and so onFailure can ignore callbacks from requests that have since been replaced.
     */
    private Call<JsonObject> callGetSummaryAPI;
    /**
     * Set in onPause when a request was still loading; onResume then repeats the query.
     */
    private boolean isReloadOnResume = false;
    @BindView(R.id.txtTotal)
    TextView txtTotal;

    /**
     * Inclusive calendar bounds of the period. Only their date part reaches the request; the time
     * of day comes from strStartTime and strEndTime.
     */
    private Calendar cStartDate, cEndDate;
    private SimpleDateFormat dfDateFormat, dfDateFormatForDisplayMonth, dfDateFormatForDisplayDate, dfDateFormatForDisplayYear;
    /**
     * strStartDate and strEndDate hold the local window as MM-dd-yyyy HH:mm:ss, before UTC
     * conversion. strSelectedDateType is one of DAY, MONTH, YEAR or CUSTOM and is always compared
     * case-insensitively.
     */
    private String strStartDate, strEndDate, strSelectedDateType;
    @BindView(R.id.txtStartTime)
    TextView txtStartTime;
    @BindView(R.id.txtEndTime)
    TextView txtEndTime;
    @BindView(R.id.llBtnStartTime)
    LinearLayout llBtnStartTime;
    @BindView(R.id.llBtnEndTime)
    LinearLayout llBtnEndTime;
    @BindView(R.id.llBtnEndDate)
    LinearLayout llBtnEndDate;
    /**
     * Time-of-day bounds as HH:mm:ss. The time pickers split them on ':' and parse the first two
     * parts, so every assignment must keep that shape.
     */
    private String strStartTime, strEndTime;

    /**
     * Shared by every DatePickerDialog here, with the flags choosing the target calendar. In day
     * mode both calendars get the picked date, and checkConditionsForViewDayType later adds one
     * day to the end, so the window runs from the picked day at the start time to the next day at
     * the end time. If no flag is set, nothing changes but the query still reruns.
     */
    DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
        if (isSelectStartDate) {
            cStartDate.set(Calendar.YEAR, year);
            cStartDate.set(Calendar.MONTH, monthOfYear);
            cStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        } else if (isSelectEndDate) {
            cEndDate.set(Calendar.YEAR, year);
            cEndDate.set(Calendar.MONTH, monthOfYear);
            cEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        } else if (isSelectSingleDate) {
            cStartDate.set(Calendar.YEAR, year);
            cStartDate.set(Calendar.MONTH, monthOfYear);
            cStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            cEndDate.set(Calendar.YEAR, year);
            cEndDate.set(Calendar.MONTH, monthOfYear);
            cEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
        // All flags are cleared after each pick, so one picker's choice cannot steer the next;
        // each opener sets its own flag again.
        isSelectStartDate = false;
        isSelectEndDate = false;
        isSelectSingleDate = false;
        checkConditionsForViewDayType();
    };

    public ChargeFragment() {
    }

    /**
     * Sets up the formats, defaults and list, then runs the first query in DAY mode: today at
     * 05:00 to tomorrow at 05:00.
     */
    @Override
    protected void initViews(View rootView) {
        activity = getActivity();

        // Wire format for the request. The pattern later passed to
        // Common.convertTimeDeviceDefaultToUtcTime must match it plus the time part. Locale.US
        // keeps the digits ASCII whatever the device language is.
        dfDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        dfDateFormatForDisplayDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dfDateFormatForDisplayMonth = new SimpleDateFormat("MM/yyyy", Locale.US);
        dfDateFormatForDisplayYear = new SimpleDateFormat("yyyy", Locale.US);

        strStartDate = "";
        strEndDate = "";
        cStartDate = Calendar.getInstance();
        cEndDate = Calendar.getInstance();
        // Day mode starts with a 05:00 to 05:00 window. Each period button later resets these
        // times for its own type.
        strStartTime = "05:00:00";
        strEndTime = "05:00:00";

        arrayCharge = new ArrayList<>();

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 1);
        recycleViewOrders.setLayoutManager(mGridLayoutManager);
        recycleViewOrders.setNestedScrollingEnabled(false);
        // The adapter holds this same list, so later clear and add calls on arrayCharge are what
        // it shows.
        mAdapterSubRes = new SummaryAdapter(activity, arrayCharge);
        recycleViewOrders.setAdapter(mAdapterSubRes);

        strSelectedDateType = "DAY";
        checkConditionsForViewDayType();
    }

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_charge;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            // isExecuted is true only once the call has been enqueued, so a call that was built
            // but never sent is left alone. A request still loading is made again on resume.
            if (callGetSummaryAPI != null && callGetSummaryAPI.isExecuted()) {
                isReloadOnResume = llViewProgress.getVisibility() == View.VISIBLE;
                // Cancelling ends in onFailure, which hides the progress bar and zeroes the total
                // while the fragment is still added. onResume then restarts the query if the flag
                // was set.
                callGetSummaryAPI.cancel();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before rerunning, so a second resume without a pause in between does
        // not query again.
        if (isReloadOnResume) {
            isReloadOnResume = false;
            checkConditionsForViewDayType();
        }
    }

    @Override
    public void onStop() {
        // Cancels without recording a reload. onPause runs before onStop and has already set the
        // flag if the request was still loading, so cancelling a second time here has no further
        // effect.
        if (isAdded()) {
            if (callGetSummaryAPI != null && callGetSummaryAPI.isExecuted())
                callGetSummaryAPI.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Same cancellation as onStop, so no callback for this request is left waiting when the
        // fragment is destroyed.
        if (isAdded()) {
            if (callGetSummaryAPI != null && callGetSummaryAPI.isExecuted())
                callGetSummaryAPI.cancel();
        }
        super.onDestroy();
    }

    /**
     * Central refresh. It turns the current type, calendars and times into the request window,
     * updates the buttons and labels, empties the list and starts a new request. Every change of
     * period goes through here.
     */
    private void checkConditionsForViewDayType() {
        // Cancelled first so a reply for the old period cannot fill the list after it is cleared.
        // By the time the cancelled call's onFailure runs, callGetSummaryAPI holds the new call,
        // so that callback returns early.
        if (callGetSummaryAPI != null && callGetSummaryAPI.isExecuted())
            callGetSummaryAPI.cancel();

        // All optional controls and button styles are reset to the unselected state; the branch
        // below turns on only what the current type uses.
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

        llViewSub.setVisibility(View.GONE);
        llViewParent.setVisibility(View.VISIBLE);

        // Day mode swaps llViewSub in for llViewParent and shows both time buttons.
        if (strSelectedDateType.equalsIgnoreCase("DAY")) {
            llViewSub.setVisibility(View.VISIBLE);
            llViewParent.setVisibility(View.GONE);

            txtBtnDay.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
            txtBtnDay.setTextColor(getResources().getColor(R.color.white));

            Date newDateStart = cStartDate.getTime();
            strStartDate = dfDateFormat.format(newDateStart) + " " + strStartTime;
            txtStartDate.setText(dfDateFormatForDisplayDate.format(newDateStart));

            Date newDateEnd = cEndDate.getTime();

            // The end is moved one day forward. For example, start and end both on day D with
            // times 05:00:00 give D 05:00:00 to D+1 05:00:00, a 24-hour window that crosses
            // midnight, and the end label shows the next day's date.
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.setTime(newDateEnd);
            newCalendar.add(Calendar.DATE, 1);

            newDateEnd = newCalendar.getTime();

            strEndDate = dfDateFormat.format(newDateEnd) + " " + strEndTime;
            txtEndDate.setText(dfDateFormatForDisplayDate.format(newDateEnd));

            llBtnStartTime.setVisibility(View.VISIBLE);
            llBtnEndTime.setVisibility(View.VISIBLE);

            // The labels drop the seconds, so 05:00:00 shows as 05:00.
            String[] strSplitTime = strStartTime.split(":");
            txtStartTime.setText(strSplitTime[0] + ":" + strSplitTime[1]);
            String[] strSplitEndTime = strEndTime.split(":");
            txtEndTime.setText(strSplitEndTime[0] + ":" + strSplitEndTime[1]);

        } else if (strSelectedDateType.equalsIgnoreCase("MONTH")) {
            // Month mode expects cStartDate on the 1st and cEndDate on the last day of the month,
            // as set by the month button or picker. Only the start label is shown, as MM/yyyy.
            txtBtnMonth.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
            txtBtnMonth.setTextColor(getResources().getColor(R.color.white));

            Date newDateStart = cStartDate.getTime();

            strStartDate = dfDateFormat.format(newDateStart) + " " + strStartTime;
            txtStartDate.setText(dfDateFormatForDisplayMonth.format(newDateStart));

            Date newDateEnd = cEndDate.getTime();

            strEndDate = dfDateFormat.format(newDateEnd) + " " + strEndTime;
        } else if (strSelectedDateType.equalsIgnoreCase("YEAR")) {
            // Year mode shows just the year. After the year button or picker, the window runs from
            // 1 January 00:00:00 to 31 December 23:59:59 of that year.
            txtBtnYear.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
            txtBtnYear.setTextColor(getResources().getColor(R.color.white));

            Date newDateStart = cStartDate.getTime();

            strStartDate = dfDateFormat.format(newDateStart) + " " + strStartTime;
            txtStartDate.setText(dfDateFormatForDisplayYear.format(newDateStart));

            Date newDateEnd = cEndDate.getTime();

            strEndDate = dfDateFormat.format(newDateEnd) + " " + strEndTime;
        } else if (strSelectedDateType.equalsIgnoreCase("CUSTOM")) {
            // Custom mode shows the end-date button and both dates. The pickers keep start no
            // later than end through their min and max limits.
            txtBtnCustom.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
            txtBtnCustom.setTextColor(getResources().getColor(R.color.white));

            llBtnEndDate.setVisibility(View.VISIBLE);

            Date newDateStart = cStartDate.getTime();

            strStartDate = dfDateFormat.format(newDateStart) + " " + strStartTime;
            txtStartDate.setText(dfDateFormatForDisplayDate.format(newDateStart));

            Date newDateEnd = cEndDate.getTime();

            strEndDate = dfDateFormat.format(newDateEnd) + " " + strEndTime;
            txtEndDate.setText(dfDateFormatForDisplayDate.format(newDateEnd));
        }

        Common.logData("StartDate>>" + strStartDate, "EndDate>>" + strEndDate);

        // The list is emptied and the no-data text shown before the request, so a failed or empty
        // reply leaves this state in place.
        recycleViewOrders.setVisibility(View.GONE);
        txtNoDataFound.setVisibility(View.VISIBLE);

        arrayCharge.clear();
        if (mAdapterSubRes != null)
            mAdapterSubRes.notifyDataSetChanged();

        callApiForGetSummaryData();
    }

    /**
     * Sends one GET for the current window and fills arrayCharge from the reply. The stored login
     * token is passed as the first argument of callApiGetSummaryList. The URL is built from
     * Common.strImgMainUrlPath, with From and To as UTC strings and a fixed commentType=1.
     */
    private void callApiForGetSummaryData() {
        // Returns early when the fragment is detached, because the reads of activity and resources
        // below need it attached.
        if (!isAdded()) {
            return;
        }
        llViewProgress.setVisibility(View.VISIBLE);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

        // Both bounds are converted from device time to UTC with the same pattern they were built
        // in.
        String strStartDateNew = Common.convertTimeDeviceDefaultToUtcTime(strStartDate, "MM-dd-yyyy HH:mm:ss");
        String strEndDateNew = Common.convertTimeDeviceDefaultToUtcTime(strEndDate, "MM-dd-yyyy HH:mm:ss");

        // This assignment replaces the previous call; onFailure compares against it to recognise
        // stale callbacks.
        callGetSummaryAPI = apiService.callApiGetSummaryList(token, Common.strImgMainUrlPath + "api/driver/RefundChargeBalance?From=" + strStartDateNew + "&To=" + strEndDateNew+"&commentType=1");
        callGetSummaryAPI.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply that arrives after the fragment is detached is dropped.
                if (!isAdded()) {
                    return;
                }
                llViewProgress.setVisibility(View.GONE);
                // The total is set to 0.0 for every reply and overwritten only when the body has a
                // non-null total. A missing or null total and a non-200 reply therefore both show
                // 0.0.
                txtTotal.setText(getString(R.string.nis) + "0.0");
                if (response.isSuccessful() && response.code() == 200) {
                    // The Gson JsonObject body is written out as JSON text and parsed again with
                    // org.json.
                    String responseGetSummary = response.body().toString();

                    try {
                        JSONObject object1 = new JSONObject(responseGetSummary);
                        if (object1.has("total")) {
                            if (!object1.isNull("total")) {
                                txtTotal.setText(getString(R.string.nis) + object1.getString("total"));
                            }
                        }


                        // getJSONArray throws if statsByDay is missing or not an array. The catch
                        // below then leaves the list empty and the no-data text showing.
                        JSONArray jsonArray = object1.getJSONArray("statsByDay");
                        if (jsonArray.length() > 0) {
                            // Day mode flattens every day's ordersByDay into one list of order
                            // rows, filled through the *Sub setters. The outer day entries add no
                            // row of their own.
                            if (strSelectedDateType.equalsIgnoreCase("DAY")) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONArray jsonArraySub = jsonArray.getJSONObject(j).getJSONArray("ordersByDay");
                                    for (int k = 0; k < jsonArraySub.length(); k++) {
                                        ChargeMainModel product = new ChargeMainModel();

                                        product.setStrIdSub(jsonArraySub.getJSONObject(k).getString("orderId"));

                                        // orderDate is converted from UTC to device time with
                                        // Common.strOrdersDateFormat before it is stored; the
                                        // adapter reformats it again for display.
                                        product.setStrDateSub(Common.convertTimeUtcToDeviceDefaultTime(jsonArraySub.getJSONObject(k).getString("orderDate"), Common.strOrdersDateFormat));

                                        product.setStrPriceSub(jsonArraySub.getJSONObject(k).getString("price"));

                                        arrayCharge.add(product);
                                    }
                                }
                            } else {
                                // The other modes add one row per day with its day string and
                                // sumByDay, and attach that day's orders as ChargeSubModel items
                                // for the tap dialog.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ChargeMainModel product = new ChargeMainModel();
                                    product.setStrDate(jsonArray.getJSONObject(i).getString("day"));
                                    product.setStrPrice(jsonArray.getJSONObject(i).getString("sumByDay"));

                                    JSONArray jsonArrayInner = jsonArray.getJSONObject(i).getJSONArray("ordersByDay");
                                    ArrayList<ChargeSubModel> listChargeSub = new ArrayList<>();
                                    for (int j = 0; j < jsonArrayInner.length(); j++) {
                                        ChargeSubModel product1 = new ChargeSubModel();
                                        product1.setStrId(jsonArrayInner.getJSONObject(j).getString("orderId"));

                                        product1.setStrDate(Common.convertTimeUtcToDeviceDefaultTime(jsonArrayInner.getJSONObject(j).getString("orderDate"), Common.strOrdersDateFormat));

                                        product1.setStrPrice(jsonArrayInner.getJSONObject(j).getString("price"));

                                        listChargeSub.add(product1);
                                    }
                                    product.setArrayListChargeSub(listChargeSub);
                                    arrayCharge.add(product);
                                }

                            }

                        }
                        // Notified once, after all rows are added. The visibility switch then
                        // shows either the list or the no-data text, depending on whether any row
                        // came back.
                        if (mAdapterSubRes != null)
                            mAdapterSubRes.notifyDataSetChanged();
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
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                // A cancelled call that a newer one has replaced is ignored here, so it does not
                // hide the newer request's progress bar or zero its total.
                if (!isAdded() || call != callGetSummaryAPI) {
                    return;
                }
                llViewProgress.setVisibility(View.GONE);
                txtTotal.setText(getString(R.string.nis) + "0.0");
            }
        });
    }

    /**
     * Routes every button. The period buttons reset the calendars and times to the current period,
     * while the pickers edit them in place. Each path ends in checkConditionsForViewDayType,
     * either directly or through a dialog callback.
     */
    @OnClick({R.id.llBtnStartDate, R.id.txtBtnMonth, R.id.txtBtnYear, R.id.txtBtnCustom, R.id.llBtnEndDate, R.id.txtBtnDay, R.id.llBtnStartTime, R.id.llBtnEndTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBtnStartDate:
                // In day mode the start button picks the single day for both calendars, with no
                // max limit.
                if (strSelectedDateType.equalsIgnoreCase("DAY")) {
                    isSelectStartDate = false;
                    isSelectEndDate = false;
                    isSelectSingleDate = true;
                    DatePickerDialog dpDate = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, date, cStartDate
                            .get(Calendar.YEAR), cStartDate.get(Calendar.MONTH),
                            cStartDate.get(Calendar.DAY_OF_MONTH));
                    dpDate.show();
                } else if (strSelectedDateType.equalsIgnoreCase("MONTH")) {
                    // The month picker opens at the current start's year and month. Choosing a
                    // month spans its 1st to its last day.
                    MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(activity,
                            new MonthPickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(int selectedMonth, int selectedYear) {
                                    cStartDate.set(Calendar.YEAR, selectedYear);
                                    cStartDate.set(Calendar.MONTH, selectedMonth);
                                    cStartDate.set(Calendar.DAY_OF_MONTH, 1);

                                    // A GregorianCalendar on the 1st of the chosen month gives
                                    // that month's real length, for example 28 or 29 for February
                                    // depending on leap year, and 31 for a 31-day month.
                                    int lastDayOfMonth = new GregorianCalendar(selectedYear,
                                            selectedMonth,
                                            1).getActualMaximum(Calendar.DAY_OF_MONTH);

                                    cEndDate.set(Calendar.YEAR, selectedYear);
                                    cEndDate.set(Calendar.MONTH, selectedMonth);
                                    cEndDate.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
                                    checkConditionsForViewDayType();
                                }
                            }, cStartDate.get(Calendar.YEAR), cStartDate.get(Calendar.MONTH));

                    builder.build().show();
                } else if (strSelectedDateType.equalsIgnoreCase("YEAR")) {
                    MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(activity,
                            new MonthPickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(int selectedMonth, int selectedYear) {
                                    // Fresh instances get only the year and start or end day set,
                                    // and the picked month is ignored. The span runs from 1
                                    // January to 31 December of the chosen year.
                                    cStartDate = Calendar.getInstance();
                                    cStartDate.set(Calendar.YEAR, selectedYear);
                                    cStartDate.set(Calendar.DAY_OF_YEAR, 1);

                                    cEndDate = Calendar.getInstance();
                                    cEndDate.set(Calendar.YEAR, selectedYear);
                                    cEndDate.set(Calendar.MONTH, 11);
                                    cEndDate.set(Calendar.DAY_OF_MONTH, 31);
                                    checkConditionsForViewDayType();
                                }
                            }, cStartDate.get(Calendar.YEAR), cStartDate.get(Calendar.MONTH));
                    // showYearOnly limits the picker to a year, so onDateSet's month argument has
                    // no effect on the result.
                    builder.showYearOnly().build().show();
                } else {
                    // Custom mode start: only cStartDate is written by the shared listener.
                    isSelectStartDate = true;
                    isSelectEndDate = false;
                    isSelectSingleDate = false;
                    DatePickerDialog dpDate = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, date, cStartDate
                            .get(Calendar.YEAR), cStartDate.get(Calendar.MONTH),
                            cStartDate.get(Calendar.DAY_OF_MONTH));

                    // Start cannot be picked after the current end.
                    dpDate.getDatePicker().setMaxDate(cEndDate.getTimeInMillis());
                    dpDate.show();
                }
                break;
            // The end button is only visible in custom mode. Its min limit keeps the end on or
            // after the start.
            case R.id.llBtnEndDate:
                isSelectStartDate = false;
                isSelectEndDate = true;
                isSelectSingleDate = false;
                DatePickerDialog dpDate = new DatePickerDialog(activity, R.style.DatePickerDialogTheme, date, cEndDate
                        .get(Calendar.YEAR), cEndDate.get(Calendar.MONTH),
                        cEndDate.get(Calendar.DAY_OF_MONTH));
                dpDate.getDatePicker().setMinDate(cStartDate.getTimeInMillis());
                dpDate.show();
                break;
            // The day button resets both calendars to today and both times to 05:00:00, giving
            // today 05:00 to tomorrow 05:00.
            case R.id.txtBtnDay:
                cStartDate = Calendar.getInstance();
                cEndDate = Calendar.getInstance();
                strSelectedDateType = "DAY";

                strStartTime = "05:00:00";
                strEndTime = "05:00:00";
                checkConditionsForViewDayType();
                break;
            // The month button sets the current month, from the 1st at 00:00:00 to the last day at
            // 23:59:59. getActualMaximum is taken from a fresh calendar for the current month.
            case R.id.txtBtnMonth:
                cStartDate = Calendar.getInstance();
                cStartDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                cStartDate.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                cStartDate.set(Calendar.DAY_OF_MONTH, 1);

                cEndDate = Calendar.getInstance();
                cEndDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                cEndDate.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
                cEndDate.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
                strSelectedDateType = "MONTH";

                strStartTime = "00:00:00";
                strEndTime = "23:59:59";
                checkConditionsForViewDayType();
                break;
            case R.id.txtBtnYear:
                // The year button spans the current year, day 1 at 00:00:00 to 31 December at
                // 23:59:59.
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
                // Custom starts from the 1st of the current month to today, both as whole days.
                cStartDate = Calendar.getInstance();
                cStartDate.set(Calendar.DAY_OF_MONTH, 1);

                cEndDate = Calendar.getInstance();
                strSelectedDateType = "CUSTOM";

                strStartTime = "00:00:00";
                strEndTime = "23:59:59";
                checkConditionsForViewDayType();
                break;
            case R.id.llBtnStartTime:
                // The time pickers open at the stored time, parsed from its HH:mm:ss form, in
                // 24-hour view.
                String[] strSplitStartTime = strStartTime.split(":");
                TimePickerDialog mTimePicker = new TimePickerDialog(activity, R.style.DatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Setting DAY keeps the query in day mode; the time buttons are only
                        // visible there anyway.
                        strSelectedDateType = "DAY";

                        // Single digits are zero-padded, so hour 7 and minute 5 give 07:05:00.
                        String strH = String.valueOf(selectedHour).length() == 1 ? "0" + selectedHour : String.valueOf(selectedHour);
                        String strM = String.valueOf(selectedMinute).length() == 1 ? "0" + selectedMinute : String.valueOf(selectedMinute);

                        strStartTime = strH + ":" + strM + ":00";

                        checkConditionsForViewDayType();
                    }
                }, Integer.parseInt(strSplitStartTime[0]), Integer.parseInt(strSplitStartTime[1]) , true);
                mTimePicker.show();
                break;
            case R.id.llBtnEndTime:
                // Same as the start time, but writes strEndTime; the day-mode window still ends
                // one day after the end date.
                String[] strSplitEndTime = strEndTime.split(":");
                TimePickerDialog mTimePickerNew = new TimePickerDialog(activity, R.style.DatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        strSelectedDateType = "DAY";

                        String strH = String.valueOf(selectedHour).length() == 1 ? "0" + selectedHour : String.valueOf(selectedHour);
                        String strM = String.valueOf(selectedMinute).length() == 1 ? "0" + selectedMinute : String.valueOf(selectedMinute);

                        strEndTime = strH + ":" + strM + ":00";

                        checkConditionsForViewDayType();
                    }
                }, Integer.parseInt(strSplitEndTime[0]), Integer.parseInt(strSplitEndTime[1]), true);
                mTimePickerNew.show();
                break;
        }
    }

    /**
     * Binds arrayCharge rows to row_charge, choosing the order layout or the day-summary layout
     * from the outer strSelectedDateType at bind time. checkConditionsForViewDayType empties the
     * list on every change of type, so the rows present are the ones built for the current type.
     */
    public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ItemRowHolder> {
        private ArrayList<ChargeMainModel> dataListAddon;
        private Activity context;

        public SummaryAdapter(Activity context, ArrayList<ChargeMainModel> dataListAddon) {
            this.dataListAddon = dataListAddon;
            this.context = context;
        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = null;
            // The row is inflated without attaching it to a parent; RecyclerView adds it itself.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_charge, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, int i) {
            if (strSelectedDateType.equalsIgnoreCase("DAY")) {
                holder.llViewParent.setVisibility(View.GONE);
                holder.llViewSub.setVisibility(View.VISIBLE);

                // Order rows show the formatted order time, the id and the price, with the
                // currency prefix from R.string.nis.
                holder.txtDate.setText(changeTimeFormateSub(dataListAddon.get(i).getStrDateSub()));
                holder.txtId.setText(dataListAddon.get(i).getStrIdSub());
                holder.txtPrice.setText(context.getString(R.string.nis) + dataListAddon.get(i).getStrPriceSub());
            } else {
                holder.llViewParent.setVisibility(View.VISIBLE);
                holder.llViewSub.setVisibility(View.GONE);

                // Day rows show the day as dd/MM/yyyy and that day's sum.
                holder.txtDateParent.setText(changeTimeFormate(dataListAddon.get(i).getStrDate()));
                holder.txtPriceParent.setText(context.getString(R.string.nis) + dataListAddon.get(i).getStrPrice());
            }

            // Day rows open a dialog with their orders. In day mode the rows are already orders,
            // so the tap does nothing.
            holder.llRow.setOnClickListener(v -> {
                if (!strSelectedDateType.equalsIgnoreCase("DAY"))
                    dialogShowDayData(dataListAddon.get(i).getArrayListChargeSub());
            });
        }

        /**
         * Turns a yyyy-MM-dd day string into dd/MM/yyyy. On a parse failure it returns the input
         * unchanged. A new SimpleDateFormat on each call means no instance is shared.
         */
        private String changeTimeFormate(String strDate) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String finalString = strDate;
            try {
                Date date = formatter.parse(strDate);
                formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                finalString = formatter.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return finalString;
        }

        /**
         * Same approach for order timestamps: yyyy-MM-dd'T'HH:mm:ss becomes dd/MM/yyyy HH:mm,
         * dropping the seconds. parse reads only the leading text that matches, so trailing
         * characters are ignored, and a string that does not match is shown as stored.
         */
        private String changeTimeFormateSub(String strDate) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            String finalString = strDate;
            try {
                Date date = formatter.parse(strDate);
                formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
                finalString = formatter.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return finalString;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (null != dataListAddon ? dataListAddon.size() : 0);
        }

        /**
         * Holds every view of row_charge. The row has both an order section (llViewSub) and a day
         * section (llViewParent); binding shows one and hides the other.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            private TextView txtDate;
            private TextView txtId;
            private TextView txtPrice;
            private LinearLayout llRow;
            private LinearLayout llViewSub;
            private LinearLayout llViewParent;
            private TextView txtDateParent;
            private TextView txtPriceParent;

            public ItemRowHolder(View itemView) {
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
         * Builds a dialog with no title and a transparent background that lists one day's orders.
         * Any exception while building it is printed and the dialog is not shown. It is shown only
         * if the activity is not finishing.
         */
        private void dialogShowDayData(ArrayList<ChargeSubModel> arrayList) {
            try {
                final Dialog dialog = new Dialog(activity, R.style.AppCompatAlertDialogStyleBig);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_charge_refund_day, null);

                ((ImageView) view.findViewById(R.id.img_btn_cancel)).setOnClickListener(view1 -> dialog.dismiss());

                RecyclerView recycleViewSubOrders = view.findViewById(R.id.recycleViewOrders);
                TextView txtNoDataFound = view.findViewById(R.id.txtNoDataFound);
                // An empty order list shows the dialog's no-data text instead of the list.
                if (arrayList.size() != 0) {
                    recycleViewSubOrders.setVisibility(View.VISIBLE);
                    txtNoDataFound.setVisibility(View.GONE);
                    GridLayoutManager mGridLayoutManagerSub = new GridLayoutManager(activity, 1);
                    recycleViewSubOrders.setLayoutManager(mGridLayoutManagerSub);
                    recycleViewSubOrders.setNestedScrollingEnabled(false);

                    SummarySubAdapter mAdapterSub = new SummarySubAdapter(activity, arrayList);
                    recycleViewSubOrders.setAdapter(mAdapterSub);
                } else {
                    recycleViewSubOrders.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }

                dialog.setContentView(view);
                if (!activity.isFinishing()) {
                    //show dialog
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Lists ChargeSubModel orders inside the dialog, always using the order section of
         * row_charge.
         */
        public class SummarySubAdapter extends RecyclerView.Adapter<SummarySubAdapter.ItemRowHolder> {
            private ArrayList<ChargeSubModel> dataListAddon;
            private Activity context;

            public SummarySubAdapter(Activity context, ArrayList<ChargeSubModel> dataListAddon) {
                this.dataListAddon = dataListAddon;
                this.context = context;
            }

            @Override
            public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View v = null;
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_charge, null);
                return new ItemRowHolder(v);
            }

            @Override
            public void onBindViewHolder(ItemRowHolder holder, int i) {
                holder.llViewParent.setVisibility(View.GONE);
                holder.llViewSub.setVisibility(View.VISIBLE);

                // The stored time was already converted to device time during parsing; here it is
                // only reformatted for display.
                holder.txtDate.setText(changeTimeFormateSub(dataListAddon.get(i).getStrDate()));
                holder.txtId.setText(dataListAddon.get(i).getStrId());
                holder.txtPrice.setText(context.getString(R.string.nis) + dataListAddon.get(i).getStrPrice());
            }

            /**
             * Same conversion as the outer changeTimeFormateSub: yyyy-MM-dd'T'HH:mm:ss to
             * dd/MM/yyyy HH:mm, falling back to the stored string.
             */
            private String changeTimeFormateSub(String strDate) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                String finalString = strDate;
                try {
                    Date date = formatter.parse(strDate);
                    formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
                    finalString = formatter.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return finalString;
            }

            @Override
            public int getItemCount() {
                return (null != dataListAddon ? dataListAddon.size() : 0);
            }

            /**
             * Same view lookups as the outer holder, for the same row_charge layout.
             */
            public class ItemRowHolder extends RecyclerView.ViewHolder {
                private TextView txtDate;
                private TextView txtId;
                private TextView txtPrice;
                private LinearLayout llRow;
                private LinearLayout llViewSub;
                private LinearLayout llViewParent;
                private TextView txtDateParent;
                private TextView txtPriceParent;

                public ItemRowHolder(View itemView) {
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
