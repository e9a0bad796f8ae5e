// Plain stand-in for the OpenIM SDK's WXAPI (the SDK's session object), written from the app's calls.
package com.alibaba.mobileim;

import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWMessageLoader;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.ui.chat.presenter.ICustomViewChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in session: who is logged in, which conversation is open, and the app's contact
 * callback. Short names are the obfuscated ones the app calls.
 */
public class WXAPI {
    private static final WXAPI INSTANCE = new WXAPI();

    private volatile String loginUserId;
    private volatile YWLoginState loginState = YWLoginState.idle;
    private volatile String currentConversationId = "";
    private String appKey;
    private IYWContactProfileCallback profileCallback;
    private ConversationManager conversationManager;
    private YWAccount account;
    private final YWCloudManager cloudManager = new YWCloudManager();
    private final List<ICustomViewChangeListener> customViewListeners = new ArrayList<ICustomViewChangeListener>();

    public static WXAPI getInstance() {
        return INSTANCE;
    }

    public static WXAPI a() {
        return INSTANCE;
    }

    void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public synchronized void onLogin(String userId) {
        if (!userId.equals(loginUserId)) {
            conversationManager = new ConversationManager(userId);
            account = new YWAccount(userId);
        }
        loginUserId = userId;
        loginState = YWLoginState.success;
    }

    public synchronized void onLoginFailed() {
        loginState = YWLoginState.fail;
    }

    public synchronized void onLogout() {
        loginUserId = null;
        conversationManager = null;
        account = null;
        loginState = YWLoginState.idle;
    }

    public YWLoginState getLoginState() {
        return loginState;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getUserId() {
        return loginUserId;
    }

    /** The stand-in keeps no nick names apart from user ids. */
    public String getNick() {
        return loginUserId;
    }

    public String h() {
        return loginUserId;
    }

    public synchronized YWAccount getAccount() {
        return account;
    }

    /** The logged-in user's conversations, null while nobody is logged in. */
    public synchronized YWConversationManager getConversationManager() {
        return conversationManager;
    }

    public YWConversationManager c() {
        return getConversationManager();
    }

    public YWCloudManager getCloudManager() {
        return cloudManager;
    }

    public YWMessageLoader getMessageLoader() {
        return new YWMessageLoader(null);
    }

    public void setCurrentConversationId(String conversationId) {
        currentConversationId = conversationId == null ? "" : conversationId;
    }

    public String getCurrentConversationId() {
        return currentConversationId;
    }

    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        profileCallback = callback;
    }

    public IYWContactProfileCallback k() {
        return profileCallback;
    }

    /** A contact for a user id, from the app's callback when it knows the user. */
    public IYWContact a(String userId) {
        IYWContact contact = profileCallback != null ? profileCallback.onFetchContactInfo(userId) : null;
        return contact != null ? contact : YWContactFactory.createContact(userId, appKey);
    }

    /** Gif smilies are not part of the stand-in. */
    public boolean isSmilyEnabled() {
        return false;
    }

    /** Product links in messages are not looked up: there is no product service. */
    public boolean m() {
        return false;
    }

    /** No custom view is set above the chat. */
    public View n() {
        return null;
    }

    public void a(ICustomViewChangeListener listener) {
        if (listener != null && !customViewListeners.contains(listener)) {
            customViewListeners.add(listener);
        }
    }

    public void b(ICustomViewChangeListener listener) {
        customViewListeners.remove(listener);
    }

    /** There is no product service to fetch items from. */
    public void fetchItems(List<String> urls, final IWxCallback callback) {
        answerError(callback, "no item service");
    }

    /** There is no check-code service; no message here ever asks for one. */
    public void requestCheckCode(String sessionId, IWxCallback callback) {
        answerError(callback, "no check-code service");
    }

    public void verifyCheckCode(String sessionId, String token, int width, int height, float x, float y, IWxCallback callback) {
        answerError(callback, "no check-code service");
    }

    private static void answerError(final IWxCallback callback, final String info) {
        if (callback == null) {
            return;
        }
        LocalIMServer.get().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-1, info);
            }
        });
    }
}
