/*
 * Gson-mapped record of one deal offered by a merchant, with its prices, stock, images and
 * bargaining flags. status() ranks the deal into one of four Item.Status values from its stock and
 * prices, and statusString() turns that status into a display label. toItem() copies the fields
 * into a general Item so the deal can be handled by code that works on Item.
 */
package com.telbero.android.merchant.model;

import com.welnelin.android.vendor.share.model.ShareInfo;
import com.google.gson.annotations.SerializedName;
import com.telbero.android.model.Item;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityItem implements Serializable {
    public int id;
    /**
     * Units remaining. A value of 0 or less makes status() report SOLD regardless of price.
     */
    public int left;
    /**
     * 1 marks the deal as new. toItem turns this into a boolean, and any other value becomes
     * false.
     */
    public int isNew;
    public int distance;
    public String name;
    @SerializedName("current_price")
    public double currentPrice;
    @SerializedName("floor_price")
    public double floorPrice;
    @SerializedName("market_price")
    public double marketPrice;
    public ArrayList<String> images;
    /**
     * Feeds status(), where false gives SKIM, and becomes Item.skimmed in toItem.
     */
    public boolean bargain;
    public int like;
    @SerializedName("coup_coupon")
    public int coupCoupon;
    @SerializedName("bargain_count")
    public int bargainCount;
    @SerializedName("share_info")
    public ShareInfo shareInfo;
/**
 * Has no SerializedName annotation and no accessor, and toItem is the only method here that reads
 * it.
 */
public boolean isBargining;


    public int getBargainCount() {
        return bargainCount;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public int getDistance() {
        return distance;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getLeft() {
        return left;
    }

    public int getLike() {
        return like;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public boolean isBargain() {
        return bargain;
    }

    public void setBargain(boolean bargain) {
        this.bargain = bargain;
    }

    public void setBargainCount(int bargainCount) {
        this.bargainCount = bargainCount;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Item.Status status() {
       // Checks run in priority order: stock first, then the price floor, then the bargain flag.
       // Example: left 3, current 9.9 and floor 9.9 give LOWEST even when bargain is true, while
       // left 0 gives SOLD whatever the prices.
       if (left <= 0) {
            return Item.Status.SOLD;
        }
        if (currentPrice <= floorPrice) {
            return Item.Status.LOWEST;
        }
        if (!bargain) {
            return Item.Status.SKIM;
        }
        return Item.Status.SPREAD;
    }

    public String statusString() {
        switch (status()) {
            case SPREAD:
                return "再优惠";
            case SKIM:
                return "优惠点";
            case SOLD:
                return "抢完了";
            case LOWEST:
                return "马上抢";
            default:
                // This branch is never reached for the four values status() returns. A return is
                // still needed here because the switch has no return after it.
                return "未知";
        }
    }

    /**
     * @return Item
     */
    public Item toItem() {
        // Field names differ between the two types: marketPrice becomes listPrice, floorPrice
        // becomes lowestPrice, left becomes inStock, like becomes likesCount and bargain becomes
        // skimmed.
        Item item = new Item();
        item.id = this.id;
        item.currentPrice = this.currentPrice;
        item.listPrice = this.marketPrice;
        item.lowestPrice = this.floorPrice;
        item.inStock = this.left;
        item.isNew = this.isNew == 1;
        item.name = this.name;
        // A null image list stays null rather than becoming an empty array.
        item.images = this.images != null ? this.images.toArray(new String[0]) : null;
        // The int distance is turned into a double through its text form. For example, 350 becomes
        // "350" and then 350.0.
        item.distance = Double.parseDouble(String.valueOf(this.distance));
        item.likesCount = this.like;
        item.bargainCount = this.bargainCount;
        item.skimmed = this.bargain;
        item.coupCoupon = this.coupCoupon;
        item.isBargining = this.isBargining;
        return item;
    }
}
