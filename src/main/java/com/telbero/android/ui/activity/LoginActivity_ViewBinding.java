/*
 * Wires LoginActivity to its layout. The constructor looks up each id in the source view and casts
 * it into the matching activity field. It then attaches listeners that forward to activity
 * methods: clicks go through DebouncingOnClickListener and text edits through TextWatchers. Views
 * that carry a listener are also kept in this object's own fields, with the watcher instances,
 * because unbind needs those same objects to detach them. The constructor must run before unbind,
 * and unbind may run only once.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

/**
 * Binds LoginActivity's fields and click or text handlers to the layout. unbind() reverses every
 * step. The ids are those of the activity's own @BindView/@OnClick declarations (this binding
 * came from another layout version with other ids).
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which also marks the binding as cleared.
   */
  public LoginActivity target;

  public View mobileEditView;
  /**
   * Kept so unbind can remove this exact watcher, since removeTextChangedListener needs the
   * instance that was added.
   */
  public TextWatcher mobileEditWatcher;
  public View loginButtonView;
  public View weChatLayoutView;
  public View authEditView;
  public TextWatcher authEditWatcher;
  public View authTextView;
  public View userAgreementView;
  public View passwordLoginView;
  public View forgetPasswordView;

  /**
   * findRequiredView throws an IllegalStateException naming the field and method when an id is
   * missing from source, and castView throws when the view has another type. A layout mismatch
   * therefore fails here at bind time.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mobile_edit, "field 'mMobileEdit' and method 'afterTextChanged'");
    target.mMobileEdit = Utils.castView(view, R.id.mobile_edit, "field 'mMobileEdit'", EditText.class);
    mobileEditView = view;
    // Only afterTextChanged forwards, and the other two callbacks are empty. The mobile and auth
    // fields both call the same target.afterTextChanged, so the activity gets the Editable without
    // being told which field changed.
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
    // Views without a listener are only cast into the activity field; nothing is kept here because
    // unbind has nothing to detach from them.
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'onLoginClick'");
    target.mLoginButton = Utils.castView(view, R.id.login_button, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until it re-enables
    // itself on the main thread's next pass, so a quick double tap calls onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_layout, "field 'mWeChatLayout' and method 'onWechatLogin'");
    target.mWeChatLayout = Utils.castView(view, R.id.wechat_layout, "field 'mWeChatLayout'", RelativeLayout.class);
    weChatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatLogin();
      }
    });
    target.mWeChatLoginButton = Utils.findRequiredViewAsType(source, R.id.wechat_login_button, "field 'mWeChatLoginButton'", TextView.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.ll_layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.etAuth, "field 'etAuth' and method 'afterTextChanged'");
    target.etAuth = Utils.castView(view, R.id.etAuth, "field 'etAuth'", EditText.class);
    authEditView = view;
    authEditWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(authEditWatcher);
    target.layoutAuth = Utils.findRequiredViewAsType(source, R.id.ll_layout_auth, "field 'layoutAuth'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAuth, "field 'tvAuth' and method 'onTvAuth'");
    target.tvAuth = Utils.castView(view, R.id.tvAuth, "field 'tvAuth'", TextView.class);
    authTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvAuth();
      }
    });
    target.mLoginNote = Utils.findRequiredViewAsType(source, R.id.tv_login_note, "field 'mLoginNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'userAgreement' and method 'toUserAgreement'");
    target.userAgreement = Utils.castView(view, R.id.tv_user_agreement, "field 'userAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserAgreement();
      }
    });
    target.userPrivacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'userPrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_password_login, "field 'tvPasswordLogin' and method 'toPasswordLogin'");
    target.tvPasswordLogin = Utils.castView(view, R.id.tv_password_login, "field 'tvPasswordLogin'", TextView.class);
    passwordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPasswordLogin();
      }
    });
    // This view has a click handler but no activity field, so it is only looked up and kept here
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onForgetPasswordLinkClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordLinkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field first, so a second unbind throws instead of
    // touching views that were already released.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields drops the activity's references to the layout's views.
    target.mMobileEdit = null;
    target.mPasswordEdit = null;
    target.mLoginButton = null;
    target.mWeChatLayout = null;
    target.mWeChatLoginButton = null;
    target.layoutMobile = null;
    target.etAuth = null;
    target.layoutAuth = null;
    target.tvAuth = null;
    target.mLoginNote = null;
    target.userAgreement = null;
    target.userPrivacy = null;
    target.tvPasswordLogin = null;

    ((TextView) mobileEditView).removeTextChangedListener(mobileEditWatcher);
    mobileEditWatcher = null;
    mobileEditView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    weChatLayoutView.setOnClickListener(null);
    weChatLayoutView = null;
    ((TextView) authEditView).removeTextChangedListener(authEditWatcher);
    authEditWatcher = null;
    authEditView = null;
    authTextView.setOnClickListener(null);
    authTextView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    passwordLoginView.setOnClickListener(null);
    passwordLoginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
