/*
 * Binds the three text views of ScanResultsActivity from a source view and clears them again.
 * Lookups fail when an id is missing or has the wrong type. unbind nulls the fields and refuses a
 * second call.
 */
package com.telbero.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class ScanResultsActivity_ViewBinding implements Unbinder {
  public ScanResultsActivity target;

  @UiThread
  public ScanResultsActivity_ViewBinding(ScanResultsActivity target, View source) {
    this.target = target;

    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvCouponResult = Utils.findRequiredViewAsType(source, R.id.tv_coupon_result, "field 'tvCouponResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanResultsActivity target = this.target;
    // The first unbind drops the target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResult = null;
    target.tvCoupon = null;
    target.tvCouponResult = null;
  }
}
