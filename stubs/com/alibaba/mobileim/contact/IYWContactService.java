// Plain stand-in for the OpenIM SDK's contact manager of the IM core, written from the app's calls.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.WXAPI;

public class IYWContactService {
    /** The app's source of contact names and avatars, used by the chat screen. */
    public void setContactProfileCallback(IYWContactProfileCallback callback) {
        WXAPI.getInstance().setContactProfileCallback(callback);
    }
}
