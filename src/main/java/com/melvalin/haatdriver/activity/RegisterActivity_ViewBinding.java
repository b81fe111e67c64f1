/*
 * Connects a RegisterActivity's layout to the activity's fields and click handling. The
 * constructor looks up each required view by id, stores typed references in the activity's fields,
 * and gives clickable views a debounced listener. Every one of those listeners forwards to the
 * activity's single onViewClicked method, so that method has to branch on the clicked view. Views
 * that get a listener are also kept in this object so unbind can detach them later. unbind is
 * meant to run once after construction: it nulls the activity's view fields and the kept
 * references, and a second call throws.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private RegisterActivity target;

  /**
   * Each View field below holds a view that received a click listener and is kept only so unbind
   * can remove it. Some of them (the back arrow, the three text buttons and the register button)
   * have no matching field on the activity.
   */
  private View imgBtnProfilePhotoView;

  private View imgBtnProfilePhotoCloseView;

  private View imgBtnLicensesPhotoView;

  private View imgBtnLicensesPhotoCloseView;

  private View imgBtnIdPhotoView;

  private View imgBtnIdPhotoCloseView;

  private View ivBackView;

  private View txtBtnProfilePhotoView;

  private View txtBtnLicensesPhotoView;

  private View txtBtnIdPhotoView;

  private View tvBtnRegisterView;

  /**
   * Searches the whole window decor view, so it only works once the activity's content view has
   * been inflated. Called earlier, every required lookup fails.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * For each clickable view the steps run in this order: find it, cast it into the activity's
   * field, remember it here, then attach the listener. A missing id or a view of the wrong type
   * stops construction with an exception whose message includes the quoted description. Fields
   * assigned before that point stay assigned.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgBtnProfilePhoto, "field 'imgBtnProfilePhoto' and method 'onViewClicked'");
    target.imgBtnProfilePhoto = Utils.castView(view, R.id.imgBtnProfilePhoto, "field 'imgBtnProfilePhoto'", RoundedImageView.class);
    imgBtnProfilePhotoView = view;
    // The debounced listener ignores further clicks that arrive before the current one has been
    // dispatched, so a fast double tap reaches onViewClicked once. The handler gets the clicked
    // view and must tell the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnProfilePhotoClose, "field 'imgBtnProfilePhotoClose' and method 'onViewClicked'");
    target.imgBtnProfilePhotoClose = Utils.castView(view, R.id.imgBtnProfilePhotoClose, "field 'imgBtnProfilePhotoClose'", ImageView.class);
    imgBtnProfilePhotoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are found and cast in one call, and only the activity field is
    // set.
    target.edDriverName = Utils.findRequiredViewAsType(source, R.id.edDriverName, "field 'edDriverName'", EditText.class);
    target.edNumber = Utils.findRequiredViewAsType(source, R.id.edNumber, "field 'edNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgBtnLicensesPhoto, "field 'imgBtnLicensesPhoto' and method 'onViewClicked'");
    target.imgBtnLicensesPhoto = Utils.castView(view, R.id.imgBtnLicensesPhoto, "field 'imgBtnLicensesPhoto'", RoundedImageView.class);
    imgBtnLicensesPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnLicensesPhotoClose, "field 'imgBtnLicensesPhotoClose' and method 'onViewClicked'");
    target.imgBtnLicensesPhotoClose = Utils.castView(view, R.id.imgBtnLicensesPhotoClose, "field 'imgBtnLicensesPhotoClose'", ImageView.class);
    imgBtnLicensesPhotoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnIdPhoto, "field 'imgBtnIdPhoto' and method 'onViewClicked'");
    target.imgBtnIdPhoto = Utils.castView(view, R.id.imgBtnIdPhoto, "field 'imgBtnIdPhoto'", RoundedImageView.class);
    imgBtnIdPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnIdPhotoClose, "field 'imgBtnIdPhotoClose' and method 'onViewClicked'");
    target.imgBtnIdPhotoClose = Utils.castView(view, R.id.imgBtnIdPhotoClose, "field 'imgBtnIdPhotoClose'", ImageView.class);
    imgBtnIdPhotoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The three lists are only located here. Nothing in this binding sets their adapters or layout
    // managers.
    target.recyclerViewAreas = Utils.findRequiredViewAsType(source, R.id.recyclerViewAreas, "field 'recyclerViewAreas'", RecyclerView.class);
    target.recyclerViewWorkingDays = Utils.findRequiredViewAsType(source, R.id.recyclerViewWorkingDays, "field 'recyclerViewWorkingDays'", RecyclerView.class);
    target.recyclerViewVehicleType = Utils.findRequiredViewAsType(source, R.id.recyclerViewVehicleType, "field 'recyclerViewVehicleType'", RecyclerView.class);
    // The back arrow, the text buttons and the register button are looked up only to attach a
    // listener. The activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBtnProfilePhoto, "method 'onViewClicked'");
    txtBtnProfilePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBtnLicensesPhoto, "method 'onViewClicked'");
    txtBtnLicensesPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBtnIdPhoto, "method 'onViewClicked'");
    txtBtnIdPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBtnRegister, "method 'onViewClicked'");
    tvBtnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field first makes a second unbind fail fast with
    // IllegalStateException instead of touching the views again.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, any activity code that reads these view fields sees null, so it must not
    // run after unbind.
    target.imgBtnProfilePhoto = null;
    target.imgBtnProfilePhotoClose = null;
    target.edDriverName = null;
    target.edNumber = null;
    target.imgBtnLicensesPhoto = null;
    target.imgBtnLicensesPhotoClose = null;
    target.imgBtnIdPhoto = null;
    target.imgBtnIdPhotoClose = null;
    target.recyclerViewAreas = null;
    target.recyclerViewWorkingDays = null;
    target.recyclerViewVehicleType = null;

    // Removing each listener drops the view's reference to the anonymous listener that holds the
    // activity. The kept View reference is then cleared as well.
    imgBtnProfilePhotoView.setOnClickListener(null);
    imgBtnProfilePhotoView = null;
    imgBtnProfilePhotoCloseView.setOnClickListener(null);
    imgBtnProfilePhotoCloseView = null;
    imgBtnLicensesPhotoView.setOnClickListener(null);
    imgBtnLicensesPhotoView = null;
    imgBtnLicensesPhotoCloseView.setOnClickListener(null);
    imgBtnLicensesPhotoCloseView = null;
    imgBtnIdPhotoView.setOnClickListener(null);
    imgBtnIdPhotoView = null;
    imgBtnIdPhotoCloseView.setOnClickListener(null);
    imgBtnIdPhotoCloseView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    txtBtnProfilePhotoView.setOnClickListener(null);
    txtBtnProfilePhotoView = null;
    txtBtnLicensesPhotoView.setOnClickListener(null);
    txtBtnLicensesPhotoView = null;
    txtBtnIdPhotoView.setOnClickListener(null);
    txtBtnIdPhotoView = null;
    tvBtnRegisterView.setOnClickListener(null);
    tvBtnRegisterView = null;
  }
}
