/*
 * Connects ChargeOrRefundActivity to its layout for ButterKnife.bind. The constructor fills the
 * title, the four tab labels and the pager into the activity's fields. It routes clicks on the
 * four labels and on iv_back to one method, onViewClicked, through debouncing listeners, and keeps
 * each clicked view so the listener can be removed later. unbind clears all six fields and the
 * five listeners, and throws if called twice.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class ChargeOrRefundActivity_ViewBinding implements Unbinder {
  private ChargeOrRefundActivity target;

  private View viewIvBack;

  private View viewTvApproval;

  private View viewTvCharge;

  private View viewTvRefund;

  private View viewTvSummary;

  public ChargeOrRefundActivity_ViewBinding(ChargeOrRefundActivity target) {
    // With no source given, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChargeOrRefundActivity_ViewBinding(final ChargeOrRefundActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Looked up once and used twice, as a field and as a click target; the description string is
    // what an error message shows if the id is missing.
    view = Utils.findRequiredView(source, R.id.tvApproval, "field 'tvApproval' and method 'onViewClicked'");
    // castView throws IllegalStateException if the view under this id is not a TextView.
    target.tvApproval = Utils.castView(view, R.id.tvApproval, "field 'tvApproval'", TextView.class);
    // Kept so unbind can detach the listener after the field is cleared.
    viewTvApproval = view;
    // The debounce gate is shared by all such listeners, so a tap on one label closely followed by
    // a tap on another delivers only the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCharge, "field 'tvCharge' and method 'onViewClicked'");
    target.tvCharge = Utils.castView(view, R.id.tvCharge, "field 'tvCharge'", TextView.class);
    viewTvCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefund, "field 'tvRefund' and method 'onViewClicked'");
    target.tvRefund = Utils.castView(view, R.id.tvRefund, "field 'tvRefund'", TextView.class);
    viewTvRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSummary, "field 'tvSummary' and method 'onViewClicked'");
    target.tvSummary = Utils.castView(view, R.id.tvSummary, "field 'tvSummary'", TextView.class);
    viewTvSummary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The pager is only a field, with no click handler.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // iv_back is a click target only; there is no field for it in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChargeOrRefundActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvApproval = null;
    target.tvCharge = null;
    target.tvRefund = null;
    target.tvSummary = null;
    target.viewpager = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // hold through target.
    viewTvApproval.setOnClickListener(null);
    viewTvApproval = null;
    viewTvCharge.setOnClickListener(null);
    viewTvCharge = null;
    viewTvRefund.setOnClickListener(null);
    viewTvRefund = null;
    viewTvSummary.setOnClickListener(null);
    viewTvSummary = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
