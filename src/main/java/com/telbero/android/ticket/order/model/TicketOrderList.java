/*
 * Gson-bound page of voucher order items with its totals; totalCnt has no getter.
 */
package com.telbero.android.ticket.order.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the user's voucher orders (v4/open/user/coupon).
 */
public class TicketOrderList implements Serializable {
    @SerializedName("total_cnt")
    public int totalCnt;
    @SerializedName("total_page")
    public int totalPage;
    /**
     * Filled from the JSON key list by its field name, and null when the response lacks that key.
     */
    public ArrayList<TicketOrderItem> list;

    public ArrayList<TicketOrderItem> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
