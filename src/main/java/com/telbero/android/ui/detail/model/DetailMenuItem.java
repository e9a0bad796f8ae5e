/*
 * A single menu entry with a name and a price. Both are kept as plain strings exactly as Gson
 * reads them from the name and price keys. It is Parcelable so it can travel inside DetailMenu's
 * typed list.
 */
package com.telbero.android.ui.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DetailMenuItem implements Parcelable {
	@SerializedName("name")
	public String name;
	@SerializedName("price")
	public String price;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "DetailMenuItem{" +
				"name='" + name + '\'' +
				", price='" + price + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the private Parcel constructor, which reads name before
		// price; swapping one side would exchange the two values.
		dest.writeString(this.name);
		dest.writeString(this.price);
	}

	public DetailMenuItem() {
	}

	/**
	 * Because this constructor is private, rebuilding from a Parcel goes only through CREATOR,
	 * which DetailMenu passes to createTypedArrayList.
	 */
	private DetailMenuItem(Parcel in) {
		this.name = in.readString();
		this.price = in.readString();
	}

	public static final Creator<DetailMenuItem> CREATOR = new Creator<DetailMenuItem>() {
		@Override
		public DetailMenuItem createFromParcel(Parcel source) {
			return new DetailMenuItem(source);
		}

		@Override
		public DetailMenuItem[] newArray(int size) {
			return new DetailMenuItem[size];
		}
	};
}
