/*
 * ButterKnife view binding for the dashboard's five bottom tabs. For each tab it finds an icon, an
 * indicator view and a LinearLayout container, stores them on the activity, and sends container
 * clicks to the activity's onViewClicked. unbind may be called once: it clears every field it
 * filled and removes the listeners it installed.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class DashBoardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there, so it also marks whether the bindings have already
   * been cleared.
   */
  private DashBoardActivity target;

  /**
   * The clickable containers are also kept here so unbind can remove their listeners after it has
   * nulled the activity's own fields.
   */
  private View homeTabView;

  private View currentOrderTabView;

  private View doneOrderTabView;

  private View accountTabView;

  private View profileTabView;

  public DashBoardActivity_ViewBinding(DashBoardActivity target) {
    // Searches the activity window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DashBoardActivity_ViewBinding(final DashBoardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.imgBtnTabHome = Utils.findRequiredViewAsType(source, R.id.img_btn_tab_home, "field 'imgBtnTabHome'", ImageView.class);
    target.viewBtnTabHome = Utils.findRequiredView(source, R.id.view_btn_tab_home, "field 'viewBtnTabHome'");
    // The container is both a field and a click source, so it is looked up untyped, then cast for
    // the field and used as is for the listener.
    view = Utils.findRequiredView(source, R.id.ll_btn_tab_home, "field 'llBtnTabHome' and method 'onViewClicked'");
    target.llBtnTabHome = Utils.castView(view, R.id.ll_btn_tab_home, "field 'llBtnTabHome'", LinearLayout.class);
    homeTabView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // finished, so a fast double tap on tabs reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so the one onViewClicked handler can tell the five tabs
        // apart by id.
        target.onViewClicked(clicked);
      }
    });
    // The current-order, done-order, account and profile tabs below repeat the home tab's steps
    // with their own ids and fields.
    target.imgBtnTabCurrentOrder = Utils.findRequiredViewAsType(source, R.id.img_btn_tab_current_order, "field 'imgBtnTabCurrentOrder'", ImageView.class);
    target.viewBtnTabCurrentOrder = Utils.findRequiredView(source, R.id.view_btn_tab_current_order, "field 'viewBtnTabCurrentOrder'");
    view = Utils.findRequiredView(source, R.id.ll_btn_tab_current_order, "field 'llBtnTabCurrentOrder' and method 'onViewClicked'");
    target.llBtnTabCurrentOrder = Utils.castView(view, R.id.ll_btn_tab_current_order, "field 'llBtnTabCurrentOrder'", LinearLayout.class);
    currentOrderTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgBtnTabDoneOrder = Utils.findRequiredViewAsType(source, R.id.img_btn_tab_done_order, "field 'imgBtnTabDoneOrder'", ImageView.class);
    target.viewBtnTabDoneOrder = Utils.findRequiredView(source, R.id.view_btn_tab_done_order, "field 'viewBtnTabDoneOrder'");
    view = Utils.findRequiredView(source, R.id.ll_btn_tab_done_order, "field 'llBtnTabDoneOrder' and method 'onViewClicked'");
    target.llBtnTabDoneOrder = Utils.castView(view, R.id.ll_btn_tab_done_order, "field 'llBtnTabDoneOrder'", LinearLayout.class);
    doneOrderTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgBtnTabAccount = Utils.findRequiredViewAsType(source, R.id.img_btn_tab_account, "field 'imgBtnTabAccount'", ImageView.class);
    target.viewBtnTabAccount = Utils.findRequiredView(source, R.id.view_btn_tab_account, "field 'viewBtnTabAccount'");
    view = Utils.findRequiredView(source, R.id.ll_btn_tab_account, "field 'llBtnTabAccount' and method 'onViewClicked'");
    target.llBtnTabAccount = Utils.castView(view, R.id.ll_btn_tab_account, "field 'llBtnTabAccount'", LinearLayout.class);
    accountTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgBtnTabProfile = Utils.findRequiredViewAsType(source, R.id.img_btn_tab_profile, "field 'imgBtnTabProfile'", ImageView.class);
    target.viewBtnTabProfile = Utils.findRequiredView(source, R.id.view_btn_tab_profile, "field 'viewBtnTabProfile'");
    view = Utils.findRequiredView(source, R.id.ll_btn_tab_profile, "field 'llBtnTabProfile' and method 'onViewClicked'");
    target.llBtnTabProfile = Utils.castView(view, R.id.ll_btn_tab_profile, "field 'llBtnTabProfile'", LinearLayout.class);
    profileTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DashBoardActivity target = this.target;
    // A second call throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding records that it has been released before the fields are
    // touched.
    this.target = null;

    target.imgBtnTabHome = null;
    target.viewBtnTabHome = null;
    target.llBtnTabHome = null;
    target.imgBtnTabCurrentOrder = null;
    target.viewBtnTabCurrentOrder = null;
    target.llBtnTabCurrentOrder = null;
    target.imgBtnTabDoneOrder = null;
    target.viewBtnTabDoneOrder = null;
    target.llBtnTabDoneOrder = null;
    target.imgBtnTabAccount = null;
    target.viewBtnTabAccount = null;
    target.llBtnTabAccount = null;
    target.imgBtnTabProfile = null;
    target.viewBtnTabProfile = null;
    target.llBtnTabProfile = null;

    // Each anonymous listener holds the activity, so removing it stops the container views from
    // keeping the activity reachable after unbind.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    currentOrderTabView.setOnClickListener(null);
    currentOrderTabView = null;
    doneOrderTabView.setOnClickListener(null);
    doneOrderTabView = null;
    accountTabView.setOnClickListener(null);
    accountTabView = null;
    profileTabView.setOnClickListener(null);
    profileTabView = null;
  }
}
