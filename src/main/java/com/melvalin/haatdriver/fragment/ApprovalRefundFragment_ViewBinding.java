/*
 * Connects ApprovalRefundFragment's list, progress, filter and empty-message views to its fields
 * by id, and clears those fields on unbind.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class ApprovalRefundFragment_ViewBinding implements Unbinder {
  private ApprovalRefundFragment target;

  public ApprovalRefundFragment_ViewBinding(ApprovalRefundFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a layout mismatch surfaces as soon as the view is bound.
    target.recycleViewCharge = Utils.findRequiredViewAsType(source, R.id.recycle_view_charge, "field 'recycleViewCharge'", RecyclerView.class);
    target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
    target.llFilterType = Utils.findRequiredViewAsType(source, R.id.llFilterType, "field 'llFilterType'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    ApprovalRefundFragment target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewCharge = null;
    target.llViewProgress = null;
    target.llFilterType = null;
    target.tvNoData = null;
  }
}
