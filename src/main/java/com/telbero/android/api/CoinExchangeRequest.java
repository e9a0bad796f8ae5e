/*
 * Builds a Volley POST to api/coin/exchange whose form body carries the exchange id under "id".
 * Set the id with the chainable setter before queuing, since getParams reads the field when Volley
 * builds the body.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges coins for the reward with the given id (the same call as CoinRepository.exchange).
 */
public class CoinExchangeRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/coin/exchange";

    public int exchangeId;

    public CoinExchangeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    public CoinExchangeRequest setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // A null map from the parent is replaced so that the put below has a map to write into.
        if (params == null) {
            params = new HashMap<>();
        }
        // An id that was never set is still sent, as "0".
        params.put("id", String.valueOf(exchangeId));
        return params;
    }
}
