/*
 * Connects TransactionActivity's list and title fields to views found under a root view and sends
 * back-arrow clicks to onViewClicked. unbind clears both fields and removes the listener, and a
 * second call throws because target is already null.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class TransactionActivity_ViewBinding implements Unbinder {
  private TransactionActivity target;

  private View backViewRef;

  /**
   * Searches the decor view, so the content view must already be set.
   */
  public TransactionActivity_ViewBinding(TransactionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransactionActivity_ViewBinding(final TransactionActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewTransaction = Utils.findRequiredViewAsType(source, R.id.recyclerViewTransaction, "field 'recyclerViewTransaction'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The back arrow has no field on the activity. Its reference is kept so unbind can still
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TransactionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any further unbind call throws at the check above.
    this.target = null;

    target.recyclerViewTransaction = null;
    target.tvTitle = null;

    backViewRef.setOnClickListener(null);
    backViewRef = null;
  }
}
