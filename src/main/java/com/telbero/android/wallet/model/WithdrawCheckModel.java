/*
 * Gson-mapped withdrawal-check data holding commission and withdrawable amounts, a time, a code
 * and a type. Each field is filled from the JSON key named in its @SerializedName and exposed
 * through plain getters and setters.
 */
package com.telbero.android.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawCheckModel implements Serializable {

    /**
     * The two amounts use different types: commission_amount is an int and withdraw_amount is a
     * double, so only withdraw_amount accepts a fractional JSON number such as 12.5.
     */
    @SerializedName("commission_amount")
    public int commissionAmount;

    @SerializedName("withdraw_amount")
    public double withdrawAmount;

    /**
     * withdraw_time is an int, so a value outside the int range, such as a millisecond timestamp,
     * makes the parse fail.
     */
    @SerializedName("withdraw_time")
    public int withdrawTime;

    @SerializedName("withdraw_code")
    public String withdrawCode;

    @SerializedName("withdraw_type")
    public int withdrawType;

    public int getCommissionAmount() {
        return commissionAmount;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getWithdrawCode() {
        return withdrawCode;
    }

    public int getWithdrawTime() {
        return withdrawTime;
    }

    public int getWithdrawType() {
        return withdrawType;
    }

    public void setCommissionAmount(int commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public void setWithdrawCode(String withdrawCode) {
        this.withdrawCode = withdrawCode;
    }

    public void setWithdrawTime(int withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }
}
