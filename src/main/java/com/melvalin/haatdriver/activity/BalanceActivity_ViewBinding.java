/*
 * Connects BalanceActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on the two month tabs and the back button
 * to onViewClicked through debouncing listeners. unbind reverses this by clearing the activity
 * fields and detaching the listeners, and it may run only once.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  private View tvCurrentMonthView;
  private View tvPreviousMonthView;
  private View ivBackView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // A required lookup, so a missing view fails here instead of leaving a null field. The same
    // View is kept in tvCurrentMonthView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth' and method 'onViewClicked'");
    target.tvCurrentMonth = Utils.castView(view, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
    tvCurrentMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPreviousMonth, "field 'tvPreviousMonth' and method 'onViewClicked'");
    target.tvPreviousMonth = Utils.castView(view, R.id.tvPreviousMonth, "field 'tvPreviousMonth'", TextView.class);
    tvPreviousMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The back button gets only a click handler and no activity field, so unbind has no field to
    // clear for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BalanceActivity target = this.target;
    // A second call throws here instead of detaching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCurrentMonth = null;
    target.tvPreviousMonth = null;
    target.viewpager = null;

    // Listeners are removed from the kept views so they no longer hold a reference to the
    // activity.
    tvCurrentMonthView.setOnClickListener(null);
    tvCurrentMonthView = null;
    tvPreviousMonthView.setOnClickListener(null);
    tvPreviousMonthView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
