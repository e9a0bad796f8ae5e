/*
 * Holds a named group of coupon items plus a help link, parsed from name, help_url and list, and
 * the list stays null when its key is missing.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RedeemCoupon implements Serializable {
    // 兑换码名称
    @SerializedName("name")
    public String name;
    @SerializedName("help_url")
    public String helpUrl;
    @SerializedName("list")
    public ArrayList<CouponItem> list;
}
