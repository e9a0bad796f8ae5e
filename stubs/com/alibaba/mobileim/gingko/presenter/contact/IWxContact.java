// Plain stand-in for the OpenIM SDK's IWxContact, written from the app's calls.
package com.alibaba.mobileim.gingko.presenter.contact;

import com.alibaba.mobileim.contact.IYWContact;

public interface IWxContact extends IYWContact {
    /** Whether the contact's name is shown above its messages. */
    boolean needShowName();
}
