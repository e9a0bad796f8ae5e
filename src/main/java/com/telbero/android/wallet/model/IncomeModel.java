/*
 * Gson-mapped record for one commission entry, with JSON keys mapped to public fields through
 * @SerializedName. WalletAdapter reads it through the getters to render a row from the amount,
 * type, status, type text, status text, creation time, avatar and nickname. Being Serializable, a
 * whole object can be put into a Bundle or Intent as an extra.
 */
package com.telbero.android.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson builds the object through its no-argument constructor, so a missing JSON key leaves its
 * field at the Java default of 0 or null.
 */
public class IncomeModel implements Serializable {
    /**
     * this model is as a list item bind in commission list
     */

    @SerializedName("commission_amount")
    public int commissionAmount;

    /**
     * The id-like keys commission_summary_id, user_id, activity_id and id are held as double. Gson
     * reads a JSON integer such as 42 as 42.0, and integers above 2^53 cannot be held exactly.
     */
    @SerializedName("commission_summary_id")
    public double commissionSummaryId;

    @SerializedName("user_id")
    public double userId;

    /**
     * item_id and order_id are int, so a JSON value with a fraction or beyond the int range makes
     * Gson fail the parse.
     */
    @SerializedName("item_id")
    public int itemId;

    @SerializedName("activity_id")
    public double activityId;

    @SerializedName("order_id")
    public int orderId;

    @SerializedName("item_name")
    public String itemName;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("id")
    public double id;

    /**
     * Display label for the commission type, which WalletAdapter puts into the badge even when the
     * badge ends up hidden.
     */
    @SerializedName("commission_type_text")
    public String commissionTypeText;

    @SerializedName("pay_amount")
    public int payAmount;

    @SerializedName("item_image")
    public String itemImage;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    /**
     * Type code that WalletAdapter compares: 1 and 2 select the two badge styles, and any other
     * value hides the badge.
     */
    @SerializedName("commission_type")
    public int commissionType;

    /**
     * Status code, where WalletAdapter treats 3 as the one status shown without a plus sign.
     */
    @SerializedName("commission_status")
    public int commissionStatus;

    @SerializedName("order_created_at")
    public String orderCreatedAt;

    /**
     * Shown as it stands in the row's item_desc view.
     */
    @SerializedName("status_text")
    public String statusText;

    public double getActivityId() {
        return activityId;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Raw integer amount that WalletAdapter multiplies by 0.01F before display, so 250 is shown as
     * 2.50.
     */
    public int getCommissionAmount() {
        return commissionAmount;
    }

    public int getCommissionStatus() {
        return commissionStatus;
    }

    public double getCommissionSummaryId() {
        return commissionSummaryId;
    }

    /**
     * Returns the int field widened to double, so callers compare against 1 and 2 as doubles,
     * unlike getCommissionStatus, which returns an int.
     */
    public double getCommissionType() {
        return commissionType;
    }

    public String getCommissionTypeText() {
        return commissionTypeText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrderCreatedAt() {
        return orderCreatedAt;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public double getUserId() {
        return userId;
    }

    public void setActivityId(double activityId) {
        this.activityId = activityId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommissionAmount(int commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public void setCommissionStatus(int commissionStatus) {
        this.commissionStatus = commissionStatus;
    }

    /**
     * Takes an int while the field and its getter are double, so the value is widened, for example
     * 7 becomes 7.0.
     */
    public void setCommissionSummaryId(int commissionSummaryId) {
        this.commissionSummaryId = commissionSummaryId;
    }

    public void setCommissionType(int commissionType) {
        this.commissionType = commissionType;
    }

    public void setCommissionTypeText(String commissionTypeText) {
        this.commissionTypeText = commissionTypeText;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(double id) {
        this.id = id;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrderCreatedAt(String orderCreatedAt) {
        this.orderCreatedAt = orderCreatedAt;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(double userId) {
        this.userId = userId;
    }
}
