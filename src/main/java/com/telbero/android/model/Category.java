/*
 * Parcelable Gson model of a category. The parcel constructor reads the fields in the order
 * writeToParcel writes them, and a static helper picks a menu icon from an id alone.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.R;

/**
 * A deal category of a city (zone). Id 0 stands for "all".
 */
public class Category implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("weight")
    public int weight;

    public Category() {
    }

    /**
     * Reads id, name, iconUrl, weight in exactly the order writeToParcel writes them; changing one
     * side without the other shifts every later field.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        iconUrl = in.readString();
        weight = in.readInt();
    }

    /**
     * Menu icon for a category id: the "all" icon for id 0, the default icon otherwise.
     */
    public static int categoryIconResourceId(int categoryId) {
        // Example: id 0 gives the "all" icon; 7 or any other id gives the default icon, so no
        // category gets an icon of its own here.
        if (categoryId == 0) {
            return R.drawable.ic_menu_category_all;
        }
        return R.drawable.ic_menu_category_default;
    }

    @Override
    public String toString() {
        // Only the name is returned, which is null when the answer carried none.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeInt(weight);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
