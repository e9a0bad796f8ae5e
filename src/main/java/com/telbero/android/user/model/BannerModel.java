/*
 * Gson-mapped holder for a list of Banner items and the interval_time value sent with them. Both
 * fields are public with plain accessors, and UserInfo holds one under its banner key.
 */
package com.telbero.android.user.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.topic.model.Banner;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerModel implements Serializable {

    @SerializedName("interval_time")
    public int intervalTime;
    public ArrayList<Banner> list;

    public int getIntervalTime() {
        return intervalTime;
    }

    public ArrayList<Banner> getList() {
        return list;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setList(ArrayList<Banner> list) {
        this.list = list;
    }
}
