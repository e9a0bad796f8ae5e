// Plain stand-in for the OpenIM SDK's EllipsizingTextView, written from the app's calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.widget.TextView;

/** A TextView; the platform already ellipsizes multi-line text. */
public class EllipsizingTextView extends TextView {
    public EllipsizingTextView(Context context) {
        super(context);
    }
}
