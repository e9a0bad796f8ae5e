package com.welnelin.android.browser.bridge.handler;

/**
 * The page's host: handles the bridge calls that no registered MethodHandler took, and sends each
 * call's result event back to the page.
 */
public interface BridgeHandler extends MethodHandler {

    void sendResult(String callbackId, String event, String data);
}
