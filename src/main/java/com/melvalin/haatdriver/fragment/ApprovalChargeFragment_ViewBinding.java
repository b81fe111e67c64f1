/*
 * Connects the four view fields of ApprovalChargeFragment to views in its inflated layout and sets
 * them back to null on unbind. findRequiredViewAsType throws if an id is missing from the layout
 * or has the wrong view type.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class ApprovalChargeFragment_ViewBinding implements Unbinder {
  private ApprovalChargeFragment target;

  public ApprovalChargeFragment_ViewBinding(ApprovalChargeFragment target, View source) {
    this.target = target;

    target.recycleViewCharge = Utils.findRequiredViewAsType(source, R.id.recycle_view_charge, "field 'recycleViewCharge'", RecyclerView.class);
    target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
    target.llFilterType = Utils.findRequiredViewAsType(source, R.id.llFilterType, "field 'llFilterType'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    ApprovalChargeFragment target = this.target;
    // Unbinding twice throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewCharge = null;
    target.llViewProgress = null;
    target.llFilterType = null;
    target.tvNoData = null;
  }
}
