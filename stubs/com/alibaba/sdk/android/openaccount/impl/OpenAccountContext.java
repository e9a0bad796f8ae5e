// Plain stand-in for the Alibaba open-platform SDK (OpenAccountContext), written from the app's calls.
package com.alibaba.sdk.android.openaccount.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.executor.ExecutorService;
import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.session.CredentialService;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.ut.UserTrackerService;

/** The services the open-account plugin uses, set when it starts. */
public class OpenAccountContext {
    public static AppContext appContext;
    public static UserTrackerService userTrackerService;
    public static RpcService rpcService;
    public static ExecutorService executorService;
    public static CredentialService credentialService;
    public static SessionService sessionService;
}
