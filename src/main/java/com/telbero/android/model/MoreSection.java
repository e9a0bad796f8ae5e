/*
 * Carries a titled link and its share title and text, filled by Gson from the title, url,
 * share_title and share_content keys and passed between Android components as a Parcelable.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoreSection implements Parcelable {
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("share_title")
    public String shareTitle;
    @SerializedName("share_content")
    public String shareContent;

    public MoreSection() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in a fixed order that the Parcel constructor reads back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
    }

    /**
     * Must read in the same order that writeToParcel writes, or values such as the title and url
     * trade places.
     */
    public MoreSection(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
    }

    public static final Parcelable.Creator<MoreSection> CREATOR = new Parcelable.Creator<MoreSection>() {
        @Override
        public MoreSection createFromParcel(Parcel source) {
            return new MoreSection(source);
        }

        @Override
        public MoreSection[] newArray(int size) {
            return new MoreSection[size];
        }
    };
}
