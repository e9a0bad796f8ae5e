/*
 * Sends a POST to the auto-register-and-login endpoint with form parameters taken from the
 * builder's map. The builder collects the udid and the listeners, and build passes its map
 * straight to the request.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AutoRegisterAndLoginRequest extends CookieStoreStringRequest {

    private HashMap<String, String> params;

    public AutoRegisterAndLoginRequest(HashMap<String, String> body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, autoRegisterUrl, listener, errorListener);
        // The constructor stores the given map itself rather than a copy.
        this.params = body;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley's default body encoding reads the form pairs from here.
        return params;
    }

    public static class Builder extends AbstractRequestBuilder<AutoRegisterAndLoginRequest> {

        public Builder setUdid(String udid) {
            getParamMap().put("udid", udid);
            return this;
        }

        @Override
        public AutoRegisterAndLoginRequest build() {
            return new AutoRegisterAndLoginRequest(getParamMap(), getListener(), getErrorListener());
        }
    }

    public static final String autoRegisterUrl = ApiRoot.getBaseUrl() + "user/auto_register_and_login";
}
