/*
 * Turns a Volley failure into a toast: a warning toast for no connection, an error toast for a
 * timeout, and an info toast for any other error. Nothing is shown when the activity is null.
 */
package com.telbero.android.utils;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHandler {
    public static void handleError(FragmentActivity activity, VolleyError error) {
        if (activity == null) {
            return;
        }
        if (error instanceof NoConnectionError) {
            DialogUtils.showWarningToast(activity);
        } else if (error instanceof TimeoutError) {
            DialogUtils.showErrorToast(activity);
        } else {
            DialogUtils.showInfoToast(activity);
        }
    }

}
