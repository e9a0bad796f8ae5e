/*
 * Holds the views of a password reset form and declares the handlers wired to them. The form has
 * mobile, one-time code and new password inputs with their row layouts, a password switch, a
 * get-code button and a confirm button.
 */
package com.telbero.android.ui.fragment;

import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.telbero.android.R;

public class ResetPasswordFragment extends BaseFragment {
    @BindView(R.id.edit_mobile)
    public EditText mMobileEdit;
    @BindView(R.id.edit_new_password)
    public EditText mNewPasswordEdit;
    @BindView(R.id.edit_otp)
    public EditText mOtpEdit;
    @BindView(R.id.tv_get_otp)
    public TextView mGetOtpButton;
    @BindView(R.id.btn_confirm)
    public Button mConfirmResetButton;
    @BindView(R.id.switch_pwd)
    public SwitchCompat mPasswordSwitch;

    @BindView(R.id.layout_mobile)
    public LinearLayout layoutMobile;
    @BindView(R.id.layout_otp)
    public LinearLayout layoutOtp;
    @BindView(R.id.layout_new_password)
    public LinearLayout layoutNewPassword;

    /**
     * Invoked through a debounced click listener on the get-code text view.
     */
    @OnClick(R.id.tv_get_otp)
    public void onOtpButtonClick() {
        throw null;
    }

    /**
     * Receives the clicked view already cast to Button.
     */
    @OnClick(R.id.btn_confirm)
    public void onResetButtonClick(Button button) {
        throw null;
    }

    /**
     * One handler serves all three inputs and runs after each edit; the Editable alone does not
     * say which of the three fields changed.
     */
    @OnTextChanged(value = {R.id.edit_mobile, R.id.edit_new_password, R.id.edit_otp},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        throw null;
    }
}
