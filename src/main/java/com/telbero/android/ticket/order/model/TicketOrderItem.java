/*
 * Holds a compact ticket order record as Gson reads it. It shares keys with TicketOrderDetail for
 * ids, amount, coin, coupon and gain types, redeem data and row status, and adds desc, pay_info
 * and refund_start_at. Each field takes the JSON key in its annotation, and a missing key leaves
 * ints at zero and strings at null. The public fields and accessors share one state.
 */
package com.telbero.android.ticket.order.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketOrderItem implements Serializable {
    /**
     * Typed int, unlike the String activityId in TicketOrderDetail; Gson parses a numeric JSON
     * string into it but throws when the value is not numeric.
     */
    @SerializedName("coup_activity_id")
    public int activityId;
    @SerializedName("coup_activity_title")
    public String activityTitle;
    @SerializedName("amount")
    public int amount;
    /**
     * Same int typing as activityId; a branch id outside the int range fails to parse rather than
     * wrapping around.
     */
    @SerializedName("branch_id")
    public int branchId;
    @SerializedName("branch_name")
    public String branchName;
    @SerializedName("coin")
    public int coin;
    @SerializedName("coupon_type")
    public int couponType;
    /**
     * Read from the short key desc, not description as in TicketOrderDetail, so the two models do
     * not share this field's key.
     */
    @SerializedName("desc")
    public String desc;
    @SerializedName("expire_date")
    public String expireDate;
    @SerializedName("gain_type")
    public int gainType;
    @SerializedName("id")
    public int id;
    /**
     * Kept as a single raw string; nothing here splits or parses it.
     */
    @SerializedName("pay_info")
    public String payInfo;
    @SerializedName("redeem_no")
    public String redeemNo;
    @SerializedName("redeem_time")
    public String redeemTime;
    /**
     * The only refund field on this record; the refund timeline and the other refund timestamps
     * are in RefundOrderDetail.
     */
    @SerializedName("refund_start_at")
    public String refundStartAt;
    /**
     * An unchecked int status; any value from the JSON is stored as read.
     */
    @SerializedName("row_status")
    public int rowStatus;
    @SerializedName("user_id")
    public String userId;

    public int getActivityId() {
        return activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getAmount() {
        return amount;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public int getCoin() {
        return coin;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getDesc() {
        return desc;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public int getGainType() {
        return gainType;
    }

    public int getId() {
        return id;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getRedeemNo() {
        return redeemNo;
    }

    public String getRedeemTime() {
        return redeemTime;
    }

    public String getRefundStartAt() {
        return refundStartAt;
    }

    public int getRowStatus() {
        return rowStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setGainType(int gainType) {
        this.gainType = gainType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setRedeemNo(String redeemNo) {
        this.redeemNo = redeemNo;
    }

    public void setRedeemTime(String redeemTime) {
        this.redeemTime = redeemTime;
    }

    public void setRefundStartAt(String refundStartAt) {
        this.refundStartAt = refundStartAt;
    }

    public void setRowStatus(int rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
