/*
 * Connects a SummaryFragment to its inflated layout with ButterKnife. The constructor looks up
 * each required view under the source root and stores the typed views in the fragment's fields. It
 * also attaches debounced click listeners that all forward to the fragment's single onViewClicked
 * method. The binder keeps its own reference to every clickable view so that unbind can later
 * detach those listeners and null the fragment's fields. Construction needs a layout that already
 * holds every listed id, and unbind may run only once per binder; a second call throws.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class SummaryFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binder fills; unbind sets it to null, which is also how a
     * repeated unbind is detected.
     */
    private SummaryFragment target;

    /**
     * Views that received click listeners, kept here rather than read back from the fragment
     * because llBtnStartDateView has no fragment field at all; unbind needs each one to clear its
     * listener.
     */
    private View llBtnEndDateView;
    private View llBtnStartTimeView;
    private View llBtnEndTimeView;
    private View txtBtnDayView;
    private View txtBtnMonthView;
    private View txtBtnYearView;
    private View txtBtnCustomView;
    private View llBtnStartDateView;

    /**
     * Every lookup uses a required-view helper, so a missing id or a view of the wrong type throws
     * IllegalStateException here, with the quoted field or method text in the message; binding
     * fails at once instead of leaving a null field.
     */
    public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
        this.target = target;

        target.txtNetProfit = Utils.findRequiredViewAsType(source, R.id.txtNetProfit, "field 'txtNetProfit'", TextView.class);
        target.txtCharge = Utils.findRequiredViewAsType(source, R.id.txtCharge, "field 'txtCharge'", TextView.class);
        target.txtRefund = Utils.findRequiredViewAsType(source, R.id.txtRefund, "field 'txtRefund'", TextView.class);
        target.txtIncome = Utils.findRequiredViewAsType(source, R.id.txtIncome, "field 'txtIncome'", TextView.class);
        View view;
        // One local view is reused for each clickable view: it is found once, cast for the
        // fragment field, remembered for unbind, then given a listener.
        view = Utils.findRequiredView(source, R.id.llBtnEndDate, "field 'llBtnEndDate' and method 'onViewClicked'");
        target.llBtnEndDate = Utils.castView(view, R.id.llBtnEndDate, "field 'llBtnEndDate'", LinearLayout.class);
        llBtnEndDateView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, and doClick passes the tapped
        // view on; since all eight listeners call the same onViewClicked, the fragment has to tell
        // the buttons apart from that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBtnStartTime, "field 'llBtnStartTime' and method 'onViewClicked'");
        target.llBtnStartTime = Utils.castView(view, R.id.llBtnStartTime, "field 'llBtnStartTime'", LinearLayout.class);
        llBtnStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBtnEndTime, "field 'llBtnEndTime' and method 'onViewClicked'");
        target.llBtnEndTime = Utils.castView(view, R.id.llBtnEndTime, "field 'llBtnEndTime'", LinearLayout.class);
        llBtnEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtBtnDay, "field 'txtBtnDay' and method 'onViewClicked'");
        target.txtBtnDay = Utils.castView(view, R.id.txtBtnDay, "field 'txtBtnDay'", TextView.class);
        txtBtnDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtBtnMonth, "field 'txtBtnMonth' and method 'onViewClicked'");
        target.txtBtnMonth = Utils.castView(view, R.id.txtBtnMonth, "field 'txtBtnMonth'", TextView.class);
        txtBtnMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtBtnYear, "field 'txtBtnYear' and method 'onViewClicked'");
        target.txtBtnYear = Utils.castView(view, R.id.txtBtnYear, "field 'txtBtnYear'", TextView.class);
        txtBtnYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtBtnCustom, "field 'txtBtnCustom' and method 'onViewClicked'");
        target.txtBtnCustom = Utils.castView(view, R.id.txtBtnCustom, "field 'txtBtnCustom'", TextView.class);
        txtBtnCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining display views are bound without listeners; unbind only nulls them again.
        target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
        target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
        target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", TextView.class);
        target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txtEndTime, "field 'txtEndTime'", TextView.class);
        target.recycleViewOrders = Utils.findRequiredViewAsType(source, R.id.recycleViewOrders, "field 'recycleViewOrders'", RecyclerView.class);
        target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
        target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
        // llBtnStartDate is looked up only for its click handler; no fragment field receives it,
        // so the local reference below is the only one the binder keeps.
        view = Utils.findRequiredView(source, R.id.llBtnStartDate, "method 'onViewClicked'");
        llBtnStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Releases the fragment's view fields and detaches every listener the constructor added, in
     * the same grouping the constructor used.
     */
    @Override
    public void unbind() {
        SummaryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this.target before any other work makes a second call hit the check above and
        // throw instead of touching the views again.
        this.target = null;

        target.txtNetProfit = null;
        target.txtCharge = null;
        target.txtRefund = null;
        target.txtIncome = null;
        target.llBtnEndDate = null;
        target.llBtnStartTime = null;
        target.llBtnEndTime = null;
        target.txtBtnDay = null;
        target.txtBtnMonth = null;
        target.txtBtnYear = null;
        target.txtBtnCustom = null;
        target.txtStartDate = null;
        target.txtEndDate = null;
        target.txtStartTime = null;
        target.txtEndTime = null;
        target.recycleViewOrders = null;
        target.txtNoDataFound = null;
        target.llViewProgress = null;

        // Each listener is cleared before its reference is dropped; the anonymous listeners
        // capture the final target parameter, so leaving them on the views would keep the fragment
        // reachable from its views.
        llBtnEndDateView.setOnClickListener(null);
        llBtnEndDateView = null;
        llBtnStartTimeView.setOnClickListener(null);
        llBtnStartTimeView = null;
        llBtnEndTimeView.setOnClickListener(null);
        llBtnEndTimeView = null;
        txtBtnDayView.setOnClickListener(null);
        txtBtnDayView = null;
        txtBtnMonthView.setOnClickListener(null);
        txtBtnMonthView = null;
        txtBtnYearView.setOnClickListener(null);
        txtBtnYearView = null;
        txtBtnCustomView.setOnClickListener(null);
        txtBtnCustomView = null;
        llBtnStartDateView.setOnClickListener(null);
        llBtnStartDateView = null;
    }
}
