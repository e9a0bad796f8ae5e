/*
 * Setup step plus a readiness check for a browser engine.
 */
package com.welnelin.android.browser;

import android.content.Context;

public interface WebBrowser {

    void init(Context context);

    boolean isReady();

}
