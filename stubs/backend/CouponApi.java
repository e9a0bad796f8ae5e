// Part of the stand-in for the app's backend HTTP API: shop promos and the vendor coupons claimed
// from them (list, detail, use), coupon codes a user adds (typed or scanned), and coins (daily
// check-in, tasks, sharing rewards, exchanges that spend coins for vouchers, coin records, invite
// page, the guide to the WeChat welfare group). State lives here per Store (so Backend.reset() starts it again from the seed's
// "coupon_center" section); a user's coin balance is the "coin" of the user object, and vouchers
// go into the Store's voucher table that the profile counts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CouponApi {
    static final int PAGE_SIZE = 10;
    static final int RECORD_PAGE_SIZE = 20;
    static final long DAY = 86400;

    // the app's codes for a promo claim: sold out, limit reached, not logged in
    static final int PROMO_SOLD_OUT = 80006;
    static final int PROMO_LIMIT = 80007;
    static final int PROMO_NEED_LOGIN = 50115;
    static final int ALREADY_CHECKED_IN = 60101;
    static final int NOT_ENOUGH_COINS = 60102;
    static final int COUPON_CODE_USED = 60201;
    static final int COUPON_NOT_USABLE = 60301;

    // coin record types, as the app's coin list labels them
    static final int RECORD_CHECK_IN = 1;
    static final int RECORD_INVITE = 2;
    static final int RECORD_SHARE = 4;
    static final int RECORD_EXCHANGE = 5;


    private CouponApi() {
    }

    static void register(Backend b) {
        b.route("GET", "api/promo_activity", CouponApi::discoveryPromos);
        b.route("GET", "api/promo_activity/branch/list", CouponApi::branchPromos);
        b.route("GET", "api/promo_activity/{id}", CouponApi::promoDetail);
        b.route("POST", "api/promo_activity/{id}", CouponApi::claimPromo);
        b.route("GET", "api/vendor_coupon/list/{type}", CouponApi::vendorCoupons);
        b.route("GET", "api/vendor_coupon/{id}", CouponApi::vendorCouponDetail);
        b.route("POST", "api/vendor_coupon/{id}", CouponApi::useVendorCoupon);
        b.route("POST", "api/coupon", CouponApi::addCoupon);
        b.route("GET", "api/coin/status", CouponApi::coinStatus);
        b.route("POST", "api/coin/check_in", CouponApi::checkIn);
        b.route("GET", "api/coin/exchange_list", CouponApi::exchangeList);
        b.route("POST", "api/coin/exchange", CouponApi::exchange);
        b.route("POST", "api/coin/share", CouponApi::shareForCoin);
        b.route("GET", "api/coindetail", CouponApi::coinRecords);
        b.route("GET", "coin", CouponApi::coinSummary);
        b.route("GET", "api/recommend/page/info", r -> state(r).section.getAsJsonObject("recommend_page").deepCopy());
        b.route("POST", "api/stats/user_share", CouponApi::shareStats);
        b.route("GET", "v4/open/fxuser/guide", r -> state(r).section.getAsJsonObject("group_guide").deepCopy());
    }

    // --- state -------------------------------------------------------------------------------------

    static final class State {
        final JsonObject section;
        final ZoneId zone;
        final List<JsonObject> promos = new ArrayList<>();
        final List<JsonObject> vendorCoupons = new ArrayList<>();
        final List<JsonObject> codes = new ArrayList<>();
        final List<JsonObject> exchanges = new ArrayList<>();
        final List<JsonObject> records = new ArrayList<>();
        final JsonObject coinConfig;
        /** user id -> {epoch second of the day of the last check-in, streak} */
        final Map<Integer, long[]> checkIns = new HashMap<>();
        /** user id -> "day:shareType:id" of the shares rewarded */
        final Map<Integer, List<String>> rewardedShares = new HashMap<>();
        /** user id -> shares reported to the stats */
        final Map<Integer, Integer> shareCounts = new HashMap<>();
        int nextVendorCouponId;
        int nextRecordId;

        State(Store store) {
            zone = store.timeZone();
            section = store.section("coupon_center");
            long today = store.startOfToday();
            for (JsonElement e : array("promos")) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("_start", today + DAY * Store.intOf(p, "_start_days", 0));
                p.addProperty("_end", today + DAY * (Store.intOf(p, "_start_days", 0) + Store.intOf(p, "_valid_days", 30)) - 1);
                promos.add(p);
            }
            for (JsonElement e : array("vendor_coupons")) {
                JsonObject c = e.getAsJsonObject();
                long start = today + DAY * Store.intOf(c, "_start_days", 0);
                c.addProperty("_start", start);
                c.addProperty("_end", start + DAY * Store.intOf(c, "_valid_days", 30) - 1);
                if (c.has("_used_days_ago")) {
                    c.addProperty("_used_at", today - DAY * c.get("_used_days_ago").getAsInt() + 12 * 3600);
                }
                vendorCoupons.add(c);
                nextVendorCouponId = Math.max(nextVendorCouponId, c.get("id").getAsInt());
            }
            for (JsonElement e : array("coupon_codes")) {
                codes.add(e.getAsJsonObject());
            }
            for (JsonElement e : array("coin_exchanges")) {
                exchanges.add(e.getAsJsonObject());
            }
            for (JsonElement e : array("coin_records")) {
                JsonObject rec = e.getAsJsonObject();
                rec.addProperty("created_at", today - DAY * Store.intOf(rec, "_days_ago", 0) + 10 * 3600);
                records.add(rec);
                nextRecordId = Math.max(nextRecordId, rec.get("id").getAsInt());
            }
            for (JsonElement e : array("check_ins")) {
                JsonObject c = e.getAsJsonObject();
                checkIns.put(c.get("_user_id").getAsInt(),
                        new long[]{today - DAY * Store.intOf(c, "_last_days_ago", 1), Store.intOf(c, "_streak", 1)});
            }
            coinConfig = section.has("coin_config") ? section.getAsJsonObject("coin_config") : new JsonObject();
        }

        private JsonArray array(String key) {
            return section.has(key) ? section.getAsJsonArray(key) : new JsonArray();
        }

        String time(long seconds) {
            return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(zone).format(Instant.ofEpochSecond(seconds));
        }
    }

    static State state(Request r) {
        return r.store.areaState(State.class, State::new);
    }

    static int userId(JsonObject user) {
        return user.get("id").getAsInt();
    }

    // --- promos and vendor coupons -----------------------------------------------------------------

    /** [DiscoveryPromo]: the branches of the zone that give out promos now, nearest first. */
    static Object discoveryPromos(Request r) throws Backend.ApiException {
        State st = state(r);
        int zoneId = r.zoneId();
        double[] here = r.location();
        JsonObject user = r.user();
        long now = r.store.now();
        List<JsonObject> found = new ArrayList<>();
        synchronized (st) {
            for (JsonObject branch : r.store.branches.values()) {
                if (zoneId != 0 && Store.intOf(branch, "_zone_id", 0) != zoneId) {
                    continue;
                }
                JsonArray promos = new JsonArray();
                for (JsonObject p : st.promos) {
                    if (p.get("_branch_id").getAsInt() == branch.get("id").getAsInt() && live(p, now)) {
                        promos.add(promoWire(st, p, user));
                    }
                }
                if (promos.size() == 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("id", branch.get("id"));
                o.add("name", branch.get("name"));
                o.addProperty("distance", here == null ? 0
                        : Math.round(FeedApi.distance(here, branch.get("lat").getAsDouble(), branch.get("lng").getAsDouble())));
                o.add("promo_activity", promos);
                found.add(o);
            }
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        // last_id is the number of branches already sent
        int from = Math.max(0, r.intParam("last_id", 0));
        JsonArray page = new JsonArray();
        for (int i = from; i < found.size() && page.size() < PAGE_SIZE; i++) {
            page.add(found.get(i));
        }
        int next = from + page.size();
        if (page.size() == 0) {
            return new Backend.Reply(Backend.EMPTY, "", page);
        }
        return new Backend.Page(page, next < found.size(), next);
    }

    /** PromoList: the live promos of one branch with the branch's info. */
    static Object branchPromos(Request r) throws Backend.ApiException {
        State st = state(r);
        JsonObject branch = branch(r, Request.toInt(r.requireParam("branch_id"), 0));
        JsonObject user = r.user();
        long now = r.store.now();
        JsonArray promos = new JsonArray();
        synchronized (st) {
            for (JsonObject p : st.promos) {
                if (p.get("_branch_id").getAsInt() == branch.get("id").getAsInt() && live(p, now)) {
                    promos.add(promoWire(st, p, user));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("promo_activity", promos);
        o.add("branch_info", branchInfo(r, branch));
        return o;
    }

    /** PromoDetail: one promo (as this user sees it) with its branch's info. */
    static Object promoDetail(Request r) throws Backend.ApiException {
        State st = state(r);
        JsonObject user = r.user();
        JsonObject wire;
        int branchId;
        synchronized (st) {
            JsonObject p = promo(st, r.intPathVar("id"));
            wire = promoWire(st, p, user);
            branchId = p.get("_branch_id").getAsInt();
        }
        return withBranchInfo(r, "promo_activity", wire, branchId);
    }

    /** VendorCouponId: claims one coupon of the promo for the user, while stock and the user's limit allow. */
    static Object claimPromo(Request r) throws Backend.ApiException {
        JsonObject user = r.user();
        if (user == null) {
            throw new Backend.ApiException(PROMO_NEED_LOGIN, "请先登录");
        }
        State st = state(r);
        long now = r.store.now();
        synchronized (st) {
            JsonObject p = promo(st, r.intPathVar("id"));
            if (!live(p, now) || Store.intOf(p, "status", 1) == 4) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "活动已结束");
            }
            if (left(p) <= 0) {
                throw new Backend.ApiException(PROMO_SOLD_OUT, "已抢完");
            }
            int limit = Store.intOf(p, "limit_nums", 0);
            int held = 0;
            for (JsonObject c : st.vendorCoupons) {
                if (Store.intOf(c, "_user_id", 0) == userId(user) && Store.intOf(c, "_promo_id", 0) == p.get("id").getAsInt()) {
                    held++;
                }
            }
            if (limit > 0 && held >= limit) {
                throw new Backend.ApiException(PROMO_LIMIT, "每人限领" + limit + "张");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", ++st.nextVendorCouponId);
            c.addProperty("_user_id", userId(user));
            c.add("_promo_id", p.get("id"));
            c.addProperty("status", 1);
            long start = r.store.startOfToday();
            c.addProperty("_start", start);
            c.addProperty("_end", start + DAY * Math.max(1, Store.intOf(p, "usage_period", 30)) - 1);
            st.vendorCoupons.add(c);
            p.addProperty("generated_nums", Store.intOf(p, "generated_nums", 0) + 1);
            JsonObject o = new JsonObject();
            o.add("vendor_coupon_id", c.get("id"));
            return o;
        }
    }

    /** [VendorCoupon] of the user: type available (usable now) or history (used, expired, withdrawn), newest first. */
    static Object vendorCoupons(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        boolean history = "history".equals(r.param("type") != null ? r.param("type") : r.pathVar("type"));
        int lastId = r.intParam("last_id", 0);
        long now = r.store.now();
        List<JsonObject> mine = new ArrayList<>();
        synchronized (st) {
            for (JsonObject c : st.vendorCoupons) {
                if (Store.intOf(c, "_user_id", 0) == userId(user) && (status(c, now) != 1) == history
                        && (lastId == 0 || c.get("id").getAsInt() < lastId)) {
                    mine.add(c);
                }
            }
            mine.sort(Comparator.comparingInt((JsonObject c) -> c.get("id").getAsInt()).reversed());
            JsonArray page = new JsonArray();
            for (int i = 0; i < mine.size() && page.size() < PAGE_SIZE; i++) {
                page.add(vendorCouponWire(r, st, mine.get(i), now));
            }
            if (page.size() == 0) {
                return new Backend.Reply(Backend.EMPTY, "", page);
            }
            int last = page.get(page.size() - 1).getAsJsonObject().get("id").getAsInt();
            return new Backend.Page(page, mine.size() > page.size(), last);
        }
    }

    /** VendorCouponDetail: one coupon of the user with its branch's info. */
    static Object vendorCouponDetail(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        JsonObject wire;
        int branchId;
        synchronized (st) {
            JsonObject c = vendorCoupon(st, user, r.intPathVar("id"));
            wire = vendorCouponWire(r, st, c, r.store.now());
            branchId = wire.get("branch_id").getAsInt();
        }
        return withBranchInfo(r, "vendor_coupon", wire, branchId);
    }

    /** Uses (redeems) a coupon the user holds and may still use. */
    static Object useVendorCoupon(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        long now = r.store.now();
        synchronized (st) {
            JsonObject c = vendorCoupon(st, user, r.intPathVar("id"));
            int status = status(c, now);
            if (status != 1) {
                throw new Backend.ApiException(COUPON_NOT_USABLE, status == 2 ? "该券已使用" : status == 4 ? "该券已失效" : "该券已过期");
            }
            c.addProperty("status", 2);
            c.addProperty("_used_at", now);
            JsonObject p = promo(st, c.get("_promo_id").getAsInt());
            p.addProperty("exchanged_nums", Store.intOf(p, "exchanged_nums", 0) + 1);
        }
        return null;
    }

    static boolean live(JsonObject promo, long now) {
        return Store.intOf(promo, "online", 1) == 1 && promo.get("_start").getAsLong() <= now && now <= promo.get("_end").getAsLong();
    }

    static int left(JsonObject promo) {
        return Store.intOf(promo, "total_nums", 0) - Store.intOf(promo, "generated_nums", 0);
    }

    /** 1 usable, 2 used, 3 expired, 4 withdrawn */
    static int status(JsonObject coupon, long now) {
        int status = Store.intOf(coupon, "status", 1);
        if (status == 1 && coupon.get("_end").getAsLong() < now) {
            return 3;
        }
        return status;
    }

    static JsonObject promo(State st, int id) throws Backend.ApiException {
        for (JsonObject p : st.promos) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        throw new Backend.ApiException(Backend.NOT_FOUND, "活动不存在");
    }

    static JsonObject vendorCoupon(State st, JsonObject user, int id) throws Backend.ApiException {
        for (JsonObject c : st.vendorCoupons) {
            if (c.get("id").getAsInt() == id && Store.intOf(c, "_user_id", 0) == userId(user)) {
                return c;
            }
        }
        throw new Backend.ApiException(Backend.NOT_FOUND, "优惠券不存在");
    }

    static JsonObject branch(Request r, int id) throws Backend.ApiException {
        JsonObject branch = r.store.branches.get(id);
        if (branch == null) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "门店不存在");
        }
        return branch;
    }

    /** Promo as the user sees it: stock left, and the id and validity of an unused coupon they hold from it. */
    static JsonObject promoWire(State st, JsonObject p, JsonObject user) {
        JsonObject o = p.deepCopy();
        o.add("branch_id", p.get("_branch_id"));
        o.addProperty("left", Math.max(0, left(p)));
        long start = p.get("_start").getAsLong();
        long end = p.get("_end").getAsLong();
        int couponId = 0;
        if (user != null) {
            for (JsonObject c : st.vendorCoupons) {
                if (Store.intOf(c, "_user_id", 0) == userId(user) && Store.intOf(c, "_promo_id", 0) == p.get("id").getAsInt()
                        && Store.intOf(c, "status", 1) == 1) {
                    couponId = c.get("id").getAsInt();
                    start = c.get("_start").getAsLong();
                    end = c.get("_end").getAsLong();
                }
            }
        }
        o.addProperty("coupon_id", couponId);
        o.addProperty("start_time", st.time(start));
        o.addProperty("end_time", st.time(end));
        return o;
    }

    static JsonObject vendorCouponWire(Request r, State st, JsonObject c, long now) throws Backend.ApiException {
        JsonObject p = promo(st, c.get("_promo_id").getAsInt());
        JsonObject branch = branch(r, p.get("_branch_id").getAsInt());
        JsonObject o = c.deepCopy();
        o.add("branch_id", branch.get("id"));
        o.add("branch_name", branch.get("name"));
        o.add("title", p.get("title"));
        o.add("requirement", p.get("requirement"));
        o.addProperty("status", status(c, now));
        o.addProperty("start_time", st.time(c.get("_start").getAsLong()));
        o.addProperty("end_time", st.time(c.get("_end").getAsLong()));
        if (c.has("_used_at")) {
            o.addProperty("used_at", st.time(c.get("_used_at").getAsLong()));
        }
        return o;
    }

    /** {key: wire, branch_info}: a promo or coupon of the detail screens with its branch's info */
    private static JsonObject withBranchInfo(Request r, String key, JsonObject wire, int branchId)
            throws Backend.ApiException {
        JsonObject o = new JsonObject();
        o.add(key, wire);
        o.add("branch_info", branchInfo(r, branch(r, branchId)));
        return o;
    }

    /** VendorCouponBranchInfo: the branch, its comment count and rating (from the comments on its items). */
    static JsonObject branchInfo(Request r, JsonObject branch) {
        int id = branch.get("id").getAsInt();
        int count = 0;
        double ratings = 0;
        synchronized (r.store) {
            for (JsonObject comment : r.store.comments) {
                JsonObject item = r.store.item(Store.intOf(comment, "_item_id", 0));
                if (item != null && Store.contains(item, "_branch_ids", id)) {
                    count++;
                    ratings += Store.doubleOf(comment, "rating", 0);
                }
            }
        }
        JsonObject b = new JsonObject();
        for (String key : new String[]{"id", "name", "address", "tel", "lng", "lat", "redeem_time"}) {
            if (branch.has(key)) {
                b.add(key, branch.get(key));
            }
        }
        b.add("zone_id", branch.get("_zone_id"));
        b.addProperty("enabled", 1);
        b.addProperty("rating", count == 0 ? 0 : Math.round(ratings / count * 10) / 10.0);
        JsonObject o = new JsonObject();
        o.addProperty("comment_count", count);
        o.addProperty("comments_limit", 3);
        o.add("branch", b);
        return o;
    }

    // --- coupon codes --------------------------------------------------------------------------------

    /**
     * Adds a discount coupon to the user's vouchers, by its code (typed or scanned) or by the coupon
     * id of a scanned coupon link; each coupon once per user.
     */
    static Object addCoupon(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        String code = r.param("code");
        String couponId = r.param("coupon_id");
        if (code == null && couponId == null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "请输入券码");
        }
        JsonObject found = null;
        synchronized (st) {
            for (JsonObject c : st.codes) {
                if ((code != null && code.trim().equals(Store.stringOf(c, "code")))
                        || (couponId != null && couponId.trim().equals(c.get("id").getAsString()))) {
                    found = c;
                }
            }
        }
        if (found == null) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "券码无效");
        }
        synchronized (r.store) {
            for (JsonObject v : r.store.vouchers) {
                if (Store.intOf(v, "_user_id", 0) == userId(user) && Store.intOf(v, "_coupon_code_id", 0) == found.get("id").getAsInt()) {
                    throw new Backend.ApiException(COUPON_CODE_USED, "您已添加过该券");
                }
            }
            JsonObject v = voucher(r.store, user, Store.stringOf(found, "name"), Store.intOf(found, "amount", 0),
                    Store.intOf(found, "min_amount", 0), Store.intOf(found, "_valid_days", 30));
            v.add("_coupon_code_id", found.get("id"));
        }
        return null;
    }

    /** A new unused voucher of the user in the Store's voucher table (caller holds the store's lock). */
    static JsonObject voucher(Store store, JsonObject user, String name, int amount, int minAmount, int validDays) {
        int id = 0;
        for (JsonObject v : store.vouchers) {
            id = Math.max(id, v.get("id").getAsInt());
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", id + 1);
        v.addProperty("_user_id", userId(user));
        v.addProperty("_used", 0);
        v.addProperty("name", name);
        v.addProperty("amount", amount);
        v.addProperty("min_amount", minAmount);
        v.addProperty("_start_days", 0);
        v.addProperty("_valid_days", validDays);
        store.vouchers.add(v);
        return v;
    }

    // --- coins ---------------------------------------------------------------------------------------

    static int checkInAmount(State st, int streakDay) {
        JsonArray amounts = st.coinConfig.has("_check_in") ? st.coinConfig.getAsJsonArray("_check_in") : new JsonArray();
        if (amounts.size() == 0) {
            return 0;
        }
        return amounts.get((streakDay - 1) % amounts.size()).getAsInt();
    }

    /** {streak counting today if checked in, checked in today} for the user */
    static long[] streak(State st, Store store, JsonObject user) {
        long today = store.startOfToday();
        long[] c = st.checkIns.get(userId(user));
        if (c == null || c[0] < today - DAY) {
            return new long[]{0, 0};
        }
        return new long[]{c[1], c[0] >= today ? 1 : 0};
    }

    static int coins(Store store, JsonObject user) {
        synchronized (store) {
            return Store.intOf(user, "coin", 0);
        }
    }

    /** true when the user has checked in today (the coin screen's signed) */
    static boolean signedToday(Request r, JsonObject user) {
        State st = state(r);
        synchronized (st) {
            return streak(st, r.store, user)[1] == 1;
        }
    }

    /** The coins that the user's invitations earned: the sum of the user's invite records. */
    static int inviteCoins(Request r, JsonObject user) {
        State st = state(r);
        int sum = 0;
        synchronized (st) {
            for (JsonObject rec : st.records) {
                if (Store.intOf(rec, "_user_id", 0) == userId(user) && rec.get("type").getAsInt() == RECORD_INVITE) {
                    sum += rec.get("amount").getAsInt();
                }
            }
        }
        return sum;
    }

    /** Adds amount (negative to spend) to the user's balance and writes the record. */
    static void addCoins(Request r, State st, JsonObject user, int type, String typeName, int amount, String remark) {
        synchronized (r.store) {
            user.addProperty("coin", Store.intOf(user, "coin", 0) + amount);
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", ++st.nextRecordId);
        rec.addProperty("_user_id", userId(user));
        rec.addProperty("user_id", String.valueOf(userId(user)));
        rec.addProperty("type", type);
        rec.addProperty("type_name", typeName);
        rec.addProperty("amount", amount);
        rec.addProperty("created_at", r.store.now());
        if (remark != null) {
            rec.addProperty("remark", remark);
        }
        st.records.add(rec);
    }

    /** GetCoin (also read as the older CoinStatus): balance, the check-in week and the task config. */
    static Object coinStatus(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        JsonObject o = new JsonObject();
        synchronized (st) {
            long[] s = streak(st, r.store, user);
            int days = (int) s[0];
            boolean signed = s[1] == 1;
            int todayDay = signed ? days : days + 1;
            o.addProperty("coin_total", coins(r.store, user));
            o.addProperty("signin_days", days);
            o.addProperty("signed", signed);
            o.addProperty("today_coin_amount", checkInAmount(st, todayDay));
            o.addProperty("tomorrow_coin_amount", checkInAmount(st, todayDay + 1));
            JsonObject config = new JsonObject();
            for (Map.Entry<String, JsonElement> e : st.coinConfig.entrySet()) {
                config.add(e.getKey(), e.getValue().deepCopy());
            }
            o.add("coin_config", config);
            JsonArray week = new JsonArray();
            int cycleStart = (todayDay - 1) / 7 * 7;
            for (int day = cycleStart + 1; day <= cycleStart + 7; day++) {
                JsonObject d = new JsonObject();
                d.addProperty("day_count", day);
                d.addProperty("amount", checkInAmount(st, day));
                d.addProperty("checked", day <= days);
                week.add(d);
            }
            o.add("signin_map", week);
        }
        return o;
    }

    /** CoinCheckIn: once a day; consecutive days raise the reward along the week's amounts. */
    static Object checkIn(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        synchronized (st) {
            long[] s = streak(st, r.store, user);
            if (s[1] == 1) {
                throw new Backend.ApiException(ALREADY_CHECKED_IN, "今天已经签到过了");
            }
            int day = (int) s[0] + 1;
            int amount = checkInAmount(st, day);
            st.checkIns.put(userId(user), new long[]{r.store.startOfToday(), day});
            addCoins(r, st, user, RECORD_CHECK_IN, "每日签到", amount, "连续签到第" + day + "天");
            JsonObject o = new JsonObject();
            o.addProperty("signed", true);
            o.addProperty("today_coin_amount", amount);
            o.addProperty("tomorrow_coin_amount", checkInAmount(st, day + 1));
            return o;
        }
    }

    /** [Exchange]: the vouchers coins can buy. */
    static Object exchangeList(Request r) {
        State st = state(r);
        JsonArray list = new JsonArray();
        synchronized (st) {
            for (JsonObject e : st.exchanges) {
                list.add(e.deepCopy());
            }
        }
        return list;
    }

    /** Spends the offer's coins for its voucher, when the balance covers it. */
    static Object exchange(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        int id = Request.toInt(r.requireParam("id"), 0);
        synchronized (st) {
            JsonObject offer = null;
            for (JsonObject e : st.exchanges) {
                if (e.get("id").getAsInt() == id) {
                    offer = e;
                }
            }
            if (offer == null) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "兑换项不存在");
            }
            int price = offer.get("amount").getAsInt();
            int balance = coins(r.store, user);
            if (balance < price) {
                throw new Backend.ApiException(NOT_ENOUGH_COINS, "金币不足，还差" + (price - balance) + "金币");
            }
            addCoins(r, st, user, RECORD_EXCHANGE, "兑换" + Store.stringOf(offer, "title"), -price, null);
            synchronized (r.store) {
                voucher(r.store, user, Store.stringOf(offer, "title"), offer.get("voucher_amount").getAsInt(),
                        Store.intOf(offer, "_min_amount", 0), Store.intOf(offer, "_valid_days", 30));
            }
        }
        return null;
    }

    /** ShareGetCoin: coins for a share, once per shared thing a day and up to the daily limit. */
    static Object shareForCoin(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        String key = r.store.startOfToday() + ":" + r.requireParam("shareType") + ":" + r.requireParam("id");
        int amount = 0;
        synchronized (st) {
            List<String> done = st.rewardedShares.computeIfAbsent(userId(user), k -> new ArrayList<>());
            int today = 0;
            for (String d : done) {
                if (d.startsWith(r.store.startOfToday() + ":")) {
                    today++;
                }
            }
            if (!done.contains(key) && today < Store.intOf(st.coinConfig, "_share_daily_limit", 0)) {
                done.add(key);
                amount = Store.intOf(st.coinConfig, "share", 0);
                addCoins(r, st, user, RECORD_SHARE, "分享活动", amount, null);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("amount", amount);
        o.addProperty("after_balance", coins(r.store, user));
        return o;
    }

    /** CoinList: the user's coin records of a type (0: all), newest first, with their sum. */
    static Object coinRecords(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        int type = r.intParam("type", 0);
        int lastId = r.intParam("last_id", 0);
        List<JsonObject> mine = new ArrayList<>();
        int total = 0;
        synchronized (st) {
            for (JsonObject rec : st.records) {
                if (Store.intOf(rec, "_user_id", 0) == userId(user) && (type == 0 || rec.get("type").getAsInt() == type)) {
                    total += rec.get("amount").getAsInt();
                    if (lastId == 0 || rec.get("id").getAsInt() < lastId) {
                        mine.add(rec);
                    }
                }
            }
        }
        mine.sort(Comparator.comparingInt((JsonObject rec) -> rec.get("id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < mine.size() && list.size() < RECORD_PAGE_SIZE; i++) {
            JsonObject o = mine.get(i).deepCopy();
            o.addProperty("id", o.get("id").getAsString());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.add("list", list);
        int last = list.size() == 0 ? 0 : list.get(list.size() - 1).getAsJsonObject().get("id").getAsInt();
        return new Backend.Page(o, mine.size() > list.size(), last);
    }

    /** Coin: balance, coins gained, counts of invites, comments and check-ins, and the share of users with fewer coins. */
    static Object coinSummary(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r);
        int gained = 0;
        int invites = 0;
        int comments = 0;
        int checkIns = 0;
        synchronized (st) {
            for (JsonObject rec : st.records) {
                if (Store.intOf(rec, "_user_id", 0) != userId(user)) {
                    continue;
                }
                int amount = rec.get("amount").getAsInt();
                gained += Math.max(0, amount);
                int type = rec.get("type").getAsInt();
                invites += type == RECORD_INVITE ? 1 : 0;
                comments += type == 3 ? 1 : 0;
                checkIns += type == RECORD_CHECK_IN ? 1 : 0;
            }
        }
        int mine = coins(r.store, user);
        int fewer = 0;
        int others = 0;
        synchronized (r.store) {
            for (JsonObject u : r.store.users) {
                if (u != user) {
                    others++;
                    fewer += Store.intOf(u, "coin", 0) < mine ? 1 : 0;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("coin", mine);
        o.addProperty("coin_total_gain", gained);
        o.addProperty("recommend", invites);
        o.addProperty("comment", comments);
        o.addProperty("daily_login", checkIns);
        o.addProperty("coin_rank_percent", others == 0 ? 0 : (double) fewer / others);
        return o;
    }

    /** Counts a share of a deal by the user (the stats the app reports when a share channel is picked). */
    static Object shareStats(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        r.requireParam("campaign_branch_id");
        State st = state(r);
        synchronized (st) {
            st.shareCounts.merge(userId(user), 1, Integer::sum);
        }
        return null;
    }
}
