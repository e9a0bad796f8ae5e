// Plain stand-in for the OpenIM SDK's IYWSecurityListener, written from the app's calls.
package com.alibaba.mobileim.conversation;

public interface IYWSecurityListener {
    void onNeedAuthCheck(long msgId, String checkcodeUrl, String reserve);
}
