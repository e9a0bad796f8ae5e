// Stands in for the Ishumei anti-fraud SDK (com.ishumei.smantifraud), whose device-id service
// can't be had. Plain stand-in: create keeps the options and tells the registered callback that
// no server id could be had (onError); getDeviceId has no device id and answers "".
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;

public class SmAntiFraud {

    /** Error code given to IServerSmidCallback.onError: the id server can't be reached. */
    public static final int ERROR_NO_SERVER = -1;

    private static IServerSmidCallback callback;
    private static SmOption option;

    public static synchronized void registerServerIdCallback(IServerSmidCallback serverIdCallback) {
        callback = serverIdCallback;
    }

    public static synchronized void create(Context context, SmOption smOption) {
        option = smOption;
        if (callback != null) {
            callback.onError(ERROR_NO_SERVER);
        }
    }

    public static String getDeviceId() {
        return "";
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int errorCode);
    }

    public static class SmOption {
        private Set<String> notCollect;
        private String organization;
        private String appId;
        private String publicKey;

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }
}
