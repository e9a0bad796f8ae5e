/*
 * POSTs a combined register-and-login call. Chained setters fill the public fields, and when the
 * body is built getParams adds each non-null field under its form key, then adds a black box
 * string read at that moment from the authcode helper singleton.
 */
package com.telbero.android.api;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telbero.android.utils.authcode.TongDun;

import java.util.HashMap;
import java.util.Map;

public class RegisterAndLoginRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/user/register_and_login";

    public String mobile;
    public String password;
    public String authCode;
    public String channel;
    public String afsSessionId;
    public String userinfo;

    public RegisterAndLoginRequest(Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(CookieStoreStringRequest.Method.POST, url, listener,
                errorListener);
    }

    public RegisterAndLoginRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public RegisterAndLoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterAndLoginRequest setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public RegisterAndLoginRequest setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public RegisterAndLoginRequest setAfsSessionId(String afsSessionId) {
        this.afsSessionId = afsSessionId;
        return this;
    }

    public RegisterAndLoginRequest setUserinfo(String userinfo) {
        this.userinfo = userinfo;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {

        // A null superclass map is swapped for a new HashMap so the puts below have somewhere to
        // go.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }

        // Each field is checked for null on its own, so any mix may be sent; an empty string still
        // counts as set and goes out as an empty value.
        if (this.mobile != null) {
            params.put("mobile", mobile);
        }

        if (this.password != null) {
            params.put("password", this.password);
        }

        if (this.authCode != null) {
            params.put("auth_code", this.authCode);
        }

        if (this.channel != null) {
            params.put("channel", this.channel);
        }

        if (this.userinfo != null) {
            params.put("userinfo", this.userinfo);
        }

        if (afsSessionId != null) {
            params.put("afs_session_id", afsSessionId);
        }

        // The black box is fetched every time getParams runs, not when the request is created, and
        // is left out when null or empty per TextUtils.isEmpty.
        String blackBox = TongDun.getInstance().getBlackBox();
        if (!TextUtils.isEmpty(blackBox)) {
            params.put("black_box", blackBox);
        }

        return params;
    }
}
