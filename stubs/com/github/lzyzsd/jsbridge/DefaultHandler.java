// Stand-in for com.github.lzyzsd.jsbridge.DefaultHandler (JsBridge, not served by Maven Central):
// the handler for calls whose name has no registered handler; as given it replies with an empty
// answer, and callers override handler() to reply otherwise.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
