// Plain stand-in for the OpenIM SDK's IYWMessageListener, written from the app's calls.
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {
    /** A message of the conversation changed (state, download, read). */
    void onItemUpdated();

    /** A message was added to the conversation. */
    void onItemComing();
}
