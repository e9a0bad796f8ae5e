/*
 * Builds a Volley POST to api/user/topup whose form body carries the prepaid card code under
 * "card". Set the card with the chainable setter before queuing, because getParams reads the field
 * when Volley builds the body.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Tops up the user's balance with a prepaid card code; the answer is a TopUpResult.
 */
public class TopUpRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/user/topup";

    public String topUpCard;

    public TopUpRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public TopUpRequest setTopUpCard(String topUpCard) {
        this.topUpCard = topUpCard;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // With no card set, the body holds only the parent's params, so the server gets no "card"
        // field at all rather than an empty one.
        if (topUpCard != null)
            params.put("card", topUpCard);
        return params;
    }
}
