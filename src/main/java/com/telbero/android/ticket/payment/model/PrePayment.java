/*
 * Gson-mapped, Serializable pre-payment data shown before paying. It covers the activity, branch,
 * item, prices, coin, payment channels, payment expiry and several tip and rule texts. Most
 * members are direct field accessors. The exception is the activity id, held in two fields,
 * activityId and coupActivityId (filled from coup_activity_id); getActivityId falls back from one
 * to the other, and both setters write the pair so they stay equal. The nested TextIcon describes
 * one special-tip entry.
 */
package com.telbero.android.ticket.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PrePayment implements Serializable {

    /**
     * activityId has no SerializedName, so Gson sets it only from a key named activityId; without
     * that key it stays 0 and getActivityId uses coupActivityId.
     */
    public int activityId;
    @SerializedName("coup_activity_title")
    public String activityTitle;
    /**
     * amount, coin, rules and tips likewise have no SerializedName and are matched by field name.
     */
    public int amount;
    @SerializedName("branch_id")
    public int branchId;
    @SerializedName("branch_name")
    public String branchName;
    public int coin;
    @SerializedName("commission_price")
    public int commissionPrice;
    @SerializedName("coup_activity_id")
    public int coupActivityId;
    @SerializedName("item_image")
    public String itemImage;
    @SerializedName("item_name")
    public String itemName;
    @SerializedName("order_id")
    public int orderId;
    @SerializedName("pay_channels")
    public ArrayList<PaymentChannel> payChannels;
    @SerializedName("pay_expire_time")
    public int payExpireTime;
    @SerializedName("price_text")
    public String priceText;
    public ArrayList<String> rules;
    @SerializedName("sale_price")
    public int salePrice;
    /**
     * Filled from the special_tips key, not from a key named after the field.
     */
    @SerializedName("special_tips")
    public ArrayList<TextIcon> textIcons;
    @SerializedName("tips_array")
    public ArrayList<String> tipArray;
    public String tips;

    public int getActivityId() {
        // Any value of zero or below counts as unset; activityId 0 with coupActivityId 42 returns
        // 42, while activityId 7 returns 7 whatever coupActivityId holds.
        return activityId <= 0 ? coupActivityId : activityId;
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

    public int getCommissionPrice() {
        return commissionPrice;
    }

    public int getCoupActivityId() {
        return coupActivityId;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public int getOrderId() {
        return orderId;
    }

    public ArrayList<PaymentChannel> getPayChannels() {
        return payChannels;
    }

    public int getPayExpireTime() {
        return payExpireTime;
    }

    public String getPriceText() {
        return priceText;
    }

    public ArrayList<String> getRules() {
        return rules;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public ArrayList<TextIcon> getTextIcons() {
        return textIcons;
    }

    public ArrayList<String> getTipArray() {
        return tipArray;
    }

    public String getTips() {
        return tips;
    }

    public void setActivityId(int activityId) {
        // Writes both fields so getActivityId returns the new value even when it is zero or below;
        // setActivityId(-1) returns -1 through the fallback. Gson sets fields directly and does
        // not go through this setter.
        this.activityId = activityId;
        this.coupActivityId = activityId;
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

    public void setCommissionPrice(int commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public void setCoupActivityId(int coupActivityId) {
        // Mirrors setActivityId, so either setter leaves both fields equal.
        this.activityId = coupActivityId;
        this.coupActivityId = coupActivityId;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayChannels(ArrayList<PaymentChannel> payChannels) {
        this.payChannels = payChannels;
    }

    public void setPayExpireTime(int payExpireTime) {
        this.payExpireTime = payExpireTime;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setRules(ArrayList<String> rules) {
        this.rules = rules;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public void setTextIcons(ArrayList<TextIcon> textIcons) {
        this.textIcons = textIcons;
    }

    public void setTipArray(ArrayList<String> tipArray) {
        this.tipArray = tipArray;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * One special-tip entry; its fields have no SerializedName, so Gson matches the JSON keys
     * icon, key, text and title by name.
     */
    public static class TextIcon implements Serializable {
        public String icon;
        public String key;
        public String text;
        public String title;

        public String getIcon() {
            return icon;
        }

        public String getKey() {
            return key;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
