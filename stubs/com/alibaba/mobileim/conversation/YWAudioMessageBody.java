// Plain stand-in for the OpenIM SDK's YWAudioMessageBody, written from the app's calls.
package com.alibaba.mobileim.conversation;

public class YWAudioMessageBody extends YWFileMessageBody {
    private final int playTime;
    private YWMessageType.ReadState hasRead = YWMessageType.ReadState.unread;

    public YWAudioMessageBody(String content, int playTime) {
        super(content);
        this.playTime = playTime;
        this.summary = "[语音]";
    }

    public int getPlayTime() {
        return playTime;
    }

    public YWMessageType.ReadState getHasRead() {
        return hasRead;
    }

    public void setHasRead(YWMessageType.ReadState state) {
        this.hasRead = state;
    }
}
