// Plain stand-in for the OpenIM SDK's YWContactFactory, written from the app's calls.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.conversation.EServiceContact;

public class YWContactFactory {

    public static IYWContact createContact(final String userId, final String appKey) {
        return new IYWContact() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }

            @Override
            public String getAvatarPath() {
                return null;
            }

            @Override
            public String getShowName() {
                return userId;
            }
        };
    }

    public static EServiceContact createEServiceContact(String userId, int groupId) {
        return new EServiceContact(userId, groupId);
    }
}
