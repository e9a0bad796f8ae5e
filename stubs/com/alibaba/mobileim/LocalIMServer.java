// Plain stand-in for the OpenIM cloud server that the OpenIM SDK talks to (it cannot be had):
// accounts, conversations and messages kept in memory, written from the app's calls.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.model.message.Message;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server side of the stand-in. An account is a user id with a password; it must be
 * registered before that user can log in. Each user has one conversation per peer, keyed by the
 * peer's user id. A message sent in a conversation is stored there and delivered into the peer's
 * conversation with the sender, where it counts as unread until the peer reads it.
 */
public final class LocalIMServer {
    /** Login error: no such account. */
    public static final int ERR_NO_ACCOUNT = 1;
    /** Login error: the password does not match. */
    public static final int ERR_PASSWORD = -4;
    /** Send error: the sender is not logged in. */
    public static final int ERR_NOT_LOGGED_IN = -2;

    private static final long TIME_LABEL_GAP_MS = 5 * 60 * 1000L;
    private static final LocalIMServer INSTANCE = new LocalIMServer();

    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Map<String, ConversationItem>> conversations = new HashMap<String, Map<String, ConversationItem>>();
    private final AtomicLong nextMsgId = new AtomicLong(1);

    private LocalIMServer() {
    }

    public static LocalIMServer get() {
        return INSTANCE;
    }

    /** Test hook: creates (or changes the password of) an account, as the IM server's sign-up would. */
    public synchronized void registerAccount(String userId, String password) {
        passwords.put(userId, password);
    }

    /** 0 when the pair matches an account, else ERR_NO_ACCOUNT or ERR_PASSWORD. */
    public synchronized int checkLogin(String userId, String password) {
        if (userId == null || !passwords.containsKey(userId)) {
            return ERR_NO_ACCOUNT;
        }
        String stored = passwords.get(userId);
        return stored != null && stored.equals(password) ? 0 : ERR_PASSWORD;
    }

    /** The owner's conversation with peer; created when create is set, else null if absent. */
    public synchronized ConversationItem conversation(String ownerId, String peerId, YWConversationType type, boolean create) {
        if (ownerId == null || peerId == null) {
            return null;
        }
        Map<String, ConversationItem> byPeer = conversations.get(ownerId);
        if (byPeer == null) {
            if (!create) {
                return null;
            }
            byPeer = new LinkedHashMap<String, ConversationItem>();
            conversations.put(ownerId, byPeer);
        }
        ConversationItem item = byPeer.get(peerId);
        if (item == null && create) {
            item = new ConversationItem(ownerId, peerId, type != null ? type : YWConversationType.P2P);
            byPeer.put(peerId, item);
        }
        return item;
    }

    public synchronized List<YWConversation> conversations(String ownerId) {
        List<YWConversation> list = new ArrayList<YWConversation>();
        Map<String, ConversationItem> byPeer = conversations.get(ownerId);
        if (byPeer != null) {
            list.addAll(byPeer.values());
        }
        return list;
    }

    /**
     * A text message from one user to another, as the server delivers it: stored in the
     * recipient's conversation with the sender (unread unless the recipient has that
     * conversation open) and in the sender's conversation with the recipient.
     */
    public Message deliver(String fromUserId, String toUserId, String text) {
        Message incoming = newMessage(0, new YWMessageBody(text), fromUserId);
        incoming.setHasSend(YWMessageType.SendState.sended);
        receive(toUserId, fromUserId, incoming);
        ConversationItem own = conversation(fromUserId, toUserId, YWConversationType.P2P, true);
        Message copy = newMessage(0, new YWMessageBody(text), fromUserId);
        copy.setHasSend(YWMessageType.SendState.sended);
        append(own, copy);
        return incoming;
    }

