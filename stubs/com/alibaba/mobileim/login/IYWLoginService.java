// Plain stand-in for the OpenIM SDK's login service of YWIMKit, written from the app's calls.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.LocalIMServer;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

/** Logs a user in against the accounts of the in-memory server; the answer comes on the main thread. */
public class IYWLoginService {
    private final YWIMKit kit;

    public IYWLoginService(YWIMKit kit) {
        this.kit = kit;
    }

    public void login(final YWLoginParam param, final IWxCallback callback) {
        final int code = LocalIMServer.get().checkLogin(param.getUserId(), param.getPassword());
        if (code == 0) {
            WXAPI.getInstance().onLogin(param.getUserId());
            kit.setUserId(param.getUserId());
        } else {
            WXAPI.getInstance().onLoginFailed();
        }
        LocalIMServer.get().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else if (code == LocalIMServer.ERR_NO_ACCOUNT) {
                    callback.onError(code, "account does not exist");
                } else {
                    callback.onError(code, "wrong password");
                }
            }
        });
    }
}
