/*
 * Static helpers that turn app actions into named analytics events. Each one builds a fresh map of
 * string attributes and hands it to MobclickAgent.onEvent with the caller's Context, or sends the
 * event with no attributes. The two track* methods that take prices instead pass their map to
 * Tracker.trackEventMap and need no Context. No state is kept between calls, so they can run in
 * any order. Values reach the reports as text formatted by FormatterUtils or read from model
 * objects such as Item, Countdown and Category. Some event ids and keys are shared across methods,
 * for example good_switch_category from both onSwitchCategory overloads.
 */
package com.telbero.android.utils.umeng;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.welnelin.android.arch.tracker.Tracker;
import com.telbero.android.main.model.TabItem;
import com.telbero.android.model.Category;
import com.telbero.android.model.Countdown;
import com.telbero.android.model.DiscoveryBanner;
import com.telbero.android.model.Item;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.MyCoinActivity;
import com.telbero.android.ui.activity.OrderPaymentSuccessActivity;
import com.telbero.android.utils.FormatterUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventWrapper {

    /**
     * [首页]
     */
    public static void onSwitchCitySuccess(Context context, String source) {
        // The source is recorded as given under one key; a null source still becomes a map entry
        // because HashMap accepts null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("来源", source);
        MobclickAgent.onEvent(context, "switch_city_success", map);
    }

    /**
     * [命名为"公共"有"首页"、"商圈"的分类触发的事件]
     */

    /**
     * 分类切换
     */
    public static void onSwitchCategory(Context context, Category category) {
        // Reads category.name directly, so a null category throws NullPointerException before any
        // event is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("目标分类名称", category.name);
        MobclickAgent.onEvent(context, "good_switch_category", map);
    }

    /**
     * 分类切换
     */
    public static void onSwitchCategory(Context context, TabItem item) {
        // Same event id and key as the Category overload, so both kinds of tab selection are
        // counted as one event; the label comes from getTitle().
        HashMap<String, String> map = new HashMap<>();
        map.put("目标分类名称", item.getTitle());
        MobclickAgent.onEvent(context, "good_switch_category", map);
    }

    /**
     * 商品分享
     */
    public static void onGoodShare(Context context, int pos, Item item) {
        // The position is sent unchanged (pos 3 gives "3"), unlike onGoodSelect, which subtracts
        // one; the price goes through formatMoney, so the report holds formatted text rather than
        // the raw double.
        HashMap<String, String> map = new HashMap<>();
        map.put("商品位置", String.valueOf(pos));
        map.put("商品价格", FormatterUtils.formatMoney(item.currentPrice));
        map.put("触发时间_HH", FormatterUtils.getCurrentTimeRounded());
        MobclickAgent.onEvent(context, "good_share", map);
    }

    /**
     * 商品分享 －－ Tracker
     */
    public static void trackGoodShare(int pos, double price) {
        // The map is typed for Tracker.trackEventMap, but every value put here is still a String
        // under the same keys onGoodShare sends to MobclickAgent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("商品位置", String.valueOf(pos));
        map.put("商品价格", FormatterUtils.formatMoney(price));
        map.put("触发时间_HH", FormatterUtils.getCurrentTimeRounded());
        Tracker.trackEventMap("good_share", map);
    }

    /**
     * 商品砍价 －－ Tracker
     */
    public static void trackGoodBargain(int pos, double price) {
        // Mirrors the keys and event id of onGoodBargain, but reads the price from a plain double,
        // so no Item or Context is needed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("商品位置", String.valueOf(pos));
        map.put("商品价格", FormatterUtils.formatMoney(price));
        map.put("触发时间_HH", FormatterUtils.getCurrentTimeRounded());
        Tracker.trackEventMap("good_bargain", map);
    }

    /**
     * 分享给好友
     */
    public static void onGoodShareVia(Activity context, String contact) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("砍价分享去向", contact);
        MobclickAgent.onEvent(context, "good_share_via", map);
    }

    /**
     * 立即购买
     */
    public static void onGoodBuyNow(Context context) {
        MobclickAgent.onEvent(context, "good_buy_now");
    }

    /**
     * 已售罄
     */
    public static void onGoodSold(Context context) {
        MobclickAgent.onEvent(context, "good_sold");
    }

    /**
     * 前往砍价
     */
    public static void onGoodSelect(Activity context, int pos, Item item) {
        // The position is reported one lower than the argument, so pos 1 is sent as "0" and pos 5
        // as "4"; the status text comes from Item.statusString().
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("商品位置", String.valueOf(pos-1));
        map.put("商品状态", item.statusString());
        map.put("触发时间_HH", FormatterUtils.getCurrentTimeRounded());
        MobclickAgent.onEvent(context, "good_select", map);
    }

    /**
     * 商品评论
     */
    public static void onGoodComments(Context context, float rating, int count) {
        Map<String, String> map = new HashMap<>();
        // The float rating is sent as one-decimal text, so 4.25 and 4.3 may report the same value.
        map.put("good_rating_key", FormatterUtils.formatOneDecimal(rating));
        // 评论数大于900时统一记为10000
        if (count > 900) {
            // For example, a count of 901 sends "10000", while exactly 900 falls to the else
            // branch and sends "900".
            map.put("good_comments_count_key", "10000");
        } else {
            map.put("good_comments_count_key", String.valueOf(count));
        }
        MobclickAgent.onEvent(context, "good_comments", map);
    }

    /**
     * 加载更多
     */
    public static void onGoodLoadingMore(Activity context, int pos) {
        Map<String, String> map = new HashMap<String, String>();
        // The caller's pos is sent as the current list size, and this method fills the time key
        // from currentDateHour rather than getCurrentTimeRounded.
        map.put("当前列表商品数", String.valueOf(pos));
        map.put("触发时间_HH", FormatterUtils.currentDateHour());
        MobclickAgent.onEvent(context, "good_loading_more", map);
    }

    /**
     * banner点击
     */
    public static void onBannerClick(Context context, Object banner, String title) {
        Map<String, String> map = new HashMap<String, String>();
        /**
         * 面向统计，banner命名发现页banner
         */
        map.put("类型", banner instanceof DiscoveryBanner ? "banner" : "discovery");
        map.put("标题", title);
        map.put("触发时间_HH:m0", FormatterUtils.getCurrentTimeRounded());
        // "是" is sent only when isBindAndNotLogin() is false and getLoggedInUser() returns a user;
        // if either condition fails, "否" is sent.
        map.put("是否登录", User.isBindAndNotLogin() || User.getLoggedInUser() == null ? "否" : "是");
        // The event id depends on the runtime type of context: an OrderPaymentSuccessActivity
        // reports order_payment_banner, a MyCoinActivity reports coin_banner, and any other
        // Context, including a non-Activity one, reports discovery_banner, all with the same map.
        if (context instanceof OrderPaymentSuccessActivity)
            MobclickAgent.onEvent(context, "order_payment_banner", map);
        else if (context instanceof MyCoinActivity)
            MobclickAgent.onEvent(context, "coin_banner", map);
        else
            MobclickAgent.onEvent(context, "discovery_banner", map);
    }

    /**
     * [发现]
     */
    /**
     * 邀请好友
     */
    public static void onDiscoveryInvite(Context context) {
        // Attribute-free events like this one use the two-argument onEvent overload and only count
        // occurrences.
        MobclickAgent.onEvent(context, "discovery_invite");
    }

    /**
     * 我的足迹
     */
    public static void onDiscoveryFootprint(Context context) {
        MobclickAgent.onEvent(context, "discovery_footprint");
    }


    /**
     * [闪屏页]
     */
    /**
     * 启动页广告轮播跳过按钮
     */
    public static void onAdvertisementSkip(Context context) {
        MobclickAgent.onEvent(context, "advertisement_skip");
    }

    /**
     * 启动页广告点击详情
     */
    public static void onAdvertisementDetails(Context context) {
        MobclickAgent.onEvent(context, "advertisement_details");
    }

    /**
     * 启动页广告出现
     */
    public static void onAdvertisementShow(Context context) {
        MobclickAgent.onEvent(context, "advertisement_show");
    }

    /**
     * [定位选择页]
     */
    /**
     * 当前定位
     */
    public static void onLocationCurrentClick(Activity context) {
        MobclickAgent.onEvent(context, "location_manager_current");
    }

    /**
     * 搜索框
     */
    public static void onLocationSearchBoxClick(Activity context) {
        MobclickAgent.onEvent(context, "location_manager_searchbox_click");
    }

    /**
     * 商圈
     */
    public static void onLocationCbdSelected(Activity context, String cbdName) {
        HashMap<String, String> map = new HashMap<>();
        // Uses the same key as onZoneSelected but a separate event id, so selections on the
        // location page and the map page are reported apart.
        map.put("商圈名称", cbdName);
        MobclickAgent.onEvent(context, "location_manager_cbd", map);
    }

    /**
     * 推荐地址
     */
    public static void onLocationRecommendedClick(Activity context) {
        MobclickAgent.onEvent(context, "location_manager_recommended");
    }

    /**
     * 地址
     */
    public static void onLocationAddressClick(Activity context) {
        MobclickAgent.onEvent(context, "location_manager_address_click");
    }

    /**
     * [秒杀页]
     */
    /**
     * 秒杀商品选择
     */
    public static void onCdGoodSelect(Activity context, int pos, Countdown cd) {
        Map<String, String> map = new HashMap<>();
        // The position is shifted down by one as in onGoodSelect; the price comes from
        // Countdown.getCurrentPrice() through formatInteger, so it is sent as whole-number text
        // rather than in the money format used for Item prices.
        map.put("商品位置", String.valueOf(pos-1));
        map.put("触发时间_HH", FormatterUtils.currentDateHour());
        map.put("商品价格", FormatterUtils.formatInteger(cd.getCurrentPrice()));
        map.put("商品状态", cd.statusString());
        MobclickAgent.onEvent(context, "cd_good_select", map);
    }

    /**
     * [订单详情页]
     */
    /**
     * 去付款
     */
    public static void onOrderPaymentConfirm(Activity context, String payWay, String payFrom) {
        Map<String, String> map = new HashMap<>();
        // The first key contains an escaped character and is sent exactly as written; changing it
        // changes the attribute name the reports see.
        map.put("\u2f40付方式去向", payWay);
        // The hour is filled from currentHourOfDay here, while other methods use currentDateHour
        // or getCurrentTimeRounded for the same key.
        map.put("触发时间_HH", FormatterUtils.currentHourOfDay());
        // payWay and payFrom are passed through unformatted; Build.VERSION.RELEASE adds the
        // device's Android release string.
        map.put("pay_source", payFrom);
        map.put("phone_system", Build.VERSION.RELEASE);// 操作系统版本
        MobclickAgent.onEvent(context, "order_payment_confirm", map);
    }

    /**
     * [邻近]
     */
    /**
     * 定位中
     */
    public static void onCdLocatingClick(Activity context) {
        MobclickAgent.onEvent(context, "cd_button_locating_click");
    }

    /**
     * [设置页]
     */
    /**
     * 联系我们 dial
     */
    public static void onContactUsDial(Activity context) {
        // This overload passes a single string label instead of a map, so the date-hour text
        // becomes the event's label.
        MobclickAgent.onEvent(context, "contact_us_dial", FormatterUtils.currentDateHour());
    }


    /**
     * 点赞有评
     */
    public static void onLikeUsToReview(Activity context) {
        MobclickAgent.onEvent(context, "mine_like_us_to_review");
    }

    /**
     * 推荐好友
     */
    public static void onRecommendFriends(Activity context, String cate) {
        Map<String, String> map = new HashMap<>();
        map.put("推荐好友去向", cate);
        map.put("触发时间_HH", FormatterUtils.currentDateHour());
        MobclickAgent.onEvent(context, "recommend_friends", map);
    }

    /**
     * 在线客服
     */
    public static void onOnlineService(Activity context) {
        Map<String, String> map = new HashMap<>();
        // Only the time attribute is sent, under the same HH:m0 key used by onBannerClick and
        // onBannerShakeClick.
        map.put("触发时间_HH:m0", FormatterUtils.getCurrentTimeRounded());
        MobclickAgent.onEvent(context, "online_service", map);
    }

    /**
     * [消息通知]
     */
    public static void onNotifyClose(Context context) {
        MobclickAgent.onEvent(context, "notify_close");
    }
    public static void onNotifyDetail(Context context) {
        MobclickAgent.onEvent(context, "notify_detail");
    }

    /**
     * [墨侠币]
     */
    public static void onCoinGet(Context context) {
        MobclickAgent.onEvent(context, "coin_get");
    }
    public static void onCoinGoto(Context context) {
        MobclickAgent.onEvent(context, "coin_goto");
    }

    /**
     * [未支付订单]
     */
    public static void onUnpaidRepayable(Context context) {
        MobclickAgent.onEvent(context, "unpaid_repayable");
    }

    /**
     * [核销码页面]
     */
    /**
     * 成功核实
     */
    public static void onPinRedeemSuccess(Context context) {
        MobclickAgent.onEvent(context, "pin_redeem_successfully");
    }

    /**
     * [M站砍价活动页]
     */
    public static void onRemoveBargainingBanned(Context context) {
        MobclickAgent.onEvent(context, "remove_bargaining_banned");
    }
    public static void onWxShareSuccess(Context context) {
        MobclickAgent.onEvent(context, "wx_share_success");
    }

    /**
     * 【商家券列表】的商家券渲染
     */
    public static void onHomeDeliveryHaveGoods(Context context) {
        MobclickAgent.onEvent(context, "home_delivery_have_goods");
    }

    /**
     * 【商家券列表】价格排序
     */
    public static void onHomeDeliveryPriceSort(Context context) {
        MobclickAgent.onEvent(context, "home_delivery_price_sort");
    }

    /**
     * 商品详情分享事件
     */
    public static void onGoodDetailShare(Activity context) {
        MobclickAgent.onEvent(context, "good_detail_share");
    }

    /**
     * 【首页】【Banner】摇一摇弹窗点击
     */
    public static void onBannerShakeClick(Activity context) {
        HashMap<String, String> map = new HashMap<>();
        // The same login test as onBannerClick, written in positive form.
        boolean isLogin = !User.isBindAndNotLogin() && User.getLoggedInUser() != null;
        map.put("是否登录", isLogin ? "是" : "否");
        map.put("触发时间_HH:m0", FormatterUtils.getCurrentTimeRounded());
        MobclickAgent.onEvent(context, "banner_shake_click", map);
    }

    /**
     * 【砍价】【分享】优惠券砍懂
     */
    public static void onGoodBargain(Activity context, int pos, Item item) {
        // The MobclickAgent counterpart of trackGoodBargain, with the same event id and keys; the
        // position is unshifted and the price is read from item.currentPrice.
        HashMap<String, String> map = new HashMap<>();
        map.put("商品位置", String.valueOf(pos));
        map.put("商品价格", FormatterUtils.formatMoney(item.currentPrice));
        map.put("触发时间_HH", FormatterUtils.getCurrentTimeRounded());
        MobclickAgent.onEvent(context, "good_bargain", map);
    }

    /**
     * 【定位页】【清除地址】
     */
    public static void onClearAddressClick(Context context) {
        MobclickAgent.onEvent(context, "clear_address_click");
    }

    /**
     * 【秒杀】验证码提交
     */
    public static void trackCaptchaSubmit(Context context) {
        // Despite the track prefix, this sends through MobclickAgent, not Tracker, so it needs a
        // Context.
        MobclickAgent.onEvent(context, "captcha_submit");
    }

    /**
     * 【商品详情】门店地址
     */
    public static void trackLocationClick(Activity context) {
        MobclickAgent.onEvent(context, "good_detail_location_click");
    }

    /**
     * 【商品详情】更多信息
     */
    public static void trackMoreInfoClick(Activity context) {
        MobclickAgent.onEvent(context, "good_detail_more_info_click");
    }

    /**
     * 【推荐商品】分享渠道
     */
    public static void onShareEvent(Context context, String channel) {
        HashMap<String, String> map = new HashMap<>();
        // The event id is recommend_share whatever the channel; only the attribute tells channels
        // apart.
        map.put("分享渠道", channel);
        MobclickAgent.onEvent(context, "recommend_share", map);
    }

    /**
     * [地图页]
     */
    /**
     * 其他导航方式
     */
    public static void onOtherNaviOptions(Activity context) {
        MobclickAgent.onEvent(context, "map_other_navi_options");
    }

    /**
     * 导航软件选择
     */
    public static void onNaviProviderSelected(Activity context, String provider) {
        HashMap<String, String> map = new HashMap<>();
        // The provider string is stored exactly as the caller gives it.
        map.put("导航软件", provider);
        MobclickAgent.onEvent(context, "map_navi_provider", map);
    }

    /**
     * 地图长按
     */
    public static void onMapLongClick(Activity context) {
        MobclickAgent.onEvent(context, "map_long_click");
    }

    /**
     * 地图搜索
     */
    public static void onMapSearch(Activity context, String query) {
        HashMap<String, String> map = new HashMap<>();
        // The raw query text is sent as the attribute value, so an empty query still produces an
        // event.
        map.put("搜索词", query);
        MobclickAgent.onEvent(context, "map_search", map);
    }

    /**
     * 商圈
     */
    public static void onOpenBusinessZone(Activity context) {
        MobclickAgent.onEvent(context, "map_open_business_zone");
    }

    /**
     * Follows onOpenBusinessZone and reports which zone was picked, under the same key as
     * onLocationCbdSelected.
     */
    public static void onZoneSelected(Activity context, String zoneName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("商圈名称", zoneName);
        MobclickAgent.onEvent(context, "map_zone_selected", map);
    }

    /**
     * 地址簿
     */
    public static void onOpenAddressBook(Activity context) {
        MobclickAgent.onEvent(context, "map_open_address_book");
    }

    /**
     * Follows onOpenAddressBook and reports the chosen address name.
     */
    public static void onAddressBookSelected(Activity context, String addressName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("地址名称", addressName);
        MobclickAgent.onEvent(context, "map_address_book_selected", map);
    }

}
