/*
 * Shares a link card to QQ or Qzone through the Tencent SDK. share picks the target; the chosen
 * method fills a Bundle with title, summary, target URL and an optional image URL, then posts the
 * SDK call to the main thread. Results go to the BaseUiListener passed to the constructor. When QQ
 * is not installed, a toast is shown and the Activity finishes without notifying the listener.
 */
package com.welnelin.android.vendor.share.helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welnelin.android.vendor.RpcEngine;
import com.welnelin.android.vendor.share.ShareActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class TencentShareHelper {
    public Tencent tencent;
    public Activity activity;
    public ShareActivity.BaseUiListener listener;

    /**
     * The Tencent instance is created once from the app id and this Activity, and every later
     * share reuses it.
     */
    public TencentShareHelper(Activity activity, String appid, ShareActivity.BaseUiListener listener) {
        this.activity = activity;
        this.listener = listener;
        tencent = Tencent.createInstance(appid, this.activity);
    }

    public void share(boolean isQzone, String title, String target, String desc, String target_icon_url) {
        if (isQzone) {
            shareToQzone2(title, target, desc, target_icon_url);
        } else {
            shareToQQ2(title, target, desc, target_icon_url);
        }
    }

    public void shareToQzone2(String title, String actionUrl, String desc, String iconUrl) {
        Bundle params = new Bundle();
        // The Qzone type comes from reqType, so any change to that field must happen before this
        // method is called.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, reqType);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);// 标题
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, desc);// 摘要
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, actionUrl);// 内容地址
        // Qzone takes a list of image URLs, so the single icon URL is wrapped in one; when the URL
        // is empty, no image key is added.
        if (!TextUtils.isEmpty(iconUrl)) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(iconUrl);
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        }

        // The SDK call runs on the main thread. Exceptions are reported to the listener as an error.
        RpcEngine.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // With no Tencent instance the posted task does nothing, and the listener is not
                // told.
                if (tencent != null) {
                    try {
                        if (null != activity) {
                            if (!tencent.isQQInstalled(activity)) {
                                Toast.makeText(activity, "未安装应用或版本太低", Toast.LENGTH_SHORT).show();
                                activity.finish();
                                return;
                            }
                        }

                        tencent.shareToQzone(activity, params, listener);
                    } catch (Throwable t) {
                        if (listener != null) {
                            listener.onError(new UiError(Constants.ERROR_UNKNOWN, String.valueOf(t.getMessage()), t.toString()));
                        }
                    }
                }
            }
        });
    }

    public void shareToQQ2(String title, String actionUrl, String desc, String iconUrl) {
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);// 标题
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, actionUrl);// 内容地址
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);// 摘要

        if (!TextUtils.isEmpty(iconUrl)) {
            // QQ takes the icon as a single URL string, unlike the list used for Qzone.
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, iconUrl);// 网络图片地址
        }

        // The app name defaults to empty when the label lookup throws, so the name key is always
        // written.
        String appName = "";
        try {
            appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
        } catch (Throwable t) {
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);// 应用名称
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

        RpcEngine.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    try {
                        if (null != activity) {
                            if (!tencent.isQQInstalled(activity)) {
                                Toast.makeText(activity, "未安装应用或版本太低", Toast.LENGTH_SHORT).show();
                                activity.finish();
                                return;
                            }
                        }

                        tencent.shareToQQ(activity, params, listener);
                    } catch (Throwable t) {
                        if (listener != null) {
                            listener.onError(new UiError(Constants.ERROR_UNKNOWN, String.valueOf(t.getMessage()), t.toString()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts at 0 and is read only when shareToQzone2 builds its bundle.
     */
    public int reqType = 0;
}
