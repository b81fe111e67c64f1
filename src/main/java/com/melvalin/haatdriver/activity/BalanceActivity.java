/*
 * Shows the driver's balance as two swipeable month pages, with two text tabs above the pager that
 * follow the current page. inItViews adds the fragments in an order that depends on the selected
 * language, then calls setBtnView to restyle the tabs and move the pager. Swipes come back through
 * the page-change listener and tab taps through onViewClicked, and both end in setBtnView. Each of
 * these reads the language preference again, so page indices and tab styles follow one rule while
 * the preference stays unchanged.
 */
package com.melvalin.haatdriver.activity;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.fragment.CurrentMonthFragment;
import com.melvalin.haatdriver.fragment.PreviousMonthFragment;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.tvPreviousMonth)
    TextView tvPreviousMonth;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Set to this in inItViews and returned by getActivity. It stays null until inItViews runs, so
     * any earlier caller of getActivity gets null.
     */
    BalanceActivity activity;
    private String TAG = "BalanceActivity";
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_balance;
    }

    @Override
    protected void inItViews() {

        if (Build.VERSION.SDK_INT >= 23) {
            Common.changeStatusBarColor(BalanceActivity.this, true);
        }

        activity = this;

        tvTitle.setText(getString(R.string.balance));

        // The order of the addFrag calls fixes the page indices: the first fragment added becomes
        // page 0.
        BalanceActivity.ViewPagerAdapter adapter = new BalanceActivity.ViewPagerAdapter(getSupportFragmentManager());
        // In English, page 0 is the current month and page 1 the previous month, and the screen
        // starts on the current month. Any other language mirrors this (0 is previous, 1 is
        // current) and starts on page 1, so the current month is still the page shown first.
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            adapter.addFrag(new CurrentMonthFragment());
            adapter.addFrag(new PreviousMonthFragment());
            viewpager.setAdapter(adapter);
            setBtnView(0);
        } else {
            adapter.addFrag(new PreviousMonthFragment());
            adapter.addFrag(new CurrentMonthFragment());
            viewpager.setAdapter(adapter);
            setBtnView(1);
            // setBtnView only moves the pager when a network connection exists, so this call puts
            // the pager on page 1 even when offline.
            viewpager.setCurrentItem(1);
        }

        if (viewpager != null) {
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes report the new index here, and setBtnView restyles the tabs to match
                    // it.
                    setBtnView(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }


    /**
     * Each tab tap is turned into a page index by the same language rule as inItViews. For
     * example, tapping previous month gives 1 in English and 0 in any other language.
     */
    @OnClick({R.id.iv_back, R.id.tvCurrentMonth, R.id.tvPreviousMonth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();//close activity page
                // Applied right after finish, so the fade replaces the default animation for this
                // closing.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tvCurrentMonth:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    setBtnView(0);
                } else {
                    setBtnView(1);
                }
                break;
            case R.id.tvPreviousMonth:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    setBtnView(1);
                } else {
                    setBtnView(0);
                }
                break;
        }
    }

    /**
     * Resets both tabs to gray text on unselected backgrounds, then marks the tab for pagePos with
     * white text and a selected background. A pagePos other than 0 or 1 leaves both tabs
     * unselected.
     */
    private void setBtnView(int pagePos) {
        Log.e(TAG, "---------setBtnView---pagePos---------" + pagePos);
        tvCurrentMonth.setTextColor(getResources().getColor(R.color.text_gray));
        tvPreviousMonth.setTextColor(getResources().getColor(R.color.text_gray));

        // In English the current-month tab uses the 'first' shapes and the previous-month tab the
        // 'second'. In other languages the shapes swap, and page 0 maps to the previous-month tab.
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            tvCurrentMonth.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_unselect));
            tvPreviousMonth.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_unselect));
            if (pagePos == 0) {
                tvCurrentMonth.setTextColor(getResources().getColor(R.color.white));
                tvCurrentMonth.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_select));

            } else if (pagePos == 1) {
                tvPreviousMonth.setTextColor(getResources().getColor(R.color.white));
                tvPreviousMonth.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_select));

            }
        } else {
            tvCurrentMonth.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_unselect));
            tvPreviousMonth.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_unselect));
            if (pagePos == 0) {
                tvPreviousMonth.setTextColor(getResources().getColor(R.color.white));
                tvPreviousMonth.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_select));

            } else if (pagePos == 1) {
                tvCurrentMonth.setTextColor(getResources().getColor(R.color.white));
                tvCurrentMonth.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_select));

            }
        }
        // Only the pager move depends on connectivity. When offline, the tabs are already
        // restyled, the page stays where it is, and
        // Common.AlertNoInternetConnectionCloseCurrentPage is called with this activity instead.
        if (Common.isNetworkConnected(activity)) {
            viewpager.setCurrentItem(pagePos);
        } else {
            Common.AlertNoInternetConnectionCloseCurrentPage(activity);
        }
    }

    /**
     * Keeps its fragments in a list, so a page's index is its insertion position and getCount
     * grows with each addFrag. Fragments added after setAdapter would need notifyDataSetChanged
     * before the pager sees them.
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


    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a language change made in settings. The flag is cleared before Common.restart,
        // so the next onResume after the restart does not restart again.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        }
    }

}
