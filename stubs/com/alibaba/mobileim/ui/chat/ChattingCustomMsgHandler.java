// Plain stand-in for the OpenIM SDK's ChattingCustomMsgHandler, written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;

import java.util.List;

/**
 * Draws the messages that the app's chat advice draws itself. Its view types follow the chat
 * list's own ten types.
 */
public class ChattingCustomMsgHandler {
    /** The chat list's own view types come first. */
    private static final int BASE_TYPE = 10;

    private final Fragment fragment;
    private final IMChattingPageOperateion advice;
    private Context context;
    private List<YWMessage> messages;
    private View.OnLongClickListener longClickListener;

    public ChattingCustomMsgHandler(Fragment fragment, IMChattingPageOperateion advice) {
        this.fragment = fragment;
        this.advice = advice;
    }

    /** Binds the handler to the chat list. */
    public void a(Context context, List<YWMessage> messages, View.OnLongClickListener longClickListener,
            View.OnClickListener headClickListener) {
        this.context = context;
        this.messages = messages;
        this.longClickListener = longClickListener;
    }

    /** How many view types the app adds. */
    public int a() {
        return Math.max(0, advice.getCustomViewTypeCount());
    }

    /** The list view type of a message: the app's type after the list's own, else 0. */
    public int a(YWMessage message) {
        int t = advice.getCustomViewType(message);
        return t >= 0 && t < a() ? BASE_TYPE + t : 0;
    }

    /** Whether the view type is one of the app's. */
    public boolean b(int viewType) {
        return viewType >= BASE_TYPE && viewType < BASE_TYPE + a();
    }

    /** A container for a row of the app's view type. */
    public View a(int viewType) {
        return new FrameLayout(context != null ? context : fragment.getActivity());
    }

    /** Fills the row with the app's view for the message at position. */
    public boolean a(View view, int position, ContactHeadLoadHelper helper, int viewType) {
        if (!(view instanceof FrameLayout) || messages == null || position < 0 || position >= messages.size()) {
            return false;
        }
        FrameLayout container = (FrameLayout) view;
        View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        View v = advice.getCustomView(fragment, messages.get(position), old, viewType - BASE_TYPE, null);
        if (v == null) {
            return false;
        }
        if (v != old) {
            container.removeAllViews();
            container.addView(v);
        }
        container.setTag(position);
        container.setOnLongClickListener(longClickListener);
        return true;
    }
}
