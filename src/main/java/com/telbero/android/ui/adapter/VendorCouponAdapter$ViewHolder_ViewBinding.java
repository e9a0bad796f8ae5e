/*
 * Binds and releases the six view fields of VendorCouponAdapter.ViewHolder: four text views plus
 * the RelativeLayout and LinearLayout of the coupon row. The constructor stores the holder and
 * fills each field from the row view. unbind reverses this once, leaving the holder's fields null.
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

public class VendorCouponAdapter$ViewHolder_ViewBinding
implements Unbinder
{

    /**
     * Every lookup throws, naming the field in its message, when the row lacks the id or the view
     * there is not of the expected class, so all six ids must exist in the coupon row layout.
     */
    @UiThread
    public VendorCouponAdapter$ViewHolder_ViewBinding(VendorCouponAdapter.ViewHolder holder, View view)
    {
        this.holder = holder;
        holder.tvCouponVendor = Utils.findRequiredViewAsType(view, R.id.tv_coupon_vendor, "field 'tvCouponVendor'", TextView.class);
        holder.tvCouponName = Utils.findRequiredViewAsType(view, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
        holder.tvCouponDetail = Utils.findRequiredViewAsType(view, R.id.tv_coupon_detail, "field 'tvCouponDetail'", TextView.class);
        holder.tvCouponData = Utils.findRequiredViewAsType(view, R.id.tv_coupon_data, "field 'tvCouponData'", TextView.class);
        holder.layoutVendorCoupon = Utils.findRequiredViewAsType(view, R.id.layout_vendor_coupon, "field 'layoutVendorCoupon'", RelativeLayout.class);
        holder.llVendorCoupon = Utils.findRequiredViewAsType(view, R.id.ll_vendor_coupon, "field 'llVendorCoupon'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        VendorCouponAdapter.ViewHolder holder = this.holder;
        // The holder reference is nulled right after this check, so calling unbind twice throws
        // here instead of clearing twice.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        holder.tvCouponVendor = null;
        holder.tvCouponName = null;
        holder.tvCouponDetail = null;
        holder.tvCouponData = null;
        holder.layoutVendorCoupon = null;
        holder.llVendorCoupon = null;
    }

    public VendorCouponAdapter.ViewHolder holder;
}
