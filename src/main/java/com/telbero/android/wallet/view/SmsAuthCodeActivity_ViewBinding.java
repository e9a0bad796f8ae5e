/*
 * Looks up the activity's views by id, assigns them to its fields, and sends clicks on both
 * buttons to onViewClicked through debouncing listeners. unbind reverses this and can run only
 * once.
 */
package com.telbero.android.wallet.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class SmsAuthCodeActivity_ViewBinding implements Unbinder {
  public SmsAuthCodeActivity target;

  public View viewTvButton;

  public View viewTvSendSms;

  @UiThread
  public SmsAuthCodeActivity_ViewBinding(final SmsAuthCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etSms = Utils.findRequiredViewAsType(source, R.id.et_sms, "field 'etSms'", EditText.class);
    // The button is first found as a plain View so the same reference can be kept for removing its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    viewTvButton = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it forwards a click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'onViewClicked'");
    target.tvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'tvSendSms'", TextView.class);
    viewTvSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsAuthCodeActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing the
    // bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etSms = null;
    target.tvButton = null;
    target.tvSendSms = null;

    // Removing the listeners drops the views' references to the activity that the anonymous
    // listeners hold.
    viewTvButton.setOnClickListener(null);
    viewTvButton = null;
    viewTvSendSms.setOnClickListener(null);
    viewTvSendSms = null;
  }
}
