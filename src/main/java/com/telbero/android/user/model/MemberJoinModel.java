/*
 * Gson-mapped pair of an integer self_commission_rate and a tips string. Both fields are public
 * with matching accessors, and a missing JSON key leaves the int at 0.
 */
package com.telbero.android.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberJoinModel implements Serializable {

    @SerializedName("self_commission_rate")
    public int selfCommissionRate;

    public String tips;


    public int getSelfCommissionRate() {
        return selfCommissionRate;
    }

    public String getTips() {
        return tips;
    }

    public void setSelfCommissionRate(int selfCommissionRate) {
        this.selfCommissionRate = selfCommissionRate;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
