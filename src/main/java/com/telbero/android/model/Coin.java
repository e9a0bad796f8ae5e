/*
 * Gson-mapped coin summary: current and total coins, counts per source, and a rank percentage.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;

public class Coin implements Serializable {
    @SerializedName("coin")
    public int currentCoin;  //当前积分
    @SerializedName("coin_total_gain")
    public int totalCoin;
    @SerializedName("recommend")
    public int recommendCounts;
    @SerializedName("comment")
    public int commentCounts;
    @SerializedName("daily_login")
    public int loginCounts;
    /**
     * 击败%
     */
    @SerializedName("coin_rank_percent")
    public double percent;

    /**
     * Formats percent as a fraction of one, in the default locale with at most one decimal: 0.8567
     * becomes 85.7%.
     */
    public String getPercent() {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(1);
        return format.format(percent);
    }

}
