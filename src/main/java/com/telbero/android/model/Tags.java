/*
 * Represents a tag read from JSON, with a hot flag, status, weight, remark, timestamps and
 * activity fields, and can be used as both Serializable and Parcelable. Equality and hash code
 * depend on name alone, so collections treat two tags with the same name as one. The parcel
 * carries only id, name and unknown, so every other field comes back as 0 or null after a parcel
 * round trip. Java serialization keeps all of them.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tags implements Parcelable, Serializable {
    public int id;
    public String name;
    @SerializedName("is_hot")
    public int isHot;
    @SerializedName("status")
    public int status;
    @SerializedName("weight")
    public int weight;
    @SerializedName("remark")
    public String remark;
    @SerializedName("updated_at")
    public int updatedAt;
    @SerializedName("created_at")
    public int createdAt;
    @SerializedName("act_status")
    public int actStatus;
    @SerializedName("act_start_time")
    public int actStartTime;
    @SerializedName("act_end_time")
    public int actEndTime;
    /**
     * Starts as an empty string, and getUnknown maps null back to "". Readers never see null
     * through the getter, even after setUnknown(null) or a parcel that carried null.
     */
    public String unknown = "";

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public Tags() {
    }

    public int getActEndTime() {
        return actEndTime;
    }

    public int getActStartTime() {
        return actStartTime;
    }

    public int getActStatus() {
        return actStatus;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public int getIsHot() {
        return isHot;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getUnknown() {
        return unknown == null ? "" : unknown;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public int getWeight() {
        return weight;
    }

    public void setActEndTime(int actEndTime) {
        this.actEndTime = actEndTime;
    }

    public void setActStartTime(int actStartTime) {
        this.actStartTime = actStartTime;
    }

    public void setActStatus(int actStatus) {
        this.actStatus = actStatus;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    /**
     * Compares name only. Tags with id 1 and id 2 that are both named "sale" are equal, and a null
     * name equals only another null name. The getClass check keeps subclass instances unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Tags.class != o.getClass()) {
            return false;
        }

        Tags tags = (Tags) o;

        return name != null ? name.equals(tags.name) : tags.name == null;
    }

    /**
     * Consistent with equals: equal names give equal hashes, and a null name hashes to 0.
     */
    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnknown(String unknown) {
        this.unknown = unknown;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name and unknown in this order, which the Parcel constructor mirrors. No
        // other field is written.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.unknown);
    }

    public static final Creator<Tags> CREATOR = new Creator<Tags>() {
        @Override
        public Tags createFromParcel(Parcel source) {
            return new Tags(source);
        }

        @Override
        public Tags[] newArray(int size) {
            return new Tags[size];
        }
    };

    /**
     * Reads in write order. Fields not in the parcel keep Java defaults, so for example weight is
     * 0 and remark is null.
     */
    public Tags(Parcel in){
        this.id = in.readInt();
        this.name = in.readString();
        this.unknown = in.readString();
    }
}
