/*
 * Share content read from JSON through Gson, holding a main payload plus optional nested ShareBean
 * copies for individual channels. Several values can arrive under two field names. For each such
 * value the getter prefers one field and falls back to the other, and the setter writes both.
 * mergeShareData copies set values from one bean onto another, and toShareInfo converts to the
 * vendor ShareInfo model through those getters.
 */
package com.telbero.android.common.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.welnelin.android.vendor.share.model.ShareInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class ShareBean implements Serializable {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_INVITE = 10;

    public static final String KEY_QR_CODE = "qrcode";
    public static final String KEY_IMAGE = "image";

    public String url;

    public String desc;
    public String content;

    public String title;
    public String dialogTitle;
    public String dialogDesc;

    public String link;

    public String image;
    public String thumbnail;

    public String shareType;

    public Bitmap bitmap;

    public String userName;
    @SerializedName("user_name")
    public String user_name;

    public String path;
    public String pagePath;

    @SerializedName("weixin")
    public ShareBean weixin;

    @SerializedName("wechat")
    public ShareBean wechat;

    @SerializedName("weixin_timeline")
    public ShareBean weixinTimeline;

    @SerializedName("qzone")
    public ShareBean qzone;

    @SerializedName("qq")
    public ShareBean qq;

    @SerializedName("weibo")
    public ShareBean weibo;

    @SerializedName("is_mini")
    public boolean mini;

    @SerializedName("isMini")
    public boolean isMini;

    public String trackId;

    public String id;
    public String branchId;
    public String wakeup;
    public String qrcode;
    public String merchantName;
    public String itemName;

    public int sourceType;
    public int type;

    public String marketPrice;

    public HashMap<String, String> extras;

    public ShareBean() {
    }

    public ShareBean(String title, String desc, String link, String image) {
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.image = image;
    }

    /**
     * Falls back to content when desc is null or empty, e.g. desc "" and content "Hi" gives "Hi".
     */
    public String getDesc() {
        return TextUtils.isEmpty(desc) ? content : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
        this.content = desc;
    }

    public String getImage() {
        return TextUtils.isEmpty(image) ? thumbnail : image;
    }

    public void setImage(String image) {
        this.image = image;
        this.thumbnail = image;
    }

    public String getPath() {
        return TextUtils.isEmpty(path) ? pagePath : path;
    }

    public void setPath(String path) {
        this.path = path;
        this.pagePath = path;
    }

    /**
     * Prefers the user_name JSON field and falls back to userName.
     */
    public String getUserName() {
        return TextUtils.isEmpty(user_name) ? userName : user_name;
    }

    public void setUserName(String userName) {
        this.user_name = userName;
        this.userName = userName;
    }

    /**
     * True when either the is_mini or the isMini JSON key was true.
     */
    public boolean isMini() {
        return mini || isMini;
    }

    public void setMini(boolean mini) {
        isMini = mini;
        this.mini = mini;
    }

    public ShareBean getWechat() {
        return wechat;
    }

    public void setWechat(ShareBean wechat) {
        this.wechat = wechat;
    }

    /**
     * Values from oldBean win. Each non-null value read from oldBean overwrites bean's, using the
     * fallback getters for desc, image, user name and path, and bean is changed in place and
     * returned. Nulls in oldBean leave bean's value as it was. If either bean is null, bean is
     * returned unchanged. The per-channel beans, ids and extras are not copied.
     */
    public static ShareBean mergeShareData(ShareBean oldBean, ShareBean bean) {
        if (oldBean == null || bean == null) {
            return bean;
        }
        if (!TextUtils.isEmpty(oldBean.title)) {
            bean.title = oldBean.title;
        }
        if (oldBean.url != null) {
            bean.url = oldBean.url;
        }
        if (oldBean.title != null) {
            bean.title = oldBean.title;
        }
        if (oldBean.getDesc() != null) {
            bean.setDesc(oldBean.getDesc());
        }
        if (oldBean.link != null) {
            bean.link = oldBean.link;
        }
        if (oldBean.getImage() != null) {
            bean.setImage(oldBean.getImage());
        }
        if (oldBean.shareType != null) {
            bean.shareType = oldBean.shareType;
        }
        if (oldBean.bitmap != null) {
            bean.bitmap = oldBean.bitmap;
        }
        if (oldBean.getUserName() != null) {
            bean.setUserName(oldBean.getUserName());
        }
        if (oldBean.getPath() != null) {
            bean.setPath(oldBean.getPath());
        }
        return bean;
    }

    /**
     * Builds a new ShareInfo from the main fields only. link becomes the target, and the fallback
     * getters choose desc, image, user name and path. url and the per-channel beans are not
     * carried over.
     */
    public ShareInfo toShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = this.title;
        shareInfo.desc = this.getDesc();
        shareInfo.target = this.link;
        shareInfo.image = this.getImage();
        shareInfo.bitmap = this.bitmap;
        shareInfo.shareType = this.shareType;
        shareInfo.userName = this.getUserName();
        shareInfo.path = this.getPath();
        return shareInfo;
    }

}
