/*
 * Shows an Agreement in a non-cancellable AlertDialog whose accept and decline buttons share one
 * click handler. The handler stores the choice as a boolean preference, dismisses the dialog and
 * only then calls the optional listener, so the preference is already written when the listener
 * runs. The dialog field holds the last dialog shown.
 */
package com.telbero.android.common.agreement;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbero.android.utils.PreferenceUtils;

/**
 * Shows an agreement with accept / decline buttons. The choice is stored as the "isAgree"
 * preference (read by HttpUtils.isAgreed) and then passed to the listener.
 */
public class AgreementDialog {

    public AlertDialog dialog;

    public interface OnAgreementClickListener {
        boolean onAgreementClick(boolean result);
    }

    public void show(Activity activity, Agreement agreement) {
        show(activity, agreement, null);
    }

    public void show(Activity activity, Agreement agreement, final OnAgreementClickListener listener) {
        // Nothing is shown for a null or finishing activity or a null agreement, and the listener
        // is then never called.
        if (activity == null || activity.isFinishing() || agreement == null) {
            return;
        }
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Any button but the positive one counts as a refusal; with setCancelable(false)
                // the two buttons are the only way to close the dialog.
                boolean agreed = which == DialogInterface.BUTTON_POSITIVE;
                PreferenceUtils.putBoolean2("isAgree", agreed);
                d.dismiss();
                if (listener != null) {
                    listener.onAgreementClick(agreed);
                }
            }
        };
        dialog = new AlertDialog.Builder(activity)
                .setTitle(agreement.getTitle())
                .setMessage(agreement.getContent() == null ? "" : Html.fromHtml(agreement.getContent()))
                .setCancelable(false)
                .setPositiveButton("同意", onClick)
                .setNegativeButton("不同意", onClick)
                .show();
        // The message view exists only once show() has run; link movement makes links in the HTML
        // content tappable.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
