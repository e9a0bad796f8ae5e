// Plain stand-in for the OpenIM SDK's message sender of a conversation, written from the app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface YWMessageSender {
    void sendMessage(YWMessage message, long timeout, IWxCallback callback);
}
