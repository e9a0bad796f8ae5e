/*
 * Serializable holder for one coupon id, read from the "vendor_coupon_id" key.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorCouponId implements Serializable {

    @SerializedName("vendor_coupon_id")
    public int vendorCouponId;

    public int getVendorCouponId() {
        return vendorCouponId;
    }

    public void setVendorCouponId(int vendorCouponId) {
        this.vendorCouponId = vendorCouponId;
    }
}
