/*
 * Connects ShiftOldActivity's view fields to views found under a root view. Clicks on the seven
 * day labels, the area selector and the back arrow all go to the activity's single onViewClicked
 * handler. The constructor looks up every view by id and keeps a separate reference to each
 * clickable one. unbind later uses those references to remove the listeners after the activity's
 * fields have been cleared. Bindings can be cleared only once, because unbind nulls target and a
 * second call finds it null and throws.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class ShiftOldActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value is how unbind detects that the
   * bindings were already cleared.
   */
  private ShiftOldActivity target;

  /**
   * Kept apart from target.tvSunday because unbind nulls the activity's fields before removing
   * listeners. The same holds for the other eight references below.
   */
  private View sundayViewRef;

  private View mondayViewRef;

  private View tuesdayViewRef;

  private View wednesdayViewRef;

  private View thursdayViewRef;

  private View fridayViewRef;

  private View saturdayViewRef;

  private View llSelectAreaViewRef;

  private View backViewRef;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this runs,
   * or the required lookups fail.
   */
  public ShiftOldActivity_ViewBinding(ShiftOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The activity's fields are assigned directly, so they must stay non-private. The view ids must
   * exist under source with the stated types.
   */
  public ShiftOldActivity_ViewBinding(final ShiftOldActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup. Its value only matters until it is stored in the matching
    // reference field.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.horizontalScroll = Utils.findRequiredViewAsType(source, R.id.horizontalScroll, "field 'horizontalScroll'", HorizontalScrollView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.llTab, "field 'llTab'", LinearLayout.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tvWeek, "field 'tvWeek'", TextView.class);
    // The lookup is split into findRequiredView plus castView because the untyped View is also
    // needed for the listener and the stored reference. The description string names both the
    // field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.tvSunday, "field 'tvSunday' and method 'onViewClicked'");
    target.tvSunday = Utils.castView(view, R.id.tvSunday, "field 'tvSunday'", TextView.class);
    sundayViewRef = view;
    // All nine listeners call the same onViewClicked, so that method has to tell the sources apart
    // by view id. The debouncing wrapper keeps rapid repeated taps from being handled as separate
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonday, "field 'tvMonday' and method 'onViewClicked'");
    target.tvMonday = Utils.castView(view, R.id.tvMonday, "field 'tvMonday'", TextView.class);
    mondayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTuesday, "field 'tvTuesday' and method 'onViewClicked'");
    target.tvTuesday = Utils.castView(view, R.id.tvTuesday, "field 'tvTuesday'", TextView.class);
    tuesdayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWednesday, "field 'tvWednesday' and method 'onViewClicked'");
    target.tvWednesday = Utils.castView(view, R.id.tvWednesday, "field 'tvWednesday'", TextView.class);
    wednesdayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvThursday, "field 'tvThursday' and method 'onViewClicked'");
    target.tvThursday = Utils.castView(view, R.id.tvThursday, "field 'tvThursday'", TextView.class);
    thursdayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFriday, "field 'tvFriday' and method 'onViewClicked'");
    target.tvFriday = Utils.castView(view, R.id.tvFriday, "field 'tvFriday'", TextView.class);
    fridayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSaturday, "field 'tvSaturday' and method 'onViewClicked'");
    target.tvSaturday = Utils.castView(view, R.id.tvSaturday, "field 'tvSaturday'", TextView.class);
    saturdayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are bound without listeners, so unbind only needs to null their fields.
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tvSelect, "field 'tvSelect'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.ivPrev, "field 'ivPrev'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.rvShift = Utils.findRequiredViewAsType(source, R.id.rvShift, "field 'rvShift'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llSelectArea, "field 'llSelectArea' and method 'onViewClicked'");
    target.llSelectArea = Utils.castView(view, R.id.llSelectArea, "field 'llSelectArea'", LinearLayout.class);
    llSelectAreaViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back arrow is bound to the method only and has no field on the activity. Its listener
    // can therefore be reached only through backViewRef.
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
    // A local copy lets the activity's fields still be cleared after this.target is set to null.
    ShiftOldActivity target = this.target;
    // A second unbind ends up here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, every bound view field on the activity is null. Code that runs later and
    // touches them would hit a NullPointerException.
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

    // Listeners are removed through the stored references, since the activity's fields are already
    // null here. Nulling the references afterwards drops the last hold on each view.
    sundayViewRef.setOnClickListener(null);
    sundayViewRef = null;
    mondayViewRef.setOnClickListener(null);
    mondayViewRef = null;
    tuesdayViewRef.setOnClickListener(null);
    tuesdayViewRef = null;
    wednesdayViewRef.setOnClickListener(null);
    wednesdayViewRef = null;
    thursdayViewRef.setOnClickListener(null);
    thursdayViewRef = null;
    fridayViewRef.setOnClickListener(null);
    fridayViewRef = null;
    saturdayViewRef.setOnClickListener(null);
    saturdayViewRef = null;
    llSelectAreaViewRef.setOnClickListener(null);
    llSelectAreaViewRef = null;
    backViewRef.setOnClickListener(null);
    backViewRef = null;
  }
}
