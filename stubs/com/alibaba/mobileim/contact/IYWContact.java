// Plain stand-in for the OpenIM SDK's IYWContact, written from the app's calls.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getAppKey();

    String getAvatarPath();

    String getShowName();
}
