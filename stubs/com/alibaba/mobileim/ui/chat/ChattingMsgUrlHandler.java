// Plain stand-in for the OpenIM SDK's ChattingMsgUrlHandler, written from the app's calls (obfuscated name as called).
package com.alibaba.mobileim.ui.chat;

import android.content.Context;

import com.alibaba.mobileim.conversation.YWMessage;

/** Handles a click on a link in a message; true when handled. */
public interface ChattingMsgUrlHandler {
    boolean a(String url, YWMessage message, Context context);
}
