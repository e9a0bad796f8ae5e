/*
 * Builds WeChat OpenSDK requests for mini-program cards, images, web pages and image posters, plus
 * a request that opens a mini program, and hands each to the IWXAPI created in init. init must run
 * first, because every share method calls api and shareImagePoster also reads contextRef, and both
 * stay null until then. Each share method sends to the chat session, or to the timeline when
 * isCircle is true, and fits its thumbnail to a byte budget before sending. Some methods recycle
 * the bitmaps they are given, so callers must not draw those bitmaps afterwards.
 */
package com.welnelin.android.vendor.share.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.welnelin.android.vendor.share.ShareUtils;
import com.welnelin.android.vendor.share.util.BitmapUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;

public class WeixinShareHandler {
    public WeakReference<Context> contextRef;
    public IWXAPI api;

    /**
     * The context is held only weakly, so a later poster share can find it collected and then
     * sends the plain file path instead of a content URI.
     */
    public void init(Context context, String appId) {
        contextRef = new WeakReference<>(context);
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    public void shareMiniProgram(String webpageUrl, String title, String path, String userName, Bitmap bitmap, int miniprogramType) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;             // 小程序页面路径
        // Only a non-release type is written; for release, the object's default is left in place.
        if (miniprogramType != WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE) {
            miniProgramObj.miniprogramType = miniprogramType;
        }

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                  // 小程序消息title
        msg.description = title;               // 小程序消息desc

        // getByteCount is the uncompressed pixel size. A 200x200 ARGB_8888 bitmap is 160,000
        // bytes, which is above 122,880, so it takes the compression path. A 150x150 one is 90,000
        // bytes and goes straight to setThumbImage.
        if (bitmap.getByteCount() > 120 * 1024) {
            byte[] imgData = BitmapUtils.compressToBytes(bitmap, 120);
            // If the first pass gives no bytes or still reaches 120 KiB, the thumbnail is rebuilt
            // from a 120x120 scaled copy, and after that the caller's bitmap is recycled.
            if (imgData == null || imgData.length <= 0 || imgData.length >= 120 * 1024) {
                imgData = BitmapUtils.compressToBytes(Bitmap.createScaledBitmap(bitmap, 120, 120, true), 100);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            msg.thumbData = imgData;                      // 小程序消息封面图片，小于120k
        } else {
            msg.setThumbImage(bitmap);
        }


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is built from the user name, so repeated shares of the same mini program
        // carry the same id.
        req.transaction = "webpage-mini-" + userName;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareImage(Bitmap img, String title, String desc, boolean isCircle) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        WXImageObject localImage = new WXImageObject(img);
        WXMediaMessage msg = new WXMediaMessage(localImage);
        msg.title = title;
        msg.description = desc;
        msg.mediaObject = localImage;
        req.message = msg;
        // On the timeline, desc replaces the title; session shares keep title and desc separate.
        if (isCircle) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            msg.title = desc;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // The thumbnail is taken before img is compressed and recycled, because both steps read
        // img's pixels. The full image is sent as compressToBytes output with a limit argument of
        // 500, and img is unusable to the caller afterwards.
        msg.setThumbImage(ShareUtils.scaleThumb(img, ShareUtils.thumbSize));
        localImage.imageData = BitmapUtils.compressToBytes(img, 500);
        if (!img.isRecycled()) {
            img.recycle();
        }
        api.sendReq(req);
    }

    public void shareWebpage(Bitmap bitmap, String title, String desc, String url, boolean isCircle) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.mediaObject = webpage;
        req.message = msg;
        if (isCircle) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            msg.title = desc;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        // setThumbImage fills thumbData first. A result that is missing, empty or above 30,720
        // bytes is then recompressed from the scaled bitmap with a limit of 30. The scaled bitmap
        // is recycled only after both steps have read it.
        Bitmap thumbBitmap = ShareUtils.scaleThumb(bitmap, ShareUtils.thumbSize);
        msg.setThumbImage(thumbBitmap);
        byte[] thumb = msg.thumbData;
        if (thumb == null || thumb.length <= 0 || thumb.length > 30 * 1024) {
            msg.thumbData = BitmapUtils.compressToBytes(thumbBitmap, 30);
        }

        if (!thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        api.sendReq(req);
    }

    public void shareImagePoster(String suffix, String filePath, boolean isCircle) {
        // When the app is not installed, nothing is sent and no callback follows.
        if (!api.isWXAppInstalled()) {
            return;
        }

        WXImageObject imgObjPoster = new WXImageObject();
        WXMediaMessage msg = new WXMediaMessage(imgObjPoster);
        WXImageObject imgObj = new WXImageObject();
        String imagePath = filePath;
        // Android 7.0+ 且微信版本支持时，通过 FileProvider 把图片授权给微信
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && api.getWXAppSupportAPI() >= 0x27000D00) {
            if (contextRef != null) {
                Context context = contextRef.get();
                if (context != null) {
                    Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + suffix, new File(filePath));
                    context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imagePath = contentUri.toString();
                }
            }

        }

        imgObj.setImagePath(imagePath);

        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "image-poster-" + System.currentTimeMillis();
        req.message = msg;
        if (isCircle) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }
    /**
     * The type starts as release and any other passed value replaces it, so the sent type always
     * equals miniprogramType.
     */
    public void launchMiniProgram(String path, String username, int miniprogramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        if (miniprogramType != WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE) {
            req.miniprogramType = miniprogramType;
        }
        api.sendReq(req);
    }

}
