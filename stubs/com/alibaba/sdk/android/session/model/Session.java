// Plain stand-in for the Alibaba open-platform SDK (Session), written from the app's calls (obfuscated names as called).
package com.alibaba.sdk.android.session.model;

/** A sign-in session; the stand-in's sign-in never succeeds, so no session is logged in. */
public class Session {
    private final User user = new User();

    /** Whether the user is logged in. */
    public boolean a() {
        return false;
    }

    /** The user. */
    public User d() {
        return user;
    }
}
