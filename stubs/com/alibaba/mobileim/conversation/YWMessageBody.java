// Plain stand-in for the OpenIM SDK's YWMessageBody, written from the app's calls.
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public class YWMessageBody implements Serializable {
    protected String content;
    protected String summary;

    public YWMessageBody(String content) {
        this.content = content;
        this.summary = content;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }
}
