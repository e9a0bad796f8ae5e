// Plain stand-in for the OpenIM SDK's AutoReplyViewManager (cloud auto-reply template messages), written from the app's calls (obfuscated names as called).
package com.alibaba.mobileim.ui.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;

import java.util.List;

/** Draws an auto-reply template message as its summary text. */
public class AutoReplyViewManager {
    private final Context context;
    private final List<YWMessage> messages;
    private final View.OnLongClickListener longClickListener;

    public AutoReplyViewManager(Context context, List<YWMessage> messages, View.OnLongClickListener longClickListener,
            View.OnClickListener headClickListener, View.OnClickListener sendStateClickListener, Object presenter) {
        this.context = context;
        this.messages = messages;
        this.longClickListener = longClickListener;
    }

    /** A new row view. */
    public View a() {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** Fills the row with the message at position. */
    public boolean a(View view, int position, ContactHeadLoadHelper helper) {
        if (!(view instanceof TextView) || messages == null || position < 0 || position >= messages.size()) {
            return false;
        }
        YWMessage m = messages.get(position);
        ((TextView) view).setText(m.getMessageBody().getSummary());
        view.setTag(position);
        view.setOnLongClickListener(longClickListener);
        return true;
    }
}
