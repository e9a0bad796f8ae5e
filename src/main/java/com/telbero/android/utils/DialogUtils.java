/*
 * Shows a simple message dialog with a title, a message and a single confirm button, plus three
 * short toasts for failed requests. The dialog methods that take resource ids turn them into
 * strings first and then call the string version. Every showAlert and showAlertDialog overload
 * forwards to one of these two methods, so the null and finishing checks live only in showDialog.
 */
package com.telbero.android.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telbero.android.R;

/**
 * Message dialogs with a title, a message and one confirm button, and the toasts for failed
 * requests.
 */
public class DialogUtils {

    public static void showDialog(Context context, String title, String message) {
        // A dialog can't be shown on a finishing activity.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The confirm button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /**
     * A null context returns before getString is called, because calling it would throw.
     */
    public static void showDialogByResId(Context context, int titleRes, int messageRes) {
        if (context == null) {
            return;
        }
        showDialog(context, context.getString(titleRes), context.getString(messageRes));
    }

    public static void showAlert(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public static void showAlert(Context context, int titleRes, int messageRes) {
        showDialogByResId(context, titleRes, messageRes);
    }

    public static void showAlertDialog(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public static void showAlertDialog(Context context, int titleRes, int messageRes) {
        showDialogByResId(context, titleRes, messageRes);
    }

    /** No network connection. */
    public static void showWarningToast(Context context) {
        // Unlike the dialogs, the toasts have no null or finishing check on the context.
        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /** The request timed out. */
    public static void showErrorToast(Context context) {
        Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_SHORT).show();
    }

    /** Any other failed request. */
    public static void showInfoToast(Context context) {
        Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }
}
