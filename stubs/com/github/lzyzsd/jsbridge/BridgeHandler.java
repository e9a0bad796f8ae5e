// Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler (JsBridge, not served by Maven Central):
// native code run for a named call from the page, replying through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
