// Stands in for the Tencent VasSonic SDK's SonicSessionClient (com.tencent.sonic.sdk): the bridge
// from a sonic session to the WebView. Plain stand-in: the abstract base the app's
// SonicSessionClientImpl fills in; with no sonic engine there is no cached resource to serve, so
// requestResource answers null (the WebView loads it itself).
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers);

    public Object requestResource(String url) {
        return null;
    }
}
