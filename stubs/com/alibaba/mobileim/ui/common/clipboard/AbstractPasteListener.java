// Plain stand-in for the OpenIM SDK's AbstractPasteListener, written from the app's calls.
package com.alibaba.mobileim.ui.common.clipboard;

import android.content.Context;

import java.io.File;

/** Decides whether pasted text is an image path and handles the pasted image. */
public abstract class AbstractPasteListener {

    protected abstract boolean isImagePath(String inputText);

    protected abstract void onImagePasted(Context context, File image);

    /** True when text named an existing image file, which was then handled as an image. */
    public boolean onPaste(Context context, String text) {
        if (text == null || !isImagePath(text.trim())) {
            return false;
        }
        File f = new File(text.trim());
        if (!f.isFile()) {
            return false;
        }
        onImagePasted(context, f);
        return true;
    }
}
