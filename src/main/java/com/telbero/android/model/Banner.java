/*
 * Gson model of one banner, each field mapped from its JSON key. getImageUrl and setImageUrl read
 * and write the image_url value, held in imgUrl. No getter exists for id or title, and link can be
 * read but not set.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One banner picture: the image, its size and where a tap leads (link, else url).
 */
public class Banner implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("image_url")
    public String imgUrl;

    /**
     * Width and height stay 0 when the answer omits them.
     */
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("url")
    public String url;

    @SerializedName("link")
    public String link;

    @SerializedName("title")
    public String title;

    /**
     * Gson leaves this at false when the answer has no need_login key.
     */
    @SerializedName("need_login")
    public boolean needLogin;

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imgUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns link as it came, null when absent; choosing between link and url is left to the
     * caller.
     */
    public String getLink() {
        return link;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
