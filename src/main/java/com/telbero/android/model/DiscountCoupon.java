/*
 * A named group of CouponItem entries plus a help page URL, read from JSON.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscountCoupon implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("list")
    public ArrayList<CouponItem> list;
    @SerializedName("help_url")
    public String helpUrl;
}
