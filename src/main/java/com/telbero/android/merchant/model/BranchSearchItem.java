/*
 * Gson-mapped summary of one branch in search or recommendation results. It holds the logo, id,
 * name, address, distance, rating and category data, a coupon activity text and the branch's
 * BranchSearchActivityItem entries. recommendTitle is the only field without SerializedName.
 * BranchSearchResultItem holds these objects both in its recommended list and in its paged search
 * list.
 */
package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BranchSearchItem implements Serializable {

  /**
   * The JSON key is "logo" while the field is pic. The field can be renamed freely, but changing
   * the annotation stops the logo from being read.
   */
  @SerializedName("logo")
  public String pic;
  /**
   * The branch id is a string here, while BranchInfo uses an int id, so comparing the two needs a
   * conversion.
   */
  @SerializedName("branch_id")
  public String branchId;
  @SerializedName("branch_name")
  public String branchName;
  @SerializedName("branch_address")
  public String branchAddress;
  /**
   * Distance is kept as text from the response, unlike ActivityItem's int distance.
   */
  @SerializedName("distance")
  public String distance;
  @SerializedName("rating")
  public float rating;
  @SerializedName("branch_category")
  public String branchCategory;
  @SerializedName("business_district")
  public String businessDistrict;
  /**
   * This key is camelCase "ratingDesc", unlike the snake_case keys around it.
   */
  @SerializedName("ratingDesc")
  public String ratingDesc;
  @SerializedName("coup_activity_info")
  public String coupActivityInfo;
  /**
   * The getter returns this unchanged, including null when the key is absent.
   */
  @SerializedName("activity_list")
  public List<BranchSearchActivityItem> activityItemList;

  /**
   * Without an annotation, Gson matches this field to a JSON key of the same name, and the setter
   * can also fill it.
   */
  public String recommendTitle;

  public List<BranchSearchActivityItem> getActivityItemList() {
    return activityItemList;
  }

  public String getBranchAddress() {
    return branchAddress;
  }

  public String getBranchCategory() {
    return branchCategory;
  }

  public String getBranchId() {
    return branchId;
  }

  public String getBranchName() {
    return branchName;
  }

  public String getBusinessDistrict() {
    return businessDistrict;
  }

  public String getCoupActivityInfo() {
    return coupActivityInfo;
  }

  public String getDistance() {
    return distance;
  }

  public String getPic() {
    return pic;
  }

  public float getRating() {
    return rating;
  }

  public String getRatingDesc() {
    return ratingDesc;
  }

  public String getRecommendTitle() {
    return recommendTitle;
  }

  public void setActivityItemList(List<BranchSearchActivityItem> activityItemList) {
    this.activityItemList = activityItemList;
  }

  public void setBranchAddress(String branchAddress) {
    this.branchAddress = branchAddress;
  }

  public void setBranchCategory(String branchCategory) {
    this.branchCategory = branchCategory;
  }

  public void setBranchId(String branchId) {
    this.branchId = branchId;
  }

  public void setBranchName(String branchName) {
    this.branchName = branchName;
  }

  public void setBusinessDistrict(String businessDistrict) {
    this.businessDistrict = businessDistrict;
  }

  public void setCoupActivityInfo(String coupActivityInfo) {
    this.coupActivityInfo = coupActivityInfo;
  }

  public void setDistance(String distance) {
    this.distance = distance;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public void setRating(float rating) {
    this.rating = rating;
  }

  public void setRatingDesc(String ratingDesc) {
    this.ratingDesc = ratingDesc;
  }

  public void setRecommendTitle(String recommendTitle) {
    this.recommendTitle = recommendTitle;
  }

}
