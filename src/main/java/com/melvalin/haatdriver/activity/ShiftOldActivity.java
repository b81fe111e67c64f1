/*
 * Shows a driver's work shifts one week at a time, filtered by a chosen service area. It also lets
 * the driver catch or release a shift from the list. Startup runs in a chain: inItViews loads the
 * areas and selects the first one, then builds the week calendar. The calendar computes
 * FROM_DATE/TO_DATE and fetches that week's shifts, and the response opens Sunday's tab. Selecting
 * a day tab calls onInitData, which filters the shared shift list into arrayByDate for the
 * RecyclerView adapter. Choosing another area or another week fetches the shifts again with the
 * current area and date fields.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShiftOldActivity extends BaseActivity {

    private String TAG = "ShiftActivity";
    /**
     * Holds every shift fetched for the current week and area, and onInitData filters it per day.
     * It is static and public, so all instances of this screen and any other code share the same
     * list; each shift fetch replaces it with a new list.
     */
    public static ArrayList<ShiftsByDateModel> arrayShiftByDate = new ArrayList<>();
    /**
     * Rows shown for the selected day. The shift adapter is built once around this exact list
     * object, so it must only be cleared and refilled, never reassigned, or notifyDataSetChanged
     * would refresh a list the adapter no longer reads.
     */
    ArrayList<ShiftsByDateModel> arrayByDate = new ArrayList<>();
    ShiftOldActivity activity;


    /**
     * Week bounds sent as the From/To query parameters; onUpdateCalenderData rebuilds both each
     * time the shown week changes.
     */
    private String FROM_DATE = "", TO_DATE = "";
    /**
     * Area filter sent as City and AreaId; it is set to the first area after loading and replaced
     * when the driver picks one in the popup. Both stay empty when no area could be read.
     */
    private String AREA_CITY_NAME = "", AREA_ID="";
    /**
     * Guards the area dropdown so a second tap on the selector cannot open another popup while one
     * is showing; the dismiss listener resets it.
     */
    private boolean isPopupOpen = false;

    /**
     * Dates of the week currently displayed; onUpdateCalenderData replaces it with the list passed
     * in.
     */
    public ArrayList<Date> mCurrentDateList = new ArrayList<>();
    /**
     * Per-weekday date strings in TimeSheetCalender.DATE_PATTERN; setBtnView hands one of them to
     * onInitData, which parses it as yyyy-MM-dd.
     */
    String MON="", TUE="", WED="", THU="", FRI="", SAT="", SUN="";
    /**
     * Current area dropdown; each area row's click listener dismisses it.
     */
    PopupWindow mPopupWindow;
    /**
     * Areas from the areas API, also the backing list of the popup's adapter, so it is cleared in
     * place rather than reassigned.
     */
    private ArrayList<AreaServing> arrayListAreas = new ArrayList<>();

    @BindView(R.id.rvShift)
    RecyclerView rvShift;

    @BindView(R.id.horizontalScroll)
    HorizontalScrollView horizontalScroll;

    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivPrev)
    ImageView ivPrev;

    @BindView(R.id.tvWeek)
    TextView tvWeek;

    @BindView(R.id.ivNext)
    ImageView ivNext;

    //Select Area
    @BindView(R.id.llSelectArea)
    LinearLayout llSelectArea;

    @BindView(R.id.tvSelect)
    TextView tvSelect;

    @BindView(R.id.llTab)
    LinearLayout llTab;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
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
     * Created on the first setChatAdapter call and reused afterwards; callApiActionShiftByID also
     * calls notifyDataSetChanged on it after a status change.
     */
    BaseAdapter<ShiftsByDateModel> baseAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Returns the field set in inItViews, so it is null if called before inItViews has run.
     */
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_shift;
    }

    /**
     * Runs once the layout is bound; the status bar helper is only called on API 23 and later. The
     * area load must come first because the shift query needs AREA_ID and AREA_CITY_NAME.
     */
    @Override
    protected void inItViews() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(this, true);
        }
        activity = ShiftOldActivity.this;

        tvTitle.setText(getString(R.string.shifts));
        onCallGetAllAreasApi();
    }

    /**
     * Consumes the language-changed flag before restarting, so the restarted screen's own onResume
     * does not trigger yet another restart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity,SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING,false);
            Common.restart(activity);
        }
    }

    /**
     * Day buttons map Sunday to 0 through Saturday to 6; these indices match the page indices and
     * the cases in setBtnView.
     */
    @OnClick({R.id.tvSunday, R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday, R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday, R.id.llSelectArea, R.id.iv_back})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.llSelectArea:
                if (!isPopupOpen) {
                    showAreasPopup();
                }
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
     * Selects one weekday: it resets all seven buttons to the unselected style, highlights the
     * chosen one, and reloads the list for that day's date string.
     */
    private void setBtnView(int pagePosition)
    {
        Log.e(TAG,"---------setBtnView---pagePos---------"+pagePosition);
        viewpager.setCurrentItem(pagePosition);

        // Resetting every button first means only the chosen day stays highlighted, whichever day
        // was selected before.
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

        switch (pagePosition)
        {
            case 0:
                tvSunday.setTextColor(getResources().getColor(R.color.white));
                tvSunday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                // SUN holds an empty string until onUpdateCalenderData has run, and onInitData
                // would then fail to parse it and match fewer shifts.
                onInitData(SUN);
                break;
            case 1:
                tvMonday.setTextColor(getResources().getColor(R.color.white));
                tvMonday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onInitData(MON);
                break;
            case 2:
                tvTuesday.setTextColor(getResources().getColor(R.color.white));
                tvTuesday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onInitData(TUE);
                break;
            case 3:
                tvWednesday.setTextColor(getResources().getColor(R.color.white));
                tvWednesday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onInitData(WED);
                break;
            case 4:
                tvThursday.setTextColor(getResources().getColor(R.color.white));
                tvThursday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onInitData(THU);
                break;
            case 5:
                tvFriday.setTextColor(getResources().getColor(R.color.white));
                tvFriday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onInitData(FRI);
                break;
            case 6:
                tvSaturday.setTextColor(getResources().getColor(R.color.white));
                tvSaturday.setBackground(getResources().getDrawable(R.drawable.bg_radius_color_primary));
                onInitData(SAT);
                break;
        }
    }


    /**
     * Builds the calendar on the current week, then wires the arrows. Both listeners capture the
     * same Calendar object, so previous and next navigation build on whatever state
     * TimeSheetCalender leaves in it.
     */
    public void onInitializeCalenderView() {

        final Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        ArrayList<Date> currentWeek = TimeSheetCalender.getCurrentWeek_(cal);
        onUpdateCalenderData(currentWeek);

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Date> LastWeek = TimeSheetCalender.getLastWeek(cal);
                onUpdateCalenderData(LastWeek);
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Date> NextWeek = TimeSheetCalender.getNextWeek(cal);
                onUpdateCalenderData(NextWeek);
            }
        });
    }

    /**
     * Turns a week of dates into the weekday strings, the header label and the FROM_DATE/TO_DATE
     * query range, then fetches that week's shifts.
     */
    public void onUpdateCalenderData(ArrayList<Date> mCurrentDateList) {
        this.mCurrentDateList = new ArrayList<>();
        this.mCurrentDateList = mCurrentDateList;

        String strDate = "", strEndDate = "";
        int DateCount=0;
        // Three formats from TimeSheetCalender: DATE_PATTERN for the per-day keys,
        // DATE_FULL_PATTERN for the header and the query range, and DATE_FORMAT_PATTERN, which
        // this method creates but does not use.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TimeSheetCalender.DATE_PATTERN, Locale.US);
        SimpleDateFormat DateFormat = new SimpleDateFormat(TimeSheetCalender.DATE_FULL_PATTERN, Locale.US);
        SimpleDateFormat myFormat = new SimpleDateFormat(TimeSheetCalender.DATE_FORMAT_PATTERN, Locale.US);

        // Position in the list decides the weekday: index 0 is stored as Sunday and index 6 as
        // Saturday, so the list is expected to start on Sunday. Entries beyond the seventh fall
        // into default and are ignored.
        for (Date date : mCurrentDateList) {
            Log.e("Date", ">>>>>>>>>>>>>>>" + dateFormat.format(date));
            switch (DateCount){
                case 0:
                    // Index 0 also supplies strDate, the first day of the range; index 6 supplies
                    // strEndDate.
                    SUN = dateFormat.format(date);
                    strDate = DateFormat.format(date);
                    case 1:
                        MON = dateFormat.format(date);
                break;
                case 2:
                    TUE = dateFormat.format(date);
                    break;
                case 3:
                    WED = dateFormat.format(date);
                    break;
                case 4:
                    THU = dateFormat.format(date);
                    break;
                case 5:
                    FRI = dateFormat.format(date);
                    break;
                case 6:
                    SAT = dateFormat.format(date);
                    strEndDate = DateFormat.format(date);
                    break;
                default:
                    break;
            }
            DateCount++;
        }

        // English puts the word before the date range, and any other language puts it after.
        String LAN_CODE = SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE);
        if (LAN_CODE.equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            String strWeek = getString(R.string.week) + " " + strDate + " - " + strEndDate;
            Common.logData(TAG, "Week: " + strWeek);
            tvWeek.setText(String.valueOf(strWeek));
        }else {
            String strWeek = strDate + " - " + strEndDate + " " +getString(R.string.week);
            Common.logData(TAG, "Week: " + strWeek);
            tvWeek.setText(String.valueOf(strWeek));
        }

        //set Date Time
        String dateOut="";
        // TO_DATE should be the day after the last shown day. If parsing fails or the list was
        // empty, dateOut stays empty and the else branch below falls back to strEndDate itself.
        try {
            if (!strEndDate.isEmpty()) {
                Calendar c = Calendar.getInstance();
                c.setTime(DateFormat.parse(strEndDate));
                c.add(Calendar.DATE, 1);  // number of days to add
                dateOut = DateFormat.format(c.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Spaces become hyphens and commas are dropped, then 05:00:00 is appended. With the
        // next-day end, the query covers seven business days that each run from 05:00 to 05:00,
        // the same cutoff onInitData uses.
        FROM_DATE = strDate.replace(" ", "-").replace(",", "")+" 05:00:00";
        if (!dateOut.isEmpty()) {
            TO_DATE = dateOut.replace(" ", "-").replace(",", "")+" 05:00:00";
        } else {
            TO_DATE = strEndDate.replace(" ", "-").replace(",", "")+" 05:00:00";
        }

        Common.logData(TAG, "Date:" + FROM_DATE + " > " + TO_DATE);

        Common.logData(TAG, "Week: ----------------------------------" );
        Common.logData(TAG, "Week:" + MON);
        Common.logData(TAG, "Week:" + TUE);
        Common.logData(TAG, "Week:" + WED);
        Common.logData(TAG, "Week:" + THU);
        Common.logData(TAG, "Week:" + FRI);
        Common.logData(TAG, "Week:" + SAT);
        Common.logData(TAG, "Week:" + SUN);
        Common.logData(TAG, "Week: ----------------------------------" );

        // Each week change triggers a new fetch; the dialog stays up until the callback dismisses
        // it.
        onCallGetShiftApi();
    }

    /**
     * Variant of onCallGetShiftApi that expects a bare JSON array rather than an object with
     * shiftsByDate. It replaces arrayShiftByDate only when the array is non-empty, so an empty
     * response leaves the previous week's shifts in place.
     */
    private void onCallGetShiftApi1() {

        Common.logData(TAG, "From="+FROM_DATE+"&To="+TO_DATE+"&City="+AREA_CITY_NAME+"&AreaId="+AREA_ID);

        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String url = Common.strImgMainUrlPath + "/api/driver/GetShiftsForDriver?From="+FROM_DATE+"&To="+TO_DATE+"&City="+AREA_CITY_NAME+"&AreaId="+AREA_ID;
        String access_token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

        Call<JsonArray> call = apiService.callApiGetShifts(access_token, url);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Common.dialogDismiss();
                if (response.isSuccessful()) {
                    String tag_json_obj = response.body().toString();
                    try {
                        JSONArray mJsonArray = new JSONArray(tag_json_obj);
                        if (mJsonArray.length() != 0) {
                            // Assigning a new list, instead of clearing the old one, replaces the
                            // shared static reference.
                            arrayShiftByDate = new ArrayList<>();
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                ShiftsByDateModel objBean = new ShiftsByDateModel();
                                // Prefers shiftId and falls back to id. If neither key, or any
                                // later key, is present, getString throws, parsing stops in the
                                // catch, and the shifts parsed so far remain in the list.
                                if (jsonObject.has("shiftId")) {
                                    objBean.setId(jsonObject.getString("shiftId"));
                                } else {
                                    objBean.setId(jsonObject.getString("id"));
                                }
                                // Times pass through Common.convertTimeUtcToDeviceDefaultTime.
                                // onInitData and the row binder later swap T for a space and parse
                                // the result as yyyy-MM-dd HH:mm:ss, so that output has to fit
                                // that pattern.
                                objBean.setFrom(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("from"), Common.strOrdersDateFormat));
                                objBean.setTo(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("to"), Common.strOrdersDateFormat));
                                objBean.setStatus(jsonObject.getString("status"));
                                objBean.setWage(jsonObject.getString("wage"));
                                objBean.setMaxReleaseDate(jsonObject.getString("maxReleaseDate"));
                                arrayShiftByDate.add(objBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }

                    // Runs even after a parse error, so the list always reopens on Sunday. English
                    // scrolls the day strip to its left edge; other languages scroll to the Sunday
                    // button's own position.
                    String LAN_CODE = SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE);
                    if (LAN_CODE.equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                        setBtnView(0);
                        horizontalScroll.fullScroll(View.FOCUS_LEFT);
                    }else {
                        setBtnView(0);
                        horizontalScroll.smoothScrollTo(tvSunday.getLeft(), tvSunday.getTop());
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());

                Common.dialogDismiss();
                try {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the current week's shifts for the selected area. The body is an object whose
     * shiftsByDate array is parsed into arrayShiftByDate, and Sunday's list is then displayed.
     */
    private void onCallGetShiftApi() {

        Common.logData(TAG, "From="+FROM_DATE+"&To="+TO_DATE+"&City="+AREA_CITY_NAME+"&AreaId="+AREA_ID);

        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String url = Common.strImgMainUrlPath + "/api/driver/GetShiftsForDriver?From="+FROM_DATE+"&To="+TO_DATE+"&City="+AREA_CITY_NAME+"&AreaId="+AREA_ID;
        String access_token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

        Call<JsonObject> call = apiService.callApiGetShifts1(access_token, url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                if (response.isSuccessful()) {
                    String tag_json_obj = response.body().toString();
                    try {
                        JSONObject obj = new JSONObject(tag_json_obj);
                        // A missing shiftsByDate key throws here, before the list is reset, so the
                        // previous shifts stay and the error dialog is shown.
                        JSONArray mJsonArray = obj.getJSONArray("shiftsByDate");
                        // Reset before the length check, so an empty array clears the shifts of
                        // the previous week or area.
                        arrayShiftByDate = new ArrayList<>();
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                ShiftsByDateModel objBean = new ShiftsByDateModel();
                                if (jsonObject.has("shiftId")) {
                                    objBean.setId(jsonObject.getString("shiftId"));
                                } else {
                                    objBean.setId(jsonObject.getString("id"));
                                }
                                objBean.setFrom(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("from"), Common.strOrdersDateFormat));
                                objBean.setTo(Common.convertTimeUtcToDeviceDefaultTime(jsonObject.getString("to"), Common.strOrdersDateFormat));
                                objBean.setStatus(jsonObject.getString("status"));
                                objBean.setWage(jsonObject.getString("wage"));
                                objBean.setMaxReleaseDate(jsonObject.getString("maxReleaseDate"));
                                arrayShiftByDate.add(objBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                    }

                    // Same day-selection and scrolling step as in onCallGetShiftApi1; Sunday is
                    // re-selected after every fetch, including a fetch triggered by an area
                    // change.
                    String LAN_CODE = SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE);
                    if (LAN_CODE.equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                        setBtnView(0);
                        horizontalScroll.fullScroll(View.FOCUS_LEFT);
                    }else {
                        setBtnView(0);
                        horizontalScroll.smoothScrollTo(tvSunday.getLeft(), tvSunday.getTop());
                    }
                } else {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());

                Common.dialogDismiss();
                try {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads the areas, selects the first as the default filter, and only then starts the calendar,
     * which leads to the first shift fetch. On an HTTP error or network failure the calendar is
     * never built and no shifts load.
     */
    private void onCallGetAllAreasApi() {
        // Cleared first so that a repeated load does not append duplicates to the list the popup
        // adapter shows.
        this.arrayListAreas.clear();
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String url = Common.strImgMainUrlPath + "api/restaurantsdata/areas";
        String access_token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);

        Call<JsonArray> call = apiService.callApiGetAllRestaurantAreas(access_token, url);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Common.dialogDismiss();
                if (response.isSuccessful()) {
                    String tag_json_obj = response.body().toString();
                    try {
                        JSONArray mJsonArray = new JSONArray(tag_json_obj);
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                AreaServing objAreaServing = new AreaServing();
                                objAreaServing.setId(jsonObject.getString("id"));
                                objAreaServing.setName(jsonObject.getString("name"));
                                objAreaServing.setLongitude(jsonObject.getString("longitude"));
                                objAreaServing.setLatitude(jsonObject.getString("latitude"));
                                arrayListAreas.add(objAreaServing);
                            }
                        }

                        // An empty area list makes get(0) throw. The exception is only logged, so
                        // the area fields keep their previous values, empty on first load, and the
                        // calendar still starts.
                        try{
                            AREA_ID =  arrayListAreas.get(0).getId();
                            AREA_CITY_NAME = arrayListAreas.get(0).getName();
                            tvSelect.setText(AREA_CITY_NAME);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Runs inside the JSON try, so a malformed areas response skips calendar
                        // setup entirely.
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
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Common.logData("Error2>>", "" + call.toString());

                Common.dialogDismiss();
                try {
                    Common.ResponseErrorMessage(activity, getString(R.string.response_failed), getString(R.string.something_wrong));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * Filters the fetched shifts to those belonging to DATE (a yyyy-MM-dd string), sorts them by
     * start time and refreshes the list or the empty-state view.
     */
    public void onInitData(String DATE) {
        // Cleared in place because the shift adapter holds this list.
        arrayByDate.clear();
        ArrayList<ShiftsByDateModel> arrayData = this.arrayShiftByDate;

        Common.logData(TAG,"Shift data:"+arrayShiftByDate.size());
        Common.logData(TAG,"Shift data: CurrentDate:"+DATE);

        for (int dd = 0; dd < arrayData.size(); dd++) {
            String strShiftsDate = "", strFromTime = "";
            if (this.arrayShiftByDate.get(dd).getFrom() != null && !this.arrayShiftByDate.get(dd).getFrom().isEmpty() && !this.arrayShiftByDate.get(dd).getFrom().equalsIgnoreCase("null")) {
                // A shift with a missing, empty or literal null start is skipped entirely; the end
                // time is read without the same check.
                strShiftsDate = Common.dateConvert(this.arrayShiftByDate.get(dd).getFrom().replace("T", " "), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                strFromTime = Common.dateConvert(this.arrayShiftByDate.get(dd).getFrom().replace("T", " "), "yyyy-MM-dd HH:mm:ss", "HH.mm");
                // HH.mm makes the time a decimal number whose fraction is the minutes: 04:30
                // becomes 4.30 and 05:00 becomes 5.0. Two-digit minutes keep the order correct, so
                // 4.59 is still below 5.0.
                float FromTime = Float.parseFloat(strFromTime);

                String strShiftsDate1 = "", strFromTime1 = "";
                strShiftsDate1 = Common.dateConvert(this.arrayShiftByDate.get(dd).getTo().replace("T", " "), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                strFromTime1 = Common.dateConvert(this.arrayShiftByDate.get(dd).getTo().replace("T", " "), "yyyy-MM-dd HH:mm:ss", "HH.mm");
                float ToTime = Float.parseFloat(strFromTime1);

                // dateOut is the calendar day after DATE, needed for shifts that run past
                // midnight. If DATE cannot be parsed, dateOut stays empty.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String dateOut="";
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(sdf.parse(DATE));
                    c.add(Calendar.DATE, 1);
                    dateOut = sdf.format(c.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A shift belongs to DATE when it starts on DATE at 05:00 or later. Otherwise it
                // still belongs when it ends on the next day at 05:00 or earlier, or starts on the
                // next day before 05:00. Example for
                // Monday: 23:00–02:00 starting Monday matches the first rule (23.00 >= 5.00).
                // 02:00–04:00 on Tuesday matches the second rule (4.00 <= 5.00).
                if (DATE.equalsIgnoreCase(strShiftsDate) && (FromTime >= 5.00)) {
                    // The else-if adds each shift at most once for a given day, even if it meets
                    // both conditions.
                    arrayByDate.add(this.arrayShiftByDate.get(dd));
                } else if ((dateOut.equalsIgnoreCase(strShiftsDate1) && (ToTime <= 5.00)) || (dateOut.equalsIgnoreCase(strShiftsDate) && (FromTime < 5.00))) {
                    arrayByDate.add(this.arrayShiftByDate.get(dd));
                }
            }
        }

        // An empty result hides the list and shows the no-data view; the adapter is refreshed in
        // both cases.
        if (arrayByDate.size()==0){
            rvShift.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }else {
            rvShift.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            //sort arrayList based on date
            try {
                // Sorts by raw start time. A start that does not parse in this format throws
                // IllegalArgumentException out of the comparator; the outer catch logs it and the
                // rows stay in whatever order the sort left them.
                Collections.sort(arrayByDate, new Comparator<ShiftsByDateModel>() {
                    // This format has no explicit Locale, so parsing follows the device's default
                    // locale.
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
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Always called, so an empty day also refreshes the adapter and clears the rows of the
        // previous day.
        setChatAdapter();
    }

    /**
     * Creates the shift adapter over arrayByDate on first use and only notifies it afterwards. The
     * layout manager and adapter are attached again on every call.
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
                public void onBindData(RecyclerView.ViewHolder holder, ShiftsByDateModel item, int position) {
                    final ShiftsByDateModel shiftData = item;


                    TextView tvDate = holder.itemView.findViewById(R.id.tvDate);
                    ImageView ivShiftType = holder.itemView.findViewById(R.id.ivShiftType);
                    TextView tvShiftType = holder.itemView.findViewById(R.id.tvShiftType);
                    TextView tvWage = holder.itemView.findViewById(R.id.tvWage);
                    LinearLayout llRow = holder.itemView.findViewById(R.id.llRow);

                    String FromTime = Common.dateConvert(item.getFrom().replace("T", " "), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    String ToTime = Common.dateConvert(item.getTo().replace("T", " "), "yyyy-MM-dd HH:mm:ss", "HH:mm");

                    // The wage is shown with the R.string.nis unit appended.
                    tvWage.setText(item.getWage() +" "+ getString(R.string.nis));
                    //1=Full, 2=Catch, 3=Release
                    if (item.getStatus().equalsIgnoreCase("1")){
                        ivShiftType.setImageResource(R.drawable.ic_shift_full);
                        tvShiftType.setText(getResources().getString(R.string.shift_full));
                    }else if (item.getStatus().equalsIgnoreCase("2")){
                        ivShiftType.setImageResource(R.drawable.ic_shift_catch);
                        tvShiftType.setText(getResources().getString(R.string.shift_cache));
                    }else if (item.getStatus().equalsIgnoreCase("3")){
                        ivShiftType.setImageResource(R.drawable.ic_shift_release);
                        tvShiftType.setText(getResources().getString(R.string.shift_release));
                    }

                    tvDate.setText(FromTime+" - "+ToTime);

                    // Rows with status 2 trigger a catch request, rows with status 3 a release
                    // request, and status 1 rows do nothing. item and shiftData are the same
                    // object, so the callback changes the bound row's model directly.
                    llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getStatus().equalsIgnoreCase("2")){
                                callApiActionShiftByID("catch",item.getId(),shiftData);
                            }

                            if (item.getStatus().equalsIgnoreCase("3")){
                                callApiActionShiftByID("release",item.getId(),shiftData);
                            }
                        }
                    });
                }

                @Override
                public TextView setNoDataView() {
                    return null;
                }
            };
        }
        // Reassigns the shared linearLayoutManager field, which setRestAreasAdapter also
        // overwrites for the popup list.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvShift.setLayoutManager(linearLayoutManager);
        rvShift.setAdapter(baseAdapter);
    }


    /**
     * Builds the area dropdown under the selector. Setting isPopupOpen first blocks a second open;
     * focusable is true and a background drawable is set, so a tap outside the popup dismisses it.
     */
    private void showAreasPopup() {
        isPopupOpen = true;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popupView = inflater.inflate(R.layout.dlg_menu_areas, null);

        mPopupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        );

        mPopupWindow.setContentView(popupView);

        // The white ColorDrawable becomes the activity window background below, not the popup's
        // background.
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // showAsDropDown with a gravity argument exists only from API 19, so on older devices this
        // method builds the list but never shows the popup. English aligns it left; other
        // languages align it right, 50 pixels over.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String LAN_CODE = SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE);
            if (LAN_CODE.equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                mPopupWindow.showAsDropDown(llSelectArea,0,0, Gravity.LEFT);
            }else {
                mPopupWindow.showAsDropDown(llSelectArea,50,0, Gravity.RIGHT);
            }
        }
        getActivity().getWindow().setBackgroundDrawable(dw);
        RecyclerView rvList = popupView.findViewById(R.id.rvAreas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setLayoutManager(linearLayoutManager);
        setRestAreasAdapter(rvList);

        // Resetting the flag on dismiss, whether by tap outside or area selection, lets the
        // selector open the popup again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpen = false;
            }
        });
    }

    /**
     * Built once over arrayListAreas and kept across popups, while each new popup list gets it
     * attached again.
     */
    BaseAdapter<AreaServing> baseAdapterAreas;
    /**
     * Binds the area list into the popup. Choosing a row closes the popup, stores the area and
     * refetches shifts for the week currently shown.
     */
    private void setRestAreasAdapter(RecyclerView rvView) {
        if (baseAdapterAreas != null) {
            baseAdapterAreas.notifyDataSetChanged();
        } else {
            baseAdapterAreas = new BaseAdapter<AreaServing>(getActivity(), arrayListAreas) {
                @Override
                public int setItemLayout() {
                    return R.layout.item_area_serving_row;
                }

                @Override
                public void onBindData(RecyclerView.ViewHolder holder, AreaServing item, final int position) {
                    final AreaServing objBean = item;


                    LinearLayout llRow = holder.itemView.findViewById(R.id.llRow);
                    TextView tvDate = holder.itemView.findViewById(R.id.tvDate);
                    ImageView ivPin = holder.itemView.findViewById(R.id.ivPin);

                    tvDate.setText(objBean.getName());

                    llRow.setBackgroundResource(R.drawable.bg_radius_white);
                    tvDate.setTextColor(getResources().getColor(R.color.black));
                    ivPin.setImageResource(R.drawable.ic_map_pin_dark);

                    llRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click uses the position captured at bind time to read the area;
                            // any failure is only logged and the fetch still runs with the
                            // previous area.
                            mPopupWindow.dismiss();
                            try {
                                AREA_ID =  arrayListAreas.get(position).getId();
                                AREA_CITY_NAME = arrayListAreas.get(position).getName();
                                tvSelect.setText(AREA_CITY_NAME);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // FROM_DATE and TO_DATE are left unchanged, so the new area is queried
                            // for the same week.
                            onCallGetShiftApi();
                        }
                    });
                }

                @Override
                public TextView setNoDataView() {
                    return null;
                }
            };
        }
        // Overwrites the same linearLayoutManager field the shift list uses; the shift list
        // already holds its own instance, so only the field changes.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvView.setLayoutManager(linearLayoutManager);
        rvView.setAdapter(baseAdapterAreas);
        baseAdapterAreas.notifyDataSetChanged();
    }

    /**
     * Sends a catch or release request for one shift. strType picks the endpoint, and success
     * flips shiftData's status locally so the row redraws without refetching.
     */
    private void callApiActionShiftByID(final String strType, String Id, final ShiftsByDateModel shiftData) {
        Common.dialogView(activity, false, false);
        ApiInterface apiService = Appurl.getClient1().create(ApiInterface.class);
        String access_token = SharedPreference.getStringPref(activity, SharedPreference.LOGIN_USER_TOKEN);
        Call<JsonObject> call = null;
        String strUrl = "";
        // Only catch and release are handled; each picks its own endpoint and call method.
        if (strType.equalsIgnoreCase("catch")) {
            strUrl = Common.strImgMainUrlPath + "api/driver/SchedulingDriver?ShiftId=" + Id;
            call = apiService.callApiSchedulingCatch(access_token, strUrl);
        }

        if (strType.equalsIgnoreCase("release")) {
            strUrl = Common.strImgMainUrlPath + "api/driver/ReleaseDriverShift?ShiftId=" + Id;
            call = apiService.callApiSchedulingRelease(access_token, strUrl);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Common.dialogDismiss();
                // Success needs both a 2xx response and an HTTP 200 code, then the body's own
                // statusCode is checked as well.
                if (response.isSuccessful() && response.code() == 200) {
                    Common.logData(TAG, "Data: "+strType+" "+response.code());
                    try {
                        String tag_json_obj = response.body().toString();
                        JSONObject obj = new JSONObject(tag_json_obj);
                        int statusCode = obj.getInt("statusCode");
                        if (statusCode==200) {

                            // A successful catch sets status 3 and a release sets status 2, so the
                            // row's icon and label switch and the next tap does the opposite
                            // action.
                            if (strType.equalsIgnoreCase("catch")) {
                                shiftData.setStatus("3");
                                baseAdapter.notifyDataSetChanged();
                            }

                            if (strType.equalsIgnoreCase("release")) {
                                shiftData.setStatus("2");
                                baseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On a non-200 statusCode, the message shown is the first value of the
                            // first entry in the body's headers array; if that shape is missing,
                            // the catch shows the generic error.
                            JSONArray headersArray = obj.getJSONArray("headers");
                            JSONObject Internaljson = headersArray.getJSONObject(0);
                            JSONArray valueArray = Internaljson.getJSONArray("value");

                            Common.ResponseErrorMessage(activity, getString(R.string.app_name), valueArray.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.dialogDismiss();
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


    /**
     * Pager adapter that keeps fragments and their titles in two parallel lists, indexed by the
     * same page position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> fragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }


        /**
         * Appends to both lists together so that a page's fragment and its title share one index.
         */
        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitles.add(title);
        }

        /**
         * Removes every held fragment from the manager in one transaction and empties the fragment
         * list. commitAllowingStateLoss lets the removal go through even after the activity's
         * state has been saved.
         */
        public void clear() {
            FragmentTransaction removefm = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                removefm.remove(fragment);
            }
            fragmentList.clear();
            removefm.commitAllowingStateLoss();
        }
    }
}
