/*
 * Binds a ShiftNewActivity's layout to its fields, using the same ids and types as the
 * ShiftActivity binding. The constructor finds and casts the title, tab strip, week label, day
 * labels, navigation containers, pager, shift list, empty-state container and area selector. The
 * day labels, the area selector and the back arrow get debounced listeners that all call the
 * activity's onViewClicked. Clickable views are kept here so unbind can clear their listeners, and
 * unbind clears the activity's fields. unbind may run only once per instance.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class ShiftNewActivity_ViewBinding implements Unbinder {
  /**
   * Target activity. It is set to null by unbind so that a second unbind can be detected.
   */
  private ShiftNewActivity target;

  /**
   * Day-label, area-selector and back-arrow views, retained solely so unbind can remove their
   * click listeners.
   */
  private View tvSundayView;

  private View tvMondayView;

  private View tvTuesdayView;

  private View tvWednesdayView;

  private View tvThursdayView;

  private View tvFridayView;

  private View tvSaturdayView;

  private View llSelectAreaView;

  private View ivBackView;

  /**
   * Starts the lookup at the window decor view, which only contains these ids after the activity
   * has set its content view.
   */
  public ShiftNewActivity_ViewBinding(ShiftNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order, and the first missing or wrongly typed view aborts construction
   * with an exception naming its description. Fields set before the failure remain set.
   */
  public ShiftNewActivity_ViewBinding(final ShiftNewActivity target, View source) {
    this.target = target;

    View view;
    // Display-only views: each is found and cast in one call and gets no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.horizontalScroll = Utils.findRequiredViewAsType(source, R.id.horizontalScroll, "field 'horizontalScroll'", HorizontalScrollView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.llTab, "field 'llTab'", LinearLayout.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tvWeek, "field 'tvWeek'", TextView.class);
    // Every day label routes to the same onViewClicked, so the handler branches on the clicked
    // view's id. The debouncing listener drops clicks that arrive before the previous one has been
    // dispatched.
    view = Utils.findRequiredView(source, R.id.tvSunday, "field 'tvSunday' and method 'onViewClicked'");
    target.tvSunday = Utils.castView(view, R.id.tvSunday, "field 'tvSunday'", TextView.class);
    tvSundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonday, "field 'tvMonday' and method 'onViewClicked'");
    target.tvMonday = Utils.castView(view, R.id.tvMonday, "field 'tvMonday'", TextView.class);
    tvMondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTuesday, "field 'tvTuesday' and method 'onViewClicked'");
    target.tvTuesday = Utils.castView(view, R.id.tvTuesday, "field 'tvTuesday'", TextView.class);
    tvTuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWednesday, "field 'tvWednesday' and method 'onViewClicked'");
    target.tvWednesday = Utils.castView(view, R.id.tvWednesday, "field 'tvWednesday'", TextView.class);
    tvWednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvThursday, "field 'tvThursday' and method 'onViewClicked'");
    target.tvThursday = Utils.castView(view, R.id.tvThursday, "field 'tvThursday'", TextView.class);
    tvThursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFriday, "field 'tvFriday' and method 'onViewClicked'");
    target.tvFriday = Utils.castView(view, R.id.tvFriday, "field 'tvFriday'", TextView.class);
    tvFridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSaturday, "field 'tvSaturday' and method 'onViewClicked'");
    target.tvSaturday = Utils.castView(view, R.id.tvSaturday, "field 'tvSaturday'", TextView.class);
    tvSaturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    // ivNext and ivPrev are cast to LinearLayout, so the layout must declare those ids as
    // LinearLayout or a subclass, or binding fails.
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", LinearLayout.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.ivPrev, "field 'ivPrev'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.rvShift = Utils.findRequiredViewAsType(source, R.id.rvShift, "field 'rvShift'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    // The area selector is bound both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.llSelectArea, "field 'llSelectArea' and method 'onViewClicked'");
    target.llSelectArea = Utils.castView(view, R.id.llSelectArea, "field 'llSelectArea'", LinearLayout.class);
    llSelectAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back arrow gets only a listener, not an activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the rest of the work means a repeated unbind throws
    // IllegalStateException instead of acting twice.
    ShiftNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound activity field is null, so activity code that still runs must
    // check before using these views.
    target.tvTitle = null;
    target.horizontalScroll = null;
    target.llTab = null;
    target.tvWeek = null;
    target.tvSunday = null;
    target.tvMonday = null;
    target.tvTuesday = null;
    target.tvWednesday = null;
    target.tvThursday = null;
    target.tvFriday = null;
    target.tvSaturday = null;
    target.tvSelect = null;
    target.ivNext = null;
    target.ivPrev = null;
    target.viewpager = null;
    target.rvShift = null;
    target.llNoData = null;
    target.llSelectArea = null;

    // Each listener is set to null to break the view-to-activity reference, then the kept view is
    // released.
    tvSundayView.setOnClickListener(null);
    tvSundayView = null;
    tvMondayView.setOnClickListener(null);
    tvMondayView = null;
    tvTuesdayView.setOnClickListener(null);
    tvTuesdayView = null;
    tvWednesdayView.setOnClickListener(null);
    tvWednesdayView = null;
    tvThursdayView.setOnClickListener(null);
    tvThursdayView = null;
    tvFridayView.setOnClickListener(null);
    tvFridayView = null;
    tvSaturdayView.setOnClickListener(null);
    tvSaturdayView = null;
    llSelectAreaView.setOnClickListener(null);
    llSelectAreaView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
