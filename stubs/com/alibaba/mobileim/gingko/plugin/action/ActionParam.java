// Plain stand-in for the OpenIM SDK's ActionParam, written from the app's calls.
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;

/** An action of a template message: its uri and where it runs. */
public class ActionParam {
    private Context context;
    private String uri;
    private boolean async;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
