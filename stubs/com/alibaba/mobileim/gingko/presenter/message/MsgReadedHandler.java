// Plain stand-in for the OpenIM SDK's MsgReadedHandler, written from the app's calls.
package com.alibaba.mobileim.gingko.presenter.message;

import com.alibaba.mobileim.conversation.YWConversation;

public interface MsgReadedHandler {
    int getUnreadCount(String userId);

    long getReadTimestamp(String conversationId, boolean isServerConversation);

    void sendMsgReadedToServer(YWConversation conversation, long timestamps);

    void onConnected();
}
