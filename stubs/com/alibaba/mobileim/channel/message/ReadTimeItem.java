// Plain stand-in for the OpenIM SDK's ReadTimeItem (a conversation's read status), written from the app's calls.
package com.alibaba.mobileim.channel.message;

public class ReadTimeItem {
    private final String userId;
    private long timeStamp;
    private long lastMsgTime;
    private int unreadCount;
    private MessageItem lastMessage;

    public ReadTimeItem(String userId, long timeStamp, long lastMsgTime, int unreadCount) {
        this.userId = userId;
        this.timeStamp = timeStamp;
        this.lastMsgTime = lastMsgTime;
        this.unreadCount = unreadCount;
    }

    public String getUserId() {
        return userId;
    }

    /** The read timestamp. */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTime(long time) {
        this.timeStamp = time;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
    }

    public MessageItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageItem message) {
        this.lastMessage = message;
        if (message != null && message.getTime() > lastMsgTime) {
            lastMsgTime = message.getTime();
        }
    }
}
