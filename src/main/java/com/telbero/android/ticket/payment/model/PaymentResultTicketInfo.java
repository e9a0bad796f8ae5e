/*
 * Gson-mapped, Serializable ticket record nested in a payment result, with an id, redeem number
 * and branch id; PaymentResult.getRedeemNo reads this redeemNo ahead of the top-level one.
 */
package com.telbero.android.ticket.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentResultTicketInfo implements Serializable {
    public int id;
    @SerializedName("redeem_no")
    public String redeemNo;
    @SerializedName("branch_id")
    public String branchId;

    public String getBranchId() {
        return branchId;
    }

    public int getId() {
        return id;
    }

    public String getRedeemNo() {
        return redeemNo;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRedeemNo(String redeemNo) {
        this.redeemNo = redeemNo;
    }
}
