/*
 * POSTs a new order from a parameter map. The builder writes item_id and price into the map
 * returned by its getParams(), build() hands that map to the constructor, and the getParams
 * override returns it as the form body without consulting the superclass.
 */
package com.telbero.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单
 */

public class PlaceOrderRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/order";
    public HashMap<String, String> params;

    public PlaceOrderRequest(HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    public static class Builder extends AbstractRequestBuilder<PlaceOrderRequest> {

        public Builder setItemId(int itemId) {
            getParams().put("item_id", String.valueOf(itemId));
            return this;
        }

        public Builder setPrice(double price) {
            // String.valueOf on the double writes 9.9 as "9.9" and 10 as "10.0".
            getParams().put("price", String.valueOf(price));
            return this;
        }

        @Override
        public PlaceOrderRequest build() {
            return new PlaceOrderRequest(getParams(), getListener(), getErrorListener());
        }
    }
}
