// Plain stand-in for the OpenIM SDK's CheckCodeListener, written from the app's calls.
package com.alibaba.mobileim.ui.common;

public interface CheckCodeListener {
    void showCheckCodeFragment(int requestCode, String sessionId);
}
