// Plain stand-in for the OpenIM SDK's WxAlertDialog, written from the app's calls.
package com.alibaba.mobileim.fundamental.widget;

import android.app.AlertDialog;
import android.content.Context;

public class WxAlertDialog {
    /** The platform alert dialog builder. */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