    /**
     * Sends a message of the owner's conversation: it is stored at once, and then, when the
     * owner is logged in, marked sent and delivered to the peer; otherwise it stays unsent.
     */
    public void send(YWConversation conversation, YWMessage message, final IWxCallback callback) {
        final ConversationItem conv = (ConversationItem) conversation;
        final Message msg = (Message) message;
        final String owner = conv.getOwnerId();
        if (msg.getMsgId() == 0) {
            msg.setMsgId(nextMsgId.getAndIncrement());
            msg.setAuthor(owner, WXAPI.getInstance().getNick());
            msg.setHasSend(YWMessageType.SendState.sending);
            append(conv, msg);
        } else {
            msg.setHasSend(YWMessageType.SendState.sending);
            notifyUpdated(conv);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!owner.equals(WXAPI.getInstance().getLoginUserId())) {
                    msg.setHasSend(YWMessageType.SendState.init);
                    notifyUpdated(conv);
                    if (callback != null) {
                        callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                    }
                    return;
                }
                msg.setHasSend(YWMessageType.SendState.sended);
                Message copy = newMessage(msg.getSubType(), msg.getMessageBody(), owner);
                copy.setHasSend(YWMessageType.SendState.sended);
                receive(conv.getConversationId(), owner, copy);
                notifyUpdated(conv);
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }

    /** Removes a message from the owner's conversation (the peer keeps its copy). */
    public void delete(final ConversationItem conv, final YWMessage message) {
        onMain(new Runnable() {
            @Override
            public void run() {
                synchronized (conv.getMessages()) {
                    conv.getMessages().remove(message);
                }
                notifyUpdated(conv);
            }
        });
    }

    /** Marks every message of the conversation read. */
    public void markRead(YWConversation conversation) {
        if (conversation instanceof ConversationItem) {
            ((ConversationItem) conversation).setUnreadCount(0);
        }
    }

    /** Forgets every account, conversation and message, and ends the local session. */
    public synchronized void reset() {
        passwords.clear();
        conversations.clear();
        WXAPI.getInstance().onLogout();
        WXAPI.getInstance().setCurrentConversationId("");
    }

    private void receive(final String ownerId, final String peerId, final Message msg) {
        final ConversationItem conv = conversation(ownerId, peerId, YWConversationType.P2P, true);
        onMain(new Runnable() {
            @Override
            public void run() {
                WXAPI api = WXAPI.getInstance();
                boolean open = ownerId.equals(api.getLoginUserId()) && peerId.equals(api.getCurrentConversationId());
                if (!open) {
                    conv.setUnreadCount(conv.getUnreadCount() + 1);
                }
                append(conv, msg);
            }
        });
    }

    /** Adds the message to the list the chat screen shows; the list only changes on the main thread. */
    private void append(final ConversationItem conv, final Message msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                stamp(conv, msg);
                synchronized (conv.getMessages()) {
                    conv.getMessages().add(msg);
                }
                notifyComing(conv);
            }
        });
    }

    private Message newMessage(int subType, YWMessageBody body, String authorId) {
        Message m = new Message(subType, body);
        m.setMsgId(nextMsgId.getAndIncrement());
        m.setAuthor(authorId, authorId);
        return m;
    }

    /** Time now; the label shows for the first message and after a gap of five minutes. */
    private void stamp(ConversationItem conv, Message msg) {
        long now = System.currentTimeMillis();
        long last = conv.getLastTime();
        msg.setTime(now, last == 0 || now - last >= TIME_LABEL_GAP_MS);
    }

    public void notifyComing(final ConversationItem conv) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (IYWMessageListener l : new ArrayList<IYWMessageListener>(conv.getListeners())) {
                    l.onItemComing();
                }
            }
        });
    }

    public void notifyUpdated(final ConversationItem conv) {
        onMain(new Runnable() {
            @Override
            public void run() {
                for (IYWMessageListener l : new ArrayList<IYWMessageListener>(conv.getListeners())) {
                    l.onItemUpdated();
                }
            }
        });
    }

    /** Runs r now when on the main thread, else posts it there. */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    /** Runs r on the main thread after the current work, like an answer from the network. */
    public void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
