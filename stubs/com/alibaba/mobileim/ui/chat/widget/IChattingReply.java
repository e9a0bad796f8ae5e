// Plain stand-in for the OpenIM SDK's IChattingReply, written from the app's calls.
package com.alibaba.mobileim.ui.chat.widget;

import com.alibaba.mobileim.conversation.YWMessage;

/** What the reply bar tells the chat screen. */
public interface IChattingReply {
    void sendMessage(YWMessage message);

    /** The user started preparing a message (0 text, 1 image). */
    void onPrepareMsg(int type);

    void stopPrepareMsg(int type);

    void onReplyBarClick();
}
