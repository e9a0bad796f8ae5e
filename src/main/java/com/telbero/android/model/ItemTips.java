/*
 * Holds an item's usage conditions as display strings: time limit, validity, countdown validity,
 * take-out, booking, refund and usage time. They are parsed by Gson and passed between components
 * as a Parcelable. Several share JSON keys with Item's int fields but arrive here as text.
 * needSplitLine reports whether enough of them are present to need a separator line. writeToParcel
 * and the Parcel constructor share one field order.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 商品限制说明，月过期，需要预约，是否外带
 */
public class ItemTips implements Parcelable {
    @SerializedName("usage_time_limit")
    public String timeLimit;// 时间限制
    @SerializedName("countdown_redeem_end_time")
    public String redeemPeriodCountDown;
    @SerializedName("redeem_period")
    public String redeemPeriod;// 有效期
    @SerializedName("allow_take_out")
    public String takeOut; // 是否能外带
    @SerializedName("need_book")
    public String needBook;// 是否需要预定
    @SerializedName("refund_type")
    public String refundType;// 是，不
    @SerializedName("usage_time")
    public String usageTime; // 使用条件

    public String getNeedBook() {
        return needBook;
    }

    public String getRedeemPeriod() {
        return redeemPeriod;
    }

    public String getRedeemPeriodCountDown() {
        return redeemPeriodCountDown;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getTakeOut() {
        return takeOut;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public String getUsageTime() {
        return usageTime;
    }

    public void setNeedBook(String needBook) {
        this.needBook = needBook;
    }

    public void setRedeemPeriod(String redeemPeriod) {
        this.redeemPeriod = redeemPeriod;
    }

    public void setRedeemPeriodCountDown(String redeemPeriodCountDown) {
        this.redeemPeriodCountDown = redeemPeriodCountDown;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setTakeOut(String takeOut) {
        this.takeOut = takeOut;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setUsageTime(String usageTime) {
        this.usageTime = usageTime;
    }

    /**
     * True when takeOut, needBook and refundType are all non-empty and at least one of
     * redeemPeriod or redeemPeriodCountDown is too. TextUtils.isEmpty counts both null and "" as
     * empty, and timeLimit and usageTime are ignored. Example: redeemPeriod null, with
     * redeemPeriodCountDown and the other three set, gives true; clearing refundType then gives
     * false.
     */
    public boolean needSplitLine() {
        return (!TextUtils.isEmpty(redeemPeriod) && !TextUtils.isEmpty(takeOut) && !TextUtils.isEmpty(needBook) && !TextUtils.isEmpty(refundType)) ||
                (!TextUtils.isEmpty(redeemPeriodCountDown) && !TextUtils.isEmpty(takeOut) && !TextUtils.isEmpty(needBook) && !TextUtils.isEmpty(refundType));
    }

    public ItemTips() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor exactly, since the seven strings are read back
     * by position alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timeLimit);
        dest.writeString(this.redeemPeriodCountDown);
        dest.writeString(this.redeemPeriod);
        dest.writeString(this.takeOut);
        dest.writeString(this.needBook);
        dest.writeString(this.refundType);
        dest.writeString(this.usageTime);
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them; moving a line here without
     * changing the other method swaps values between fields.
     */
    public ItemTips(Parcel in) {
        this.timeLimit = in.readString();
        this.redeemPeriodCountDown = in.readString();
        this.redeemPeriod = in.readString();
        this.takeOut = in.readString();
        this.needBook = in.readString();
        this.refundType = in.readString();
        this.usageTime = in.readString();
    }

    public static final Creator<ItemTips> CREATOR = new Creator<ItemTips>() {
        @Override
        public ItemTips createFromParcel(Parcel source) {
            return new ItemTips(source);
        }

        @Override
        public ItemTips[] newArray(int size) {
            return new ItemTips[size];
        }
    };
}
