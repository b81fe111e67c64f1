/*
 * Shows a driver's charge, refund, income and net-profit totals for a chosen period, plus a
 * per-day breakdown list. The Day, Month, Year and Custom buttons and the date and time pickers in
 * onViewClicked set cStartDate/cEndDate, strStartTime/strEndTime and strSelectedDateType, then
 * call checkConditionsForViewDayType. That method rebuilds the request range and labels, clears
 * the list and calls callApiForGetSummaryData, whose callback fills the totals and arraySummary.
 * Only one request is tracked in callGetSummaryAPI; it is cancelled before each new one and in
 * onPause, onStop and onDestroy. The date dialogs share one listener, and three flags set just
 * before each dialog opens tell it which calendar to change.
 */
package com.melvalin.haatdriver.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melvalin.haatdriver.model.SummaryModel;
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

/**
 * Fragment with layout fragment_summary; initViews sets default state and fires the first request
 * for today's window before any button is touched.
 */
public class SummaryFragment extends BaseFragment {

  private String TAG = "SummaryFragment";

  /**
   * dfDateFormat builds the date part of the request strings, which get a time appended; the other
   * three only format the start and end labels for day, month or year mode.
   */
  private SimpleDateFormat dfDateFormat, dfDateFormatForDisplayDate, dfDateFormatForDisplayMonth, dfDateFormatForDisplayYear;
  @BindView(R.id.txtStartDate)
  TextView txtStartDate;
  @BindView(R.id.txtEndDate)
  TextView txtEndDate;
  @BindView(R.id.txtNetProfit)
  TextView txtNetProfit;
  @BindView(R.id.txtCharge)
  TextView txtCharge;
  @BindView(R.id.txtRefund)
  TextView txtRefund;
  @BindView(R.id.txtIncome)
  TextView txtIncome;
  @BindView(R.id.recycleViewOrders)
  RecyclerView  recycleViewOrders;
  @BindView(R.id.llViewProgress)
  LinearLayout llViewProgress;
  @BindView(R.id.llBtnEndDate)
  LinearLayout llBtnEndDate;
  @BindView(R.id.txtBtnDay)
  TextView txtBtnDay;
  @BindView(R.id.txtBtnMonth)
  TextView txtBtnMonth;
  @BindView(R.id.txtBtnYear)
  TextView txtBtnYear;
  @BindView(R.id.txtBtnCustom)
  TextView txtBtnCustom;
  @BindView(R.id.txtNoDataFound)
  TextView txtNoDataFound;
  @BindView(R.id.llBtnStartTime)
  LinearLayout llBtnStartTime;
  @BindView(R.id.txtStartTime)
  TextView txtStartTime;
  @BindView(R.id.llBtnEndTime)
  LinearLayout llBtnEndTime;
  @BindView(R.id.txtEndTime)
  TextView txtEndTime;


  /**
   * Request range in device-local time as "MM-dd-yyyy HH:mm:ss", rebuilt on every refresh from the
   * calendars and the time strings.
   */
  private String strStartDate, strEndDate;
  /**
   * Period bounds; only their date fields are used, since the time comes from
   * strStartTime/strEndTime. The buttons replace them with new instances, while the pickers change
   * them in place.
   */
  private Calendar cStartDate, cEndDate;
  /**
   * The adapter is handed this same list instance, so clearing or filling it here changes what the
   * adapter shows once it is notified.
   */
  private ArrayList<SummaryModel> arraySummary;
  private SummaryAdapter mAdapterSubRes;
  /**
   * Times as "HH:mm:ss"; they are split on ':' to preset the time pickers and labels, so they must
   * always keep at least hour and minute parts.
   */
  private String strStartTime, strEndTime;
  /**
   * One of DAY, MONTH, YEAR or CUSTOM, compared case-insensitively; it picks the label format, the
   * visible controls and the kind of dialog the start-date button opens.
   */
  private String strSelectedDateType;
  private FragmentActivity activity;

  private Call<JsonObject> callGetSummaryAPI = null;
  /**
   * Set in onPause only when the progress view was still visible, meaning the request had not yet
   * been answered; onResume then repeats it.
   */
  private boolean isReloadOnResume = false;

  @Override
  protected int setFragmentLayout() {
    return R.layout.fragment_summary;
  }

