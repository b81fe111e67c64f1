/*
 * Connects BalanceHistoryActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and routes clicks on the daily, monthly and yearly tabs
 * and the back button to one onViewClicked method through debouncing listeners. unbind clears
 * those fields and detaches each listener, and a second call throws.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class BalanceHistoryActivity_ViewBinding implements Unbinder {
  private BalanceHistoryActivity target;

  private View tvDailyView;
  private View tvMonthlyView;
  private View tvYearlyView;
  private View ivBackView;

  public BalanceHistoryActivity_ViewBinding(BalanceHistoryActivity target) {
    // Looks up views from the window's decor view, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BalanceHistoryActivity_ViewBinding(final BalanceHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Each tab is looked up once and used twice: as the typed activity field and as the click
    // source kept for unbind. The lookup fails if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tvDaily, "field 'tvDaily' and method 'onViewClicked'");
    target.tvDaily = Utils.castView(view, R.id.tvDaily, "field 'tvDaily'", TextView.class);
    tvDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonthly, "field 'tvMonthly' and method 'onViewClicked'");
    target.tvMonthly = Utils.castView(view, R.id.tvMonthly, "field 'tvMonthly'", TextView.class);
    tvMonthlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYearly, "field 'tvYearly' and method 'onViewClicked'");
    target.tvYearly = Utils.castView(view, R.id.tvYearly, "field 'tvYearly'", TextView.class);
    tvYearlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The back button has a click handler but no activity field, so only its listener is cleared
    // in unbind.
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
    BalanceHistoryActivity target = this.target;
    // Clearing target first makes any later unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDaily = null;
    target.tvMonthly = null;
    target.tvYearly = null;
    target.viewpager = null;

    // Removing each listener stops the kept views from calling back into an unbound activity.
    tvDailyView.setOnClickListener(null);
    tvDailyView = null;
    tvMonthlyView.setOnClickListener(null);
    tvMonthlyView = null;
    tvYearlyView.setOnClickListener(null);
    tvYearlyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
