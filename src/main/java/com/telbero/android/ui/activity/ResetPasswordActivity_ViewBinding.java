/*
 * Connects ResetPasswordActivity's annotated fields and handlers to the views under a given root.
 * The constructor looks up each required view and stores it in the target's field. Each of the
 * three text fields gets a TextWatcher that forwards only the after-change event to the target's
 * single afterTextChanged, and the two buttons get debounced click listeners. The views and
 * watchers are also kept here, so unbind can detach exactly what was attached and null every
 * target field; after that the binding can't be used again.
 */
package com.telbero.android.ui.activity;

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

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  public ResetPasswordActivity target;

  /**
   * Each view that is listened to is stored with its watcher, because unbind must pass that same
   * watcher instance to removeTextChangedListener.
   */
  public View mobileEditView;
  public TextWatcher mobileEditTextWatcher;
  public View newPasswordEditView;
  public TextWatcher newPasswordEditTextWatcher;
  public View otpEditView;
  public TextWatcher otpEditTextWatcher;
  public View getOtpButtonView;
  public View confirmResetButtonView;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target,
                                           View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a layout change shows up here at bind time.
    view = Utils.findRequiredView(source, R.id.mobile_edit, "field 'mMobileEdit' and method 'afterTextChanged'");
    target.mMobileEdit = Utils.castView(view, R.id.mobile_edit, "field 'mMobileEdit'", EditText.class);
    mobileEditView = view;
    // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher and
    // are left empty.
    mobileEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // All three fields call the same target method, which rereads every field rather than
        // using the editable passed in.
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(mobileEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.new_password_edit, "field 'mNewPasswordEdit' and method 'afterTextChanged'");
    target.mNewPasswordEdit = Utils.castView(view, R.id.new_password_edit, "field 'mNewPasswordEdit'", EditText.class);
    newPasswordEditView = view;
    newPasswordEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.otp_edit, "field 'mOtpEdit' and method 'afterTextChanged'");
    target.mOtpEdit = Utils.castView(view, R.id.otp_edit, "field 'mOtpEdit'", EditText.class);
    otpEditView = view;
    otpEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(otpEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.get_otp_button, "field 'mGetOtpButton' and method 'onOtpButtonClick'");
    target.mGetOtpButton = Utils.castView(view, R.id.get_otp_button, "field 'mGetOtpButton'", TextView.class);
    getOtpButtonView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap does not fire
    // two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOtpButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_reset_button, "field 'mConfirmResetButton' and method 'onResetButtonClick'");
    target.mConfirmResetButton = Utils.castView(view, R.id.confirm_reset_button, "field 'mConfirmResetButton'", Button.class);
    confirmResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam casts the clicked view to Button for onResetButtonClick's parameter, and fails
        // with a described error if the view is another type.
        target.onResetButtonClick(Utils.castParam(clicked, "doClick", 0, "onResetButtonClick", 0, Button.class));
      }
    });
    // Fields without listeners are only looked up and cast; unbind has nothing to detach from them
    // and only nulls them.
    target.mPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.password_switch, "field 'mPasswordSwitch'", SwitchCompat.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    target.layoutOtp = Utils.findRequiredViewAsType(source, R.id.layout_otp, "field 'layoutOtp'", LinearLayout.class);
    target.layoutNewPassword = Utils.findRequiredViewAsType(source, R.id.layout_new_password, "field 'layoutNewPassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target fields are cleared first so the activity no longer holds the views; listeners are
    // then removed from the views stored here.
    target.mMobileEdit = null;
    target.mNewPasswordEdit = null;
    target.mOtpEdit = null;
    target.mGetOtpButton = null;
    target.mConfirmResetButton = null;
    target.mPasswordSwitch = null;
    target.layoutMobile = null;
    target.layoutOtp = null;
    target.layoutNewPassword = null;

    ((TextView) mobileEditView).removeTextChangedListener(mobileEditTextWatcher);
    mobileEditTextWatcher = null;
    mobileEditView = null;
    ((TextView) newPasswordEditView).removeTextChangedListener(newPasswordEditTextWatcher);
    newPasswordEditTextWatcher = null;
    newPasswordEditView = null;
    ((TextView) otpEditView).removeTextChangedListener(otpEditTextWatcher);
    otpEditTextWatcher = null;
    otpEditView = null;
    // Clearing the click listeners releases the anonymous listeners, which capture target.
    getOtpButtonView.setOnClickListener(null);
    getOtpButtonView = null;
    confirmResetButtonView.setOnClickListener(null);
    confirmResetButtonView = null;
  }
}
