// Plain stand-in for the OpenIM SDK's YWFileMessageBody, written from the app's calls.
package com.alibaba.mobileim.conversation;

public class YWFileMessageBody extends YWMessageBody {
    private YWMessageType.DownloadState downloadState = YWMessageType.DownloadState.init;
    private int downloadProgress;

    public YWFileMessageBody(String content) {
        super(content);
    }

    public YWMessageType.DownloadState getDownloadState() {
        return downloadState;
    }

    public void setHasDownload(YWMessageType.DownloadState state) {
        this.downloadState = state;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int progress) {
        this.downloadProgress = progress;
    }
}
