/*
 * Holds the redeem coupon group and the discount coupon group from one response, each under its
 * own JSON key.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {

    @SerializedName("redeem_coupon")
    public RedeemCoupon redeemCoupon;
    @SerializedName("discount_coupon")
    public DiscountCoupon discountCoupon;

}
