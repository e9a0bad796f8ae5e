/*
 * Shares an item or any web page to Weibo through the Sina Weibo share SDK, held as a process-wide
 * singleton. Each public share method scales the bitmap to a 150x150 thumbnail and checks whether
 * the installed client supports the share API. It then chooses by client API level between a
 * multi-part request and a request with only a webpage object. Requests are built by the private
 * create helpers and sent by sendRequest, which first rebuilds and re-registers the shared API
 * handle with the calling activity. If the client is unsupported, a toast is shown and nothing is
 * sent.
 */
package com.telbero.android.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.telbero.android.R;
import com.telbero.android.model.Config;
import com.telbero.android.model.Item;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FormatterUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboUtils {
    /**
     * Set by getInstance on first use, or overwritten whenever initInstance is called.
     */
    private static WeiboUtils instance;
    /**
     * Created in the constructor and replaced on every sendRequest, so after a share it is the
     * handle built from the last activity used.
     */
    private IWeiboShareAPI shareApi;

    /**
     * Builds the handle from the app key resource and registers it at once, so the support checks
     * in the share methods can run before any request is sent.
     */
    private WeiboUtils(Context context) {
        shareApi = WeiboShareSDK.a(context, context.getString(R.string.weibo_app_key));
        shareApi.registerApp();
    }

    /**
     * Creates the instance only on the first call; the context passed to later calls is ignored.
     */
    public static WeiboUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboUtils(context);
        }
        return instance;
    }

    /**
     * Always builds a fresh instance, replacing any existing one and its handle.
     */
    public static void initInstance(Context context) {
        instance = new WeiboUtils(context);
    }

    /**
     * Rebuilds and re-registers the handle with the given activity before sending, so the request
     * uses the current activity rather than the context the singleton was created with.
     */
    private void sendRequest(Activity context, BaseRequest request) {
        shareApi = WeiboShareSDK.a(context, context.getString(R.string.weibo_app_key));
        shareApi.registerApp();
        shareApi.sendRequest(request);
    }

    public void shareItem(Activity context, Bitmap bitmap, Item item, boolean isSpecial) {
        // Scaled to exactly 150x150 whatever the aspect ratio, so a 300x150 image is squashed
        // horizontally.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // Every branch below reads item.outlets[0], so an item with no outlets throws
        // ArrayIndexOutOfBoundsException before any request is sent.
        if (shareApi.isWeiboAppSupportAPI()) {
            // Clients at API level 10351 or above accept multi-part messages
            if (shareApi.getWeiboAppSupportAPI() >= 10351) {
                // Special items use the item name as title plus a price text; here the list and
                // current prices go through FormatterUtils.formatPrice, while the single-message
                // branch below uses String.valueOf.
                if (isSpecial) {
                    sendRequest(context, createMultiMessageRequest(
                            context,
                            item.name,
                            item.outlets[0].name + ":" + item.name + "~价格你做主，最低1元抢;" + context.getString(R.string.wechat_desc_format, FormatterUtils.formatPrice(item.listPrice), FormatterUtils.formatPrice(item.currentPrice)),
                            Config.getShareUrl(String.valueOf(item.id), isSpecial, item.type),
                            scaledBitmap
                    ));
                } else {
                    // Regular items take their title from ShareUtils and describe the first outlet
                    // as outlet name, colon, item name, semicolon, address, comma, phone.
                    sendRequest(context, createMultiMessageRequest(
                            context,
                            ShareUtils.getShareTitle(null, item),
                            item.outlets[0].name + ":" + item.name + ";" + item.outlets[0].address + "," + item.outlets[0].tel,
                            Config.getShareUrl(String.valueOf(item.id), isSpecial, item.type),
                            scaledBitmap
                    ));
                }
            } else if (isSpecial) {
                sendRequest(context, createMessageRequest(
                        context,
                        item.name,
                        item.outlets[0].name + ":" + item.name + "~价格你做主，最低1元抢;" + context.getString(R.string.wechat_desc_format, String.valueOf(item.listPrice), String.valueOf(item.currentPrice)),
                        Config.getShareUrl(String.valueOf(item.id), isSpecial, item.type),
                        scaledBitmap
                ));
            } else {
                sendRequest(context, createMessageRequest(
                        context,
                        ShareUtils.getShareTitle(null, item),
                        item.outlets[0].name + ":" + item.name + ";" + item.outlets[0].address + "," + item.outlets[0].tel,
                        Config.getShareUrl(String.valueOf(item.id), isSpecial, item.type),
                        scaledBitmap
                ));
            }
        } else {
            // Unsupported client: only the hint toast is shown, and the scaled bitmap is not
            // shared.
            ToastUtils.show((R.string.weibosdk_demo_not_support_api_hint));
        }
    }

    /**
     * Same support check and version choice as shareItem, but with the title, description and url
     * supplied by the caller.
     */
    public void shareWebpage(Activity context, Bitmap bitmap, String title, String desc, String url) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        if (shareApi.isWeiboAppSupportAPI()) {
            if (shareApi.getWeiboAppSupportAPI() >= 10351) {
                sendRequest(context, createMultiMessageRequest(
                        context,
                        title,
                        desc,
                        url,
                        scaledBitmap
                ));
            } else {
                sendRequest(context, createMessageRequest(
                        context,
                        title,
                        desc,
                        url,
                        scaledBitmap
                ));
            }
        } else {
            ToastUtils.show((R.string.weibosdk_demo_not_support_api_hint));
        }
    }

    /**
     * Single-message form carries only the webpage object, so the text and image are not sent as
     * separate parts.
     */
    private SendMessageToWeiboRequest createMessageRequest(Context context, String title, String description, String url, Bitmap bitmap) {
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.a = createWebpageObject(title, description, url, bitmap);
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = weiboMessage;
        return request;
    }

    /**
     * Multi-message form carries the same webpage object, plus the description again as a text
     * object and the thumbnail as an image object.
     */
    private SendMultiMessageToWeiboRequest createMultiMessageRequest(Context context, String title, String description, String url, Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.c = createWebpageObject(title, description, url, bitmap);
        weiboMessage.a = createTextObject(description);
        weiboMessage.b = createImageObject(bitmap);
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = weiboMessage;
        return request;
    }


    private TextObject createTextObject(String description) {
        TextObject textObject = new TextObject();
        textObject.g = description;
        return textObject;
    }

    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.b(bitmap);
        return imageObject;
    }


    /**
     * Fills the webpage object from the arguments; the description is stored in two fields, and
     * the bitmap is the 150x150 thumbnail made by the share methods.
     */
    private WebpageObject createWebpageObject(String title, String description, String url, Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = Utility.a();
        mediaObject.d = title;
        mediaObject.e = description;
        mediaObject.a(bitmap);
        mediaObject.a = url;
        mediaObject.g = description;
        return mediaObject;
    }

    /**
     * Returns the handle as last set, which after any share was built from the most recent sharing
     * activity rather than the construction context.
     */
    public IWeiboShareAPI getShareApi() {
        return shareApi;
    }
}
