/*
 * ButterKnife view binding for the login screen. It fills the activity's phone number and password
 * inputs, labels, language icon and staging label, and sends clicks on the login text and on the
 * environment-change button to the activity's onViewClicked. unbind clears these fields and
 * removes both listeners, and throws if called a second time.
 */
package com.melvalin.haatdriver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvalin.haatdriver.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvLoginView;

  private View imgBtnChangeEnvView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.edNumber = Utils.findRequiredViewAsType(source, R.id.edNumber, "field 'edNumber'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    target.tvIfYouNewDriver = Utils.findRequiredViewAsType(source, R.id.tvIfYouNewDriver, "field 'tvIfYouNewDriver'", TextView.class);
    target.tvCallNumber = Utils.findRequiredViewAsType(source, R.id.tvCallNumber, "field 'tvCallNumber'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    // The login text is both a field and a click target, so it is found untyped, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgSwitchLanguage = Utils.findRequiredViewAsType(source, R.id.imgSwitchLanguage, "field 'imgSwitchLanguage'", ImageView.class);
    target.txtLabelStagingEnv = Utils.findRequiredViewAsType(source, R.id.txtLabelStagingEnv, "field 'txtLabelStagingEnv'", TextView.class);
    // The environment-change button has no field on the activity; it is kept only here so its
    // listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.imgBtnChangeEnv, "method 'onViewClicked'");
    imgBtnChangeEnvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Only the first call is valid; after that target is null and the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edNumber = null;
    target.edPassword = null;
    target.tvIfYouNewDriver = null;
    target.tvCallNumber = null;
    target.tvRegister = null;
    target.tvLogin = null;
    target.imgSwitchLanguage = null;
    target.txtLabelStagingEnv = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    imgBtnChangeEnvView.setOnClickListener(null);
    imgBtnChangeEnvView = null;
  }
}
