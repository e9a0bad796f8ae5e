/*
 * Gson-mapped merchant detail response. It holds the branch description, its deals as ActivityItem
 * entries and the share info read from the share_info key. The methods only read or assign these
 * fields.
 */
package com.telbero.android.merchant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantDetail implements Serializable {
    public BranchInfo branch;
    /**
     * getList returns this unchanged, so it is null when the key is absent.
     */
    public ArrayList<ActivityItem> list;
    @SerializedName("share_info")
    public ShareInfo shareInfo;

    public BranchInfo getBranch() {
        return branch;
    }

    public ArrayList<ActivityItem> getList() {
        return list;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setBranch(BranchInfo branch) {
        this.branch = branch;
    }

    public void setList(ArrayList<ActivityItem> list) {
        this.list = list;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
