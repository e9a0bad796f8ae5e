// Plain stand-in for the OpenIM SDK's ConversationManagerBase, written from the app's calls.
package com.alibaba.mobileim.gingko.presenter.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;

public class ConversationManagerBase extends YWConversationManager {

    public ConversationManagerBase(String ownerId) {
        super(ownerId);
    }

    /** The unread counts live on the in-memory server, so there is nothing to refresh. */
    public void updateUnread(YWConversation conversation, boolean notify) {
    }

    /** Conversations are already in memory; the callback answers at once. */
    public void syncConversations(int request, IWxCallback callback) {
        if (callback != null) {
            callback.onSuccess(getConversationList());
        }
    }

    /** The recent contacts are the peers of the conversations already in memory. */
    public void loadRecentContacts(int count, boolean a, boolean b, IWxCallback callback) {
        if (callback != null) {
            callback.onSuccess(getConversationList());
        }
    }
}
