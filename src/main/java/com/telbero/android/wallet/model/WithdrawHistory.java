/*
 * Gson-mapped record for one past withdrawal, which WithdrawRecordAdapter renders as a row with
 * time, amount, status label and an optional fail reason.
 */
package com.telbero.android.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawHistory implements Serializable {
    /**
     * Integer amount passed unchanged to FormatUtils.formatPrice for display, with a minus sign in
     * front.
     */
    @SerializedName("withdraw_amount")
    public int withdrawAmount;

    @SerializedName("fail_reason")
    public String failReason;

    /**
     * Status code that WithdrawRecordAdapter labels as in progress for 1 and 2, success for 3 and
     * failure for 4.
     */
    @SerializedName("withdraw_status")
    public int withdrawStatus;

    @SerializedName("created_at")
    public String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFailReason() {
        return failReason;
    }

    public int getWithdrawAmount() {
        return withdrawAmount;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setWithdrawAmount(int withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }
}
