// Plain stand-in for the Alibaba open-platform SDK (UserTrackerService, analytics), written from the app's calls.
package com.alibaba.sdk.android.ut;

public interface UserTrackerService {
}
