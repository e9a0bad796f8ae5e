package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A notice shown at the top of the home screen between its start and end time (server seconds).
 */
public class NotificationTop implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
