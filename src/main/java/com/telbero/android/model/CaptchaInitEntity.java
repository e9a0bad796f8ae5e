/*
 * Gson-mapped set of five string settings for starting a captcha, read from the JSON keys app_key,
 * dwd_appid, prefix_token, scene and url. Every field is public and also has a plain getter and
 * setter that read and write it with no checks, so a field stays null when its key is absent.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaptchaInitEntity implements Serializable {

    @SerializedName("app_key")
    public String appKey;
    @SerializedName("dwd_appid")
    public String dwdAppid;
    @SerializedName("prefix_token")
    public String prefixToken;
    @SerializedName("scene")
    public String scene;
    @SerializedName("url")
    public String url;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDwdAppid() {
        return dwdAppid;
    }

    public void setDwdAppid(String dwdAppid) {
        this.dwdAppid = dwdAppid;
    }

    public String getPrefixToken() {
        return prefixToken;
    }

    public void setPrefixToken(String prefixToken) {
        this.prefixToken = prefixToken;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
