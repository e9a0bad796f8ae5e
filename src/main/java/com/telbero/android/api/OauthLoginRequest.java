/*
 * POST to the login_by_oauth endpoint that turns a WechatUser into OAuth login parameters.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telbero.android.model.Oauth;
import com.telbero.android.model.WechatUser;

import java.util.HashMap;
import java.util.Map;

public class OauthLoginRequest extends CookieStoreStringRequest {

    private WechatUser user;

    public static final String LOGIN_URL = ApiRoot.getBaseUrl() + "api/user/login_by_oauth";

    public OauthLoginRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, LOGIN_URL, listener, errorListener);
    }

    public OauthLoginRequest setUser(WechatUser user) {
        this.user = user;
        return this;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // Without a user only the superclass params, or an empty map, are sent. With one, the type
        // is fixed to WECHAT's value and the union id is sent as oauth_user_id.
        if (user != null) {
            params.put("oauth_type", String.valueOf(Oauth.OauthType.WECHAT.getValue()));
            params.put("oauth_user_id", user.unionId);
            params.put("access_token", user.accessToken);
            params.put("refresh_token", user.refreshToken);
        }
        return params;
    }
}
