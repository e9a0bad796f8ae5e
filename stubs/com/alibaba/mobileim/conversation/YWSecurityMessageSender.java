// Plain stand-in for the OpenIM SDK's YWSecurityMessageSender, written from the app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.LocalIMServer;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a conversation's messages through the in-memory server. No message ever needs an auth
 * check here, so the security listeners are kept but never called.
 */
public class YWSecurityMessageSender implements YWMessageSender {
    private final YWConversation conversation;
    private final List<IYWSecurityListener> securityListeners = new ArrayList<IYWSecurityListener>();

    public YWSecurityMessageSender(YWConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        LocalIMServer.get().send(conversation, message, callback);
    }

    public void addSecurityListener(IYWSecurityListener listener) {
        if (!securityListeners.contains(listener)) {
            securityListeners.add(listener);
        }
    }

    public void removeSecurityListener(IYWSecurityListener listener) {
        securityListeners.remove(listener);
    }
}
