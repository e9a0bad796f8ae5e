// Plain stand-in for the OpenIM SDK's YWConversationManager, written from the app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.LocalIMServer;
import com.alibaba.mobileim.contact.IYWContact;

import java.util.List;

/** One user's conversations on the in-memory server; a conversation id is the peer's user id. */
public class YWConversationManager {
    protected final String ownerId;
    private final YWConversationCreator creator;

    public YWConversationManager(String ownerId) {
        this.ownerId = ownerId;
        this.creator = new YWConversationCreator(ownerId);
    }

    public YWConversation getConversationByConversationId(String conversationId) {
        return LocalIMServer.get().conversation(ownerId, conversationId, null, false);
    }

    public YWConversation getConversation(String conversationId) {
        return getConversationByConversationId(conversationId);
    }

    /** The existing conversation with the contact, or null when there is none yet. */
    public YWConversation getConversation(IYWContact contact) {
        return contact == null ? null : getConversationByConversationId(contact.getUserId());
    }

    public YWConversation getTribeConversation(long tribeId) {
        return getConversationByConversationId(YWConversationCreator.tribeId(tribeId));
    }

    public YWConversationCreator getConversationCreator() {
        return creator;
    }

    public List<YWConversation> getConversationList() {
        return LocalIMServer.get().conversations(ownerId);
    }

    public void markReaded(YWConversation conversation) {
        LocalIMServer.get().markRead(conversation);
    }
}
