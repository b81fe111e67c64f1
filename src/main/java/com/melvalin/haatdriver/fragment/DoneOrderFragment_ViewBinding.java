/*
 * The constructor fills sixteen fields of the fragment from the root view, each lookup failing at
 * once when the id is missing or the widget has another type. unbind sets the same sixteen fields
 * back to null. No click listeners are set here, so unbind has nothing to detach and only drops
 * references.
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
 * Binds DoneOrderFragment's list, refund panel, title bar and progress views. Every lookup is
 * required; unbind may run only once.
 */
public class DoneOrderFragment_ViewBinding implements Unbinder {
    /**
     * Works as the bound flag: set by the constructor and cleared by unbind.
     */
    private DoneOrderFragment target;

    public DoneOrderFragment_ViewBinding(DoneOrderFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the exception message when this lookup fails.
        target.recyclerViewDoneOrder = Utils.findRequiredViewAsType(source, R.id.recyclerViewDoneOrder, "field 'recyclerViewDoneOrder'", RecyclerView.class);
        target.tvNoOrdersFound = Utils.findRequiredViewAsType(source, R.id.tvNoOrdersFound, "field 'tvNoOrdersFound'", TextView.class);
        // The refund panel fields use the same ids as in CurrentOrderFragment's binding, so the
        // refund views share their ids across both screens.
        target.edtPriceRefund = Utils.findRequiredViewAsType(source, R.id.edtPriceRefund, "field 'edtPriceRefund'", EditText.class);
        target.llViewReasonEditFilled = Utils.findRequiredViewAsType(source, R.id.llViewReasonEditFilled, "field 'llViewReasonEditFilled'", LinearLayout.class);
        target.edtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'edtReason'", EditText.class);
        target.spinnerReasonType = Utils.findRequiredViewAsType(source, R.id.spinnerReasonType, "field 'spinnerReasonType'", Spinner.class);
        target.imgBtnCancelRefund = Utils.findRequiredViewAsType(source, R.id.imgBtnCancelRefund, "field 'imgBtnCancelRefund'", ImageView.class);
        target.imgBtnPhotoRefund = Utils.findRequiredViewAsType(source, R.id.imgBtnPhotoRefund, "field 'imgBtnPhotoRefund'", ImageView.class);
        target.txtBtnProfilePhotoRefund = Utils.findRequiredViewAsType(source, R.id.txtBtnProfilePhotoRefund, "field 'txtBtnProfilePhotoRefund'", TextView.class);
        target.tvBtnSendRequestRefund = Utils.findRequiredViewAsType(source, R.id.tvBtnSendRequestRefund, "field 'tvBtnSendRequestRefund'", TextView.class);
        target.llViewRefund = Utils.findRequiredViewAsType(source, R.id.llViewRefund, "field 'llViewRefund'", LinearLayout.class);
        // The title-bar fields are looked up in this fragment's own view, so its layout must
        // include them.
        target.ivEditProfile = Utils.findRequiredViewAsType(source, R.id.ivEditProfile, "field 'ivEditProfile'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
        // The progress container and its image are bound as a pair, and both must be present.
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
        target.ivProgress = Utils.findRequiredViewAsType(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets target be cleared before the fields, so a repeated call throws
        // rather than clearing twice.
        DoneOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so a field added there must also be cleared
        // here.
        target.recyclerViewDoneOrder = null;
        target.tvNoOrdersFound = null;
        target.edtPriceRefund = null;
        target.llViewReasonEditFilled = null;
        target.edtReason = null;
        target.spinnerReasonType = null;
        target.imgBtnCancelRefund = null;
        target.imgBtnPhotoRefund = null;
        target.txtBtnProfilePhotoRefund = null;
        target.tvBtnSendRequestRefund = null;
        target.llViewRefund = null;
        target.ivEditProfile = null;
        target.tvTitle = null;
        target.llStatus = null;
        target.llProgress = null;
        target.ivProgress = null;
    }
}
