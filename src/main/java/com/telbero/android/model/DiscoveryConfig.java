/*
 * Switches for the shake, discount and countdown sections plus the shake link, with plain getters
 * and setters over public fields.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoveryConfig implements Serializable {
    @SerializedName("shake_enabled")
    public boolean shakeEnabled;
    @SerializedName("discount_enabled")
    public boolean discountEnable;
    @SerializedName("countdown_enabled")
    public boolean countdownEnable;
    @SerializedName("shake_url")
    public String shakeUrl;

    public boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    public boolean isDiscountEnable() {
        return discountEnable;
    }

    public void setDiscountEnable(boolean discountEnable) {
        this.discountEnable = discountEnable;
    }

    public boolean isCountdownEnable() {
        return countdownEnable;
    }

    public void setCountdownEnable(boolean countdownEnable) {
        this.countdownEnable = countdownEnable;
    }

    public String getShakeUrl() {
        return shakeUrl;
    }

    public void setShakeUrl(String shakeUrl) {
        this.shakeUrl = shakeUrl;
    }


}
