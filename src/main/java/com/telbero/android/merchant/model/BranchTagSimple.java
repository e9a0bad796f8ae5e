package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One suggestion under the shop search box: a shop (merchantId set) or a word to search (name).
 * distance is in metres, as text.
 */
public class BranchTagSimple implements Serializable {
    public String title;
    public String desc;
    public String distance;
    public String name;
    @SerializedName("merchant_id")
    public String merchantId;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
