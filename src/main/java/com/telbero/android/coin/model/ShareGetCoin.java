/*
 * Holds two Gson-parsed ints, amount and after_balance, with plain accessors. Missing keys read as
 * 0.
 */
package com.telbero.android.coin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareGetCoin implements Serializable {
    /**
     * after_balance is taken as sent; nothing here checks it against amount.
     */
    @SerializedName("after_balance")
    public int afterBalance;
    @SerializedName("amount")
    public int amount;

    public int getAfterBalance() {
        return afterBalance;
    }

    public int getAmount() {
        return amount;
    }

    public void setAfterBalance(int afterBalance) {
        this.afterBalance = afterBalance;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
