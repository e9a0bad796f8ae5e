package com.telbero.android.common.helper;

import android.text.TextUtils;

import com.telbero.android.common.HttpUtils;
import com.welnelin.android.arch.http.BaseResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Uploads a picture as multipart form data (fields "file" and "type") to the given URL, or to
 * api/upload of the backend when none is given. The answer's data object (key, hash, w, h, size,
 * name, url) is passed to the listener on the main thread.
 */
public class UploadHelper {

    public interface OnFileUploadedListener {
        void onFileUploaded(boolean success, String path, String url, JSONObject result);
    }

    public void uploadFile(String url, final File file, int type, final OnFileUploadedListener listener) {
        upload(url, file, type, listener);
    }

    public void upload(String url, final File file, int type, final OnFileUploadedListener listener) {
        String target = TextUtils.isEmpty(url) ? HttpUtils.getBaseUrl() + "api/upload" : url;
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request = new Request.Builder().url(target).post(body).build();
        HttpUtils.enqueue(request, new HttpUtils.ApiResultListener<String>() {
            @Override
            public void onResult(BaseResult<String> result) {
                if (listener == null) {
                    return;
                }
                JSONObject data = null;
                try {
                    if (result.isSuccess() && !TextUtils.isEmpty(result.remark)) {
                        data = new JSONObject(result.remark);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    listener.onFileUploaded(false, file.getPath(), null, null);
                } else {
                    listener.onFileUploaded(true, file.getPath(), data.optString("url"), data);
                }
            }
        }, String.class);
    }
}
