/*
 * Branch data mapped from JSON by Gson, with snake_case keys bound through @SerializedName and
 * other fields matched by name. It is Serializable so it can travel inside a serialized
 * TicketDetail. Plain getters and setters expose the fields, and getMobile is the only getter with
 * logic.
 */
package com.telbero.android.ticket.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Branch implements Serializable {

    public int id;
    public String name;
    public String tel;
    @SerializedName("contacter_mobile")
    public String mobile;
    public String logo;
    public String address;
    public double lng;
    public double lat;
    /**
     * Stays false when has_favorite is absent from the JSON.
     */
    @SerializedName("has_favorite")
    public boolean hasFavorite;
    @SerializedName("comment_cnt")
    public int commentCount;
    public double rating;

    /**
     * 距离部分
     */
    public long distance;

    public String getAddress() {
        return address;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getDistance() {
        return distance;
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

    /**
     * Prefers tel and falls back to the contacter_mobile value: a tel of "" or null returns
     * mobile, and a tel of "123" returns "123".
     */
    public String getMobile() {
        return !TextUtils.isEmpty(tel) ? tel : mobile;
    }

    public String getName() {
        return name;
    }

    public double getRating() {
        return rating;
    }

    public String getTel() {
        return tel;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDistance(long distance) {
        this.distance = distance;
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

    /**
     * Only changes the fallback; getMobile keeps returning tel while tel is non-empty.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
