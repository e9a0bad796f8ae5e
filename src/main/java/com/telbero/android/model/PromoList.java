/*
 * Has the same shape as PromoDetail, except that promo_activity here maps to a list of promos
 * instead of a single one.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PromoList implements Serializable{
    @SerializedName("promo_activity")
    public ArrayList<Promo> promoDataList;

    @SerializedName("branch_info")
    public VendorCouponBranchInfo vendorCouponBranchInfo;
}
