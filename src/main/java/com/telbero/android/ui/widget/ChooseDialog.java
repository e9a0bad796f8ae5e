/*
 * Shows a two-button confirm dialog built from dialog_choose. Setters fill the title, message and
 * button labels, and each button tap calls the matching OnOperationListener method.
 */
package com.telbero.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbero.android.R;

public class ChooseDialog extends Dialog implements View.OnClickListener {
    public OnOperationListener operationListener;

    public ChooseDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_choose);
        findViewById(R.id.btnPositive).setOnClickListener(this);
        findViewById(R.id.btnNegative).setOnClickListener(this);
    }

    /**
     * Makes the title view visible as well as filling it; the int overload does the same with a
     * string resource.
     */
    @Override
    public void setTitle(CharSequence title) {
        findViewById(R.id.txvTitle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txvTitle)).setText(title);
    }

    /**
     * The tag is stored on the message view, so a caller can attach any object to the dialog and
     * read it back later.
     */
    public Object getTag() {
        return findViewById(R.id.txvMessage).getTag();
    }

    public void setTag(Object tag) {
        findViewById(R.id.txvMessage).setTag(tag);
    }

    @Override
    public void setTitle(int titleId) {
        findViewById(R.id.txvTitle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txvTitle)).setText(titleId);
    }

    public void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.txvMessage)).setText(message);
    }

    public void setMessage(int messageId) {
        ((TextView) findViewById(R.id.txvMessage)).setText(messageId);
    }

    public void setButtonsText(int positiveText, int negativeText) {
        ((TextView) findViewById(R.id.btnPositive)).setText(positiveText);
        ((TextView) findViewById(R.id.btnNegative)).setText(negativeText);
    }

    public void setButtonsText(CharSequence positiveText, CharSequence negativeText) {
        ((TextView) findViewById(R.id.btnPositive)).setText(positiveText);
        ((TextView) findViewById(R.id.btnNegative)).setText(negativeText);
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Neither button dismisses the dialog. setOperationListener must have been called before a
     * tap, because the listener is used without a null check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPositive:
                operationListener.onPositiveClick();
                break;

            case R.id.btnNegative:
                operationListener.onNegativeClick();
                break;

            default:
                break;
        }
    }

    public interface OnOperationListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
