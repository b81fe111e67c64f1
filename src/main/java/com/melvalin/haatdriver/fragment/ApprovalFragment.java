/*
 * Shows a two-tab approval screen, charge and refund, and swaps a new ApprovalChargeFragment or
 * ApprovalRefundFragment into R.id.Viewpager through the child fragment manager. The tab order
 * flips with the saved language: in English, position 0 is charge and 1 is refund, and in any
 * other language 0 is refund and 1 is charge. initViews picks the starting tab from flags in
 * Common, and taps on the labels switch tabs. A local broadcast receiver, live from onResume to
 * onPause, reloads the visible tab when a matching event arrives. setBtnView is where the labels
 * are restyled, the child is loaded and isViewRefundTab is updated.
 */
package com.melvalin.haatdriver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseFragment;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

public class ApprovalFragment extends BaseFragment {
    private String TAG = "ApprovalFragment";
    @BindView(R.id.tvCharge)
    TextView tvCharge;
    @BindView(R.id.tvRefund)
    TextView tvRefund;

    /**
     * Visual position of the selected tab, 0 or 1, not the tab itself; which tab a position means
     * depends on the language, as mapped in setBtnView.
     */
    private int pageNo = 0;
    private FragmentActivity activity;
    private BroadcastReceiver mReceiverChangeRefundStatus;
    /**
     * True while the refund child is shown; set by setBtnView and read by the receiver to check
     * whether a broadcast concerns the visible tab.
     */
    private boolean isViewRefundTab = false;

    @Override
    public void onResume() {
        super.onResume();
        // Registration needs the hosting activity, so nothing is registered once the fragment is
        // detached.
        if (!isAdded()) return;

        IntentFilter filterUser = new IntentFilter("android.intent.action.ChangeRefundStatus");
        // A fresh receiver is built on each resume and unregistered in onPause, so broadcasts are
        // handled only while the fragment is in the foreground.
        mReceiverChangeRefundStatus = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isAdded()) return;
                // Refund approve or deny while refund is shown: reselect refund (position 1 in
                // English, 0 otherwise), which replaces the shown child with a new
                // ApprovalRefundFragment.
                if (isViewRefundTab && intent.getStringExtra("ChargeRefundType") != null && (intent.getStringExtra("ChargeRefundType").equalsIgnoreCase("isRefundApprove") || intent.getStringExtra("ChargeRefundType").equalsIgnoreCase("isRefundDeny"))) {
                    if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                        pageNo = 1;
                        setBtnView(1);
                    } else {
                        pageNo = 0;
                        setBtnView(0);
                    }
                } else if (!isViewRefundTab && intent.getStringExtra("ChargeRefundType") != null && intent.getStringExtra("ChargeRefundType").equalsIgnoreCase("isNewChargeRequest")) {
                    if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                        pageNo = 0;
                        setBtnView(0);
                    } else {
                        pageNo = 1;
                        setBtnView(1);
                    }
                }
            }
        };

        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiverChangeRefundStatus, filterUser);
    }

    @Override
    public void onDestroy() {
        // The receiver is normally already removed in onPause; any exception from unregistering is
        // printed and swallowed so super.onDestroy still runs.
        if (isAdded()) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiverChangeRefundStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiverChangeRefundStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_approval;
    }

    @Override
    protected void initViews(View fragmentView) {
        activity = getActivity();
        // Opened from a notification about a refund approval or denial: start on refund (position
        // 1 in English, 0 otherwise); every other case starts on charge.
        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            if (Common.isFromNotificationChargeOrRefund && Common.isShowRefundApproveDeny) {
                pageNo = 1;
                setBtnView(1);
            } else {
                pageNo = 0;
                setBtnView(0);
            }
        } else {
            if (Common.isFromNotificationChargeOrRefund && Common.isShowRefundApproveDeny) {
                pageNo = 0;
                setBtnView(0);
            } else {
                pageNo = 1;
                setBtnView(1);
            }
        }

        // The flags are consumed here, so a later rebuild of this view opens the charge tab unless
        // a new notification sets them again.
        Common.isFromNotificationChargeOrRefund = false;
        Common.isShowRefundApproveDeny = false;
    }

    @OnClick({R.id.tvCharge, R.id.tvRefund})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCharge:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    // Reload only when the tapped tab isn't already selected; e.g. in English with
                    // pageNo 0, tapping charge does nothing. setBtnView updates pageNo itself.
                    if (pageNo != 0)
                        setBtnView(0);
                } else {
                    if (pageNo != 1)
                        setBtnView(1);
                }

                break;
            case R.id.tvRefund:
                if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
                    if (pageNo != 1)
                        setBtnView(1);
                } else {
                    if (pageNo != 0)
                        setBtnView(0);
                }

                break;
        }
    }

    private void setBtnView(int pagePos) {
        pageNo = pagePos;
        Log.e(TAG, "---------setBtnView---pagePos---------" + pagePos);
        // Both labels are reset to unselected before one is highlighted, so the previous selection
        // doesn't stay lit.
        tvCharge.setTextColor(getResources().getColor(R.color.text_gray));
        tvRefund.setTextColor(getResources().getColor(R.color.text_gray));

        if (SharedPreference.getStringPref(getActivity(), SharedPreference.SELECTED_LANGUAGE).equalsIgnoreCase(getActivity().getResources().getString(R.string.language_english))) {
            tvCharge.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_unselect));
            tvRefund.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_unselect));

            // A pagePos other than 0 or 1 leaves both labels unselected and loads no child.
            if (pagePos == 0) {
                tvCharge.setTextColor((getResources().getColor(R.color.white)));
                tvCharge.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_select));
                loadFragment(new ApprovalChargeFragment());
                isViewRefundTab = false;
            } else if (pagePos == 1) {
                tvRefund.setTextColor((getResources().getColor(R.color.white)));
                tvRefund.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_select));
                loadFragment(new ApprovalRefundFragment());
                isViewRefundTab = true;
            }
        } else {
            // In other languages the tabs are mirrored: refund takes the first-position drawables
            // and charge the second, so pagePos 0 selects refund.
            tvCharge.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_unselect));
            tvRefund.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_unselect));

            if (pagePos == 0) {
                tvRefund.setTextColor((getResources().getColor(R.color.white)));
                tvRefund.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_first_select));
                loadFragment(new ApprovalRefundFragment());
                isViewRefundTab = true;
            } else if (pagePos == 1) {
                tvCharge.setTextColor((getResources().getColor(R.color.white)));
                tvCharge.setBackground(getResources().getDrawable(R.drawable.bg_deliveries_tab_second_select));
                loadFragment(new ApprovalChargeFragment());
                isViewRefundTab = false;
            }
        }

    }

    public void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.Viewpager, fragment);
        // Allows the replacement to commit even after the host has saved its state, at the cost of
        // that change not being kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

}
