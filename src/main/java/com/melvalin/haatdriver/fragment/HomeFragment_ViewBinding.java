/*
 * Binds the home screen's views to its fragment. The constructor finds each required view by id in
 * the inflated layout, casts it into a fragment field, and attaches a debounced click listener
 * that forwards to the fragment's onViewClicked(View). unbind() nulls every field it filled and
 * removes every listener it set, and it must come after the constructor and only once. Clicks from
 * twelve different views arrive at the same method, so the fragment distinguishes them by the view
 * it receives.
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
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;

/**
 * This class has apply butterknife and this class is responsible to bind the view or their click
 */

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). The null state is what rejects a second unbind().
     */
    private HomeFragment target;

    /**
     * The binding keeps its own reference to each clickable view so unbind() can detach the
     * listener. ivRefresh1 has no fragment field, so it is reachable only here.
     */
    private View ivStatusClickView;
    private View ivPreviousTopClickView;
    private View ivPreviousClickView;
    private View ivNextTopClickView;
    private View ivNextClickView;
    private View txtBtnLocationPermissionClickView;
    private View imgBtnCurrentLocationClickView;
    private View txtAreNameClickView;
    private View txtAreStatusClickView;
    private View imgBtnChatClickView;
    private View imgBtnChatOffStatusClickView;
    private View ivRefreshClickView;

    /**
     * source is the root of the inflated layout. Every lookup is required, so a missing id or a
     * mismatched widget class throws IllegalStateException with the quoted description, and the
     * binding is then left partly applied.
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;
        View view;
        // Plain views are found and cast in one step. Only clickable views need the two-step
        // lookup below.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        // Found as a plain View first so the same instance can be both stored in the field and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.ivStatus, "field 'ivStatus' and method 'onViewClicked'");
        target.ivStatus = Utils.castView(view, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
        ivStatusClickView = view;
        // The debouncing listener drops clicks until its posted re-enable has run, so a double tap
        // on any of these buttons calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The pager is bound by its own widget class, so the layout must declare that exact type
        // or a subclass of it, or the cast fails.
        target.wrapViewPager = Utils.findRequiredViewAsType(source, R.id.wrapViewPager, "field 'wrapViewPager'", DynamicHeightViewPager.class);
        target.llOff = Utils.findRequiredViewAsType(source, R.id.llOff, "field 'llOff'", LinearLayout.class);
        // The previous and next arrows each have a top and a bottom variant. All four forward to
        // the same handler.
        view = Utils.findRequiredView(source, R.id.ivPreviousTop, "field 'ivPreviousTop' and method 'onViewClicked'");
        target.ivPreviousTop = Utils.castView(view, R.id.ivPreviousTop, "field 'ivPreviousTop'", ImageView.class);
        ivPreviousTopClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'onViewClicked'");
        target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        ivPreviousClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNextTop, "field 'ivNextTop' and method 'onViewClicked'");
        target.ivNextTop = Utils.castView(view, R.id.ivNextTop, "field 'ivNextTop'", ImageView.class);
        ivNextTopClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        ivNextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These containers are bound without clicks, so they hold only fields and are cleared only
        // in the field section of unbind().
        target.llViewBtnPrevious = Utils.findRequiredViewAsType(source, R.id.llViewBtnPrevious, "field 'llViewBtnPrevious'", RelativeLayout.class);
        target.llViewBtnNext = Utils.findRequiredViewAsType(source, R.id.llViewBtnNext, "field 'llViewBtnNext'", RelativeLayout.class);
        target.tvOutOfOrder = Utils.findRequiredViewAsType(source, R.id.tvOutOfOrder, "field 'tvOutOfOrder'", TextView.class);
        target.tvDriverDescription = Utils.findRequiredViewAsType(source, R.id.tvDriverDescription, "field 'tvDriverDescription'", TextView.class);
        target.llDriverDescription = Utils.findRequiredViewAsType(source, R.id.llDriverDescription, "field 'llDriverDescription'", LinearLayout.class);
        target.llViewBtnLocationPermission = Utils.findRequiredViewAsType(source, R.id.llViewBtnLocationPermission, "field 'llViewBtnLocationPermission'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtBtnLocationPermission, "field 'txtBtnLocationPermission' and method 'onViewClicked'");
        target.txtBtnLocationPermission = Utils.castView(view, R.id.txtBtnLocationPermission, "field 'txtBtnLocationPermission'", TextView.class);
        txtBtnLocationPermissionClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_btn_current_location, "field 'imgBtnCurrentLocation' and method 'onViewClicked'");
        target.imgBtnCurrentLocation = Utils.castView(view, R.id.img_btn_current_location, "field 'imgBtnCurrentLocation'", ImageView.class);
        imgBtnCurrentLocationClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtAreName, "field 'txtAreName' and method 'onViewClicked'");
        target.txtAreName = Utils.castView(view, R.id.txtAreName, "field 'txtAreName'", TextView.class);
        txtAreNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtAreStatus, "field 'txtAreStatus' and method 'onViewClicked'");
        target.txtAreStatus = Utils.castView(view, R.id.txtAreStatus, "field 'txtAreStatus'", TextView.class);
        txtAreStatusClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both chat buttons are stored as fields and made clickable, unlike ivRefresh1 below.
        view = Utils.findRequiredView(source, R.id.imgBtnChat, "field 'imgBtnChat' and method 'onViewClicked'");
        target.imgBtnChat = Utils.castView(view, R.id.imgBtnChat, "field 'imgBtnChat'", ImageView.class);
        imgBtnChatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The off-status chat button gets its own listener reference so unbind() can detach it
        // independently of imgBtnChat.
        view = Utils.findRequiredView(source, R.id.imgBtnChatOffStatus, "field 'imgBtnChatOffStatus' and method 'onViewClicked'");
        target.imgBtnChatOffStatus = Utils.castView(view, R.id.imgBtnChatOffStatus, "field 'imgBtnChatOffStatus'", ImageView.class);
        imgBtnChatOffStatusClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound only for its click, so the description names just the method and no field is set.
        view = Utils.findRequiredView(source, R.id.ivRefresh1, "method 'onViewClicked'");
        ivRefreshClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Undoes the constructor's work. It must run at most once per binding.
     */
    public void unbind() {
        HomeFragment target = this.target;
        // Throws on a repeated call instead of silently nulling fields of a fragment that may
        // already have new bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping this reference lets the fragment be collected even if the binding object itself
        // is kept.
        this.target = null;

        // Clears every field the constructor set, so fragment code must not use these views after
        // this point.
        target.llBottom = null;
        target.ivStatus = null;
        target.wrapViewPager = null;
        target.llOff = null;
        target.ivPreviousTop = null;
        target.ivPrevious = null;
        target.ivNextTop = null;
        target.ivNext = null;
        target.llViewBtnPrevious = null;
        target.llViewBtnNext = null;
        target.tvOutOfOrder = null;
        target.tvDriverDescription = null;
        target.llDriverDescription = null;
        target.llViewBtnLocationPermission = null;
        target.txtBtnLocationPermission = null;
        target.imgBtnCurrentLocation = null;
        target.txtAreName = null;
        target.txtAreStatus = null;
        target.imgBtnChat = null;
        target.imgBtnChatOffStatus = null;

        // Removing the listeners matters because each one holds the fragment. A view kept alive
        // elsewhere would otherwise still deliver clicks to it.
        ivStatusClickView.setOnClickListener(null);
        ivStatusClickView = null;
        ivPreviousTopClickView.setOnClickListener(null);
        ivPreviousTopClickView = null;
        ivPreviousClickView.setOnClickListener(null);
        ivPreviousClickView = null;
        ivNextTopClickView.setOnClickListener(null);
        ivNextTopClickView = null;
        ivNextClickView.setOnClickListener(null);
        ivNextClickView = null;
        txtBtnLocationPermissionClickView.setOnClickListener(null);
        txtBtnLocationPermissionClickView = null;
        imgBtnCurrentLocationClickView.setOnClickListener(null);
        imgBtnCurrentLocationClickView = null;
        txtAreNameClickView.setOnClickListener(null);
        txtAreNameClickView = null;
        txtAreStatusClickView.setOnClickListener(null);
        txtAreStatusClickView = null;
        imgBtnChatClickView.setOnClickListener(null);
        imgBtnChatClickView = null;
        imgBtnChatOffStatusClickView.setOnClickListener(null);
        imgBtnChatOffStatusClickView = null;
        // ivRefresh1 is detached only through this reference, since no fragment field points to
        // it.
        ivRefreshClickView.setOnClickListener(null);
        ivRefreshClickView = null;
    }
}
