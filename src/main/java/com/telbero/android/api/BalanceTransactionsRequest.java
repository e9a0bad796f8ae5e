/*
 * GET for the user's balance details at a fixed URL; the constructor is private, so instances come
 * only from Builder, which passes just the two listeners and no query.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class BalanceTransactionsRequest extends CookieStoreStringRequest {

    public final static String URL = ApiRoot.getBaseUrl() + "api/user/balance_detail";

    private BalanceTransactionsRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, URL, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<BalanceTransactionsRequest> {
        public BalanceTransactionsRequest build() {
            return new BalanceTransactionsRequest(getListener(), getErrorListener());
        }
    }
}
