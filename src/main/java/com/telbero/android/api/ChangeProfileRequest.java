/*
 * Uploads a profile change as a multipart POST. Callers set an optional username and avatar
 * through chained setters, and Volley then asks for the content type and the body. The body is
 * rebuilt from scratch on each getBody call, while the content type comes from the builder made in
 * the constructor. Both use the same fixed boundary, so the header matches the body.
 */
package com.telbero.android.api;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class ChangeProfileRequest extends CookieStoreStringRequest {

    private Bitmap avatar;
    private String username;
    private MultipartEntityBuilder multipartBuilder;

    public ChangeProfileRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, profileUrl, listener, errorListener);
        multipartBuilder = MultipartEntityBuilder.create();
        multipartBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartBuilder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));
        multipartBuilder.setCharset(Charset.forName("UTF-8"));
    }

    public ChangeProfileRequest setUsername(String username) {
        this.username = username;
        return this;
    }

    public ChangeProfileRequest setAvatar(Bitmap avatar) {
        this.avatar = avatar;
        return this;
    }

    @Override
    public String getBodyContentType() {
        // Only the header value is used here, so this builder holds no parts; the boundary in the
        // header is the one written into the body.
        return multipartBuilder.build().getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A fresh builder keeps repeated calls, such as a retry, from adding the same parts twice.
        multipartBuilder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));
        if(username != null) {
            multipartBuilder.addTextBody("username", username, ContentType.create("text/plain", "UTF-8"));
        }

        if(avatar != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The avatar is sent as a JPEG at quality 50; a null username or avatar leaves that
            // part out.
            avatar.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            byte[] data = bos.toByteArray();
            multipartBuilder.addBinaryBody("avatar", data);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartBuilder.build().writeTo(bos);
        } catch (final IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream bos, building the multipart request.");
        }
        return bos.toByteArray();
    }

    public static final String profileUrl = ApiRoot.getBaseUrl() + "user/change_myprofile";

}
