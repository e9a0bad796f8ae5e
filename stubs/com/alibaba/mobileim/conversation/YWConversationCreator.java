// Plain stand-in for the OpenIM SDK's conversation creator, written from the app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.LocalIMServer;
import com.alibaba.mobileim.contact.IYWContact;

/** Opens (creating when needed) one user's conversation with a peer on the in-memory server. */
public class YWConversationCreator {
    private final String ownerId;

    public YWConversationCreator(String ownerId) {
        this.ownerId = ownerId;
    }

    static String tribeId(long tribeId) {
        return "tribe" + tribeId;
    }

    public YWConversation createTribeConversation(long tribeId) {
        return LocalIMServer.get().conversation(ownerId, tribeId(tribeId), YWConversationType.Tribe, true);
    }

    public YWConversation createConversationByContact(IYWContact contact) {
        YWConversationType type = contact instanceof EServiceContact ? YWConversationType.SHOP : YWConversationType.P2P;
        return LocalIMServer.get().conversation(ownerId, contact.getUserId(), type, true);
    }

    public YWConversation createConversationByUserId(String userId) {
        return LocalIMServer.get().conversation(ownerId, userId, YWConversationType.P2P, true);
    }
}
