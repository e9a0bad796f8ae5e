/*
 * Holds one activity listing decoded by Gson from a JSON object, and is the element type of both
 * paged models in this package. Most fields map to a snake_case key through @SerializedName; id
 * and distance carry no annotation, so Gson matches them by their Java names. Every field is
 * public and also has a plain getter/setter pair, so both paths read and write the same state.
 * Java serialization of an item works because every field is a primitive or a String.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FxzActivityItem implements Serializable {
    /**
     * Declared int rather than boolean, so Gson expects a JSON number under allow_take_out and
     * fails on a true/false value; the same holds for the other int flags such as need_book.
     */
    @SerializedName("allow_take_out")
    public
    int allowTakeOut;
    @SerializedName("branch_name")
    public
    String branchName;
    @SerializedName("commission_price")
    public
    int commissionPrice;
    @SerializedName("day_buy_limit")
    public
    int dayBuyLimit;
    /**
     * Kept as String while the prices are int, so Gson takes a JSON string here, or turns a JSON
     * number into its text.
     */
    @SerializedName("discount")
    public
    String discount;
    @SerializedName("end_time")
    public
    String endTime;
    /**
     * No annotation: Gson reads the JSON key "id" by the field's own name.
     */
    public
    int id;
    @SerializedName("item_name")
    public
    String itemName;
    @SerializedName("left_stock")
    public
    int leftStock;
    /**
     * Bound to its own key, left_stock_1, so it is decoded independently of leftStock; a response
     * without that key leaves it at 0.
     */
    @SerializedName("left_stock_1")
    public
    int leftStock1;
    @SerializedName("market_price")
    public
    int marketPrice;
    @SerializedName("need_book")
    public
    int needBook;
    @SerializedName("poster")
    public
    String poster;
    @SerializedName("redeem_type")
    public
    int redeemType;
    @SerializedName("refund_type")
    public
    int refundType;

    @SerializedName("sales_volume")
    public
    int salesVolume;
    @SerializedName("settle_price")
    public
    int settlePrice;
    @SerializedName("sale_price")
    public
    int salePrice;
    @SerializedName("stock")
    public
    int stock;
    @SerializedName("start_time")
    public
    String startTime;

    /**
     * Declared long, so a JSON number above the int range still decodes; putting such a number
     * into one of the int fields would make Gson throw.
     */
    @SerializedName("refund_expired")
    public
    long refundExpired;
    @SerializedName("redeem_period")
    public
    int redeemPeriod;
    @SerializedName("item_image")
    public
    String itemImage;
    /**
     * Read from end_timestamp, separately from the end_time string; nothing here keeps the two
     * consistent.
     */
    @SerializedName("end_timestamp")
    public
    long endTimestamp;
    /**
     * Unannotated like id, so Gson fills it only from a key named "distance"; when that key is
     * absent it keeps its default of 0.
     */
    public int distance;

    /**
     * The accessors below only return or assign the matching field, with no checks or conversion.
     */
    public int getAllowTakeOut() {
        return allowTakeOut;
    }

    public void setAllowTakeOut(int allowTakeOut) {
        this.allowTakeOut = allowTakeOut;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public int getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(int commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public int getDayBuyLimit() {
        return dayBuyLimit;
    }

    public void setDayBuyLimit(int dayBuyLimit) {
        this.dayBuyLimit = dayBuyLimit;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getLeftStock() {
        return leftStock;
    }

    public void setLeftStock(int leftStock) {
        this.leftStock = leftStock;
    }

    public int getLeftStock1() {
        return leftStock1;
    }

    public void setLeftStock1(int leftStock1) {
        this.leftStock1 = leftStock1;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getNeedBook() {
        return needBook;
    }

    public void setNeedBook(int needBook) {
        this.needBook = needBook;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getRedeemType() {
        return redeemType;
    }

    public void setRedeemType(int redeemType) {
        this.redeemType = redeemType;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public int getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(int settlePrice) {
        this.settlePrice = settlePrice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public long getRefundExpired() {
        return refundExpired;
    }

    public void setRefundExpired(long refundExpired) {
        this.refundExpired = refundExpired;
    }

    public int getRedeemPeriod() {
        return redeemPeriod;
    }

    public void setRedeemPeriod(int redeemPeriod) {
        this.redeemPeriod = redeemPeriod;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }
}
