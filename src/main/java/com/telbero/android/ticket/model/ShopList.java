/*
 * Gson fills the paging totals and this page's shops; totalCnt has no getter and is read from the
 * field.
 */
package com.telbero.android.ticket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the shops that accept a voucher (/v4/open/coupon/activitybranchlist).
 */
public class ShopList implements Serializable {
    @SerializedName("total_cnt")
    public int totalCnt;
    @SerializedName("total_page")
    public int totalPage;
    /**
     * Has no SerializedName, so Gson maps it by its field name, list.
     */
    public ArrayList<Shop> list;

    public ArrayList<Shop> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
