/*
 * Connects four views of the fragment's layout to its fields by id, and clears those fields again
 * on unbind.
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

public class BalanceHistoryDailyFragment_ViewBinding implements Unbinder {
  private BalanceHistoryDailyFragment target;

  /**
   * findRequiredViewAsType throws, naming the field, if an id is missing or its view has a
   * different type.
   */
  public BalanceHistoryDailyFragment_ViewBinding(BalanceHistoryDailyFragment target, View source) {
    this.target = target;

    target.recycleViewOrders = Utils.findRequiredViewAsType(source, R.id.recycleViewOrders, "field 'recycleViewOrders'", RecyclerView.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BalanceHistoryDailyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewOrders = null;
    target.txtNoDataFound = null;
    target.llViewProgress = null;
    target.mSwipeRefresh = null;
  }
}
