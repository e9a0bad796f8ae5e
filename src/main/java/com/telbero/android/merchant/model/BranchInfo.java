/*
 * Gson-mapped description of one merchant branch. It holds identifiers for the branch, its brand
 * and its zone, plus display data such as logo, name, address, phone and rating. It also holds two
 * coordinates and flags for favorite status and license display. It has no logic beyond getters
 * and setters.
 */
package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BranchInfo implements Serializable {
    public int id;
    /**
     * Fields with SerializedName take their snake_case JSON keys. The rest match a JSON key by
     * field name under Gson's default naming.
     */
    @SerializedName("brand_id")
    public int brandId;
    /**
     * Kept as the raw integer from the response, and nothing here turns it into a boolean.
     */
    public int enabled;
    @SerializedName("zone_id")
    public int zoneId;
    @SerializedName("has_favorite")
    public boolean hasFavorite;
    @SerializedName("show_license")
    public boolean showLicense;
    public float rating;
    public String logo;
    public String name;
    public String address;
    public String tel;
    public double lat;
    public double lng;

    public String getAddress() {
        return address;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public float getRating() {
        return rating;
    }

    public boolean getShowLicense() {
        return showLicense;
    }

    public String getTel() {
        return tel;
    }

    public int getZoneId() {
        return zoneId;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setShowLicense() {
        this.showLicense = showLicense;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
}
