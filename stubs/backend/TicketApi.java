// Part of the stand-in for the app's backend HTTP API: store vouchers (coupon activities with their
// stock), the cashier's voucher orders and payments, the vouchers users received (redeem by the
// merchant's pin, refund progress; listed in the user's order list as order_type 2), bookings,
// themed lists, and the QR / bar code images of
// redeem codes. State is kept per Store (so Backend.reset() starts it again from the seed key
// "tickets"). A payment is only settled when the payment provider's notification arrives:
// notifyPaid(), which only code among the tests calls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public final class TicketApi {
    /** paymentresult of an order that the provider has not reported paid */
    public static final int NOT_PAID = 60001;
    /** the chosen booking date is full (the app offers to choose again) */
    public static final int BOOKING_DATE_FULL = 9230205;
    public static final int SOLD_OUT = 60002;
    public static final int WRONG_PIN = 60003;
    public static final int NOT_ALLOWED = 60004;

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private TicketApi() {
    }

    static void register(Backend b) {
        b.route("GET", "v4/open/coupon/activitylist", TicketApi::activityList);
        b.route("GET", "v4/open/coupon/activitydetail", TicketApi::activityDetail);
        b.route("GET", "v4/open/coupon/activitybranchlist", TicketApi::activityBranchList);
        b.route("GET", "v4/open/couponorder/beforecreate", TicketApi::beforeCreate);
        b.route("POST", "v4/open/couponorder/paymentapply", TicketApi::paymentApply);
        b.route("POST", "v4/open/couponorder/paymentresult", TicketApi::paymentResult);
        b.route("POST", "v4/open/couponorder/cancel", TicketApi::cancelOrder);
        b.route("POST", "v4/open/user/coupon", TicketApi::receivedList);
        b.route("POST", "v4/open/user/coupondetail", TicketApi::receivedDetail);
        b.route("POST", "v4/open/coupon/redeembypin", TicketApi::redeemByPin);
        b.route("POST", "v4/open/user/refundprogress", TicketApi::refundProgress);
        b.route("GET", "v4/open/booking/availablebookingdates", TicketApi::availableDates);
        b.route("GET", "v4/open/booking/applybooking", TicketApi::applyBooking);
        b.route("GET", "v4/open/booking/bookingdetail", TicketApi::bookingDetail);
        b.route("GET", "v4/open/booking/cancelbooking", TicketApi::cancelBooking);
        b.route("GET", "v4/open/booking/cancelreasonlist", TicketApi::cancelReasons);
        b.route("GET", "v4/open/booking/cancelreasonsave", TicketApi::saveCancelReason);
        b.route("GET", "v4/open/activitycategory/list", TicketApi::topicList);
        b.route("GET", "v4/open/common/qrcodeimg", r -> codeImage(r, BarcodeFormat.QR_CODE, 300, 300));
        b.route("GET", "v4/open/common/barcodeimg", r -> codeImage(r, BarcodeFormat.CODE_128, 600, 160));
        BuyingApi.addOrderSource(2, "原原券", TicketApi::orderProducts);
    }

    // --- for tests: the payment provider's side --------------------------------------------------

    /**
     * The payment provider reports the trade paid (its server notification): the order is paid
     * and the user receives the voucher. Returns false for an unknown, cancelled or closed trade.
     */
    public static boolean notifyPaid(Backend backend, String tradeNo) {
        State st = state(backend.store());
        synchronized (st) {
            JsonObject trade = st.trades.get(tradeNo);
            if (trade == null) {
                return false;
            }
            JsonObject order = byId(st.orders, Store.intOf(trade, "_order_id", 0));
            if (order == null) {
                return false;
            }
            expireOrder(st, backend.store(), order);
            if (!"unpaid".equals(Store.stringOf(order, "_status"))) {
                return "paid".equals(Store.stringOf(order, "_status"));
            }
            trade.addProperty("_paid", true);
            pay(st, backend.store(), order, Store.stringOf(trade, "_channel"));
            return true;
        }
    }

    /** The trade number of the user's latest payment attempt (what the provider was asked to collect), or null. */
    public static String latestTrade(Backend backend, String mobile) {
        State st = state(backend.store());
        JsonObject user = backend.store().userByMobile(mobile);
        if (user == null) {
            return null;
        }
        synchronized (st) {
            String latest = null;
            for (Map.Entry<String, JsonObject> e : st.trades.entrySet()) {
                if (Store.intOf(e.getValue(), "_user_id", 0) == user.get("id").getAsInt()) {
                    latest = e.getKey();
                }
            }
            return latest;
        }
    }

    /** Copies of the user's received vouchers and bookings, as the server holds them (for checks). */
    public static List<JsonObject> receivedOf(Backend backend, String mobile) {
        return ownedCopies(backend, mobile, true);
    }

    public static List<JsonObject> bookingsOf(Backend backend, String mobile) {
        return ownedCopies(backend, mobile, false);
    }

    private static List<JsonObject> ownedCopies(Backend backend, String mobile, boolean received) {
        State st = state(backend.store());
        JsonObject user = backend.store().userByMobile(mobile);
        List<JsonObject> out = new ArrayList<>();
        if (user == null) {
            return out;
        }
        synchronized (st) {
            for (JsonObject o : received ? st.received : st.bookings) {
                if (Store.intOf(o, "_user_id", 0) == user.get("id").getAsInt()) {
                    out.add(o.deepCopy());
                }
            }
        }
        return out;
    }

    // --- state -----------------------------------------------------------------------------------

    static final class State {
        final JsonObject config;
        final ZoneId zone;
        final List<JsonObject> activities = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final Map<String, JsonObject> trades = new TreeMap<>();
        final List<JsonObject> received = new ArrayList<>();
        final List<JsonObject> bookings = new ArrayList<>();
        final SecureRandom random = new SecureRandom();
        int nextOrderId = 5001;
        int nextReceivedId = 9101;
        int nextBookingId = 7001;
        int nextTrade = 1;

        State(Store s) {
            config = s.section("tickets");
            zone = s.timeZone();
            for (JsonElement e : Store.arrayOf(config, "activities")) {
                activities.add(e.getAsJsonObject());
            }
            long now = s.now();
            for (JsonElement e : Store.arrayOf(config, "received")) {
                JsonObject o = e.getAsJsonObject();
                long paid = now - 3600L * Store.intOf(o, "_paid_hours_ago", 0);
                o.addProperty("_paid_at", paid);
                if (o.has("_refund")) {
                    long last = paid;
                    for (JsonElement step : o.getAsJsonArray("_refund")) {
                        JsonObject p = step.getAsJsonObject();
                        if (p.has("_hours_ago")) {
                            last = now - 3600L * p.get("_hours_ago").getAsInt();
                            p.addProperty("_at", last);
                        }
                    }
                }
                received.add(o);
            }
        }
    }

    static State state(Store s) {
        return s.areaState(State.class, State::new);
    }

    private static JsonObject byId(List<JsonObject> list, int id) {
        return Store.byId(list, id);
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static int userId(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String time(State st, long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochSecond(seconds).atZone(st.zone));
    }

    private static String date(State st, long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(Instant.ofEpochSecond(seconds).atZone(st.zone));
    }

    private static String yuan(int cents) {
        return String.format(Locale.ROOT, "¥%.2f", cents / 100.0);
    }

    // --- vouchers --------------------------------------------------------------------------------

    private static boolean onSale(Store s, JsonObject a) {
        long today = s.startOfToday();
        long start = today + 86400L * Store.intOf(a, "_start_days", 0);
        long end = today + 86400L * (Store.intOf(a, "_end_days", 30) + 1) - 1;
        long now = s.now();
        return Store.intOf(a, "row_status", 3) == 3 && start <= now && now <= end;
    }

    private static List<JsonObject> branchesOf(Store s, JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : Store.arrayOf(a, "_branch_ids")) {
            JsonObject b = s.branches.get(id.getAsInt());
            if (b != null) {
                list.add(b);
            }
        }
        return list;
    }

    private static JsonObject applicableBranch(Store s, JsonObject a, int branchId) {
        for (JsonObject b : branchesOf(s, a)) {
            if (id(b) == branchId) {
                return b;
            }
        }
        return null;
    }

    private static double distanceTo(Request r, JsonObject branch) {
        double[] here = r.location();
        return here == null ? -1 : FeedApi.distance(here, Store.doubleOf(branch, "lat", 0), Store.doubleOf(branch, "lng", 0));
    }

    /** The applicable branch nearest to the request's location (the first one without a location). */
    private static JsonObject nearestBranch(Request r, JsonObject a) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject b : branchesOf(r.store, a)) {
            double d = distanceTo(r, b);
            if (best == null || (d >= 0 && d < bestDistance)) {
                best = b;
                bestDistance = d < 0 ? bestDistance : d;
            }
        }
        return best;
    }

    private static JsonObject activity(State st, String id) throws Backend.ApiException {
        JsonObject a = byId(st.activities, Request.toInt(id, -1));
        if (a == null) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "券不存在");
        }
        return a;
    }

    /** Ticket: one row of the voucher list. */
    private static JsonObject ticketWire(Request r, State st, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "coupon_type", "amount", "title", "price_text", "usage_scope", "usage_scope_remark",
                "total_nums", "left_nums", "need_book", "head_pic", "row_status", "coin", "gain_type"}) {
            if (a.has(key)) {
                o.add(key, a.get(key));
            }
        }
        long today = r.store.startOfToday();
        o.addProperty("start_time", time(st, today + 86400L * Store.intOf(a, "_start_days", 0)));
        o.addProperty("end_time", time(st, today + 86400L * (Store.intOf(a, "_end_days", 30) + 1) - 1));
        JsonObject branch = nearestBranch(r, a);
        if (branch != null) {
            o.addProperty("branch_id", id(branch));
            o.add("branch_name", branch.get("name"));
            double d = distanceTo(r, branch);
            if (d >= 0) {
                o.addProperty("distance", Math.round(d));
            }
        }
        return o;
    }

    /** Ticket list page: vouchers on sale in the zone, nearest first when a location is sent. */
    static Object activityList(Request r) {
        State st = state(r.store);
        int zoneId = r.zoneId();
        List<JsonObject> found = new ArrayList<>();
        synchronized (st) {
            for (JsonObject a : st.activities) {
                if (onSale(r.store, a) && (zoneId == 0 || Store.intOf(a, "_zone_id", 0) == zoneId)) {
                    found.add(ticketWire(r, st, a));
                }
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject o) -> Store.doubleOf(o, "distance", 0)).thenComparingInt(TicketApi::id));
        return listPage(r, found);
    }

    /** {total_cnt, total_page, list} of page pageNum (pageLimit rows) */
    private static Object listPage(Request r, List<JsonObject> found) {
        JsonObject data = r.numberedPage(found, 20);
        int page = Math.max(1, r.intParam("pageNum", 1));
        return new Backend.Page(data, page < data.get("total_page").getAsInt(), page);
    }

    /** Branch (ticket model): a shop branch as the voucher screens show it. */
    private static JsonObject branchWire(Store s, JsonObject b) {
        JsonObject o = new JsonObject();
        o.add("id", b.get("id"));
        o.add("name", b.get("name"));
        o.add("tel", b.get("tel"));
        o.add("logo", b.get("logo_small"));
        o.add("address", b.get("address"));
        o.add("lat", b.get("lat"));
        o.add("lng", b.get("lng"));
        o.addProperty("has_favorite", b.has("has_favorite") && b.get("has_favorite").getAsBoolean());
        int comments = 0;
        double rating = 0;
        synchronized (s) {
            for (JsonObject c : s.comments) {
                if (Store.intOf(c, "_branch_id", 0) == id(b)) {
                    comments++;
                    rating += Store.doubleOf(c, "rating", 0);
                }
            }
        }
        o.addProperty("comment_cnt", comments);
        o.addProperty("rating", comments == 0 ? 0 : Math.round(rating / comments * 10) / 10.0);
        return o;
    }

    /** TicketDetail of a voucher at one of its branches. */
    static Object activityDetail(Request r) throws Backend.ApiException {
        State st = state(r.store);
        synchronized (st) {
            JsonObject a = activity(st, r.requireParam("id"));
            JsonObject branch = applicableBranch(r.store, a, Request.toInt(r.param("branchId"), -1));
            if (branch == null) {
                branch = nearestBranch(r, a);
            }
            JsonObject o = Backend.wire(a).getAsJsonObject();
            if (branch != null) {
                o.add("branch_info", branchWire(r.store, branch));
            }
            o.addProperty("branch_cnt", branchesOf(r.store, a).size());
            JsonObject share = new JsonObject();
            share.add("title", a.get("title"));
            share.addProperty("desc", Store.stringOf(a, "price_text") + "抢" + Store.stringOf(a, "title"));
            share.addProperty("url", "https://m.telbero.com/yyqdetail?id=" + id(a) + (branch == null ? "" : "&branchId=" + id(branch)));
            share.add("image", a.get("head_pic"));
            o.add("share_info", share);
            return o;
        }
    }

    /** ShopList: the branches that accept the voucher, nearest first. */
    static Object activityBranchList(Request r) throws Backend.ApiException {
        State st = state(r.store);
        List<JsonObject> found = new ArrayList<>();
        synchronized (st) {
            JsonObject a = activity(st, r.requireParam("id"));
            for (JsonObject b : branchesOf(r.store, a)) {
                JsonObject o = new JsonObject();
                o.add("id", b.get("id"));
                o.add("name", b.get("name"));
                o.add("address", b.get("address"));
                o.add("tel", b.get("tel"));
                o.add("lat", b.get("lat"));
                o.add("lng", b.get("lng"));
                double d = distanceTo(r, b);
                o.addProperty("distance", d < 0 ? 0 : Math.round(d));
                found.add(o);
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject o) -> Store.doubleOf(o, "distance", 0)).thenComparingInt(TicketApi::id));
        return listPage(r, found);
    }

    // --- the cashier ------------------------------------------------------------------------------

    /** An unpaid order past its payment window is closed and its voucher goes back into stock. */
    private static void expireOrder(State st, Store s, JsonObject order) {
        if ("unpaid".equals(Store.stringOf(order, "_status"))
                && s.now() - order.get("_created").getAsLong() >= Store.intOf(st.config, "pay_expire_seconds", 900)) {
            close(st, order, "closed");
        }
    }

    private static void close(State st, JsonObject order, String status) {
        order.addProperty("_status", status);
        JsonObject a = byId(st.activities, Store.intOf(order, "_activity_id", 0));
        if (a != null) {
            a.addProperty("left_nums", Store.intOf(a, "left_nums", 0) + 1);
        }
    }

    /** the user's open (unpaid, in time) order for this voucher at this branch */
    private static JsonObject openOrder(State st, Store s, int userId, int activityId, int branchId) {
        for (JsonObject o : st.orders) {
            expireOrder(st, s, o);
            if (Store.intOf(o, "_user_id", 0) == userId && Store.intOf(o, "_activity_id", 0) == activityId
                    && Store.intOf(o, "_branch_id", 0) == branchId && "unpaid".equals(Store.stringOf(o, "_status"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject ownOrder(State st, Store s, JsonObject user, String id) throws Backend.ApiException {
        JsonObject order = byId(st.orders, Request.toInt(id, -1));
        if (order == null || Store.intOf(order, "_user_id", 0) != userId(user)) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "订单不存在");
        }
        expireOrder(st, s, order);
        return order;
    }

    private static JsonArray payChannels(State st) {
        return Store.arrayOf(st.config, "pay_channels").deepCopy();
    }

    /** The branch the request names (branchId), when the voucher can be used there. */
    private static JsonObject requestedBranch(Request r, JsonObject a) throws Backend.ApiException {
        JsonObject branch = applicableBranch(r.store, a, Request.toInt(r.requireParam("branchId"), -1));
        if (branch == null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "该门店不可使用此券");
        }
        return branch;
    }

    /** PrePayment: what the cashier shows before paying (and the open order, if one exists). */
    static Object beforeCreate(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject a = activity(st, r.requireParam("coupActivityId"));
            JsonObject branch = requestedBranch(r, a);
            JsonObject open = openOrder(st, r.store, userId(user), id(a), id(branch));
            if (open == null && (!onSale(r.store, a) || Store.intOf(a, "left_nums", 0) <= 0)) {
                throw new Backend.ApiException(SOLD_OUT, "已抢光");
            }
            int window = Store.intOf(st.config, "pay_expire_seconds", 900);
            JsonObject o = new JsonObject();
            o.add("coup_activity_id", a.get("id"));
            o.add("coup_activity_title", a.get("title"));
            o.add("amount", a.get("amount"));
            o.add("sale_price", a.get("amount"));
            o.add("price_text", a.get("price_text"));
            o.add("coin", a.get("coin"));
            o.add("branch_id", branch.get("id"));
            o.add("branch_name", branch.get("name"));
            o.add("item_name", a.get("title"));
            o.add("item_image", a.get("head_pic"));
            o.add("rules", a.get("rules"));
            o.add("pay_channels", payChannels(st));
            if (open != null) {
                o.addProperty("order_id", id(open));
                o.addProperty("pay_expire_time", Math.max(0, window - (r.store.now() - open.get("_created").getAsLong())));
            } else {
                o.addProperty("order_id", 0);
                o.addProperty("pay_expire_time", window);
            }
            return o;
        }
    }

    /**
     * Payment: creates the order (taking one voucher from stock) or reuses the open one, and opens
     * a trade with the chosen channel; the app hands pay_sign_data to that channel's SDK.
     */
    static Object paymentApply(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            String channelId = r.requireParam("paymentChannelId");
            JsonObject channel = null;
            for (JsonElement c : payChannels(st)) {
                if (channelId.equals(Store.stringOf(c.getAsJsonObject(), "id"))) {
                    channel = c.getAsJsonObject();
                }
            }
            if (channel == null || !channel.get("valid").getAsBoolean()) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "不支持的支付方式");
            }
            JsonObject order;
            if (r.param("couponOrderId") != null) {
                order = ownOrder(st, r.store, user, r.param("couponOrderId"));
                if (!"unpaid".equals(Store.stringOf(order, "_status"))) {
                    throw new Backend.ApiException(NOT_ALLOWED, "paid".equals(Store.stringOf(order, "_status")) ? "订单已支付" : "订单已关闭");
                }
            } else {
                JsonObject a = activity(st, r.requireParam("coupActivityId"));
                JsonObject branch = requestedBranch(r, a);
                order = openOrder(st, r.store, userId(user), id(a), id(branch));
                if (order == null) {
                    if (!onSale(r.store, a) || Store.intOf(a, "left_nums", 0) <= 0) {
                        throw new Backend.ApiException(SOLD_OUT, "已抢光");
                    }
                    a.addProperty("left_nums", Store.intOf(a, "left_nums", 0) - 1);
                    order = new JsonObject();
                    order.addProperty("id", st.nextOrderId++);
                    order.addProperty("_user_id", userId(user));
                    order.addProperty("_activity_id", id(a));
                    order.addProperty("_branch_id", id(branch));
                    order.addProperty("_amount", Store.intOf(a, "amount", 0));
                    order.addProperty("_status", "unpaid");
                    order.addProperty("_created", r.store.now());
                    order.addProperty("_order_no", String.format(Locale.ROOT, "%s%06d",
                            DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.ofEpochSecond(r.store.now()).atZone(st.zone)), id(order)));
                    st.orders.add(order);
                }
            }
            int amount = Store.intOf(order, "_amount", 0);
            String tradeNo = String.format(Locale.ROOT, "T%d%04d", id(order), st.nextTrade++);
            JsonObject trade = new JsonObject();
            trade.addProperty("_order_id", id(order));
            trade.addProperty("_user_id", userId(user));
            trade.addProperty("_channel", channelId);
            trade.addProperty("_amount", amount);
            st.trades.put(tradeNo, trade);
            JsonObject o = new JsonObject();
            o.addProperty("order_id", String.valueOf(id(order)));
            o.addProperty("order_no", Store.stringOf(order, "_order_no"));
            o.addProperty("trade_no", tradeNo);
            o.addProperty("payment_id", String.valueOf(st.nextTrade - 1));
            o.addProperty("amount", amount);
            if (amount <= 0) {
                // nothing to collect: paid at once
                trade.addProperty("_paid", true);
                pay(st, r.store, order, channelId);
                o.addProperty("need_call_pay_sdk", false);
            } else {
                o.addProperty("need_call_pay_sdk", true);
                o.addProperty("pay_sign_data", "1".equals(channelId)
                        ? Backend.Pay.wechatSignData(st.config.getAsJsonObject("_wechat"), r.store, st.random, tradeNo, amount)
                        : alipaySignData(st, r.store, order, tradeNo, amount));
            }
            return o;
        }
    }

    /** Alipay APP order string of the order's voucher. */
    private static String alipaySignData(State st, Store s, JsonObject order, String tradeNo, int amount) {
        JsonObject a = byId(st.activities, Store.intOf(order, "_activity_id", 0));
        return Backend.Pay.alipaySignData(st.config.getAsJsonObject("_alipay"), tradeNo, amount,
                a == null ? "" : Store.stringOf(a, "title"), time(st, s.now()));
    }

    /** The order is paid: the user receives the voucher with a new redeem code. */
    private static void pay(State st, Store s, JsonObject order, String channel) {
        order.addProperty("_status", "paid");
        order.addProperty("_paid_at", s.now());
        JsonObject v = new JsonObject();
        v.addProperty("id", st.nextReceivedId++);
        v.add("_user_id", order.get("_user_id"));
        v.add("_activity_id", order.get("_activity_id"));
        v.add("_branch_id", order.get("_branch_id"));
        v.add("_order_id", order.get("id"));
        v.add("_amount", order.get("_amount"));
        v.addProperty("_channel", channel);
        v.addProperty("_paid_at", s.now());
        v.addProperty("row_status", 1);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            code.append(st.random.nextInt(10));
        }
        v.addProperty("redeem_no", code.toString());
        st.received.add(v);
        order.addProperty("_received_id", id(v));
    }

    /** PaymentResult of a paid order; an order the provider has not reported paid is refused. */
    static Object paymentResult(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject order = ownOrder(st, r.store, user, r.requireParam("couponOrderId"));
            String tradeNo = r.param("tradeNo");
            JsonObject trade = tradeNo == null ? null : st.trades.get(tradeNo);
            if (trade == null || Store.intOf(trade, "_order_id", 0) != id(order)) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "交易不存在");
            }
            if (!"paid".equals(Store.stringOf(order, "_status"))) {
                throw new Backend.ApiException(NOT_PAID, "订单尚未支付");
            }
            JsonObject v = byId(st.received, Store.intOf(order, "_received_id", 0));
            JsonObject a = byId(st.activities, Store.intOf(order, "_activity_id", 0));
            JsonObject o = new JsonObject();
            o.add("id", order.get("id"));
            o.add("order_id", order.get("id"));
            o.add("pay_amount", order.get("_amount"));
            o.addProperty("payment_amount_text", yuan(Store.intOf(order, "_amount", 0)));
            o.addProperty("need_book", a != null && Store.intOf(a, "need_book", 0) == 1);
            o.addProperty("show_barcode", false);
            o.add("redeem_no", v.get("redeem_no"));
            JsonObject info = new JsonObject();
            info.add("id", v.get("id"));
            info.add("redeem_no", v.get("redeem_no"));
            info.addProperty("branch_id", String.valueOf(Store.intOf(v, "_branch_id", 0)));
            o.add("coup_user_received_info", info);
            return o;
        }
    }

    /** Cancels the user's unpaid order (the voucher goes back into stock), a few times a day per voucher. */
    static Object cancelOrder(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject order = ownOrder(st, r.store, user, r.requireParam("couponOrderId"));
            if (!"unpaid".equals(Store.stringOf(order, "_status"))) {
                throw new Backend.ApiException(NOT_ALLOWED, "paid".equals(Store.stringOf(order, "_status")) ? "订单已支付，不能取消" : "订单已关闭");
            }
            long today = r.store.startOfToday();
            int cancelled = 0;
            for (JsonObject o : st.orders) {
                if (Store.intOf(o, "_user_id", 0) == userId(user) && "cancelled".equals(Store.stringOf(o, "_status"))
                        && Store.intOf(o, "_activity_id", 0) == Store.intOf(order, "_activity_id", 0)
                        && o.has("_cancelled_at") && o.get("_cancelled_at").getAsLong() >= today) {
                    cancelled++;
                }
            }
            if (cancelled >= Store.intOf(st.config, "cancel_limit_per_day", 3)) {
                throw new Backend.ApiException(NOT_ALLOWED, "同一商品每天只可取消三次订单");
            }
            close(st, order, "cancelled");
            order.addProperty("_cancelled_at", r.store.now());
            return "ok";
        }
    }

    // --- received vouchers -------------------------------------------------------------------------

    /** An unused voucher past its validity becomes expired (3). */
    private static void expireReceived(State st, Store s, JsonObject v) {
        if (Store.intOf(v, "row_status", 0) == 1 && s.now() > expireAt(st, v)) {
            v.addProperty("row_status", 3);
        }
    }

    private static long expireAt(State st, JsonObject v) {
        JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
        int days = a == null ? 30 : Store.intOf(a, "_valid_days", 30);
        long paid = v.get("_paid_at").getAsLong();
        return LocalDate.ofEpochDay(Instant.ofEpochSecond(paid).atZone(st.zone).toLocalDate().toEpochDay() + days)
                .atStartOfDay(st.zone).toEpochSecond() - 1;
    }

    private static JsonObject ownReceived(State st, Store s, JsonObject user, String id) throws Backend.ApiException {
        JsonObject v = byId(st.received, Request.toInt(id, -1));
        if (v == null || Store.intOf(v, "_user_id", 0) != userId(user)) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "订单不存在");
        }
        expireReceived(st, s, v);
        return v;
    }

    /** TicketOrderItem */
    private static JsonObject receivedWire(State st, Store s, JsonObject v) {
        JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
        JsonObject b = s.branches.get(Store.intOf(v, "_branch_id", 0));
        JsonObject o = new JsonObject();
        o.add("id", v.get("id"));
        o.add("coup_activity_id", a.get("id"));
        o.add("coup_activity_title", a.get("title"));
        o.add("amount", a.get("amount"));
        o.add("coin", a.get("coin"));
        o.add("coupon_type", a.get("coupon_type"));
        o.add("gain_type", a.get("gain_type"));
        o.add("desc", a.get("usage_scope_remark"));
        o.add("branch_id", v.get("_branch_id"));
        o.add("branch_name", b == null ? null : b.get("name"));
        o.addProperty("pay_info", "实付" + yuan(Store.intOf(v, "_amount", Store.intOf(a, "amount", 0))));
        o.add("redeem_no", v.get("redeem_no"));
        o.add("row_status", v.get("row_status"));
        o.addProperty("expire_date", time(st, expireAt(st, v)));
        if (v.has("_redeemed_at")) {
            o.addProperty("redeem_time", time(st, v.get("_redeemed_at").getAsLong()));
        }
        if (v.has("_refund")) {
            o.addProperty("refund_start_at", time(st, refundAt(v, 0)));
        }
        o.addProperty("user_id", String.valueOf(Store.intOf(v, "_user_id", 0)));
        return o;
    }

    private static long refundAt(JsonObject v, int step) {
        JsonArray steps = v.getAsJsonArray("_refund");
        JsonObject p = step < steps.size() ? steps.get(step).getAsJsonObject() : null;
        return p != null && p.has("_at") ? p.get("_at").getAsLong() : 0;
    }

    /** the user's received vouchers, newest first, those past their validity marked expired */
    private static List<JsonObject> receivedOfUser(State st, Store s, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = st.received.size() - 1; i >= 0; i--) {
            JsonObject v = st.received.get(i);
            if (Store.intOf(v, "_user_id", 0) == userId(user)) {
                expireReceived(st, s, v);
                list.add(v);
            }
        }
        return list;
    }

    /** TicketOrderList of a tab: 1 unused, 2 used, 3 expired or refunded; newest first. */
    static Object receivedList(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        int status = r.intParam("status", 1);
        List<JsonObject> found = new ArrayList<>();
        synchronized (st) {
            for (JsonObject v : receivedOfUser(st, r.store, user)) {
                int row = Store.intOf(v, "row_status", 0);
                if (row == status || (status == 3 && row == 5)) {
                    found.add(receivedWire(st, r.store, v));
                }
            }
        }
        return listPage(r, found);
    }

    /** The user's received vouchers for the order list (OrderListModel.OrderProduct, order_type 2), newest first. */
    static List<JsonObject> orderProducts(Request r, JsonObject user) {
        State st = state(r.store);
        List<JsonObject> out = new ArrayList<>();
        synchronized (st) {
            for (JsonObject v : receivedOfUser(st, r.store, user)) {
                JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
                JsonObject booking = activeBooking(st, v);
                int row = Store.intOf(v, "row_status", 0);
                JsonObject o = new JsonObject();
                o.add("id", v.get("id"));
                o.addProperty("order_type", 2);
                o.add("activity_id", a.get("id"));
                o.add("branch_id", v.get("_branch_id"));
                o.add("title", a.get("title"));
                o.add("pic", a.get("head_pic"));
                o.addProperty("price_text", yuan(Store.intOf(v, "_amount", Store.intOf(a, "amount", 0))));
                // the order list's codes: 1 to use, 3 used, 4 expired, 6 refunded
                o.addProperty("status", row == 1 ? 1 : row == 2 ? 3 : row == 3 ? 4 : 6);
                o.addProperty("status_text", row == 1 ? "待使用" : row == 2 ? "已使用" : row == 3 ? "已过期" : "已退款");
                o.addProperty("created_at", time(st, v.get("_paid_at").getAsLong()));
                o.addProperty("period_text", "有效期至" + date(st, expireAt(st, v)));
                o.addProperty("expire_date", time(st, expireAt(st, v)));
                o.addProperty("can_booking", row == 1 && Store.intOf(a, "need_book", 0) == 1 && booking == null);
                if (booking != null) {
                    o.add("booking_id", booking.get("id"));
                }
                out.add(o);
            }
        }
        return out;
    }

    /** TicketOrderDetail */
    static Object receivedDetail(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject v = ownReceived(st, r.store, user, r.requireParam("id"));
            JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
            JsonObject o = receivedWire(st, r.store, v);
            o.addProperty("coup_activity_id", String.valueOf(id(a)));
            o.addProperty("branch_id", String.valueOf(Store.intOf(v, "_branch_id", 0)));
            JsonObject b = r.store.branches.get(Store.intOf(v, "_branch_id", 0));
            if (b != null) {
                JsonObject branch = new JsonObject();
                for (String key : new String[]{"id", "name", "address", "tel", "lat", "lng", "has_favorite"}) {
                    branch.add(key, b.get(key));
                }
                branch.add("logo", b.get("logo_small"));
                branch.addProperty("pin_usable", pin(st, id(b)) != null ? 1 : 0);
                o.add("branch", branch);
            }
            o.addProperty("branch_cnt", branchesOf(r.store, a).size());
            JsonObject activity = new JsonObject();
            activity.add("description", a.get("description"));
            activity.add("item_description", a.get("usage_scope_remark"));
            activity.add("menus", a.get("menus"));
            activity.add("usage_rules", a.get("usage_rules"));
            o.add("activity", activity);
            o.add("description", a.get("description"));
            o.addProperty("start_date", date(st, v.get("_paid_at").getAsLong()));
            o.addProperty("created_at", time(st, v.get("_paid_at").getAsLong()));
            o.add("trade_tips", st.config.get("trade_tips"));
            if (v.has("_redeem_branch_id")) {
                o.addProperty("redeem_branch_id", String.valueOf(v.get("_redeem_branch_id").getAsInt()));
            }
            JsonArray info = new JsonArray();
            JsonObject order = byId(st.orders, Store.intOf(v, "_order_id", 0));
            if (order != null) {
                info.add(Store.infoRow("订单编号", Store.stringOf(order, "_order_no"), true));
            }
            info.add(Store.infoRow("下单时间", time(st, v.get("_paid_at").getAsLong()), false));
            info.add(Store.infoRow("实付金额", yuan(Store.intOf(v, "_amount", Store.intOf(a, "amount", 0))), false));
            o.add("order_info", info);
            return o;
        }
    }

    private static String pin(State st, int branchId) {
        JsonObject pins = st.config.has("_pins") ? st.config.getAsJsonObject("_pins") : new JsonObject();
        return pins.has(String.valueOf(branchId)) ? pins.get(String.valueOf(branchId)).getAsString() : null;
    }

    /** RedeemResult: the merchant typed its pin on the user's phone; it must be the pin of a branch that accepts the voucher. */
    static Object redeemByPin(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject v = ownReceived(st, r.store, user, r.requireParam("coupReceiveId"));
            String given = r.requireParam("pin");
            int row = Store.intOf(v, "row_status", 0);
            if (row != 1) {
                throw new Backend.ApiException(NOT_ALLOWED, row == 2 ? "该券已使用" : "该券已失效");
            }
            JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
            JsonObject at = null;
            for (JsonObject b : branchesOf(r.store, a)) {
                if (given.equals(pin(st, id(b)))) {
                    at = b;
                }
            }
            if (at == null) {
                throw new Backend.ApiException(WRONG_PIN, "核销码错误");
            }
            v.addProperty("row_status", 2);
            v.addProperty("_redeemed_at", r.store.now());
            v.addProperty("_redeem_branch_id", id(at));
            JsonObject o = new JsonObject();
            o.add("id", v.get("id"));
            o.add("row_status", v.get("row_status"));
            return o;
        }
    }

    /** RefundOrderDetail: the timeline of a refunded voucher. */
    static Object refundProgress(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject v = ownReceived(st, r.store, user, r.requireParam("id"));
            if (!v.has("_refund")) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "该订单没有退款");
            }
            JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
            JsonObject o = new JsonObject();
            o.add("id", v.get("id"));
            o.addProperty("order_id", Store.intOf(v, "_order_id", id(v)));
            o.add("branch_id", v.get("_branch_id"));
            o.add("coup_activity_id", a.get("id"));
            o.add("coup_activity_title", a.get("title"));
            o.add("refund_status", v.get("refund_status"));
            o.add("current_step", v.get("current_step"));
            JsonArray progress = new JsonArray();
            JsonArray steps = v.getAsJsonArray("_refund");
            for (int i = 0; i < steps.size(); i++) {
                JsonObject p = steps.get(i).getAsJsonObject();
                JsonObject step = new JsonObject();
                step.add("title", p.get("title"));
                step.add("desc", p.get("desc"));
                step.addProperty("time", p.has("_at") ? time(st, p.get("_at").getAsLong()) : "");
                progress.add(step);
            }
            o.add("progress", progress);
            o.addProperty("refund_start_at", time(st, refundAt(v, 0)));
            if (refundAt(v, 1) > 0) {
                o.addProperty("refund_reviewed_at", time(st, refundAt(v, 1)));
            }
            if (refundAt(v, 2) > 0) {
                o.addProperty("refund_end_at", time(st, refundAt(v, 2)));
            }
            return o;
        }
    }

    // --- bookings ----------------------------------------------------------------------------------

    private static JsonObject config(State st, String key) {
        return st.config.has(key) ? st.config.getAsJsonObject(key) : new JsonObject();
    }

    /** the user's unused voucher (type 2) that needs booking */
    private static JsonObject bookableVoucher(State st, Request r, JsonObject user) throws Backend.ApiException {
        if (!"2".equals(r.param("activity_type"))) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "不支持的订单类型");
        }
        JsonObject v = ownReceived(st, r.store, user, r.requireParam("order_id"));
        JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
        if (Store.intOf(a, "need_book", 0) != 1) {
            throw new Backend.ApiException(NOT_ALLOWED, "该订单无需预约");
        }
        if (Store.intOf(v, "row_status", 0) != 1) {
            throw new Backend.ApiException(NOT_ALLOWED, "该订单已使用或已失效");
        }
        if (activeBooking(st, v) != null) {
            throw new Backend.ApiException(NOT_ALLOWED, "该订单已预约");
        }
        return v;
    }

    /** the voucher's booking that is not cancelled, or null */
    private static JsonObject activeBooking(State st, JsonObject v) {
        for (JsonObject b : st.bookings) {
            if (Store.intOf(b, "_received_id", 0) == id(v) && Store.intOf(b, "booking_status", 0) == 1) {
                return b;
            }
        }
        return null;
    }

    /** the booking days from today: date -> 1 bookable / 2 full */
    private static List<JsonObject> dateList(State st, Store s, int branchId) {
        JsonObject rules = config(st, "booking");
        int capacity = Store.intOf(rules, "capacity", 2);
        LocalDate today = Instant.ofEpochSecond(s.now()).atZone(st.zone).toLocalDate();
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < Store.intOf(rules, "days", 7); i++) {
            LocalDate day = today.plusDays(i);
            String date = day.toString();
            int booked = 0;
            for (JsonObject b : st.bookings) {
                if (Store.intOf(b, "booking_status", 0) == 1 && Store.intOf(b, "branch_id", 0) == branchId
                        && date.equals(Store.stringOf(b, "booking_date"))) {
                    booked++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("date", date);
            o.addProperty("date_text", String.format(Locale.ROOT, "%02d-%02d", day.getMonthValue(), day.getDayOfMonth()));
            o.addProperty("week", day.getDayOfWeek().getValue());
            o.addProperty("week_text", i == 0 ? "今天" : i == 1 ? "明天" : WEEK[day.getDayOfWeek().getValue() - 1]);
            o.addProperty("status", booked >= capacity ? 2 : 1);
            o.addProperty("status_text", booked >= capacity ? "已约满" : "可预约");
            list.add(o);
        }
        return list;
    }

    /** BookingAvailableDate of the user's voucher at its branch. */
    static Object availableDates(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject v = bookableVoucher(st, r, user);
            JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
            JsonObject b = r.store.branches.get(Store.intOf(v, "_branch_id", 0));
            JsonObject o = new JsonObject();
            o.addProperty("activity_id", String.valueOf(id(a)));
            o.add("activity_image", a.get("head_pic"));
            o.add("activity_title", a.get("title"));
            o.addProperty("activity_type", 2);
            o.add("booking_tips", config(st, "booking").get("tips"));
            o.addProperty("branch_id", String.valueOf(id(b)));
            o.add("branch_name", b.get("name"));
            o.add("branch_address", b.get("address"));
            o.add("branch_tel", b.get("tel"));
            o.addProperty("branch_lat", String.valueOf(Store.doubleOf(b, "lat", 0)));
            o.addProperty("branch_lng", String.valueOf(Store.doubleOf(b, "lng", 0)));
            JsonArray dates = new JsonArray();
            for (JsonObject d : dateList(st, r.store, id(b))) {
                dates.add(d);
            }
            o.add("date_list", dates);
            return o;
        }
    }

    /** Books a visit for the voucher on a bookable date: {"id": booking id}. */
    static Object applyBooking(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject v = bookableVoucher(st, r, user);
            String date = r.requireParam("booking_date");
            String name = r.requireParam("booking_name");
            String phone = r.requireParam("booking_phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "电话格式不对");
            }
            int branchId = Store.intOf(v, "_branch_id", 0);
            JsonObject day = null;
            for (JsonObject d : dateList(st, r.store, branchId)) {
                if (date.equals(Store.stringOf(d, "date"))) {
                    day = d;
                }
            }
            if (day == null) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "不可预约该日期");
            }
            if (Store.intOf(day, "status", 0) != 1) {
                throw new Backend.ApiException(BOOKING_DATE_FULL, "该日期已约满，请重新选择预约日期");
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", st.nextBookingId++);
            b.addProperty("_user_id", userId(user));
            b.addProperty("_received_id", id(v));
            b.addProperty("branch_id", branchId);
            b.addProperty("booking_date", date);
            b.addProperty("booking_name", name);
            b.addProperty("booking_phone", phone);
            b.addProperty("sex", r.intParam("sex", 1));
            b.addProperty("booking_status", 1);
            b.addProperty("_created", r.store.now());
            st.bookings.add(b);
            JsonObject o = new JsonObject();
            o.add("id", b.get("id"));
            return o;
        }
    }

    private static JsonObject ownBooking(State st, JsonObject user, String id) throws Backend.ApiException {
        JsonObject b = byId(st.bookings, Request.toInt(id, -1));
        if (b == null || Store.intOf(b, "_user_id", 0) != userId(user)) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "预约不存在");
        }
        return b;
    }

    /** Free cancellation until the cancel hour (18:00) of the day before the visit. */
    private static boolean canCancel(State st, Store s, JsonObject b) {
        if (Store.intOf(b, "booking_status", 0) != 1) {
            return false;
        }
        LocalDate day = LocalDate.parse(Store.stringOf(b, "booking_date"));
        long deadline = day.minusDays(1).atStartOfDay(st.zone).toEpochSecond()
                + 3600L * Store.intOf(config(st, "booking"), "cancel_hour", 18);
        return s.now() < deadline;
    }

    /** BookingDetail */
    static Object bookingDetail(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject b = ownBooking(st, user, r.requireParam("id"));
            JsonObject v = byId(st.received, Store.intOf(b, "_received_id", 0));
            expireReceived(st, r.store, v);
            JsonObject a = byId(st.activities, Store.intOf(v, "_activity_id", 0));
            JsonObject branch = r.store.branches.get(Store.intOf(b, "branch_id", 0));
            boolean active = Store.intOf(b, "booking_status", 0) == 1;
            JsonObject o = new JsonObject();
            o.addProperty("activity_id", String.valueOf(id(a)));
            o.add("activity_image", a.get("head_pic"));
            o.add("activity_title", a.get("title"));
            o.addProperty("activity_type", 2);
            o.add("booking_date", b.get("booking_date"));
            o.add("booking_name", b.get("booking_name"));
            o.add("booking_phone", b.get("booking_phone"));
            o.add("booking_status", b.get("booking_status"));
            o.addProperty("booking_status_text", active ? "预约成功" : "已取消");
            o.addProperty("booking_status_desc", active ? "请于" + Store.stringOf(b, "booking_date") + "到店消费" : "本次预约已取消");
            o.addProperty("branch_id", String.valueOf(id(branch)));
            o.add("branch_logo", branch.get("logo_small"));
            o.add("branch_name", branch.get("name"));
            o.add("branch_tel", branch.get("tel"));
            o.addProperty("can_cancel", canCancel(st, r.store, b));
            o.addProperty("can_rebooking", !active && Store.intOf(v, "row_status", 0) == 1);
            o.add("cancel_alert_text", config(st, "booking").get("cancel_alert_text"));
            if (b.has("_cancel_reason")) {
                o.add("cancel_reason", b.get("_cancel_reason"));
            }
            if (b.has("_cancel_note")) {
                o.add("cancel_reason_note", b.get("_cancel_note"));
            }
            o.addProperty("order_id", String.valueOf(id(v)));
            return o;
        }
    }

    static Object cancelBooking(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject b = ownBooking(st, user, r.requireParam("record_id"));
            if (!canCancel(st, r.store, b)) {
                throw new Backend.ApiException(NOT_ALLOWED, Store.intOf(b, "booking_status", 0) == 1 ? "已过免费取消时间，不能取消" : "预约已取消");
            }
            b.addProperty("booking_status", 2);
            b.addProperty("_cancelled_at", r.store.now());
            return "ok";
        }
    }

    /** CancelReasonDate: the reasons a user may give. */
    static Object cancelReasons(Request r) {
        State st = state(r.store);
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.arrayOf(st.config, "cancel_reasons")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("reason_status", 1);
            o.addProperty("row_status", 1);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_cnt", list.size());
        data.addProperty("total_page", 1);
        data.add("list", list);
        return data;
    }

    /** Records why a cancelled booking was cancelled (a note is required by some reasons). */
    static Object saveCancelReason(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject b = ownBooking(st, user, r.requireParam("record_id"));
            if (Store.intOf(b, "booking_status", 0) != 2) {
                throw new Backend.ApiException(NOT_ALLOWED, "预约未取消");
            }
            JsonObject reason = Store.rowById(st.config, "cancel_reasons", Request.toInt(r.requireParam("reason_id"), -1));
            if (reason == null) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "请选择取消原因");
            }
            String note = r.param("note");
            if (Store.intOf(reason, "required_note", 1) == 2 && note == null) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "请填写取消原因");
            }
            b.add("_cancel_reason", reason.get("reason_name"));
            if (note != null) {
                b.addProperty("_cancel_note", note);
            } else {
                b.remove("_cancel_note");
            }
            return "ok";
        }
    }

    // --- themed lists -------------------------------------------------------------------------------

    /** A themed list: its banner modules and share info, and a page of its items (last_id is an offset). */
    static Object topicList(Request r) throws Backend.ApiException {
        State st = state(r.store);
        JsonObject topic = Store.rowById(st.config, "topics", Request.toInt(r.param("category_id"), -1));
        if (topic == null) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "栏目不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        synchronized (r.store) {
            for (JsonElement id : Store.arrayOf(topic, "_item_ids")) {
                JsonObject item = r.store.item(id.getAsInt());
                if (item != null && FeedApi.onShelf(item)) {
                    items.add(FeedApi.itemWire(r, item, false));
                }
            }
        }
        Backend.Page rows = r.lastIdPage(items, Store.intOf(topic, "page_size", 10));
        JsonObject data = new JsonObject();
        data.add("id", topic.get("id"));
        data.add("name", topic.get("name"));
        data.add("model", topic.get("model"));
        data.add("share_info", topic.get("share_info"));
        data.add("list", (JsonArray) rows.data);
        return new Backend.Page(data, rows.hasMore, rows.lastId);
    }

    // --- code images ---------------------------------------------------------------------------------

    /** The redeem code drawn as a QR or bar code (PNG). */
    static Object codeImage(Request r, BarcodeFormat format, int w, int h) throws Backend.ApiException {
        String content = r.requireParam("content");
        try {
            BitMatrix m = new MultiFormatWriter().encode(content, format, w, h);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Backend.Raw("image/png", out.toByteArray());
        } catch (WriterException | IllegalArgumentException e) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "无法生成: " + e.getMessage());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
