/*
 * Drives a Weibo OAuth login for a host activity through the Weibo SDK. The constructor registers
 * the app with the key, redirect URL and scope from AuthConst, and startAuth opens the login. The
 * host must forward onActivityResult to handleActivityResult so the SDK can deliver the outcome to
 * AuthListener. With a valid token the listener fetches the user profile through SinaAuthService
 * and broadcasts its JSON locally; completion, cancel and error each finish the host activity.
 */
package com.welnelin.android.vendor.auth.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welnelin.android.vendor.auth.AuthConst;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import org.json.JSONObject;

import timber.log.Timber;

public class SinaAuthHandler {

    public IWBAPI wbApi;
    public Activity activity;
    public AuthListener authListener = new AuthListener();

    public SinaAuthHandler(Activity activity) {
        this.activity = activity;
        AuthInfo authInfo = new AuthInfo(activity,
            AuthConst.SINA_APP_KEY,
            AuthConst.SINA_REDIRECT_URL,
            AuthConst.SINA_SCOPE
        );
        wbApi = WBAPIFactory.createWBAPI(activity);
        // registerApp has to run before authorize or authorizeCallback is used, which is why it
        // sits in the constructor.
        wbApi.registerApp(activity, authInfo);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (wbApi != null) {
            wbApi.authorizeCallback(activity, requestCode, resultCode, data);
        }
    }

    public void startAuth() {
        wbApi.authorize(activity, authListener);
        // When the Weibo app is absent, the host is finished right after authorize is called.
        if (!wbApi.isWBAppInstalled()) {
            activity.finish();
        }
    }

    public class AuthListener implements WbAuthListener {

        private AuthListener() {
        }

        @Override
        public void onComplete(Oauth2AccessToken token) {
            // An invalid session skips the profile fetch and shows no toast, but still falls
            // through to finish the host.
            if (token.isSessionValid()) {
                Timber.tag("vendor.auth").d("uid: " + token.getUid());
                Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
                new SinaAuthService().fetchUserInfo(token.getUid(), token.getAccessToken(), new SinaAuthService.DataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(activity, "获取用户信息", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int httpCode, JSONObject result) {
                        // Receivers registered with LocalBroadcastManager for this action get the
                        // profile JSON as a string in the "result.auth.data" extra.
                        Intent intent = new Intent("action.auth.weibo.notification");
                        intent.putExtra("result.auth.data", result.toString());
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(activity, "用户信息获取失败:" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // finish runs as soon as the fetch has been started, not when it returns.
            activity.finish();
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(activity, "授权失败(" + e.errorCode + ")", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
