/*
 * POST to the check_user_by_oauth endpoint carrying an OAuth type and user id set through
 * chainable setters.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class CheckUserOauthRequest extends CookieStoreStringRequest {

    private String oauthType;
    private String oauthUserId;

    public static final String CHECK_USER_URL = ApiRoot.getBaseUrl() + "api/user/check_user_by_oauth";

    public CheckUserOauthRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, CHECK_USER_URL, listener, errorListener);
    }

    public CheckUserOauthRequest setOauthType(String oauthType){
        this.oauthType = oauthType;
        return this;
    }

    public CheckUserOauthRequest setOauthUserId(String oauthUserId) {
        this.oauthUserId = oauthUserId;
        return this;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Falls back to a new map when the superclass returns null. Both OAuth keys are then
        // always put, as null if their setters were not called.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("oauth_type", oauthType);
        params.put("oauth_user_id", oauthUserId);
        return params;
    }
}
