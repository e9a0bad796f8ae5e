// Plain stand-in for the Alibaba open-platform SDK (Result), written from the app's calls (obfuscated names as called).
package com.alibaba.sdk.android.model;

public class Result<T> {
    /** Code, 100 for success. */
    public int a;
    /** Message. */
    public String b;
    /** Data. */
    public T c;

    public static <T> Result<T> a(int code, String message) {
        Result<T> r = new Result<T>();
        r.a = code;
        r.b = message;
        return r;
    }
}
