// Plain stand-in for the OpenIM SDK's IMChattingPageOperateion (chat-screen advice), written from the app's calls.
package com.alibaba.mobileim.aop.custom;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.List;

/** The app's hooks into the chat screen; the defaults change nothing. */
public class IMChattingPageOperateion extends BaseAdvice {

    public IMChattingPageOperateion(Pointcut pointcut) {
        super(pointcut);
    }

    public boolean showDefaultBarItems(YWConversation conversation) {
        return true;
    }

    /** How many custom message view types the app draws. */
    public int getCustomViewTypeCount() {
        return 0;
    }

    /** The app's view type for a message, or -1 when the screen draws it itself. */
    public int getCustomViewType(YWMessage message) {
        return -1;
    }

    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType,
            YWContactHeadLoadHelper contactHeadLoadHelper) {
        return convertView;
    }

    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation,
            List<ReplyBarItem> defaultItemList) {
        return defaultItemList;
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
    }
}
