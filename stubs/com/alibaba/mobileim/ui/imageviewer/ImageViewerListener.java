// Plain stand-in for the OpenIM SDK's ImageViewerListener, written from the app's calls.
package com.alibaba.mobileim.ui.imageviewer;

import android.net.Uri;

import com.alibaba.mobileim.conversation.YWMessage;

/** Implemented by the activity that hosts the chat: opens the image screens. */
public interface ImageViewerListener {
    /** Previews a picked image (action "action_show_album") before it is sent. */
    void showImageViewerFragment(int requestCode, String action, Uri data);

    /** Previews a captured photo file (action "action_show_photo") before it is sent. */
    void showImageViewerFragment(int requestCode, String action, String path);

    /** Shows the conversation's images, starting at message. */
    void showMultiImageViewerFragment(int requestCode, String conversationId, YWMessage message);
}
