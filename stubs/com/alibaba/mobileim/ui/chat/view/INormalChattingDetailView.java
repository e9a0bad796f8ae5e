// Plain stand-in for the OpenIM SDK's INormalChattingDetailView, written from the app's calls.
package com.alibaba.mobileim.ui.chat.view;

import android.view.View;

import com.alibaba.mobileim.conversation.YWMessage;

/** The chat screen as the chat presenter drives it. */
public interface INormalChattingDetailView extends IChattingDetailView {
    void playAudio(YWMessage msg, View convertView, int position);

    void setUnReadCount(int count);

    void cancelAnimation();
}
