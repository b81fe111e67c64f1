/*
 * Connects BalanceHistoryDateActivity to its layout for ButterKnife.bind. The constructor looks up
 * four required views and stores them in the activity's fields, then routes iv_back clicks to
 * onViewClicked through a debouncing listener. unbind clears those fields and detaches the
 * listener, and may run only once.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class BalanceHistoryDateActivity_ViewBinding implements Unbinder {
  private BalanceHistoryDateActivity target;

  private View viewIvBack;

  public BalanceHistoryDateActivity_ViewBinding(BalanceHistoryDateActivity target) {
    // With no source given, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BalanceHistoryDateActivity_ViewBinding(final BalanceHistoryDateActivity target,
      View source) {
    this.target = target;

    View view;
    // If an id is missing from the layout, this throws IllegalStateException and names the field
    // in the message.
    target.recycleViewOrders = Utils.findRequiredViewAsType(source, R.id.recycleViewOrders, "field 'recycleViewOrders'", RecyclerView.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // Kept only so unbind can remove the listener; iv_back has no field in the activity.
    viewIvBack = view;
    // Ignores further clicks until the main thread runs the posted re-enable, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BalanceHistoryDateActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewOrders = null;
    target.txtNoDataFound = null;
    target.llViewProgress = null;
    target.tvTitle = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
