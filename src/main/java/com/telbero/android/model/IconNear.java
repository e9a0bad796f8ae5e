/*
 * Holds one image source string and carries it through a Parcel: writeToParcel writes src, and the
 * private Parcel constructor, reached only through CREATOR, reads it back.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IconNear implements Parcelable {
    public String src;

    public IconNear() {
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.src);
    }

    /**
     * Reads back the single string that writeToParcel wrote, so a null src comes back as null.
     */
    private IconNear(Parcel in) {
        this.src = in.readString();
    }

    public static final Parcelable.Creator<IconNear> CREATOR = new Parcelable.Creator<IconNear>() {
        @Override
        public IconNear createFromParcel(Parcel source) {
            return new IconNear(source);
        }

        @Override
        public IconNear[] newArray(int size) {
            return new IconNear[size];
        }
    };
}
