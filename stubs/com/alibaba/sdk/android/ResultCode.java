// Plain stand-in for the Alibaba open-platform SDK (ResultCode), written from the app's calls.
package com.alibaba.sdk.android;

public class ResultCode {
    public static final ResultCode SYSTEM_EXCEPTION = new ResultCode(10010, "system exception");

    public final int code;
    public final String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
