/*
 * Gson-mapped carousel ad entry extending Item.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 轮播广告，index字段是广告的显示位置，list是广告列表。
 */
public class BannerAd extends Item {
    @SerializedName("index")
    public int mIndex;

    @SerializedName("list")
    public ArrayList<DiscoveryBanner> mAdList;

    /**
     * Lowers a positive stored index by one (3 becomes 2), while 0 or negative values pass through
     * unchanged. setIndex stores the raw value, so setIndex(3) followed by getIndex() gives 2.
     */
    public int getIndex() {
        return mIndex > 0 ? mIndex - 1 : mIndex;
    }

    public void setIndex(int position) {
        mIndex = position;
    }

    public ArrayList<DiscoveryBanner> getAdList() {
        return mAdList;
    }

    public void setAdList(ArrayList<DiscoveryBanner> adList) {
        mAdList = adList;
    }
}
