/*
 * One sign-in day entry, parsed by Gson from GetCoin's signin_map array, holding its coin amount,
 * day number and checked flag.
 */
package com.telbero.android.coin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignCoin implements Serializable {
    /**
     * amount and checked use their field names as JSON keys; only day_count is renamed.
     */
    public int amount;
    @SerializedName("day_count")
    public int dayCount;
    public boolean checked;

    public int getAmount() {
        return amount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }
}
