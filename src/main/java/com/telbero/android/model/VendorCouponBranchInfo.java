/*
 * Gson-mapped wrapper pairing a branch with its comment count and comment limit.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorCouponBranchInfo implements Serializable {

    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("comments_limit")
    public int commentsLimit;

    @SerializedName("branch")
    public VendorCouponBranch vendorCouponBranch;
}
