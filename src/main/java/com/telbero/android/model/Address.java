/*
 * Gson-mapped address record holding an id, a name, an address text, coordinates and a favorite
 * flag; getShowName picks which text to display.
 */
package com.telbero.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    public int id;
    @SerializedName("name")
    public String addressName;
    @SerializedName("address")
    public String addressBookName;
    @SerializedName("lng")
    public double lon;
    @SerializedName("lat")
    public double lat;


    @SerializedName("is_favorite")
    public boolean isFavorite;

    /**
     * Prefers the name and falls back to the address text only when the name is null or empty.
     */
    public String getShowName() {
        if (TextUtils.isEmpty(addressName)) {
            return addressBookName;
        } else {
            return addressName;
        }
    }
}
