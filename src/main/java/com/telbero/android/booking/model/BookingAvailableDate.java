/*
 * Holds the reply that lists the bookable dates of one activity at one branch, filled from JSON by
 * Gson using each field's SerializedName key. The outer object carries activity and branch details
 * plus dateList. Each DateItem in that list describes one date with its display texts, an int
 * status and a week value. Besides the mapped fields, DateItem has a selected flag that screen
 * code can toggle on one or more items. Both types are Serializable, so a whole instance, list
 * included, can be passed on through Java serialization.
 */
package com.telbero.android.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BookingAvailableDate implements Serializable {

    @SerializedName("activity_id")
    public String activityId;
    @SerializedName("activity_image")
    public String activityImage;
    @SerializedName("activity_title")
    public String activityTitle;
    @SerializedName("activity_type")
    public int activityType;
    @SerializedName("booking_tips")
    public String bookingTips;
    @SerializedName("branch_address")
    public String branchAddress;
    @SerializedName("branch_id")
    public String branchId;
    /**
     * Coordinates arrive as strings, so any map or distance use must parse them first and cope
     * with null or with text that is not a number.
     */
    @SerializedName("branch_lat")
    public String branchLat;
    @SerializedName("branch_lng")
    public String branchLng;
    @SerializedName("branch_name")
    public String branchName;
    @SerializedName("branch_tel")
    public String branchTel;
    /**
     * Null when the JSON has no date_list key, so readers should check it before iterating; each
     * element becomes a DateItem.
     */
    @SerializedName("date_list")
    public ArrayList<DateItem> dateList;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getBookingTips() {
        return bookingTips;
    }

    public void setBookingTips(String bookingTips) {
        this.bookingTips = bookingTips;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchLat() {
        return branchLat;
    }

    public void setBranchLat(String branchLat) {
        this.branchLat = branchLat;
    }

    public String getBranchLng() {
        return branchLng;
    }

    public void setBranchLng(String branchLng) {
        this.branchLng = branchLng;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchTel() {
        return branchTel;
    }

    public void setBranchTel(String branchTel) {
        this.branchTel = branchTel;
    }

    /**
     * Returns the stored list itself, so adding, removing or reselecting items through it changes
     * this object.
     */
    public ArrayList<DateItem> getDateList() {
        return dateList;
    }

    public void setDateList(ArrayList<DateItem> dateList) {
        this.dateList = dateList;
    }

    public static class DateItem implements Serializable {
        /**
         * Named values of status. Since status is a plain int, a value outside 1 to 3, or 0 when
         * the key is missing, matches none of them and needs its own handling.
         */
        public static final int STATUS_IDLE = 1;
        public static final int STATUS_FULL = 2;
        public static final int STATUS_INVALID = 3;
        @SerializedName("date")
        public String date;
        @SerializedName("date_text")
        public String dateText;
        @SerializedName("status")
        public int status;
        @SerializedName("status_text")
        public String statusText;
        @SerializedName("week")
        public int week;
        @SerializedName("week_text")
        public String weekText;

        // 本地生成的属性，表明是否被选中
        public boolean selected;

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only changes this one item; clearing the flag on the other dates for a single choice is
         * left to the caller.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateText() {
            return dateText;
        }

        public void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getWeekText() {
            return weekText;
        }

        public void setWeekText(String weekText) {
            this.weekText = weekText;
        }
    }
}
