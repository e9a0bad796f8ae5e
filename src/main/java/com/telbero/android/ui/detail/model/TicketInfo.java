/*
 * Holds one ticket's id, title, branch id, price and commission texts, picture address and type.
 * Gson maps these from snake_case JSON keys such as branch_id and head_pic. Instances can be
 * passed through a Parcel, and the Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.telbero.android.ui.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TicketInfo implements Parcelable {
	@SerializedName("id")
	public int id;
	@SerializedName("title")
	public String title;
	@SerializedName("branch_id")
	public String branchId;
	@SerializedName("price_text")
	public String priceText;
	@SerializedName("commission_price_text")
	public String commissionPriceText;
	/**
	 * The JSON key head_pic is stored in a field named icon, so the JSON name and the Java name
	 * differ here.
	 */
	@SerializedName("head_pic")
	public String icon;
	@SerializedName("type")
	public int type;

	/**
	 * Reads values in the order writeToParcel writes them: id, title, branchId, priceText,
	 * commissionPriceText, icon, type. Changing the order on one side without the other shifts
	 * every later field into the wrong place.
	 */
	public TicketInfo(Parcel in) {
		id = in.readInt();
		title = in.readString();
		branchId = in.readString();
		priceText = in.readString();
		commissionPriceText = in.readString();
		icon = in.readString();
		type = in.readInt();
	}

	public String getBranchId() {
		return branchId;
	}

	public String getCommissionPriceText() {
		return commissionPriceText;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getPriceText() {
		return priceText;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(branchId);
		dest.writeString(priceText);
		dest.writeString(commissionPriceText);
		dest.writeString(icon);
		dest.writeInt(type);
	}

	public static final Creator<TicketInfo> CREATOR = new Creator<TicketInfo>() {
		@Override
		public TicketInfo createFromParcel(Parcel in) {
			return new TicketInfo(in);
		}

		@Override
		public TicketInfo[] newArray(int size) {
			return new TicketInfo[size];
		}
	};
}
