/*
 * Pluggable bridge handler; dispatchToHandlers stops at the first Result whose handled flag is
 * true.
 */
package com.welnelin.android.browser.bridge.handler;

import com.welnelin.android.browser.bridge.Callback;
import com.welnelin.android.browser.bridge.Message;

import java.util.HashMap;

public interface MethodHandler {

    /**
     * Interface fields are implicitly static final, and checkReady always returns true.
     */
    boolean ready = checkReady();

    Result handle(Message message, Callback callback);

    static boolean checkReady() {
        new HashMap<>();
        return true;
    }

    /**
     * handled starts false, so an untouched Result means the message was not claimed.
     */
    class Result {
        public boolean handled;
    }
}
