// Plain stand-in for the OpenIM SDK's YWIMKit, written from the app's calls.
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.ui.WxChattingActvity;

/** One user's IM kit: login, conversations, contacts and the chat screen. */
public class YWIMKit {
    private volatile String userId;
    private final String appKey;
    private final IYWLoginService loginService = new IYWLoginService(this);
    private final YWIMCore imCore = new YWIMCore();
    private String appName;
    private boolean enableNotification;
    private int resId;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    /** A successful login makes the logged-in user this kit's user. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    /** This kit's user's conversations, kept by the in-memory server even while logged out. */
    public YWConversationManager getConversationService() {
        return userId == null ? null : new YWConversationManager(userId);
    }

    /** The intent that opens the chat with the contact. */
    public Intent getChattingActivityIntent(IYWContact contact) {
        Context context = YWChannel.getApplication();
        Intent intent = new Intent(context, WxChattingActvity.class);
        intent.putExtra("extraUserId", contact.getUserId());
        if (contact instanceof EServiceContact) {
            intent.putExtra("conversationType", YWConversationType.SHOP.getValue());
            intent.putExtra("extraGroupId", ((EServiceContact) contact).getGroupId());
            intent.putExtra("extraAppKey", "");
        } else {
            intent.putExtra("conversationType", YWConversationType.P2P.getValue());
            intent.putExtra("extraAppKey", contact.getAppKey() != null ? contact.getAppKey() : appKey);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEnableNotification(boolean enable) {
        this.enableNotification = enable;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
