/*
 * Supplies a dialog subclass plus a builder that makes a centered, cancelable dialog under the
 * Dialog style, with the custom_dialog layout as its content. The three constructors only pass
 * their arguments through to Dialog; callers normally go through Builder.create and then show the
 * result.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telbero.android.R;

/**
 * 自定义Dialog
 */
public class ProgressDialog extends Dialog {

    public static final String DEFAULT_MSG = "加载中,请稍等...";

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     *  Helper class for creating a custom dialog
     */
    public static class Builder {


        /**
         * Read only by create, where it becomes the dialog's context.
         */
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Create the custom dialog
         */
        public ProgressDialog create() {

            //instantiate the dialog with the custom Theme
            final ProgressDialog dialog = new ProgressDialog(context, R.style.Dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                // The attributes object is changed in place to centre the window; when there is no
                // window this step is skipped.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
            }
            dialog.setCancelable(true);
            // The content is set after the theme was given to the constructor, so the layout
            // inflates under the Dialog style.
            dialog.setContentView(R.layout.custom_dialog);
            return dialog;
        }
    }
}
