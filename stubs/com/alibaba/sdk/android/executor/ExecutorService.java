// Plain stand-in for the Alibaba open-platform SDK (ExecutorService), written from the app's calls.
package com.alibaba.sdk.android.executor;

public interface ExecutorService {
    void postTask(Runnable task);
}
