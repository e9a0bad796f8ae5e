// Plain stand-in for the OpenIM SDK's ConversationManager, written from the app's calls.
package com.alibaba.mobileim.gingko.presenter.conversation;

import com.alibaba.mobileim.LocalIMServer;
import com.alibaba.mobileim.channel.message.IMessage;
import com.alibaba.mobileim.conversation.YWConversationType;

import java.util.List;

public class ConversationManager extends ConversationManagerBase {

    public ConversationManager(String ownerId) {
        super(ownerId);
    }

    /** Messages already known to the server need no adding; the unread count is taken over. */
    public void addMessages(String conversationId, List<IMessage> messages, int unreadCount, boolean notify) {
        ConversationItem conv = LocalIMServer.get().conversation(ownerId, conversationId, YWConversationType.P2P, true);
        if (conv != null) {
            conv.setUnreadCount(unreadCount);
        }
    }
}
