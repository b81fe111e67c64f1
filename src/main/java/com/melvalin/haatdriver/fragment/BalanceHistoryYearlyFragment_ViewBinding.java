/*
 * Connects BalanceHistoryYearlyFragment's @BindView fields to its layout: the constructor finds
 * each view by id in source and assigns it to the fragment, and unbind clears those fields and the
 * stored target.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class BalanceHistoryYearlyFragment_ViewBinding implements Unbinder {
  private BalanceHistoryYearlyFragment target;

  public BalanceHistoryYearlyFragment_ViewBinding(BalanceHistoryYearlyFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the given
    // type, naming the field in the message.
    target.recycleViewOrders = Utils.findRequiredViewAsType(source, R.id.recycleViewOrders, "field 'recycleViewOrders'", RecyclerView.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BalanceHistoryYearlyFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail through the check above.
    this.target = null;

    target.recycleViewOrders = null;
    target.txtNoDataFound = null;
    target.llViewProgress = null;
    target.mSwipeRefresh = null;
  }
}
