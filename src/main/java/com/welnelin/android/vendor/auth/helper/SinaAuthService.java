/*
 * Fetches a Weibo user's profile for a uid and access token and reports it through DataListener.
 * onStart fires on the caller's thread before the request. The request runs through
 * RpcEngine.executeInBackground, and the parsed result or error is posted back with
 * RpcEngine.postToMainThread.
 */
package com.welnelin.android.vendor.auth.helper;

import android.util.Log;

import com.welnelin.android.vendor.RpcEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaAuthService {

    /**
     * 获取用户信息
     *
     * @param uid     String
     * @param token   String
     * @param dataListener DataListener
     */
    public synchronized void fetchUserInfo(final String uid,
                                           final String token,
                                           final DataListener dataListener) {
        // synchronized only covers queuing the work; the request itself runs later on the
        // background thread, outside the lock.
        if (null != dataListener) {
            dataListener.onStart();
        }
        RpcEngine.executeInBackground(new Runnable() {
            @Override
            public void run() {
                // The token and uid go into the query string exactly as given, with no URL
                // encoding.
                final String response = RpcEngine.requestJson(
                    String.format("https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s",
                        token,
                        uid
                    )
                );
                RpcEngine.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != dataListener) {
                            // An empty body reports onError with an empty message. A body that is
                            // not a JSON object reports the JSONException message, which
                            // String.valueOf turns into "null" if it is absent.
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject result = new JSONObject(response);
                                    // The 200 is fixed here, because requestJson returns only the
                                    // body text.
                                    dataListener.onSuccess(200, result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("vendor.auth", e.getMessage(), e);
                                    dataListener.onError(String.valueOf(e.getMessage()));
                                }
                            } else {
                                dataListener.onError("");
                            }
                        }
                    }
                });
            }
        });
    }

    public interface DataListener {
        void onStart();

        void onSuccess(int httpCode, JSONObject result);

        void onError(String message);
    }
}
