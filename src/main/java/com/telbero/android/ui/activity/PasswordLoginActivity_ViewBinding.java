/*
 * Connects the activity's views to its fields and callbacks. The constructor looks up each
 * required view in source and assigns it to the target. It attaches text watchers on the two input
 * fields that forward to afterTextChanged, and debounced click listeners on the WeChat row and the
 * login button. References to those views and watchers are kept so unbind can detach exactly those
 * listeners and null every target field. unbind may run only once; a second call throws.
 */
package com.telbero.android.ui.activity;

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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses null as its sign that the bindings are already cleared.
   */
  public PasswordLoginActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them after it has nulled the
   * target's fields.
   */
  public View mobileFieldView;

  public TextWatcher mobileFieldTextWatcher;

  public View passwordFieldView;

  public TextWatcher passwordFieldTextWatcher;

  public View layoutWechatView;

  public View loginBtnView;

  /**
   * Utils.findRequiredView fails with the given description when the id is missing from source,
   * and castView fails when the view has a different type.
   */
  @UiThread
  public PasswordLoginActivity_ViewBinding(final PasswordLoginActivity target, View source) {
    this.target = target;

    // Both locals are reused for each view and watcher in turn; the fields below keep the values
    // unbind needs.
    View view;
    TextWatcher textWatcher;
    view = Utils.findRequiredView(source, R.id.mobileField, "field 'mobileField' and method 'afterTextChanged'");
    target.mobileField = Utils.castView(view, R.id.mobileField, "field 'mobileField'", EditText.class);
    mobileFieldView = view;
    // Only afterTextChanged forwards, so both fields feed the same target method that re-validates
    // the pair.
    textWatcher = new TextWatcher() {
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
    // Saved so unbind can remove this exact watcher instance.
    mobileFieldTextWatcher = textWatcher;
    ((TextView) view).addTextChangedListener(textWatcher);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.passwordField, "field 'passwordField' and method 'afterTextChanged'");
    target.passwordField = Utils.castView(view, R.id.passwordField, "field 'passwordField'", EditText.class);
    passwordFieldView = view;
    textWatcher = new TextWatcher() {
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
    passwordFieldTextWatcher = textWatcher;
    ((TextView) view).addTextChangedListener(textWatcher);
    target.passwordSwitch = Utils.findRequiredViewAsType(source, R.id.passwordSwitch, "field 'passwordSwitch'", SwitchCompat.class);
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layout_password, "field 'layoutPassword'", LinearLayout.class);
    target.wechatLoginBtn = Utils.findRequiredViewAsType(source, R.id.wechat_login_btn, "field 'wechatLoginBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layoutWechat' and method 'onWechatLogin'");
    target.layoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'layoutWechat'", RelativeLayout.class);
    layoutWechatView = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession before
    // forwarding to onWechatLogin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onLoginClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // Same debouncing as the WeChat row, forwarding to onLoginClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    target.loginNote = Utils.findRequiredViewAsType(source, R.id.login_note, "field 'loginNote'", TextView.class);
    // Bound as a plain View with no cast, since only its click listener is used.
    target.mPrivacyBtn = Utils.findRequiredView(source, R.id.ll_info, "field 'mPrivacyBtn'");
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'mCheckBox'", AppCompatCheckBox.class);
    target.mAgreementBtn = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'mAgreementBtn'", TextView.class);
    target.mPrivateAgreeBtn = Utils.findRequiredViewAsType(source, R.id.private_agreement, "field 'mPrivateAgreeBtn'", TextView.class);
  }

  /**
   * Reads target into a local first so the null check and the clearing happen before any field is
   * touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every injected field so the activity stops holding view references after unbinding.
    target.mobileField = null;
    target.layoutMobile = null;
    target.passwordField = null;
    target.passwordSwitch = null;
    target.layoutPassword = null;
    target.wechatLoginBtn = null;
    target.layoutWechat = null;
    target.loginBtn = null;
    target.loginNote = null;
    target.mPrivacyBtn = null;
    target.mCheckBox = null;
    target.mAgreementBtn = null;
    target.mPrivateAgreeBtn = null;

    ((TextView) mobileFieldView).removeTextChangedListener(mobileFieldTextWatcher);
    // Each watcher is removed from the same view it was added to, and then both references are
    // dropped.
    mobileFieldTextWatcher = null;
    mobileFieldView = null;
    ((TextView) passwordFieldView).removeTextChangedListener(passwordFieldTextWatcher);
    passwordFieldTextWatcher = null;
    passwordFieldView = null;

    // Clears the debounced click listeners so they no longer reach the target.
    layoutWechatView.setOnClickListener(null);
    layoutWechatView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
