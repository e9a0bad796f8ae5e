/*
 * GET request to a fixed hot-fix endpoint, delivering the raw body as a string to HotFixService's
 * listeners.
 */
package com.telbero.android.andfix;

import com.android.volley.Response;
import com.telbero.android.api.CookieStoreStringRequest;

public class HotFixServiceRequest extends CookieStoreStringRequest {
    public HotFixServiceRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "http://hotfix.example/android/app", listener, errorListener);
    }
}
