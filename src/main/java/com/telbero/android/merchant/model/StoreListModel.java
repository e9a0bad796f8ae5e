/*
 * Models one page of a store list returned by the server and decoded by Gson. The outer type adds
 * nothing of its own beyond its Page base, typed with StoreItem. Each StoreItem maps one JSON
 * object's snake_case keys onto public fields through @SerializedName. The getters and setters
 * only read or write the matching field, with no conversion or checks.
 */
package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.common.Page;

import java.io.Serializable;

/**
 * MerchantRepository.getSubBranchList passes StoreListModel.class to ApiManager.get2, so a
 * sub-branch list response is decoded into this type, with StoreItem as its element type.
 */
public class StoreListModel extends Page<StoreListModel.StoreItem> {
    /**
     * Implements Serializable so an item can go through Java serialization, for example as an
     * Intent extra; every field is a String or a primitive, so no extra handling is needed.
     */
    public static class StoreItem implements Serializable {
        @SerializedName("branch_id") public String branchId;
        @SerializedName("branch_name") public String branchName;
        @SerializedName("branch_address") public String branchAddress;
        @SerializedName("business_district") public String businessDistrict;
        /**
         * Primitive fields keep their default when the key is absent: 0.0 here, 0 for commentCount
         * and distance. A store with no rating is therefore indistinguishable from one rated zero.
         */
        @SerializedName("rating") public double rating;
        @SerializedName("comment_cnt") public int commentCount;
        @SerializedName("contacter_mobile") public String contacterMobile;
        /**
         * Coordinates are kept as strings exactly as sent, so callers must parse lat and lng
         * before using them as numbers.
         */
        @SerializedName("lat") public String lat;
        @SerializedName("lng") public String lng;
        @SerializedName("branch_category") public String branchCategory;
        @SerializedName("brand_id") public String brandId;
        @SerializedName("logo") public String logo;
        @SerializedName("fx_activity_id") public String fxActivityId;
        /**
         * Declared int, so the JSON value must be a whole number; Gson rejects a fractional value
         * such as 1.5 for an int field.
         */
        @SerializedName("distance") public int distance;

        public double getRating() {
            return rating;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getFxActivityId() {
            return fxActivityId;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBranchAddress() {
            return branchAddress;
        }

        public String getBusinessDistrict() {
            return businessDistrict;
        }

        public String getBrandId() {
            return brandId;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getContacterMobile() {
            return contacterMobile;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getBranchCategory() {
            return branchCategory;
        }

        public String getLogo() {
            return logo;
        }

        public int getDistance() {
            return distance;
        }

        /**
         * The fields are public, so these setters and direct field writes change the same state.
         */
        public void setRating(double rating) {
            this.rating = rating;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setBranchAddress(String branchAddress) {
            this.branchAddress = branchAddress;
        }

        public void setBusinessDistrict(String businessDistrict) {
            this.businessDistrict = businessDistrict;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setContacterMobile(String contacterMobile) {
            this.contacterMobile = contacterMobile;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setBranchCategory(String branchCategory) {
            this.branchCategory = branchCategory;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setFxActivityId(String fxActivityId) {
            this.fxActivityId = fxActivityId;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
