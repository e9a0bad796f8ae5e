/*
 * Carries a service entry of key, text and icon strings across Android components as a Parcelable.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Services implements Parcelable {
    public String key;
    public String text;
    public String icon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order key, text, icon must match the reads in the Parcel constructor.
        dest.writeString(key);
        dest.writeString(text);
        dest.writeString(icon);

    }

    public static final Parcelable.Creator<Services> CREATOR = new Parcelable.Creator<Services>() {
        @Override
        public Services createFromParcel(Parcel source) {
            return new Services(source);
        }

        @Override
        public Services[] newArray(int size) {
            return new Services[size];
        }
    };

    /**
     * This is the only constructor declared, so the compiler adds no no-argument one and instances
     * in this file are built from a Parcel.
     */
    public Services(Parcel in){
        key = in.readString();
        text = in.readString();
        icon = in.readString();
    }
}
