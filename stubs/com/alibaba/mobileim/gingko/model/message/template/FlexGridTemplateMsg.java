// Plain stand-in for the OpenIM SDK's FlexGridTemplateMsg, written from the app's calls.
package com.alibaba.mobileim.gingko.model.message.template;

/** A flex-grid card (template 20014): its root box. */
public class FlexGridTemplateMsg extends BaseTemplateMsg {
    private final Box view;

    public FlexGridTemplateMsg(String from, Box view) {
        super(from);
        this.view = view;
    }

    public Box getView() {
        return view;
    }
}
