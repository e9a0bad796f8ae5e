/*
 * Builds a GET for a branch's comments: the branch id goes into the path, while last_id and
 * with_content go into the query.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class CommentListRequest extends CookieStoreStringRequest {
    public final static String URL_FORMAT = ApiRoot.getBaseUrl() + "api/branch/%d/comments";

    public CommentListRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<CommentListRequest> {
        public int branchId;

        /**
         * Returns void, so it cannot sit in a setter chain and must be called on its own; an unset
         * id formats as branch 0.
         */
        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public Builder setLastId(int id) {
            addParam("last_id", String.valueOf(id));
            return this;
        }
        public Builder setWithContent(int id) {
            addParam("with_content", String.valueOf(id));
            return this;
        }

        public CommentListRequest build() {
            // Branch 7 with last id 20 gives api/branch/7/comments?last_id=20.
            return new CommentListRequest(String.format(URL_FORMAT, branchId) + buildQueryString(getParams2()), getListener(), getErrorListener());
        }
    }
}
