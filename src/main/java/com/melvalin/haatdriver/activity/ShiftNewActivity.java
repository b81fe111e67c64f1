/*
 * Shows a driver's shifts for one day at a time, inside a Sunday-to-Saturday week that can be
 * paged back and forth, for a service area chosen from a popup. The area request runs first, fixes
 * AREA_ID and AREA_CITY_NAME, and then builds the calendar. Building the calendar, changing the
 * week, tapping a day tab and picking an area all end in setBtnView. setBtnView highlights one tab
 * and calls onCallGetShiftApi with that day's date string. The shift callback fills the static
 * arrayShiftByDate, and onInitData copies it into the sorted arrayByDate shown by the row adapter,
 * whose taps catch or release a shift and flip its status locally.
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

/**
 * Screen state sits in instance fields shared by the click handlers and the Retrofit callbacks; on
 * Android, enqueue delivers its callbacks on the main thread, so those fields are only touched
 * from that thread.
 */
public class ShiftNewActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvWeek)
    TextView tvWeek;
    @BindView(R.id.ivNext)
    LinearLayout ivNext;
    @BindView(R.id.ivPrev)
    LinearLayout ivPrev;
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
    @BindView(R.id.tvSaturday)
    TextView tvSaturday;
    @BindView(R.id.tvFriday)
    TextView tvFriday;
    @BindView(R.id.llTab)
    LinearLayout llTab;
    @BindView(R.id.horizontalScroll)
    HorizontalScrollView horizontalScroll;
    @BindView(R.id.llSelectArea)
    LinearLayout llSelectArea;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.rvShift)
    RecyclerView rvShift;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Created on the first area popup and kept, so later popups reuse the same adapter over
     * arrayListAreas.
     */
    BaseAdapter<AreaServing> baseAdapterAreas;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    /**
     * Assigned in inItViews; until then it and getActivity() are null, so no helper that takes it
     * may run earlier.
     */
    ShiftNewActivity activity;
    private String TAG = "ShiftActivity";
    /**
     * Sent as the City query value of the shift request; it is set from the area response or a
     * popup pick and stays empty until one of them succeeds.
     */
    private String AREA_CITY_NAME = "";
    /**
     * Sent as DriverAreaId with each shift request, and set at the same moments as AREA_CITY_NAME.
     */
    private String AREA_ID = "";
    /**
     * Built by the first setChatAdapter call over arrayByDate; later calls only notify it.
     */
    BaseAdapter<ShiftsByDateModel> baseAdapter;
    PopupWindow mPopupWindow;
    /**
     * Set when the area popup opens and cleared by its dismiss listener, so a second tap on the
     * selector cannot stack another popup.
     */
    private boolean isPopupOpen = false;
    /**
     * Filled by the area response in server order; the popup rows index into it by adapter
     * position.
     */
    private ArrayList<AreaServing> arrayListAreas = new ArrayList<>();
    /**
     * Replaced by each onUpdateCalenderData call with the dates of the week on screen.
     */
    public ArrayList<Date> mCurrentDateList = new ArrayList<>();

    /**
     * These seven strings hold the shown week's dates, formatted with
     * TimeSheetCalender.DATE_PATTERN by onUpdateCalenderData; setBtnView passes one of them to
     * onCallGetShiftApi, which parses it back with the same pattern.
     */
    String MON = "";
    String TUE = "";
    String WED = "";
    String THU = "";
    String FRI = "";
    String SAT = "";
    String SUN = "";
    /**
     * Three-letter key of the highlighted tab, written by setBtnView and read after a week or area
     * change so the same weekday is selected again.
     */
    String strSelectedWeek = "SUN";
    private LinearLayoutManager linearLayoutManager;
    /**
     * Static list that onCallGetShiftApi replaces before each request and fills in its callback;
     * onInitData reads it back through the class name.
     */
    public static ArrayList<ShiftsByDateModel> arrayShiftByDate = new ArrayList<>();
    /**
     * The list handed to the shift adapter's constructor; onInitData refills this same object in
     * place instead of assigning a new list, so notifyDataSetChanged works on the rows just
     * loaded.
     */
    ArrayList<ShiftsByDateModel> arrayByDate = new ArrayList<>();

    /**
     * Returns the field set in inItViews, which the methods below use as their Context.
     */
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_shift;
    }

    /**
     * Sets the status bar and title, then starts the area request, which in turn builds the
     * calendar; with no connection only the no-internet alert is shown and nothing is loaded.
     */
    @Override
    protected void inItViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(this, true);
        }
        // Must come before the network check, because every call after it receives this field.
        activity = this;
        tvTitle.setText(getString(R.string.shifts));

        if (Common.isNetworkConnected(activity)) {
            //Get all Areas
            onCallGetAllAreasApi();
        } else {
            Common.AlertNoInternetConnectionCloseCurrentPage(activity);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the restart; without that, each onResume after the restart
        // would see it set and restart again.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        }
    }


    //Get All Area API Call
    private void onCallGetAllAreasApi() {
        // Cleared first so that running the request again does not append a second copy of every
        // area.
        arrayListAreas.clear();
        // The progress dialog opened here is dismissed at the top of both callbacks.
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String strUrlPath = Common.strImgMainUrlPath + "api/driver/DriverAreas";
        Call<JsonObject> call = apiService.callApiGetAllAreas(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), strUrlPath);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (response.isSuccessful()) {
                    String strData = response.body().toString();
                    try {
                        //Get Selected Area from Response
                        JSONObject jsonObject = new JSONObject(strData);
                        // Stays at its initial value when chosenArea is missing; the inner try
                        // keeps a malformed chosenArea from aborting the area list.
                        String selectedAreaID = "";
                        try {
                            if (jsonObject.has("chosenArea")) {
                                selectedAreaID = jsonObject.getJSONObject("chosenArea").getString("id");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //Get All Area from Response and make array list
                        JSONArray jsonArray = jsonObject.getJSONArray("allAreas");
                        // If allAreas is missing, getJSONArray throws, the outer catch shows the
                        // error, and the calendar is never built.
                        boolean AreaIsSet = false;
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                //Make Array List
                                AreaServing areaServing = new AreaServing();
                                areaServing.setId(jsonObject1.getString("id"));
                                areaServing.setName(Common.textSetWithCheckLanguage(activity, jsonObject1, "name"));

                                //Set Selected Area Name and ID
                                Common.logData(TAG, "Selected ID:" + selectedAreaID);
                                // The match ignores case; if several areas match, each later one
                                // overwrites AREA_ID and the label, so the last one wins.
                                if (selectedAreaID.equalsIgnoreCase(jsonObject1.getString("id"))) {
                                    AreaIsSet = true;
                                    // set selected area
                                    try {
                                        AREA_ID = jsonObject1.getString("id");
                                        AREA_CITY_NAME = Common.textSetWithCheckLanguage(activity, jsonObject1, "name");
                                        tvSelect.setText(AREA_CITY_NAME);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                arrayListAreas.add(areaServing);
                            }
                        }

                        //set default area id if not selected area
                        if (!AreaIsSet) {
                            // Falls back to the first listed area. With an empty list get(0)
                            // throws, the catch leaves AREA_ID and the name unchanged, and the
                            // calendar is still initialised below.
                            try {
                                AREA_ID = arrayListAreas.get(0).getId();
                                AREA_CITY_NAME = arrayListAreas.get(0).getName();
                                tvSelect.setText(AREA_CITY_NAME);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        //Set Calender View
                        onInitializeCalenderView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures only dismiss the dialog and report; the calendar is not
                // built, so the day tabs have no dates to request.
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


    //Initialize Calender View
    public void onInitializeCalenderView() {
        // Both click listeners capture this one Calendar and pass it to TimeSheetCalender on every
        // click, so successive Prev and Next taps start from whatever state that helper leaves in
        // it.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The first build passes isInitialize true, which selects today's tab instead of the
        // stored strSelectedWeek.
        onUpdateCalenderData(TimeSheetCalender.getCurrentWeek_(cal), true);
        // Previous and Next pass false, so the weekday chosen before keeps its selection in the
        // new week.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Date> arrayDates = TimeSheetCalender.getLastWeek(cal);
                onUpdateCalenderData(arrayDates, false);
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Date> arrayDates = TimeSheetCalender.getNextWeek(cal);
                onUpdateCalenderData(arrayDates, false);
            }
        });
    }

    //Update Calender Date
    public void onUpdateCalenderData(ArrayList<Date> arrayDates, boolean isInitialize) {
        mCurrentDateList = new ArrayList<>();
        mCurrentDateList = arrayDates;
        // Only sdf and sdfTitle feed the screen: sdf gives the per-day strings that are later sent
        // to the API, and sdfTitle gives the week heading.
        SimpleDateFormat sdf = new SimpleDateFormat(TimeSheetCalender.DATE_PATTERN, Locale.US);
        SimpleDateFormat sdfComplete = new SimpleDateFormat(TimeSheetCalender.DATE_FULL_PATTERN, Locale.US);
        SimpleDateFormat sdfTitle = new SimpleDateFormat(TimeSheetCalender.DATE_PATTERN1, Locale.US);
        SimpleDateFormat sdfWeekDate = new SimpleDateFormat(TimeSheetCalender.DATE_FORMAT_PATTERN, Locale.US);
        //Get Days
        int pos = 0;
        String strWeekDate = "";
        // Dates are mapped by position, 0 to Sunday through 6 to Saturday, so arrayDates has to
        // begin on a Sunday. Positions past 6 are ignored, and if fewer than seven dates arrive,
        // the remaining day strings keep the previous week's values.
        for (Date d : arrayDates) {
            Log.e("Date", ">>>>>>>>>>>>>>>" + sdf.format(d));
            switch (pos) {
                case 0:
                    SUN = sdf.format(d);
                    // The heading uses only the first date of the week.
                    strWeekDate = sdfTitle.format(d);

                case 1:
                    MON = sdf.format(d);
                    break;

                case 2:
                    TUE = sdf.format(d);
                    break;

                case 3:
                    WED = sdf.format(d);
                    break;

                case 4:
                    THU = sdf.format(d);
                    break;

                case 5:
                    FRI = sdf.format(d);
                    break;

                case 6:
                    SAT = sdf.format(d);
                    sdfTitle.format(d);
                    break;
                default:
                    break;
            }
            pos++;
        }

        // English puts the word for week before the date; every other language puts it after, for
        // example "<date> <week>".
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            String strWeek = getString(R.string.week) + " " + strWeekDate;
            Common.logData(TAG, "Week: " + strWeek);
            tvWeek.setText(String.valueOf(strWeek));
        } else {
            String strWeek = strWeekDate + " " + getString(R.string.week);
            Common.logData(TAG, "Week: " + strWeek);
            tvWeek.setText(String.valueOf(strWeek));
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

        // Formatting today with pattern EEE in Locale.US gives Sun through Sat, which is compared
        // without case. The final else only runs if none of the seven matches.
        if (isInitialize) {
            // call select api for default current day wise
            String strSimpleDay = new SimpleDateFormat("EEE", Locale.US).format(new Date());
            // Wednesday to Saturday sit toward the end of the tab strip, so for those days the
            // strip is scrolled to its far end to keep the selected tab visible.
            boolean isScrollEnd = false;
            if (strSimpleDay.equalsIgnoreCase("SUN")) {
                setBtnView(0);
            } else if (strSimpleDay.equalsIgnoreCase("MON")) {
                setBtnView(1);
            } else if (strSimpleDay.equalsIgnoreCase("TUE")) {
                setBtnView(2);
            } else if (strSimpleDay.equalsIgnoreCase("WED")) {
                setBtnView(3);
                isScrollEnd = true;
            } else if (strSimpleDay.equalsIgnoreCase("THU")) {
                setBtnView(4);
                isScrollEnd = true;
            } else if (strSimpleDay.equalsIgnoreCase("FRI")) {
                setBtnView(5);
                isScrollEnd = true;
            } else if (strSimpleDay.equalsIgnoreCase("SAT")) {
                setBtnView(6);
                isScrollEnd = true;
            } else {
                setBtnView(0);
            }

            // The scroll direction is mirrored for non-English languages. For example, on a
            // Thursday in English the strip goes FOCUS_RIGHT, and in any other language it goes
            // FOCUS_LEFT.
            if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                if (isScrollEnd) {
                    horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                } else {
                    horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                }
            } else {
                if (isScrollEnd) {
                    horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                } else {
                    horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }
        } else {
            // Keeps the weekday across weeks. For example, with Tuesday selected, tapping Next
            // calls setBtnView(2), which requests shifts for the new TUE string.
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

    @OnClick({R.id.iv_back, R.id.llSelectArea, R.id.tvSunday, R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday, R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday})
    public void onViewClicked(View view) {
        // Day tabs map to page positions 0 to 6 in Sunday-first order, the same order setBtnView
        // and onUpdateCalenderData use.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // Fades out the screen instead of using the default closing animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.llSelectArea:
                // The popup opens only while no other area popup is showing.
                if (!isPopupOpen)
                    showAreasPopup();
                break;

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
        }
    }


    /**
     * Resets all seven tabs to the gray style, highlights the one at pagePos, records its key in
     * strSelectedWeek and requests that day's shifts. Any pagePos outside 0 to 6 leaves every tab
     * gray and sends no request.
     */
    private void setBtnView(int pagePos) {
        Log.e(TAG, "---------setBtnView---pagePos---------" + pagePos);
        // The pager is moved to the same position as the highlighted tab.
        viewpager.setCurrentItem(pagePos);
        // The reset has to come before the switch, or the previously highlighted tab would stay
        // highlighted beside the new one.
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
                //SUNDAY
                strSelectedWeek = "SUN";
                tvSunday.setTextColor(getResources().getColor(R.color.white));
                tvSunday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(SUN);
                break;

            case 1:
                //MONDAY
                strSelectedWeek = "MON";
                tvMonday.setTextColor(getResources().getColor(R.color.white));
                tvMonday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(MON);
                break;

            case 2:
                //TUESDAY
                strSelectedWeek = "TUE";
                tvTuesday.setTextColor(getResources().getColor(R.color.white));
                tvTuesday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(TUE);
                break;

            case 3:
                //WEDNESDAY
                strSelectedWeek = "WED";
                tvWednesday.setTextColor(getResources().getColor(R.color.white));
                tvWednesday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(WED);
                break;

            case 4:
                //THURSDAY
                strSelectedWeek = "THU";
                tvThursday.setTextColor(getResources().getColor(R.color.white));
                tvThursday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(THU);
                break;

            case 5:
                //FRIDAY
                strSelectedWeek = "FRI";
                tvFriday.setTextColor(getResources().getColor(R.color.white));
                tvFriday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(FRI);
                break;

            case 6:
                //SATURDAY
                strSelectedWeek = "SAT";
                tvSaturday.setTextColor(getResources().getColor(R.color.white));
                tvSaturday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onCallGetShiftApi(SAT);
                break;
            default:
                break;
        }
    }

    //Get Shift Data for the selected day
    private void onCallGetShiftApi(String strSelectedDay) {
        //Get Next Day from Selected Day
        String strNextDay = "";
        // The selected day string is parsed back with the same pattern that produced it, and one
        // day is added to get the end of the window. If parsing fails, strNextDay stays empty and
        // To carries no date.
        SimpleDateFormat format = new SimpleDateFormat(TimeSheetCalender.DATE_PATTERN, Locale.US);
        try {
            Calendar date = Calendar.getInstance();
            date.setTime(format.parse(strSelectedDay));
            // Calendar.add rolls over month and year ends, so the last day of a month gives the
            // first day of the next.
            date.add(Calendar.DATE, 1);
            strNextDay = format.format(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The window runs from 05:00 on the selected day to 05:00 on the next day, in device time.
        // Spaces become hyphens and commas are dropped so the string fits the yyyy-MM-dd HH:mm:ss
        // pattern given to the converter.
        String From = strSelectedDay.replace(" ", "-").replace(",", "") + " 05:00:00";
        String To = strNextDay.replace(" ", "-").replace(",", "") + " 05:00:00";

        //Convert to UTC Format
        String strFromConvert = Common.convertTimeDeviceDefaultToUtcTime(From, "yyyy-MM-dd HH:mm:ss");
        String strToConvert = Common.convertTimeDeviceDefaultToUtcTime(To, "yyyy-MM-dd HH:mm:ss");

        Common.logData(TAG, "From=" + strFromConvert + "&To=" + strToConvert + "&City=" + AREA_CITY_NAME + "&DriverAreaId=" + AREA_ID);

        // A fresh list is created before the request, so a failed call leaves onInitData with an
        // empty list and the screen shows the no-data view.
        arrayShiftByDate = new ArrayList<>();
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        // The query values are joined into the path as they are, with AREA_CITY_NAME and AREA_ID
        // taken at the time of the request.
        String strUrlPath = Common.strImgMainUrlPath + "/api/driver/GetShiftsForDriver?From=" + strFromConvert + "&To=" + strToConvert
                + "&City=" + AREA_CITY_NAME + "&DriverAreaId=" + AREA_ID;
        Call<JsonObject> call = apiService.callApiGetShifts1(SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN), strUrlPath);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (response.isSuccessful()) {
                    String strData = response.body().toString();
                    try {
                        // If the shiftsByDate key is missing, a JSONException reaches the catch,
                        // the error is shown, and the list stays empty.
                        JSONArray jsonArrayShiftsByDate = new JSONObject(strData).getJSONArray("shiftsByDate");
                        if (jsonArrayShiftsByDate.length() != 0) {
                            for (int i = 0; i < jsonArrayShiftsByDate.length(); i++) {
                                JSONObject jsonObject = jsonArrayShiftsByDate.getJSONObject(i);
                                ShiftsByDateModel model = new ShiftsByDateModel();
                                // The row id comes from shiftId when the response has it,
                                // otherwise from id; this id is sent later by the catch and
                                // release calls.
                                if (jsonObject.has("shiftId"))
                                    model.setId(jsonObject.getString("shiftId"));
                                else
                                    model.setId(jsonObject.getString("id"));
                                // Start and end are turned back from UTC into device time; the
                                // comparator and the row binder below both read these strings with
                                // a 'T' between date and time.
                                model.setFrom(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("from"), Common.strOrdersDateFormat));
                                model.setTo(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("to"), Common.strOrdersDateFormat));
                                model.setStatus(jsonObject.getString("status"));
                                model.setWage(jsonObject.getString("wage"));
                                model.setMaxReleaseDate(jsonObject.getString("maxReleaseDate"));
                                // When isAvailabile is missing, the model keeps its default
                                // availability.
                                if (jsonObject.has("isAvailabile"))
                                    model.setAvailabile(jsonObject.getBoolean("isAvailabile"));
                                arrayShiftByDate.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
                // onInitData runs after success, after an HTTP error and after a parse error, so
                // the list always reflects this request. If parsing stops partway, the rows
                // already parsed are shown.
                onInitData(strSelectedDay);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                // Runs on failure too, so the previous day's rows are replaced by the empty list
                // created before the request.
                onInitData(strSelectedDay);
            }
        });
    }

    /**
     * Copies the fetched shifts into the adapter's list, switches between the list and the no-data
     * view, sorts non-empty lists by start time, and refreshes or creates the adapter. The local
     * variable shadows the static field but points to the same list.
     */
    public void onInitData(String strCurrentDate) {
        ArrayList<ShiftsByDateModel> arrayShiftByDate = ShiftNewActivity.arrayShiftByDate;
        Common.logData(TAG, "Shift data:" + arrayShiftByDate.size());
        Common.logData(TAG, "Shift data: CurrentDate:" + strCurrentDate);
        // Cleared and refilled in place for the reason given on arrayByDate.
        arrayByDate.clear();
        arrayByDate.addAll(arrayShiftByDate);
        if (arrayByDate.size() == 0) {
            rvShift.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        } else {
            rvShift.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            //Sort Times
            try {
                // Sorts in ascending order of the from time. A string that does not parse makes
                // the comparator throw IllegalArgumentException; the catch below then prints it
                // and the rows keep whatever order the sort leaves.
                Collections.sort(arrayByDate, new Comparator<ShiftsByDateModel>() {
                    // This SimpleDateFormat uses the default locale and is created once for each
                    // sort.
                    final DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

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
        // Runs in both branches, so an emptied list is also pushed to an existing adapter.
        setChatAdapter();
    }

    //******* SET CHAT ADAPTER ** //
    private void setChatAdapter() {
        // Creates the adapter on the first call and only notifies it after that; the layout
        // manager and adapter are still reattached to rvShift on every call.
        if (baseAdapter != null)
            baseAdapter.notifyDataSetChanged();
        else {
            baseAdapter = new BaseAdapter<ShiftsByDateModel>(getActivity(), arrayByDate) {
                @Override
                public void onBindData(RecyclerView.ViewHolder holder, final ShiftsByDateModel model, int position) {
                    TextView tvDate = holder.itemView.findViewById(R.id.tvDate);
                    ImageView ivShiftType = holder.itemView.findViewById(R.id.ivShiftType);
                    TextView tvShiftType = holder.itemView.findViewById(R.id.tvShiftType);
                    TextView tvWage = holder.itemView.findViewById(R.id.tvWage);
                    LinearLayout llViewNotAvailable = holder.itemView.findViewById(R.id.llViewNotAvailable);
                    LinearLayout llRow = holder.itemView.findViewById(R.id.llRow);
                    // The 'T' is swapped for a space so the stored time reads as yyyy-MM-dd
                    // HH:mm:ss and can be shown as HH:mm.
                    String stFromTime = Common.dateConvert(model.getFrom().replace("T", " "), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    String stToTime = Common.dateConvert(model.getTo().replace("T", " "), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    tvWage.setText(model.getWage() + " " + getString(R.string.nis));

                    // The not-available overlay is hidden only for shifts flagged available.
                    if (model.isAvailabile()) {
                        llViewNotAvailable.setVisibility(View.GONE);
                    } else {
                        llViewNotAvailable.setVisibility(View.VISIBLE);
                    }

                    // Status 1 is full, 2 can be caught and 3 can be released; any other value
                    // leaves the icon and label unchanged.
                    if (model.getStatus().equalsIgnoreCase("1")) {
                        //FULL
                        ivShiftType.setImageResource(R.drawable.ic_shift_full);
                        tvShiftType.setText(getResources().getString(R.string.shift_full));
                    } else if (model.getStatus().equalsIgnoreCase("2")) {
                        //CATCH
                        ivShiftType.setImageResource(R.drawable.ic_shift_catch);
                        tvShiftType.setText(getResources().getString(R.string.shift_cache));
                    } else if (model.getStatus().equalsIgnoreCase("3")) {
                        //RELEASE
                        ivShiftType.setImageResource(R.drawable.ic_shift_release);
                        tvShiftType.setText(getResources().getString(R.string.shift_release));
                    }
                    tvDate.setText(stFromTime + " - " + stToTime);
                    // Tapping a status 2 row sends a catch and a status 3 row sends a release;
                    // other statuses do nothing. A successful catch sets the row to 3, so the next
                    // tap on it releases it.
                    llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (model.getStatus().equalsIgnoreCase("2")) {
                                //CATCH
                                callApiActionShiftByID("catch", model.getId(), model);
                            }

                            if (model.getStatus().equalsIgnoreCase("3")) {
                                //RELEASE
                                callApiActionShiftByID("release", model.getId(), model);
                            }
                        }
                    });


                }

                @Override
                public TextView setNoDataView() {
                    // Returns null because onInitData already switches between rvShift and
                    // llNoData.
                    return null;
                }

                @Override
                public int setItemLayout() {
                    return R.layout.item_shift_row;
                }
            };
        }
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvShift.setLayoutManager(linearLayoutManager);
        rvShift.setAdapter(baseAdapter);
    }

    /**
     * Opens the area list as a drop-down under the selector. Picking a row sets the area and
     * reloads the selected day; dismissing the popup clears isPopupOpen.
     */
    private void showAreasPopup() {
        isPopupOpen = true;
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_menu_areas, null);
        // create the popup window
        mPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(layout);
        ColorDrawable backgroundColor = new ColorDrawable(Color.WHITE);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // show the popup window below the area selector
        if (Build.VERSION.SDK_INT >= 19) {
            if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                mPopupWindow.showAsDropDown(llSelectArea, 0, 0, Gravity.LEFT);
            } else {
                mPopupWindow.showAsDropDown(llSelectArea, 50, 0, Gravity.RIGHT);
            }

        }
        // This white drawable is set as the activity window's background, not the popup's.
        getActivity().getWindow().setBackgroundDrawable(backgroundColor);

        RecyclerView rv_area = layout.findViewById(R.id.rvAreas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_area.setItemAnimator(new DefaultItemAnimator());
        rv_area.setLayoutManager(layoutManager);
        // The popup's RecyclerView gets the shared area adapter.
        setRestAreasAdapter(rv_area);


        // The only place isPopupOpen goes back to false, which lets the selector open the popup
        // again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpen = false;
            }
        });

    }

    /**
     * Reuses baseAdapterAreas once it exists, but attaches it to the RecyclerView passed in, which
     * is newly inflated for each popup.
     */
    private void setRestAreasAdapter(RecyclerView rv_area) {
        if (baseAdapterAreas != null)
            baseAdapterAreas.notifyDataSetChanged();
        else {
            baseAdapterAreas = new BaseAdapter<AreaServing>(getActivity(), arrayListAreas) {
                @Override
                public void onBindData(RecyclerView.ViewHolder holder, final AreaServing model, int position) {
                    final LinearLayout llRow = holder.itemView.findViewById(R.id.llRow);
                    TextView tv_areas = holder.itemView.findViewById(R.id.tvDate);
                    ImageView ivPin = holder.itemView.findViewById(R.id.ivPin);
                    tv_areas.setText(model.getName());
                    llRow.setBackgroundResource(R.drawable.bg_radius_white);
                    tv_areas.setTextColor(getResources().getColor(R.color.black));
                    ivPin.setImageResource(R.drawable.ic_map_pin_dark);
                    llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses first, then reads the picked area by its bind position,
                            // updates the label, and reselects the stored weekday so setBtnView
                            // requests that day's shifts for the new area.
                            mPopupWindow.dismiss();
                            //Set Selected Area Name and ID
                            try {
                                AREA_ID = arrayListAreas.get(position).getId();
                                AREA_CITY_NAME = arrayListAreas.get(position).getName();
                                tvSelect.setText(AREA_CITY_NAME);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //call selected weekwise shift data api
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

                @Override
                public TextView setNoDataView() {
                    return null;
                }

                @Override
                public int setItemLayout() {
                    return R.layout.item_area_serving_row;
                }
            };
        }
        // Each popup's RecyclerView gets its own new layout manager, and this also replaces the
        // field last used for rvShift.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_area.setLayoutManager(linearLayoutManager);
        rv_area.setAdapter(baseAdapterAreas);
        // The notify also covers a freshly built adapter, which costs nothing extra.
        baseAdapterAreas.notifyDataSetChanged();
    }

    /**
     * Sends a catch or release for one shift id, and on a confirmed success flips that model's
     * status so the same row offers the opposite action.
     */
    private void callApiActionShiftByID(final String strType, String strId, ShiftsByDateModel shiftsByDateModel) {
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        Call<JsonObject> call = null;
        String strUrlPath = "";
        String strToken = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        // Catch goes to SchedulingDriver and release to ReleaseDriverShift, each with the shift id
        // as the ShiftId query value.
        if (strType.equalsIgnoreCase("catch")) {
            strUrlPath = Common.strImgMainUrlPath + "api/driver/SchedulingDriver" + "?ShiftId=" + strId;
            call = apiService.callApiSchedulingCatch(strToken, strUrlPath);
        }
        if (strType.equalsIgnoreCase("release")) {
            strUrlPath = Common.strImgMainUrlPath + "api/driver/ReleaseDriverShift" + "?ShiftId=" + strId;
            call = apiService.callApiSchedulingRelease(strToken, strUrlPath);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                // Requires both a successful HTTP response and code 200 before the body is read.
                if (response.isSuccessful() && response.code() == 200) {
                    Common.logData(TAG, "Data: " + strType + " " + response.code());
                    try {
                        String strData = response.body().toString();
                        JSONObject jsonObject = new JSONObject(strData);
                        // Success also depends on a statusCode of 200 inside the body. The model
                        // given here is the same object held in arrayByDate, so setting its status
                        // and notifying redraws that row: catch sets 3, release sets 2.
                        if (jsonObject.getInt("statusCode") == 200) {
                            if (strType.equalsIgnoreCase("catch")) {
                                shiftsByDateModel.setStatus("3");
                                baseAdapter.notifyDataSetChanged();
                            }
                            if (strType.equalsIgnoreCase("release")) {
                                shiftsByDateModel.setStatus("2");
                                baseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Otherwise the message shown is the first string of the value array
                            // in the first entry of headers; if that path is missing, the
                            // JSONException branch shows the generic error.
                            JSONArray jsonArrayHeader = jsonObject.getJSONArray("headers").getJSONObject(0).getJSONArray("value");
                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), jsonArrayHeader.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Calling dismiss again here repeats the dismissal already done at the top
                        // of onResponse.
                        Common.dialogDismiss();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On transport failure the model's status is left as it was, so the row still
                // offers the same action.
                Log.e("Error>>", "" + call.toString());
                Common.dialogDismiss();
                Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
            }
        });

    }
}
