/*
 * The constructor fills fourteen fields from the root view, and unbind clears the same fourteen.
 * Compared with DoneOrderFragment's binding it has no ivEditProfile or llStatus, so its layout may
 * leave those ids out. No click listeners are wired, so unbind only drops references.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

/**
 * Binds DoneOrderTaskFragment's list, refund panel, title and progress views. Every lookup is
 * required; unbind may run only once.
 */
public class DoneOrderTaskFragment_ViewBinding implements Unbinder {
    /**
     * Works as the bound flag: non-null from construction until unbind.
     */
    private DoneOrderTaskFragment target;

    public DoneOrderTaskFragment_ViewBinding(DoneOrderTaskFragment target, View source) {
        this.target = target;

        // A missing id or wrong widget type throws here, with the quoted field name in the
        // message.
        target.recyclerViewDoneOrder = Utils.findRequiredViewAsType(source, R.id.recyclerViewDoneOrder, "field 'recyclerViewDoneOrder'", RecyclerView.class);
        target.tvNoOrdersFound = Utils.findRequiredViewAsType(source, R.id.tvNoOrdersFound, "field 'tvNoOrdersFound'", TextView.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
        target.ivProgress = Utils.findRequiredViewAsType(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);
        // Only the title text is bound, with no edit-profile icon or status row as in the
        // order-mode binding.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imgBtnCancelRefund = Utils.findRequiredViewAsType(source, R.id.imgBtnCancelRefund, "field 'imgBtnCancelRefund'", ImageView.class);
        target.imgBtnPhotoRefund = Utils.findRequiredViewAsType(source, R.id.imgBtnPhotoRefund, "field 'imgBtnPhotoRefund'", ImageView.class);
        target.txtBtnProfilePhotoRefund = Utils.findRequiredViewAsType(source, R.id.txtBtnProfilePhotoRefund, "field 'txtBtnProfilePhotoRefund'", TextView.class);
        target.edtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'edtReason'", EditText.class);
        target.tvBtnSendRequestRefund = Utils.findRequiredViewAsType(source, R.id.tvBtnSendRequestRefund, "field 'tvBtnSendRequestRefund'", TextView.class);
        target.llViewRefund = Utils.findRequiredViewAsType(source, R.id.llViewRefund, "field 'llViewRefund'", LinearLayout.class);
        target.spinnerReasonType = Utils.findRequiredViewAsType(source, R.id.spinnerReasonType, "field 'spinnerReasonType'", Spinner.class);
        // The refund views use the same ids as the other two bindings.
        target.edtPriceRefund = Utils.findRequiredViewAsType(source, R.id.edtPriceRefund, "field 'edtPriceRefund'", EditText.class);
        target.llViewReasonEditFilled = Utils.findRequiredViewAsType(source, R.id.llViewReasonEditFilled, "field 'llViewReasonEditFilled'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Cleared before the fields, so a second unbind sees null and throws.
        DoneOrderTaskFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each of the fourteen fields set in the constructor, so the two lists must be kept
        // in step.
        target.recyclerViewDoneOrder = null;
        target.tvNoOrdersFound = null;
        target.llProgress = null;
        target.ivProgress = null;
        target.tvTitle = null;
        target.imgBtnCancelRefund = null;
        target.imgBtnPhotoRefund = null;
        target.txtBtnProfilePhotoRefund = null;
        target.edtReason = null;
        target.tvBtnSendRequestRefund = null;
        target.llViewRefund = null;
        target.spinnerReasonType = null;
        target.edtPriceRefund = null;
        target.llViewReasonEditFilled = null;
    }
}
