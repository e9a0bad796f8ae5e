package com.welnelin.android.vendor.share;

import android.content.Context;

import com.welnelin.android.vendor.share.handler.WeixinShareHandler;

/**
 * Tells the share dialogs which channels can be offered. Channel 0 is WeChat.
 */
public class ShareHandler {
    public static final int CHANNEL_WEIXIN = 0;

    public final Context context;
    public WeixinShareHandler weixinShareHandler;

    public ShareHandler(Context context) {
        this.context = context;
    }

    public void init(String appId, String appKey) {
        weixinShareHandler = new WeixinShareHandler();
        weixinShareHandler.init(context, appId);
    }

    public boolean isInstalled(int channel) {
        if (channel == CHANNEL_WEIXIN) {
            return weixinShareHandler != null && weixinShareHandler.api.isWXAppInstalled();
        }
        return false;
    }

    /**
     * Installed, and its app reports a share API level.
     */
    public boolean isSupported(int channel) {
        if (channel == CHANNEL_WEIXIN) {
            return isInstalled(channel) && weixinShareHandler.api.getWXAppSupportAPI() > 0;
        }
        return false;
    }
}
