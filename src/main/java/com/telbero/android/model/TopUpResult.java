/*
 * Holds the two numbers a top-up response returns, which Gson parses into doubles from
 * topup_amount and current_balance.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopUpResult implements Serializable {
    //充值金额
    @SerializedName("topup_amount")
    public double topUpAmount;

    //当前余额
    @SerializedName("current_balance")
    public double currentBalance;
}
