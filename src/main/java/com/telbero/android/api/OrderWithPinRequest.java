/*
 * POSTs a pin to redeem the order whose int id is formatted into the path, sending the pin as the
 * only added body parameter.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近团购短信验证请求
 */
public class OrderWithPinRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/order/redeem_with_pin/%d";
    public String pin;

    public OrderWithPinRequest(int id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, String.format(url, id), listener, errorListener);
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // The key is put unconditionally, so setPin must run before the request is queued for pin
        // to carry a value.
        params.put("pin", pin);
        return params;
    }
}
