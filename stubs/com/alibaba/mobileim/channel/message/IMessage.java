// Plain stand-in for the OpenIM SDK's IMessage (a message on the wire), written from the app's calls.
package com.alibaba.mobileim.channel.message;

public interface IMessage {
    long getMsgId();

    String getContent();

    long getTime();
}
