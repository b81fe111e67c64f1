/*
 * Binds the four view fields of the fragment to the views with matching ids in the given root
 * view, and sets them back to null on unbind. Butter Knife's findRequiredViewAsType throws when an
 * id is missing or its view has another type.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class BalanceHistoryMonthlyFragment_ViewBinding implements Unbinder {
  private BalanceHistoryMonthlyFragment target;

  @UiThread
  public BalanceHistoryMonthlyFragment_ViewBinding(BalanceHistoryMonthlyFragment target,
      View source) {
    this.target = target;

    target.recycleViewOrders = Utils.findRequiredViewAsType(source, R.id.recycleViewOrders, "field 'recycleViewOrders'", RecyclerView.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceHistoryMonthlyFragment target = this.target;
    // The target is cleared after the first unbind, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewOrders = null;
    target.txtNoDataFound = null;
    target.llViewProgress = null;
    target.mSwipeRefresh = null;
  }
}
