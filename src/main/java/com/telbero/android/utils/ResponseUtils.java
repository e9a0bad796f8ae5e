/*
 * Maps every Volley error to the same timeout message, whatever the error holds.
 */
package com.telbero.android.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.telbero.android.R;

public class ResponseUtils {

    public static String getErrorMessage(Context context, VolleyError error) {
        return context.getString(R.string.api_timeout_message);
    }

}
