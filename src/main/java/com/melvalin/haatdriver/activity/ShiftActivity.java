/*
 * Shows a driver's shifts for one area and one day. The driver can move between weeks, pick a
 * weekday tab, switch area from a popup, and catch or release a shift. Startup fetches the areas
 * list, selects the server's chosen area or the first one, then builds the week. Every day
 * selection goes through setBtnView, which highlights the tab and requests that day's shifts. The
 * response fills the static arrayShiftByDate, and onInitData copies and sorts it into the list the
 * RecyclerView adapter shows. The selected area and weekday are kept in fields so week and area
 * changes re-request the same weekday.
 */
package com.melvalin.haatdriver.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.base.BaseAdapter;
import com.melvalin.haatdriver.model.AreaServing;
import com.melvalin.haatdriver.model.ShiftsByDateModel;
import com.melvalin.haatdriver.retroutils.ApiInterface;
import com.melvalin.haatdriver.retroutils.Appurl;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;
import com.melvalin.haatdriver.utils.TimeSheetCalender;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShiftActivity extends BaseActivity {

    /**
     * Log tag passed to Common.logData and Log.e throughout this screen.
     */
    private String TAG = "ShiftActivity";
    @BindView(R.id.ivNext)
    LinearLayout ivNext;
    @BindView(R.id.tvWeek)
    TextView tvWeek;
    @BindView(R.id.ivPrev)
    LinearLayout ivPrev;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Reference to this activity, set in inItViews and used as the Context for dialogs,
     * preferences, adapters and API calls; getActivity returns it, so it is null until inItViews
     * runs.
     */
    ShiftActivity activity;
    @BindView(R.id.rvShift)
    RecyclerView rvShift;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.llTab)
    LinearLayout llTab;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.horizontalScroll)
    HorizontalScrollView horizontalScroll;
    @BindView(R.id.tvSunday)
    TextView tvSunday;
    @BindView(R.id.tvMonday)
    TextView tvMonday;
    @BindView(R.id.tvTuesday)
    TextView tvTuesday;
    @BindView(R.id.tvWednesday)
    TextView tvWednesday;
    @BindView(R.id.tvThursday)
    TextView tvThursday;
    @BindView(R.id.tvFriday)
    TextView tvFriday;
    @BindView(R.id.tvSaturday)
    TextView tvSaturday;
    /**
     * Area picker popup, created anew by each showAreasPopup and dismissed from an area row's
     * click handler.
     */
    PopupWindow mPopupWindow;
    @BindView(R.id.llSelectArea)
    LinearLayout llSelectArea;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Name and id of the area whose shifts are shown. Both stay empty until the areas response or
     * the popup sets them, and they are sent as City and AreaId on every shift request.
     */
    private String AREA_CITY_NAME = "";
    private String AREA_ID = "";
    /**
     * Set when the area popup opens and cleared by its dismiss listener, so repeated taps on
     * llSelectArea do not stack popups.
     */
    private boolean isPopupOpen = false;
    /**
     * Created on the first popup and reused afterwards; it is built over arrayListAreas, which is
     * cleared and refilled in place.
     */
    BaseAdapter<AreaServing> baseAdapterAreas;
    private ArrayList<AreaServing> arrayListAreas = new ArrayList<>();

    /**
     * Static, so every instance of this screen shares it. Each shift request replaces it with a
     * new list, and the response callback fills it before onInitData reads it.
     */
    public static ArrayList<ShiftsByDateModel> arrayShiftByDate = new ArrayList<>();
    /**
     * Dates of the week last passed to onUpdateCalenderData.
     */
    public ArrayList<Date> mCurrentDateList = new ArrayList<>();
    /**
     * Dates of the displayed week's days, formatted with TimeSheetCalender.DATE_PATTERN.
     * setBtnView passes one of them to onCallGetShiftApi, which parses it back with the same
     * pattern.
     */
    String MON = "";
    String TUE = "";
    String WED = "";
    String THU = "";
    String FRI = "";
    String SAT = "";
    String SUN = "";

    /**
     * Three-letter code of the selected weekday tab, written by setBtnView. Week navigation and
     * area changes read it to reselect the same weekday; it starts at SUN.
     */
    String strSelectedWeek = "SUN";

    /**
     * Shift list adapter, created by the first setChatAdapter and afterwards only notified;
     * callApiActionShiftByID also notifies it after changing a row's status.
     */
    BaseAdapter<ShiftsByDateModel> baseAdapter;
    /**
     * List handed to baseAdapter when it is created. onInitData clears and refills it rather than
     * replacing it, so the same list object stays behind the adapter.
     */
    ArrayList<ShiftsByDateModel> arrayByDate = new ArrayList<>();

    /**
     * Layout resource this screen supplies to BaseActivity.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_shift;
    }

    /**
     * Returns the field set in inItViews, used as the Context inside callbacks and anonymous
     * classes.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Tints the status bar on API 23 and above, sets the title and starts the areas request. With
     * no network it calls Common.AlertNoInternetConnectionCloseCurrentPage instead, so neither the
     * areas nor the calendar is loaded.
     */
    @Override
    protected void inItViews() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(this, true);
        }
        // Must be assigned before the network check, because activity is the Context for every
        // later call.
        activity = this;

        tvTitle.setText(getString(R.string.shifts));

        if (Common.isNetworkConnected(activity)) {
            onCallGetAllAreasApi();
        } else {
            Common.AlertNoInternetConnectionCloseCurrentPage(activity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A language change made in settings leaves this flag set. It is cleared before
        // Common.restart, so the restart happens once per change.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        }
    }

    /**
     * Fetches the areas the driver can choose, fills arrayListAreas and selects an area, then
     * builds the calendar, which fires the first shift request. The loading dialog shown here is
     * dismissed in both callbacks.
     */
    private void onCallGetAllAreasApi() {
        // Cleared before the request so a repeated call does not append duplicates to the list the
        // popup adapter reads.
        arrayListAreas.clear();
        Common.dialogView(activity, false, false);

        ApiInterface mApiInterface = Appurl.getClient1().create(ApiInterface.class);
        String path = Common.strImgMainUrlPath + "api/driver/Areas";
        // The stored login token is sent along with the full URL built from
        // Common.strImgMainUrlPath.
        Call<JsonObject> apiCall = mApiInterface.callApiGetAllAreas(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), path);
        apiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (response.isSuccessful()) {
                    String strResponse = response.body().toString();
                    try {
                        JSONObject object = new JSONObject(strResponse);
                        String strSelectedID = "";
                        // A missing or malformed chosenArea only leaves strSelectedID empty;
                        // parsing of allAreas continues.
                        try {
                            if (object.has("chosenArea")) {
                                strSelectedID = object.getJSONObject("chosenArea").getString("id");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        boolean isSuccess = false;

                        // getJSONArray throws JSONException when allAreas is absent. That reaches
                        // the generic error dialog below, and the calendar is not built.
                        JSONArray jsonArray = object.getJSONArray("allAreas");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AreaServing model = new AreaServing();
                                model.setId(jsonObject.getString("id"));
                                model.setName(jsonObject.getString("name"));
                                model.setLongitude(jsonObject.getString("longitude"));
                                model.setLatitude(jsonObject.getString("latitude"));

                                Common.logData(TAG, "Selected ID:" + strSelectedID);

                                // Ids are compared case-insensitively. For example, with
                                // chosenArea id "7" and area ids "3" then "7", the second entry
                                // sets AREA_ID to "7" and its name into tvSelect.
                                if (strSelectedID.equalsIgnoreCase(jsonObject.getString("id"))) {
                                    try {
                                        AREA_ID = jsonObject.getString("id");
                                        AREA_CITY_NAME = jsonObject.getString("name");
                                        tvSelect.setText(AREA_CITY_NAME);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // isSuccess keeps the fallback below from overwriting a
                                    // matched area.
                                    isSuccess = true;
                                }
                                // Every area is added whether or not it matched, so the popup
                                // lists the full set.
                                arrayListAreas.add(model);
                            }
                        }

                        // No chosen area matched: fall back to the first area
                        if (!isSuccess) {
                            // With an empty allAreas, get(0) throws IndexOutOfBoundsException,
                            // which is caught. AREA_ID and AREA_CITY_NAME then keep their earlier
                            // values, and the calendar is still built.
                            try {
                                AREA_ID = arrayListAreas.get(0).getId();
                                AREA_CITY_NAME = arrayListAreas.get(0).getName();
                                tvSelect.setText(AREA_CITY_NAME);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs after the area is chosen, because building the calendar immediately
                        // selects a day and requests its shifts using AREA_ID and AREA_CITY_NAME.
                        onInitializeCalenderView();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            // On network failure the dialog is hidden and the generic error is shown; the calendar
            // is not built in this case.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());
                Common.dialogDismiss();
                try {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the current week, then wires the previous and next buttons to load neighbouring weeks.
     * The one Calendar created here is captured by both listeners and passed to every
     * TimeSheetCalender call, rather than a fresh one per click.
     */
    public void onInitializeCalenderView() {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // true marks the current week, so onUpdateCalenderData selects today's weekday instead of
        // strSelectedWeek.
        onUpdateCalenderData(TimeSheetCalender.getCurrentWeek_(cal), true);

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<java.util.Date> arrayPrevDate = TimeSheetCalender.getLastWeek(cal);
                // false keeps the weekday selected before navigating, read from strSelectedWeek.
                onUpdateCalenderData(arrayPrevDate, false);
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<java.util.Date> arrayPrevDate = TimeSheetCalender.getNextWeek(cal);
                onUpdateCalenderData(arrayPrevDate, false);
            }
        });
    }

    /**
     * Takes a week's dates and stores each day's formatted date in SUN to SAT by position. It then
     * shows the week label and selects a tab, which requests that day's shifts.
     */
    public void onUpdateCalenderData(ArrayList<java.util.Date> dates, boolean isCurrentDate) {
        mCurrentDateList = new ArrayList<>();
        mCurrentDateList = dates;
        // dfSunday uses the same DATE_PATTERN that onCallGetShiftApi parses with, so the stored
        // day strings round-trip.
        SimpleDateFormat dfSunday = new SimpleDateFormat(TimeSheetCalender.DATE_PATTERN, Locale.US);
        SimpleDateFormat dfForServer = new SimpleDateFormat(TimeSheetCalender.DATE_FULL_PATTERN, Locale.US);
        SimpleDateFormat df = new SimpleDateFormat(TimeSheetCalender.DATE_PATTERN1, Locale.US);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeSheetCalender.DATE_FORMAT_PATTERN, Locale.US);
        int position = 0;
        String strWeek = "";
        // Positions 0 to 6 map to SUN through SAT; an entry past position 6 matches no case and is
        // ignored.
        for (Date day : dates) {
            Log.e("Date", ">>>>>>>>>>>>>>>" + dfSunday.format(day));
            switch (position) {
                case 0:
                    SUN = dfSunday.format(day);
                    // The week label is built from the position 0 date formatted with
                    // DATE_PATTERN1.
                    strWeek = df.format(day);

                case 1:
                    MON = dfSunday.format(day);
                    break;
                case 2:
                    TUE = dfSunday.format(day);
                    break;
                case 3:
                    WED = dfSunday.format(day);
                    break;
                case 4:
                    THU = dfSunday.format(day);
                    break;
                case 5:
                    FRI = dfSunday.format(day);
                    break;
                case 6:
                    SAT = dfSunday.format(day);
                    df.format(day);
                    break;
            }
            position++;
        }

        // In English the R.string.week word comes before the date; in any other selected language
        // it follows the date.
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).
                equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {

            String strWeek1 = getString(R.string.week) + " " + strWeek;
            Common.logData(TAG, "Week: " + strWeek1);
            tvWeek.setText(String.valueOf(strWeek1));
        } else {
            String strWeek1 = strWeek + " " + getString(R.string.week);
            Common.logData(TAG, "Week: " + strWeek1);
            tvWeek.setText(String.valueOf(strWeek1));
        }

        Common.logData(TAG, "Week: ----------------------------------");
        Common.logData(TAG, "Week:" + MON);
        Common.logData(TAG, "Week:" + TUE);
        Common.logData(TAG, "Week:" + WED);
        Common.logData(TAG, "Week:" + THU);
        Common.logData(TAG, "Week:" + FRI);
        Common.logData(TAG, "Week:" + SAT);
        Common.logData(TAG, "Week:" + SUN);
        Common.logData(TAG, "Week: ----------------------------------");

        // For the current week, today's weekday picks the tab. WED through SAT also set
        // isSelectLast, which scrolls the tab strip to the opposite end from the one used for SUN
        // through TUE.
        if (isCurrentDate) {
            // Locale.US gives English abbreviations whatever the device language. For example, on
            // a Thursday this yields "Thu", which matches "THU" and selects tab 4.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.US);
            String todayDate = sdf.format(new Date());

            boolean isSelectLast = false;

            if (todayDate.equalsIgnoreCase("SUN")) {
                setBtnView(0);
            } else if (todayDate.equalsIgnoreCase("MON")) {
                setBtnView(1);
            } else if (todayDate.equalsIgnoreCase("TUE")) {
                setBtnView(2);
            } else if (todayDate.equalsIgnoreCase("WED")) {
                setBtnView(3);
                isSelectLast = true;
            } else if (todayDate.equalsIgnoreCase("THU")) {
                setBtnView(4);
                isSelectLast = true;
            } else if (todayDate.equalsIgnoreCase("FRI")) {
                setBtnView(5);
                isSelectLast = true;
            } else if (todayDate.equalsIgnoreCase("SAT")) {
                setBtnView(6);
                isSelectLast = true;
            } else {
                setBtnView(0);
            }


            // In English, later days scroll the strip right and earlier days scroll it left; other
            // languages use the reverse directions.
            if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).
                    equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                if (isSelectLast) {
                    horizontalScroll.fullScroll(View.FOCUS_RIGHT);
                } else {
                    horizontalScroll.fullScroll(View.FOCUS_LEFT);
                }
            } else {
                if (isSelectLast) {
                    horizontalScroll.fullScroll(View.FOCUS_LEFT);
                } else {
                    horizontalScroll.fullScroll(View.FOCUS_RIGHT);
                }
            }

        } else {
            // For another week the previously selected weekday is kept. For example, with Friday
            // selected, pressing next selects Friday of that week and requests its shifts.
            if (strSelectedWeek.equalsIgnoreCase("SUN")) {
                setBtnView(0);
            } else if (strSelectedWeek.equalsIgnoreCase("MON")) {
                setBtnView(1);
            } else if (strSelectedWeek.equalsIgnoreCase("TUE")) {
                setBtnView(2);
            } else if (strSelectedWeek.equalsIgnoreCase("WED")) {
                setBtnView(3);
            } else if (strSelectedWeek.equalsIgnoreCase("THU")) {
                setBtnView(4);
            } else if (strSelectedWeek.equalsIgnoreCase("FRI")) {
                setBtnView(5);
            } else if (strSelectedWeek.equalsIgnoreCase("SAT")) {
                setBtnView(6);
            } else {
                setBtnView(0);
            }
        }
    }

    /**
     * Routes the seven day tabs to setBtnView with indexes 0 (Sunday) to 6 (Saturday). It opens
     * the area popup only when none is open, and back closes the screen with a fade.
     */
    @OnClick({R.id.tvSunday, R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday, R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday, R.id.llSelectArea, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSunday:
                setBtnView(0);
                break;
            case R.id.tvMonday:
                setBtnView(1);
                break;
            case R.id.tvTuesday:
                setBtnView(2);
                break;
            case R.id.tvWednesday:
                setBtnView(3);
                break;
            case R.id.tvThursday:
                setBtnView(4);
                break;
            case R.id.tvFriday:
                setBtnView(5);
                break;
            case R.id.tvSaturday:
                setBtnView(6);
                break;
            case R.id.llSelectArea:
                if (!isPopupOpen) {
                    showAreasPopup();
                }
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Selects one day tab. It resets all seven tabs to the gray outline with black text,
     * highlights the chosen one, records its code in strSelectedWeek and requests that day's
     * shifts. Every call fires a request, even when the same tab is tapped again. An index outside
     * 0 to 6 only resets the tabs.
     */
    private void setBtnView(int pagePos) {
        Log.e(TAG, "---------setBtnView---pagePos---------" + pagePos);
        // pagePos doubles as the ViewPager page index.
        viewpager.setCurrentItem(pagePos);
        tvSunday.setBackground(getResources().getDrawable(R.drawable.bg_stroke_gray));
        tvMonday.setBackground(getResources().getDrawable(R.drawable.bg_stroke_gray));
        tvTuesday.setBackground(getResources().getDrawable(R.drawable.bg_stroke_gray));
        tvWednesday.setBackground(getResources().getDrawable(R.drawable.bg_stroke_gray));
        tvThursday.setBackground(getResources().getDrawable(R.drawable.bg_stroke_gray));
        tvFriday.setBackground(getResources().getDrawable(R.drawable.bg_stroke_gray));
        tvSaturday.setBackground(getResources().getDrawable(R.drawable.bg_stroke_gray));
        tvSunday.setTextColor(getResources().getColor(R.color.black));
        tvMonday.setTextColor(getResources().getColor(R.color.black));
        tvTuesday.setTextColor(getResources().getColor(R.color.black));
        tvWednesday.setTextColor(getResources().getColor(R.color.black));
        tvThursday.setTextColor(getResources().getColor(R.color.black));
        tvFriday.setTextColor(getResources().getColor(R.color.black));
        tvSaturday.setTextColor(getResources().getColor(R.color.black));
        switch (pagePos) {
            case 0:
                strSelectedWeek = "SUN";
                tvSunday.setTextColor(getResources().getColor(R.color.white));
                tvSunday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(SUN);
                break;
            case 1:
                strSelectedWeek = "MON";
                tvMonday.setTextColor(getResources().getColor(R.color.white));
                tvMonday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(MON);
                break;
            case 2:
                strSelectedWeek = "TUE";
                tvTuesday.setTextColor(getResources().getColor(R.color.white));
                tvTuesday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(TUE);
                break;
            case 3:
                strSelectedWeek = "WED";
                tvWednesday.setTextColor(getResources().getColor(R.color.white));
                tvWednesday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(WED);
                break;
            case 4:
                strSelectedWeek = "THU";
                tvThursday.setTextColor(getResources().getColor(R.color.white));
                tvThursday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(THU);
                break;
            case 5:
                strSelectedWeek = "FRI";
                tvFriday.setTextColor(getResources().getColor(R.color.white));
                tvFriday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(FRI);
                break;
            case 6:
                strSelectedWeek = "SAT";
                tvSaturday.setTextColor(getResources().getColor(R.color.white));
                tvSaturday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(SAT);
                break;

        }
    }

    /**
     * Requests one day's shifts for the current area. The window runs from 05:00 local time on the
     * given day to 05:00 on the next calendar day, each converted to UTC by Common. For a day D
     * that is From = D 05:00 and To = D+1 05:00. onInitData runs after success, HTTP error and
     * failure alike.
     */
    private void onCallGetShiftApi(String strWeekName) {
        SimpleDateFormat dfSunday = new SimpleDateFormat(TimeSheetCalender.DATE_PATTERN, Locale.US);
        String strNextDate = "";
        try {

            Calendar cal = Calendar.getInstance();
            // strWeekName must be in TimeSheetCalender.DATE_PATTERN, as SUN to SAT are. The parsed
            // day plus one calendar day gives the end of the window.
            cal.setTime(dfSunday.parse(strWeekName));
            cal.add(Calendar.DATE, +1);
            strNextDate = dfSunday.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String strTimePath = " 05:00:00";
        // Spaces become dashes and commas are removed, then the fixed 05:00:00 time is appended.
        // The result is read with the yyyy-MM-dd HH:mm:ss pattern passed below.
        String strFromDate = strWeekName.replace(" ", "-").replace(",", "") + strTimePath;
        strNextDate = strNextDate.replace(" ", "-").replace(",", "");
        strNextDate = strNextDate + strTimePath;

        String FROM_DATE = Common.convertTimeDeviceDefaultToUtcTime(strFromDate, "yyyy-MM-dd HH:mm:ss");
        String TO_DATE = Common.convertTimeDeviceDefaultToUtcTime(strNextDate, "yyyy-MM-dd HH:mm:ss");

        Common.logData(TAG, "From=" + FROM_DATE + "&To=" + TO_DATE + "&City=" + AREA_CITY_NAME + "&AreaId=" + AREA_ID);

        // A new list is created per request instead of clearing the old one, so rows onInitData
        // already copied are not disturbed.
        arrayShiftByDate = new ArrayList<>();
        Common.dialogView(activity, false, false);

        ApiInterface mApiInterface = Appurl.getClient1().create(ApiInterface.class);
        // From and To are the UTC window bounds, City is the area name and AreaId its id.
        String path = Common.strImgMainUrlPath + "/api/driver/GetShiftsForDriver" +
                "?From=" + FROM_DATE + "&To=" + TO_DATE +
                "&City=" + AREA_CITY_NAME +
                "&AreaId=" + AREA_ID;
        Call<JsonObject> apiCall = mApiInterface.callApiGetShifts1(SharedPreference.
                getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), path);
        apiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (response.isSuccessful()) {
                    String strResponse = response.body().toString();
                    try {
                        JSONObject object = new JSONObject(strResponse);
                        JSONArray jsonArray = object.getJSONArray("shiftsByDate");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ShiftsByDateModel shiftsByDateModel = new ShiftsByDateModel();
                                // A row carries either shiftId or id, with shiftId preferred. That
                                // value becomes the ShiftId sent when catching or releasing.
                                if (jsonObject.has("shiftId")) {
                                    shiftsByDateModel.setId(jsonObject.getString("shiftId"));
                                } else {
                                    shiftsByDateModel.setId(jsonObject.getString("id"));
                                }
                                // from and to are converted from UTC to device time with
                                // Common.strOrdersDateFormat. onInitData and the row binding later
                                // read these strings with a 'T' between date and time.
                                shiftsByDateModel.setFrom(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("from"), Common.strOrdersDateFormat));
                                shiftsByDateModel.setTo(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("to"), Common.strOrdersDateFormat));
                                shiftsByDateModel.setStatus(jsonObject.getString("status"));
                                shiftsByDateModel.setWage(jsonObject.getString("wage"));
                                shiftsByDateModel.setMaxReleaseDate(jsonObject.getString("maxReleaseDate"));
                                // isAvailabile is read only when present; otherwise the model
                                // keeps whatever default it has.
                                if (jsonObject.has("isAvailabile")) {
                                    shiftsByDateModel.setAvailabile(jsonObject.getBoolean("isAvailabile"));
                                }
                                arrayShiftByDate.add(shiftsByDateModel);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error keeps the rows added so far and shows the generic error;
                        // onInitData still runs below.
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
                // Runs after every outcome so the list or the empty view reflects the latest
                // request.
                onInitData(strWeekName);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                onInitData(strWeekName);
            }
        });

    }

    /**
     * Copies arrayShiftByDate into the adapter's list and switches between the list and the
     * no-data view. It then sorts by start time and refreshes the adapter. strCurrentWeekDate is
     * only logged.
     */
    public void onInitData(String strCurrentWeekDate) {

        ArrayList<ShiftsByDateModel> shiftData = arrayShiftByDate;
        Common.logData(TAG, "Shift data:" + shiftData.size());
        Common.logData(TAG, "Shift data: CurrentDate:" + strCurrentWeekDate);

        arrayByDate.clear();
        arrayByDate.addAll(shiftData);
        if (arrayByDate.size() == 0) {
            rvShift.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        } else {
            rvShift.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            try {
                // Sorts ascending by the from string parsed as yyyy-MM-dd'T'HH:mm:ss, so rows
                // starting at 14:00 and 09:00 end up 09:00 first. A value that fails to parse is
                // rethrown as IllegalArgumentException and swallowed by the outer catch, leaving
                // the order unspecified but the list still shown.
                Collections.sort(arrayByDate, new Comparator<ShiftsByDateModel>() {
                    DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                    @Override
                    public int compare(ShiftsByDateModel o1, ShiftsByDateModel o2) {
                        try {
                            return f.parse(o1.getFrom()).compareTo(f.parse(o2.getFrom()));
                        } catch (ParseException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        setChatAdapter();
    }

    /**
     * Creates the shift adapter on first use and only notifies it afterwards. A new layout manager
     * and the adapter are attached to rvShift on every call.
     */
    private void setChatAdapter() {

        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        } else {
            baseAdapter = new BaseAdapter<ShiftsByDateModel>(getActivity(), arrayByDate) {
                @Override
                public int setItemLayout() {
                    return R.layout.item_shift_row;
                }

                @Override
                public TextView setNoDataView() {
                    return null;
                }

                @Override
                public void onBindData(RecyclerView.ViewHolder holder, ShiftsByDateModel model, int position) {
                    TextView tvDate = holder.itemView.findViewById(R.id.tvDate);
                    ImageView ivShiftType = holder.itemView.findViewById(R.id.ivShiftType);
                    TextView tvShiftType = holder.itemView.findViewById(R.id.tvShiftType);
                    TextView tvWage = holder.itemView.findViewById(R.id.tvWage);
                    LinearLayout llViewNotAvailable = holder.itemView.findViewById(R.id.llViewNotAvailable);
                    LinearLayout llRow = holder.itemView.findViewById(R.id.llRow);

                    // Each 'T' is replaced so Common.dateConvert can read yyyy-MM-dd HH:mm:ss and
                    // reduce each end to HH:mm. For example, a 09:00 to 17:30 shift shows as
                    // "09:00 - 17:30".
                    String strFrom = model.getFrom().replace("T", " ");
                    String strTo = model.getTo().replace("T", " ");
                    String strFrom1 = Common.dateConvert(strFrom,
                            "yyyy-MM-dd HH:mm:ss", "HH:mm");

                    String strTo1 = Common.dateConvert(strTo,
                            "yyyy-MM-dd HH:mm:ss", "HH:mm");

                    // Wage text followed by the R.string.nis label.
                    tvWage.setText(model.getWage() + " " + getString(R.string.nis));

                    // The not-available overlay shows unless the model reports the shift as
                    // available.
                    if (model.isAvailabile()) {
                        llViewNotAvailable.setVisibility(View.GONE);
                    } else {
                        llViewNotAvailable.setVisibility(View.VISIBLE);
                    }
                    // Status "1" shows the full icon, "2" the catch icon and "3" the release icon.
                    // Any other value leaves the icon and text as set by the row view's previous
                    // binding.
                    if (model.getStatus().equalsIgnoreCase("1")) {
                        ivShiftType.setImageResource(R.drawable.ic_shift_full);
                        tvShiftType.setText(getResources().getString(R.string.shift_full));
                    } else if (model.getStatus().equalsIgnoreCase("2")) {
                        ivShiftType.setImageResource(R.drawable.ic_shift_catch);
                        tvShiftType.setText(getResources().getString(R.string.shift_cache));
                    } else if (model.getStatus().equalsIgnoreCase("3")) {
                        ivShiftType.setImageResource(R.drawable.ic_shift_release);
                        tvShiftType.setText(getResources().getString(R.string.shift_release));
                    }
                    tvDate.setText(strFrom1 + " - " + strTo1);

                    // Tapping a status "2" row sends catch and a status "3" row sends release; a
                    // status "1" row does nothing. Only one call fires per tap, because the status
                    // changes only when the response arrives.
                    llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (model.getStatus().equalsIgnoreCase("2")) {
                                callApiActionShiftByID("catch", model.getId(), model);
                            }

                            if (model.getStatus().equalsIgnoreCase("3")) {
                                callApiActionShiftByID("release", model.getId(), model);
                            }
                        }
                    });

                }
            };
        }

        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvShift.setLayoutManager(linearLayoutManager);
        rvShift.setAdapter(baseAdapter);
    }

    /**
     * Shared by both lists; each adapter setup method assigns a new instance before attaching it.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Opens the focusable area popup under llSelectArea and fills its list. The dismiss listener
     * clears isPopupOpen however the popup closes.
     */
    private void showAreasPopup() {
        isPopupOpen = true;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popupView = inflater.inflate(R.layout.dlg_menu_areas, null);
        mPopupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
        );
        mPopupWindow.setContentView(popupView);

        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        // A non-null background drawable lets the popup close on a touch outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The showAsDropDown overload that takes a gravity exists from API 19. In English the
        // popup aligns left with no offset; otherwise it aligns right with a 50 pixel x offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).
                    equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                mPopupWindow.showAsDropDown(llSelectArea, 0, 0, Gravity.LEFT);
            } else {
                mPopupWindow.showAsDropDown(llSelectArea, 50, 0, Gravity.RIGHT);
            }
        }

        getActivity().getWindow().setBackgroundDrawable(dw);


        final RecyclerView rvAreas = popupView.findViewById(R.id.rvAreas);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAreas.setItemAnimator(new DefaultItemAnimator());
        rvAreas.setLayoutManager(horizontalLayoutManager);
        // The areas adapter is reused across popups and attached to each new popup's RecyclerView.
        setRestAreasAdapter(rvAreas);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpen = false;
            }
        });
    }

    /**
     * Attaches the areas adapter to the popup's list, creating it over arrayListAreas on first
     * use.
     */
    private void setRestAreasAdapter(RecyclerView rvAreas) {

        if (baseAdapterAreas != null) {
            baseAdapterAreas.notifyDataSetChanged();

        } else {
            baseAdapterAreas = new BaseAdapter<AreaServing>(getActivity(), arrayListAreas) {
                @Override
                public int setItemLayout() {
                    return R.layout.item_area_serving_row;
                }

                @Override
                public TextView setNoDataView() {
                    return null;
                }

                // Every row gets the same white background, black text and dark pin, whichever
                // area is selected.
                @Override
                public void onBindData(RecyclerView.ViewHolder holder, AreaServing model, int position) {
                    LinearLayout llRow = holder.itemView.findViewById(R.id.llRow);
                    TextView tvName = holder.itemView.findViewById(R.id.tvDate);
                    ImageView ivPin = holder.itemView.findViewById(R.id.ivPin);

                    tvName.setText(model.getName());
                    llRow.setBackgroundResource(R.drawable.bg_radius_white);
                    tvName.setTextColor(getResources().getColor(R.color.black));
                    ivPin.setImageResource(R.drawable.ic_map_pin_dark);

                    llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismissing runs the popup's dismiss listener, which clears
                            // isPopupOpen.
                            mPopupWindow.dismiss();
                            try {
                                // position is the bind-time position used to index arrayListAreas.
                                // An out-of-range index is caught and leaves the previous area
                                // selected.
                                AREA_ID = arrayListAreas.get(position).getId();
                                AREA_CITY_NAME = arrayListAreas.get(position).getName();
                                tvSelect.setText(AREA_CITY_NAME);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Reselects the remembered weekday, which re-requests its shifts for
                            // the newly chosen area.
                            if (strSelectedWeek.equalsIgnoreCase("SUN")) {
                                setBtnView(0);
                            } else if (strSelectedWeek.equalsIgnoreCase("MON")) {
                                setBtnView(1);
                            } else if (strSelectedWeek.equalsIgnoreCase("TUE")) {
                                setBtnView(2);
                            } else if (strSelectedWeek.equalsIgnoreCase("WED")) {
                                setBtnView(3);
                            } else if (strSelectedWeek.equalsIgnoreCase("THU")) {
                                setBtnView(4);
                            } else if (strSelectedWeek.equalsIgnoreCase("FRI")) {
                                setBtnView(5);
                            } else if (strSelectedWeek.equalsIgnoreCase("SAT")) {
                                setBtnView(6);
                            } else {
                                setBtnView(0);
                            }
                        }
                    });

                }
            };
        }

        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvAreas.setLayoutManager(linearLayoutManager);
        rvAreas.setAdapter(baseAdapterAreas);
        baseAdapterAreas.notifyDataSetChanged();

    }

    /**
     * Sends a catch or release for one shift; type must be "catch" or "release", since apiCall is
     * created only for those two values. On success the row's status flips locally, catch turning
     * "2" into "3" and release turning "3" into "2". The list is redrawn without refetching.
     */
    private void callApiActionShiftByID(String type, String strShiftId, ShiftsByDateModel shiftsByDateModel) {
        Common.dialogView(activity, false, false);

        ApiInterface mApiInterface = Appurl.getClient1().create(ApiInterface.class);
        String strURl = "";
        String path = "";
        Call<JsonObject> apiCall = null;
        if (type.equalsIgnoreCase("catch")) {
            strURl = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
            path = Common.strImgMainUrlPath + "api/driver/SchedulingDriver?ShiftId=" + strShiftId;
            apiCall = mApiInterface.callApiSchedulingCatch(strURl, path);
        }
        if (type.equalsIgnoreCase("release")) {
            strURl = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
            path = Common.strImgMainUrlPath + "api/driver/ReleaseDriverShift?ShiftId=" + strShiftId;
            apiCall = mApiInterface.callApiSchedulingRelease(strURl, path);
        }

        apiCall.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                // Both the HTTP code and the body's statusCode must be 200 for the status change
                // to apply.
                if (response.isSuccessful() && response.code() == 200) {

                    Common.logData(TAG, "Data: " + type + " " + response.code());

                    try {
                        String strResponse = response.body().toString();
                        JSONObject object = new JSONObject(strResponse);
                        if (object.getInt("statusCode") == 200) {
                            if (type.equalsIgnoreCase("catch")) {
                                shiftsByDateModel.setStatus("3");
                                baseAdapter.notifyDataSetChanged();
                            }
                            if (type.equalsIgnoreCase("release")) {
                                shiftsByDateModel.setStatus("2");
                                baseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any other statusCode shows, as the message, the first entry of the
                            // value array in the first headers item.
                            JSONArray jsonArray = object.getJSONArray("headers");
                            JSONArray jsonArrayValue = jsonArray.getJSONObject(0).getJSONArray("value");
                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jsonArrayValue.getString(0));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Common.dialogDismiss();
                        // A malformed body, including a missing headers array, ends here with the
                        // generic error and leaves the row's status unchanged.
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });


    }

}
