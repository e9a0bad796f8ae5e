// Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction (JsBridge, not served by Maven Central):
// the reply channel of one call from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
