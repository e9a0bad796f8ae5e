/*
 * Gson-bound page of tickets with its total count and page count; only list and totalPage have
 * getters.
 */
package com.telbero.android.ticket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the voucher list (v4/open/coupon/activitylist).
 */
public class TicketList implements Serializable {
    @SerializedName("total_cnt")
    public int totalCnt;
    @SerializedName("total_page")
    public int totalPage;
    /**
     * Mapped from the JSON key list by its field name, and left null when the key is absent.
     */
    public ArrayList<Ticket> list;

    public ArrayList<Ticket> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
