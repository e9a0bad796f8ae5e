/*
 * Groups the share client enum, a one-call setup of the QQ and WeChat singletons, and a builder
 * for share text taken from string templates.
 */
package com.telbero.android.utils.share;

import android.content.Context;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.Item;
import com.telbero.android.model.Order;
import com.telbero.android.utils.FormatterUtils;

public class ShareUtils {

    public enum ShareClient {
        QQ, WECHAT, WECHAT_TIMELINE
    }

    public static void initShareSdks(Context context) {
        // Both calls replace any existing instance, so calling this again rebuilds the SDK
        // wrappers.
        QQUtils.initInstance(context);
        WeChatUtils.init(context);
    }

    public static String buildShareText(Order order, Item item) {
        // An item takes precedence over an order. Both paths read outlets[0], so the outlets array
        // must be non-empty.
        if (item != null) {
            return AiQGApplication.getInstance().getString(R.string.spread_text_rule,
                FormatterUtils.formatMoney(item.currentPrice),
                item.name,
                item.outlets[0].name);
        } else if (order != null) {
            // Order type 6 and type 4 each pick their own template; any other type uses the coupon
            // template, which also includes checkoutTotal.
            if (order.type == 6) {
                return AiQGApplication.getInstance().getString(R.string.spread_discount_rule,
                    order.itemName,
                    order.outlets[0].name);
            } else if (order.type == 4) {
                return AiQGApplication.getInstance().getString(R.string.spread_ecard_rule,
                        order.itemName,
                        order.outlets[0].name);
            } else {
                return AiQGApplication.getInstance().getString(R.string.spread_coupon_rule,
                    FormatterUtils.formatMoney(order.checkoutTotal),
                    order.itemName,
                    order.outlets[0].name);
            }
        }
        // Returned when both arguments are null.
        return "";
    }

}
