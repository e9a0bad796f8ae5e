/*
 * Wires SignupOrBindingMobileFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it into the fragment's field, and attaches text watchers and click
 * listeners that call the fragment's handlers. The views and listeners it attaches are also kept
 * in this object's fields, so unbind can detach exactly those instances and then clear every
 * reference. unbind may run only once; a second call throws IllegalStateException.
 */
package com.telbero.android.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class SignupOrBindingMobileFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null target is how a second unbind call is detected.
   */
  public SignupOrBindingMobileFragment target;

  /**
   * Each view that gets a listener is stored next to that listener, because the removal calls in
   * unbind need the same view and watcher instances.
   */
  public View mobileEditView;

  public TextWatcher mobileEditWatcher;

  public View otpEditView;

  public TextWatcher otpEditWatcher;

  public View getOtpButtonView;

  public View passwordEditView;

  public TextWatcher passwordEditWatcher;

  public View eulaLinkView;

  public View signUpButtonView;

  public View loginLinkView;

  public View wechatLoginView;

  @UiThread
  public SignupOrBindingMobileFragment_ViewBinding(final SignupOrBindingMobileFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, putting the description string
    // in the message; castView throws if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.edit_mobile, "field 'mMobileEdit' and method 'afterTextChanged'");
    target.mMobileEdit = Utils.castView(view, R.id.edit_mobile, "field 'mMobileEdit'", EditText.class);
    mobileEditView = view;
    // Only afterTextChanged forwards to the fragment; the other two callbacks are empty, so the
    // fragment is called once for each completed edit.
    mobileEditWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(mobileEditWatcher);
    view = Utils.findRequiredView(source, R.id.edit_otp, "field 'mOtpEdit' and method 'afterTextChanged'");
    target.mOtpEdit = Utils.castView(view, R.id.edit_otp, "field 'mOtpEdit'", EditText.class);
    otpEditView = view;
    otpEditWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(otpEditWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_otp, "field 'mGetOtpButton' and method 'getOtpButtonClick'");
    target.mGetOtpButton = Utils.castView(view, R.id.btn_get_otp, "field 'mGetOtpButton'", Button.class);
    getOtpButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not send two code requests; castParam hands the clicked view to the handler as a Button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getOtpButtonClick(Utils.castParam(p0, "doClick", 0, "getOtpButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_password, "field 'mPasswordEdit' and method 'afterTextChanged'");
    target.mPasswordEdit = Utils.castView(view, R.id.edit_password, "field 'mPasswordEdit'", EditText.class);
    passwordEditView = view;
    passwordEditWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordEditWatcher);
    // The checkbox, note text and password switch are bound without a listener, so no view
    // reference is kept for them and unbind only nulls the fragment fields.
    target.mEulaCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_eula, "field 'mEulaCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.link_user_eula, "field 'mEulaLinkText' and method 'onEulaLinkClick'");
    target.mEulaLinkText = Utils.castView(view, R.id.link_user_eula, "field 'mEulaLinkText'", TextView.class);
    eulaLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEulaLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'mSignUpButton' and method 'onSignUpButtonClick'");
    target.mSignUpButton = Utils.castView(view, R.id.btn_signup, "field 'mSignUpButton'", Button.class);
    signUpButtonView = view;
    // The submit button uses the same debouncing, so a double tap does not start two sign-up
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpButtonClick(Utils.castParam(p0, "doClick", 0, "onSignUpButtonClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.link_login, "field 'mLoginLinkText' and method 'onLoginLinkClick'");
    target.mLoginLinkText = Utils.castView(view, R.id.link_login, "field 'mLoginLinkText'", TextView.class);
    loginLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginLinkClick();
      }
    });
    target.mSignupNote = Utils.findRequiredViewAsType(source, R.id.text_signup_note, "field 'mSignupNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_wechat_login, "field 'mLayoutWechatLogin' and method 'wechatLogin'");
    target.mLayoutWechatLogin = Utils.castView(view, R.id.layout_wechat_login, "field 'mLayoutWechatLogin'", RelativeLayout.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLogin();
      }
    });
    target.mPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.switch_password, "field 'mPasswordSwitch'", SwitchCompat.class);
  }

  /**
   * First nulls every fragment view field, then removes each stored watcher or click listener from
   * its view and clears the stored references. The password switch's change listener is set by the
   * fragment itself and is not removed here.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignupOrBindingMobileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Copying target into a local before clearing the field lets the rest of unbind still reach
    // the fragment.
    this.target = null;

    target.mMobileEdit = null;
    target.mOtpEdit = null;
    target.mGetOtpButton = null;
    target.mPasswordEdit = null;
    target.mEulaCheckbox = null;
    target.mEulaLinkText = null;
    target.mSignUpButton = null;
    target.mLoginLinkText = null;
    target.mSignupNote = null;
    target.mLayoutWechatLogin = null;
    target.mPasswordSwitch = null;

    ((TextView) mobileEditView).removeTextChangedListener(mobileEditWatcher);
    mobileEditWatcher = null;
    mobileEditView = null;
    ((TextView) otpEditView).removeTextChangedListener(otpEditWatcher);
    otpEditWatcher = null;
    otpEditView = null;
    getOtpButtonView.setOnClickListener(null);
    getOtpButtonView = null;
    ((TextView) passwordEditView).removeTextChangedListener(passwordEditWatcher);
    passwordEditWatcher = null;
    passwordEditView = null;
    eulaLinkView.setOnClickListener(null);
    eulaLinkView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    loginLinkView.setOnClickListener(null);
    loginLinkView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
  }
}
