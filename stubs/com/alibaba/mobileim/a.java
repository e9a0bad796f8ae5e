// Plain stand-in for an obfuscated OpenIM SDK class (com.alibaba.mobileim.a), written from the app's calls.
package com.alibaba.mobileim;

public class a {
    private static volatile String identity;

    /** Keeps the sign-in identity until an account exists. */
    public static void a(String value) {
        identity = value;
    }
}
