/*
 * Gson-mapped entry for one activity listed under a branch in search results. It holds prices, the
 * activity id and type, a sold-out marker, a dish name and a nested picture item. TYPE_ACT and
 * TYPE_FXZ are the two type codes declared for comparison with activityType.
 */
package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BranchSearchActivityItem implements Serializable {

  public static final int TYPE_ACT = 1;
  public static final int TYPE_FXZ = 2;

  /**
   * Prices are kept as the response's strings and nothing here parses them, unlike ActivityItem,
   * which holds doubles.
   */
  @SerializedName("start_price")
  public String startPrice;

  @SerializedName("current_price")
  public String currentPrice;

  @SerializedName("market_price")
  public String marketPrice;

  @SerializedName("commission_price")
  public String commissionPrice;

  @SerializedName("activity_id")
  public String activityId;

  /**
   * Compared against TYPE_ACT and TYPE_FXZ, and no other value has a constant here.
   */
  @SerializedName("activity_type")
  public int activityType;

  /**
   * An integer flag from the response, not a boolean.
   */
  @SerializedName("sold_out")
  public int soldOut;

  @SerializedName("dish_name")
  public String dishName;

  /**
   * The JSON key "item" maps to picListItem, so the field name and the key differ.
   */
  @SerializedName("item")
  public BranchSearchActivityPicItem picListItem;

  public String getActivityId() {
    return activityId;
  }

  public int getActivityType() {
    return activityType;
  }

  public String getCommissionPrice() {
    return commissionPrice;
  }

  public String getCurrentPrice() {
    return currentPrice;
  }

  public String getDishName() {
    return dishName;
  }

  public String getMarketPrice() {
    return marketPrice;
  }

  public BranchSearchActivityPicItem getPicListItem() {
    return picListItem;
  }

  public int getSoldOut() {
    return soldOut;
  }

  public String getStartPrice() {
    return startPrice;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public void setActivityType(int activityType) {
    this.activityType = activityType;
  }

  public void setCommissionPrice(String commissionPrice) {
    this.commissionPrice = commissionPrice;
  }

  public void setCurrentPrice(String currentPrice) {
    this.currentPrice = currentPrice;
  }

  public void setDishName(String dishName) {
    this.dishName = dishName;
  }

  public void setMarketPrice(String marketPrice) {
    this.marketPrice = marketPrice;
  }

  public void setPicListItem(BranchSearchActivityPicItem picListItem) {
    this.picListItem = picListItem;
  }

  public void setSoldOut(int soldOut) {
    this.soldOut = soldOut;
  }

  public void setStartPrice(String startPrice) {
    this.startPrice = startPrice;
  }
}
