/*
 * Holds contact details read from tel and weixin, plus a tip string.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceWechat implements Serializable {
    @SerializedName("tel")
    public String tel;
    @SerializedName("weixin")
    public String weixin;
    /**
     * Has no annotation, so under Gson's default naming it is read from a key named tip. It can
     * also be filled with setTip.
     */
    public String tip;

    public String getTel() {
        return tel;
    }

    public String getTip() {
        return tip;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
