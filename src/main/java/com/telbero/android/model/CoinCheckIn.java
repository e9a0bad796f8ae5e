/*
 * Gson-mapped check-in result holding tomorrow's coin amount and whether the user has signed, with
 * plain getters and setters that touch only these fields.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinCheckIn implements Serializable {

    @SerializedName("tomorrow_coin_amount")
    public int tomorrowCoinAmount;
    @SerializedName("signed")
    public boolean signed;

    public int getTomorrowCoinAmount() {
        return tomorrowCoinAmount;
    }

    public void setTomorrowCoinAmount(int tomorrowCoinAmount) {
        this.tomorrowCoinAmount = tomorrowCoinAmount;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
