// Plain stand-in for the OpenIM SDK's ReadStatusSender, written from the app's calls.
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.LocalIMServer;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;

/** Tells the in-memory server that a user has read a conversation up to a time. */
public class ReadStatusSender {
    private static final ReadStatusSender INSTANCE = new ReadStatusSender();

    public static ReadStatusSender getInstance() {
        return INSTANCE;
    }

    public void sendReadTimes(EgoAccount account, Object callback, String peerId, int timestamp, int timeout) {
        if (account == null || peerId == null) {
            return;
        }
        YWConversation conv = LocalIMServer.get().conversation(account.getUserId(), peerId, YWConversationType.P2P, false);
        if (conv != null && conv.getLastTime() / 1000 <= timestamp) {
            LocalIMServer.get().markRead(conv);
        }
    }
}
