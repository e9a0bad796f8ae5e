/*
 * POSTs an oauth code to fetch user info. setCode stores the code and returns the request for
 * chaining, and getParams adds it as the code body parameter, merged into any superclass
 * parameters.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class OauthUserInfoRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/user/oauth/userinfo";

    public String code;

    public OauthUserInfoRequest(Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(CookieStoreStringRequest.Method.POST, url, listener,
                errorListener);
    }

    public OauthUserInfoRequest setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }

        // Without setCode the body gets no code key; a null superclass map has already been
        // replaced by an empty HashMap above.
        if (this.code != null) {
            params.put("code", code);
        }
        return params;
    }
}
