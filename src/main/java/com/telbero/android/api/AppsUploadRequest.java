/*
 * POST to the device stats endpoint that carries a single info parameter.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AppsUploadRequest extends CookieStoreStringRequest {

    public static final String STATS_URL = ApiRoot.getBaseUrl() + "device/stats";

    private String info;

    public AppsUploadRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, STATS_URL, listener, errorListener);
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Builds a fresh map instead of extending the superclass params, so info is the only key
        // sent; its value is null if setInfo was never called.
        Map<String, String> params = new HashMap<>();
        params.put("info", info);
        return params;
    }
}
