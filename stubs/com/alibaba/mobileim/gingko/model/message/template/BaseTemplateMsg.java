// Plain stand-in for the OpenIM SDK's BaseTemplateMsg, written from the app's calls.
package com.alibaba.mobileim.gingko.model.message.template;

import java.io.Serializable;

/** The parsed body of a template message. */
public class BaseTemplateMsg implements Serializable {
    private final String from;

    public BaseTemplateMsg(String from) {
        this.from = from;
    }

    /** Where the message comes from, shown under it; may be null. */
    public String getFrom() {
        return from;
    }
}
