/*
 * Represents one promo activity as Gson maps it from JSON, holding stock counters (left,
 * leftWarning and the totals) and a validity window. getUseStatus turns those counters into the
 * text shown for the offer, and couponStatus maps the numeric status to an enum. updateWith merges
 * refreshed stock data into an existing instance. It is Parcelable, and the Parcel constructor
 * reads all twenty fields in the order they are written.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Promo implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("branch_id")
    public int branchId;

    @SerializedName("request_user_id")
    public int requestUserId;

    @SerializedName("requirement")
    public String requirement;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("users")
    public String users;

    @SerializedName("is_deleted")
    public int isDeleted;

    @SerializedName("status")
    public int status;

    @SerializedName("total_nums")
    public int totalNums;

    @SerializedName("limit_nums")
    public int limitNums;

    @SerializedName("generated_nums")
    public int generatedNums;

    @SerializedName("exchanged_nums")
    public int exchangedNums;

    @SerializedName("usage_period")
    public int usagePeriod;

    @SerializedName("online")
    public int online;

    @SerializedName("left")
    public int left;

    @SerializedName("left_warning")
    public int leftWarning;

    @SerializedName("coupon_id")
    public int couponId;

    public Promo() {
    }

    /**
     * Sets only the title; every other field keeps its default of 0 or null.
     */
    public Promo(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public int getRequestUserId() {
        return requestUserId;
    }

    public void setRequestUserId(int requestUserId) {
        this.requestUserId = requestUserId;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    /**
     * Keeps the text before the first space and writes it back into the field. For example, "day
     * time" becomes "day" for this call and for all later reads and parcelling, and a second call
     * returns the same value. startTime must be non-null, since split is called on it.
     */
    public String getStartTime() {
        startTime = startTime.split(" ")[0];
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Applies the same truncation as getStartTime to endTime and stores the result back; endTime
     * must be non-null.
     */
    public String getEndTime() {
        endTime = endTime.split(" ")[0];
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public int getLimitNums() {
        return limitNums;
    }

    public void setLimitNums(int limitNums) {
        this.limitNums = limitNums;
    }

    public int getGeneratedNums() {
        return generatedNums;
    }

    public void setGeneratedNums(int generatedNums) {
        this.generatedNums = generatedNums;
    }

    public int getExchangedNums() {
        return exchangedNums;
    }

    public void setExchangedNums(int exchangedNums) {
        this.exchangedNums = exchangedNums;
    }

    public int getUsagePeriod() {
        return usagePeriod;
    }

    public void setUsagePeriod(int usagePeriod) {
        this.usagePeriod = usagePeriod;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getLeftWarning() {
        return leftWarning;
    }

    public void setLeftWarning(int leftWarning) {
        this.leftWarning = leftWarning;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    /**
     * Chooses the label by priority. It is the sold-out text unless left is positive. Then it is
     * the only-N-left text when left is under leftWarning, e.g. left 3 and leftWarning 5 gives
     * "仅剩3张". Otherwise it is the validity range when a coupon id is set, else the plentiful text.
     * With left at 0 or below, the result is always the sold-out text. The validity branch calls
     * getStartTime and getEndTime, which truncates both stored times.
     */
    public String getUseStatus() {
        String useStatus = "已抢光";
        if (getLeft() > 0) {
            if (getLeft() < getLeftWarning()) {
                useStatus = "仅剩" + getLeft() + "张";
            } else if (getCouponId() != 0) {
                useStatus = "使用期限：" + getStartTime() + "～" + getEndTime();
            } else {
                useStatus = "充足";
            }
        }
        return useStatus;
    }

    /**
     * Copies only couponId and left from promo and leaves every other field as it is; promo must
     * be non-null.
     */
    public void updateWith(Promo promo) {
        setCouponId(promo.getCouponId());
        setLeft(promo.getLeft());
    }

    public enum CouponStatus {
        STATUS_INIT, STATUS_USED, STATUS_EXPIRED, STATUS_DISABLED
    }

    /**
     * Status 2, 3 and 4 map to used, expired and disabled. Status 1 and any other value, including
     * 0, give STATUS_INIT.
     */
    public CouponStatus couponStatus() {
        switch (status) {
            case 2:
                return CouponStatus.STATUS_USED;
            case 3:
                return CouponStatus.STATUS_EXPIRED;
            case 4:
                return CouponStatus.STATUS_DISABLED;
            case 1:
            default:
                return CouponStatus.STATUS_INIT;
        }
    }





    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the wire format that Promo(Parcel) reads back. A field changed in one
     * must change at the same position in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeInt(this.branchId);
        dest.writeInt(this.requestUserId);
        dest.writeString(this.requirement);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.users);
        dest.writeInt(this.isDeleted);
        dest.writeInt(this.status);
        dest.writeInt(this.totalNums);
        dest.writeInt(this.limitNums);
        dest.writeInt(this.generatedNums);
        dest.writeInt(this.exchangedNums);
        dest.writeInt(this.usagePeriod);
        dest.writeInt(this.online);
        dest.writeInt(this.left);
        dest.writeInt(this.leftWarning);
        dest.writeInt(this.couponId);
    }

    public Promo(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.branchId = in.readInt();
        this.requestUserId = in.readInt();
        this.requirement = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.users = in.readString();
        this.isDeleted = in.readInt();
        this.status = in.readInt();
        this.totalNums = in.readInt();
        this.limitNums = in.readInt();
        this.generatedNums = in.readInt();
        this.exchangedNums = in.readInt();
        this.usagePeriod = in.readInt();
        this.online = in.readInt();
        this.left = in.readInt();
        this.leftWarning = in.readInt();
        this.couponId = in.readInt();
    }

    public static final Parcelable.Creator<Promo> CREATOR = new Parcelable.Creator<Promo>() {
        @Override
        public Promo createFromParcel(Parcel source) {
            return new Promo(source);
        }

        @Override
        public Promo[] newArray(int size) {
            return new Promo[size];
        }
    };
}
