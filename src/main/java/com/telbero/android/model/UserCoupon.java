/*
 * Parcelable holder of two integer counters, `count` and `notice`, with plain accessors. The only
 * constructor reads from a `Parcel`, and `writeToParcel` writes `count` then `notice` in the same
 * order it reads them.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCoupon implements Parcelable{

    public int count;

    public int notice;

    public UserCoupon(Parcel in) {
        this.count = in.readInt();
        this.notice = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public int getNotice() {
        return notice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.notice);
    }

    public static final Creator<UserCoupon> CREATOR = new Creator<UserCoupon>() {
        @Override
        public UserCoupon createFromParcel(Parcel source) {
            return new UserCoupon(source);
        }

        @Override
        public UserCoupon[] newArray(int size) {
            return new UserCoupon[size];
        }
    };
}
