/*
 * One discovery entry; its type string decides whether it opens as a countdown entry or as a web
 * page. Here need_login is kept as a raw string, unlike in DiscoveryBanner.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoveryData implements Serializable {
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("url")
    public String url;
    @SerializedName("need_login")
    public String needLogin;
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public String type;

    public enum DiscoveryType{
        COUNTDOWN,
         WEB
    }
    /**
     * Only the exact, case-sensitive "countdown" gives COUNTDOWN; any other value, such as
     * "Countdown" or "web", gives WEB.
     */
    public DiscoveryType discoveryType(){
        if(type.equals("countdown")){
            return DiscoveryType.COUNTDOWN;
        }
        return DiscoveryType.WEB;
    }
}
