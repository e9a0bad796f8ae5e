package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.common.Page;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the fans list (v4/open/fxuser/fanslist, lockfanslist): the fans, how many there are
 * in all, the sort options offered and the user's own inviter.
 */
public class FansListModel extends Page<FansItem> implements Serializable {

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("sort")
    public ArrayList<FansSort> sort;

    @SerializedName("parent_info")
    public FansItem parentInfo;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<FansSort> getSort() {
        return sort;
    }

    public FansItem getParentInfo() {
        return parentInfo;
    }

    /**
     * One sort option of the list.
     */
    public static class FansSort implements Serializable {
    }
}
