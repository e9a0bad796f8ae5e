/*
 * Shares content to QQ through the Tencent SDK instance created from the app id string resource.
 * Item, ShareBean and web shares are each turned into a Bundle with the keys title, targetUrl,
 * summary, imageUrl and appName. All of them pass through shareBundleToQQ, whose listener posts a
 * ShareEvent for the QQ channel on the default EventBus with status "success", "fail" or "cancel".
 * sendToQQ checks first that the mobile QQ package is installed; if it is missing, it shows a
 * toast and posts no event.
 */
package com.telbero.android.utils.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.telbero.android.R;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.event.ShareEvent;
import com.telbero.android.model.Config;
import com.telbero.android.model.Item;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PhoneUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * 腾讯QQ分享
 */
public class QQUtils {

    public Tencent tencent;
    /**
     * Shared instance; initInstance replaces it, while getInstance creates it only when absent.
     */
    public static QQUtils instance;

    public QQUtils(Context context) {
        tencent = Tencent.createInstance(context.getString(R.string.qq_share_app_id), context);
    }

    public static void initInstance(Context context) {
        // Always builds a new Tencent instance, replacing any earlier one.
        instance = new QQUtils(context);
    }

    public static QQUtils getInstance(Context context) {
        // The context is used only when no instance exists yet; later calls ignore it.
        if (instance == null) {
            instance = new QQUtils(context);
        }
        return instance;
    }

    public final void sendToQQ(Activity activity, Bundle bundle, IUiListener listener) {
        // Without the QQ app, the listener is never called, so no ShareEvent is posted.
        if (!PhoneUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtils.showStringResToast(R.string.no_qq_notice);
            return;
        }
        tencent.shareToQQ(activity, bundle, listener);
    }

    /**
     * Summary and image come from the bean's getDesc and getImage, not from raw fields.
     */
    public void shareBeanToQQ(Activity activity, ShareBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.title);
        bundle.putString("targetUrl", bean.link);
        bundle.putString("summary", bean.getDesc());
        bundle.putString("imageUrl", bean.getImage());
        bundle.putString("appName", "优选好物");
        shareBundleToQQ(activity, bundle);
    }

    public final void shareBundleToQQ(Activity activity, Bundle bundle) {
        // Turns the SDK's callbacks into ShareEvents so that any EventBus subscriber can react to
        // the share result.
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ShareEvent event = new ShareEvent();
                event.channel = SpreadChannel.QQ;
                event.status = "success";
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(UiError uiError) {
                ShareEvent event = new ShareEvent();
                event.channel = SpreadChannel.QQ;
                event.status = "fail";
                EventBus.getDefault().post(event);
            }

            @Override
            public void onCancel() {
                ShareEvent event = new ShareEvent();
                event.channel = SpreadChannel.QQ;
                event.status = "cancel";
                EventBus.getDefault().post(event);
            }

            // Warnings post no event.
            @Override
            public void onWarning(int i) {
            }
        };
        sendToQQ(activity, bundle, listener);
    }

    /**
     * 分享到QQ
     *
     * @param activity
     * @param item
     * @param isDetail
     */
    public void shareItemToQQ(Activity activity, Item item, boolean isDetail) {
        Bundle bundle = buildItemBundle(activity, item, isDetail);
        shareBundleToQQ(activity, bundle);
    }

    /**
     * 分享到QQ
     *
     * @param activity
     * @param text1    分享文案
     * @param text2    摘要
     * @param link     跳转地址
     * @param imageUrl 分享图片地址
     */
    public void shareWebToQQ(Activity activity, String text1, String text2, String link, String imageUrl) {
        Bundle bundle = buildBundle(activity, text1, text2, link, imageUrl);
        shareBundleToQQ(activity, bundle);
    }

    public final Bundle buildBundle(Context context, String title, String summary, String targetUrl, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("summary", summary);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", "优选好物");
        return bundle;
    }

    /**
     * The detail branch uses the item name as title and the formatted list and current prices as
     * summary. The other branch uses the buildShareText text as title and "address,tel" of the
     * first outlet as summary. Both use the first image, so images must be non-empty, and outlets
     * as well in the non-detail branch.
     */
    public final Bundle buildItemBundle(Context context, Item item, boolean isDetail) {
        if (isDetail) {
            return buildBundle(context, item.name,
                context.getString(R.string.share_yuan, FormatterUtils.formatTwoDecimals(item.listPrice), FormatterUtils.formatTwoDecimals(item.currentPrice)),
                Config.getShareUrl(String.valueOf(item.id), isDetail, item.type), item.images[0]);
        } else {
            return buildBundle(context, ShareUtils.buildShareText(null, item), item.outlets[0].address + "," + item.outlets[0].tel,
                Config.getShareUrl(String.valueOf(item.id), isDetail, item.type), item.images[0]);
        }
    }
}
