/*
 * Gson-mapped detail joining a coupon with its branch information.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorCouponDetail implements Serializable {

    @SerializedName("vendor_coupon")
    public VendorCoupon vendorCoupon;

    @SerializedName("branch_info")
    public VendorCouponBranchInfo vendorCouponBranchInfo;
}
