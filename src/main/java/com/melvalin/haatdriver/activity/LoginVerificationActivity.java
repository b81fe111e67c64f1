/*
 * Screen that shows the phone number being verified, with back, verify and resend-code actions.
 * inItViews reads the mobile number from the intent and shows it in a label. Verify stores the
 * login flag and opens the dashboard, clearing the activity stack and finishing this screen.
 * onResume restarts the screen once after the language was changed in settings.
 */
package com.melvalin.haatdriver.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvalin.haatdriver.R;
import com.melvalin.haatdriver.base.BaseActivity;
import com.melvalin.haatdriver.utils.Common;
import com.melvalin.haatdriver.utils.SharedPreference;

public class LoginVerificationActivity extends BaseActivity {
    // UI binding
    @BindView(R.id.img_btn_back)
    ImageView imgBtnBack;
    @BindView(R.id.txt_btn_verify_phone_no)
    TextView txtBtnVerifyPhoneNo;
    @BindView(R.id.txt_label_phone)
    TextView txtLabelPhone;
    @BindView(R.id.txt_btn_resend_otp)
    TextView txtBtnResendOtp;
    @BindView(R.id.rl_view_full_screen)
    RelativeLayout rlViewFullScreen;

    // Global variable
    private LoginVerificationActivity activity;
    /**
     * Read from the "isFromCart" intent extra in inItViews, and false when that extra is absent.
     */
    private boolean isFromCart;
    /**
     * Replaced in inItViews by the "MobileNo" intent extra.
     */
    private String strMobileNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is only changed on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Common.changeStatusBarColor(this, true);
        }
        // Views are found from the window's decor view, so the layout must already be set at this
        // point.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before the restart; otherwise each resume of the restarted screen
        // would restart it again.
        if (SharedPreference.getBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING)) {
            SharedPreference.setBooleanPref(activity, SharedPreference.IS_LANGUAGE_CHANGE_FROM_SETTING, false);
            Common.restart(activity);
        }
    }

    @Override
    protected void inItViews() {
        // onResume and onViewClicked use this field as their Context.
        activity = this;
        isFromCart = getIntent().getBooleanExtra("isFromCart", false);
        strMobileNo = getIntent().getStringExtra("MobileNo");
        // The label is the localized text, one space, then the number, for example "<label>
        // 5551234".
        txtLabelPhone.setText(getString(R.string.verification_label_mobile_no) + " " + strMobileNo);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_login_verification;
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the back image (through onViewClicked) end in finishPage.
        finishPage();
    }

    //------------------------------------------------------
    // OnClick
    //------------------------------------------------------
    @OnClick({R.id.img_btn_back, R.id.txt_btn_verify_phone_no, R.id.txt_btn_resend_otp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                onBackPressed();
                break;
            case R.id.txt_btn_verify_phone_no:
                // The login flag is stored before the dashboard opens; clear-top drops the screens
                // above it and finish removes this one.
                SharedPreference.setBooleanPref(activity, SharedPreference.IS_LOGIN, true);
                openClearTopActivity(DashBoardActivity.class);
                finish();
                break;
            case R.id.txt_btn_resend_otp:
                // Offline, an alert is shown and the handler returns without doing anything more.
                if (!Common.isNetworkConnected(activity)) {
                    Common.AlertNoInternetConnection(activity);
                    return;
                }
                break;
        }
    }
}
