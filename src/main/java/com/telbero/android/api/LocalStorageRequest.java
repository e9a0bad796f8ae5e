/*
 * POSTs a synchronize call whose body may carry one type value. setType stores the int as a string
 * and returns the request for chaining, and getParams adds it to whatever parameters the
 * superclass supplies.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class LocalStorageRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/local_storage/synchronize";

    public String type;

    public LocalStorageRequest(Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(CookieStoreStringRequest.Method.POST, url, listener,
                errorListener);
    }

    public LocalStorageRequest setType(int type) {
        this.type = String.valueOf(type);
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = super.getParams();
        // super.getParams() can be null, as in Volley's base Request, so a fresh map is made
        // before adding.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        if (type != null) {
            params.put("type", type);
        }
        return params;
    }
}
