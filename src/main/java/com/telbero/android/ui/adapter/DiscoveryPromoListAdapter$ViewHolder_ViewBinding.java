/*
 * Generated ButterKnife binding for the promo row holder. The constructor looks up six views by ID
 * in the row root and stores them in the holder's public fields, and unbind sets those fields back
 * to null. unbind can only succeed once; every later call throws.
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

public class DiscoveryPromoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DiscoveryPromoListAdapter.ViewHolder target;

  @UiThread
  public DiscoveryPromoListAdapter$ViewHolder_ViewBinding(DiscoveryPromoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has a different type, and the
    // quoted field name appears in that error message.
    target.tvCouponVendor = Utils.findRequiredViewAsType(source, R.id.tv_discovery_coupon_vendor, "field 'tvCouponVendor'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_item_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvCouponDetail = Utils.findRequiredViewAsType(source, R.id.tv_item_coupon_detail, "field 'tvCouponDetail'", TextView.class);
    target.tvCouponData = Utils.findRequiredViewAsType(source, R.id.tv_item_coupon_data, "field 'tvCouponData'", TextView.class);
    target.layoutVendorCoupon = Utils.findRequiredViewAsType(source, R.id.rl_item_discovery_promo, "field 'layoutVendorCoupon'", RelativeLayout.class);
    target.llVendorCoupon = Utils.findRequiredViewAsType(source, R.id.ll_discovery_coupon_vendor, "field 'llVendorCoupon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryPromoListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once; the holder is detached before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCouponVendor = null;
    target.tvCouponName = null;
    target.tvCouponDetail = null;
    target.tvCouponData = null;
    target.layoutVendorCoupon = null;
    target.llVendorCoupon = null;
  }
}
