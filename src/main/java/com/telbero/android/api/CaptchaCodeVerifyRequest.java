/*
 * Posts a mobile number and the code the user entered to the captcha verify URL; setCaptcha and
 * setCode fill the same code field.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class CaptchaCodeVerifyRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/user/captcha_code/verify";

    public String mobile;
    public String code;

    public CaptchaCodeVerifyRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public CaptchaCodeVerifyRequest setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * The captcha the user typed is the code to verify.
     */
    public CaptchaCodeVerifyRequest setCaptcha(String captcha) {
        return setCode(captcha);
    }

    public CaptchaCodeVerifyRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Merges into the parent's parameters when present; mobile and code are each left out when
        // null, so with neither set no fields of this class are sent.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        if (mobile != null)
            params.put("mobile", mobile);
        if (code != null)
            params.put("code", code);
        return params;
    }


}
