// Plain stand-in for the OpenIM SDK's IM core of YWIMKit, written from the app's calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;

public class YWIMCore {
    private final IYWContactService contactService = new IYWContactService();

    public IYWContactService getContactManager() {
        return contactService;
    }
}
