/*
 * Shows toasts and alert dialogs that the page requests. handle sends showToast to ToastUtils and
 * showAlert to showAlertDialog on the application's current activity, and skips the dialog when
 * that activity is missing or finishing. showAlertDialog reads title, content, cancelable and up
 * to two buttons from the message data. A tapped button answers onSuccess with that button's JSON,
 * and a cancel answers onSuccess with null.
 */
package com.telbero.android.browser.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.welnelin.android.browser.bridge.Callback;
import com.welnelin.android.browser.bridge.Message;
import com.welnelin.android.browser.bridge.handler.MethodHandler;
import com.telbero.android.AiQGApplication;
import com.telbero.android.ui.widget.toast.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 提示/对话框
 */

public class FeedBackHandler implements MethodHandler {


    @Override
    public Result handle(Message message, Callback callback) {
        Result result = new Result();
        // Checked first because a switch on a null String throws; the returned Result keeps its
        // default handled value.
        if(message.getHandlerName() == null){
            return result;
        }
        result.handled = true;
        switch (message.getHandlerName()){
            case  "showToast":
                JSONObject data = message.data;
                if (data != null) {
                    // Empty or missing content shows nothing but still counts as handled.
                    String message1 = data.optString("content", "");
                    if (!TextUtils.isEmpty(message1)) {
                        ToastUtils.showDefaultToast(message1);
                    }
                }
                break;
            case "showAlert":
                // A dialog needs a live activity, which the application supplies.
                Activity activity = AiQGApplication.getInstance().getActivity();
                if(activity != null && !activity.isFinishing()){
                    showAlertDialog(activity, message, callback);
                }
                break;
                default:
                    result.handled = false;
        }
        return result;
    }

    public final void showAlertDialog(final Activity activity, final Message message, final Callback callback){
        JSONObject data = message.data;
        if(data == null){
            return;
        }
        String title = data.optString("title");
        final String content = data.optString("content");
        // Defaults to true, so unless the page sends false the dialog can be cancelled and fire
        // the cancel listener.
        boolean cancelable = data.optBoolean("cancelable", true);

        // Without content no dialog is shown and the callback is never answered.
        if(TextUtils.isEmpty(content)){
            return;
        }
        JSONArray btns = data.optJSONArray("btns");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setCancelable(cancelable);
        dialogBuilder.setMessage(content);

        if(btns != null && btns.length() > 0){
            int btnNum = btns.length();
            // Only the first two entries are read. One button becomes positive; with two, the
            // first is negative and the second positive; with three or more, the first sets
            // nothing and the second becomes positive.
            for(int i=0;i<Math.min(2, btns.length());i++){
                //         	  "text":"ok"
                final JSONObject button = btns.optJSONObject(i);
                if(i == 0) {
                    if(btnNum == 1) {
                        dialogBuilder.setPositiveButton(button.optString("text", ""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Replies with the whole button object as JSON text, including any
                                // keys beyond text that the page sent.
                                callback.onSuccess(button.toString());
                            }
                        });
                    }else if(btnNum == 2) {
                        dialogBuilder.setNegativeButton(button.optString("text", ""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onSuccess(button.toString());
                            }
                        });
                    }
                }else {
                    dialogBuilder.setPositiveButton(button.optString("text", ""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onSuccess(button.toString());
                        }
                    });
                }

            }
        }else {
            // With no buttons, a fixed-label positive button with no listener is added, so tapping
            // it closes the dialog without a callback.
            dialogBuilder.setPositiveButton("确定", null);
        }

        // A cancel answers success with null, unlike a button reply, which carries JSON.
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onSuccess(null);
            }
        });

        dialogBuilder.show();
    }
}
