/*
 * POSTs a login by mobile and password, by a stored wechatUser, or both. Chained setters fill
 * public fields; when Volley asks for the body, getParams turns the non-null ones into form
 * parameters on top of any from the superclass.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telbero.android.model.Oauth;
import com.telbero.android.model.WechatUser;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/user/login";

    public String mobile;
    public String password;
    public WechatUser wechatUser;

    public LoginRequest(Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(CookieStoreStringRequest.Method.POST, url, listener,
                errorListener);
    }

    public LoginRequest setWechatUser(WechatUser wechatUser) {
        this.wechatUser = wechatUser;
        return this;
    }

    public LoginRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }

        // Null fields are left out entirely rather than sent as empty values, so unset credentials
        // never appear in the body.
        if (this.mobile != null) {
            params.put("mobile", mobile);
        }

        if (this.password != null) {
            params.put("password", this.password);
        }

        // A set wechatUser adds five keys: oauth_type from the enum's value plus the user's union
        // id, open id, access token and refresh token.
        if (this.wechatUser != null) {
            params.put("oauth_type", String.valueOf(Oauth.OauthType.WECHAT.getValue()));
            params.put("oauth_user_id", wechatUser.unionId);
            params.put("oauth_open_id", wechatUser.openId);
            params.put("access_token", wechatUser.accessToken);
            params.put("refresh_token", wechatUser.refreshToken);
        }
        return params;
    }
}
