/*
 * Receives Getui push callbacks: the client id is passed on for upload, and each transmitted
 * payload is routed either as a JSON message or as a bare link. JSON "command" messages toggle a
 * lab preference and stop there. Other JSON messages may resolve a link into an Intent, then
 * either post a notification or start the activity directly. Bare links that match known deal URLs
 * open specific screens, and anything else goes to JumpService or an in-app web page.
 */
package com.telbero.android.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.telbero.android.AiQGLifecycleHandler;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.laboratory.Laboratory;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.GeTuiPushWebActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.SplashScreenActivity;
import com.telbero.android.ui.activity.VendorCouponActivity;
import com.telbero.android.ui.activity.VendorCouponDetailActivity;
import com.telbero.android.utils.DeepLinkUtils;
import com.telbero.android.utils.SystemUtils;

import timber.log.Timber;

/**
 * @描述 个推接收服务相关
 */
public class PushService extends GTIntentService {

    /**
     * Put as the value of both the DESCRIPTION_TAG and "extra.deep.link.desc.tag" extras of the
     * item-detail intent built in toDeepLink.
     */
    public static final String GETUI_TAG = "getui_tag";
    public static final String DESCRIPTION_TAG = "description_tag";
    public static final String PARAM_ITEM_ID = "param_item_id";
    /**
     * Used both to create the high-importance channel on Android O and later and as the channel of
     * every notification built in sendNotification.
     */
    public static String DEFAULT_CHANNEL_ID = "default";

