/*
 * Gson-mapped WeChat oauth result holding two new-user flags and the profile.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WechatOauth implements Serializable{


	@SerializedName("is_new")
    public boolean isNew;

	@SerializedName("is_new_user")
    public boolean newUser;

	@SerializedName("oauth")
    public WechatUser wechatUser;

}
