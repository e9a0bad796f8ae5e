/*
 * Wires LoginFragment's layout to its fields and handler methods. ButterKnife.bind finds this
 * class by its name. The constructor looks up each required view, assigns typed references into
 * the fragment, and attaches text watchers and debounced click listeners that call back into the
 * fragment. Views carrying listeners are kept in fields so unbind can detach them. unbind clears
 * all of this, and calling it a second time throws.
 */
package com.telbero.android.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; set to null by unbind, which marks the binding as cleared.
     */
    public LoginFragment target;

    /**
     * Views with attached watchers or click listeners are kept here only so unbind can remove
     * those listeners.
     */
    public View mobileEditView;
    public TextWatcher mobileEditTextWatcher;
    public View passwordEditView;
    public TextWatcher passwordEditTextWatcher;
    public View loginButtonView;
    public View weChatLayoutView;
    public View forgetPasswordLinkView;
    public View authView;
    public View passwordLoginView;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // A missing view throws, and the description string names the field and method in the
        // error message.
        view = Utils.findRequiredView(source, R.id.et_mobile, "field 'mMobileEdit' and method 'afterTextChanged'");
        target.mMobileEdit = Utils.castView(view, R.id.et_mobile, "field 'mMobileEdit'", EditText.class);
        mobileEditView = view;
        // Only afterTextChanged forwards to the fragment; the other two callbacks are empty.
        mobileEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(mobileEditTextWatcher);
        // The password field forwards to the same afterTextChanged, so both fields trigger one
        // validation.
        view = Utils.findRequiredView(source, R.id.et_password, "field 'mPasswordEdit' and method 'afterTextChanged'");
        target.mPasswordEdit = Utils.castView(view, R.id.et_password, "field 'mPasswordEdit'", EditText.class);
        passwordEditView = view;
        passwordEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(passwordEditTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginButton' and method 'onLoginClick'");
        target.mLoginButton = Utils.castView(view, R.id.btn_login, "field 'mLoginButton'", Button.class);
        loginButtonView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so a double
        // tap sends one login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
        // Views without listeners are assigned straight into the fragment and not stored here.
        target.mLoginNote = Utils.findRequiredViewAsType(source, R.id.tv_login_note, "field 'mLoginNote'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_wechat, "field 'mWeChatLayout' and method 'onWechatLogin'");
        target.mWeChatLayout = Utils.castView(view, R.id.rl_wechat, "field 'mWeChatLayout'", RelativeLayout.class);
        weChatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWechatLogin();
            }
        });
        target.mWeChatLoginButton = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login,
                "field 'mWeChatLoginButton'", TextView.class);
        target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile,
                "field 'layoutMobile'", LinearLayout.class);
        target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth,
                "field 'etAuth'", EditText.class);
        target.layoutAuth = Utils.findRequiredViewAsType(source, R.id.layout_auth,
                "field 'layoutAuth'", LinearLayout.class);
        // This view only triggers a method, so no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.tv_forget_password_link,
                "method 'onForgetPasswordLinkClick'");
        forgetPasswordLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgetPasswordLinkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_auth,
                "method 'onTvAuth'");
        authView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvAuth();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_password_login,
                "method 'toPasswordLogin'");
        passwordLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPasswordLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are cleared so it no longer refers to the released layout.
        target.mMobileEdit = null;
        target.mPasswordEdit = null;
        target.mLoginButton = null;
        target.mLoginNote = null;
        target.mWeChatLayout = null;
        target.mWeChatLoginButton = null;
        target.layoutMobile = null;
        target.etAuth = null;
        target.layoutAuth = null;

        ((TextView) mobileEditView).removeTextChangedListener(mobileEditTextWatcher);
        // Each watcher is removed from its view before both references are dropped.
        mobileEditTextWatcher = null;
        mobileEditView = null;
        ((TextView) passwordEditView).removeTextChangedListener(passwordEditTextWatcher);
        passwordEditTextWatcher = null;
        passwordEditView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        weChatLayoutView.setOnClickListener(null);
        weChatLayoutView = null;
        forgetPasswordLinkView.setOnClickListener(null);
        forgetPasswordLinkView = null;
        authView.setOnClickListener(null);
        authView = null;
        passwordLoginView.setOnClickListener(null);
        passwordLoginView = null;
    }
}
