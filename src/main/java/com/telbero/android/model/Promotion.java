/*
 * Gson fills the ad's title and link, and the class is Parcelable so it can travel in Intent
 * extras.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 商品广告 ("ad" of an item or order): a title shown on the detail screen and an optional link.
 */
public class Promotion implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;

    public Promotion() {
    }

    /**
     * Reads title then url, the same order writeToParcel uses; a string written as null reads back
     * as null.
     */
    protected Promotion(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Promotion objects and arrays
     * from a Parcel.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
