/*
 * Binds the withdraw screen's views into WithdrawActivity fields and sends submit-button clicks to
 * onViewClicked; unbind undoes both. The constructor looks up each view by id in source and throws
 * if one is missing or of the wrong type. It keeps the button view so that unbind can later detach
 * the click listener. unbind may run only once, and a second call throws.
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

public class WithdrawActivity_ViewBinding implements Unbinder {
  public WithdrawActivity target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  public View viewTvButton;

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'unit'", TextView.class);
    target.tvMoneyTip = Utils.findRequiredViewAsType(source, R.id.tv_money_tip, "field 'tvMoneyTip'", TextView.class);
    target.tvMoneyTipLink = Utils.findRequiredViewAsType(source, R.id.tv_money_tip_link, "field 'tvMoneyTipLink'", TextView.class);
    // The untyped lookup is used here because the raw view is needed twice: once cast into the
    // field and once to receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    viewTvButton = view;
    // The debouncing listener from ButterKnife drops rapid repeat taps, so one burst of clicks
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.withdrawTipView = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_tip, "field 'withdrawTipView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edMoney = null;
    target.name = null;
    target.unit = null;
    target.tvMoneyTip = null;
    target.tvMoneyTipLink = null;
    target.tvButton = null;
    target.tvRecord = null;
    target.withdrawTipView = null;

    // Detaching the listener releases the anonymous class, which holds a reference to the activity
    // through the captured target.
    viewTvButton.setOnClickListener(null);
    viewTvButton = null;
  }
}
