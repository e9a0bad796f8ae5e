/*
 * Posts a mobile number to request a captcha code, sending it as a form field.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class CaptchaCodeRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/user/captcha_code";

    public String mobile;

    public CaptchaCodeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public CaptchaCodeRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Keeps any parameters the parent supplies; the number is added only when non-null, so an
        // empty string is still sent as an empty value.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        if (mobile != null)
            params.put("mobile", mobile);
        return params;
    }


}
