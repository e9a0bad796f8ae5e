/*
 * Maps one order entry from JSON with Gson. Fields with a SerializedName take their snake_case
 * key, and the rest use the field name itself. UserInfo holds a list of these under
 * wait_redeem_order, so the entry is serialized along with it. Every field is public and also has
 * a plain getter and setter with no checks.
 */
package com.telbero.android.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItem implements Serializable {

    /**
     * Read from key id as a long; orderId below is a separate int read from order_id.
     */
    public long id;
    public String address;//门店地址,
    /**
     * JSON key images fills the array field image; getImage returns that array itself, not a copy.
     */
    @SerializedName("images")
    public String[] image;//服务或商店图片,
    @SerializedName("branch_name")
    public String branchName;
    @SerializedName("branch_address")
    public String branchAddress;
    @SerializedName("branch_id")
    public String branchId;
    /**
     * Coordinates are kept as strings, so callers parse them before any arithmetic; a missing key
     * leaves null.
     */
    @SerializedName("branch_lat")
    public String branchLat;
    @SerializedName("branch_lng")
    public String branchLng;
    @SerializedName("item_name")
    public String itemName;//服务或商品名字,
    /**
     * status, type and orderType are raw ints with no named values here; a missing key leaves 0.
     */
    public int status;
    @SerializedName("user_id")
    public long userId;
    public int type;
    public double price;
    @SerializedName("expire_date")
    public String expireDate;
    @SerializedName("branch_distance")
    public String branchDistance;
    @SerializedName("order_type")
    public int orderType;
    @SerializedName("order_id")
    public int orderId;//order的id

    public String getAddress() {
        return address;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getBranchDistance() {
        return branchDistance;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchLat() {
        return branchLat;
    }

    public String getBranchLng() {
        return branchLng;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public long getId() {
        return id;
    }

    public String[] getImage() {
        return image;
    }

    public String getItemName() {
        return itemName;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public void setBranchDistance(String branchDistance) {
        this.branchDistance = branchDistance;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchLat(String branchLat) {
        this.branchLat = branchLat;
    }

    public void setBranchLng(String branchLng) {
        this.branchLng = branchLng;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String[] image) {
        this.image = image;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
