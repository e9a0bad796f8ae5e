/*
 * Shares to Weibo from a hosting Activity. The constructor registers the app; shareWithFallback
 * then picks a thumbnail source from ShareInfo and passes it to sendMultiMessage, which builds a
 * web, text or image message and sends it. The Activity must forward onActivityResult and
 * onNewIntent so that results reach ResponseListener, which shows a toast and finishes the
 * Activity on success, cancel or error. At each step, shareInfo.resId is the last-resort image.
 */
package com.welnelin.android.vendor.share.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.welnelin.android.vendor.RpcEngine;
import com.welnelin.android.vendor.auth.AuthConst;
import com.welnelin.android.vendor.share.model.ShareInfo;
import com.welnelin.android.vendor.share.util.BitmapUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class SinaShareHelper {
    public Activity activity;
    public ShareInfo shareInfo;
    public ResponseListener responseListener = new ResponseListener();
    public IWBAPI wbApi;

    public SinaShareHelper(Activity activity, ShareInfo shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;

        AuthInfo authInfo = new AuthInfo(activity, AuthConst.SINA_APP_KEY, AuthConst.SINA_REDIRECT_URL, AuthConst.SINA_SCOPE);
        wbApi = WBAPIFactory.createWBAPI(activity);
        wbApi.registerApp(activity, authInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (wbApi != null) {
            wbApi.doResultIntent(data, responseListener);
        }
    }

    /**
     * Sources are tried in order: an in-memory bitmap, then an existing file at diskPath, then a
     * remote image URL, each scaled with a limit of 300. The remote case loads asynchronously and
     * returns at once, so its send happens later from the callback.
     */
    public void shareWithFallback(final String type) {
        try {
            Bitmap bitmap = null;
            if (shareInfo.bitmap != null) {
                bitmap = BitmapUtils.scaleBitmap(shareInfo.bitmap, 300);
            } else if (!TextUtils.isEmpty(shareInfo.diskPath) && new File(shareInfo.diskPath).exists()) {
                bitmap = BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(shareInfo.diskPath), 300);
            } else if (!TextUtils.isEmpty(shareInfo.image)) {
                RpcEngine.loadBitmapAsync(shareInfo.image, 300, new RpcEngine.OnBitmapDownloadedListener() {
                    @Override
                    public void onBitmapDownloaded(int code, Bitmap bitmap) {
                        // The downloaded bitmap is stored in shareInfo, so the image case can
                        // attach it as a single image; a null result is swapped for the resId
                        // image inside sendMultiMessage.
                        shareInfo.bitmap = bitmap;
                        sendMultiMessage(type, shareInfo.bitmap);
                    }
                });
                return;
            }

            // A missing bitmap, including a failed decode of diskPath or no usable source at all,
            // is thrown into the catch so that the resource image is used instead.
            if (bitmap == null) {
                throw new Exception("use default resource");
            }
        } catch (Throwable t) {
            try {
                // If decoding the resource or sending also fails, the error is only printed and
                // nothing is shared.
                Bitmap defaultBitmap = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(activity.getResources(), shareInfo.resId), 300);
                sendMultiMessage(type, defaultBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMultiMessage(String type, Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), shareInfo.resId), 300);
        }
        // The thumbnail is compressed with a limit of 32; an empty result falls back to
        // compressing the resId image the same way.
        byte[] imgData = BitmapUtils.compressToBytes(bitmap, 32);
        if (imgData == null || imgData.length <= 0) {
            imgData = BitmapUtils.compressToBytes(BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), shareInfo.resId), 300), 32);
        }
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        // Only "web", "text" and "image" add content; any other type sends a message with no
        // objects set.
        switch (type) {
            case "web":

                WebpageObject webpageObject = new WebpageObject();
                // Each web share gets a fresh random identifier.
                webpageObject.identify = UUID.randomUUID().toString();
                webpageObject.title = shareInfo.title;
                webpageObject.description = shareInfo.desc;
                webpageObject.thumbData = imgData;
                webpageObject.actionUrl = shareInfo.target;
                webpageObject.defaultText = shareInfo.title;
                weiboMultiMessage.mediaObject = webpageObject;
                break;

            case "text":

                TextObject textObject = new TextObject();
                textObject.text = shareInfo.title;
                weiboMultiMessage.textObject = textObject;
                break;

            case "image":

                try {
                    // File paths take precedence over the bitmap. A non-empty diskImageList is
                    // used in full; otherwise a non-empty diskPath gives one URI, and if both are
                    // empty the list stays empty.
                    if (shareInfo.diskPath != null || shareInfo.diskImageList != null) {
                        MultiImageObject imageObject = new MultiImageObject();
                        ArrayList<Uri> diskImagesUris = new ArrayList<>();
                        if (shareInfo.diskImageList != null && !shareInfo.diskImageList.isEmpty()) {
                            for (String image : shareInfo.diskImageList) {
                                diskImagesUris.add(Uri.fromFile(new File(image)));
                            }
                        } else if (!TextUtils.isEmpty(shareInfo.diskPath)) {
                            diskImagesUris.add(Uri.fromFile(new File(shareInfo.diskPath)));
                        }
                        imageObject.imageList = diskImagesUris;
                        weiboMultiMessage.multiImageObject = imageObject;
                    } else if (shareInfo.bitmap != null) {
                        // With no paths but a bitmap, this throw jumps to the catch, which
                        // attaches the bitmap as a single image. The same catch also handles
                        // failures while building the file URIs.
                        throw new IllegalArgumentException("");
                    }
                } catch (Throwable t) {
                    if (shareInfo.bitmap != null) {
                        ImageObject imageObject = new ImageObject();
                        imageObject.setImageData(shareInfo.bitmap);
                        weiboMultiMessage.imageObject = imageObject;
                    }
                }
                break;
        }

        wbApi.shareMessage(activity, weiboMultiMessage, false);
    }

    public void onNewIntent(Intent intent) {
        if (wbApi != null) {
            wbApi.doResultIntent(intent, responseListener);
        }
    }

    /**
     * Every outcome finishes the Activity, so the share screen closes whether or not the share
     * succeeded.
     */
    public class ResponseListener implements WbShareCallback {
        @Override
        public void onComplete() {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
            activity.finish();
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();
            activity.finish();
        }

        @Override
        public void onError(UiError error) {
            // 分享失败
            Toast.makeText(activity, "分享错误", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
