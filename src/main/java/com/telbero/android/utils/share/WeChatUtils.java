/*
 * Wraps a WeChat IWXAPI registered with the app id string resource. Each share wraps a media
 * object in a WXMediaMessage inside a SendMessageToWX.Req, sets the scene to chat session or
 * timeline, and calls sendReq. The transaction is the current time in milliseconds, except in
 * shareMiniProgram, which uses a fixed string. Most entry points first check that WeChat is
 * installed and show a toast otherwise. Image shares write or take a local file. On Android N and
 * later with a supported WeChat version, they pass a FileProvider content URI readable by WeChat
 * instead of the plain path.
 */
package com.telbero.android.utils.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.model.Config;
import com.telbero.android.model.Item;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.bitmap.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 微信分享
 */
public class WeChatUtils {
    public IWXAPI api;
    /**
     * Context from construction, used for saving bitmaps and for FileProvider URIs in the image
     * shares.
     */
    public Context context;
    public static WeChatUtils instance;

    public WeChatUtils(Context context) {
        this.context = context;
        // The API is registered with the same app id it was created with, before any request is
        // sent.
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id));
        api.registerApp(context.getString(R.string.wechat_app_id));
    }

    public static WeChatUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatUtils(context);
        }
        return instance;
    }

    /**
     * Unconditionally replaces the shared instance; getInstance creates one only when absent.
     */
    public static void init(Context context) {
        instance = new WeChatUtils(context);
    }

    /**
     * Requests OAuth authorization with the snsapi_userinfo scope; state travels with the request
     * so that the response can be matched to it.
     */
    public void sendAuthRequest(String state) {
        if (!isWeChatInstalled()) {
            ToastUtils.showStringResToast(R.string.no_wechat_notice);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    /**
     * 分享到微信
     *
     * @param context
     * @param bitmap
     * @param item
     * @param isDetail
     */
    public void shareItem(Context context, Bitmap bitmap, Item item, boolean isDetail) {
        if (!isWeChatInstalled()) {
            ToastUtils.showStringResToast(R.string.no_wechat_notice);
            return;
        }
        if (isDetail) {
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            String url = Config.getShareUrl(String.valueOf(item.id), isDetail, item.type);
            WXWebpageObject mediaObj = new WXWebpageObject(url);
            WXMediaMessage message = new WXMediaMessage(mediaObj);
            message.title = item.name;
            message.description = AiQGApplication.getInstance().getString(R.string.share_yuan,
                FormatterUtils.formatTwoDecimals(item.listPrice),
                FormatterUtils.formatTwoDecimals(item.currentPrice));
            message.mediaObject = mediaObj;
            request.message = message;
            request.scene = SendMessageToWX.Req.WXSceneSession;
            // The thumbnail is forced to 150×150, so a non-square bitmap is stretched; for
            // example, 300×200 is squeezed horizontally.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
            api.sendReq(request);
        } else {
            // Non-detail items are shared as a plain webpage to a chat session, with "address,tel"
            // of the first outlet as the description.
            shareWebpageUrl(bitmap, ShareUtils.buildShareText(null, item), item.outlets[0].address + "," + item.outlets[0].tel,
                Config.getShareUrl(String.valueOf(item.id), isDetail, item.type), false);

        }

    }

    /**
     * 分享小程序
     *
     * @param miniProgramId
     * @param url
     * @param titlle
     * @param path
     * @param thumb
     */
    public void shareMiniProgram(String miniProgramId, String url, String titlle,
            String path, Bitmap thumb) {
        // Any missing argument makes the call return silently, with no toast and no installed
        // check.
        if (TextUtils.isEmpty(miniProgramId) || TextUtils.isEmpty(url) ||
                TextUtils.isEmpty(titlle) || TextUtils.isEmpty(path) || thumb == null) {
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
        miniProgramObj.userName = miniProgramId;     // 小程序原始ID
        miniProgramObj.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = titlle;                    // 小程序消息title
        msg.description = titlle;               // 小程序消息desc
        // The thumbnail for mini-program cards is scaled to 400×400.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 400, 400, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage-mini-YOUR_MINI_PROGRAM_ID";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Any Throwable from sendReq is only printed, so the caller gets no failure signal.
        try {
            api.sendReq(req);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 分享网页
     *
     * @param bean
     * @param bitmap
     * @param isTimeline
     */
    public void shareWebpage(ShareBean bean, Bitmap bitmap, boolean isTimeline) {
        if (!isWeChatInstalled()) {
            ToastUtils.showStringResToast(R.string.no_wechat_notice);
            return;
        }
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());
        WXWebpageObject mediaObj = new WXWebpageObject(bean.link);
        WXMediaMessage message = new WXMediaMessage(mediaObj);
        message.title = bean.title;
        message.description = bean.getDesc();
        message.mediaObject = mediaObj;
        request.message = message;
        // isTimeline chooses between the timeline and a chat session.
        request.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
        api.sendReq(request);
    }

    public void shareImage(String title, String desc, Bitmap bitmap, boolean isTimeLine) {
        if (!isWeChatInstalled()) {
            ToastUtils.showStringResToast(R.string.no_wechat_notice);
            return;
        }
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());
        WXImageObject mediaObj = new WXImageObject();
        WXMediaMessage message = new WXMediaMessage(mediaObj);
        // The bitmap is written to a file because the image object is given a path, not the
        // bitmap.
        String imagePath = BitmapUtils.saveBitmapToFile(context, bitmap);
        // 适配Android N
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && api.getWXAppSupportAPI() >= 654314752) {
            File file = new File(imagePath);
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared for the app.
            Uri uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext()
                .getPackageName()
                + ".provider", file);
            // Grants WeChat read access to the content URI; without it WeChat cannot open the
            // file.
            context.grantUriPermission("com.tencent.mm", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imagePath = uriForFile.toString();
        }
        mediaObj.setImagePath(imagePath);
        message.title = title;
        message.description = desc;
        message.mediaObject = mediaObj;
        request.message = message;
        request.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        float sideValue;
        // The longer side is scaled to 120 while the aspect ratio is kept. For example, 1080×1920
        // uses side 1920, giving 1080 × 120 / 1920 = 67.5, which rounds to 68, and a height of
        // 120. A square image takes the height branch with the same result.
        if (imageWidth - imageHeight > 0) {
            sideValue = imageWidth;
        } else {
            sideValue = imageHeight;
        }
        float scaleWidth = imageWidth * 1.0F * 120 / sideValue;
        float scaleHeight = imageHeight * 1.0F * 120 / sideValue;
        imageWidth = Math.round(scaleWidth);
        imageHeight = Math.round(scaleHeight);
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true));
        // sendReq returns false when the request could not be handed to WeChat, which triggers the
        // failure toast.
        boolean result = api.sendReq(request);
        if (!result) {
            ToastUtils.showDefaultToast("无法分享到微信");
        }
    }

    public void shareImageFile(String title, String desc, String imageurl, boolean isTimeline) {
        if (!isWeChatInstalled()) {
            ToastUtils.showStringResToast(R.string.no_wechat_notice);
            return;
        }
        WXImageObject mediaObj = new WXImageObject();
        WXMediaMessage message = new WXMediaMessage(mediaObj);

        WXImageObject imageObj = new WXImageObject();
        // 适配Android N
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && api.getWXAppSupportAPI() >= 654314752) {
            // imageurl is treated as a local file path, not a remote URL.
            File file = new File(imageurl);
            Uri uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext()
                .getPackageName()
                + ".provider", file);
            context.grantUriPermission("com.tencent.mm", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageurl = uriForFile.toString();
        }
        // Receives either the original path or the content URI string, depending on the version
        // check above.
        imageObj.setImagePath(imageurl);
        message.mediaObject = imageObj;


        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        request.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Sent without a thumbnail, title or description.
        final boolean result = api.sendReq(request);
        if (!result) {
            ToastUtils.showDefaultToast("无法分享到微信");
        }
    }

    /**
     * Used by shareItem for non-detail items as well as by direct callers; the bitmap becomes a
     * 150×150 thumbnail.
     */
    public void shareWebpageUrl(Bitmap bitmap, String title, String desc, String url, boolean isTimeline) {
        if (!isWeChatInstalled()) {
            ToastUtils.showStringResToast(R.string.no_wechat_notice);
            return;
        }
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = String.valueOf(System.currentTimeMillis());
        WXWebpageObject mediaObj = new WXWebpageObject(url);
        WXMediaMessage message = new WXMediaMessage(mediaObj);
        message.title = title;
        message.description = desc;
        message.mediaObject = mediaObj;
        request.message = message;
        if (isTimeline) {
            request.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            request.scene = SendMessageToWX.Req.WXSceneSession;
        }
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
        api.sendReq(request);
    }

    public boolean isWeChatInstalled() {
        // Gates every share except shareMiniProgram, and the auth request.
        return api.isWXAppInstalled();
    }
}
