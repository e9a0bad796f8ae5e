/*
 * Parcelable with no fields: writing adds nothing to the parcel and reading consumes nothing, so
 * an instance survives a parcel trip only as an empty object.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of an item's campaign_branch_list. The app only carries it along with the Item.
 */
public class CampaignBranch implements Parcelable {

    public CampaignBranch() {
    }

    /**
     * Reads nothing, matching writeToParcel, so the parcel stays aligned for whatever the
     * container writes after it.
     */
    protected CampaignBranch(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CampaignBranch> CREATOR = new Creator<CampaignBranch>() {
        @Override
        public CampaignBranch createFromParcel(Parcel source) {
            return new CampaignBranch(source);
        }

        @Override
        public CampaignBranch[] newArray(int size) {
            return new CampaignBranch[size];
        }
    };
}
