package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One coin exchange offer of api/coin/exchange_list: spending amount coins gives a voucher worth
 * voucherAmount.
 */
public class Exchange implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /**
     * 所需金币
     */
    @SerializedName("amount")
    public int amount;
    /**
     * 现金券面额
     */
    @SerializedName("voucher_amount")
    public int voucherAmount;
}
