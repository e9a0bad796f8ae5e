/*
 * Parcelable bundle of items, their delivery methods and a nearby icon, passed between Android
 * components. writeToParcel writes the item list, the delivery strings and iconNear in that order,
 * and the Parcel constructor reads them back in the same order.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryItem implements Parcelable {
    @SerializedName("list")
    public ArrayList<Item> items;
    @SerializedName("delivery")
    public ArrayList<String> delivery;//配送方式
    @SerializedName("ico_near")
    public IconNear iconNear;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing a typed list also records a null list, so a null list comes back as null.
        dest.writeTypedList(items);
        dest.writeStringList(delivery);
        dest.writeParcelable(iconNear, flags);
    }

    public DeliveryItem() {
    }

    public DeliveryItem(Parcel in) {
        // Each element is recreated through Item.CREATOR.
        items = in.createTypedArrayList(Item.CREATOR);
        delivery = in.createStringArrayList();
        iconNear = in.readParcelable(IconNear.class.getClassLoader());
    }

    public static final Creator<DeliveryItem> CREATOR = new Creator<DeliveryItem>() {
        @Override
        public DeliveryItem createFromParcel(Parcel in) {
            return new DeliveryItem(in);
        }

        @Override
        public DeliveryItem[] newArray(int size) {
            return new DeliveryItem[size];
        }
    };

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
