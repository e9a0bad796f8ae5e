// Plain stand-in for the OpenIM SDK's YWMessage, written from the app's calls.
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

/** A chat message. The stand-in's only concrete kind is gingko.model.message.Message. */
public abstract class YWMessage implements Serializable {

    public abstract int getSubType();

    public abstract YWMessageBody getMessageBody();

    public abstract long getMsgId();

    public abstract YWMessageType.SendState getHasSend();

    public abstract String getAuthorUserId();

    public abstract String getAuthorUserName();

    public abstract long getTime();
}
