/*
 * Wraps a Dialog as a loading indicator whose show and dismiss print any throwable instead of
 * letting it propagate. createDialog builds the usual instance from the loading_dialog style and
 * the dialog_loading layout.
 */
package com.telbero.android.widget;

import android.app.Dialog;
import android.content.Context;

import com.telbero.android.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不消失
        loadingDialog.setTitle("");
        loadingDialog.setContentView(R.layout.dialog_loading);
        // Outside taps do not close it, but the back key can still cancel it.
        loadingDialog.setCancelable(true);
        return loadingDialog;
    }

    @Override
    public void dismiss() {
        try {
            // Dismisses only a dialog that is showing.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            // Dismisses any current showing first, so each call starts from a closed dialog.
            dismiss();
            super.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
