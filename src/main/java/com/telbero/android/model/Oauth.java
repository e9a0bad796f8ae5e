/*
 * Holds an OAuth record that Gson fills from the keys named on its fields. The extra_info object
 * is read as a WechatUser.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Oauth implements Serializable {

    @SerializedName("type")
    public OauthType oauthType;
    //微信unionId
    @SerializedName("oauth_user_id")
    public String unionId;
    @SerializedName("oauth_open_id")
    public String openId;
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("extra_info")
    public WechatUser wechatUser;

    public WechatUser getWechatUser() {
        return wechatUser;
    }

    public enum OauthType {

        @SerializedName("1")
        WECHAT(1);

        public int value;

        OauthType(int value) {
            this.value = value;

        }

        public int getValue() {
            return value;
        }
    }
}
