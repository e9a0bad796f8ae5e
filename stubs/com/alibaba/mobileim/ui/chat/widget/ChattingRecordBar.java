// Plain stand-in for the OpenIM SDK's ChattingRecordBar (hold-to-talk voice recording), written from the app's calls.
package com.alibaba.mobileim.ui.chat.widget;

import android.app.Activity;
import android.view.ViewStub;

import com.alibaba.mobileim.fundamental.widget.RecordButton;

/**
 * The voice-recording bar. Recording needs the device's microphone, which the stand-in does not
 * drive: the bar only shows and hides its button.
 */
public class ChattingRecordBar {
    private final RecordButton recordButton;

    public ChattingRecordBar(Activity activity, RecordButton recordButton, ViewStub dialogStub, IChattingReply replyListener) {
        this.recordButton = recordButton;
    }

    public void setVisibility(int visibility) {
        if (recordButton != null) {
            recordButton.setVisibility(visibility);
        }
    }

    public void release() {
    }
}
