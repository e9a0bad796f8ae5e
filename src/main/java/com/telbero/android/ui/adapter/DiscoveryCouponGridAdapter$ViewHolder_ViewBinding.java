/*
 * Connects a DiscoveryCouponGridAdapter.ViewHolder to the views of one inflated grid item. The
 * constructor looks up seven child views by id and stores them in the holder's fields. unbind
 * clears those same fields and drops the holder, and it may run only once per binding.
 */
package com.telbero.android.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbero.android.R;

public class DiscoveryCouponGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  public DiscoveryCouponGridAdapter.ViewHolder holder;

  @UiThread
  public DiscoveryCouponGridAdapter$ViewHolder_ViewBinding(DiscoveryCouponGridAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws an exception naming the field if source has no view with that id or the
    // view has a different type, so a layout missing any one of these seven ids cannot be bound.
    holder.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    holder.rlVendorCoupon = Utils.findRequiredViewAsType(source, R.id.rl_vendor_coupon, "field 'rlVendorCoupon'", RelativeLayout.class);
    holder.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    holder.tvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'tvCouponAmount'", TextView.class);
    holder.llVendorCoupon = Utils.findRequiredViewAsType(source, R.id.ll_vendor_coupon, "field 'llVendorCoupon'", LinearLayout.class);
    holder.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    holder.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    DiscoveryCouponGridAdapter.ViewHolder holder = this.holder;
    // A null holder means unbind has already run, so a repeated call throws instead of silently
    // doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling every view field lets the holder outlive the inflated item without keeping its views
    // reachable through these fields.
    holder.tvShopName = null;
    holder.rlVendorCoupon = null;
    holder.tvCouponName = null;
    holder.tvCouponAmount = null;
    holder.llVendorCoupon = null;
    holder.tvDistance = null;
    holder.tvAll = null;
  }
}
