/*
 * Holds three commission totals, the user's member info, a list of Sort entries and an optional
 * popup, each decoded by Gson from the key given in its @SerializedName. The totals are long, so
 * amounts past the int range decode without error. PopupData and Sort are static nested
 * Serializable classes, so the whole summary can go through Java serialization as long as
 * UserInfo.FxMemberInfo is serializable as well.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.user.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FxzSummaryIncome implements Serializable {

    @SerializedName("going_commission_amount")
    public
    long goingCommissionAmount;

    @SerializedName("all_commission_amount")
    public
    long allCommissionAmount;

    @SerializedName("got_commission_amount")
    public
    long gotCommissionAmount;

    /**
     * The JSON key ends in "_new" but the field name does not, so search by the key when tracing a
     * response.
     */
    @SerializedName("fx_user_info_new")
    public
    UserInfo.FxMemberInfo fxMemberInfo;

    /**
     * The key "sort" fills sortList; when it is absent the list is null, not empty.
     */
    @SerializedName("sort")
    public
    ArrayList<Sort> sortList;

    /**
     * Stays null when the response has no popup object, so a reader must check before using pic or
     * url.
     */
    @SerializedName("popup")
    public
    PopupData popup;

    public long getGoingCommissionAmount() {
        return goingCommissionAmount;
    }

    public void setGoingCommissionAmount(long goingCommissionAmount) {
        this.goingCommissionAmount = goingCommissionAmount;
    }

    public long getAllCommissionAmount() {
        return allCommissionAmount;
    }

    public void setAllCommissionAmount(long allCommissionAmount) {
        this.allCommissionAmount = allCommissionAmount;
    }

    public long getGotCommissionAmount() {
        return gotCommissionAmount;
    }

    public void setGotCommissionAmount(long gotCommissionAmount) {
        this.gotCommissionAmount = gotCommissionAmount;
    }

    public UserInfo.FxMemberInfo getFxMemberInfo() {
        return fxMemberInfo;
    }

    public void setFxMemberInfo(UserInfo.FxMemberInfo fxMemberInfo) {
        this.fxMemberInfo = fxMemberInfo;
    }

    public ArrayList<Sort> getSortList() {
        return sortList;
    }

    public void setSortList(ArrayList<Sort> sortList) {
        this.sortList = sortList;
    }

    public PopupData getPopup() {
        return popup;
    }

    public void setPopup(PopupData popup) {
        this.popup = popup;
    }

    public static class PopupData implements Serializable {
        public String pic;
        public String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One entry of the sort list; icon, id and text all map by their field names.
     */
    public static class Sort implements Serializable {
        public String icon;
        public int id;
        public String text;

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
