/*
 * Gson fills the fields from JSON, and the Parcelable part writes and reads them back in one fixed
 * order so a notice can pass through a Bundle or Intent.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One notice of the old notification list (api/notification): date is in server seconds. It is
 * handed to the list fragments as a Parcelable.
 */
public class Notification implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("url")
    public String url;

    @SerializedName("date")
    public long date;

    @SerializedName("read")
    public boolean read;

    public Notification() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: title, content, url, date,
     * read. Adding or reordering a field means changing both places, or every later value shifts.
     */
    protected Notification(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        date = in.readLong();
        // read is sent as a byte, 1 for true and 0 for false, and any non-zero byte reads back as
        // true.
        read = in.readByte() != 0;
    }

    public boolean isBeanRead() {
        return read;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeLong(date);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
