/*
 * Shares a ShareInfo handed over through the static pendingShareInfo to WeChat (chat or timeline),
 * QQ, Qzone or Weibo, picking the channel from the launching intent's action. The caller fills
 * pendingShareInfo and then starts the activity; onCreate takes and clears it, so each launch
 * consumes one pending share. WeChat shares finish the activity as soon as the request reaches the
 * handler, sometimes after an asynchronous bitmap download. QQ and Qzone finish from
 * BaseUiListener, and Weibo's results reach SinaShareHelper through onActivityResult and
 * onNewIntent.
 */
package com.welnelin.android.vendor.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welnelin.android.vendor.RpcEngine;
import com.welnelin.android.vendor.auth.AuthConst;
import com.welnelin.android.vendor.share.handler.WeixinShareHandler;
import com.welnelin.android.vendor.share.helper.SinaShareHelper;
import com.welnelin.android.vendor.share.helper.TencentShareHelper;
import com.welnelin.android.vendor.share.model.ShareInfo;

/**
 * Transparent, view-less host that shares ShareUtils' pending ShareInfo to the channel named by
 * the intent action, and closes itself once the channel's SDK has it (QQ and Weibo report back
 * here first).
 */
public class ShareActivity extends Activity {

    /**
     * Static hand-off slot lasting for the process; a second write before onCreate reads it
     * replaces the first.
     */
    public static ShareInfo pendingShareInfo;
    /** Whether the Weibo SDK has finished its start-up in this process. */
    public static volatile boolean weiboReady;

