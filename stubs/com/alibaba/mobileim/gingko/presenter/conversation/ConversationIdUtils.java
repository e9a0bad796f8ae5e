// Plain stand-in for the OpenIM SDK's ConversationIdUtils, written from the app's calls.
package com.alibaba.mobileim.gingko.presenter.conversation;

public class ConversationIdUtils {
    /** Conversation ids are the peer's user id in the stand-in. */
    public static String toConversationId(String userId) {
        return userId;
    }
}
