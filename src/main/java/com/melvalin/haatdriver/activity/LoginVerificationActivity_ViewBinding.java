/*
 * ButterKnife view binding for the login verification screen. It stores the back image, verify and
 * resend texts, phone label and full-screen layout on the activity. It routes clicks on the first
 * three to onViewClicked through debounced listeners. unbind clears the five fields and the three
 * listeners once, and throws on any later call.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class LoginVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses it to reject a second call.
   */
  private LoginVerificationActivity target;

  /**
   * The three clickable views are kept here so unbind can still remove their listeners after it
   * has cleared the activity's fields.
   */
  private View imgBtnBackView;

  private View verifyPhoneNoView;

  private View resendOtpView;

  public LoginVerificationActivity_ViewBinding(LoginVerificationActivity target) {
    // Uses the decor view of the activity's window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LoginVerificationActivity_ViewBinding(final LoginVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    // The back image is both a field and a click target, so it is fetched untyped and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    target.imgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'imgBtnBack'", ImageView.class);
    imgBtnBackView = view;
    // Debouncing drops a tap that arrives before an earlier debounced click has been handled, so
    // quick repeat taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_btn_verify_phone_no, "field 'txtBtnVerifyPhoneNo' and method 'onViewClicked'");
    target.txtBtnVerifyPhoneNo = Utils.castView(view, R.id.txt_btn_verify_phone_no, "field 'txtBtnVerifyPhoneNo'", TextView.class);
    verifyPhoneNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The phone label is a field only and gets no click listener.
    target.txtLabelPhone = Utils.findRequiredViewAsType(source, R.id.txt_label_phone, "field 'txtLabelPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_btn_resend_otp, "field 'txtBtnResendOtp' and method 'onViewClicked'");
    target.txtBtnResendOtp = Utils.castView(view, R.id.txt_btn_resend_otp, "field 'txtBtnResendOtp'", TextView.class);
    resendOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a field only; its id is not in the activity's @OnClick list, so no listener is set.
    target.rlViewFullScreen = Utils.findRequiredViewAsType(source, R.id.rl_view_full_screen, "field 'rlViewFullScreen'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginVerificationActivity target = this.target;
    // A second unbind call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnBack = null;
    target.txtBtnVerifyPhoneNo = null;
    target.txtLabelPhone = null;
    target.txtBtnResendOtp = null;
    target.rlViewFullScreen = null;

    // Each listener holds the activity, so it is removed before the stored view reference is
    // dropped.
    imgBtnBackView.setOnClickListener(null);
    imgBtnBackView = null;
    verifyPhoneNoView.setOnClickListener(null);
    verifyPhoneNoView = null;
    resendOtpView.setOnClickListener(null);
    resendOtpView = null;
  }
}
