/*
 * Lists promo activities for a branch with a GET; the builder records branch_id as a query
 * parameter, and build() appends the query string to the fixed list URL before passing the full
 * URL to the constructor.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class PromoListRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/promo_activity/branch/list";

    public PromoListRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<PromoListRequest> {

        public Builder setBranchId(int branchId) {
            addParam("branch_id", String.valueOf(branchId));
            return this;
        }

        @Override
        public PromoListRequest build() {
            return new PromoListRequest(
                url + buildQueryString(getParams()),
                getListener(),
                getErrorListener()
            );
        }
    }
}
