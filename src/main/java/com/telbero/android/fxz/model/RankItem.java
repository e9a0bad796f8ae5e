/*
 * Holds one ranking row parsed by Gson: an id, avatar, nickname, user level, commission amount and
 * binding time. Snake_case keys are mapped by @SerializedName, and the rest match their field
 * names.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankItem implements Serializable {
    /**
     * The id is a long while userId is an int, so the two are not interchangeable.
     */
    public long id;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("binding_time")

    public String bindingTime;

    @SerializedName("commission_amount")

    public int commissionAmount;

    public String avatar;

    public String nickname;

    @SerializedName("user_level")

    public int userLevel;

    /**
     * An int here, unlike the String userId in FansItem, so the two classes cannot share a user id
     * field without conversion.
     */
    @SerializedName("user_id")
    public int userId;

    public String getAvatar() {
        return avatar;
    }

    public String getBindingTime() {
        return bindingTime;
    }

    public int getCommissionAmount() {
        return commissionAmount;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public void setCommissionAmount(int commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }


}