    public View root;
    public String shareChannel;
    public ShareInfo shareInfo;
    /**
     * Set only for Weibo; for the other channels it stays null, so the result and new-intent
     * forwards below do nothing.
     */
    public SinaShareHelper mSinaShareHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new View(this);
        setContentView(root);
        // Clears the decor view's background so the empty root adds nothing visible of its own.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        shareInfo = pendingShareInfo;
        // Cleared right after reading so the static field neither keeps the ShareInfo and any
        // bitmap in it alive nor replays it on a later launch.
        pendingShareInfo = null;
        shareChannel = getIntent().getAction();
        // This also finishes a recreated activity, because the slot was already emptied by the
        // first onCreate.
        if (shareChannel == null || shareInfo == null) {
            finish();
            return;
        }
        switch (shareChannel) {
            case "wexin":
            case "weixin":
                shareToWeixin(false);
                break;
            case "weixin_timeline":
                shareToWeixin(true);
                break;
            case "qq":
            case "qzone":
                // The boolean picks Qzone over a QQ chat; the listener passed here is what closes
                // the activity for both.
                new TencentShareHelper(this, AuthConst.QQ_APP_ID, new BaseUiListener())
                        .share("qzone".equals(shareChannel), shareInfo.title, shareInfo.target, shareInfo.desc, shareInfo.image);
                break;
            case "weibo":
                shareToWeibo();
                break;
            // An unknown action closes the activity without sharing.
            default:
                finish();
        }
    }

    /**
     * A poster on disk is sent as a file; everything else needs a bitmap first: the one given, the
     * remote image, or the bundled resource.
     */
    public void shareToWeixin(final boolean isCircle) {
        final WeixinShareHandler handler = new WeixinShareHandler();
        handler.init(this, AuthConst.APP_ID);
        // An image share with a file path is sent from disk without decoding, and the activity
        // closes at once.
        if ("image".equals(shareInfo.shareType) && !TextUtils.isEmpty(shareInfo.diskPath)) {
            handler.shareImagePoster(".provider", shareInfo.diskPath, isCircle);
            finish();
            return;
        }
        // No download when a bitmap is already present or there is no image URL; a null bitmap is
        // then covered by the fallbacks in sendToWeixin.
        if (shareInfo.bitmap != null || TextUtils.isEmpty(shareInfo.image)) {
            sendToWeixin(handler, shareInfo.bitmap, isCircle);
            return;
        }
        // The activity stays open while loading; the result code is ignored, so every outcome goes
        // on to sendToWeixin, whose null checks cover a missing bitmap.
        RpcEngine.loadBitmapAsync(shareInfo.image, 300, new RpcEngine.OnBitmapDownloadedListener() {
            @Override
            public void onBitmapDownloaded(int code, Bitmap bitmap) {
                sendToWeixin(handler, bitmap, isCircle);
            }
        });
    }

    public void sendToWeixin(WeixinShareHandler handler, Bitmap bitmap, boolean isCircle) {
        if (bitmap == null) {
            // decodeResource returns null when it cannot decode resId, which leads to the next
            // fallback.
            bitmap = BitmapFactory.decodeResource(getResources(), shareInfo.resId);
        }
        if (bitmap == null) {
            // Last resort, a blank thumbSize square, so the handler always receives a non-null
            // bitmap.
            bitmap = Bitmap.createBitmap(ShareUtils.thumbSize, ShareUtils.thumbSize, Bitmap.Config.RGB_565);
        }
        // A null type means a web page; any type other than "mini" or "image" also takes the web
        // page path.
        String type = shareInfo.shareType == null ? "web" : shareInfo.shareType;
        switch (type) {
            case "mini":
                handler.shareMiniProgram(shareInfo.target, shareInfo.title, shareInfo.path, shareInfo.userName, bitmap,
                        WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE);
                break;
            case "image":
                handler.shareImage(bitmap, shareInfo.title, shareInfo.desc, isCircle);
                break;
            default:
                handler.shareWebpage(bitmap, shareInfo.title, shareInfo.desc, shareInfo.target, isCircle);
        }
        // Closes right after the hand-off for every type, without waiting for WeChat's reply.
        finish();
    }

    /**
     * The Weibo SDK signs a visitor in on its own thread the first time it is registered in the
     * process (later registrations return at once, without calling back); the share waits for it.
     */
    public void shareToWeibo() {
        // The flag is static and volatile because the SDK callback sets it on another thread while
        // this check runs on the main thread.
        if (weiboReady) {
            sendToWeibo();
            return;
        }
        WBAPIFactory.createWBAPI(this).registerApp(this,
                new AuthInfo(this, AuthConst.SINA_APP_KEY, AuthConst.SINA_REDIRECT_URL, AuthConst.SINA_SCOPE),
                new SdkListener() {
                    @Override
                    public void onInitSuccess() {
                        // Set before posting, so a share started meanwhile goes straight to
                        // sendToWeibo.
                        weiboReady = true;
                        // The SDK calls back off the main thread; the share is posted back to it.
                        RpcEngine.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                sendToWeibo();
                            }
                        });
                    }

                    @Override
                    public void onInitFailure(Exception e) {
                        // On failure the flag stays false, so the next Weibo share tries
                        // registration again.
                        RpcEngine.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShareActivity.this, "分享错误", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                });
    }

    public void sendToWeibo() {
        mSinaShareHelper = new SinaShareHelper(this, shareInfo);
        // An empty or null type is shared as "web".
        mSinaShareHelper.shareWithFallback(TextUtils.isEmpty(shareInfo.shareType) ? "web" : shareInfo.shareType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo's result comes back to this activity and is passed on only when a Weibo share
        // created the helper.
        if (mSinaShareHelper != null) {
            mSinaShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Results delivered as a new intent to the running activity are passed on the same way.
        if (mSinaShareHelper != null) {
            mSinaShareHelper.onNewIntent(intent);
        }
    }

    /**
     * QQ's answer: each outcome is shown and closes the host.
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(ShareActivity.this, "分享错误", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onCancel() {
            Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            finish();
        }

        /**
         * Warnings are ignored and leave the activity open.
         */
        @Override
        public void onWarning(int code) {
        }
    }
}
