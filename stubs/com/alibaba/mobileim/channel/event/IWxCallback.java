// Plain stand-in for the OpenIM SDK's callback interface IWxCallback, written from the app's calls.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
