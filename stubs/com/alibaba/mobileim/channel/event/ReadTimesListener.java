// Plain stand-in for the OpenIM SDK's ReadTimesListener, written from the app's calls.
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.ReadTimeItem;

import java.util.List;

public interface ReadTimesListener {
    void notifyReadTimes(ReadTimeItem readTimeItem);

    void handleReadTimes(List<ReadTimeItem> timeStampList, int retcode);
}
