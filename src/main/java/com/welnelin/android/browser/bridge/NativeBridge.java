/*
 * Receives batches of JSON messages from page JavaScript and turns each one into a Message with
 * its own Callback. Statically registered MethodHandlers get the first chance, in registration
 * order. After that, built-in cases show an alert or a toast, and every other name is passed to
 * the BridgeHandler through Callback.handle. Replies travel back when a Callback's dispatch runs,
 * which queues BridgeHandler.sendResult with the reply id on TaskEngine. The Activity and handler
 * are held weakly, so each lookup can return null.
 */
package com.welnelin.android.browser.bridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welnelin.android.browser.bridge.handler.BridgeHandler;
import com.welnelin.android.browser.bridge.handler.MethodHandler;
import com.welnelin.android.browser.util.TaskEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class NativeBridge {

    /**
     * This list is shared by every NativeBridge instance, and registration order decides which
     * handler wins.
     */
    public static final ArrayList<MethodHandler> handlers = new ArrayList<>();

    /**
     * Weak references keep the bridge from holding these objects alive; every use calls get() and
     * must allow for null.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<BridgeHandler> handlerRef;

    public NativeBridge(Activity activity, WebView webView, BridgeHandler handler) {
        this.activityRef = new WeakReference<>(activity);
        new WeakReference<>(webView);
        this.handlerRef = new WeakReference<>(handler);
    }

    /**
     * Returns the first Result with handled set. A null or unhandled result moves on to the next
     * handler. Returns null when no handler claims the message, including when the list is empty.
     */
    public final MethodHandler.Result dispatchToHandlers(Message message, Callback callback) {
        for (MethodHandler handler : handlers) {
            MethodHandler.Result result = handler.handle(message, callback);
            if (result != null && result.handled) {
                return result;
            }
        }
        return null;
    }

    /**
     * Called from page JavaScript with a JSON array of messages. The handler is read again for
     * each message. If it has been collected, the Callback receives null and its replies are
     * dropped.
     */
    @JavascriptInterface
    public void callNative(String json) {
        Timber.d("handle message: %s", json);
        ArrayList<Message> messages = Message.parseList(json);
        for (Message message : messages) {
            Callback callback = createCallback(handlerRef.get(), message.callbackId);
            handleMessage(message, callback);
        }
    }

    /**
     * After the base call, the override queues handler.sendResult(callbackId, event, data).
     * onSuccess and onFail reach the page this way, as "success" with data or "fail" with null.
     */
    public final Callback createCallback(final BridgeHandler handler, final String callbackId) {
        return new Callback(handler, callbackId) {
            @Override
            public void dispatch(final String event, final String data) {
                super.dispatch(event, data);
                if (handler != null) {
                    execute(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendResult(callbackId, event, data);
                        }
                    });
                }
            }
        };
    }

    /**
     * All deferred bridge work goes through TaskEngine, which decides where it runs.
     */
    public final void execute(Runnable runnable) {
        TaskEngine.execute(runnable);
    }

    /**
     * Registered handlers run right away on the calling thread. Only a message that no handler
     * claims reaches the switch.
     */
    public final void handleMessage(final Message message, final Callback callback) {
        MethodHandler.Result result = dispatchToHandlers(message, callback);
        if (result != null && result.handled) {
            Timber.d("handled %s", message.getHandlerName());
            return;
        }

        // The four named cases behave like default: the message goes to the BridgeHandler through
        // callback.handle on TaskEngine, and the Result is ignored.
        switch (message.getHandlerName()) {
            case "setStorage":
            case "getStorage":
            case "switchTab":
            case "navigateTo": {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.handle(message);
                    }
                });
                break;
            }
            case "showAlert": {
                final Activity activity = activityRef.get();
                // When the Activity is gone or finishing, nothing is shown and the callback never
                // fires.
                if (activity != null && !activity.isFinishing()) {
                    execute(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(activity, message, callback);
                        }
                    });
                }
                break;
            }
            case "showToast": {
                final Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    execute(new Runnable() {
                        @Override
                        public void run() {
                            // Missing or empty content shows no toast. This case never replies
                            // through the callback.
                            String content = message.getDataString("content", null);
                            if (!TextUtils.isEmpty(content)) {
                                Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            }
            default: {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.handle(message);
                    }
                });
            }
        }
    }

    // { title: "", content: "", cancelable: true, btns: [{ text: "" }] }
    public final void showAlert(Activity activity, Message message, final Callback callback) {
        final JSONObject data = message.data;
        // Returns without a dialog or a reply when data or content is missing. The title is
        // optional.
        if (data == null) {
            return;
        }
        String title = data.optString("title");
        final String content = data.optString("content");
        // Read from "cancelable", which defaults to true. When true, the user can cancel the
        // dialog, and the cancel listener below then replies.
        boolean confirm = data.optBoolean("cancelable", true);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        final JSONArray btns = data.optJSONArray("btns");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(confirm);
        builder.setMessage(content);
        // Only the first two entries are read. With one entry it becomes the positive button. With
        // two, the first is negative and the second positive. A click replies success with that
        // button's JSON, for example {"text":"OK"}.
        if (btns != null && btns.length() > 0) {
            final int size = btns.length();
            for (int i = 0; i < Math.min(2, btns.length()); i++) {
                final JSONObject button = btns.optJSONObject(i);
                if (i == 0) {
                    if (size == 1) {
                        builder.setPositiveButton(button.optString("text", ""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.dispatch("success", button.toString());
                            }
                        });
                    } else if (size == 2) {
                        builder.setNegativeButton(button.optString("text", ""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.dispatch("success", button.toString());
                            }
                        });
                    }
                } else {
                    builder.setPositiveButton(button.optString("text", ""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.dispatch("success", button.toString());
                        }
                    });
                }
            }
        } else {
            // With no buttons given, a single default positive button replies success with null
            // data.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.dispatch("success", null);
                }
            });
        }
        // Cancelling also replies "success" with null data, the same reply the default button
        // sends.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.dispatch("success", null);
            }
        });
        builder.show();
    }


    /**
     * Appends to the list that every bridge shares. A handler registered twice is asked twice for
     * each message until some handler claims it.
     */
    public static void registerHandler(MethodHandler handler) {
        handlers.add(handler);
    }

}
