package com.telbero.android.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.dao.CityProviderHelper;

/**
 * A city (zone) served by the backend, also used for a picked location (lat/lng/name). Stored as
 * JSON in the city provider and in preferences.
 */
public class City implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("address")
    public String address;

    @SerializedName("weight")
    public int weight;

    @SerializedName("amap_city_code")
    public int amapCityCode;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("discount_enabled")
    public boolean discountEnabled;

    public City() {
    }

    protected City(Parcel in) {
        id = in.readInt();
        name = in.readString();
        address = in.readString();
        weight = in.readInt();
        amapCityCode = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
        cityName = in.readString();
        discountEnabled = in.readByte() != 0;
    }

    /**
     * Decides whether the located city (latest) should be offered instead of the current one.
     * Returns the stored city for latest, or null when there is nothing to offer: unknown code,
     * already the current city, the city the user declined, or the same city as the last fix.
     */
    public static City whichCityToSwitchTo(Context context, int lastByUser, int latest, int current, int ignorant) {
        if (latest == 0 || latest == current || latest == ignorant || latest == lastByUser) {
            return null;
        }
        return CityProviderHelper.getCityByAmapCityId(context, latest);
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAmapCityCode() {
        return amapCityCode;
    }

    public void setAmapCityCode(int amapCityCode) {
        this.amapCityCode = amapCityCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The name only, as shown in messages such as the city switch tip.
     */
    @Override
    public String toString() {
        return name;
    }

    public String toStringFull() {
        return "City{id=" + id + ", name=" + name + ", address=" + address + ", weight=" + weight
                + ", amapCityCode=" + amapCityCode + ", lat=" + lat + ", lng=" + lng
                + ", cityName=" + cityName + ", discountEnabled=" + discountEnabled + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(weight);
        dest.writeInt(amapCityCode);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(cityName);
        dest.writeByte((byte) (discountEnabled ? 1 : 0));
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
