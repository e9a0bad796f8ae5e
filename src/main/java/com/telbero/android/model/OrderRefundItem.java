/*
 * Holds one step of a refund progress list: a title, a timestamp, detail text and whether the step
 * is done. Gson fills it from title, created_at, detail and done, and Order carries arrays of it
 * through its parcel using CREATOR. getItemDate formats the raw timestamp with FormatterUtils for
 * display.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.utils.FormatterUtils;

/**
 * 退款进度项
 */
public class OrderRefundItem implements Parcelable {

    @SerializedName("title")
    public String itemName;

    @SerializedName("created_at")
    public long itemDate;

    @SerializedName("detail")
    public String descrip;

    @SerializedName("done")
    public boolean isReached;

    public OrderRefundItem() {
    }


    /**
     * Builds three fixed steps and marks a step done when progress is at least its zero-based
     * index; progress 1 marks the first two, and a negative value marks none.
     */
    public static OrderRefundItem[] getTestArray(int progress) {
        OrderRefundItem[] array = new OrderRefundItem[]{
                new OrderRefundItem("第一步", "这是第一步adk;awkd;awkdak;dwawldawdadaw", progress >= 0),
                new OrderRefundItem("第二步", "这是第一步adk;awkd;awkdak;dwawldawdadaw", 1 <= progress),
                new OrderRefundItem("第三步", "这是第一步adk;awkd;awkdak;dwawldawdadaw", 2 <= progress)};
        return array;
    }


    public String getItemDate() {
        return FormatterUtils.formatDateTime(itemDate);
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them; the done flag is one byte, with
     * non-zero meaning true.
     */
    public OrderRefundItem(Parcel in) {
        this.itemName = in.readString();
        this.itemDate = in.readLong();
        this.descrip = in.readString();
        this.isReached = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.itemName);
        dest.writeLong(this.itemDate);
        dest.writeString(this.descrip);
        dest.writeByte(this.isReached ? (byte) 1 : (byte) 0);
    }

    public static final Creator<OrderRefundItem> CREATOR = new Creator<OrderRefundItem>() {
        @Override
        public OrderRefundItem createFromParcel(Parcel source) {
            return new OrderRefundItem(source);
        }

        @Override
        public OrderRefundItem[] newArray(int size) {
            return new OrderRefundItem[size];
        }
    };

    /**
     * itemDate stays 0 here, and getItemDate still formats that value.
     */
    public OrderRefundItem(String itemName, String descrip, boolean isReached) {
        this.itemName = itemName;
        this.descrip = descrip;
        this.isReached = isReached;
    }
}
