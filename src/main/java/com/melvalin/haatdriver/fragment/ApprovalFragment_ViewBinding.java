/*
 * Binds ApprovalFragment's two tab labels from its inflated view with ButterKnife utilities and
 * routes their clicks to onViewClicked. unbind undoes both, and after that this binder cannot be
 * used again.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class ApprovalFragment_ViewBinding implements Unbinder {
  private ApprovalFragment target;

  private View chargeView;
  private View refundView;

  public ApprovalFragment_ViewBinding(final ApprovalFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tvCharge, "field 'tvCharge' and method 'onViewClicked'");
    target.tvCharge = Utils.castView(view, R.id.tvCharge, "field 'tvCharge'", TextView.class);
    chargeView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap doesn't load the tab
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefund, "field 'tvRefund' and method 'onViewClicked'");
    target.tvRefund = Utils.castView(view, R.id.tvRefund, "field 'tvRefund'", TextView.class);
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApprovalFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCharge = null;
    target.tvRefund = null;

    // The views are kept in fields so their click listeners can be removed here.
    chargeView.setOnClickListener(null);
    chargeView = null;
    refundView.setOnClickListener(null);
    refundView = null;
  }
}
