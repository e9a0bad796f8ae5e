/*
 * Sends Volley-style StringRequest objects over OkHttp instead of through a Volley queue. execute
 * converts the request's URL, method and form parameters into an OkHttp Request and hands it to
 * HttpUtils.enqueue2. The callback then routes the result back into the same StringRequest:
 * success goes to its listener, and failure goes through handleResult to its error listener. One
 * shared instance is created lazily and reused by every caller.
 */
package com.telbero.android.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.welnelin.android.arch.http.BaseResult;
import com.welnelin.android.common.utils.TimeUtil;
import com.telbero.android.AiQGApplication;
import com.telbero.android.api.fixed.StringRequest;
import com.telbero.android.common.HttpUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * @description: 请求队列
 */
public class RequestManager {

    /**
     * Volatile is required for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    public static volatile RequestManager instance;
    public RequestQueue requestQueue;

    public RequestManager(Context context) {
        // Never started: requests go out through execute (OkHttp); the queue only holds tags.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
    }

    /**
     * Returns the same process-wide instance as getInstance, whatever activity is passed.
     */
    public static RequestManager from(FragmentActivity activity) {
        return getInstance();
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from creating two instances.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(AiQGApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public RequestQueue getQueue() {
        return requestQueue;
    }

    public synchronized void clear() {
    }

    public void clearSession() {
        clear();
    }

    /**
     * Like addRequest, this sends the request at once through execute.
     */
    public void add(StringRequest request) {
        execute(request);
    }

    public void addRequest(StringRequest request) {
        execute(request);
    }

    /**
     * Description:执行请求
     */
    public void execute(final StringRequest request) {
        // A null request is dropped with no callback.
        if (request == null) {
            return;
        }

        try {
            String url = request.getUrl();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // Maps Volley method constants onto the OkHttp builder. GET and DELETE carry no body,
            // and POST sends form-encoded parameters. Any other method, such as PUT, falls to
            // default and keeps the builder's default GET with no body.
            final int method = request.getMethod();
            switch (method) {
                case com.android.volley.Request.Method.GET:
                    builder.get();
                    break;
                case com.android.volley.Request.Method.DELETE:
                    builder.delete();
                    break;
                case com.android.volley.Request.Method.POST:
                    // getParamsSafely returns an empty map when getParams throws. It passes a null
                    // result straight through, hence the null check below.
                    Map<String, String> params = request.getParamsSafely();
                    FormBody.Builder requestBuilder = new FormBody.Builder();
                    if (params != null && !params.isEmpty()) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // The per-entry try means an entry the form builder rejects is
                            // skipped, and the remaining entries are still sent.
                            try {
                                requestBuilder.add(entry.getKey(), entry.getValue());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        }
                    }
                    // POST always gets a body, which is an empty form when there are no
                    // parameters.
                    builder.post(requestBuilder.build());
                    break;
                default:
                    break;
            }

            HttpUtils.enqueue2(builder.build(), new HttpUtils.ApiResultListener<String>() {
                @Override
                public void onResult(BaseResult<String> res) {
                    try {
                        // A status of 600 or above counts as success even when isSuccess is false.
                        // For example, 650 delivers rawResponse to the listener, while 401 goes to
                        // handleResult and becomes an AuthFailureError.
                        boolean success = res.isSuccess() || res.statusCode >= 600;
                        if (success) {
                            request.notifyListener(res.rawResponse);
                        } else {
                            request.handleResult(res);
                        }
                        // The server timestamp is in seconds and is scaled to milliseconds, so
                        // 1700 becomes 1,700,000. This runs after either branch, unless that
                        // branch threw first.
                        TimeUtil.syncServerTime(res.timestamp * 1000L);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            request.deliverError(new VolleyError(throwable));
        }
    }
}
