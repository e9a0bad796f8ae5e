/*
 * Maps one JSON object onto eight String fields through Gson @SerializedName keys, with plain
 * getters and setters and Serializable support.
 */
package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FansInfo implements Serializable {

    @SerializedName(value = "avatar")
    public String avatar;

    /**
     * create_time is kept as a String, with no date parsing here.
     */
    @SerializedName(value = "create_time")
    public String createTime;

    /**
     * income and the two order counts below are Strings too, so any arithmetic needs a parse
     * first; a key absent from the JSON leaves its field null.
     */
    @SerializedName(value = "income")
    public String income;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "promote_order_num")
    public String promoteOrderNum;

    @SerializedName(value = "self_order_num")
    public String selfOrderNum;

    @SerializedName(value = "tips")
    public String tips;

    /**
     * The snake_case keys differ from the field names, so a field can be renamed without touching
     * the JSON, while editing a key string changes which JSON value the field receives.
     */
    @SerializedName(value = "wechat_id")
    public String wechatId;

    public String getAvatar() {
        return this.avatar;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getIncome() {
        return this.income;
    }

    public String getName() {
        return this.name;
    }

    public String getPromoteOrderNum() {
        return this.promoteOrderNum;
    }

    public String getSelfOrderNum() {
        return this.selfOrderNum;
    }

    public String getTips() {
        return this.tips;
    }

    public String getWechatId() {
        return this.wechatId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromoteOrderNum(String promoteOrderNum) {
        this.promoteOrderNum = promoteOrderNum;
    }

    public void setSelfOrderNum(String selfOrderNum) {
        this.selfOrderNum = selfOrderNum;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
