/*
 * Maps one JSON object into a fan entry with Gson, mixing annotated snake_case keys with fields
 * matched by their own names.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FansItem implements Serializable {
    public String avatar;

    @SerializedName(value = "bind_out_commission")
    public int bindOutCommission;

    @SerializedName(value = "binding_time")
    public String bindingTime;

    /**
     * consume_amount and bind_out_commission are ints; an absent key leaves 0, which reads the
     * same as a JSON value of 0.
     */
    @SerializedName(value = "consume_amount")
    public int consumeAmount;

    /**
     * id is a long while userId is an int; they come from different keys and are separate values.
     */
    public long id;

    public String nickname;

    @SerializedName(value = "user_id")
    public int userId;

    /**
     * user_level is a plain int with no range check here.
     */
    @SerializedName(value = "user_level")
    public int userLevel;

    @SerializedName(value = "wechat_id")
    public String wechatId;

    public String getAvatar() {
        return this.avatar;
    }

    public int getBindOutCommission() {
        return this.bindOutCommission;
    }

    public String getBindingTime() {
        return this.bindingTime;
    }

    public int getConsumeAmount() {
        return this.consumeAmount;
    }

    public long getId() {
        return this.id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getUserId() {
        return this.userId;
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    public String getWechatId() {
        return this.wechatId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindOutCommission(int bindOutCommission) {
        this.bindOutCommission = bindOutCommission;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public void setConsumeAmount(int consumeAmount) {
        this.consumeAmount = consumeAmount;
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

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
