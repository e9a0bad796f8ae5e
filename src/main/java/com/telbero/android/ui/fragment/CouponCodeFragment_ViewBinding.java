/*
 * Butter Knife binding for CouponCodeFragment. The constructor finds the code field and the submit
 * button by id and assigns them to the fragment, failing if either is missing, and unbind sets
 * both to null.
 */
package com.telbero.android.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class CouponCodeFragment_ViewBinding implements Unbinder {
  private CouponCodeFragment target;

  @UiThread
  public CouponCodeFragment_ViewBinding(CouponCodeFragment target, View source) {
    this.target = target;

    target.etCouponCode = Utils.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'etCouponCode'", EditText.class);
    target.btnCouponCode = Utils.findRequiredViewAsType(source, R.id.btn_coupon_code, "field 'btnCouponCode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponCodeFragment target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCouponCode = null;
    target.btnCouponCode = null;
  }
}
