// Plain stand-in for the OpenIM SDK's MessageItem, written from the app's calls.
package com.alibaba.mobileim.channel.message;

public class MessageItem implements IMessage {
    private final long msgId;
    private final String content;
    private final long time;

    public MessageItem(long msgId, String content, long time) {
        this.msgId = msgId;
        this.content = content;
        this.time = time;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }
}