    /**
     * Incremented after each notify so successive notifications get distinct ids and do not
     * replace one another; a new service instance starts again at 1.
     */
    public int notificationId = 1;

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * 接收到个推返回的ClientId
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Timber.d("=======clientId: %s", clientId);
        // PushUtils stores and uploads the id only while a user is logged in, so an id that
        // arrives before login is neither saved nor sent.
        PushUtils.uploadClientId(clientId);
    }

    /**
     * 接收消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            String data = new String(payload);

            Timber.tag("GTIntentService").d("receiver payload = %s", data);
            // Any failure in either handler is caught and logged here, so the feedback call below
            // still runs.
            try {
                // Only the first and last characters are checked, so text such as "{x}" still goes
                // to Gson, and a parse failure ends in the catch below.
                if (data.startsWith("{") && data.endsWith("}")) {//json数据，解析出消息类型
                    handleMessage(context, data);
                }else {//其他
                    handleSchemeMessage(context, data);
                }
            } catch (Throwable e) {
                Timber.e(e, "handle push message error");
            }
        }
        // Reports the message back by task and message id on every transmit callback, including a
        // null payload or one whose handling threw.
        PushManager.getInstance().sendFeedbackMessage(context, msg.getTaskId(), msg.getMessageId(), 90001);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * 判断是否登陆
     */
    private boolean isLogin() {
        return User.getLoggedInUser() != null;
    }

    /**
     * Handles three cases in order. A "command" message never produces a notification or launch. A
     * "url" message may build a target Intent. Any message with both a title and a body is then
     * shown as a notification; without them, a built Intent is started directly.
     */
    private void handleMessage(Context context, String data) {
        Gson gson = new Gson();
        PushMessage message = gson.fromJson(data, PushMessage.class);
        if (PushCommand.MSG_TYPE_COMMAND.equals(message.getType())) {
            String command = message.getCommand();
            if (TextUtils.isEmpty(command)){
                return;
            }
            PushCommand pushCommand = PushCommand.from(command);
            Timber.d("==========%s==%s", pushCommand.toString(), Laboratory.isNetProxyEnabled());
            // Module "02" stores whether the network proxy is on: action "01" writes true and any
            // other action writes false, so "000200" turns it off. Module "01" is only logged, and
            // unknown modules are ignored.
            switch (pushCommand.getModule()){
                case "01":
                    Timber.d("===========%s", pushCommand.getAction());
                    break;
                case "02":
                    Laboratory.putPreference("key_net_proxy_enable", "01".equals(pushCommand.getAction()));
                    break;
            }
            return;
        }
        Intent intent = null;
        // While HomeActivity is active the URL is resolved now; a handled result means JumpService
        // has already acted, so neither a notification nor a launch follows.
        if (PushCommand.MSG_TYPE_URL.equals(message.getType())) {
            if (HomeActivity.isActive) {
                JumpService.Result result = JumpService.resolveIntent(context, message.getUrl());
                if (result != null) {
                    if (result.handled) {
                        return;
                    }
                    intent = result.intent;
                }
                // Starting an activity from a non-Activity context such as this service requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (intent != null && !(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {// 应用还未启动
                // When the app has not started yet, the URL is parked in JumpService.pendingUrl
                // and the splash screen becomes the target instead.
                JumpService.pendingUrl = message.getUrl();
                intent = new Intent(context, SplashScreenActivity.class);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }
        // Both title and body must be non-empty to notify; if no intent was built, tapping the
        // notification opens HomeActivity with target "index".
        if (!TextUtils.isEmpty(message.getTitle()) && !TextUtils.isEmpty(message.getBody())) {
            if (intent == null) {
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("target", "index");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            sendNotification(context, message, intent);
        } else {
            // Messages without text launch the target screen at once; if no intent was built,
            // nothing happens.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Posts an auto-cancelling, high-priority notification whose tap fires the given intent
     * through a one-shot PendingIntent.
     */
    private void sendNotification(Context context, PushMessage pushMessage, Intent intent) {
        NotificationManager myNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (myNM == null) {
            Timber.e("cannot find notification service");
            return;
        }
        // Channels exist only on O and later; createNotificationChannel with an id that already
        // exists makes no duplicate, so it can run for every message.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, "默认", NotificationManager.IMPORTANCE_HIGH);
            //锁屏上显示通知内容
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            myNM.createNotificationChannel(channel);
        }
        // The builder starts with the package name as its channel id, which setChannelId below
        // replaces with DEFAULT_CHANNEL_ID.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentText((CharSequence) pushMessage.getBody());
        builder.setContentTitle(pushMessage.getTitle());
        builder.setTicker(pushMessage.getBody());
        builder.setColor(Color.WHITE);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        // 1 is NotificationCompat.PRIORITY_HIGH, the pre-O counterpart of the channel's
        // IMPORTANCE_HIGH.
        builder.setPriority(1);
        builder.setChannelId(DEFAULT_CHANNEL_ID);
        if (intent != null){
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT));
        }
        myNM.notify(notificationId, builder.build());
        ++notificationId;
    }

    /**
     * Matches the normalized link exactly against the known deal URLs but hands the raw link on,
     * so ids can still be parsed from it; any link that does not match goes to openWebBrowser.
     */
    private void handleSchemeMessage(Context context, String url) {
        String new_url = DeepLinkUtils.normalizeUrl(url);
        switch (new_url){
            case "http://m.deals.example/item/"://商品详情
            case "http://m.deals.example/promote/item/"://有意团商品详情
                toDeepLink(context, url);
                break;
            case "http://m.deals.example/shopcoupon/"://商家券详情
                toVendorCouponDetail(context, url);
                break;
            case "http://m.deals.example/shopcoupons"://商家券列表
                toVendorCoupon(context);
                break;
            case "http://m.deals.example/redeem_orders"://核销订单
                toRedeemOrders(context);
                break;
            default:
                openWebBrowser(context, url);
                break;
        }
    }

    /**
     * 唤起商品详情(含有意团)
     */
    private void toDeepLink(Context context, String url){
        // The item id is parsed from the raw link, and the intent is marked as a push deep link
        // through the "extra.deep.link" flag and both tag extras.
        int itemId = DeepLinkUtils.parseIdFromUrl(url);
        Intent intent = new Intent(context, ItemDescriptionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DESCRIPTION_TAG, GETUI_TAG);
        intent.putExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, itemId);
        intent.putExtra("extra.deep.link", true);
        intent.putExtra("extra.deep.link.desc.tag", GETUI_TAG);
        context.startActivity(intent);
    }

    /**
     * 唤起商户券列表
     */
    private void toVendorCoupon(Context context){
        // When logged out, HomeActivity is launched with CLEAR_TOP if it is not running, or
        // brought forward only while the app is in the background. A logged-out user with the app
        // in the foreground gets no navigation. toVendorCouponDetail and toRedeemOrders repeat
        // this fallback.
        if (isLogin()) {
            Intent intent = new Intent(context, VendorCouponActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            if (!SystemUtils.isActivityRunning(context, HomeActivity.class)){
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return;
            }
            if (!AiQGLifecycleHandler.isApplicationInForeground()) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 唤起商户券详情
     */
    private void toVendorCouponDetail(Context context, String url) {
        if (isLogin()) {
            // The coupon id is the last id parsed from the raw link and travels as the
            // "param_coupon_id" extra.
            int couponId = DeepLinkUtils.parseLastId(url);
            Intent intent = new Intent(context, VendorCouponDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("param_coupon_id", couponId);
            context.startActivity(intent);
        }else{
            if (!SystemUtils.isActivityRunning(context, HomeActivity.class)){
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return;
            }
            if (!AiQGLifecycleHandler.isApplicationInForeground()) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
    }

    //核销订单
    private void toRedeemOrders(Context context){
        if (isLogin()) {
            Intent intent = new Intent(context, CompletedOrdersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("start_page", 1);
            context.startActivity(intent);
        }else{
            if (!SystemUtils.isActivityRunning(context, HomeActivity.class)){
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return;
            }
            if (!AiQGLifecycleHandler.isApplicationInForeground()) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
    }
    /**
     * 打开网页链接
     */
    private void openWebBrowser(Context context, String url) {
        // Tries three routes in order: an Intent resolved by JumpService, then JumpService.openUrl
        // for links that do not begin with "http", then the in-app web page, which receives the
        // link as "getui_url".
        JumpService.Result result = JumpService.resolveIntent(context, url);
        if (result != null && null != result.intent) {
            if (!(context instanceof Activity)) {
                result.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(result.intent);
            return;
        }
        // Any link beginning with "http", "https" ones included, skips this branch and opens in
        // GeTuiPushWebActivity; other schemes are left to JumpService.openUrl.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            JumpService.openUrl(context, url);
            return;
        }
        Intent intent = new Intent(context, GeTuiPushWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("getui_url", url);
        context.startActivity(intent);
    }
}
