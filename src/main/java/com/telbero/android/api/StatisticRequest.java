/*
 * JSON request that uploads the given object to a fixed stats URL.
 */
package com.telbero.android.api;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class StatisticRequest extends JsonObjectRequest {
    public StatisticRequest(JSONObject param, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The URL is given directly, not built from ApiRoot.getBaseUrl, and this JsonObjectRequest
        // constructor uses POST when param is non-null and GET when it is null.
        super("http://api.v3.dealshop.example/api/stats/upload", param, listener, errorListener);
    }
}
