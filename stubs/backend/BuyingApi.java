// Part of the stand-in for the app's backend HTTP API: buying. Bargains on items, orders placed from
// items and their payments (platform balance, discount coupons, and the billing providers Alipay /
// WeChat Pay, which never pay by themselves: a pending payment is only settled when the provider's
// notification arrives, notifyPaid(), which only code among the tests calls), the order list and its
// tabs, redeeming with the merchant's PIN, refund requests and problem reports, the discount coupons
// offered at checkout, photo uploads, and comments on orders with the comment lists of items and
// branches. Items, users, vouchers (discount coupons) and comments are the Store's tables; orders,
// payments and uploads are kept per Store here (Backend.reset() starts again from the seed key
// "buying").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BuyingApi {
    // envelope codes the app's screens react to (see the app's Envelope.Status)
    static final int PLACE_ORDER_NOT_LOGGED_IN = 12000;
    static final int SOLD_OUT = 12004;
    static final int WAITING_PAYMENT = 12006;
    static final int LOWEST = 14001;
    static final int ALREADY_BARGAINED = 14002;
    static final int NEED_SLIDER = 40201;
    static final int SLIDER_FAILED = 40202;
    // this stand-in's own error codes
    static final int ORDER_STATE = 60101;
    static final int WRONG_PIN = 60102;
    static final int COUPON_UNUSABLE = 60103;
    static final int AMOUNT_MISMATCH = 60104;
    static final int BALANCE_NOT_ENOUGH = 60105;

    // Order.Status of the app
    static final int PENDING_PAYMENT = 1;
    static final int PAID = 2;
    static final int EXPIRED = 3;
    static final int COMPLETED = 4;
    static final int CANCELLED = 5;
    static final int REFUNDED = 6;
    static final int PENDING_REFUND = 11;

    // status codes of the order list (OrderListModel)
    static final int LIST_UNUSED = 1;
    static final int LIST_UNCOMMENTED = 2;
    static final int LIST_COMMENTED = 3;
    static final int LIST_EXPIRED = 4;
    static final int LIST_REFUNDING = 5;
    static final int LIST_REFUNDED = 6;
    static final int LIST_UNPAID = 8;
    static final int LIST_CANCELLED = 9;

    /** order_type of the orders placed from items (the order list's "act" type) */
    static final int ORDER_TYPE_ITEM = 1;

    // payment_method of PaymentRecord
    static final int METHOD_BALANCE = 1;
    static final int METHOD_ALIPAY = 2;
    static final int METHOD_WECHAT = 3;
    static final int METHOD_ALIPAY_WAP = 4;
    static final int METHOD_COUPON = 7;

    private static final long DAY = 86400L;
    /** other kinds of orders in the order list: order_type -> {category text, source} */
    private static final Map<Integer, Object[]> ORDER_SOURCES = new java.util.TreeMap<>();

    /** Another kind of order in the user's order list (v4/open/user/orderlist and ordercnt). */
    public interface OrderSource {
        /** the user's orders as OrderListModel.OrderProduct JSON, with their order_type and list status */
        List<JsonObject> products(Request r, JsonObject user);
    }

    /** Registers the orders of orderType (2 vouchers, 3 fxz deals) for the order list, under the category text. */
    public static void addOrderSource(int orderType, String categoryText, OrderSource source) {
        synchronized (ORDER_SOURCES) {
            ORDER_SOURCES.put(orderType, new Object[]{categoryText, source});
        }
    }

    private BuyingApi() {
    }

    static void register(Backend b) {
        b.route("POST", "api/item/{id}/bargain", BuyingApi::bargain);
        b.route("GET", "api/item/{id}/comments", r -> itemComments(r, r.intPathVar("id")));
        b.route("GET", "api/branch/{id}/comments", r -> branchComments(r, r.intPathVar("id")));
        b.route("GET", "api/branch/item/list", BuyingApi::branchItems);
        b.route("GET", "api/item/delivery/list", BuyingApi::deliveryItems);
        b.route("POST", "api/order", BuyingApi::placeOrder);
        b.route("GET", "api/order/type/{type}", BuyingApi::ordersOfType);
        b.route("GET", "api/order/feedback", BuyingApi::feedbackItems);
        b.route("POST", "api/order/redeem_with_pin/{id}", BuyingApi::redeemWithPin);
        b.route("GET", "api/order/{id}", r -> orderWire(r, ownOrder(r, r.intPathVar("id"))));
        b.route("DELETE", "api/order/{id}", BuyingApi::cancelOrder);
        b.route("POST", "api/order/{id}/feedback", BuyingApi::feedback);
        b.route("POST", "api/payment", BuyingApi::pay);
        b.route("GET", "api/payment/{id}/status", r -> orderWire(r, ownOrder(r, r.intPathVar("id"))));
        b.route("GET", "pay/alipaywap/{id}", BuyingApi::alipayWapPage);
        b.route("GET", "api/coupon", BuyingApi::couponsForOrder);
        b.route("GET", "api/coupon/{kind}", BuyingApi::couponsOfKind);
        b.route("GET", "v4/open/user/orderlist", BuyingApi::orderList);
        b.route("GET", "v4/open/user/ordercnt", BuyingApi::orderTabs);
        b.route("POST", "v4/open/user/deleteorder", BuyingApi::deleteOrder);
        b.route("POST", "api/comment", BuyingApi::addComment);
        b.route("POST", "v4/open/comment/addcommentunion", BuyingApi::addComment);
        b.route("POST", "api/upload", BuyingApi::upload);
        b.route("GET", "upload/{name}", BuyingApi::uploaded);
    }

    // --- for tests: the payment provider's side --------------------------------------------------

    /**
     * The payment provider reports the order's pending payment paid (its server notification): the
     * order is paid. Returns false when the order has no pending payment.
     */
    public static boolean notifyPaid(Backend backend, int orderId) {
        Store s = backend.store();
        synchronized (s) {
            State st = state(s);
            JsonObject order = Store.byId(st.orders, orderId);
            if (order == null) {
                return false;
            }
            refresh(s, order);
            JsonObject payment = Store.byId(st.payments, Store.intOf(order, "_payment_id", 0));
            if (payment == null || Store.intOf(order, "status", 0) != PENDING_PAYMENT
                    || !"pending".equals(Store.stringOf(payment, "_status"))) {
                return false;
            }
            payment.addProperty("_status", "paid");
            settle(s, st, order, payment);
            return true;
        }
    }

    /** Copies of the user's orders as the server holds them (for checks), oldest first. */
    public static List<JsonObject> ordersOf(Backend backend, String mobile) {
        Store s = backend.store();
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) {
            JsonObject user = s.userByMobile(mobile);
            if (user == null) {
                return out;
            }
            for (JsonObject o : state(s).orders) {
                if (Store.intOf(o, "_user_id", 0) == id(user)) {
                    refresh(s, o);
                    out.add(o.deepCopy());
                }
            }
        }
        return out;
    }

    /** A copy of the item as the server holds it (for checks), or null. */
    public static JsonObject item(Backend backend, int itemId) {
        Store s = backend.store();
        synchronized (s) {
            JsonObject item = s.item(itemId);
            return item == null ? null : item.deepCopy();
        }
    }

    /** Copies of the item's comments as the server holds them (for checks), oldest first. */
    public static List<JsonObject> commentsOf(Backend backend, int itemId) {
        Store s = backend.store();
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) {
            for (JsonObject c : s.comments) {
                if (Store.intOf(c, "_item_id", 0) == itemId) {
                    out.add(c.deepCopy());
                }
            }
        }
        return out;
    }

    /** The id of the user's order still waiting for payment (the app's unpaid-order reminder), or 0. */
    static int waitingPaymentOrder(Store s, JsonObject user) {
        if (user == null) {
            return 0;
        }
        synchronized (s) {
            for (JsonObject o : state(s).orders) {
                if (Store.intOf(o, "_user_id", 0) == id(user)) {
                    refresh(s, o);
                    if (Store.intOf(o, "status", 0) == PENDING_PAYMENT) {
                        return id(o);
                    }
                }
            }
        }
        return 0;
    }

    // --- state -----------------------------------------------------------------------------------

    static final class State {
        final JsonObject config;
        final ZoneId zone;
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> payments = new ArrayList<>();
        final List<JsonObject> reports = new ArrayList<>();
        final Map<String, byte[]> uploads = new LinkedHashMap<>();
        final SecureRandom random = new SecureRandom();
        int nextOrderId = 80001;
        int nextPaymentId = 1;
        int nextUploadId = 1;

        State(Store s) {
            config = s.section("buying");
            zone = s.timeZone();
        }
    }

    /** call with the Store locked */
    static State state(Store s) {
        return s.areaState(State.class, State::new);
    }

    // --- bargains --------------------------------------------------------------------------------

    /**
     * ItemWithSkimInfo: the user cuts the item's current price (for everyone) once, after sliding
     * the captcha (AccountApi's slider stand-in). The cut is a random amount between the seed's
     * min_cut and max_share of what is left above the floor price.
     */
    static Object bargain(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        int itemId = r.intPathVar("id");
        Object refused = bargainRefused(r, user, itemId);
        if (refused != null) {
            return refused;
        }
        // the slider is checked (and used up) outside the Store's lock: AccountApi locks its own
        // state first and the Store inside it
        if (!AccountApi.passCaptcha(r)) {
            throw r.param("afs_session_id") == null
                    ? new Backend.ApiException(NEED_SLIDER, "请先完成滑动验证")
                    : new Backend.ApiException(SLIDER_FAILED, "滑动验证失败，请重试");
        }
        Store s = r.store;
        synchronized (s) {
            refused = bargainRefused(r, user, itemId);
            if (refused != null) {
                return refused;
            }
            State st = state(s);
            JsonObject item = s.item(itemId);
            double current = Store.doubleOf(item, "current_price", 0);
            double floor = Store.doubleOf(item, "floor_price", 0);
            JsonObject rules = st.config.has("bargain") ? st.config.getAsJsonObject("bargain") : new JsonObject();
            double room = current - floor;
            double min = Math.min(room, Store.doubleOf(rules, "min_cut", 0.1));
            double max = Math.max(min, room * Store.doubleOf(rules, "max_share", 0.3));
            double cut = Math.round((min + st.random.nextDouble() * (max - min)) * 100) / 100.0;
            cut = Math.max(0.01, Math.min(cut, room));
            item.addProperty("current_price", Math.round((current - cut) * 100) / 100.0);
            item.addProperty("bargain_count", Store.intOf(item, "bargain_count", 0) + 1);
            JsonArray bargained = user.has("_bargained") ? user.getAsJsonArray("_bargained") : new JsonArray();
            bargained.add(itemId);
            user.add("_bargained", bargained);
            JsonArray times = user.has("_bargained_at") ? user.getAsJsonArray("_bargained_at") : new JsonArray();
            times.add(s.now());
            user.add("_bargained_at", times);
            JsonObject data = new JsonObject();
            data.add("item", FeedApi.itemWire(r, item, true));
            data.addProperty("bargained", money(cut));
            return data;
        }
    }

    /** how many bargains of the user were accepted since the start of the backend's day */
    static int bargainsToday(Store s, JsonObject user) {
        int count = 0;
        synchronized (s) {
            for (JsonElement at : Store.arrayOf(user, "_bargained_at")) {
                if (at.getAsLong() >= s.startOfToday()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** the answer refusing the user's bargain on the item (sold out), null when it may go ahead; throws the other refusals */
    private static Object bargainRefused(Request r, JsonObject user, int itemId) throws Backend.ApiException {
        Store s = r.store;
        synchronized (s) {
            JsonObject item = s.item(itemId);
            if (item == null || !FeedApi.onShelf(item)) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "商品不存在或已下架");
            }
            if (Store.intOf(item, "left", 0) <= 0) {
                JsonObject data = new JsonObject();
                data.add("item", FeedApi.itemWire(r, item, true));
                return new Backend.Reply(SOLD_OUT, "商品已抢完", data);
            }
            if (Store.contains(user, "_bargained", itemId)) {
                throw new Backend.ApiException(ALREADY_BARGAINED, "您已经砍过价了，分享给好友帮你砍吧");
            }
            if (Store.doubleOf(item, "current_price", 0) <= Store.doubleOf(item, "floor_price", 0)) {
                throw new Backend.ApiException(LOWEST, "已经是最低价了，快去抢购吧");
            }
            return null;
        }
    }

    /** {list: [Item]}: the on-shelf items sold at the branch (of the item type, when one is given). */
    static Object branchItems(Request r) throws Backend.ApiException {
        int branchId = Request.toInt(r.requireParam("branch_id"), -1);
        int type = r.intParam("type", 0);
        Store s = r.store;
        synchronized (s) {
            if (!s.branches.containsKey(branchId)) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "门店不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject item : s.items) {
                if (FeedApi.onShelf(item) && Store.contains(item, "_branch_ids", branchId)
                        && (type == 0 || Store.intOf(item, "type", 0) == type)) {
                    list.add(FeedApi.itemWire(r, item, false));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return list.size() == 0 ? new Backend.Reply(Backend.EMPTY, "暂无商品", data) : data;
        }
    }

    /**
     * DeliveryItem: the zone's on-shelf items that are delivered (delivery_type 1, the feed's
     * "外卖配送"), in stock only when available=1, by price when price_asc=1 (else nearest first),
     * paged by last_id (an offset).
     */
    static Object deliveryItems(Request r) {
        Store s = r.store;
        int zoneId = r.zoneId();
        boolean inStockOnly = r.intParam("available", 0) == 1;
        boolean byPrice = r.intParam("price_asc", 0) == 1;
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            for (JsonObject item : s.items) {
                if (FeedApi.onShelf(item) && Store.intOf(item, "delivery_type", 0) == 1
                        && (zoneId == 0 || Store.intOf(item, "_zone_id", 0) == zoneId)
                        && (!inStockOnly || Store.intOf(item, "left", 0) > 0)) {
                    found.add(FeedApi.itemWire(r, item, false));
                }
            }
        }
        found.sort(byPrice ? Comparator.comparingDouble((JsonObject o) -> Store.doubleOf(o, "current_price", 0))
                : Comparator.comparingDouble((JsonObject o) -> Store.doubleOf(o, "distance", 0)));
        Backend.Page rows = r.lastIdPage(found, 10);
        JsonObject data = new JsonObject();
        data.add("list", (JsonArray) rows.data);
        JsonObject feed = s.section("feed");
        if (feed.has("delivery")) {
            data.add("delivery", feed.get("delivery"));
        }
        Backend.Page page = new Backend.Page(data, rows.hasMore, rows.lastId);
        return found.isEmpty() ? new Backend.Reply(Backend.EMPTY, "暂无外卖商品", page) : page;
    }

    // --- orders ----------------------------------------------------------------------------------

    /** Order: a new unpaid order for the item at its current price; the stock is held until it is cancelled. */
    static Object placeOrder(Request r) throws Backend.ApiException {
        JsonObject user = r.user();
        if (user == null) {
            throw new Backend.ApiException(PLACE_ORDER_NOT_LOGGED_IN, "请先登录");
        }
        int itemId = Request.toInt(r.requireParam("item_id"), -1);
        Store s = r.store;
        synchronized (s) {
            State st = state(s);
            JsonObject item = s.item(itemId);
            if (item == null || !FeedApi.onShelf(item)) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "商品不存在或已下架");
            }
            JsonObject wire = FeedApi.itemWire(r, item, true);
            long now = s.now();
            if (wire.get("discount_end_time").getAsLong() < now || wire.get("discount_start_time").getAsLong() > now) {
                throw new Backend.ApiException(ORDER_STATE, "不在抢购时间内");
            }
            int waiting = waitingPaymentOrder(s, user);
            if (waiting != 0) {
                JsonObject data = new JsonObject();
                data.addProperty("order_waiting_payment", waiting);
                return new Backend.Reply(WAITING_PAYMENT, "您有一个订单还未支付", data);
            }
            if (Store.intOf(item, "left", 0) <= 0) {
                JsonObject data = new JsonObject();
                data.add("item", wire);
                return new Backend.Reply(SOLD_OUT, "商品已抢完", data);
            }
            item.addProperty("left", Store.intOf(item, "left", 0) - 1);
            JsonObject o = new JsonObject();
            o.addProperty("id", st.nextOrderId++);
            o.addProperty("_user_id", id(user));
            o.addProperty("item_id", itemId);
            o.addProperty("type", Store.intOf(item, "type", 1));
            o.addProperty("order_type", ORDER_TYPE_ITEM);
            o.addProperty("name", Store.stringOf(item, "name"));
            o.addProperty("price", Store.doubleOf(item, "current_price", 0));
            o.addProperty("market_price", Store.doubleOf(item, "market_price", 0));
            o.add("_branch_ids", item.has("_branch_ids") ? item.get("_branch_ids").deepCopy() : new JsonArray());
            o.addProperty("status", PENDING_PAYMENT);
            o.addProperty("created_at", now);
            o.addProperty("_pay_deadline", now + Store.intOf(st.config, "payment_period", 900));
            o.addProperty("is_commented", false);
            o.addProperty("refund_status", 0);
            st.orders.add(o);
            return orderWire(r, o);
        }
    }

    /** The unpaid order is cancelled and its stock given back. */
    static Object cancelOrder(Request r) throws Backend.ApiException {
        JsonObject order = ownOrder(r, r.intPathVar("id"));
        synchronized (r.store) {
            if (Store.intOf(order, "status", 0) != PENDING_PAYMENT) {
                throw new Backend.ApiException(ORDER_STATE, "订单已不能取消");
            }
            close(r.store, order);
            return null;
        }
    }

    /** OrderDeleteResponse: a finished order (used, expired, cancelled or refunded) leaves the list. */
    static Object deleteOrder(Request r) throws Backend.ApiException {
        if (Request.toInt(r.param("order_type"), ORDER_TYPE_ITEM) != ORDER_TYPE_ITEM) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "订单不存在");
        }
        JsonObject order = ownOrder(r, Request.toInt(r.requireParam("id"), -1));
        synchronized (r.store) {
            int status = Store.intOf(order, "status", 0);
            if (status == PENDING_PAYMENT || status == PAID || status == PENDING_REFUND) {
                throw new Backend.ApiException(ORDER_STATE, "该订单不可删除");
            }
            order.addProperty("_deleted", true);
            JsonObject data = new JsonObject();
            data.addProperty("delete_status", 1);
            data.addProperty("message", "删除成功");
            return data;
        }
    }

    /** The merchant types the PIN on the user's phone: a paid order of a branch with PIN redeeming is used. */
    static Object redeemWithPin(Request r) throws Backend.ApiException {
        JsonObject order = ownOrder(r, r.intPathVar("id"));
        String pin = r.requireParam("pin").trim();
        Store s = r.store;
        synchronized (s) {
            State st = state(s);
            if (Store.intOf(order, "status", 0) != PAID) {
                throw new Backend.ApiException(ORDER_STATE, "订单当前不可兑换");
            }
            JsonObject pins = st.config.has("_pins") ? st.config.getAsJsonObject("_pins") : new JsonObject();
            int redeemedAt = 0;
            for (JsonElement b : order.getAsJsonArray("_branch_ids")) {
                JsonObject branch = s.branches.get(b.getAsInt());
                if (branch != null && branch.has("pin_enabled") && branch.get("pin_enabled").getAsBoolean()
                        && pin.equals(Store.stringOf(pins, b.getAsString()))) {
                    redeemedAt = b.getAsInt();
                    break;
                }
            }
            if (redeemedAt == 0) {
                throw new Backend.ApiException(WRONG_PIN, "商家密码错误，请重新输入");
            }
            order.addProperty("status", COMPLETED);
            order.addProperty("_redeemed_at", s.now());
            order.addProperty("_redeem_branch", redeemedAt);
            return new Backend.Reply(Backend.OK, "兑换成功", null);
        }
    }

    // --- payments --------------------------------------------------------------------------------

    /**
     * PayResponse. The amounts sent must add up to the price less the chosen coupon. Balance and
     * coupon alone settle at once; a provider part (Alipay app, Alipay web, WeChat Pay) opens a
     * pending payment that only the provider's notification settles.
     */
    static Object pay(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        JsonObject order = ownOrder(r, Request.toInt(r.requireParam("order_id"), -1));
        double balance = Request.toDouble(r.param("balance"));
        double alipay = Request.toDouble(r.param("alipay"));
        double wechat = Request.toDouble(r.param("wechat"));
        double wap = Request.toDouble(r.param("alipaywap"));
        double baichuan = Request.toDouble(r.param("baichuan"));
        int couponId = r.intParam("coupon_id", 0);
        Store s = r.store;
        synchronized (s) {
            State st = state(s);
            if (Store.intOf(order, "status", 0) != PENDING_PAYMENT) {
                throw new Backend.ApiException(ORDER_STATE, "订单已支付或已关闭");
            }
            if (baichuan > 0) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "暂不支持该支付方式");
            }
            int providers = (alipay > 0 ? 1 : 0) + (wechat > 0 ? 1 : 0) + (wap > 0 ? 1 : 0);
            if (providers > 1) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "只能选择一种支付方式");
            }
            double price = Store.doubleOf(order, "price", 0);
            double couponAmount = 0;
            if (couponId != 0) {
                JsonObject voucher = voucherOf(s, user, couponId);
                if (voucher == null || !usable(s, voucher) || Store.doubleOf(voucher, "min_amount", 0) > price) {
                    throw new Backend.ApiException(COUPON_UNUSABLE, "该抵用券不可用");
                }
                couponAmount = Math.min(price, Store.doubleOf(voucher, "amount", 0));
            }
            double due = round2(price - couponAmount);
            double provider = alipay + wechat + wap;
            if (Math.abs(balance + provider - due) > 0.005) {
                throw new Backend.ApiException(AMOUNT_MISMATCH, "支付金额有误，应付" + money(due) + "元");
            }
            if (balance > Store.doubleOf(user, "balance", 0) + 0.005) {
                throw new Backend.ApiException(BALANCE_NOT_ENOUGH, "余额不足");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("id", st.nextPaymentId++);
            payment.addProperty("_order_id", id(order));
            payment.addProperty("_balance", round2(balance));
            payment.addProperty("_coupon_id", couponId);
            payment.addProperty("_coupon_amount", couponAmount);
            payment.addProperty("_amount", round2(provider));
            payment.addProperty("_method", alipay > 0 ? METHOD_ALIPAY : wechat > 0 ? METHOD_WECHAT : wap > 0 ? METHOD_ALIPAY_WAP : 0);
            payment.addProperty("_created", s.now());
            st.payments.add(payment);
            order.addProperty("_payment_id", id(payment));
            JsonObject data = new JsonObject();
            if (balance > 0) {
                data.addProperty("balance", money(balance));
            }
            if (couponId != 0) {
                data.addProperty("coupon", money(couponAmount));
            }
            if (provider <= 0) {
                payment.addProperty("_status", "paid");
                settle(s, st, order, payment);
                return data;
            }
            payment.addProperty("_status", "pending");
            String tradeNo = String.format(Locale.ROOT, "T%d%06d", s.now(), id(payment));
            payment.addProperty("_trade_no", tradeNo);
            String subject = Store.stringOf(order, "name");
            if (alipay > 0) {
                String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + money(alipay)
                        + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                String unsigned = "app_id=" + Store.stringOf(st.config, "alipay_app_id") + "&biz_content=" + biz
                        + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + r.backend.baseUrl() + "pay/notify"
                        + "&sign_type=RSA2&timestamp=" + Instant.ofEpochSecond(s.now()) + "&version=1.0";
                data.addProperty("alipay", unsigned + "&sign=" + sign(st, unsigned));
            } else if (wechat > 0) {
                JsonObject w = new JsonObject();
                w.addProperty("appid", Store.stringOf(st.config, "wechat_app_id"));
                w.addProperty("partnerid", Store.stringOf(st.config, "wechat_partner_id"));
                w.addProperty("prepayid", "wx" + tradeNo);
                w.addProperty("package", "Sign=WXPay");
                w.addProperty("noncestr", Long.toHexString(st.random.nextLong()));
                w.addProperty("timestamp", String.valueOf(s.now()));
                w.addProperty("sign", sign(st, w.toString()));
                data.add("wechat", w);
            } else {
                data.addProperty("alipaywap", r.backend.baseUrl() + "pay/alipaywap/" + id(payment));
            }
            return data;
        }
    }

    /** The provider's web cashier for a pending payment: it waits for the buyer, and shows 成功付款 once paid. */
    static Object alipayWapPage(Request r) throws Backend.ApiException {
        int paymentId = r.intPathVar("id");
        String body;
        synchronized (r.store) {
            JsonObject payment = Store.byId(state(r.store).payments, paymentId);
            if (payment == null) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "交易不存在");
            }
            JsonObject order = Store.byId(state(r.store).orders, Store.intOf(payment, "_order_id", 0));
            String name = order == null ? "" : Store.stringOf(order, "name");
            boolean paid = "paid".equals(Store.stringOf(payment, "_status"));
            body = "<h1>支付宝</h1><p>" + name + "</p><p>¥" + money(Store.doubleOf(payment, "_amount", 0)) + "</p>"
                    + (paid ? "<p>成功付款</p>" : "<p>等待付款，请在支付宝中完成支付</p>");
        }
        // This backend serves the cashier page itself, as a short HTML text that has no payment
        // form and only shows the payment's state. The provider's real web cashier is a page on
        // the provider's own site.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝</title></head><body>" + body
                + "</body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** call with the Store locked: the payment is taken (balance, coupon) and the order paid. */
    private static void settle(Store s, State st, JsonObject order, JsonObject payment) {
        JsonObject user = s.userById(Store.intOf(order, "_user_id", 0));
        double balance = Store.doubleOf(payment, "_balance", 0);
        JsonArray records = new JsonArray();
        int method = Store.intOf(payment, "_method", 0);
        if (method != 0) {
            records.add(record(method, Store.doubleOf(payment, "_amount", 0)));
        }
        if (balance > 0 && user != null) {
            user.addProperty("balance", round2(Store.doubleOf(user, "balance", 0) - balance));
            records.add(record(METHOD_BALANCE, balance));
            BalanceApi.record(s, user, BalanceApi.TYPE_PAYMENT, "订单支付", -balance);
        }
        int couponId = Store.intOf(payment, "_coupon_id", 0);
        if (couponId != 0) {
            JsonObject voucher = Store.byId(s.vouchers, couponId);
            if (voucher != null) {
                voucher.addProperty("_used", 1);
                voucher.addProperty("_order_id", id(order));
            }
            records.add(record(METHOD_COUPON, Store.doubleOf(payment, "_coupon_amount", 0)));
        }
        long now = s.now();
        order.add("payment_record", records);
        order.addProperty("status", PAID);
        order.addProperty("_paid_at", now);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            code.append(st.random.nextInt(10));
        }
        order.addProperty("redeem_number", code.toString());
    }

    private static JsonObject record(int method, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("payment_method", method);
        o.addProperty("amount", round2(amount));
        o.addProperty("name", method == METHOD_BALANCE ? "余额" : method == METHOD_COUPON ? "抵用券"
                : method == METHOD_WECHAT ? "微信支付" : "支付宝");
        return o;
    }

    /** a keyed digest of what is sent, standing in for the provider's signature */
    private static String sign(State st, String text) {
        try {
            // The result is a Base64 SHA-256 digest of the seed's _sign_key followed by the text,
            // not a real signature. Alipay's order string, which carries sign_type=RSA2, expects
            // an RSA signature that the provider's SDK checks against the merchant's key, and a
            // digest like this one would not pass that check.
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            md.update(String.valueOf(Store.stringOf(st.config, "_sign_key")).getBytes(StandardCharsets.UTF_8));
            md.update(text.getBytes(StandardCharsets.UTF_8));
            return java.util.Base64.getEncoder().encodeToString(md.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- refunds and problem reports --------------------------------------------------------------

    /** type 1: the problem reasons (ArrayList<SelectModelWithoutImg>); type 2: RefundWarning with the refund reasons. */
    static Object feedbackItems(Request r) {
        synchronized (r.store) {
            State st = state(r.store);
            if (r.intParam("type", 2) == 1) {
                return st.config.has("error_reasons") ? st.config.get("error_reasons").deepCopy() : new JsonArray();
            }
            JsonObject warning = st.config.has("refund_warning") ? st.config.getAsJsonObject("refund_warning").deepCopy() : new JsonObject();
            warning.add("list", st.config.has("refund_reasons") ? st.config.get("refund_reasons").deepCopy() : new JsonArray());
            return warning;
        }
    }

    /** type 2: the user asks for a refund of a paid, unused order; type 1: the user reports a problem with it. */
    static Object feedback(Request r) throws Backend.ApiException {
        JsonObject order = ownOrder(r, r.intPathVar("id"));
        int type = r.intParam("type", 2);
        int reasonId = r.intParam("feedback_id", 0);
        String note = r.param("note");
        Store s = r.store;
        synchronized (s) {
            State st = state(s);
            JsonArray reasons = st.config.has(type == 1 ? "error_reasons" : "refund_reasons")
                    ? st.config.getAsJsonArray(type == 1 ? "error_reasons" : "refund_reasons") : new JsonArray();
            JsonObject reason = null;
            for (JsonElement e : reasons) {
                if (Store.intOf(e.getAsJsonObject(), "id", 0) == reasonId) {
                    reason = e.getAsJsonObject();
                }
            }
            if (reason == null) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "请选择原因");
            }
            if (reason.has("required") && reason.get("required").getAsBoolean() && (note == null || note.trim().isEmpty())) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "请填写详细说明");
            }
            long now = s.now();
            if (type == 1) {
                if (Store.intOf(order, "status", 0) != PAID) {
                    throw new Backend.ApiException(ORDER_STATE, "该订单不能报错");
                }
                JsonObject report = new JsonObject();
                report.addProperty("_order_id", id(order));
                report.addProperty("reason", Store.stringOf(reason, "content"));
                report.addProperty("note", note == null ? "" : note.trim());
                report.addProperty("_at", now);
                st.reports.add(report);
                return null;
            }
            if (!canRefund(s, order)) {
                throw new Backend.ApiException(ORDER_STATE, "该订单不能退款");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("reason", Store.stringOf(reason, "content"));
            refund.addProperty("note", note == null ? "" : note.trim());
            refund.addProperty("_at", now);
            order.add("_refund", refund);
            order.addProperty("status", PENDING_REFUND);
            order.addProperty("refund_status", 1);
            return null;
        }
    }

    // --- the order as the app reads it ------------------------------------------------------------

    /** the user's order; NOT_FOUND for another user's, unknown or deleted order */
    static JsonObject ownOrder(Request r, int orderId) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        synchronized (r.store) {
            JsonObject order = Store.byId(state(r.store).orders, orderId);
            if (order == null || Store.intOf(order, "_user_id", 0) != id(user) || order.has("_deleted")) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "订单不存在");
            }
            refresh(r.store, order);
            return order;
        }
    }

    /** call with the Store locked: an unpaid order past its payment period closes, a paid one past its redeem period expires. */
    static void refresh(Store s, JsonObject order) {
        long now = s.now();
        int status = Store.intOf(order, "status", 0);
        if (status == PENDING_PAYMENT && now > order.get("_pay_deadline").getAsLong()) {
            close(s, order);
        } else if (status == PAID && now > expireDate(s, order)) {
            order.addProperty("status", EXPIRED);
        }
    }

    /** call with the Store locked: the unpaid order is cancelled, its stock and pending payment released */
    private static void close(Store s, JsonObject order) {
        order.addProperty("status", CANCELLED);
        JsonObject item = s.item(Store.intOf(order, "item_id", 0));
        if (item != null) {
            item.addProperty("left", Store.intOf(item, "left", 0) + 1);
        }
        JsonObject payment = Store.byId(state(s).payments, Store.intOf(order, "_payment_id", 0));
        if (payment != null && "pending".equals(Store.stringOf(payment, "_status"))) {
            payment.addProperty("_status", "closed");
        }
    }

    /** the last second the paid order can be used: the end of the redeem period's last day */
    private static long expireDate(Store s, JsonObject order) {
        JsonObject item = s.item(Store.intOf(order, "item_id", 0));
        int days = item == null ? 30 : Store.intOf(item, "redeem_period", 30);
        long paid = order.has("_paid_at") ? order.get("_paid_at").getAsLong() : s.now();
        long dayStart = paid - Math.floorMod(paid - s.startOfToday(), DAY);
        return dayStart + DAY * days - 1;
    }

    private static boolean canRefund(Store s, JsonObject order) {
        JsonObject item = s.item(Store.intOf(order, "item_id", 0));
        return Store.intOf(order, "status", 0) == PAID && item != null && Store.intOf(item, "refund_type", 0) > 0;
    }

    private static boolean canComment(JsonObject order) {
        return Store.intOf(order, "status", 0) == COMPLETED && !order.get("is_commented").getAsBoolean();
    }

    static String statusText(JsonObject order) {
        switch (Store.intOf(order, "status", 0)) {
            case PENDING_PAYMENT:
                return "待付款";
            case PAID:
                return "待使用";
            case EXPIRED:
                return "已过期";
            case COMPLETED:
                return order.get("is_commented").getAsBoolean() ? "已评价" : "待评价";
            case CANCELLED:
                return "已取消";
            case REFUNDED:
                return "已退款";
            case PENDING_REFUND:
                return "退款中";
            default:
                return "未知";
        }
    }

    /** Order (the app's model) of a stored order. */
    static JsonObject orderWire(Request r, JsonObject order) {
        Store s = r.store;
        synchronized (s) {
            State st = state(s);
            JsonObject item = s.item(Store.intOf(order, "item_id", 0));
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "item_id", "type", "order_type", "name", "price", "market_price",
                    "status", "created_at", "is_commented", "refund_status", "redeem_number", "payment_record"}) {
                if (order.has(key)) {
                    o.add(key, order.get(key).deepCopy());
                }
            }
            int status = Store.intOf(order, "status", 0);
            long now = s.now();
            o.addProperty("status_text", statusText(order));
            o.addProperty("server_time", now);
            JsonArray branches = new JsonArray();
            for (JsonElement b : order.getAsJsonArray("_branch_ids")) {
                JsonObject branch = s.branches.get(b.getAsInt());
                if (branch != null) {
                    branches.add(branch.deepCopy());
                }
            }
            o.add("branches", branches);
            if (branches.size() > 0) {
                JsonObject first = branches.get(0).getAsJsonObject();
                o.add("branch_id", first.get("id"));
                o.addProperty("tel", Store.stringOf(first, "tel"));
            }
            if (item != null) {
                for (String key : new String[]{"images", "description", "tips", "tips_array", "more_info", "redeem_period",
                        "allow_take_out", "need_book", "freeze_period", "rating"}) {
                    if (item.has(key)) {
                        o.add(key, item.get(key).deepCopy());
                    }
                }
                o.addProperty("campaignbranch_refund_type", Store.intOf(item, "refund_type", 0));
                o.addProperty("refund_type", Store.intOf(item, "refund_type", 0));
            }
            JsonObject user = s.userById(Store.intOf(order, "_user_id", 0));
            o.addProperty("account_balance", user == null ? 0 : Store.doubleOf(user, "balance", 0));
            o.addProperty("payment_period", status == PENDING_PAYMENT
                    ? Math.max(0, order.get("_pay_deadline").getAsLong() - now) : 0);
            o.add("payment_way", st.config.has("payment_way") ? st.config.get("payment_way").deepCopy() : new JsonArray());
            o.addProperty("price_text", "¥" + money(Store.doubleOf(order, "price", 0)));
            if (order.has("_paid_at")) {
                long paid = order.get("_paid_at").getAsLong();
                o.addProperty("start_date", paid);
                o.addProperty("expire_date", expireDate(s, order));
                o.addProperty("qrcode", Store.stringOf(order, "redeem_number"));
            }
            if (order.has("_redeemed_at")) {
                o.addProperty("redeem_time", String.valueOf(order.get("_redeemed_at").getAsLong()));
            }
            o.addProperty("can_refund", canRefund(s, order));
            o.addProperty("can_correct", status == PAID);
            o.addProperty("can_comment", canComment(order));
            o.addProperty("can_delete", status != PENDING_PAYMENT && status != PAID && status != PENDING_REFUND);
            int commentCount = 0;
            JsonObject mine = null;
            for (JsonObject c : s.comments) {
                if (Store.intOf(c, "_item_id", 0) == Store.intOf(order, "item_id", 0)) {
                    commentCount++;
                }
                if (Store.intOf(c, "_order_id", 0) == id(order)) {
                    mine = c;
                }
            }
            o.addProperty("comments_count", commentCount);
            if (mine != null) {
                o.add("my_comment", mine.deepCopy());
            }
            if (order.has("_refund")) {
                JsonObject refund = order.getAsJsonObject("_refund");
                JsonArray process = new JsonArray();
                process.add(step("提交退款申请", refund.get("_at").getAsLong(), Store.stringOf(refund, "reason"), true));
                process.add(step("商家审核中", 0, "预计1-3个工作日内完成审核", false));
                process.add(step("退款到账", 0, "退款将原路退回", false));
                o.add("refund_process", process);
            }
            JsonArray info = new JsonArray();
            info.add(Store.infoRow("订单号：", String.valueOf(id(order)), true));
            info.add(Store.infoRow("下单时间：", format(st, order.get("created_at").getAsLong(), "yyyy-MM-dd HH:mm:ss"), false));
            info.add(Store.infoRow("订单金额：", "¥" + money(Store.doubleOf(order, "price", 0)), false));
            o.add("order_info", info);
            return o;
        }
    }

    private static JsonObject step(String title, long at, String detail, boolean done) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("created_at", at);
        o.addProperty("detail", detail);
        o.addProperty("done", done);
        return o;
    }

    // --- the order list ----------------------------------------------------------------------------

    /** the order list's status code of a stored order */
    static int listStatus(JsonObject order) {
        switch (Store.intOf(order, "status", 0)) {
            case PENDING_PAYMENT:
                return LIST_UNPAID;
            case PAID:
                return LIST_UNUSED;
            case EXPIRED:
                return LIST_EXPIRED;
            case COMPLETED:
                return order.get("is_commented").getAsBoolean() ? LIST_COMMENTED : LIST_UNCOMMENTED;
            case CANCELLED:
                return LIST_CANCELLED;
            case REFUNDED:
                return LIST_REFUNDED;
            case PENDING_REFUND:
                return LIST_REFUNDING;
            default:
                return 7;
        }
    }

    /** true when an order of list status code belongs under the tab with key tab (0 = all, 5 = refunds) */
    static boolean inTab(int tab, int listStatus) {
        if (tab == 0) {
            return true;
        }
        if (tab == LIST_REFUNDING) {
            return listStatus == LIST_REFUNDING || listStatus == LIST_REFUNDED;
        }
        return tab == listStatus;
    }

    /** the user's orders (of orderType, 0 = all) as OrderListModel.OrderProduct, newest first */
    private static List<JsonObject> products(Request r, JsonObject user, int orderType) {
        List<JsonObject> out = new ArrayList<>();
        if (orderType == 0 || orderType == ORDER_TYPE_ITEM) {
            out.addAll(itemProducts(r, user));
        }
        List<Object[]> sources = new ArrayList<>();
        synchronized (ORDER_SOURCES) {
            for (Map.Entry<Integer, Object[]> e : ORDER_SOURCES.entrySet()) {
                if (orderType == 0 || orderType == e.getKey()) {
                    sources.add(e.getValue());
                }
            }
        }
        for (Object[] source : sources) {
            out.addAll(((OrderSource) source[1]).products(r, user));
        }
        out.sort(Comparator.comparingLong((JsonObject p) -> createdAt(p)).thenComparingInt(p -> p.get("id").getAsInt()).reversed());
        return out;
    }

    private static long createdAt(JsonObject product) {
        String at = Store.stringOf(product, "created_at");
        try {
            return java.time.LocalDateTime.parse(at, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .toEpochSecond(java.time.ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** the user's orders placed from items as OrderListModel.OrderProduct */
    private static List<JsonObject> itemProducts(Request r, JsonObject user) {
        Store s = r.store;
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) {
            State st = state(s);
            for (JsonObject order : st.orders) {
                if (Store.intOf(order, "_user_id", 0) != id(user) || order.has("_deleted")) {
                    continue;
                }
                refresh(s, order);
                JsonObject item = s.item(Store.intOf(order, "item_id", 0));
                int status = Store.intOf(order, "status", 0);
                JsonObject p = new JsonObject();
                p.add("id", order.get("id"));
                p.addProperty("order_type", ORDER_TYPE_ITEM);
                p.add("title", order.get("name"));
                if (item != null && item.has("images") && item.getAsJsonArray("images").size() > 0) {
                    p.add("pic", item.getAsJsonArray("images").get(0));
                }
                p.addProperty("status", listStatus(order));
                p.addProperty("status_text", statusText(order));
                p.addProperty("price_text", "¥" + money(Store.doubleOf(order, "price", 0)));
                p.addProperty("created_at", format(st, order.get("created_at").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
                if (order.getAsJsonArray("_branch_ids").size() > 0) {
                    p.add("branch_id", order.getAsJsonArray("_branch_ids").get(0));
                }
                if (status == PENDING_PAYMENT) {
                    p.add("pay_expire_stamp", order.get("_pay_deadline"));
                    p.addProperty("period_text", "请在" + format(st, order.get("_pay_deadline").getAsLong(), "HH:mm") + "前完成支付");
                } else if (order.has("_paid_at")) {
                    String expire = format(st, expireDate(s, order), "yyyy-MM-dd HH:mm:ss");
                    p.addProperty("expire_date", expire);
                    p.addProperty("period_text", "有效期至" + expire.substring(0, 10));
                }
                if (order.has("payment_record")) {
                    p.add("payment_record", order.get("payment_record").deepCopy());
                }
                p.addProperty("can_pay", status == PENDING_PAYMENT);
                p.addProperty("can_refund", canRefund(s, order));
                p.addProperty("can_comment", canComment(order));
                p.addProperty("can_booking", false);
                out.add(p);
            }
        }
        return out;
    }

    /** OrderListModel: the user's orders under the tab (status) and category (orderType), by pageNum / pageLimit. */
    static Object orderList(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        int tab = r.intParam("status", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : products(r, user, r.intParam("orderType", 0))) {
            if (inTab(tab, p.get("status").getAsInt())) {
                rows.add(p);
            }
        }
        return r.numberedPage(rows, 10);
    }

    /**
     * The profile's order card: how many orders the order list holds under 待使用 and 待评价, and
     * those waiting to be used as user/model/OrderItem (wait_redeem_order).
     */
    static void addOrderCard(Request r, JsonObject user, JsonObject profile) {
        int toComment = 0;
        JsonArray waiting = new JsonArray();
        for (JsonObject p : products(r, user, 0)) {
            int status = p.get("status").getAsInt();
            if (inTab(LIST_UNCOMMENTED, status)) {
                toComment++;
            }
            if (!inTab(LIST_UNUSED, status)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("order_id", p.get("id"));
            item.add("order_type", p.get("order_type"));
            item.add("item_name", p.get("title"));
            item.add("branch_id", p.get("branch_id"));
            item.add("expire_date", p.get("expire_date"));
            JsonArray images = new JsonArray();
            if (p.has("pic")) {
                images.add(p.get("pic"));
            }
            item.add("images", images);
            synchronized (r.store) {
                JsonObject branch = r.store.branches.get(Store.intOf(p, "branch_id", 0));
                if (branch != null) {
                    item.add("branch_address", branch.get("address"));
                }
            }
            waiting.add(item);
        }
        profile.addProperty("to_redeem_order_count", waiting.size());
        profile.addProperty("to_comment_order_count", toComment);
        profile.add("wait_redeem_order", waiting);
    }

    /**
     * List<Order>: the user's item orders of a kind ("to_comment": used and not commented, "redeem":
     * paid and unused, "completed": used; anything else: all), newest first, by last_id (an offset).
     */
    static Object ordersOfType(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        String kind = r.pathVar("type");
        Store s = r.store;
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            List<JsonObject> orders = state(s).orders;
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i);
                if (Store.intOf(o, "_user_id", 0) != id(user) || o.has("_deleted")) {
                    continue;
                }
                refresh(s, o);
                int status = Store.intOf(o, "status", 0);
                boolean wanted = "to_comment".equals(kind) ? canComment(o)
                        : "redeem".equals(kind) ? status == PAID
                        : "completed".equals(kind) ? status == COMPLETED : true;
                if (wanted) {
                    found.add(orderWire(r, o));
                }
            }
        }
        Backend.Page page = r.lastIdPage(found, 10);
        return found.isEmpty() ? new Backend.Reply(Backend.EMPTY, "暂无订单", page) : page;
    }

    /** OrderTabsModel: the order categories and the status tabs with how many orders each holds. */
    static Object orderTabs(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        List<JsonObject> products = products(r, user, r.intParam("orderType", 0));
        JsonObject data = new JsonObject();
        JsonArray cats = new JsonArray();
        cats.add(keyText(0, "全部订单"));
        cats.add(keyText(ORDER_TYPE_ITEM, "抢购订单"));
        synchronized (ORDER_SOURCES) {
            for (Map.Entry<Integer, Object[]> e : ORDER_SOURCES.entrySet()) {
                cats.add(keyText(e.getKey(), (String) e.getValue()[0]));
            }
        }
        data.add("cat", cats);
        JsonArray tabs = new JsonArray();
        int[] keys = {0, LIST_UNUSED, LIST_UNCOMMENTED, LIST_REFUNDING};
        String[] texts = {"全部", "待使用", "待评价", "退款单"};
        for (int i = 0; i < keys.length; i++) {
            int badge = 0;
            for (JsonObject p : products) {
                if (inTab(keys[i], p.get("status").getAsInt())) {
                    badge++;
                }
            }
            JsonObject tab = keyText(keys[i], texts[i]);
            tab.addProperty("badge", badge);
            tabs.add(tab);
        }
        data.add("tabs", tabs);
        return data;
    }

    private static JsonObject keyText(int key, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("text", text);
        return o;
    }

    // --- discount coupons --------------------------------------------------------------------------

    /** Coupon: the user's unused, unexpired discount coupons; those the order's price reaches can be chosen. */
    static Object couponsForOrder(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        int orderId = r.intParam("order_id", 0);
        double price = Double.MAX_VALUE;
        if (orderId != 0) {
            price = Store.doubleOf(ownOrder(r, orderId), "price", 0);
        }
        return coupons(r.store, user, false, price);
    }

    /** Coupon of the kind "available" (usable now) or "history" (used or expired). */
    static Object couponsOfKind(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        String kind = r.pathVar("kind");
        if (!"available".equals(kind) && !"history".equals(kind)) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "no such coupon list: " + kind);
        }
        return coupons(r.store, user, "history".equals(kind), Double.MAX_VALUE);
    }

    private static JsonObject coupons(Store s, JsonObject user, boolean history, double price) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            State st = state(s);
            for (JsonObject v : s.vouchers) {
                if (Store.intOf(v, "_user_id", 0) != id(user) || usable(s, v) == history) {
                    continue;
                }
                double min = Store.doubleOf(v, "min_amount", 0);
                JsonObject c = new JsonObject();
                c.add("id", v.get("id"));
                c.addProperty("type", 1);
                c.add("name", v.get("name"));
                c.add("title", v.get("name"));
                c.addProperty("amount", Store.doubleOf(v, "amount", 0));
                c.addProperty("note", min > 0 ? "满" + plain(min) + "元可用" : "无门槛");
                c.addProperty("start_date", start(s, v));
                c.addProperty("end_date", end(s, v));
                c.addProperty("status", Store.intOf(v, "_used", 0) != 0 ? 5 : history ? 2 : 1);
                c.addProperty("available", !history && min <= price);
                found.add(c);
            }
            found.sort(Comparator.comparing((JsonObject c) -> !c.get("available").getAsBoolean())
                    .thenComparingLong(c -> c.get("end_date").getAsLong()));
            JsonArray list = new JsonArray();
            found.forEach(list::add);
            JsonObject discount = new JsonObject();
            discount.addProperty("name", "抵用券");
            discount.addProperty("help_url", Store.stringOf(st.config, "coupon_help_url"));
            discount.add("list", list);
            JsonObject data = new JsonObject();
            data.add("discount_coupon", discount);
            JsonObject redeem = new JsonObject();
            redeem.addProperty("name", "商品券");
            redeem.add("list", new JsonArray());
            data.add("redeem_coupon", redeem);
            return data;
        }
    }

    private static JsonObject voucherOf(Store s, JsonObject user, int id) {
        JsonObject v = Store.byId(s.vouchers, id);
        return v != null && Store.intOf(v, "_user_id", 0) == id(user) ? v : null;
    }

    private static long start(Store s, JsonObject voucher) {
        return s.startOfToday() + DAY * Store.intOf(voucher, "_start_days", 0);
    }

    private static long end(Store s, JsonObject voucher) {
        return start(s, voucher) + DAY * Store.intOf(voucher, "_valid_days", 30) - 1;
    }

    private static boolean usable(Store s, JsonObject voucher) {
        long now = s.now();
        return Store.intOf(voucher, "_used", 0) == 0 && start(s, voucher) <= now && now <= end(s, voucher);
    }

    // --- comments and photos -------------------------------------------------------------------------

    /** The user comments on a used order: stored with the item and the branch it was used at. */
    static Object addComment(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        JsonObject order = ownOrder(r, Request.toInt(r.requireParam("order_id"), -1));
        String content = r.param("content") == null ? "" : r.param("content").trim();
        int itemLevel = r.intParam("item_level", 0);
        int serviceLevel = r.intParam("service_level", 0);
        if (itemLevel < 1 || itemLevel > 5 || serviceLevel < 1 || serviceLevel > 5) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "请给商品和服务评分");
        }
        if (itemLevel < 2 && serviceLevel < 2 && content.length() < 10) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "请填写至少十个字的差评原因");
        }
        JsonArray images = new JsonArray();
        if (r.param("image") != null) {
            try {
                for (JsonElement e : JsonParser.parseString(r.param("image")).getAsJsonArray()) {
                    String key = e.getAsString();
                    images.add(key.startsWith("http") ? key : r.backend.baseUrl() + key);
                }
            } catch (RuntimeException e) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "图片参数有误");
            }
        }
        Store s = r.store;
        synchronized (s) {
            State st = state(s);
            if (!canComment(order)) {
                throw new Backend.ApiException(ORDER_STATE, "该订单不能评价");
            }
            int id = 0;
            for (JsonObject c : s.comments) {
                id = Math.max(id, c.get("id").getAsInt());
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", id + 1);
            c.add("_item_id", order.get("item_id"));
            c.addProperty("_branch_id", Store.intOf(order, "_redeem_branch", 0));
            c.addProperty("_order_id", id(order));
            c.addProperty("content", content);
            c.addProperty("user_id", String.valueOf(id(user)));
            c.add("user_name", user.get("username"));
            c.add("avatar", user.get("avatar"));
            c.add("item_name", order.get("name"));
            c.addProperty("item_level", itemLevel);
            c.addProperty("service_level", serviceLevel);
            c.addProperty("rating", (itemLevel + serviceLevel) / 2.0);
            c.addProperty("favorite_count", 0);
            c.addProperty("favorite", 0);
            c.addProperty("status", 1);
            c.addProperty("time", format(st, s.now(), "yyyy-MM-dd HH:mm"));
            c.add("image", images);
            c.add("image_thumb", images.deepCopy());
            s.comments.add(c);
            order.addProperty("is_commented", true);
            return new Backend.Reply(Backend.OK, "评价成功", null);
        }
    }

    /** ArrayList<Comment>: an item's comments, newest first, by last_id (an offset). */
    static Object itemComments(Request r, int itemId) throws Backend.ApiException {
        synchronized (r.store) {
            if (r.store.item(itemId) == null) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "商品不存在");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : r.store.comments) {
                if (Store.intOf(c, "_item_id", 0) == itemId) {
                    found.add(c);
                }
            }
            return commentPage(r, found);
        }
    }

    /** ArrayList<Comment>: the comments on a branch's items and those made at the branch, newest first. */
    static Object branchComments(Request r, int branchId) throws Backend.ApiException {
        Store s = r.store;
        synchronized (s) {
            if (!s.branches.containsKey(branchId)) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "门店不存在");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : s.comments) {
                JsonObject item = s.item(Store.intOf(c, "_item_id", 0));
                if (Store.intOf(c, "_branch_id", 0) == branchId
                        || (item != null && Store.contains(item, "_branch_ids", branchId))) {
                    found.add(c);
                }
            }
            return commentPage(r, found);
        }
    }

    /**
     * A stored comment as the app's Comment model reads it: "time" (kept as "yyyy-MM-dd HH:mm"
     * text, which the newer comment list shows as it is) becomes epoch seconds.
     */
    static JsonObject commentWire(Store s, JsonObject c) {
        JsonObject o = c.deepCopy();
        String time = Store.stringOf(c, "time");
        if (time != null && !time.matches("\\d+")) {
            try {
                ZoneId zone = state(s).zone;
                o.addProperty("time", String.valueOf(java.time.LocalDateTime.parse(time,
                        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(zone).toEpochSecond()));
            } catch (RuntimeException e) {
                o.remove("time");
            }
        }
        return o;
    }

    private static Object commentPage(Request r, List<JsonObject> found) {
        found.sort(Comparator.comparing((JsonObject c) -> String.valueOf(Store.stringOf(c, "time")))
                .thenComparingInt(c -> c.get("id").getAsInt()).reversed());
        boolean withContent = r.intParam("with_content", 0) == 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : found) {
            if (!withContent || (Store.stringOf(c, "content") != null && !Store.stringOf(c, "content").isEmpty())) {
                rows.add(commentWire(r.store, c));
            }
        }
        Backend.Page page = r.lastIdPage(rows, 10);
        return rows.isEmpty() ? new Backend.Reply(Backend.EMPTY, "暂无评价", page) : page;
    }

    /**
     * A picture sent as multipart form data (fields "file" and "type"): stored, answered with its
     * key (the path it is served under), hash, size, name and url.
     */
    static Object upload(Request r) throws Backend.ApiException {
        r.requireUser();
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        multipart(r, parts, names);
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "没有上传文件");
        }
        String name = names.getOrDefault("file", "photo.jpg");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "jpg";
        int[] size = imageSize(file);
        synchronized (r.store) {
            State st = state(r.store);
            String key = "upload/" + st.nextUploadId++ + "." + ext;
            st.uploads.put(key, file);
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            data.addProperty("hash", sign(st, new String(file, StandardCharsets.ISO_8859_1)));
            data.addProperty("w", size[0]);
            data.addProperty("h", size[1]);
            data.addProperty("size", file.length);
            data.addProperty("name", name);
            data.addProperty("url", r.backend.baseUrl() + key);
            return data;
        }
    }

    static Object uploaded(Request r) throws Backend.ApiException {
        String key = "upload/" + r.pathVar("name");
        byte[] bytes;
        synchronized (r.store) {
            bytes = state(r.store).uploads.get(key);
        }
        if (bytes == null) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "no such file: " + key);
        }
        String ext = key.substring(key.lastIndexOf('.') + 1);
        return new Backend.Raw("png".equals(ext) ? "image/png" : "image/jpeg", bytes);
    }

    /** the parts of a multipart/form-data body: field name -> bytes (and the file names given) */
    private static void multipart(Request r, Map<String, byte[]> parts, Map<String, String> names) throws Backend.ApiException {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || r.body == null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "需要 multipart/form-data");
        }
        String boundary = type.substring(at + 9).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] body = r.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String field = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            int contentEnd = next - 2; // the CRLF before the delimiter
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, Math.max(0, contentEnd - headersEnd - 4));
            if (field != null) {
                parts.put(field, content.toByteArray());
                if (fileName != null) {
                    names.put(field, fileName);
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 2;
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** width and height of a PNG or JPEG, {0, 0} when not recognised */
    private static int[] imageSize(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[]{int32(b, 16), int32(b, 20)};
        }
        for (int i = 2; i + 9 < b.length && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8; ) {
            if ((b[i] & 0xff) != 0xff) {
                break;
            }
            int marker = b[i + 1] & 0xff;
            int length = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (marker >= 0xc0 && marker <= 0xc3) {
                return new int[]{((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff), ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff)};
            }
            i += 2 + length;
        }
        return new int[]{0, 0};
    }

    private static int int32(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    // --- helpers -----------------------------------------------------------------------------------

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 19.9 -> "19.90", 5 -> "5.00" */
    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", round2(v));
    }

    /** 50.0 -> "50", 12.5 -> "12.5" */
    static String plain(double v) {
        return java.math.BigDecimal.valueOf(round2(v)).stripTrailingZeros().toPlainString();
    }

    private static String format(State st, long epochSecond, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(st.zone).format(Instant.ofEpochSecond(epochSecond));
    }
}