  @Override
  protected void initViews(View view) {
    // The activity is cached as the context for the dialogs, the adapter and the token lookup.
    activity = getActivity();

    dfDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
    dfDateFormatForDisplayDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    dfDateFormatForDisplayMonth = new SimpleDateFormat("MM/yyyy", Locale.US);
    dfDateFormatForDisplayYear = new SimpleDateFormat("yyyy", Locale.US);

    strStartDate = "";
    strEndDate = "";

    cStartDate = Calendar.getInstance();
    cEndDate = Calendar.getInstance();

    // Day mode runs from 05:00 on the chosen day to 05:00 on the next day, because the DAY branch
    // of checkConditionsForViewDayType adds one day to the end date.
    strStartTime = "05:00:00";
    strEndTime = "05:00:00";

    arraySummary = new ArrayList<>();

    // A grid with a span of 1 lays the rows out as one column.
    GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
    recycleViewOrders.setLayoutManager(layoutManager);
    recycleViewOrders.setNestedScrollingEnabled(false);
    mAdapterSubRes = new SummaryAdapter(activity, arraySummary);
    recycleViewOrders.setAdapter(mAdapterSubRes);

    // Starts in DAY mode with both calendars at today, so the window covering today is requested
    // right away.
    strSelectedDateType = "DAY";
    checkConditionsForViewDayType();

  }

