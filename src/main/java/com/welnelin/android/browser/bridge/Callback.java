/*
 * Ties a reply id to the BridgeHandler that serves it.
 */
package com.welnelin.android.browser.bridge;

import com.welnelin.android.browser.bridge.handler.BridgeHandler;
import com.welnelin.android.browser.bridge.handler.MethodHandler;

public class Callback {

    public final BridgeHandler handler;
    public final String callbackId;

    public Callback(BridgeHandler handler, String callbackId) {
        this.handler = handler;
        this.callbackId = callbackId;
    }


    public void onSuccess(String data) {
        dispatch("success", data);
    }

    public void onFail() {
        dispatch("fail", null);
    }

    public void dispatch(String event, String data) {

    }

    /**
     * Passes this Callback along so the handler can reply through it. With no handler, returns a
     * Result whose handled flag is false.
     */
    public MethodHandler.Result handle(Message message) {
        if (handler != null) {
            return handler.handle(message, this);
        }
        return new MethodHandler.Result();
    }
}
