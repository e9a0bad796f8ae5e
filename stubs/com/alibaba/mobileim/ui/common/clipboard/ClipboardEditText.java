// Plain stand-in for the OpenIM SDK's ClipboardEditText, written from the app's calls.
package com.alibaba.mobileim.ui.common.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that lets a listener take a paste of an image path. */
public class ClipboardEditText extends EditText {
    private AbstractPasteListener pasteListener;

    public ClipboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteListener(AbstractPasteListener listener) {
        this.pasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && pasteListener != null) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm != null ? cm.getPrimaryClip() : null;
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                if (text != null && pasteListener.onPaste(getContext(), text.toString())) {
                    return true;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
