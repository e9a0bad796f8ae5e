// Plain stand-in for the OpenIM SDK's TemplateMessage, written from the app's calls.
package com.alibaba.mobileim.gingko.model.message;

import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;

/** A template message (sub type 65): template id, raw template text and its parsed form. */
public class TemplateMessage extends Message {
    private final int tmpid;
    private final String tmp;
    private final BaseTemplateMsg templateMsg;
    private final String layout;
    private final String title;

    public TemplateMessage(int tmpid, String tmp, BaseTemplateMsg templateMsg, String layout, String title, String summary) {
        super(65, new YWMessageBody(summary));
        this.tmpid = tmpid;
        this.tmp = tmp;
        this.templateMsg = templateMsg;
        this.layout = layout;
        this.title = title;
    }

    public int getTmpid() {
        return tmpid;
    }

    public String getTmp() {
        return tmp;
    }

    public BaseTemplateMsg getTemplateMsg() {
        return templateMsg;
    }

    /** "side" for a message drawn beside the author's head. */
    public String getLayout() {
        return layout;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return getMessageBody().getSummary();
    }

    public String getAuthorId() {
        return getAuthorUserId();
    }
}
