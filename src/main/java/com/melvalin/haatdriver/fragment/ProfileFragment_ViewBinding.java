/*
 * Binds ProfileFragment's view fields and click handlers to an inflated layout, and undoes both in
 * unbind. The constructor looks up each id in source and writes the typed view into the fragment's
 * field. For each clickable id it installs a debouncing listener that forwards to
 * target.onViewClicked, and it keeps that view in one of this object's own fields. unbind nulls
 * the fragment's fields, then detaches each stored listener; it can run only once per binding.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as used up.
   */
  private ProfileFragment target;

  /**
   * These views are kept so that unbind can remove their click listeners; apart from rlBtnLogout,
   * none of them is also written to a fragment field.
   */
  private View rlBtnLogoutView;

  private View llEnglishView;

  private View llArabicView;

  private View llBtnDeleteAccountView;

  private View llWazeView;

  private View llGoogleMapView;

  private View llRefreshAutoView;

  private View llGoCurrentPageAutoView;

  private View llFullModeViewView;

  private View llAssignRefreshAutoView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each clickable id: looked up as a plain View, stored, then given a listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
    target.ivEditProfile = Utils.findRequiredViewAsType(source, R.id.ivEditProfile, "field 'ivEditProfile'", ImageView.class);
    // rl_btn_logout is both a field and a click target, so it is found once as a View and then
    // cast to RelativeLayout for the field; a view of another type throws.
    view = Utils.findRequiredView(source, R.id.rl_btn_logout, "field 'rlBtnLogout' and method 'onViewClicked'");
    target.rlBtnLogout = Utils.castView(view, R.id.rl_btn_logout, "field 'rlBtnLogout'", RelativeLayout.class);
    rlBtnLogoutView = view;
    // DebouncingOnClickListener drops further clicks that arrive before its reset runs on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same onViewClicked with the clicked view, so that method
        // has to tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    // The remaining fields are only looked up and typed; the view behind ivProfile must be a
    // RoundedImageView, or the lookup throws.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
    target.tvAreaWorking = Utils.findRequiredViewAsType(source, R.id.tvAreaWorking, "field 'tvAreaWorking'", TextView.class);
    target.tvAverageTimeDelivery = Utils.findRequiredViewAsType(source, R.id.tvAverageTimeDelivery, "field 'tvAverageTimeDelivery'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.rlNoImage = Utils.findRequiredViewAsType(source, R.id.rlNoImage, "field 'rlNoImage'", RelativeLayout.class);
    target.tvRestaurantName = Utils.findRequiredViewAsType(source, R.id.tvRestaurantName, "field 'tvRestaurantName'", TextView.class);
    target.ivStar1 = Utils.findRequiredViewAsType(source, R.id.ivStar1, "field 'ivStar1'", ImageView.class);
    target.ivStar2 = Utils.findRequiredViewAsType(source, R.id.ivStar2, "field 'ivStar2'", ImageView.class);
    target.ivStar3 = Utils.findRequiredViewAsType(source, R.id.ivStar3, "field 'ivStar3'", ImageView.class);
    target.ivStar4 = Utils.findRequiredViewAsType(source, R.id.ivStar4, "field 'ivStar4'", ImageView.class);
    target.ivStar5 = Utils.findRequiredViewAsType(source, R.id.ivStar5, "field 'ivStar5'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.ivWazeCheck = Utils.findRequiredViewAsType(source, R.id.ivWazeCheck, "field 'ivWazeCheck'", ImageView.class);
    target.ivGoogleCheck = Utils.findRequiredViewAsType(source, R.id.ivGoogleCheck, "field 'ivGoogleCheck'", ImageView.class);
    target.ivRefreshAuto = Utils.findRequiredViewAsType(source, R.id.ivRefreshAuto, "field 'ivRefreshAuto'", ImageView.class);
    target.ivGoCurrentPageAuto = Utils.findRequiredViewAsType(source, R.id.ivGoCurrentPageAuto, "field 'ivGoCurrentPageAuto'", ImageView.class);
    target.ivFullModeView = Utils.findRequiredViewAsType(source, R.id.ivFullModeView, "field 'ivFullModeView'", ImageView.class);
    target.ivAssignRefreshAuto = Utils.findRequiredViewAsType(source, R.id.ivAssignRefreshAuto, "field 'ivAssignRefreshAuto'", ImageView.class);
    // llEnglish and the clickable rows after it have no fragment field; only their listener ties
    // them to the fragment.
    view = Utils.findRequiredView(source, R.id.llEnglish, "method 'onViewClicked'");
    llEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llArabic, "method 'onViewClicked'");
    llArabicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBtnDeleteAccount, "method 'onViewClicked'");
    llBtnDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWaze, "method 'onViewClicked'");
    llWazeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoogleMap, "method 'onViewClicked'");
    llGoogleMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRefreshAuto, "method 'onViewClicked'");
    llRefreshAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoCurrentPageAuto, "method 'onViewClicked'");
    llGoCurrentPageAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFullModeView, "method 'onViewClicked'");
    llFullModeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAssignRefreshAuto, "method 'onViewClicked'");
    llAssignRefreshAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before the field is cleared, so the fragment's fields can still
    // be nulled; a second call finds null and throws.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is nulled here.
    target.tvTitle = null;
    target.llStatus = null;
    target.ivEditProfile = null;
    target.rlBtnLogout = null;
    target.ivProfile = null;
    target.tvName = null;
    target.tvRating = null;
    target.tvAreaWorking = null;
    target.tvAverageTimeDelivery = null;
    target.tvStatus = null;
    target.rlNoImage = null;
    target.tvRestaurantName = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.ivStar5 = null;
    target.tvVersion = null;
    target.ivWazeCheck = null;
    target.ivGoogleCheck = null;
    target.ivRefreshAuto = null;
    target.ivGoCurrentPageAuto = null;
    target.ivFullModeView = null;
    target.ivAssignRefreshAuto = null;

    // Detaching the listeners stops later clicks from reaching the fragment after unbind. The
    // stored references are the only route to the views that have no fragment field, and they are
    // dropped once their listener is gone.
    rlBtnLogoutView.setOnClickListener(null);
    rlBtnLogoutView = null;
    llEnglishView.setOnClickListener(null);
    llEnglishView = null;
    llArabicView.setOnClickListener(null);
    llArabicView = null;
    llBtnDeleteAccountView.setOnClickListener(null);
    llBtnDeleteAccountView = null;
    llWazeView.setOnClickListener(null);
    llWazeView = null;
    llGoogleMapView.setOnClickListener(null);
    llGoogleMapView = null;
    llRefreshAutoView.setOnClickListener(null);
    llRefreshAutoView = null;
    llGoCurrentPageAutoView.setOnClickListener(null);
    llGoCurrentPageAutoView = null;
    llFullModeViewView.setOnClickListener(null);
    llFullModeViewView = null;
    llAssignRefreshAutoView.setOnClickListener(null);
    llAssignRefreshAutoView = null;
  }
}
