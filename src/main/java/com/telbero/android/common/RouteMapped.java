/*
 * Holds the path constants that JumpService.resolveIntent switches on, and builds full production
 * URLs from them. Each path starts with a slash so it can be appended directly to the host.
 */
package com.telbero.android.common;

import timber.log.Timber;

public final class RouteMapped {

    public static final String tag = "RouteMapped";

    public static final String PATH_HOME = "/home";//主页(index,my原原券)
    public static final String PATH_ACTIVITY_CATEGORY = "/activity-category"; // 推广按钮-专属组合券

    public static final String PATH_IN_APP_WEB = "/inappweb";//网页
    public static final String PATH_ITEM_LIST = "/itemlist"; //二级分类或团购分类

    public static final String PATH_ITEM_DETAIL = "/itemdetail";//团购单详情

    public static final String PATH_ORDER_LIST = "/orderlist";//订单列表
    public static final String PATH_ORDER_DETAIL = "/orderdetail";//订单详情

    public static final String PATH_COUPON_LIST = "/couponlist";//ALL券
    public static final String PATH_COUPON_DETAIL = "/coupondetail";//券详情

    public static final String PATH_TICKET_LIST = "/yyqlist";//原原券可用
    public static final String PATH_TICKET_ORDER_LIST = "/yyqorderlist";//原原券订单列表
    public static final String PATH_TICKET_ORDER_DETAIL = "/yyqorderdetail";//原原券订单详情
    public static final String PATH_TICKET_DETAIL = "/yyqdetail";//原原券详情

    public static final String PATH_SERVICE = "/service";//客服链接

    public static final String PATH_MERCHANT_COLLECT = "/merchant-collect";//收藏的店铺

    public static final String PATH_MERCHANT = "/merchant";//店铺

    public static final String PATH_COMMENT_LIST = "/comment-list";//点评列表

    public static final String PATH_MESSAGE_LIST = "/message-list";//卡券更新消息列表

    public static final String PATH_MESSAGE_DETAIL = "/message-detail";//卡券更新消息详情

    public static final String PATH_MEMBER = "/member";//原专属会员页面
    public static final String PATH_FXZ_OPEN_VIP = "/fxz-open-vip";//加入专属会员页面

    public static final String PATH_WALLET = "/wallet";//钱包页面
    public static final String PATH_WALLET_WITHDRAW = "/wallet-withdraw";//钱包提现页面

    public static final String PATH_FXZ_LIST = "/fxz-list";//原专属活动列表页面
    public static final String PATH_FXZ_DETAIL = "/fxz-detail";//原专属活动详情页面
    public static final String PATH_FXZ_ORDER_DETAIL = "/fxz-order-detail";//原专属活动订单详情页面

    public static final String PATH_BOOKING_APPLY = "/booking-apply";//原预约页面
    public static final String PATH_BOOKING_DETAIL = "/booking-detail";//原预约详情页面

    public static String buildUrl(String format, Object... args) {
        try {
            if (args != null && args.length > 0) {
                return "https://m.telbero.com" + String.format(format, args);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Timber.tag(tag).e(e, "format path error: %s, args: %s", format, args);
        }
        // 保底返回
        return "https://m.telbero.com" + format;
    }
}
