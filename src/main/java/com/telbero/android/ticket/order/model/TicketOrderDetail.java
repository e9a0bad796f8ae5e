/*
 * Holds the full detail of one ticket order as Gson reads it, every field tied to a JSON key by
 * its annotation. One parse fills the whole tree: it nests an ActivityInfo for the activity block,
 * a BranchInfo for the branch, and a list of OrderCommonInfo.OrderDetailInfo entries. Dates and
 * times stay as raw strings, and the activity, branch and user ids are strings. Counts, amounts
 * and status codes are ints that default to zero when their key is missing. The public fields and
 * accessors read and write the same state.
 */
package com.telbero.android.ticket.order.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.model.OrderCommonInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketOrderDetail implements Serializable {
    /**
     * Parsed from the nested activity object; a missing key leaves null, so callers reaching
     * description or menus through it must check for null first.
     */
    @SerializedName("activity")
    public ActivityInfo activity;
    /**
     * A String here, although TicketOrderItem and RefundOrderDetail declare the same key as int.
     * Gson reads a JSON number into a String field as its text, so both the number and string
     * forms of the key parse.
     */
    @SerializedName("coup_activity_id")
    public String activityId;
    @SerializedName("coup_activity_title")
    public String activityTitle;
    @SerializedName("amount")
    public int amount;
    @SerializedName("branch")
    public BranchInfo branch;
    /**
     * branch_cnt and branch are separate keys; nothing here keeps the count in step with the
     * branch object.
     */
    @SerializedName("branch_cnt")
    public int branchCount;
    /**
     * Typed String like activityId, so matching it against the int branchId of TicketOrderItem
     * needs a conversion first.
     */
    @SerializedName("branch_id")
    public String branchId;
    @SerializedName("branch_name")
    public String branchName;
    @SerializedName("coin")
    public int coin;
    @SerializedName("coupon_type")
    public int couponType;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("delete_status")
    public int deleteStatus;
    @SerializedName("description")
    public String description;
    @SerializedName("expire_date")
    public String expireDate;
    @SerializedName("gain_type")
    public int gainType;
    @SerializedName("id")
    public int id;
    @SerializedName("more_info")
    public String moreInfo;
    /**
     * The field name differs from its key order_info. The list stays null when the key is absent,
     * and getOrderDetailInfos returns this stored object as is.
     */
    @SerializedName("order_info")
    public ArrayList<OrderCommonInfo.OrderDetailInfo> orderDetailInfos;
    /**
     * Kept apart from branchId, so one object carries both the branch named on the order and the
     * redeem branch; nothing here requires the two to match.
     */
    @SerializedName("redeem_branch_id")
    public String redeemBranchId;
    @SerializedName("redeem_no")
    public String redeemNo;
    @SerializedName("redeem_time")
    public String redeemTime;
    @SerializedName("redeem_user_id")
    public String redeemUserId;
    /**
     * A plain int status with no constants in this class; the codes declared in RefundOrderDetail
     * are not referenced here.
     */
    @SerializedName("row_status")
    public int rowStatus;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("trade_tips")
    public String tradeTips;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("user_id")
    public String userId;

    public ActivityInfo getActivity() {
        return activity;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getAmount() {
        return amount;
    }

    public BranchInfo getBranch() {
        return branch;
    }

    public int getBranchCount() {
        return branchCount;
    }

    public String getBranchId() {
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

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public String getDescription() {
        return description;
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

    public String getMoreInfo() {
        return moreInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller show up in this object.
     */
    public ArrayList<OrderCommonInfo.OrderDetailInfo> getOrderDetailInfos() {
        return orderDetailInfos;
    }

    public String getRedeemBranchId() {
        return redeemBranchId;
    }

    public String getRedeemNo() {
        return redeemNo;
    }

    public String getRedeemTime() {
        return redeemTime;
    }

    public String getRedeemUserId() {
        return redeemUserId;
    }

    public int getRowStatus() {
        return rowStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTradeTips() {
        return tradeTips;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBranch(BranchInfo branch) {
        this.branch = branch;
    }

    public void setBranchCount(int branchCount) {
        this.branchCount = branchCount;
    }

    public void setBranchId(String branchId) {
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

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setOrderDetailInfos(ArrayList<OrderCommonInfo.OrderDetailInfo> orderDetailInfos) {
        this.orderDetailInfos = orderDetailInfos;
    }

    public void setRedeemBranchId(String redeemBranchId) {
        this.redeemBranchId = redeemBranchId;
    }

    public void setRedeemNo(String redeemNo) {
        this.redeemNo = redeemNo;
    }

    public void setRedeemTime(String redeemTime) {
        this.redeemTime = redeemTime;
    }

    public void setRedeemUserId(String redeemUserId) {
        this.redeemUserId = redeemUserId;
    }

    public void setRowStatus(int rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTradeTips(String tradeTips) {
        this.tradeTips = tradeTips;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
