/*
 * Gson-mapped search response holding totals, a recommended branch list and a paged search list.
 * Both list getters substitute empty values for missing data so callers can iterate without null
 * checks.
 */
package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.common.BasePage;

import java.io.Serializable;
import java.util.ArrayList;

public class BranchSearchResultItem implements Serializable {

  @SerializedName("total_cnt")
  public int totalCnt;

  @SerializedName("total_page")
  public int totalPage;

  @SerializedName("list")
  public ArrayList<BranchSearchItem> recommendList;

  @SerializedName("search_list")
  public BasePage<BranchSearchItem> searchList;

  public ArrayList<BranchSearchItem> getRecommendList() {
    // A fresh empty list is returned on each call and is not stored, so adding to it does not
    // change this object.
    if (recommendList == null) {
      return new ArrayList<>(0);
    }
    return recommendList;
  }

  public BasePage<BranchSearchItem> getSearchList() {
    // Unlike getRecommendList, the empty page is stored here, so later calls return the same
    // instance.
    if (searchList == null) {
      searchList = new BasePage<>();
      searchList.setList(new ArrayList<>(0));
    }
    return searchList;
  }

  public int getTotalCnt() {
    return totalCnt;
  }

  public int getTotalPage() {
    return totalPage;
  }

  public void setRecommendList(ArrayList<BranchSearchItem> recommendList) {
    this.recommendList = recommendList;
  }

  public void setSearchList(BasePage<BranchSearchItem> searchList) {
    this.searchList = searchList;
  }

  public void setTotalCnt(int totalCnt) {
    this.totalCnt = totalCnt;
  }

  public void setTotalPage(int totalPage) {
    this.totalPage = totalPage;
  }
}
