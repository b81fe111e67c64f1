/*
 * Connects the views of a profile layout to fields of a ProfileTaskFragment, routes clicks on ten
 * views to its single onViewClicked method, and undoes all of this on unbind. The constructor
 * looks up each view by resource id in the supplied root and stores it on the fragment. For the
 * clickable views, it also attaches a ButterKnife debouncing listener that forwards the clicked
 * view. Those clickable views are kept in this object's own fields, because unbind needs them to
 * detach the listeners even where the fragment has no field for them. The constructor must have
 * run against an inflated layout before unbind, and unbind may be called only once.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ProfileTaskFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; a null value here marks the
     * bindings as already cleared.
     */
    private ProfileTaskFragment target;
    /**
     * These view fields exist so unbind can remove each listener; views such as llEnglish are
     * bound with no matching fragment field, so these are the only references to them.
     */
    private View viewRlBtnLogout;
    private View viewLlEnglish;
    private View viewLlArabic;
    private View viewLlBtnDeleteAccount;
    private View viewLlWaze;
    private View viewLlGoogleMap;
    private View viewLlRefreshAuto;
    private View viewLlGoCurrentPageAuto;
    private View viewLlFullModeView;
    private View viewLlAssignRefreshAuto;

    /**
     * Expects source to be the inflated root containing every listed id; a missing id, or a view
     * of the wrong class, makes the ButterKnife lookup throw with the quoted description, so
     * binding stops at the first bad view.
     */
    public ProfileTaskFragment_ViewBinding(final ProfileTaskFragment target, View source) {
        this.target = target;

        // Scratch reference reused for each clickable view in turn, before the view is copied into
        // its own field.
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // Looked up as a plain View first because it feeds both the typed field and the listener;
        // castView then checks that it really is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_btn_logout, "field 'rlBtnLogout' and method 'onViewClicked'");
        target.rlBtnLogout = Utils.castView(view, R.id.rl_btn_logout, "field 'rlBtnLogout'", RelativeLayout.class);
        viewRlBtnLogout = view;
        // The debouncing listener drops a click that arrives before the main thread has handled
        // the previous one, so a quick double tap on logout reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener passes the clicked view, so one fragment method serves all ten
                // sources and has to tell them apart from the view it receives.
                target.onViewClicked(v);
            }
        });
        // RoundedImageView comes from the makeramen library; the fragment field must be a
        // compatible type or the class check in the lookup fails.
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
        target.tvAreaWorking = Utils.findRequiredViewAsType(source, R.id.tvAreaWorking, "field 'tvAreaWorking'", TextView.class);
        target.tvAverageTimeDelivery = Utils.findRequiredViewAsType(source, R.id.tvAverageTimeDelivery, "field 'tvAverageTimeDelivery'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.rlNoImage = Utils.findRequiredViewAsType(source, R.id.rlNoImage, "field 'rlNoImage'", RelativeLayout.class);
        target.tvRestaurantName = Utils.findRequiredViewAsType(source, R.id.tvRestaurantName, "field 'tvRestaurantName'", TextView.class);
        // The five star images are bound as five separate fields rather than as a collection.
        target.ivStar1 = Utils.findRequiredViewAsType(source, R.id.ivStar1, "field 'ivStar1'", ImageView.class);
        target.ivStar2 = Utils.findRequiredViewAsType(source, R.id.ivStar2, "field 'ivStar2'", ImageView.class);
        target.ivStar3 = Utils.findRequiredViewAsType(source, R.id.ivStar3, "field 'ivStar3'", ImageView.class);
        target.ivStar4 = Utils.findRequiredViewAsType(source, R.id.ivStar4, "field 'ivStar4'", ImageView.class);
        target.ivStar5 = Utils.findRequiredViewAsType(source, R.id.ivStar5, "field 'ivStar5'", ImageView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // The Waze and Google Maps check images are bound as plain fields; their clickable rows
        // llWaze and llGoogleMap are bound further down, with listeners only.
        target.ivWazeCheck = Utils.findRequiredViewAsType(source, R.id.ivWazeCheck, "field 'ivWazeCheck'", ImageView.class);
        target.ivGoogleCheck = Utils.findRequiredViewAsType(source, R.id.ivGoogleCheck, "field 'ivGoogleCheck'", ImageView.class);
        target.ivRefreshAuto = Utils.findRequiredViewAsType(source, R.id.ivRefreshAuto, "field 'ivRefreshAuto'", ImageView.class);
        target.ivGoCurrentPageAuto = Utils.findRequiredViewAsType(source, R.id.ivGoCurrentPageAuto, "field 'ivGoCurrentPageAuto'", ImageView.class);
        target.ivFullModeView = Utils.findRequiredViewAsType(source, R.id.ivFullModeView, "field 'ivFullModeView'", ImageView.class);
        target.ivAssignRefreshAuto = Utils.findRequiredViewAsType(source, R.id.ivAssignRefreshAuto, "field 'ivAssignRefreshAuto'", ImageView.class);
        // The language check images are fields, while the llEnglish and llArabic rows that receive
        // the clicks are bound below without fields.
        target.imgArabic = Utils.findRequiredViewAsType(source, R.id.imgArabic, "field 'imgArabic'", ImageView.class);
        target.imgEnglish = Utils.findRequiredViewAsType(source, R.id.imgEnglish, "field 'imgEnglish'", ImageView.class);
        // Bound for the click only: the description names just the method, and the view goes into
        // this object's field instead of the fragment.
        view = Utils.findRequiredView(source, R.id.llEnglish, "method 'onViewClicked'");
        viewLlEnglish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llArabic, "method 'onViewClicked'");
        viewLlArabic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llBtnDeleteAccount, "method 'onViewClicked'");
        viewLlBtnDeleteAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llWaze, "method 'onViewClicked'");
        viewLlWaze = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llGoogleMap, "method 'onViewClicked'");
        viewLlGoogleMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llRefreshAuto, "method 'onViewClicked'");
        viewLlRefreshAuto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llGoCurrentPageAuto, "method 'onViewClicked'");
        viewLlGoCurrentPageAuto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llFullModeView, "method 'onViewClicked'");
        viewLlFullModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llAssignRefreshAuto, "method 'onViewClicked'");
        viewLlAssignRefreshAuto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the fragment into a local because this.target is cleared before the fields are
        // reset.
        ProfileTaskFragment target = this.target;
        // The first call clears this.target, so a second call stops here with
        // IllegalStateException instead of touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, which is what makes a repeated call fail at the check
        // above.
        this.target = null;

        // Resets exactly the fragment fields the constructor filled, in the same order, so the
        // fragment holds no view after unbind.
        target.tvTitle = null;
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
        target.imgArabic = null;
        target.imgEnglish = null;

        // Each anonymous listener captures the fragment, so a listener left on a view would keep
        // the fragment reachable from it; the listener is removed before the reference is dropped.
        viewRlBtnLogout.setOnClickListener(null);
        viewRlBtnLogout = null;
        viewLlEnglish.setOnClickListener(null);
        viewLlEnglish = null;
        viewLlArabic.setOnClickListener(null);
        viewLlArabic = null;
        viewLlBtnDeleteAccount.setOnClickListener(null);
        viewLlBtnDeleteAccount = null;
        viewLlWaze.setOnClickListener(null);
        viewLlWaze = null;
        viewLlGoogleMap.setOnClickListener(null);
        viewLlGoogleMap = null;
        viewLlRefreshAuto.setOnClickListener(null);
        viewLlRefreshAuto = null;
        viewLlGoCurrentPageAuto.setOnClickListener(null);
        viewLlGoCurrentPageAuto = null;
        viewLlFullModeView.setOnClickListener(null);
        viewLlFullModeView = null;
        viewLlAssignRefreshAuto.setOnClickListener(null);
        viewLlAssignRefreshAuto = null;
    }
}
