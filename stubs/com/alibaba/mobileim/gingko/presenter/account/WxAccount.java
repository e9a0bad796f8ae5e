// Plain stand-in for the OpenIM SDK's WxAccount, written from the app's calls.
package com.alibaba.mobileim.gingko.presenter.account;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationManagerBase;

/** An IM user of the in-memory server. */
public class WxAccount {
    private final String userId;
    private final ConversationManager conversationManager;
    private final EgoAccount egoAccount;

    public WxAccount(String userId) {
        this.userId = userId;
        this.conversationManager = new ConversationManager(userId);
        this.egoAccount = new EgoAccount(userId);
    }

    public ConversationManagerBase getConversationManager() {
        return conversationManager;
    }

    public EgoAccount getEgoAccount() {
        return egoAccount;
    }

    public boolean isLoggedIn() {
        return userId != null && userId.equals(WXAPI.getInstance().getLoginUserId());
    }
}
