/*
 * Parcelable wrapper for one Gson-bound title, so the share data can travel with an item in a
 * Bundle or Intent.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An item's share_info: the title used when the item is shared.
 */
public class ShareData implements Parcelable {
    @SerializedName("title")
    public String title;

    public ShareData() {
    }

    /**
     * Reads back the single string that writeToParcel writes; a new field must be written and read
     * in the same order in both methods.
     */
    protected ShareData(Parcel in) {
        this.title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
    }

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel source) {
            return new ShareData(source);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
}
