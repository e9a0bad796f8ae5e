/*
 * Records that an item was browsed by building a SkimRequest from the item id and session id and
 * handing it to the shared RequestManager. The caller's Volley listeners get the response or the
 * error; nothing is returned.
 */
package com.telbero.android.ui.detail.repository;

import com.android.volley.Response;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.SkimRequest;

public class SkimRepository {

    public RequestManager requestManager;

    public SkimRepository() {
        this.requestManager = RequestManager.getInstance();
    }

    /**
     * 浏览
     */
    public void recordSkim(int itemId, String afsSessionId, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        SkimRequest.Builder builder = new SkimRequest.Builder();
        builder.setItemId(itemId);
        builder.setAfsSessionId(afsSessionId);
        builder.setListener(listener);
        builder.setErrorListener(errorListener);
        SkimRequest request = builder.build();
        requestManager.execute(request);
    }
}
