/*
 * Gson-mapped store record holding name, address, phone, coordinates, redemption settings, enabled
 * flag, rating and contact mobile. It is Serializable so it can travel whole inside
 * `VendorCouponBranchInfo`. Every value is kept exactly as the JSON gives it; for example,
 * `enabled` stays an int rather than a boolean.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorCouponBranch implements Serializable {

	@SerializedName("id")
    public int id;

	@SerializedName("name")
    public String name;

	@SerializedName("address")
    public String address;              //门店地址

	@SerializedName("tel")
    public String tel;                  //门店电话

	@SerializedName("lng")
    public double lng;

	@SerializedName("lat")
    public double lat;

	@SerializedName("redeem_type")
    public int redeemType;

	@SerializedName("created_at")
    public String createAt;

	@SerializedName("updated_at")
    public String updatedAt;

	@SerializedName("brand_id")
    public int brandId;

	@SerializedName("zone_id")
    public int zoneId;

	@SerializedName("redeem_time")
    public String redeemTime;

	@SerializedName("enabled")
    public int enabled;

	@SerializedName("rating")
    public float rating;

	@SerializedName("contacter_mobile")
    public String contacterMobile;

}
