/*
 * Connects the seven PreviousMonthFragment fields marked with @BindView to the views of an
 * inflated layout, and clears them again in unbind.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class PreviousMonthFragment_ViewBinding implements Unbinder {
  private PreviousMonthFragment target;

  /**
   * Each lookup fails with an exception naming the field if the id is absent from source or the
   * view has another type, so every bound id must exist in the layout.
   */
  public PreviousMonthFragment_ViewBinding(PreviousMonthFragment target, View source) {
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
  public void unbind() {
    PreviousMonthFragment target = this.target;
    // A second unbind throws, because the first set target to null; nulling the fields leaves the
    // fragment holding no views from the old layout.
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
