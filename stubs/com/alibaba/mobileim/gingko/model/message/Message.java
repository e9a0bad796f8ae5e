// Plain stand-in for the OpenIM SDK's message model (gingko Message), written from the app's calls.
package com.alibaba.mobileim.gingko.model.message;

import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Message extends YWMessage {
    private long msgId;
    private final int subType;
    private final YWMessageBody body;
    private String authorUserId;
    private String authorUserName;
    private long time;
    private YWMessageType.SendState hasSend = YWMessageType.SendState.init;
    /** The time label shown above the message, "" when none is shown. */
    private String timeVisable = "";

    public Message(int subType, YWMessageBody body) {
        this.subType = subType;
        this.body = body;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public YWMessageBody getMessageBody() {
        return body;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public YWMessageType.SendState getHasSend() {
        return hasSend;
    }

    public void setHasSend(YWMessageType.SendState state) {
        this.hasSend = state;
    }

    @Override
    public String getAuthorUserId() {
        return authorUserId;
    }

    @Override
    public String getAuthorUserName() {
        return authorUserName;
    }

    public void setAuthor(String userId, String userName) {
        this.authorUserId = userId;
        this.authorUserName = userName;
    }

    @Override
    public long getTime() {
        return time;
    }

    /** Sets the time; showLabel decides whether the list shows a time label above it. */
    public void setTime(long time, boolean showLabel) {
        this.time = time;
        this.timeVisable = showLabel
                ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time)) : "";
    }

    public String getMessageTimeVisable() {
        return timeVisable;
    }

    public void setHasDownload(YWMessageType.DownloadState state) {
        if (body instanceof YWFileMessageBody) {
            ((YWFileMessageBody) body).setHasDownload(state);
        }
    }

    public void setDownloadProgress(int progress) {
        if (body instanceof YWFileMessageBody) {
            ((YWFileMessageBody) body).setDownloadProgress(progress);
        }
    }
}
