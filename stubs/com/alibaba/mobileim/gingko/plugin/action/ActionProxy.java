// Plain stand-in for the OpenIM SDK's ActionProxy, written from the app's calls.
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Intent;
import android.net.Uri;

/** Runs a template action: an http(s) uri opens in a browser; other uris have no handler. */
public class ActionProxy {
    private static final ActionProxy INSTANCE = new ActionProxy();

    public static ActionProxy getInstance() {
        return INSTANCE;
    }

    public void callAction(ActionParam param, IActionCallback callback) {
        String uri = param.getUri();
        if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://")) && param.getContext() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                param.getContext().startActivity(intent);
                if (callback != null) {
                    callback.onSuccess(uri);
                }
                return;
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(-1, String.valueOf(e.getMessage()));
                }
                return;
            }
        }
        if (callback != null) {
            callback.onFailure(-1, "no handler for " + uri);
        }
    }
}
