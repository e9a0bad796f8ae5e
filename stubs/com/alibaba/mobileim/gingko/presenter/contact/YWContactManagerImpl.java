// Plain stand-in for the OpenIM SDK's YWContactManagerImpl, written from the app's calls.
package com.alibaba.mobileim.gingko.presenter.contact;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.contact.IYWContact;

/** Contacts come from the app's contact callback. */
public class YWContactManagerImpl {

    /** The contact of userId as an IWxContact; its name is shown when the app gives one. */
    public IYWContact getWXIMContact(String userId) {
        final IYWContact c = WXAPI.getInstance().a(userId);
        if (c == null) {
            return null;
        }
        return new IWxContact() {
            @Override
            public boolean needShowName() {
                return c.getShowName() != null && !c.getShowName().equals(c.getUserId());
            }

            @Override
            public String getUserId() {
                return c.getUserId();
            }

            @Override
            public String getAppKey() {
                return c.getAppKey();
            }

            @Override
            public String getAvatarPath() {
                return c.getAvatarPath();
            }

            @Override
            public String getShowName() {
                return c.getShowName();
            }
        };
    }
}
