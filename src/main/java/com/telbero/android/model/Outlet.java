/*
 * Holds one outlet record as Gson maps it from JSON, with keys given by the SerializedName
 * annotations and with tel, lat and lng matched by field name. It is Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor handle the same
 * thirteen fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;

public class Outlet implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("address")
    public String address;

    @SerializedName("address_short")
    public String shortAddress;

    @SerializedName("logo_small")
    public String logoSmallUrl;

    @SerializedName("freeze_period")
    public int freezePeriod;

    public String tel;

    public double lat;

    public double lng;

    @SerializedName("redeem_time")
    public String redeemTime;

    @SerializedName("pin_enabled")
    public boolean pinEnabled;

    @SerializedName("has_favorite")
    public boolean hasFavorite;

    /**
     * Returns the app's default business call string when tel is null or empty, so callers get
     * that default rather than a blank value. The stored field itself is left unchanged.
     */
    public String getTel() {
        if (TextUtils.isEmpty(tel)) {
            return AiQGApplication.getInstance().getString(R.string.default_business_call);
        }
        return tel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. Any field added, removed or reordered must change
     * the same way in Outlet(Parcel), or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.address);
        dest.writeString(this.shortAddress);
        dest.writeString(this.logoSmallUrl);
        dest.writeInt(this.freezePeriod);
        dest.writeString(this.tel);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.redeemTime);
        dest.writeByte(this.pinEnabled ? (byte) 1 : 0);
        dest.writeInt(this.hasFavorite ? 1 : 0);
    }

    public Outlet() {
    }

    public Outlet(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.address = in.readString();
        this.shortAddress = in.readString();
        this.logoSmallUrl = in.readString();
        this.freezePeriod = in.readInt();
        this.tel = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.redeemTime = in.readString();
        // pinEnabled travels as a byte and hasFavorite as an int, so each read here must keep the
        // same width as its matching write.
        this.pinEnabled = in.readByte() != 0;
        this.hasFavorite = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Outlet> CREATOR = new Parcelable.Creator<Outlet>() {
        @Override
        public Outlet createFromParcel(Parcel source) {
            return new Outlet(source);
        }

        @Override
        public Outlet[] newArray(int size) {
            return new Outlet[size];
        }
    };
}
