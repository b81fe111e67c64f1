/*
 * Each of five rows opens one screen when clicked. The shift and serving-area targets are fields,
 * not constants, so a subclass constructor can swap them before initViews reads them.
 */
package com.melvalin.haatdriver.fragment;

import android.content.Intent;
import android.view.View;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.activity.AreaServingActivity;
import com.melvalin.haatdriver.activity.BalanceActivity;
import com.melvalin.haatdriver.activity.BalanceHistoryActivity;
import com.melvalin.haatdriver.activity.ChargeOrRefundActivity;
import com.melvalin.haatdriver.activity.ShiftActivity;
import com.melvalin.haatdriver.base.BaseFragment;

/**
 * Account tab (order mode): the way to the balance, balance history, charges and refunds, shifts
 * and serving-area screens.
 */
public class AccountFragment extends BaseFragment {
    /**
     * Read in initViews, which runs after construction, so a value set in a subclass constructor
     * takes effect.
     */
    protected Class<?> shiftScreen = ShiftActivity.class;
    protected Class<?> areaServingScreen = AreaServingActivity.class;

    @Override
    protected int setFragmentLayout() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initViews(View view) {
        openOnClick(view, R.id.tvBalance, BalanceActivity.class);
        openOnClick(view, R.id.tvBalanceHistory, BalanceHistoryActivity.class);
        openOnClick(view, R.id.tvChargeOrRefund, ChargeOrRefundActivity.class);
        openOnClick(view, R.id.tvShifts, shiftScreen);
        openOnClick(view, R.id.tvAreaServing, areaServingScreen);
    }

    /**
     * The id must exist in fragment_account, or findViewById returns null and setting the listener
     * throws a NullPointerException.
     */
    private void openOnClick(View view, int id, Class<?> screen) {
        // getActivity is read when the click happens, inside the lambda, not when the listener is
        // set.
        view.findViewById(id).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
    }
}
