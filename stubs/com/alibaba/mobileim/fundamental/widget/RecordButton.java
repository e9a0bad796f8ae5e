// Plain stand-in for the OpenIM SDK's RecordButton (hold-to-talk button), written from the app's calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RecordButton extends Button {
    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
