/*
 * Connects ResetPasswordFragment to its inflated layout. The constructor finds each required view,
 * casts it into the matching fragment field and attaches listeners. Each of the three inputs gets
 * its own text watcher, and all three forward to afterTextChanged. The get-code and confirm views
 * get debounced click listeners. Every view carrying a listener, and every watcher, is kept in a
 * field so unbind can detach exactly those instances before clearing the fragment's fields. unbind
 * may run only once.
 */
package com.telbero.android.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    public ResetPasswordFragment target;

    /**
     * Each input's view and watcher are stored in pairs because removeTextChangedListener needs
     * the same watcher instance that was added.
     */
    public View mobileEditView;
    public TextWatcher mobileTextWatcher;
    public View newPasswordEditView;
    public TextWatcher newPasswordTextWatcher;
    public View otpEditView;
    public TextWatcher otpTextWatcher;
    public View getOtpButtonView;
    public View resetButtonView;

    @UiThread
    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
        this.target = target;

        View view;
        // The lookup message names both the field and the method, so a missing id is reported
        // against both uses.
        view = Utils.findRequiredView(source, R.id.edit_mobile, "field 'mMobileEdit' and method 'afterTextChanged'");
        target.mMobileEdit = Utils.castView(view, R.id.edit_mobile, "field 'mMobileEdit'", EditText.class);
        mobileEditView = view;
        // Only afterTextChanged forwards to the fragment; the other two callbacks are left empty
        // because the fragment handles only the after-change event.
        mobileTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        ((TextView) view).addTextChangedListener(mobileTextWatcher);
        view = Utils.findRequiredView(source, R.id.edit_new_password, "field 'mNewPasswordEdit' and method 'afterTextChanged'");
        target.mNewPasswordEdit = Utils.castView(view, R.id.edit_new_password, "field 'mNewPasswordEdit'", EditText.class);
        newPasswordEditView = view;
        newPasswordTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        ((TextView) view).addTextChangedListener(newPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.edit_otp, "field 'mOtpEdit' and method 'afterTextChanged'");
        target.mOtpEdit = Utils.castView(view, R.id.edit_otp, "field 'mOtpEdit'", EditText.class);
        otpEditView = view;
        otpTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        ((TextView) view).addTextChangedListener(otpTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_get_otp, "field 'mGetOtpButton' and method 'onOtpButtonClick'");
        target.mGetOtpButton = Utils.castView(view, R.id.tv_get_otp, "field 'mGetOtpButton'", TextView.class);
        getOtpButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOtpButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmResetButton' and method 'onResetButtonClick'");
        target.mConfirmResetButton = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmResetButton'", Button.class);
        resetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam turns the clicked View into the Button parameter and throws if it is
                // not one; the message names doClick and onResetButtonClick.
                target.onResetButtonClick(Utils.castParam(v, "doClick", 0, "onResetButtonClick", 0, Button.class));
            }
        });
        // These views carry no listeners, so only the field is set and nothing is stored here for
        // unbind.
        target.mPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.switch_pwd, "field 'mPasswordSwitch'", SwitchCompat.class);
        target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
        target.layoutOtp = Utils.findRequiredViewAsType(source, R.id.layout_otp, "field 'layoutOtp'", LinearLayout.class);
        target.layoutNewPassword = Utils.findRequiredViewAsType(source, R.id.layout_new_password, "field 'layoutNewPassword'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // A second call throws because target was nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMobileEdit = null;
        target.mNewPasswordEdit = null;
        target.mOtpEdit = null;
        target.mGetOtpButton = null;
        target.mConfirmResetButton = null;
        target.mPasswordSwitch = null;
        target.layoutMobile = null;
        target.layoutOtp = null;
        target.layoutNewPassword = null;

        ((TextView) mobileEditView).removeTextChangedListener(mobileTextWatcher);
        mobileTextWatcher = null;
        mobileEditView = null;
        ((TextView) newPasswordEditView).removeTextChangedListener(newPasswordTextWatcher);
        newPasswordTextWatcher = null;
        newPasswordEditView = null;
        ((TextView) otpEditView).removeTextChangedListener(otpTextWatcher);
        otpTextWatcher = null;
        otpEditView = null;
        // Click listeners are set to null so the buttons no longer call the released fragment.
        getOtpButtonView.setOnClickListener(null);
        getOtpButtonView = null;
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
    }
}
