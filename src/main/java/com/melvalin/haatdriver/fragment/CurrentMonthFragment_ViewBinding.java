/*
 * Binds the seven summary and list views of CurrentMonthFragment's layout to its @BindView fields
 * and clears them on unbind. Every lookup is required, so a missing id or a wrong view type fails
 * when the binding is constructed. There are no click listeners, so unbind only nulls the fields.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class CurrentMonthFragment_ViewBinding implements Unbinder {
  private CurrentMonthFragment target;

  @UiThread
  public CurrentMonthFragment_ViewBinding(CurrentMonthFragment target, View source) {
    this.target = target;

    target.recyclerViewTransaction = Utils.findRequiredViewAsType(source, R.id.recyclerViewTransaction, "field 'recyclerViewTransaction'", RecyclerView.class);
    target.tvTotalNis = Utils.findRequiredViewAsType(source, R.id.tvTotalNis, "field 'tvTotalNis'", TextView.class);
    target.tvPaidByVisa = Utils.findRequiredViewAsType(source, R.id.tvPaidByVisa, "field 'tvPaidByVisa'", TextView.class);
    target.tvPaidByCash = Utils.findRequiredViewAsType(source, R.id.tvPaidByCash, "field 'tvPaidByCash'", TextView.class);
    target.tvHaatPayYou = Utils.findRequiredViewAsType(source, R.id.tvHaatPayYou, "field 'tvHaatPayYou'", TextView.class);
    target.tvHaatTakeFromYou = Utils.findRequiredViewAsType(source, R.id.tvHaatTakeFromYou, "field 'tvHaatTakeFromYou'", TextView.class);
    target.tvBalanceThisMonth = Utils.findRequiredViewAsType(source, R.id.tvBalanceThisMonth, "field 'tvBalanceThisMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentMonthFragment target = this.target;
    // A second unbind throws because the first one nulled target. After unbind the fragment's view
    // fields are null, so code that uses them must not run afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewTransaction = null;
    target.tvTotalNis = null;
    target.tvPaidByVisa = null;
    target.tvPaidByCash = null;
    target.tvHaatPayYou = null;
    target.tvHaatTakeFromYou = null;
    target.tvBalanceThisMonth = null;
  }
}
