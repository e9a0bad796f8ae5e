// Plain stand-in for the OpenIM SDK's WXConstant, written from the app's calls.
package com.alibaba.mobileim.channel.constant;

public class WXConstant {
    public static class APPID {
        /** The OpenIM application id passed to YWChannel's initialisation. */
        public static final int a = 2;
    }
}
