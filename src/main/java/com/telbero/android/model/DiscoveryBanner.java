/*
 * A banner with an image, a link, a title and a display style, parsed from JSON.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoveryBanner implements Serializable {
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("id")
    public int id;
    @SerializedName("need_login")
    public int needLogin;
    @SerializedName("event_id")
    public String eventId;
    @SerializedName("style")
    public int style;

    /**
     * JSON sends need_login as an int, and any nonzero value, such as 1, means login is required.
     */
    public boolean needLogin() {
        return needLogin != 0;
    }
}
