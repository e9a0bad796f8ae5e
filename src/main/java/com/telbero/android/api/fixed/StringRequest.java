/*
 * A Volley string request that also serves as the callback target when RequestManager sends it
 * over OkHttp. On the Volley path, parseNetworkResponse decodes the body and deliverResponse
 * passes it to the listener. On the OkHttp path, notifyListener handles success and handleResult
 * turns a failed BaseResult into a Volley error type passed to deliverError.
 */
package com.telbero.android.api.fixed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.welnelin.android.arch.http.BaseResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StringRequest extends Request<String> {

    /**
     * Can be null; notifyListener checks for that before calling it.
     */
    public final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header, and Volley's parser falls back to
            // ISO-8859-1 when none is given. An unsupported charset name falls back to the
            // platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache metadata is derived from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(String response) {
        notifyListener(response);
    }

    public void setRequestTag(String tag) {
        setTag(tag);
    }

    /**
     * With no listener, the response is dropped.
     */
    public void notifyListener(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }

    }

    /**
     * Maps status codes to Volley error types. For example, -101 and -106 give NoConnectionError,
     * -102 gives TimeoutError, and 401 or 20002 give AuthFailureError. Any code not listed, such
     * as 500, gives a plain VolleyError. String.valueOf turns a null message into the text "null".
     */
    public void handleResult(BaseResult<String> res) {
        switch (res.statusCode) {
            case -105:
            case -104:
            case -103:
            case -100:
                deliverError(new VolleyError(String.valueOf(res.message)));
                break;
            case -106:
            case -101:
                deliverError(new NoConnectionError());
                break;
            case -102:
                deliverError(new TimeoutError());
                break;
            case 401:
            case 20002:
                deliverError(new AuthFailureError(String.valueOf(res.message)));
                break;
            default:
                deliverError(new VolleyError(String.valueOf(res.message)));
                break;
        }
    }

    /**
     * Returns an empty map only when getParams throws; a null returned by getParams is passed
     * through unchanged.
     */
    public Map<String, String> getParamsSafely() {
        try {
            return getParams();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new HashMap<>();
    }

}
