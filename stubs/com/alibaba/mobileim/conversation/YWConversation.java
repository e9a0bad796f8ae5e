// Plain stand-in for the OpenIM SDK's YWConversation, written from the app's calls.
package com.alibaba.mobileim.conversation;

/** A conversation of the logged-in user with one peer; the concrete class is ConversationItem. */
public abstract class YWConversation {

    public abstract String getConversationId();

    public abstract int getUnreadCount();

    public abstract YWMessageLoader getMessageLoader();

    public abstract YWMessageSender getMessageSender();

    /** Time of the last message, 0 when there is none. */
    public abstract long getLastTime();

    /** The conversation type (obfuscated name as called). */
    public abstract YWConversationType g();

    /** The loader through which a changed message is stored back (obfuscated name as called). */
    public abstract YWMessageLoader i();
}
