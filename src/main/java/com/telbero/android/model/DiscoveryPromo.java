/*
 * Gson fills this nearby branch and its promo list from JSON, and callers read it through plain
 * getters. It is Serializable so it can be passed in an Intent or Bundle.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One branch near the user with the promos it gives out (api/promo_activity).
 */
public class DiscoveryPromo implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    /**
     * 距离（米）
     */
    @SerializedName("distance")
    public double distance;
    /**
     * Gson leaves promoList null when the JSON has no promo_activity key, so a caller that loops
     * over it must check for null first.
     */
    @SerializedName("promo_activity")
    public ArrayList<Promo> promoList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public ArrayList<Promo> getPromoList() {
        return promoList;
    }
}
