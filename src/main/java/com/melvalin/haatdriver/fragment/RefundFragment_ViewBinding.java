/*
 * Binds the views of a RefundFragment from an inflated layout: date and time pickers, Day, Month,
 * Year and Custom period buttons, the order list, and the progress and empty-state views. Clicks
 * on eight controls go to the fragment's onViewClicked method. The constructor finds each view by
 * id in the given root, writes typed references into the fragment, and attaches debouncing
 * listeners that pass the clicked view along. The clickable views are also held in this object's
 * fields so unbind can detach their listeners, including the start date control, which has no
 * fragment field. unbind reverses the constructor once; a second call throws.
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

public class RefundFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    private RefundFragment target;
    /**
     * Listener holders, filled in the order the listeners are attached; viewLlBtnStartDate is
     * filled last, after the plain fields.
     */
    private View viewLlBtnEndDate;
    private View viewLlBtnStartTime;
    private View viewLlBtnEndTime;
    private View viewTxtBtnDay;
    private View viewTxtBtnMonth;
    private View viewTxtBtnYear;
    private View viewTxtBtnCustom;
    private View viewLlBtnStartDate;

    /**
     * Any id absent from source, or a view whose class differs from the field's, makes the lookup
     * throw with the quoted description, which stops the binding at that view.
     */
    public RefundFragment_ViewBinding(final RefundFragment target, View source) {
        this.target = target;

        View view;
        target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
        // Found once as a View, then cast to LinearLayout for the field; the same object is kept
        // for the listener and for unbind.
        view = Utils.findRequiredView(source, R.id.llBtnEndDate, "field 'llBtnEndDate' and method 'onViewClicked'");
        target.llBtnEndDate = Utils.castView(view, R.id.llBtnEndDate, "field 'llBtnEndDate'", LinearLayout.class);
        viewLlBtnEndDate = view;
        // The debouncing listener drops a click that arrives before the main thread has handled
        // the previous one, so a fast double tap opens at most one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight controls route to this one method, with the clicked view as the
                // argument that identifies the source.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBtnStartTime, "field 'llBtnStartTime' and method 'onViewClicked'");
        target.llBtnStartTime = Utils.castView(view, R.id.llBtnStartTime, "field 'llBtnStartTime'", LinearLayout.class);
        viewLlBtnStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBtnEndTime, "field 'llBtnEndTime' and method 'onViewClicked'");
        target.llBtnEndTime = Utils.castView(view, R.id.llBtnEndTime, "field 'llBtnEndTime'", LinearLayout.class);
        viewLlBtnEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The four period buttons are TextViews, and each is bound both as a field and as a click
        // source.
        view = Utils.findRequiredView(source, R.id.txtBtnDay, "field 'txtBtnDay' and method 'onViewClicked'");
        target.txtBtnDay = Utils.castView(view, R.id.txtBtnDay, "field 'txtBtnDay'", TextView.class);
        viewTxtBtnDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtBtnMonth, "field 'txtBtnMonth' and method 'onViewClicked'");
        target.txtBtnMonth = Utils.castView(view, R.id.txtBtnMonth, "field 'txtBtnMonth'", TextView.class);
        viewTxtBtnMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtBtnYear, "field 'txtBtnYear' and method 'onViewClicked'");
        target.txtBtnYear = Utils.castView(view, R.id.txtBtnYear, "field 'txtBtnYear'", TextView.class);
        viewTxtBtnYear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtBtnCustom, "field 'txtBtnCustom' and method 'onViewClicked'");
        target.txtBtnCustom = Utils.castView(view, R.id.txtBtnCustom, "field 'txtBtnCustom'", TextView.class);
        viewTxtBtnCustom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
        target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
        target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", TextView.class);
        target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txtEndTime, "field 'txtEndTime'", TextView.class);
        // This is the androidx RecyclerView, so the layout must declare a compatible class for the
        // cast check to pass.
        target.recycleViewOrders = Utils.findRequiredViewAsType(source, R.id.recycleViewOrders, "field 'recycleViewOrders'", RecyclerView.class);
        target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
        target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
        target.llViewSub = Utils.findRequiredViewAsType(source, R.id.llViewSub, "field 'llViewSub'", LinearLayout.class);
        target.llViewParent = Utils.findRequiredViewAsType(source, R.id.llViewParent, "field 'llViewParent'", LinearLayout.class);
        // Only the method is bound here, so the fragment has no field for this control and
        // viewLlBtnStartDate is its only reference.
        view = Utils.findRequiredView(source, R.id.llBtnStartDate, "method 'onViewClicked'");
        viewLlBtnStartDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local because the field is nulled before the fragment's fields are reset.
        RefundFragment target = this.target;
        // The first call clears this.target, so calling unbind twice ends here with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resets all seventeen fragment fields the constructor filled, through the local copy.
        target.txtTotal = null;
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
        target.llViewSub = null;
        target.llViewParent = null;

        // Each listener captures the fragment, so it is removed from the view before the reference
        // is dropped; otherwise the view would keep the fragment reachable.
        viewLlBtnEndDate.setOnClickListener(null);
        viewLlBtnEndDate = null;
        viewLlBtnStartTime.setOnClickListener(null);
        viewLlBtnStartTime = null;
        viewLlBtnEndTime.setOnClickListener(null);
        viewLlBtnEndTime = null;
        viewTxtBtnDay.setOnClickListener(null);
        viewTxtBtnDay = null;
        viewTxtBtnMonth.setOnClickListener(null);
        viewTxtBtnMonth = null;
        viewTxtBtnYear.setOnClickListener(null);
        viewTxtBtnYear = null;
        viewTxtBtnCustom.setOnClickListener(null);
        viewTxtBtnCustom = null;
        // The start date listener is cleared last, matching its late binding in the constructor.
        viewLlBtnStartDate.setOnClickListener(null);
        viewLlBtnStartDate = null;
    }
}
