// Plain stand-in for the OpenIM SDK's EServiceContact (a customer-service contact), written from the app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class EServiceContact implements IYWContact {
    private final String userId;
    private final int groupId;

    public EServiceContact(String userId) {
        this(userId, 0);
    }

    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAvatarPath() {
        return null;
    }

    @Override
    public String getShowName() {
        return userId;
    }
}
