/*
 * Shows the driver's balance history as three swipeable pages (daily, monthly and yearly) under
 * three text tabs, with the page order mirrored when the chosen language is not English. inItViews
 * clears the month and year highlight state kept in Common, fills the adapter and selects the
 * daily page. Swipes, tab taps and two local broadcasts all end in setBtnView, which moves the
 * pager and restyles the tabs. The broadcast receivers are registered in each onResume and
 * unregistered in onPause, onStop and onDestroy.
 */
package com.melvalin.haatdriver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.fragment.BalanceHistoryDailyFragment;
import com.melvalin.haatdriver.fragment.BalanceHistoryMonthlyFragment;
import com.melvalin.haatdriver.fragment.BalanceHistoryYearlyFragment;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class BalanceHistoryActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDaily)
    TextView tvDaily;
    @BindView(R.id.tvMonthly)
    TextView tvMonthly;
    @BindView(R.id.tvYearly)
    TextView tvYearly;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Set to this in inItViews and returned by getActivity; it is null before that. Both receivers
     * and every setBtnView call reach the language preference through this field.
     */
    BalanceHistoryActivity activity;
    /**
     * Both receivers are rebuilt and registered in each onResume that does not restart the
     * activity. These fields keep the latest instances so the lifecycle methods can unregister
     * them.
     */
    private BroadcastReceiver mReceiverFromMonthlyTab, mReceiverFromYearlyTab;
    private String TAG = "BalanceHistoryActivity";

    @Override
    protected int setLayout() {
        return R.layout.activity_balance_history;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void inItViews() {

        if (Build.VERSION.SDK_INT >= 23) {
            Common.changeStatusBarColor(BalanceHistoryActivity.this, true);
        }

        activity = this;

        tvTitle.setText(getString(R.string.balance));

        // These static highlight fields live in Common, outside this activity. Clearing them at
        // each start keeps any month or year highlight from an earlier visit from carrying over.
        Common.isShowBalanceHistoryHighLightMonth = false;
        Common.strShowBalanceHistoryHighLightMonth = "";

        Common.isShowBalanceHistoryHighLightYear = false;
        Common.strShowBalanceHistoryHighLightYear = "";

        BalanceHistoryActivity.ViewPagerAdapter adapter = new BalanceHistoryActivity.ViewPagerAdapter(getSupportFragmentManager());
        // In English the order is daily 0, monthly 1, yearly 2; otherwise it is yearly 0, monthly
        // 1, daily 2. Monthly is at index 1 in both orders, and both branches start on the daily
        // page (index 0 in English, index 2 otherwise).
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            adapter.addFrag(new BalanceHistoryDailyFragment());
            adapter.addFrag(new BalanceHistoryMonthlyFragment());
            adapter.addFrag(new BalanceHistoryYearlyFragment());
            viewpager.setAdapter(adapter);
            setBtnView(0);
        } else {
            adapter.addFrag(new BalanceHistoryYearlyFragment());
            adapter.addFrag(new BalanceHistoryMonthlyFragment());
            adapter.addFrag(new BalanceHistoryDailyFragment());
            viewpager.setAdapter(adapter);
            setBtnView(2);
        }

        if (viewpager != null) {
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes report the new index here. setBtnView then also calls setCurrentItem
                    // with that same index.
                    setBtnView(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the restart path, the flag is cleared first so the next onResume does not restart
        // again, and no receivers are registered on this pass.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        } else {

            // An 'isFromMonthlyTab' broadcast switches to the daily page, whose index follows the
            // same language rule as inItViews.
            IntentFilter iff = new IntentFilter("android.intent.action.isFromMonthlyTab");
            mReceiverFromMonthlyTab = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                        setBtnView(0);
                    } else {
                        setBtnView(2);
                    }
                }
            };
            LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiverFromMonthlyTab, iff);


            // An 'isFromYearlyTab' broadcast switches to the monthly page, which is index 1 in
            // either order.
            IntentFilter iff1 = new IntentFilter("android.intent.action.isFromYearlyTab");
            mReceiverFromYearlyTab = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    setBtnView(1);
                }
            };
            // If registering the yearly receiver fails with IllegalStateException, the error is
            // logged and ignored, and the monthly receiver stays registered.
            try {
                LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiverFromYearlyTab, iff1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering in onPause matches registration in onResume, so each resume can create
            // a fresh pair of receivers. The null checks cover a pause that comes before any
            // receiver was created.
            if (mReceiverFromMonthlyTab != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverFromMonthlyTab);
            }

            if (mReceiverFromYearlyTab != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverFromYearlyTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Repeats the unregistering already done in onPause. Any exception from these repeated
        // calls is caught and logged, so super.onDestroy still runs.
        try {
            if (mReceiverFromMonthlyTab != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverFromMonthlyTab);
            }

            if (mReceiverFromYearlyTab != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverFromYearlyTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Same unregistering as onPause and onDestroy. Exceptions are logged so super.onStop is
        // still reached.
        try {
            if (mReceiverFromMonthlyTab != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverFromMonthlyTab);
            }

            if (mReceiverFromYearlyTab != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiverFromYearlyTab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to finishPage instead of the default handling. The iv_back button reaches
        // the same path by calling onBackPressed.
        finishPage();
    }

    @OnClick({R.id.iv_back, R.id.tvDaily, R.id.tvMonthly, R.id.tvYearly})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvDaily:
                // Tapping Daily clears the month highlight state in Common, tapping Monthly clears
                // the year highlight state, and tapping Yearly clears neither.
                Common.isShowBalanceHistoryHighLightMonth = false;
                Common.strShowBalanceHistoryHighLightMonth = "";
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    setBtnView(0);
                } else {
                    setBtnView(2);
                }
                break;
            case R.id.tvMonthly:
                Common.isShowBalanceHistoryHighLightYear = false;
                Common.strShowBalanceHistoryHighLightYear = "";
                // Monthly is index 1 in both page orders, so it needs no language check.
                setBtnView(1);
                break;
            case R.id.tvYearly:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    setBtnView(2);
                } else {
                    setBtnView(0);
                }
                break;
        }
    }

    /**
     * Moves the pager first, then resets all three tabs to gray unselected styles and highlights
     * the tab for pagePos. Unlike BalanceActivity, there is no connectivity check. A pagePos
     * outside 0 to 2 highlights no tab.
     */
    private void setBtnView(int pagePos) {
        Log.e(TAG, "---------setBtnView---pagePos---------" + pagePos);
        viewpager.setCurrentItem(pagePos);
        tvDaily.setTextColor(getResources().getColor(R.color.text_gray));
        tvMonthly.setTextColor(getResources().getColor(R.color.text_gray));
        tvYearly.setTextColor(getResources().getColor(R.color.text_gray));

        // In English, daily uses the 'first' shapes and yearly the 'second'. Otherwise those two
        // swap, so pagePos 0 highlights yearly and pagePos 2 highlights daily with the
        // second_select shape. Monthly always uses the middle shapes.
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            tvDaily.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_unselect));
            tvMonthly.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_unselect));
            tvYearly.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_unselect));
            if (pagePos == 0) {
                tvDaily.setTextColor(getResources().getColor(R.color.white));
                tvDaily.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_select));
            } else if (pagePos == 1) {
                tvMonthly.setTextColor(getResources().getColor(R.color.white));
                tvMonthly.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_select));
            } else if (pagePos == 2) {
                tvYearly.setTextColor(getResources().getColor(R.color.white));
                tvYearly.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_select));
            }
        } else {
            tvDaily.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_unselect));
            tvMonthly.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_unselect));
            tvYearly.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_unselect));
            if (pagePos == 0) {
                tvYearly.setTextColor(getResources().getColor(R.color.white));
                tvYearly.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_select));

            } else if (pagePos == 1) {
                tvMonthly.setTextColor(getResources().getColor(R.color.white));
                tvMonthly.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_select));

            } else if (pagePos == 2) {
                tvDaily.setTextColor(getResources().getColor(R.color.white));
                tvDaily.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_select));
            }
        }
    }


    /**
     * Keeps its fragments in a list, so a page's index is its addFrag position. inItViews adds all
     * three fragments before setAdapter, so the count is fixed when the pager first reads it.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }
}
