/*
 * Handles push broadcasts. One action stores the push client id in preferences, and another reads
 * a byte payload as a link and opens the matching screen. The link's prefix picks an item page,
 * the coupon list, a coupon detail or the completed orders, and falls back to a web page. Coupon
 * and order screens need a logged-in user. Without one, the receiver brings up HomeActivity
 * instead, unless HomeActivity is already running with the app in the foreground, in which case
 * nothing opens.
 */
package com.telbero.android.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telbero.android.AiQGLifecycleHandler;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.CompletedOrdersActivity;
import com.telbero.android.ui.activity.GeTuiPushWebActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.VendorCouponActivity;
import com.telbero.android.ui.activity.VendorCouponDetailActivity;
import com.telbero.android.utils.DeepLinkUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.SystemUtils;

public class GeTuiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action code picks the branch; codes other than the two handled are ignored.
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            // push client id received
            case 10002:
                PreferenceUtils.putString("client_id", bundle.getString("clientid"));
                break;
            // push message payload received
            case 10001:
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");
                byte[] payload = bundle.getByteArray("payload");
                // A message without a payload opens nothing.
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    switch (DeepLinkUtils.getLinkPrefix(data)) {
                        // Two prefixes share the item handler, which reads the item id from the
                        // full link.
                        case "http://m.telbero.com/item/":
                        case "http://m.telbero.com/promote/item/":
                            openItemDetail(context, data);
                            break;
                        case "http://m.telbero.com/shopcoupons":
                            openVendorCouponList(context);
                            break;
                        case "http://m.telbero.com/shopcoupon/":
                            openCouponDetail(context, data);
                            break;
                        case "http://m.telbero.com/redeem_orders":
                            openCompletedOrders(context);
                            break;
                        // Any other prefix goes to the web page handler, which still checks the
                        // scheme.
                        default:
                            openWebPage(context, data);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Item pages open without a login check. They carry deep-link extras tagged getui_tag
     * alongside the item id.
     */
    private void openItemDetail(Context context, String data) {
        int itemId = DeepLinkUtils.getItemId(data);
        Intent intent = new Intent(context, ItemDescriptionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("description_tag", "getui_tag");
        intent.putExtra(ItemDescriptionActivity.EXTRA_ITEM_ID, itemId);
        intent.putExtra("extra.deep.link", true);
        intent.putExtra("extra.deep.link.desc.tag", "getui_tag");
        context.startActivity(intent);
    }

    /**
     * A logged-in user gets the coupon list. Otherwise HomeActivity is started with CLEAR_TOP if
     * it is not running, or if it is running while the app is in the background. If HomeActivity
     * is running and the app is in the foreground, nothing happens.
     */
    private void openVendorCouponList(Context context) {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, VendorCouponActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (!SystemUtils.isActivityRunning(context, HomeActivity.class)) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (!AiQGLifecycleHandler.isApplicationInForeground()) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Follows the same login fallback as openVendorCouponList; the coupon id is parsed from the
     * link only for a logged-in user.
     */
    private void openCouponDetail(Context context, String data) {
        if (isLoggedIn()) {
            int couponId = DeepLinkUtils.getCouponId(data);
            Intent intent = new Intent(context, VendorCouponDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("param_coupon_id", couponId);
            context.startActivity(intent);
        } else if (!SystemUtils.isActivityRunning(context, HomeActivity.class)) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (!AiQGLifecycleHandler.isApplicationInForeground()) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Follows the same login fallback; for a logged-in user the orders screen opens with
     * start_page 1.
     */
    private void openCompletedOrders(Context context) {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, CompletedOrdersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("start_page", 1);
            context.startActivity(intent);
        } else if (!SystemUtils.isActivityRunning(context, HomeActivity.class)) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (!AiQGLifecycleHandler.isApplicationInForeground()) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    private void openWebPage(Context context, String data) {
        // Only text starting with http, which also covers https, opens the web view; anything else
        // is dropped.
        if (data.startsWith("http") || data.startsWith("https")) {
            Intent intent = new Intent(context, GeTuiPushWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("getui_url", data);
            context.startActivity(intent);
        }
    }

    /**
     * Login is judged only by whether a logged-in User object exists.
     */
    private boolean isLoggedIn() {
        return User.getLoggedInUser() != null;
    }
}
