// Plain stand-in for the Alibaba open-platform SDK (RpcRequest), written from the app's calls (obfuscated names as called).
package com.alibaba.sdk.android.rpc.model;

import java.util.Map;

public class RpcRequest {
    /** The api name. */
    public String a;
    /** The api version. */
    public String b;
    /** The parameters. */
    public Map<String, String> c;
}
