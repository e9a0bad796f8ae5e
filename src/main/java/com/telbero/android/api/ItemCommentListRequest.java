/*
 * Fetches comments for one item with a GET. The builder keeps the item id in a field for the path
 * and every other option as a query parameter; build() formats the id into the path and then
 * appends the query string.
 */
package com.telbero.android.api;

import com.android.volley.Response;

public class ItemCommentListRequest extends CookieStoreStringRequest {

    public static final String url = ApiRoot.getBaseUrl() + "api/item/%d/comments";

    public ItemCommentListRequest(String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    public static class Builder extends AbstractRequestBuilder<ItemCommentListRequest> {
        public int itemId;

        /**
         * Unlike the other setters this returns nothing, so it cannot sit in a setter chain; if
         * never called, itemId stays 0 and the path becomes api/item/0/comments.
         */
        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public Builder setLastId(int lastId) {
            addParam("last_id", String.valueOf(lastId));
            return this;
        }

        public Builder setOffset(int offset) {
            addParam("offset", String.valueOf(offset));
            return this;
        }

        public Builder setLimit(int limit) {
            addParam("limit", String.valueOf(limit));
            return this;
        }

        public Builder setWithContent(int withContent) {
            addParam("with_content", String.valueOf(withContent));
            return this;
        }

        @Override
        public ItemCommentListRequest build() {
            return new ItemCommentListRequest(
                    String.format(url, itemId) + buildQueryString(getParams()),
                    getListener(),
                    getErrorListener());
        }
    }
}
