/*
 * Holds the member home response as Gson-mapped objects. The top-level model carries the user's
 * info, a privilege block, a fans list, a parent entry and notes, and its static nested classes
 * describe the nested JSON objects. Each @SerializedName ties a field to a snake_case JSON key,
 * while unannotated fields match their own Java name under Gson's default naming. Keys absent from
 * the JSON leave fields at Java defaults (null, 0, false), so getters for objects and lists can
 * return null. Every nested class except FxUserInfo declares Serializable itself; FxUserInfo
 * inherits from UserInfo.FxMemberInfo instead.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.user.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberHomemodel implements Serializable {
    /**
     * The annotation still applies to fxUserInfo despite the blank line, because Java attaches it
     * to the next declaration.
     */
    @SerializedName("fx_user_info")

    public FxUserInfo fxUserInfo;

    @SerializedName("privilege")
    public Privilege privileges;

    /**
     * Parsed as an ArrayList of FansItem: an empty JSON array gives an empty list, while a missing
     * or null key gives null.
     */
    @SerializedName(value = "fans_list")
    public ArrayList<FansItem> fansList;

    /**
     * Reuses FansItem for a single object, so the parent entry reads the same avatar, nickname,
     * user_id and wechat_id keys as each fan.
     */
    @SerializedName(value = "parent_info")
    public FansItem parentInfo;

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes items
     * changes this model.
     */
    public ArrayList<FansItem> getFansList() {
        return fansList;
    }

    public FxUserInfo getFxUserInfo() {
        return fxUserInfo;
    }

    public ArrayList<String> getNotes() {
        return notes;
    }

    public FansItem getParentInfo() {
        return parentInfo;
    }

    public Privilege getPrivileges() {
        return privileges;
    }

    public void setFansList(ArrayList<FansItem> fansList) {
        this.fansList = fansList;
    }

    public void setFxUserInfo(FxUserInfo fxUserInfo) {
        this.fxUserInfo = fxUserInfo;
    }

    public void setNotes(ArrayList<String> notes) {
        this.notes = notes;
    }

    public void setParentInfo(FansItem parentInfo) {
        this.parentInfo = parentInfo;
    }

    public void setPrivileges(Privilege privileges) {
        this.privileges = privileges;
    }

    /**
     * Reads the top-level "notes" key. Privilege has its own notes field read from "notes" inside
     * the "privilege" object, and the two lists are filled independently.
     */
    @SerializedName("notes")
    public ArrayList<String> notes;

    /**
     * Describes one member level entry with snake_case keys. Every numeric value is an int, so a
     * fractional JSON number such as 12.5 makes Gson parsing fail.
     */
    public static class MemberLevelLists implements Serializable {
        /**
         * The field is named Id with a capital letter but maps to the lowercase "id" key; getId
         * and setId read and write it.
         */
        @SerializedName("id")

        public int Id;

        @SerializedName("level_name")

        public String levelName;

        @SerializedName("user_level")

        public int userLevel;

        @SerializedName("upgrade_amount")

        public int upgradeAmount;

        @SerializedName("upgrade_conditions")

        public String upgradeConditions;

        @SerializedName("scale")

        public int scale;

        @SerializedName("created_at")

        public String createdAt;

        @SerializedName("updated_at")

        public String updatedAt;

        @SerializedName("row_status")

        public int rowStatus;

        public String getCreatedAt() {
            return createdAt;
        }

        public int getId() {
            return Id;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getRowStatus() {
            return rowStatus;
        }

        public int getScale() {
            return scale;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public int getUpgradeAmount() {
            return upgradeAmount;
        }

        public String getUpgradeConditions() {
            return upgradeConditions;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setRowStatus(int rowStatus) {
            this.rowStatus = rowStatus;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setUpgradeAmount(int upgradeAmount) {
            this.upgradeAmount = upgradeAmount;
        }

        public void setUpgradeConditions(String upgradeConditions) {
            this.upgradeConditions = upgradeConditions;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }
    }

    /**
     * Groups two IconItem lists read from "icon_list" and "not_acquired", one customer service
     * contact, the upgrade task counters, and a notes list of its own.
     */
    public static class Privilege implements Serializable {
        @SerializedName("icon_list")
        public ArrayList<IconItem> iconList;


        @SerializedName("customer_service")
        public CustomerService customerService;

        @SerializedName("upgrade_task")
        public UpgradeTask upgradeTask;

        @SerializedName("not_acquired")
        public ArrayList<IconItem> notAcquiredList;

        @SerializedName("notes")
        public ArrayList<String> notes;

        public void setIconList(ArrayList<IconItem> iconList) {
            this.iconList = iconList;
        }

        public ArrayList<IconItem> getIconList() {
            return iconList;
        }

        public CustomerService getCustomerService() {
            return customerService;
        }

        public ArrayList<IconItem> getNotAcquiredList() {
            return notAcquiredList;
        }

        public ArrayList<String> getNotes() {
            return notes;
        }

        public UpgradeTask getUpgradeTask() {
            return upgradeTask;
        }

        public void setCustomerService(CustomerService customerService) {
            this.customerService = customerService;
        }

        public void setNotAcquiredList(ArrayList<IconItem> notAcquiredList) {
            this.notAcquiredList = notAcquiredList;
        }

        public void setNotes(ArrayList<String> notes) {
            this.notes = notes;
        }

        public void setUpgradeTask(UpgradeTask upgradeTask) {
            this.upgradeTask = upgradeTask;
        }
    }

    /**
     * Pairs each current_* counter with an upgrade_* counter of the same kind: fans count, fans
     * order count and commission. All are ints that default to 0 when a key is missing, so a
     * missing upgrade value reads as 0 rather than as absent.
     */
    public static class UpgradeTask implements Serializable {
        @SerializedName("current_fans_count")
        public int currentFansCount;

        @SerializedName("current_fans_order_count")
        public int currentFansOrderCount;

        @SerializedName("current_commission")
        public int currentCommission;

        @SerializedName("upgrade_fans_count")
        public int upgradeFansCount;

        @SerializedName("upgrade_fans_order_count")
        public int upgradeFansOrderCount;

        @SerializedName("upgrade_commission")
        public int upgradeCommission;

        public int getCurrentCommission() {
            return currentCommission;
        }

        public int getCurrentFansCount() {
            return currentFansCount;
        }

        public int getCurrentFansOrderCount() {
            return currentFansOrderCount;
        }

        public int getUpgradeCommission() {
            return upgradeCommission;
        }

        public int getUpgradeFansCount() {
            return upgradeFansCount;
        }

        public int getUpgradeFansOrderCount() {
            return upgradeFansOrderCount;
        }

        public void setCurrentCommission(int currentCommission) {
            this.currentCommission = currentCommission;
        }

        public void setCurrentFansCount(int currentFansCount) {
            this.currentFansCount = currentFansCount;
        }

        public void setCurrentFansOrderCount(int currentFansOrderCount) {
            this.currentFansOrderCount = currentFansOrderCount;
        }

        public void setUpgradeCommission(int upgradeCommission) {
            this.upgradeCommission = upgradeCommission;
        }

        public void setUpgradeFansCount(int upgradeFansCount) {
            this.upgradeFansCount = upgradeFansCount;
        }

        public void setUpgradeFansOrderCount(int upgradeFansOrderCount) {
            this.upgradeFansOrderCount = upgradeFansOrderCount;
        }
    }

    /**
     * Has no annotations, so under Gson's default naming the JSON keys are exactly "icon", "title"
     * and "desc"; renaming a field changes the key it reads.
     */
    public static class IconItem implements Serializable {
        public String icon;
        public String title;
        public String desc;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }


    }

    /**
     * Keys are the field names "name", "img", "wx" and "phone". Each field stays null when its key
     * is absent.
     */
    public static class CustomerService implements Serializable {
        public String name;

        public String img;

        public String wx;

        public String phone;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getWx() {
            return wx;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }
    }


    /**
     * Used both for each entry of fansList and for parentInfo. The four annotated fields come from
     * JSON, while hasEmpty carries no annotation.
     */
    public static class FansItem implements Serializable {

        @SerializedName("avatar")
        public String avatar;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("user_id")
        public String userId;

        @SerializedName("wechat_id")
        public String wechatId;

        public boolean hasEmpty;

        /**
         * Builds an entry whose only set value is the flag, with avatar, nickname, userId and
         * wechatId left null. For example, new FansItem(true) gives an entry where isHasEmpty()
         * returns true.
         */
        public FansItem(boolean isEmpty) {
            hasEmpty = isEmpty;
        }

        /**
         * Gson uses this no-argument constructor when it builds entries from JSON, so parsed
         * entries start with hasEmpty false unless the JSON carries that key.
         */
        public FansItem(){

        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserId() {
            return userId;
        }

        public String getWechatId() {
            return wechatId;
        }

        public boolean isHasEmpty() {
            return hasEmpty;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setHasEmpty(boolean hasEmpty) {
            this.hasEmpty = hasEmpty;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWechatId(String wechatId) {
            this.wechatId = wechatId;
        }


    }

    /**
     * Adds no members to UserInfo.FxMemberInfo. Its fields, their JSON keys and whether it can be
     * serialized all come from that class.
     */
    public static class FxUserInfo extends  UserInfo.FxMemberInfo{

    }
}
