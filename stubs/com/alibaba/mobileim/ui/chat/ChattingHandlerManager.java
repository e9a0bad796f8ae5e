// Plain stand-in for the OpenIM SDK's ChattingHandlerManager, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.ui.chat;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;

/** The handlers the open chat screen uses for the app's customisations. */
public class ChattingHandlerManager {
    private static final ChattingHandlerManager INSTANCE = new ChattingHandlerManager();
    private ChattingCustomMsgHandler customMsgHandler;

    public static ChattingHandlerManager c() {
        return INSTANCE;
    }

    /** Called by the chat screen with the app's chat advice (null when there is none). */
    public synchronized void bind(Fragment fragment, IMChattingPageOperateion advice) {
        customMsgHandler = advice != null ? new ChattingCustomMsgHandler(fragment, advice) : null;
    }

    /** Bubble styles: the app sets none. */
    public ChattingBubbleStyleHandler a() {
        return null;
    }

    /** Link handling: the app sets none. */
    public ChattingMsgUrlHandler b() {
        return null;
    }

    public synchronized ChattingCustomMsgHandler d() {
        return customMsgHandler;
    }

    /** The chat screen is gone. */
    public synchronized void e() {
        customMsgHandler = null;
    }
}
