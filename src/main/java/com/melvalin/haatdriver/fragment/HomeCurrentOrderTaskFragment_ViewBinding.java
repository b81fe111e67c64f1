/*
 * Wires the current-order task screen's views to its fragment. The constructor finds each required
 * view in the inflated layout by id, casts it and stores it in a fragment field. It also attaches
 * debounced click listeners, and all of them forward to the fragment's single onViewClicked(View).
 * unbind() reverses this by nulling the fragment's view fields and detaching every listener it
 * set. The constructor runs once against a layout that must contain every id, and unbind() may
 * follow it only once.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.utils.sidepanel.SlidingUpPanelLayout;

/**
 * This class has apply butterknife and this class is responsible to bind the view or their click
 */

public class HomeCurrentOrderTaskFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills. unbind() sets it to null, and that null is how a
     * second unbind() is detected.
     */
    private HomeCurrentOrderTaskFragment target;

    /**
     * Each clickable view is kept here, separately from the fragment's fields, so unbind() can
     * remove its listener. ivRefresh1 and imgBtnChat are bound only for clicks and have no
     * fragment field, so these references are the only way back to them.
     */
    private View ivStatusClickView;
    private View txtBtnLocationPermissionClickView;
    private View imgBtnCurrentLocationClickView;
    private View txtAreNameClickView;
    private View txtAreStatusClickView;
    private View ivRefreshClickView;
    private View imgBtnChatClickView;

    /**
     * source is the root view searched for every id. A missing id or a widget of the wrong type
     * makes the Butter Knife Utils calls throw IllegalStateException quoting the description
     * string, so the layout and this class must be changed together.
     */
    public HomeCurrentOrderTaskFragment_ViewBinding(final HomeCurrentOrderTaskFragment target, View source) {
        this.target = target;

        View view;
        // Looked up once as a plain View so the same instance can be cast into the field and also
        // given a listener.
        view = Utils.findRequiredView(source, R.id.ivStatus, "field 'ivStatus' and method 'onViewClicked'");
        target.ivStatus = Utils.castView(view, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
        ivStatusClickView = view;
        // The debouncing listener ignores further clicks until the re-enable it posts to the main
        // thread has run, so a fast double tap reaches onViewClicked once. The clicked view is
        // passed through so the fragment can tell its seven click sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that only need a field and no click handling are found and cast in a single call.
        target.llOff = Utils.findRequiredViewAsType(source, R.id.llOff, "field 'llOff'", LinearLayout.class);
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
        target.recycleViewTasks = Utils.findRequiredViewAsType(source, R.id.recycleViewTasks, "field 'recycleViewTasks'", RecyclerView.class);
        target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", RelativeLayout.class);
        target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingUpPanelLayout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
        target.ivProgress = Utils.findRequiredViewAsType(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);
        // The description names only the method because no fragment field receives this view. A
        // missing id still throws.
        view = Utils.findRequiredView(source, R.id.ivRefresh1, "method 'onViewClicked'");
        ivRefreshClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Like ivRefresh1, the chat button here is clickable but is not stored in the fragment.
        view = Utils.findRequiredView(source, R.id.imgBtnChat, "method 'onViewClicked'");
        imgBtnChatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Releases everything the constructor bound. Calling it twice is an error.
     */
    public void unbind() {
        HomeCurrentOrderTaskFragment target = this.target;
        // A repeated call finds target already null and fails immediately instead of touching a
        // released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old view hierarchy be freed while the fragment object lives
        // on. Fragment code must not use these fields after this point.
        target.ivStatus = null;
        target.llOff = null;
        target.llViewBtnLocationPermission = null;
        target.txtBtnLocationPermission = null;
        target.imgBtnCurrentLocation = null;
        target.txtAreName = null;
        target.txtAreStatus = null;
        target.recycleViewTasks = null;
        target.dragView = null;
        target.slidingUpPanelLayout = null;
        target.llProgress = null;
        target.ivProgress = null;

        // Each listener captures the fragment, so removing it stops a view that is still
        // referenced elsewhere from calling onViewClicked on it.
        ivStatusClickView.setOnClickListener(null);
        ivStatusClickView = null;
        txtBtnLocationPermissionClickView.setOnClickListener(null);
        txtBtnLocationPermissionClickView = null;
        imgBtnCurrentLocationClickView.setOnClickListener(null);
        imgBtnCurrentLocationClickView = null;
        txtAreNameClickView.setOnClickListener(null);
        txtAreNameClickView = null;
        txtAreStatusClickView.setOnClickListener(null);
        txtAreStatusClickView = null;
        ivRefreshClickView.setOnClickListener(null);
        ivRefreshClickView = null;
        imgBtnChatClickView.setOnClickListener(null);
        imgBtnChatClickView = null;
    }
}
