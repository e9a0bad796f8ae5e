/*
 * Gson-mapped coin status with today's and tomorrow's coin amounts and a signed flag, each reached
 * through a getter and setter that read or write the field directly. It shares the
 * tomorrow_coin_amount and signed keys with CoinCheckIn and adds today_coin_amount.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinStatus implements Serializable {

    @SerializedName("today_coin_amount")
    public int todayCoinAmount;
    @SerializedName("tomorrow_coin_amount")
    public int tomorrowCoinAmount;
    @SerializedName("signed")
    public boolean signed;

    public int getTodayCoinAmount() {
        return todayCoinAmount;
    }

    public void setTodayCoinAmount(int todayCoinAmount) {
        this.todayCoinAmount = todayCoinAmount;
    }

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
