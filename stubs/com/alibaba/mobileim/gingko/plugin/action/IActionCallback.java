// Plain stand-in for the OpenIM SDK's IActionCallback, written from the app's calls.
package com.alibaba.mobileim.gingko.plugin.action;

public interface IActionCallback {
    void onSuccess(Object... results);

    void onFailure(int code, String info);
}
