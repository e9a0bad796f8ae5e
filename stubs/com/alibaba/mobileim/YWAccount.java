// Plain stand-in for the OpenIM SDK's YWAccount, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginStateCallback;

/**
 * An IM account of the open-platform (token) sign-in. That sign-in service cannot be had, so a
 * token login is always answered "not signed in"; logging out ends the local session.
 */
public class YWAccount {
    /** Token sign-in error: the open-platform sign-in service is not available. */
    public static final int ERR_NOT_SIGNED_IN = -10;

    private final String userId;
    private String identity;
    private IYWConnectionListener connectionListener;
    private IYWLoginStateCallback loginStateCallback;

    public YWAccount(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** Logs out. */
    public void a(IWxCallback callback) {
        WXAPI.getInstance().onLogout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Sets the sign-in identity (token) of the account. */
    public void a(String identity) {
        this.identity = identity;
    }

    public void a(IYWConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void a(IYWLoginStateCallback callback) {
        this.loginStateCallback = callback;
    }

    /** Token login: answered "not signed in". */
    public void a(String userId, String token, long timeout, final IWxCallback callback) {
        if (callback == null) {
            return;
        }
        LocalIMServer.get().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_NOT_SIGNED_IN, "not signed in");
            }
        });
    }
}
