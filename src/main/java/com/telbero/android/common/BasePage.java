package com.telbero.android.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a paged list: the rows, how many pages and rows there are in all.
 */
public class BasePage<T> implements Serializable {

    @SerializedName("total_page")
    public int totalPage;

    @SerializedName("total_cnt")
    public int totalCnt;

    @SerializedName("list")
    public ArrayList<T> list;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
