/*
 * Binds and releases the nine view fields of a coupon row holder. The constructor looks up each
 * view by id in the row and stores it in the holder, and unbind sets every field back to null. A
 * binding instance serves one holder and may be unbound once.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CouponAdapter.ViewHolder target;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is absent or the
    // view has another class, so a layout mismatch shows up here at bind time.
    target.layoutCoupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layoutCoupon'", RelativeLayout.class);
    target.tvCouponTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_title, "field 'tvCouponTitle'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvCouponRule = Utils.findRequiredViewAsType(source, R.id.tv_coupon_rule, "field 'tvCouponRule'", TextView.class);
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tv_coupon_code, "field 'tvCouponCode'", TextView.class);
    target.tvCouponDate = Utils.findRequiredViewAsType(source, R.id.tv_coupon_date, "field 'tvCouponDate'", TextView.class);
    target.tvCouponUse = Utils.findRequiredViewAsType(source, R.id.tv_coupon_use, "field 'tvCouponUse'", TextView.class);
    target.layoutUseInformation = Utils.findRequiredViewAsType(source, R.id.layout_use_information, "field 'layoutUseInformation'", RelativeLayout.class);
    target.tvCouponDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_data_title, "field 'tvCouponDataTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the row's views.
    target.layoutCoupon = null;
    target.tvCouponTitle = null;
    target.tvCouponName = null;
    target.tvCouponRule = null;
    target.tvCouponCode = null;
    target.tvCouponDate = null;
    target.tvCouponUse = null;
    target.layoutUseInformation = null;
    target.tvCouponDataTitle = null;
  }
}
