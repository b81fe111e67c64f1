/*
 * Holds four pages in a ViewPager, Approval, Charge, Refund and Summary, each with a tab label
 * that both selects and reflects the current page. Before the pages are built, inItViews copies
 * two launch flags from the intent into static fields of Common. It then adds the fragments in
 * English order, or mirrored for any other language, and opens on the Approval page either way.
 * setBtnView is the single place that moves the pager and highlights one label, and tab clicks and
 * page swipes both go through it. Back returns to the dashboard when the screen was opened from a
 * notification.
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
import com.melvalin.haatdriver.fragment.ApprovalFragment;
import com.melvalin.haatdriver.fragment.ChargeFragment;
import com.melvalin.haatdriver.fragment.RefundFragment;
import com.melvalin.haatdriver.fragment.SummaryFragment;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class ChargeOrRefundActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tvApproval)
    TextView tvApproval;
    @BindView(R.id.tvCharge)
    TextView tvCharge;
    @BindView(R.id.tvRefund)
    TextView tvRefund;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Set in inItViews; the language checks and onResume read preferences through it.
     */
    ChargeOrRefundActivity activity;
    private String TAG = "BalanceActivity";

    public Activity getActivity() {
        return activity;
    }

    /**
     * initViews
     */
    @Override
    protected void inItViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(this, true);
        }
        activity = this;
        // These Common fields are static, so they are reset first; otherwise values from an
        // earlier launch would carry over into this one.
        Common.isFromNotificationChargeOrRefund = false;
        Common.isShowRefundApproveDeny = false;

        if (getIntent() != null && getIntent().getBooleanExtra("isFromNotificationChargeOrRefund", false)) {
            Common.isFromNotificationChargeOrRefund = true;

            // The refund flag is read only when the notification flag is true; otherwise it stays
            // false.
            if (getIntent().getBooleanExtra("isRefundApproveDeny", false)) {
                Common.isShowRefundApproveDeny = true;
            }
        }
        tvTitle.setText(getString(R.string.chargeOrRefund));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Tab order is mirrored for non-English (right-to-left) layouts
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            // English positions are 0 Approval, 1 Charge, 2 Refund, 3 Summary.
            adapter.addFrag(new ApprovalFragment());
            adapter.addFrag(new ChargeFragment());
            adapter.addFrag(new RefundFragment());
            adapter.addFrag(new SummaryFragment());
            viewpager.setAdapter(adapter);
            setBtnView(0);
        } else {
            // Mirrored positions are 0 Summary, 1 Refund, 2 Charge, 3 Approval, so opening at
            // position 3 shows Approval first, just as position 0 does in English.
            adapter.addFrag(new SummaryFragment());
            adapter.addFrag(new RefundFragment());
            adapter.addFrag(new ChargeFragment());
            adapter.addFrag(new ApprovalFragment());
            viewpager.setAdapter(adapter);
            setBtnView(3);
            // setBtnView(3) has already moved the pager to this page.
            viewpager.setCurrentItem(3);
        }

        if (viewpager != null) {
            // Keeps the label highlight in step with swipes. ViewPager does not report a page as
            // selected again when asked to move to the page it is already on, so the
            // setCurrentItem inside setBtnView does not loop back here.
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    setBtnView(position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the intent extra, not the static Common flag, so later changes to Common do not
        // affect where back leads.
        if (getIntent().getBooleanExtra("isFromNotificationChargeOrRefund", false)) {
            openActivity(DashBoardActivity.class);
        }
        finishPage();
    }

    /**
     * Maps each label to its page index for the current language. For example, tvCharge goes to 1
     * in English and to 2 otherwise; both indexes hold ChargeFragment.
     */
    @OnClick({R.id.iv_back, R.id.tvApproval, R.id.tvCharge, R.id.tvRefund, R.id.tvSummary})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvApproval:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    setBtnView(0);
                } else {
                    setBtnView(3);
                }
                break;
            case R.id.tvCharge:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    setBtnView(1);
                } else {
                    setBtnView(2);
                }
                break;
            case R.id.tvRefund:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    setBtnView(2);
                } else {
                    setBtnView(1);
                }
                break;
            case R.id.tvSummary:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    setBtnView(3);
                } else {
                    setBtnView(0);
                }
                break;
        }
    }

    /**
     * pagePos is a pager index, not a label, so the label it lights depends on the language. For
     * example, index 0 lights tvApproval in English and tvSummary otherwise. First all four labels
     * are reset to gray with unselected backgrounds, then exactly one is highlighted; an index
     * outside 0 to 3 leaves all four unselected.
     */
    private void setBtnView(int pagePos) {
        Log.e(TAG, "---------setBtnView---pagePos---------" + pagePos);
        // Moves the pager before the labels are restyled, so a tap on a label also switches the
        // page.
        viewpager.setCurrentItem(pagePos);
        tvApproval.setTextColor(getResources().getColor(R.color.text_gray));
        tvCharge.setTextColor(getResources().getColor(R.color.text_gray));
        tvRefund.setTextColor(getResources().getColor(R.color.text_gray));
        tvSummary.setTextColor(getResources().getColor(R.color.text_gray));

        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            // In English, Approval is the leftmost label and takes the "first" end shape, while
            // Summary takes the "second".
            tvApproval.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_unselect));
            tvCharge.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_unselect));
            tvRefund.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_unselect));
            tvSummary.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_unselect));

            if (pagePos == 0) {
                tvApproval.setTextColor(getResources().getColor(R.color.white));
                tvApproval.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_select));
            } else if (pagePos == 1) {
                tvCharge.setTextColor(getResources().getColor(R.color.white));
                tvCharge.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_select));
            } else if (pagePos == 2) {
                tvRefund.setTextColor(getResources().getColor(R.color.white));
                tvRefund.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_select));
            } else if (pagePos == 3) {
                tvSummary.setTextColor(getResources().getColor(R.color.white));
                tvSummary.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_select));
            }
        } else {
            // The end shapes swap for the mirrored order: Summary takes "first" and Approval takes
            // "second", matching where each now sits.
            tvApproval.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_unselect));
            tvCharge.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_unselect));
            tvRefund.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_unselect));
            tvSummary.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_unselect));

            if (pagePos == 0) {
                tvSummary.setTextColor(getResources().getColor(R.color.white));
                tvSummary.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_select));
            } else if (pagePos == 1) {
                tvRefund.setTextColor(getResources().getColor(R.color.white));
                tvRefund.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_select));
            } else if (pagePos == 2) {
                tvCharge.setTextColor(getResources().getColor(R.color.white));
                tvCharge.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_select));
            } else if (pagePos == 3) {
                tvApproval.setTextColor(getResources().getColor(R.color.white));
                tvApproval.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_select));
            }
        }
    }

    /**
     * overRidden methods
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Same one-shot language check as elsewhere: the flag is cleared, then the activity
        // restarts.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_charge_or_refund;
    }

    /**
     * Page positions are simply the order of addFrag calls; this adapter does no reordering of its
     * own.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position always stays below getCount, which is the list size.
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
