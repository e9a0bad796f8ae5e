/*
 * Gson-mapped balance change record; getAmoutnText formats its signed amount.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BalanceTransaction implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public int type;

    @SerializedName("type_name")
    public String typeName;

    @SerializedName("amount")
    public double amount;

    @SerializedName("created_at")
    public String createdAt;

    /**
     * Negative amounts already carry a minus sign, and the rest get a plus: -5.0 gives -5.0, 0.0
     * gives +0.0, 12.5 gives +12.5.
     */
    public String getAmoutnText() {
        if (amount < 0) {
            return "" + amount;
        } else {
            return "+" + amount;
        }
    }
}
