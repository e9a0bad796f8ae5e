// Plain stand-in for the OpenIM SDK's IYWContactProfileCallback, written from the app's calls.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactProfileCallback {
    IYWContact onFetchContactInfo(String userId);

    Intent onShowProfileActivity(String userId);
}
