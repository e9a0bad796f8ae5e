// Plain stand-in for the OpenIM SDK's ICustomViewChangeListener, written from the app's calls.
package com.alibaba.mobileim.ui.chat.presenter;

import android.view.View;

/** Told when the app's custom view above the chat changes (obfuscated names as called). */
public interface ICustomViewChangeListener {
    /** A custom view is to be shown. */
    void a(View customView);

    /** The custom view is removed. */
    void a();
}
