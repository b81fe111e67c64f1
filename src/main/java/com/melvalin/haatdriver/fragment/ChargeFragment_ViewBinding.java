/*
 * Wires the views of ChargeFragment's layout into the fragment. The constructor looks up each
 * required view under the given root and stores it in the fragment's field. Eight of those views
 * also get a debounced click listener that forwards to the fragment's single onViewClicked
 * handler. This class keeps its own references to those eight clickable views so that unbind can
 * later remove their listeners. The constructor must run on the UI thread after the layout exists,
 * and unbind may be called only once, after which the fragment's view fields are null.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class ChargeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bindings; unbind sets this to null, and that null is how a
   * second unbind is detected.
   */
  private ChargeFragment target;

  /**
   * The clickable views are held here only so that unbind can remove their listeners. The fragment
   * keeps its own cast copy where it has a matching field.
   */
  private View llBtnEndDateView;

  private View llBtnStartTimeView;

  private View llBtnEndTimeView;

  private View txtBtnDayView;

  private View txtBtnMonthView;

  private View txtBtnYearView;

  private View txtBtnCustomView;

  private View llBtnStartDateView;

  /**
   * Utils throws IllegalStateException if any required id is missing from source or the view is
   * not of the field's type, so the layout and the fragment fields must be changed together.
   */
  @UiThread
  public ChargeFragment_ViewBinding(final ChargeFragment target, View source) {
    this.target = target;

    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    // One local is reused for every clickable view: it is looked up, cast into the fragment's
    // field, remembered in this class, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.llBtnEndDate, "field 'llBtnEndDate' and method 'onViewClicked'");
    target.llBtnEndDate = Utils.castView(view, R.id.llBtnEndDate, "field 'llBtnEndDate'", LinearLayout.class);
    llBtnEndDateView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched, so a double tap reaches onViewClicked once. All eight views share that one
    // handler, which must tell them apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBtnStartTime, "field 'llBtnStartTime' and method 'onViewClicked'");
    target.llBtnStartTime = Utils.castView(view, R.id.llBtnStartTime, "field 'llBtnStartTime'", LinearLayout.class);
    llBtnStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBtnEndTime, "field 'llBtnEndTime' and method 'onViewClicked'");
    target.llBtnEndTime = Utils.castView(view, R.id.llBtnEndTime, "field 'llBtnEndTime'", LinearLayout.class);
    llBtnEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBtnDay, "field 'txtBtnDay' and method 'onViewClicked'");
    target.txtBtnDay = Utils.castView(view, R.id.txtBtnDay, "field 'txtBtnDay'", TextView.class);
    txtBtnDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBtnMonth, "field 'txtBtnMonth' and method 'onViewClicked'");
    target.txtBtnMonth = Utils.castView(view, R.id.txtBtnMonth, "field 'txtBtnMonth'", TextView.class);
    txtBtnMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBtnYear, "field 'txtBtnYear' and method 'onViewClicked'");
    target.txtBtnYear = Utils.castView(view, R.id.txtBtnYear, "field 'txtBtnYear'", TextView.class);
    txtBtnYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBtnCustom, "field 'txtBtnCustom' and method 'onViewClicked'");
    target.txtBtnCustom = Utils.castView(view, R.id.txtBtnCustom, "field 'txtBtnCustom'", TextView.class);
    txtBtnCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only display data, so they are bound with no listener.
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", TextView.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txtEndTime, "field 'txtEndTime'", TextView.class);
    target.recycleViewOrders = Utils.findRequiredViewAsType(source, R.id.recycleViewOrders, "field 'recycleViewOrders'", RecyclerView.class);
    target.txtNoDataFound = Utils.findRequiredViewAsType(source, R.id.txtNoDataFound, "field 'txtNoDataFound'", TextView.class);
    target.llViewProgress = Utils.findRequiredViewAsType(source, R.id.llViewProgress, "field 'llViewProgress'", LinearLayout.class);
    target.llViewSub = Utils.findRequiredViewAsType(source, R.id.llViewSub, "field 'llViewSub'", LinearLayout.class);
    target.llViewParent = Utils.findRequiredViewAsType(source, R.id.llViewParent, "field 'llViewParent'", LinearLayout.class);
    // This view gets only a click listener. The fragment has no field for it, so it is fetched
    // without a cast and is reachable only through llBtnStartDateView.
    view = Utils.findRequiredView(source, R.id.llBtnStartDate, "method 'onViewClicked'");
    llBtnStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target and then nulling the field makes a second unbind throw instead of clearing
    // everything twice.
    ChargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTotal = null;
    target.llBtnEndDate = null;
    target.llBtnStartTime = null;
    target.llBtnEndTime = null;
    target.txtBtnDay = null;
    target.txtBtnMonth = null;
    target.txtBtnYear = null;
    target.txtBtnCustom = null;
    target.txtStartDate = null;
    target.txtEndDate = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
    target.recycleViewOrders = null;
    target.txtNoDataFound = null;
    target.llViewProgress = null;
    target.llViewSub = null;
    target.llViewParent = null;

    // The anonymous listeners capture the fragment, so they are removed before the view references
    // are dropped. Otherwise the views would keep the fragment reachable.
    llBtnEndDateView.setOnClickListener(null);
    llBtnEndDateView = null;
    llBtnStartTimeView.setOnClickListener(null);
    llBtnStartTimeView = null;
    llBtnEndTimeView.setOnClickListener(null);
    llBtnEndTimeView = null;
    txtBtnDayView.setOnClickListener(null);
    txtBtnDayView = null;
    txtBtnMonthView.setOnClickListener(null);
    txtBtnMonthView = null;
    txtBtnYearView.setOnClickListener(null);
    txtBtnYearView = null;
    txtBtnCustomView.setOnClickListener(null);
    txtBtnCustomView = null;
    llBtnStartDateView.setOnClickListener(null);
    llBtnStartDateView = null;
  }
}
