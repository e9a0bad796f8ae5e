/*
 * Gson-mapped page of coupons: total count, total page count and a list of OneDoallerCoupon
 * entries. Each entry describes one coupon, with a title, price text, status and gain codes,
 * validity times, a remaining count and the branches it applies to. The outer fields carry no
 * SerializedName and match JSON keys by field name, while most coupon fields use snake_case keys.
 */
package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OneDoallerCouponItem implements Serializable {

  /**
   * Unlike BranchSearchResultItem's total_cnt, these fields are matched by field name under Gson's
   * default naming, so the keys read are totalCnt and totalPage.
   */
  public int totalCnt;
  public int totalPage;
  public ArrayList<OneDoallerCoupon> list;


  public ArrayList<OneDoallerCoupon> getList() {
    return list;
  }

  public int getTotalCnt() {
    return totalCnt;
  }

  public int getTotalPage() {
    return totalPage;
  }

  public void setList(ArrayList<OneDoallerCoupon> list) {
    this.list = list;
  }

  public void setTotalCnt(int totalCnt) {
    this.totalCnt = totalCnt;
  }

  public void setTotalPage(int totalPage) {
    this.totalPage = totalPage;
  }

  /**
   * Static nested, so it can be created and serialized without an outer instance.
   */
  public static class OneDoallerCoupon implements Serializable {
    public int id;
    public String title;
    /**
     * The price is preformatted text, not a number.
     */
    @SerializedName("price_text")
    public String priceText;
    /**
     * Integer codes are kept raw, and nothing here maps them to meanings.
     */
    @SerializedName("gain_type")
    public int gainType;
    @SerializedName("row_status")
    public int rowStatus;
    /**
     * Times are kept as the response's strings, and no parsing happens here.
     */
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("left_nums")
    public int leftNums;
    /**
     * branchCount and branchId are separate values: a count and a single id.
     */
    @SerializedName("branch_count")
    public int branchCount;
    @SerializedName("branch_id")
    public int branchId;
    /**
     * The key head_pic maps to headpic, whose accessors are getHeadpic and setHeadpic.
     */
    @SerializedName("head_pic")
    public String headpic;
    @SerializedName("branch_name")
    public String branchName;
    /**
     * The key usage_scope_remark maps to the shorter field name usageScope.
     */
    @SerializedName("usage_scope_remark")
    public String usageScope;
    /**
     * Without an annotation, this field reads the key mappingBranches under Gson's default naming.
     * Its elements are boxed Integer values, so any of them can be null.
     */
    public ArrayList<Integer> mappingBranches;
    /**
     * The field keeps the snake_case JSON name, so its accessors are getZone_id and setZone_id.
     */
    @SerializedName("zone_id")
    public int zone_id;
    public int getBranchCount() {
      return branchCount;
    }

    public int getBranchId() {
      return branchId;
    }

    public String getBranchName() {
      return branchName;
    }

    public String getEndTime() {
      return endTime;
    }

    public int getGainType() {
      return gainType;
    }

    public String getHeadpic() {
      return headpic;
    }

    public int getId() {
      return id;
    }

    public int getLeftNums() {
      return leftNums;
    }

    public ArrayList<Integer> getMappingBranches() {
      return mappingBranches;
    }

    public String getPriceText() {
      return priceText;
    }

    public int getRowStatus() {
      return rowStatus;
    }

    public String getStartTime() {
      return startTime;
    }

    public String getTitle() {
      return title;
    }

    public String getUsageScope() {
      return usageScope;
    }

    public int getZone_id() {
      return zone_id;
    }

    public void setBranchCount(int branchCount) {
      this.branchCount = branchCount;
    }

    public void setBranchId(int branchId) {
      this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
      this.branchName = branchName;
    }

    public void setEndTime(String endTime) {
      this.endTime = endTime;
    }

    public void setGainType(int gainType) {
      this.gainType = gainType;
    }

    public void setHeadpic(String headpic) {
      this.headpic = headpic;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setLeftNums(int leftNums) {
      this.leftNums = leftNums;
    }

    public void setMappingBranches(ArrayList<Integer> mappingBranches) {
      this.mappingBranches = mappingBranches;
    }

    public void setPriceText(String priceText) {
      this.priceText = priceText;
    }

    public void setRowStatus(int rowStatus) {
      this.rowStatus = rowStatus;
    }

    public void setStartTime(String startTime) {
      this.startTime = startTime;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUsageScope(String usageScope) {
      this.usageScope = usageScope;
    }

    public void setZone_id(int zone_id) {
      this.zone_id = zone_id;
    }
  }
}
