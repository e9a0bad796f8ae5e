/*
 * Links the six view fields of a PromoListAdapter.ViewHolder to the views of a promo row and
 * clears them again. ButterKnife.bind in the holder's constructor creates this binding, which
 * resolves each field by id. unbind nulls all six fields and drops the holder reference, so
 * calling it a second time throws IllegalStateException.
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

public class PromoListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PromoListAdapter.ViewHolder target;

    @UiThread
    public PromoListAdapter$ViewHolder_ViewBinding(PromoListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different class, so the row
        // layout must contain all six ids with these view types.
        target.tvCouponVendor = Utils.findRequiredViewAsType(source, R.id.tv_coupon_vendor, "field 'tvCouponVendor'", TextView.class);
        target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
        target.tvCouponDetail = Utils.findRequiredViewAsType(source, R.id.tv_coupon_detail, "field 'tvCouponDetail'", TextView.class);
        target.tvCouponData = Utils.findRequiredViewAsType(source, R.id.tv_coupon_data, "field 'tvCouponData'", TextView.class);
        target.layoutVendorCoupon = Utils.findRequiredViewAsType(source, R.id.layout_vendor_coupon, "field 'layoutVendorCoupon'", RelativeLayout.class);
        target.llVendorCoupon = Utils.findRequiredViewAsType(source, R.id.ll_vendor_coupon, "field 'llVendorCoupon'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromoListAdapter.ViewHolder target = this.target;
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
