/*
 * The constructor looks up every field in the given root view. It fails at once if an id is
 * missing or of the wrong type, and wires six clickable views to one shared listener. Each
 * clickable view is also kept in its own field so unbind can detach its listener. target works as
 * the bound flag: non-null while bound and null after unbind, which makes a second unbind throw.
 */
package com.melvalin.haatdriver.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.widget.DynamicHeightViewPager;

/**
 * Binds CurrentOrderFragment's views and sends clicks on ivCurrentOrder, ivPrevious, ivNext,
 * tvStatus, ivRefresh and txtBtnLocationPermission to its single onViewClicked.
 */
public class CurrentOrderFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound. unbind clears it before doing anything else.
     */
    private CurrentOrderFragment target;
    /**
     * The clickable views are kept only so that unbind can remove their listeners.
     */
    private View viewTvStatus;
    private View viewIvRefresh;
    private View viewIvNext;
    private View viewIvPrevious;
    private View viewIvCurrentOrder;
    private View viewTxtBtnLocationPermission;

    public CurrentOrderFragment_ViewBinding(final CurrentOrderFragment target, View source) {
        this.target = target;

        View view;
        // One listener instance serves all six views. DebouncingOnClickListener ignores a click
        // that arrives before the previous one's re-enable has run on the main thread, so a double
        // tap reaches onViewClicked once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through unchanged, so onViewClicked has to branch on
                // its id to tell the six sources apart.
                target.onViewClicked(v);
            }
        };
        // Each required lookup throws with a message naming the field when the id is absent, so a
        // mismatched layout fails at bind time rather than on first use.
        target.ivEditProfile = Utils.findRequiredViewAsType(source, R.id.ivEditProfile, "field 'ivEditProfile'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
        // Clickable views are first looked up untyped, so the same View can be cast into the
        // fragment's field and also kept here for the listener.
        view = Utils.findRequiredView(source, R.id.tvStatus, "field 'tvStatus' and method 'onViewClicked'");
        // castView checks the type separately, so a wrong widget type in the layout is reported
        // against this field.
        target.tvStatus = Utils.castView(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        viewTvStatus = view;
        // The same listener is attached here and to the other five clickable views below.
        view.setOnClickListener(click);
        target.recyclerViewCurrentOrder = Utils.findRequiredViewAsType(source, R.id.recyclerViewCurrentOrder, "field 'recyclerViewCurrentOrder'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
        viewIvRefresh = view;
        view.setOnClickListener(click);
        // The layout must use the DynamicHeightViewPager class for this id, because the type check
        // rejects a plain ViewPager.
        target.viewPagerCurrentOrder = Utils.findRequiredViewAsType(source, R.id.viewPagerCurrentOrder, "field 'viewPagerCurrentOrder'", DynamicHeightViewPager.class);
        target.tvOutOfOrder = Utils.findRequiredViewAsType(source, R.id.tvOutOfOrder, "field 'tvOutOfOrder'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        viewIvNext = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'onViewClicked'");
        target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        viewIvPrevious = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.ivCurrentOrder, "field 'ivCurrentOrder' and method 'onViewClicked'");
        target.ivCurrentOrder = Utils.castView(view, R.id.ivCurrentOrder, "field 'ivCurrentOrder'", ImageView.class);
        viewIvCurrentOrder = view;
        view.setOnClickListener(click);
        target.tvNoOrdersFound = Utils.findRequiredViewAsType(source, R.id.tvNoOrdersFound, "field 'tvNoOrdersFound'", TextView.class);
        target.flMapLayout = Utils.findRequiredViewAsType(source, R.id.flMapLayout, "field 'flMapLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.txtBtnLocationPermission, "field 'txtBtnLocationPermission' and method 'onViewClicked'");
        target.txtBtnLocationPermission = Utils.castView(view, R.id.txtBtnLocationPermission, "field 'txtBtnLocationPermission'", TextView.class);
        viewTxtBtnLocationPermission = view;
        view.setOnClickListener(click);
        // The permission bar's container is bound as a plain field, and only its text button
        // inside gets the click listener.
        target.llViewBtnLocationPermission = Utils.findRequiredViewAsType(source, R.id.llViewBtnLocationPermission, "field 'llViewBtnLocationPermission'", LinearLayout.class);
        target.scrollViewViewPager = Utils.findRequiredViewAsType(source, R.id.scrollViewViewPager, "field 'scrollViewViewPager'", NestedScrollView.class);
        // The refund panel fields below are required too, so the layout must contain them even
        // when the panel is hidden.
        target.edtReason = Utils.findRequiredViewAsType(source, R.id.edtReason, "field 'edtReason'", EditText.class);
        target.spinnerReasonType = Utils.findRequiredViewAsType(source, R.id.spinnerReasonType, "field 'spinnerReasonType'", Spinner.class);
        target.edtPriceRefund = Utils.findRequiredViewAsType(source, R.id.edtPriceRefund, "field 'edtPriceRefund'", EditText.class);
        target.imgBtnPhotoRefund = Utils.findRequiredViewAsType(source, R.id.imgBtnPhotoRefund, "field 'imgBtnPhotoRefund'", ImageView.class);
        target.tvBtnSendRequestRefund = Utils.findRequiredViewAsType(source, R.id.tvBtnSendRequestRefund, "field 'tvBtnSendRequestRefund'", TextView.class);
        target.llViewRefund = Utils.findRequiredViewAsType(source, R.id.llViewRefund, "field 'llViewRefund'", LinearLayout.class);
        target.imgBtnCancelRefund = Utils.findRequiredViewAsType(source, R.id.imgBtnCancelRefund, "field 'imgBtnCancelRefund'", ImageView.class);
        target.llViewReasonEditFilled = Utils.findRequiredViewAsType(source, R.id.llViewReasonEditFilled, "field 'llViewReasonEditFilled'", LinearLayout.class);
        target.txtBtnProfilePhotoRefund = Utils.findRequiredViewAsType(source, R.id.txtBtnProfilePhotoRefund, "field 'txtBtnProfilePhotoRefund'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local and cleared first, so a second call sees null and throws instead of
        // clearing twice.
        CurrentOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a field added there must also be
        // cleared here.
        target.ivEditProfile = null;
        target.tvTitle = null;
        target.llStatus = null;
        target.tvStatus = null;
        target.recyclerViewCurrentOrder = null;
        target.ivRefresh = null;
        target.viewPagerCurrentOrder = null;
        target.tvOutOfOrder = null;
        target.ivNext = null;
        target.ivPrevious = null;
        target.ivCurrentOrder = null;
        target.tvNoOrdersFound = null;
        target.flMapLayout = null;
        target.txtBtnLocationPermission = null;
        target.llViewBtnLocationPermission = null;
        target.scrollViewViewPager = null;
        target.edtReason = null;
        target.spinnerReasonType = null;
        target.edtPriceRefund = null;
        target.imgBtnPhotoRefund = null;
        target.tvBtnSendRequestRefund = null;
        target.llViewRefund = null;
        target.imgBtnCancelRefund = null;
        target.llViewReasonEditFilled = null;
        target.txtBtnProfilePhotoRefund = null;

        // Removing each listener breaks the link from the old view, through the shared listener,
        // back to the fragment, before the saved view reference is dropped.
        viewTvStatus.setOnClickListener(null);
        viewTvStatus = null;
        viewIvRefresh.setOnClickListener(null);
        viewIvRefresh = null;
        viewIvNext.setOnClickListener(null);
        viewIvNext = null;
        viewIvPrevious.setOnClickListener(null);
        viewIvPrevious = null;
        viewIvCurrentOrder.setOnClickListener(null);
        viewIvCurrentOrder = null;
        // The sixth and last clickable view. With this, every listener set in the constructor has
        // been removed.
        viewTxtBtnLocationPermission.setOnClickListener(null);
        viewTxtBtnLocationPermission = null;
    }
}
