// Plain stand-in for the OpenIM SDK's YWMessageType (message state enums), written from the app's calls.
package com.alibaba.mobileim.conversation;

public class YWMessageType {
    public enum SendState { init, sending, sended }

    public enum DownloadState { init, success, fail }

    public enum ReadState { unread, read }
}
