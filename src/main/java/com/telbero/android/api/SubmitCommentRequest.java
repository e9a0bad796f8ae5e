/*
 * Describes a POST to the comment endpoint. getBody yields a zero-length byte array and
 * getBodyContentType returns null. Each setter returns this for chaining. When sent through
 * RequestManager.execute, the POST body comes from getParamsSafely, not getBody.
 */
package com.telbero.android.api;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 订单评价
 *
 */
public class SubmitCommentRequest extends CookieStoreStringRequest {

    public static final String URL = ApiRoot.getBaseUrl() + "api/comment";

    public SubmitCommentRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Nothing is written to the stream, so toByteArray returns an empty array.
        ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();
        return stringBuffer.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return null;
    }


    /**
     * This setter and those below return the same instance so calls can be chained.
     */
    public SubmitCommentRequest setScore(int score) {
        return this;
    }


    public SubmitCommentRequest setImages(List<Bitmap> images) {
        return this;
    }

    public SubmitCommentRequest setItemId(int itemId) {
        return this;
    }

    public SubmitCommentRequest setContent(String content) {
        return this;
    }

    public SubmitCommentRequest setOrderId(String orderId) {
        return this;
    }
}
