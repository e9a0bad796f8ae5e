/*
 * Carries a coin balance and sign-in state as parsed by Gson. It nests one CoinTaskConfig under
 * coin_config and a list of SignCoin entries under signin_map.
 */
package com.telbero.android.coin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCoin implements Serializable {
    @SerializedName("coin_total")
    public int coinTotal;
    @SerializedName("today_coin_amount")
    public int todayCoinAmount;
    @SerializedName("tomorrow_coin_amount")
    public int tomorrowCoinAmount;
    @SerializedName("signin_days")
    public int signinDays;
    @SerializedName("coin_config")
    public CoinTaskConfig taskConfig;
    /**
     * The JSON key is signin_map, but the field is an ArrayList, so Gson expects a JSON array
     * here. An absent key leaves the field null rather than an empty list.
     */
    @SerializedName("signin_map")
    public ArrayList<SignCoin> signinList;
    /**
     * This field has no annotation, so its JSON key is signed, and a missing key reads as false.
     */
    public boolean signed;

    /**
     * The accessors only return or store the field. getSigninList and getTaskConfig hand back the
     * held objects themselves.
     */
    public int getCoinTotal() {
        return coinTotal;
    }

    public int getSigninDays() {
        return signinDays;
    }

    public ArrayList<SignCoin> getSigninList() {
        return signinList;
    }

    public CoinTaskConfig getTaskConfig() {
        return taskConfig;
    }

    public int getTodayCoinAmount() {
        return todayCoinAmount;
    }

    public int getTomorrowCoinAmount() {
        return tomorrowCoinAmount;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setCoinTotal(int coinTotal) {
        this.coinTotal = coinTotal;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setSigninDays(int signinDays) {
        this.signinDays = signinDays;
    }

    public void setSigninList(ArrayList<SignCoin> signinList) {
        this.signinList = signinList;
    }

    public void setTaskConfig(CoinTaskConfig taskConfig) {
        this.taskConfig = taskConfig;
    }

    public void setTodayCoinAmount(int todayCoinAmount) {
        this.todayCoinAmount = todayCoinAmount;
    }

    public void setTomorrowCoinAmount(int tomorrowCoinAmount) {
        this.tomorrowCoinAmount = tomorrowCoinAmount;
    }

}
