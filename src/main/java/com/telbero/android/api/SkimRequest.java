/*
 * Builds the bargain POST for one item. The item id is formatted into the URL path at
 * construction. getParams then adds the session id and a device black box to whatever the parent
 * class supplies. The nested Builder carries the item id and session id into the constructor.
 */
package com.telbero.android.api;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telbero.android.utils.authcode.TongDun;

import java.util.HashMap;
import java.util.Map;

/**
 * 砍价
 *
 */
public class SkimRequest extends CookieStoreStringRequest {

    /**
     * The %d is filled in the constructor, so itemId 42 gives a path ending in
     * api/item/42/bargain.
     */
    public static final String URL = ApiRoot.getBaseUrl() + "api/item/%d/bargain";

    public String afsSessionId;

    public SkimRequest(int itemId, String afsSessionId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, String.format(URL, itemId), listener, errorListener);
        this.afsSessionId = afsSessionId;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // The parent may return no map, so a fresh one is started in that case.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        if (afsSessionId != null) {
            params.put("afs_session_id", afsSessionId);
        }
        // The black box is fetched on every getParams call, and a null or empty value is left out.
        String blackBox = TongDun.getInstance().getBlackBox();
        if (!TextUtils.isEmpty(blackBox)) {
            params.put("black_box", blackBox);
        }
        return params;
    }

    public static class Builder extends AbstractRequestBuilder<SkimRequest> {

        /**
         * Defaults to 0 if setItemId is never called, which gives a path ending in
         * api/item/0/bargain.
         */
        public int itemId;
        public String afsSessionId;

        public Builder setItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setAfsSessionId(String afsSessionId) {
            this.afsSessionId = afsSessionId;
            return this;
        }

        @Override
        public SkimRequest build() {
            return new SkimRequest(itemId, afsSessionId, getListener(), getErrorListener());
        }
    }
}
