// Plain stand-in for the Alibaba open-platform SDK (RpcService), written from the app's calls (obfuscated name as called).
package com.alibaba.sdk.android.rpc;

import com.alibaba.sdk.android.rpc.model.RpcRequest;

public interface RpcService {
    /** Calls the api; the answer is JSON text. */
    String a(RpcRequest request);
}
