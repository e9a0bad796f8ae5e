/*
 * Parcelable coupon record mapped from JSON by Gson, with helpers for display. The start and end
 * getters keep only the text before the first space, and `getStatus` turns the integer status into
 * a Chinese label. The Parcel constructor reads the ten fields in exactly the order
 * `writeToParcel` writes them.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VendorCoupon implements Parcelable {
	@SerializedName("id")
    public int id;

	@SerializedName("branch_id")
    public int branchId;

	@SerializedName("title")
    public String title;

	@SerializedName("requirement")
    public String requirement;

	@SerializedName("start_time")
    public String startTime;

	@SerializedName("end_time")
    public String endTime;

	@SerializedName("status")
    public int status;          //main coupon status

	@SerializedName("used_at")
    public String userAt;

	@SerializedName("branch_name")
    public String branchName;

    @SerializedName("remove_reason")
    public String removeReason;

	public VendorCoupon() {
		super();
	}

	public String getEndTime() {
		// Requires a non-null `endTime` containing a space; for "A B" it returns "A". Without a
		// space, `indexOf` gives -1 and `substring` throws.
		return endTime.substring(0, endTime.indexOf(" "));
	}

	public String getStartTime() {
		// Same rule as `getEndTime`: the text must hold a space, and only the part before the
		// first one is returned.
		return startTime.substring(0, startTime.indexOf(" "));
	}

	public String getStatus() {
		// Code 2 gives the used label and 4 the invalidated label. Code 3 and every other code,
		// including any code for a usable coupon, fall back to the expired label.
		switch (status)
		{
		case 3:
			return "已过期";
		case 2:
			return "已使用";
		case 4:
			return "已失效";
		default:
			return "已过期";
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.branchId);
		dest.writeString(this.title);
		dest.writeString(this.requirement);
		dest.writeString(this.startTime);
		dest.writeString(this.endTime);
		dest.writeInt(this.status);
		dest.writeString(this.userAt);
		dest.writeString(this.branchName);
		dest.writeString(this.removeReason);
	}

	/**
	 * Reads strings and ints in the exact order `writeToParcel` writes them; changing one side
	 * without the other shifts every later field.
	 */
	public VendorCoupon(Parcel in) {
		this.id = in.readInt();
		this.branchId = in.readInt();
		this.title = in.readString();
		this.requirement = in.readString();
		this.startTime = in.readString();
		this.endTime = in.readString();
		this.status = in.readInt();
		this.userAt = in.readString();
		this.branchName = in.readString();
		this.removeReason = in.readString();
	}

	public static final Parcelable.Creator<VendorCoupon> CREATOR = new Parcelable.Creator<VendorCoupon>() {
		public VendorCoupon createFromParcel(Parcel source) {
			return new VendorCoupon(source);
		}

		public VendorCoupon[] newArray(int size) {
			return new VendorCoupon[size];
		}
	};
}
