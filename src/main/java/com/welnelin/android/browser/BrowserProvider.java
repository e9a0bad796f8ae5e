/*
 * Operations that Browser forwards to whatever implementation is installed through setProvider.
 */
package com.welnelin.android.browser;

import android.content.Context;

public interface BrowserProvider {

    String parse(String path);

    int getVersion();

    boolean isEnabled();

    int getResourceId(String name);

    void open(Context context, String path);

}
