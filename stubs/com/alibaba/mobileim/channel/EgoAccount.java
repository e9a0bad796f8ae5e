// Plain stand-in for the OpenIM SDK's EgoAccount, written from the app's calls.
package com.alibaba.mobileim.channel;

public class EgoAccount {
    private final String userId;

    public EgoAccount(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
