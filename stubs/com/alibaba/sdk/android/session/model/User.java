// Plain stand-in for the Alibaba open-platform SDK (session user), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android.session.model;

public class User {
    /** The open id. */
    public String a;
}
