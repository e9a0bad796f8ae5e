/*
 * Asks for confirmation before opening the dialer with a number, and reports whether the device
 * declares telephony support.
 */
package com.telbero.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.telbero.android.R;
import com.telbero.android.ui.widget.toast.ToastUtils;

public class TelephonyUtils {

    public static void dialCall(final String phone, final Activity activity) {
        // Nothing is shown when the activity is null or finishing, because the dialog needs a live
        // window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("拨打电话：" + phone)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again on tap, since the activity may finish while the dialog is
                        // open.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        try {
                            // ACTION_VIEW with a tel: URI opens the dialer with the number filled
                            // in and does not place the call. If no app handles it, startActivity
                            // throws and a toast is shown instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
                            activity.startActivity(intent);
                        } catch (Throwable t) {
                            ToastUtils.showStringResToast(R.string.call_failed);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Whether this device can place phone calls.
     */
    public static boolean isTelephonyAvailable(android.content.Context context) {
        // True only when the package manager reports FEATURE_TELEPHONY.
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY);
    }
}
