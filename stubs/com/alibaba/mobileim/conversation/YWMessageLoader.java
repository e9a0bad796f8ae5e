// Plain stand-in for the OpenIM SDK's message loader, written from the app's calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.LocalIMServer;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a conversation's messages from the in-memory server. Results are delivered on the main
 * thread after the call returns, as the SDK does, so callers can finish their own set-up first.
 */
public class YWMessageLoader {
    private final ConversationItem conversation;

    public YWMessageLoader(ConversationItem conversation) {
        this.conversation = conversation;
    }

    public void addMessageListener(IYWMessageListener listener) {
        if (conversation != null && !conversation.getListeners().contains(listener)) {
            conversation.getListeners().add(listener);
        }
    }

    public void removeMessageListener(IYWMessageListener listener) {
        if (conversation != null) {
            conversation.getListeners().remove(listener);
        }
    }

    /** Returns the conversation's live message list; the callback follows once it is filled. */
    public List<YWMessage> loadMessage(int pageSize, final IWxCallback callback) {
        List<YWMessage> list = conversation != null ? conversation.getMessages() : new ArrayList<YWMessage>();
        finish(callback);
        return list;
    }

    /** Every stored message is already in the live list, so there is nothing older to add. */
    public void loadMoreMessage(int pageSize, IWxCallback callback) {
        finish(callback);
    }

    /** Answers with the conversation's image and gif messages, oldest first. */
    public void loadImageMessages(final IWxCallback callback) {
        final List<YWMessage> images = new ArrayList<YWMessage>();
        if (conversation != null) {
            synchronized (conversation.getMessages()) {
                for (YWMessage m : conversation.getMessages()) {
                    if (m.getSubType() == 1 || m.getSubType() == 4) {
                        images.add(m);
                    }
                }
            }
        }
        LocalIMServer.get().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(images);
                }
            }
        });
    }

    /** Removes the message from the conversation. */
    public void deleteMessage(YWMessage message) {
        if (conversation != null) {
            LocalIMServer.get().delete(conversation, message);
        }
    }

    /** Stores a changed message back (obfuscated name as called) and tells the listeners. */
    public void a(YWMessage message) {
        if (conversation != null) {
            LocalIMServer.get().notifyUpdated(conversation);
        }
    }

    /**
     * Fetches the file behind a message (an http(s) url or a local path) into dir/fileName, on
     * the calling thread, and records the download state on the message body.
     */
    public void loadMessageFile(YWMessage message, String dir, String fileName, IWxCallback callback) {
        String url = message.getMessageBody().getContent();
        if (message.getSubType() == 4 && message.getMessageBody() instanceof YWImageMessageBody) {
            url = ((YWImageMessageBody) message.getMessageBody()).getOriContent();
        }
        YWFileMessageBody body = message.getMessageBody() instanceof YWFileMessageBody
                ? (YWFileMessageBody) message.getMessageBody() : null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(dir, fileName);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(url);
            }
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            if (body != null) {
                body.setHasDownload(YWMessageType.DownloadState.success);
                body.setDownloadProgress(100);
            }
            if (callback != null) {
                callback.onSuccess(target.getAbsolutePath());
            }
        } catch (Exception e) {
            if (body != null) {
                body.setHasDownload(YWMessageType.DownloadState.fail);
            }
            if (callback != null) {
                callback.onError(-1, String.valueOf(e.getMessage()));
            }
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void finish(final IWxCallback callback) {
        if (callback == null) {
            return;
        }
        LocalIMServer.get().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
