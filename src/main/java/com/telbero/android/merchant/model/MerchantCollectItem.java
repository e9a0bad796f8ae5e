/*
 * Gson model of one favourite shop row, with getters for every field and a setter only for the
 * list's checkbox state.
 */
package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One favourite shop in "我的收藏". checkbox is the list's own edit state (ItemCheckEvent.TYPE_CHECK_*),
 * never sent by the server.
 */
public class MerchantCollectItem implements Serializable {
    public int id;
    /**
     * The JSON key branch_id maps here; the other fields use their own names as keys.
     */
    @SerializedName("branch_id")
    public String branchId;
    public String name;
    public String logo;
    public float rating;
    public double distance;
    public int enabled;
    /**
     * transient keeps Gson and Java serialization from writing or reading this field, so it is 0
     * after parsing and a deserialized copy loses its check state.
     */
    public transient int checkbox;

    public int getId() {
        return id;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public float getRating() {
        return rating;
    }

    public double getDistance() {
        return distance;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(int checkbox) {
        this.checkbox = checkbox;
    }
}
