/*
 * Gson-mapped result of a withdrawal, holding status, withdrawStatus, the amount and the fail
 * reason as plain fields with getters and setters.
 */
package com.telbero.android.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawModel implements Serializable {

    /**
     * status and withdraw_status are separate keys with separate fields. A missing key leaves its
     * field at 0, and a missing fail_reason leaves null.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("withdraw_amount")
    public int withdrawAmount;

    @SerializedName("withdraw_status")
    public int withdrawStatus;

    @SerializedName("fail_reason")
    public String failReason;

    public String getFailReason() {
        return failReason;
    }

    public int getStatus() {
        return status;
    }

    public int getWithdrawAmount() {
        return withdrawAmount;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWithdrawAmount(int withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }
}