  @Override
  public void onPause() {
    super.onPause();

    // Drop a pending request when the fragment leaves the foreground; it is requested again on
    // resume.
    if (isAdded()) {
      if (callGetSummaryAPI != null) {
        if (callGetSummaryAPI.isExecuted()) {
          // Read before cancel so the flag reflects whether a response was still pending when the
          // fragment paused.
          isReloadOnResume = llViewProgress.getVisibility() == View.VISIBLE;
          callGetSummaryAPI.cancel();
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Rebuilds from the preserved calendars, times and mode, which sends the same range again.
    if (isReloadOnResume) {
      isReloadOnResume = false;
      checkConditionsForViewDayType();
    }
  }

  @Override
  public void onStop() {

    if (isAdded()) {
      if (callGetSummaryAPI != null) {
        if (callGetSummaryAPI.isExecuted())
          callGetSummaryAPI.cancel();
      }
    }
    super.onStop();

  }


  @Override
  public void onDestroy() {

    if (isAdded()) {
      if (callGetSummaryAPI != null) {
        if (callGetSummaryAPI.isExecuted())
          callGetSummaryAPI.cancel();
      }
    }
    super.onDestroy();

  }

  /**
   * Central refresh called after every change of mode, date or time. It cancels any outstanding
   * request, resets all four tab buttons and highlights the selected one, and derives the range
   * strings and labels. It then empties the list and starts a new request.
   */
  private void checkConditionsForViewDayType() {

    if (callGetSummaryAPI != null) {
      if (callGetSummaryAPI.isExecuted())
        callGetSummaryAPI.cancel();
    }

    // Hidden first and shown again per mode: the time pickers only in DAY mode, the end-date
    // picker only in CUSTOM mode.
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

    // Example: both calendars on day D with both times at 05:00:00 give strStartDate "D 05:00:00"
    // and strEndDate "D+1 05:00:00", a 24-hour window; the end label shows D+1.
    if (strSelectedDateType.equalsIgnoreCase("DAY")) {

      txtBtnDay.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
      txtBtnDay.setTextColor(getResources().getColor(R.color.white));

      Date tempStartDate = cStartDate.getTime();
      strStartDate = dfDateFormat.format(tempStartDate) + " " + strStartTime;
      txtStartDate.setText(dfDateFormatForDisplayDate.format(tempStartDate));

      Date tempEndDate = cEndDate.getTime();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(tempEndDate);
      // Adding through Calendar rolls over correctly, so the last day of a month moves to the
      // first day of the next month and year.
      calendar.add(Calendar.DATE, 1);
      Date tempNextEndDate = calendar.getTime();
      strEndDate = dfDateFormat.format(tempNextEndDate) + " " + strEndTime;
      txtEndDate.setText(dfDateFormatForDisplayDate.format(tempNextEndDate));

      llBtnStartTime.setVisibility(View.VISIBLE);
      llBtnEndTime.setVisibility(View.VISIBLE);

      // Labels drop the seconds, so "05:00:00" is shown as "05:00".
      String[] strSplitTime = strStartTime.split(":");
      txtStartTime.setText(strSplitTime[0] + ":" + strSplitTime[1]);

      strSplitTime = strEndTime.split(":");
      txtEndTime.setText(strSplitTime[0] + ":" + strSplitTime[1]);

    } else if (strSelectedDateType.equalsIgnoreCase("MONTH")) {
      txtBtnMonth.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
      txtBtnMonth.setTextColor(getResources().getColor(R.color.white));

      // Month mode shows only "MM/yyyy" as the start label and leaves txtEndDate untouched; the
      // end string comes from cEndDate, the month's last day, with 23:59:59.
      Date tempStartDate = cStartDate.getTime();
      strStartDate = dfDateFormat.format(tempStartDate) + " " + strStartTime;
      txtStartDate.setText(dfDateFormatForDisplayMonth.format(tempStartDate));

      Date tempEndDate = cEndDate.getTime();
      strEndDate = dfDateFormat.format(tempEndDate) + " " + strEndTime;

    } else if (strSelectedDateType.equalsIgnoreCase("YEAR")) {
      txtBtnYear.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
      txtBtnYear.setTextColor(getResources().getColor(R.color.white));

      // Year mode labels only the year; the range runs from the first day of the year at 00:00:00
      // to the last day at 23:59:59.
      Date tempStartDate = cStartDate.getTime();
      strStartDate = dfDateFormat.format(tempStartDate) + " " + strStartTime;
      txtStartDate.setText(dfDateFormatForDisplayYear.format(tempStartDate));

      Date tempEndDate = cEndDate.getTime();
      strEndDate = dfDateFormat.format(tempEndDate) + " " + strEndTime;

    } else if (strSelectedDateType.equalsIgnoreCase("CUSTOM")) {
      txtBtnCustom.setBackground(getResources().getDrawable(R.drawable.bg_balance_date_select));
      txtBtnCustom.setTextColor(getResources().getColor(R.color.white));

      // Only Custom mode lets the user pick an end date; both labels show full dates and the end
      // date is not shifted.
      llBtnEndDate.setVisibility(View.VISIBLE);

      Date tempStartDate = cStartDate.getTime();
      strStartDate = dfDateFormat.format(tempStartDate) + " " + strStartTime;
      txtStartDate.setText(dfDateFormatForDisplayDate.format(tempStartDate));

      Date tempEndDate = cEndDate.getTime();
      strEndDate = dfDateFormat.format(tempEndDate) + " " + strEndTime;
      txtEndDate.setText(dfDateFormatForDisplayDate.format(tempEndDate));

    }

    Common.logData("StartDate>>" + strStartDate, "EndDate>>" + strEndDate);

    // The old rows are removed and the no-data text is shown before the request, so stale rows
    // never sit under the new range labels.
    recycleViewOrders.setVisibility(View.GONE);
    txtNoDataFound.setVisibility(View.VISIBLE);
    arraySummary.clear();
    if (mAdapterSubRes != null)
      mAdapterSubRes.notifyDataSetChanged();

    callApiForGetSummaryData();

  }

  private void callApiForGetSummaryData() {

    // The callback and view lookups need an attached fragment; when detached no request is made
    // and callGetSummaryAPI keeps its previous value.
    if (!isAdded())
      return;

    // Stays visible until onResponse or onFailure hides it; onPause reads this to decide whether
    // to reload.
    llViewProgress.setVisibility(View.VISIBLE);

    ApiInterface apiService
        = Appurl.getClient1().create(ApiInterface.class);

    String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);


    // The local range is converted to UTC with the same pattern used to build strStartDate, so
    // that pattern and dfDateFormat plus a time must stay in step.
    String strSTDate = Common.convertTimeDeviceDefaultToUtcTime(strStartDate,
        "MM-dd-yyyy HH:mm:ss");
    String strEDDate = Common.convertTimeDeviceDefaultToUtcTime(strEndDate,
        "MM-dd-yyyy HH:mm:ss");

    // The token and a full URL are passed to the API method; the URL carries the UTC From and To
    // values and commentType=3 as query parameters.
    callGetSummaryAPI = apiService.callApiGetSummaryList(strToken, Common.strImgMainUrlPath +
        "api/driver/RefundChargeBalance?From=" + strSTDate + "&To=" + strEDDate + "&commentType=3");
    callGetSummaryAPI.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        // A response can arrive after the fragment is detached, and touching the views or
        // resources then would fail, so the callback returns early.
        if (!isAdded())
          return;

        llViewProgress.setVisibility(View.GONE);

        // Totals are first reset to zero and then overwritten only by fields that are present and
        // non-null, so a missing total shows as 0.
        setUINoData();

        if (response.isSuccessful()) {

          if (response.code() == 200) {
            // The Gson body is turned back into text and parsed again with org.json for the field
            // lookups below.
            String strResponse = response.body().toString();

            try {
              JSONObject jsonObject1 = new JSONObject(strResponse);

              if (jsonObject1.has("netProfit") &&
                  !jsonObject1.isNull("netProfit")) {
                txtNetProfit.setText(getString(R.string.nis) + jsonObject1.getString("netProfit"));
              }

              if (jsonObject1.has("chargesSum") &&
                  !jsonObject1.isNull("chargesSum")) {
                txtCharge.setText(getString(R.string.nis) + jsonObject1.getString("chargesSum"));
              }

              if (jsonObject1.has("refundsSum") &&
                  !jsonObject1.isNull("refundsSum")) {
                txtRefund.setText(getString(R.string.nis) + jsonObject1.getString("refundsSum"));
              }
              if (jsonObject1.has("income") &&
                  !jsonObject1.isNull("income")) {
                txtIncome.setText(getString(R.string.nis) + jsonObject1.getString("income"));
              }

              // getJSONArray throws JSONException when "summaryByDay" is missing, as does any
              // missing per-day key; the catch below logs it, and totals already set stay on
              // screen.
              JSONArray jsonArray = jsonObject1.getJSONArray("summaryByDay");

              // With an empty array nothing changes, so the list stays hidden and the no-data text
              // set before the request remains.
              if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                  SummaryModel model = new SummaryModel();

                  model.setStrDate(jsonArray.getJSONObject(i).getString("day"));
                  model.setStrCharge(jsonArray.getJSONObject(i).getString("chargeByDay"));
                  model.setStrRefund(jsonArray.getJSONObject(i).getString("refundByDay"));
                  model.setStrIncome(jsonArray.getJSONObject(i).getString("incomeByDay"));
                  model.setStrProfit(jsonArray.getJSONObject(i).getString("profit"));

                  arraySummary.add(model);
                }

                if (mAdapterSubRes != null)
                  mAdapterSubRes.notifyDataSetChanged();

                if (arraySummary.size() != 0) {
                  recycleViewOrders.setVisibility(View.VISIBLE);
                  txtNoDataFound.setVisibility(View.GONE);
                } else {
                  recycleViewOrders.setVisibility(View.GONE);
                  txtNoDataFound.setVisibility(View.VISIBLE);

                }

              }

            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      }

      // Retrofit also calls this when the call is cancelled, so cancels from the lifecycle methods
      // or from a new selection land here; totals are reset to zero only if still attached.
      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        // Log error here since request failed
        Log.e("Error>>", "" + call.toString());

        if (!isAdded())
          return;

        llViewProgress.setVisibility(View.GONE);

        setUINoData();

      }
    });
  }

  /**
   * Each total shows the R.string.nis prefix followed by "0".
   */
  private void setUINoData() {

    txtNetProfit.setText(getString(R.string.nis) + "0");
    txtCharge.setText(getString(R.string.nis) + "0");
    txtRefund.setText(getString(R.string.nis) + "0");
    txtIncome.setText(getString(R.string.nis) + "0");
  }

  @OnClick({R.id.llBtnStartDate, R.id.llBtnEndDate,
      R.id.txtBtnDay, R.id.txtBtnMonth, R.id.txtBtnYear,
      R.id.txtBtnCustom, R.id.llBtnStartTime, R.id.llBtnEndTime})
  public void onViewClicked(View view) {
    switch (view.getId()) {

      // What the start-date button opens depends on the mode: a date picker for DAY, a month
      // picker for MONTH, a year-only picker for YEAR, and a bounded date picker otherwise.
      case R.id.llBtnStartDate:

        // The single-date flag makes the shared listener move both calendars to the picked day;
        // the times stay unchanged, so the window keeps the current start and end times.
        if (strSelectedDateType.equalsIgnoreCase("DAY")) {
          isSelectStartDate = false;
          isSelectEndDate = false;
          isSelectSingleDate = true;
          DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
              R.style.DatePickerDialogTheme, date,
              cStartDate.get(Calendar.YEAR), cStartDate.get(Calendar.MONTH),
              cStartDate.get(Calendar.DAY_OF_MONTH));
          datePickerDialog.show();
        } else if (strSelectedDateType.equalsIgnoreCase("MONTH")) {

          int selectedmonth = cStartDate.get(Calendar.MONTH);
          int selectedyear = cStartDate.get(Calendar.YEAR);

          // The picker is preset to the current start. On selection the start becomes day 1 and
          // the end the month's last day from getActualMaximum, so February gives 28 or 29.
          MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(activity,
              (selectedMonth, selectedYear) -> {

                cStartDate.set(Calendar.YEAR, selectedYear);
                cStartDate.set(Calendar.MONTH, selectedMonth);
                cStartDate.set(Calendar.DAY_OF_MONTH, 1);

                GregorianCalendar calendar = new GregorianCalendar(selectedYear, selectedMonth, 1);
                int month_days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                cEndDate.set(Calendar.YEAR, selectedYear);
                cEndDate.set(Calendar.MONTH, selectedMonth);
                cEndDate.set(Calendar.DAY_OF_MONTH, month_days);

                checkConditionsForViewDayType();

              }, selectedyear, selectedmonth);


          builder.build().show();
        } else if (strSelectedDateType.equalsIgnoreCase("YEAR")) {
          int selectedmonth = cStartDate.get(Calendar.MONTH);
          int selectedyear = cStartDate.get(Calendar.YEAR);

          // Year-only picker: the month it returns is ignored, and fresh calendars are set to the
          // first and last day of the chosen year.
          MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(activity,
              (selectedMonth, selectedYear) -> {


                cStartDate = Calendar.getInstance();
                cStartDate.set(Calendar.YEAR, selectedYear);
                cStartDate.set(Calendar.DAY_OF_YEAR, 1);

                cEndDate = Calendar.getInstance();
                cEndDate.set(Calendar.YEAR, selectedYear);
                cEndDate.set(Calendar.MONTH, 11);
                cEndDate.set(Calendar.DAY_OF_MONTH, 31);

                checkConditionsForViewDayType();

              }, selectedyear, selectedmonth);


          builder.showYearOnly().build().show();
        } else {
          // Custom (and any other mode): the start cannot be picked later than the current end;
          // the end picker mirrors this with a minimum date.
          isSelectStartDate = true;
          isSelectEndDate = false;
          isSelectSingleDate = false;
          DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
              R.style.DatePickerDialogTheme, date,
              cStartDate.get(Calendar.YEAR), cStartDate.get(Calendar.MONTH),
              cStartDate.get(Calendar.DAY_OF_MONTH));
          datePickerDialog.getDatePicker().setMaxDate(cEndDate.getTimeInMillis());

          datePickerDialog.show();
        }

        break;

      // Reachable only in Custom mode, the only mode that makes this button visible.
      case R.id.llBtnEndDate:

        isSelectStartDate = false;
        isSelectEndDate = true;
        isSelectSingleDate = false;
        DatePickerDialog datePickerDialog1 = new DatePickerDialog(activity,
            R.style.DatePickerDialogTheme, date,
            cEndDate.get(Calendar.YEAR), cEndDate.get(Calendar.MONTH),
            cEndDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog1.getDatePicker().setMinDate(cStartDate.getTimeInMillis());

        datePickerDialog1.show();
        break;

      // 24-hour time picker preset from strStartTime. On selection it forces DAY mode and
      // zero-pads to "HH:mm:00", so 7 and 5 become "07:05:00"; the calendars are kept, so the day
      // stays.
      case R.id.llBtnStartTime:

        String[] strSplitTime = strStartTime.split(":");

        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
            R.style.DatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
          @Override
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            strSelectedDateType = "DAY";

            String hourTime = String.valueOf(hourOfDay);
            String minTime = String.valueOf(minute);

            if (String.valueOf(hourOfDay).length() == 1) {
              hourTime = "0" + hourOfDay;
            }

            if (String.valueOf(minute).length() == 1) {
              minTime = "0" + minute;
            }

            strStartTime = hourTime + ":" + minTime + ":00";

            checkConditionsForViewDayType();
          }
        }, Integer.parseInt(strSplitTime[0]), Integer.parseInt(strSplitTime[1]), true);

        timePickerDialog.show();

        break;

      // Same as the start-time picker but for strEndTime; the end is still moved one day ahead by
      // the DAY branch.
      case R.id.llBtnEndTime:

        String[] strSplitTime1 = strEndTime.split(":");

        TimePickerDialog timePickerDialog1 = new TimePickerDialog(activity,
            R.style.DatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
          @Override
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            strSelectedDateType = "DAY";

            String hourTime = String.valueOf(hourOfDay);
            String minTime = String.valueOf(minute);

            if (String.valueOf(hourOfDay).length() == 1) {
              hourTime = "0" + hourOfDay;
            }

            if (String.valueOf(minute).length() == 1) {
              minTime = "0" + minute;
            }

            strEndTime = hourTime + ":" + minTime + ":00";

            checkConditionsForViewDayType();
          }
        }, Integer.parseInt(strSplitTime1[0]), Integer.parseInt(strSplitTime1[1]), true);

        timePickerDialog1.show();


        break;

      // Resets to today with the 05:00 to 05:00 next-day window.
      case R.id.txtBtnDay:
        cStartDate = Calendar.getInstance();
        cEndDate = Calendar.getInstance();
        strSelectedDateType = "DAY";
        strStartTime = "05:00:00";
        strEndTime = "05:00:00";

        checkConditionsForViewDayType();
        break;

      // Current month from day 1 to its last day; getActualMaximum on a fresh instance gives the
      // current month's length, for example 30 for a 30-day month.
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

      // Current calendar year, from the first day (DAY_OF_YEAR 1) to month index 11, day 31.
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

      // Custom starts from the first day of the current month and ends today, covering whole days.
      case R.id.txtBtnCustom:
        cStartDate = Calendar.getInstance();
        cStartDate.set(Calendar.DAY_OF_MONTH, 1);
        cEndDate = Calendar.getInstance();
        strSelectedDateType = "CUSTOM";
        strStartTime = "00:00:00";
        strEndTime = "23:59:59";

        checkConditionsForViewDayType();
        break;

      default:
        break;
    }
  }

  /**
   * Exactly one of these is set just before a date dialog opens; the listener checks them in order
   * and then clears all three, so a later dialog starts clean.
   */
  private boolean isSelectStartDate = false;
  private boolean isSelectEndDate = false;
  private boolean isSelectSingleDate = false;

  /**
   * Shared by every date dialog: it copies year, month and day into the flagged calendar(s) and
   * then refreshes. With no flag set the calendars are unchanged but the refresh still runs.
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

    isSelectStartDate = false;
    isSelectEndDate = false;
    isSelectSingleDate = false;

    checkConditionsForViewDayType();
  };

  /**
   * Shows one row per SummaryModel. It holds the fragment's list instance, so the fragment's adds,
   * clears and notifyDataSetChanged calls drive it.
   */
  public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ItemRowHolder> {

    private ArrayList<SummaryModel> dataListAddon;

    private Activity mContext123;


    public SummaryAdapter(Activity context, ArrayList<SummaryModel> dataList) {
      this.dataListAddon = dataList;
      this.mContext123 = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_summary, null);
      return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {

      // The server's day string is reformatted for display; the money fields get the R.string.nis
      // prefix as they are.
      holder.txtDate.setText(changeTimeFormate(dataListAddon.get(position).getStrDate()));
      holder.txtCharge.setText(mContext123.getString(R.string.nis) + dataListAddon.get(position).getStrCharge());
      holder.txtRefund.setText(mContext123.getString(R.string.nis) + dataListAddon.get(position).getStrRefund());
      holder.txtIncome.setText(mContext123.getString(R.string.nis) + dataListAddon.get(position).getStrIncome());
      holder.txtProfit.setText(mContext123.getString(R.string.nis) + dataListAddon.get(position).getStrProfit());
    }

    /**
     * Turns "yyyy-MM-dd" into "dd/MM/yyyy". parse(String) stops after the pattern, so any text
     * after the date part is ignored; unparseable input is returned unchanged.
     */
    private String changeTimeFormate(String strInputTime) {

      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      SimpleDateFormat dfdisplay = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
      String strReturnDate;
      try {
        Date date = df.parse(strInputTime);
        strReturnDate = dfdisplay.format(date);
      } catch (ParseException e) {
        strReturnDate = strInputTime;
        e.printStackTrace();
      }
      return strReturnDate;
    }

    @Override
    public int getItemCount() {
      // Returns 0 when no list was passed.
      return (null != dataListAddon ? dataListAddon.size() : 0);
    }

    /**
     * Looks up the row's text views once, when the row is created, so that binding only sets their
     * text.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

      private TextView txtDate, txtCharge, txtRefund, txtIncome, txtProfit;
      private LinearLayout llRow;

      public ItemRowHolder(View itemView) {
        super(itemView);

        this.txtDate = itemView.findViewById(R.id.txtDate);
        this.txtCharge = itemView.findViewById(R.id.txtCharge);
        this.txtRefund = itemView.findViewById(R.id.txtRefund);
        this.txtIncome = itemView.findViewById(R.id.txtIncome);
        this.txtProfit = itemView.findViewById(R.id.txtProfit);
        this.llRow = itemView.findViewById(R.id.llRow);

      }
    }
  }
}
