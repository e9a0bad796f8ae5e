/*
 * Bridge object exposed to WebView JavaScript. setShareInfo parses a JSON string into a ShareMsg
 * and hands it to the callback given at construction.
 */
package com.telbero.android.base;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.telbero.android.model.ShareMsg;

/**
 * 说明：与js交互的OK
 */
public class LocalCore {
    public LocalCoreCallback callback;

    public interface LocalCoreCallback {
        void onLocalCoreCallback(ShareMsg shareMsg);
    }

    public LocalCore(LocalCoreCallback callback) {
        this.callback = callback;
    }

    /**
     * Without this annotation, WebView does not expose the method to JavaScript on newer Android
     * versions.
     */
    @JavascriptInterface
    public void setShareInfo(String result) {
        Gson gson = new Gson();
        ShareMsg shareMsg = gson.fromJson(result, ShareMsg.class);
        // With a null callback, the parsed message is dropped.
        if (callback != null) {
            callback.onLocalCoreCallback(shareMsg);
        }
    }


}
