/*
 * Wraps one promo together with its branch info, which Gson maps from the promo_activity and
 * branch_info keys.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoDetail implements Serializable{
    @SerializedName("promo_activity")
    public Promo promo;

    @SerializedName("branch_info")
    public VendorCouponBranchInfo vendorCouponBranchInfo;
}
