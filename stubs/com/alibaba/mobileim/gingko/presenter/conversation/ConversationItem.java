// Plain stand-in for the OpenIM SDK's ConversationItem, written from the app's calls.
package com.alibaba.mobileim.gingko.presenter.conversation;

import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageLoader;
import com.alibaba.mobileim.conversation.YWMessageSender;
import com.alibaba.mobileim.conversation.YWSecurityMessageSender;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation as the in-memory server keeps it: the owner's messages with one peer, in
 * time order, and how many of them the owner has not read.
 */
public class ConversationItem extends YWConversation {
    private final String ownerId;
    private final String peerId;
    private final YWConversationType type;
    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private final List<IYWMessageListener> listeners = new ArrayList<IYWMessageListener>();
    private int unreadCount;
    private long lastReadTime;
    private final YWMessageLoader loader;
    private final YWSecurityMessageSender sender;

    public ConversationItem(String ownerId, String peerId, YWConversationType type) {
        this.ownerId = ownerId;
        this.peerId = peerId;
        this.type = type;
        this.loader = new YWMessageLoader(this);
        this.sender = new YWSecurityMessageSender(this);
    }

    /** The conversation id is the peer's user id. */
    @Override
    public String getConversationId() {
        return peerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public synchronized void setUnreadCount(int count) {
        unreadCount = count;
    }

    public synchronized long getLastReadTime() {
        return lastReadTime;
    }

    public synchronized void setLastReadTime(long time) {
        lastReadTime = time;
    }

    /** The live list of messages; the chat list shows this very list. */
    public List<YWMessage> getMessages() {
        return messages;
    }

    public List<IYWMessageListener> getListeners() {
        return listeners;
    }

    @Override
    public YWMessageLoader getMessageLoader() {
        return loader;
    }

    @Override
    public YWMessageSender getMessageSender() {
        return sender;
    }

    @Override
    public long getLastTime() {
        synchronized (messages) {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getTime();
        }
    }

    @Override
    public YWConversationType g() {
        return type;
    }

    @Override
    public YWMessageLoader i() {
        return loader;
    }
}
