/*
 * A named menu holding a list of DetailMenuItem entries. Gson fills it from the JSON keys name and
 * items, and it can be passed through a Parcel. writeToParcel and the Parcel constructor must use
 * the same field order: name first, then the typed list.
 */
package com.telbero.android.ui.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailMenu implements Parcelable {
	@SerializedName("name")
	public String name;
	@SerializedName("items")
	public ArrayList<DetailMenuItem> items;

	public ArrayList<DetailMenuItem> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public DetailMenu() {
	}

	@Override
	public String toString() {
		return "DetailMenu{" +
				"name='" + name + '\'' +
				", items=" + items +
				'}';
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		// writeTypedList records a null list with a marker, and createTypedArrayList reads that
		// marker back as null, so a missing items list stays null after the round trip.
		dest.writeTypedList(this.items);
	}

	public DetailMenu(Parcel in) {
		this.name = in.readString();
		this.items = in.createTypedArrayList(DetailMenuItem.CREATOR);
	}

	/**
	 * The Parcelable mechanism looks up this static field to rebuild DetailMenu objects and arrays
	 * of them.
	 */
	public static final Creator<DetailMenu> CREATOR = new Creator<DetailMenu>() {
		@Override
		public DetailMenu createFromParcel(Parcel source) {
			return new DetailMenu(source);
		}

		@Override
		public DetailMenu[] newArray(int size) {
			return new DetailMenu[size];
		}
	};
}
