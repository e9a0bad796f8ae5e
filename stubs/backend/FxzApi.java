// Part of the stand-in for the app's backend HTTP API: share-to-earn ("fxz") deals and their
// orders, membership (joining with an inviter's code, the member centre, the fxz agreement), fans
// and the earnings ranking computed from the stored users and invites, income (commissions) and
// withdrawals to WeChat (the payout itself is a plain stand-in: a withdrawal is recorded and stays
// under review), the invite poster's QR code, and the message box (messages per user with read
// state). State is kept per Store (so Backend.reset() starts it again from the seed key "fxz");
// the members of the seed that are not yet users of the Store are signed up when the state is
// first built. Amounts are in fen.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public final class FxzApi {
    /** the invite code (or mobile) given when joining belongs to no member */
    public static final int UNKNOWN_INVITER = 510042;
    /** the user is a member already */
    public static final int ALREADY_MEMBER = 510043;
    /** a withdrawal the rules refuse (more than the balance, under the minimum, stale check) */
    public static final int WITHDRAW_REFUSED = 510050;
    /** a share-to-earn order that can't take this action in its state */
    public static final int ORDER_STATE = 510060;


    private FxzApi() {
    }

    static void register(Backend b) {
        b.route("GET", "v4/open/fxactivity/list", FxzApi::activityList);
        b.route("GET", "v4/open/fxactivity/recommend", FxzApi::recommendList);
        b.route("GET", "v4/open/fxactivity/detail", FxzApi::activityDetail);
        b.route("GET", "v4/open/fxactivity/subbranchlist", FxzApi::subBranchList);
        b.route("GET", "v4/open/fxuser/summaryincome", FxzApi::summaryIncome);
        b.route("POST", "v4/open/fxuser/beforejoinmember", FxzApi::beforeJoinMember);
        b.route("POST", "v4/open/fxuser/joinmember", FxzApi::joinMember);
        b.route("GET", "v4/open/fxuser/memberhomenew", FxzApi::memberHome);
        b.route("POST", "v4/open/fxuser/readnotify", FxzApi::readNotify);
        b.route("GET", "v4/open/fxuser/agreementchange", FxzApi::agreementChange);
        b.route("POST", "v4/open/fxuser/agreementchange", FxzApi::acceptAgreement);
        b.route("GET", "v4/open/fxuser/fanslist", r -> fansList(r, false));
        b.route("GET", "v4/open/fxuser/lockfanslist", r -> fansList(r, true));
        b.route("GET", "v4/open/fxuser/fansinfo", FxzApi::fansInfo);
        b.route("GET", "v4/open/fxuser/rankinglist", FxzApi::rankingList);
        b.route("GET", "v4/open/fxuser/myincome", FxzApi::myIncome);
        b.route("GET", "v4/open/fxuser/withdraw", FxzApi::checkWithdraw);
        b.route("GET", "v4/open/fxuser/dowithdraw", FxzApi::doWithdraw);
        b.route("GET", "v4/open/fxuser/withdrawhistory", FxzApi::withdrawHistory);
        b.route("GET", "v4/open/common/getshareqrimg", FxzApi::shareQrImage);
        b.route("GET", "v4/open/fxorder/beforecreate", FxzApi::beforeCreateOrder);
        b.route("POST", "v4/open/fxorder/createorder", FxzApi::createOrder);
        b.route("POST", "v4/open/fxorder/payorder", FxzApi::payOrder);
        b.route("POST", "v4/open/fxorder/payresult", FxzApi::payResult);
        b.route("GET", "v4/open/fxorder/orderdetail", FxzApi::orderDetail);
        b.route("POST", "v4/open/fxorder/cancelorder", FxzApi::cancelOrder);
        b.route("GET", "v4/open/fxorder/feedbacklist", FxzApi::feedbackList);
        b.route("POST", "v4/open/fxorder/applyrefund", FxzApi::applyRefund);
        b.route("GET", "v4/open/notification/usernoticelist", r -> noticeList(r, false));
        b.route("GET", "v4/open/notification/systemnoticelist", r -> noticeList(r, true));
        b.route("GET", "v4/open/notification/readnotification", FxzApi::readNotification);
        b.route("GET", "v4/open/notification/notificationinfo", FxzApi::notificationInfo);
        b.route("GET", "api/notification", FxzApi::notificationsAll);
        BuyingApi.addOrderSource(3, "超值购", FxzApi::orderProducts);
    }

    // --- state -----------------------------------------------------------------------------------

    static final class State {
        final JsonObject config;
        final ZoneId zone;
        final List<JsonObject> activities = new ArrayList<>();
        /** user id -> {level, _parent_id, _joined, _lock_parent_id, _lock_time, wechat_id, _agreement_version} */
        final Map<Integer, JsonObject> members = new LinkedHashMap<>();
        final List<JsonObject> commissions = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        /** withdraw_code -> {_user_id, _expires, withdraw_time} */
        final Map<String, JsonObject> withdrawChecks = new HashMap<>();
        final SecureRandom random = new SecureRandom();
        final long startedAt;
        int nextCommissionId = 1;
        int nextWithdrawalId = 1;
        int nextOrderId = 8001;

        State(Store s) {
            config = s.section("fxz");
            zone = s.timeZone();
            startedAt = s.now();
            for (JsonElement e : Store.arrayOf(config, "activities")) {
                activities.add(e.getAsJsonObject());
            }
            Map<String, Integer> idByMobile = new HashMap<>();
            for (JsonElement e : Store.arrayOf(config, "members")) {
                JsonObject m = e.getAsJsonObject();
                String mobile = Store.stringOf(m, "_mobile");
                JsonObject user = s.userByMobile(mobile);
                if (user == null) {
                    user = s.createUser(mobile, Store.stringOf(m, "_password"));
                    synchronized (s) {
                        if (m.has("_username")) {
                            user.addProperty("username", Store.stringOf(m, "_username"));
                        }
                        if (m.has("_avatar")) {
                            user.addProperty("avatar", Store.stringOf(m, "_avatar"));
                        }
                    }
                }
                idByMobile.put(mobile, id(user));
            }
            for (JsonElement e : Store.arrayOf(config, "members")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject member = new JsonObject();
                member.addProperty("level", Store.intOf(m, "level", 0));
                member.addProperty("wechat_id", Store.stringOf(m, "wechat_id"));
                member.addProperty("_joined", hours(m, "_joined_hours"));
                Integer parent = idByMobile.get(Store.stringOf(m, "_parent_mobile"));
                member.addProperty("_parent_id", parent == null ? 0 : parent);
                Integer lockParent = idByMobile.get(Store.stringOf(m, "_lock_parent_mobile"));
                if (lockParent != null) {
                    member.addProperty("_lock_parent_id", lockParent);
                    member.addProperty("_lock_time", hours(m, "_lock_hours"));
                }
                member.addProperty("_agreement_version", Store.intOf(m, "_agreement_version", 0));
                members.put(idByMobile.get(Store.stringOf(m, "_mobile")), member);
            }
            for (JsonElement e : Store.arrayOf(config, "commissions")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", nextCommissionId++);
                o.addProperty("_user_id", idByMobile.get(Store.stringOf(c, "_mobile")));
                Integer from = idByMobile.get(Store.stringOf(c, "_from_mobile"));
                o.addProperty("_from_id", from == null ? 0 : from);
                o.addProperty("_activity_id", Store.intOf(c, "_activity_id", 0));
                o.addProperty("commission_amount", Store.intOf(c, "commission_amount", 0));
                o.addProperty("commission_status", Store.intOf(c, "commission_status", 2));
                o.addProperty("commission_type", Store.intOf(c, "commission_type", 2));
                o.addProperty("_created", hours(c, "_hours"));
                commissions.add(o);
            }
            for (JsonElement e : Store.arrayOf(config, "withdrawals")) {
                JsonObject w = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", nextWithdrawalId++);
                o.addProperty("_user_id", idByMobile.get(Store.stringOf(w, "_mobile")));
                o.addProperty("withdraw_amount", Store.intOf(w, "withdraw_amount", 0));
                o.addProperty("withdraw_status", Store.intOf(w, "withdraw_status", 1));
                o.addProperty("fail_reason", Store.stringOf(w, "fail_reason"));
                o.addProperty("_created", hours(w, "_hours"));
                withdrawals.add(o);
            }
        }

        long hours(JsonObject o, String key) {
            return startedAt + 3600 * (o.has(key) ? o.get(key).getAsLong() : 0);
        }

        String time(long seconds) {
            return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(seconds).atZone(zone));
        }

        JsonObject member(int userId) {
            return members.get(userId);
        }

        int level(int userId) {
            JsonObject m = members.get(userId);
            return m == null ? 0 : Store.intOf(m, "level", 0);
        }

        JsonObject levelInfo(int level) {
            JsonObject best = new JsonObject();
            for (JsonElement e : Store.arrayOf(config, "levels")) {
                if (Store.intOf(e.getAsJsonObject(), "level", 0) == level) {
                    best = e.getAsJsonObject();
                }
            }
            return best;
        }

        int maxLevel() {
            int max = 0;
            for (JsonElement e : Store.arrayOf(config, "levels")) {
                max = Math.max(max, Store.intOf(e.getAsJsonObject(), "level", 0));
            }
            return max;
        }

        /** this level's commission on the sale price (fen, rounded down) */
        int commission(JsonObject activity, int level) {
            return Store.intOf(activity, "sale_price", 0) * Store.intOf(levelInfo(level), "commission_rate", 0) / 100;
        }
    }

    static State state(Store s) {
        return s.areaState(State.class, State::new);
    }

    /**
     * The member block of the profile (UserInfo.FxMemberInfo) for this user: level 0 is "not a
     * member". For the profile endpoint of the accounts API (fx_user_info_new).
     */
    public static JsonObject memberInfo(Store s, JsonObject user) {
        State st = state(s);
        synchronized (st) {
            return memberInfo(st, s, id(user));
        }
    }

    private static JsonObject memberInfo(State st, Store s, int userId) {
        int level = st.level(userId);
        JsonObject info = st.levelInfo(level);
        JsonObject o = new JsonObject();
        o.addProperty("level", level);
        o.addProperty("user_level", level);
        o.addProperty("level_name", Store.stringOf(info, "level_name"));
        o.addProperty("commission_rate", Store.intOf(info, "commission_rate", 0));
        o.addProperty("is_member", level > 0 ? 1 : 0);
        o.addProperty("is_register_member", st.members.containsKey(userId) ? 1 : 0);
        o.addProperty("enable_withdraw", level > 0 ? 1 : 0);
        o.addProperty("settled", 1);
        o.addProperty("withdrawal_balance_amount", balance(st, userId));
        o.addProperty("future_income", sum(st, userId, 2));
        o.addProperty("cumulative_amount", sum(st, userId, 1) + sum(st, userId, 2));
        o.addProperty("tips", level > 0 ? "分享赚返佣" + Store.intOf(info, "commission_rate", 0) + "%"
                : Store.stringOf(st.config, "join_tips"));
        o.addProperty("member_level_tips", Store.stringOf(info, "level_name"));
        o.add("icon_list", Store.arrayOf(st.config, "icon_list").deepCopy());
        return o;
    }

    // --- deals -----------------------------------------------------------------------------------

    private static boolean onSale(State st, JsonObject a, long now) {
        return st.hours(a, "_start_hours") <= now && st.hours(a, "_end_hours") > now;
    }

    private static JsonObject activity(State st, String id) throws Backend.ApiException {
        JsonObject a = Store.byId(st.activities, Request.toInt(id, -1));
        if (a == null) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "活动不存在");
        }
        return a;
    }

    private static List<Integer> branchIds(JsonObject a) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : Store.arrayOf(a, "_branch_ids")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    private static int leftStock(JsonObject a) {
        return Math.max(0, Store.intOf(a, "stock", 0) - Store.intOf(a, "sales_volume", 0));
    }

    /** meters between two points (haversine), or 0 without a location */
    private static int distance(double[] here, JsonObject branch) {
        if (here == null || branch == null) {
            return 0;
        }
        return (int) Math.round(FeedApi.distance(here, Store.doubleOf(branch, "lat", 0), Store.doubleOf(branch, "lng", 0)));
    }

    /** the viewer's commission: their own level's, or the first member level's for others */
    private static int viewerCommission(State st, JsonObject a, JsonObject user) {
        int level = user == null ? 0 : st.level(id(user));
        return st.commission(a, Math.max(1, level));
    }

    private static JsonObject activityItem(State st, Store s, JsonObject a, JsonObject user, double[] here) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "item_name", "item_image", "sale_price", "market_price", "discount",
                "stock", "sales_volume", "poster", "redeem_period", "redeem_type", "refund_type", "need_book",
                "allow_take_out", "day_buy_limit", "settle_price"}) {
            if (a.has(key)) {
                o.add(key, a.get(key));
            }
        }
        JsonObject branch = s.branches.get(branchIds(a).isEmpty() ? 0 : branchIds(a).get(0));
        o.addProperty("branch_name", branch == null ? "" : Store.stringOf(branch, "name"));
        o.addProperty("distance", distance(here, branch));
        o.addProperty("commission_price", viewerCommission(st, a, user));
        o.addProperty("left_stock", leftStock(a));
        o.addProperty("left_stock_1", leftStock(a));
        o.addProperty("start_time", st.time(st.hours(a, "_start_hours")));
        o.addProperty("end_time", st.time(st.hours(a, "_end_hours")));
        o.addProperty("end_timestamp", st.hours(a, "_end_hours"));
        return o;
    }

    /** FxzActivityListModel: deals on sale in the request's city, sorted (1 nearest, 2 newest, 3 cheapest, 4 best rebate). */
    static Object activityList(Request r) {
        State st = state(r.store);
        JsonObject user = r.user();
        double[] here = r.location();
        int zone = r.zoneId();
        int branchFilter = Request.toInt(r.param("branchId"), 0);
        long now = r.store.now();
        List<JsonObject> found = new ArrayList<>();
        synchronized (st) {
            for (JsonObject a : st.activities) {
                if (!onSale(st, a, now)) {
                    continue;
                }
                JsonObject branch = r.store.branches.get(branchIds(a).isEmpty() ? 0 : branchIds(a).get(0));
                if (zone != 0 && (branch == null || Store.intOf(branch, "_zone_id", 0) != zone)) {
                    continue;
                }
                if (branchFilter != 0 && !branchIds(a).contains(branchFilter)) {
                    continue;
                }
                found.add(activityItem(st, r.store, a, user, here));
            }
        }
        String sort = r.param("sort") == null ? "1" : r.param("sort");
        Comparator<JsonObject> order;
        switch (sort) {
            case "2":
                order = Comparator.comparing((JsonObject o) -> Store.stringOf(o, "start_time")).reversed();
                break;
            case "3":
                order = Comparator.comparingInt(o -> Store.intOf(o, "sale_price", 0));
                break;
            case "4":
                order = Comparator.comparingInt((JsonObject o) -> Store.intOf(o, "commission_price", 0)).reversed();
                break;
            default:
                order = here == null ? Comparator.comparingInt(o -> Store.intOf(o, "id", 0))
                        : Comparator.comparingInt(o -> Store.intOf(o, "distance", 0));
        }
        found.sort(order);
        return r.numberedPage(found, 20);
    }

    /** FxzActivityListModel: the deals on sale at one shop's branch (branchId), for that shop's item pages. */
    static Object recommendList(Request r) throws Backend.ApiException {
        State st = state(r.store);
        JsonObject user = r.user();
        int branchId = Request.toInt(r.requireParam("branchId"), -1);
        long now = r.store.now();
        List<JsonObject> found = new ArrayList<>();
        synchronized (st) {
            for (JsonObject a : st.activities) {
                if (onSale(st, a, now) && branchIds(a).contains(branchId)) {
                    found.add(activityItem(st, r.store, a, user, r.location()));
                }
            }
        }
        return r.numberedPage(found, 20);
    }

    /** FxzActivityDetail of one deal. */
    static Object activityDetail(Request r) throws Backend.ApiException {
        State st = state(r.store);
        JsonObject user = r.user();
        synchronized (st) {
            JsonObject a = activity(st, r.requireParam("activityId"));
            JsonObject o = activityItem(st, r.store, a, user, r.location());
            for (String key : new String[]{"description", "rules", "special_tips", "tips_array", "tips", "price_tips",
                    "redeem_time", "service_wechat"}) {
                if (a.has(key)) {
                    o.add(key, a.get(key));
                }
            }
            JsonObject item = a.getAsJsonObject("item").deepCopy();
            item.addProperty("name", Store.stringOf(a, "item_name"));
            item.addProperty("enabled", 1);
            o.add("item", item);
            o.addProperty("item_id", Store.stringOf(item, "id"));
            o.add("item_images", item.get("images"));
            List<Integer> ids = branchIds(a);
            JsonObject branch = r.store.branches.get(ids.isEmpty() ? 0 : ids.get(0));
            o.add("branch", branchWire(branch, r.location()));
            o.addProperty("branch_id", ids.isEmpty() ? 0 : ids.get(0));
            o.addProperty("subbranch_total", ids.size());
            int level = user == null ? 0 : st.level(id(user));
            if (level > 0) {
                JsonObject up = new JsonObject();
                up.addProperty("max_level_commission_price", st.commission(a, st.maxLevel()));
                up.addProperty("self_buy_commission_price", st.commission(a, level));
                up.addProperty("sub_commission_price", st.commission(a, level));
                up.addProperty("show_upgrade", level < st.maxLevel());
                o.add("level_upgrade", up);
            }
            return o;
        }
    }

    private static JsonObject branchWire(JsonObject branch, double[] here) {
        JsonObject o = new JsonObject();
        if (branch == null) {
            return o;
        }
        o.add("id", branch.get("id"));
        o.add("name", branch.get("name"));
        o.add("tel", branch.get("tel"));
        o.add("address", branch.get("address"));
        o.add("lat", branch.get("lat"));
        o.add("lng", branch.get("lng"));
        o.add("logo", branch.get("logo_small"));
        o.add("has_favorite", branch.get("has_favorite"));
        o.addProperty("rating", Store.doubleOf(branch, "rating", 4.5));
        o.addProperty("distance", distance(here, branch));
        return o;
    }

    /** StoreListModel: the branches a deal can be used at (branch_id: the deal's first branch). */
    static Object subBranchList(Request r) throws Backend.ApiException {
        State st = state(r.store);
        int branchId = Request.toInt(r.requireParam("branch_id"), -1);
        String itemId = r.param("item_id");
        double[] here = r.location();
        List<JsonObject> found = new ArrayList<>();
        synchronized (st) {
            for (JsonObject a : st.activities) {
                List<Integer> ids = branchIds(a);
                if (!ids.contains(branchId) || (itemId != null && !itemId.equals(Store.stringOf(a.getAsJsonObject("item"), "id")))) {
                    continue;
                }
                for (int id : ids) {
                    JsonObject b = r.store.branches.get(id);
                    if (b == null) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("branch_id", String.valueOf(id));
                    o.add("branch_name", b.get("name"));
                    o.add("branch_address", b.get("address"));
                    o.add("contacter_mobile", b.get("tel"));
                    o.addProperty("lat", String.valueOf(Store.doubleOf(b, "lat", 0)));
                    o.addProperty("lng", String.valueOf(Store.doubleOf(b, "lng", 0)));
                    o.add("logo", b.get("logo_small"));
                    o.addProperty("fx_activity_id", String.valueOf(id(a)));
                    o.addProperty("distance", distance(here, b));
                    o.addProperty("rating", Store.doubleOf(b, "rating", 4.5));
                    found.add(o);
                }
                break;
            }
        }
        return r.numberedPage(found, 20);
    }

    /** FxzSummaryIncome: the list's sort options and, for a member, the income totals. */
    static Object summaryIncome(Request r) {
        State st = state(r.store);
        JsonObject user = r.user();
        JsonObject o = new JsonObject();
        synchronized (st) {
            o.add("sort", Store.arrayOf(st.config, "sort").deepCopy());
            if (user != null) {
                int id = id(user);
                o.addProperty("going_commission_amount", sum(st, id, 2));
                o.addProperty("got_commission_amount", sum(st, id, 1));
                o.addProperty("all_commission_amount", sum(st, id, 1) + sum(st, id, 2));
                o.add("fx_user_info_new", memberInfo(st, r.store, id));
            }
        }
        return o;
    }

    // --- membership ------------------------------------------------------------------------------

    private static JsonObject userById(Store s, int id) {
        return s.userById(id);
    }

    /** BeforeJoinMember: the inviter already tied to the user (through a bought share), tips, service. */
    static Object beforeJoinMember(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        JsonObject o = new JsonObject();
        synchronized (st) {
            JsonObject m = st.member(id(user));
            int parent = m == null ? 0 : Math.max(Store.intOf(m, "_parent_id", 0), lockParent(st, r.store, m));
            String code = r.param("shareCode");
            if (parent == 0 && code != null) {
                JsonObject inviter = inviter(st, r.store, code);
                parent = inviter == null ? 0 : id(inviter);
            }
            JsonObject p = parent == 0 ? null : userById(r.store, parent);
            if (p != null) {
                JsonObject info = new JsonObject();
                info.add("username", p.get("username"));
                info.add("share_code", p.get("share_code"));
                o.add("parent_info", info);
            }
            o.add("share_code_tips", st.config.get("share_code_tips"));
            o.add("customer_service", st.config.get("customer_service"));
        }
        return o;
    }

    /** the potential-fan tie (through a bought share) while it lasts, else 0 */
    private static int lockParent(State st, Store s, JsonObject m) {
        long until = Store.intOf(m, "_lock_time", 0) + 86400L * Store.intOf(st.config, "lock_days", 15);
        return m.has("_lock_parent_id") && until > s.now() ? Store.intOf(m, "_lock_parent_id", 0) : 0;
    }

    /** the member whose invite code or mobile this is, or null */
    private static JsonObject inviter(State st, Store s, String code) {
        String c = code.trim();
        JsonObject found = s.userByMobile(c);
        if (found == null) {
            synchronized (s) {
                for (JsonObject u : s.users) {
                    if (c.equalsIgnoreCase(Store.stringOf(u, "share_code"))) {
                        found = u;
                    }
                }
            }
        }
        return found != null && st.level(id(found)) > 0 ? found : null;
    }

    /** MemberJoinModel: the user becomes a member of the first level under the inviter of the code. */
    static Object joinMember(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            int id = id(user);
            if (st.level(id) > 0) {
                throw new Backend.ApiException(ALREADY_MEMBER, "你已经是美食家了");
            }
            if (!"1".equals(r.param("agreementConfirm"))) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "请先阅读美食家协议并同意");
            }
            String code = r.param("shareIdentity");
            if (code == null) {
                throw new Backend.ApiException(Backend.BAD_PARAM, "请输入邀请码或手机号");
            }
            JsonObject inviter = inviter(st, r.store, code);
            if (inviter == null || id(inviter) == id) {
                throw new Backend.ApiException(UNKNOWN_INVITER, "邀请码或手机号无效，请向邀请你的美食家确认");
            }
            JsonObject m = st.member(id);
            if (m == null) {
                m = new JsonObject();
                m.addProperty("wechat_id", (String) null);
                m.addProperty("_agreement_version", 0);
                st.members.put(id, m);
            }
            m.addProperty("level", 1);
            m.addProperty("_parent_id", id(inviter));
            m.addProperty("_joined", r.store.now());
            m.remove("_lock_parent_id");
            m.remove("_lock_time");
            JsonObject o = new JsonObject();
            o.addProperty("self_commission_rate", Store.intOf(st.levelInfo(1), "commission_rate", 0));
            o.addProperty("tips", Store.stringOf(st.config, "joined_tips"));
            return o;
        }
    }

    /** MemberHomemodel: the member centre (level, privileges, upgrade task, fans, the inviter). */
    static Object memberHome(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            int id = id(user);
            int level = st.level(id);
            JsonObject o = new JsonObject();
            JsonObject info = memberInfo(st, r.store, id);
            JsonObject notify = pendingNotify(st, id);
            if (notify != null) {
                info.add("notify", notify);
            }
            o.add("fx_user_info", info);
            JsonObject privilege = new JsonObject();
            privilege.add("icon_list", Store.arrayOf(st.config, "icon_list").deepCopy());
            privilege.add("not_acquired", level > 0 ? new JsonArray() : Store.arrayOf(st.config, "icon_list").deepCopy());
            privilege.add("customer_service", st.config.get("customer_service"));
            privilege.add("notes", Store.arrayOf(st.config, "notes").deepCopy());
            JsonObject next = st.levelInfo(Math.min(level + 1, st.maxLevel()));
            JsonObject task = new JsonObject();
            List<Integer> fans = fans(st, r.store, id, false);
            task.addProperty("current_fans_count", fans.size());
            task.addProperty("current_fans_order_count", fanOrders(st, id));
            task.addProperty("current_commission", sum(st, id, 1) + sum(st, id, 2));
            task.addProperty("upgrade_fans_count", Store.intOf(next, "upgrade_fans_count", 0));
            task.addProperty("upgrade_fans_order_count", Store.intOf(next, "upgrade_fans_order_count", 0));
            task.addProperty("upgrade_commission", Store.intOf(next, "upgrade_commission", 0));
            privilege.add("upgrade_task", task);
            o.add("privilege", privilege);
            JsonArray list = new JsonArray();
            for (int fan : fans) {
                list.add(fanItem(st, r.store, id, fan));
            }
            o.add("fans_list", list);
            addParentInfo(st, r.store, o, id);
            o.add("notes", Store.arrayOf(st.config, "notes").deepCopy());
            return o;
        }
    }

    /** the level-up notice the member has not yet read, or null */
    private static JsonObject pendingNotify(State st, int userId) {
        JsonObject m = st.member(userId);
        int level = st.level(userId);
        if (m == null || level < 2 || Store.intOf(m, "_notified_level", 1) >= level) {
            return null;
        }
        JsonObject n = new JsonObject();
        n.addProperty("notify_id", "level-" + level);
        n.addProperty("commission_rate", String.valueOf(Store.intOf(st.levelInfo(level), "commission_rate", 0)));
        n.addProperty("notify_content", "恭喜升级为" + Store.stringOf(st.levelInfo(level), "level_name"));
        return n;
    }

    static Object readNotify(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject m = st.member(id(user));
            String notify = r.requireParam("notify_id");
            if (m != null && notify.equals("level-" + st.level(id(user)))) {
                m.addProperty("_notified_level", st.level(id(user)));
            }
            return "ok";
        }
    }

    /**
     * FxzAgreementChangeModel for a buy (action_type 1) or share (2): the changed agreement to
     * accept first, and whether sharing needs membership.
     */
    static Object agreementChange(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            int id = id(user);
            JsonObject agreement = st.config.getAsJsonObject("agreement");
            JsonObject m = st.member(id);
            int accepted = m == null ? 0 : Store.intOf(m, "_agreement_version", 0);
            JsonObject o = new JsonObject();
            boolean needConfirm = st.level(id) > 0 && accepted < Store.intOf(agreement, "version", 0);
            o.addProperty("need_confirm", needConfirm);
            if (needConfirm) {
                JsonObject c = new JsonObject();
                c.add("title", agreement.get("title"));
                c.add("content", agreement.get("content"));
                o.add("confirmation", c);
            }
            o.addProperty("need_joinmember", "2".equals(r.param("action_type")) && st.level(id) == 0);
            return o;
        }
    }

    /** The member accepts the current agreement. */
    static Object acceptAgreement(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject m = st.member(id(user));
            if (m == null) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "请先成为美食家");
            }
            m.addProperty("_agreement_version", Store.intOf(st.config.getAsJsonObject("agreement"), "version", 0));
            return "ok";
        }
    }

    // --- fans and ranking ------------------------------------------------------------------------

    /** direct fans (members whose inviter is the user) or potential ones (tied by a bought share) */
    private static List<Integer> fans(State st, Store s, int userId, boolean potential) {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : st.members.entrySet()) {
            JsonObject m = e.getValue();
            boolean direct = Store.intOf(m, "_parent_id", 0) == userId;
            if (potential ? !direct && lockParent(st, s, m) == userId : direct) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** commission the user earned through this fan's orders */
    private static int earnedFrom(State st, int userId, int fanId) {
        int total = 0;
        for (JsonObject c : st.commissions) {
            if (Store.intOf(c, "_user_id", 0) == userId && Store.intOf(c, "_from_id", 0) == fanId
                    && Store.intOf(c, "commission_status", 0) != 3) {
                total += Store.intOf(c, "commission_amount", 0);
            }
        }
        return total;
    }

    private static int fanOrders(State st, int userId) {
        int n = 0;
        for (JsonObject c : st.commissions) {
            if (Store.intOf(c, "_user_id", 0) == userId && Store.intOf(c, "_from_id", 0) != 0
                    && Store.intOf(c, "commission_status", 0) != 3) {
                n++;
            }
        }
        return n;
    }

    /** parent_info: the fan row of the member's inviter, when the member has one. */
    private static void addParentInfo(State st, Store s, JsonObject o, int id) {
        JsonObject m = st.member(id);
        int parent = m == null ? 0 : Store.intOf(m, "_parent_id", 0);
        if (parent != 0) {
            o.add("parent_info", fanItem(st, s, 0, parent));
        }
    }

    private static JsonObject fanItem(State st, Store s, int userId, int fanId) {
        JsonObject u = s.userById(fanId);
        JsonObject m = st.member(fanId);
        JsonObject o = new JsonObject();
        o.addProperty("id", fanId);
        o.addProperty("user_id", fanId);
        o.add("nickname", u == null ? JsonNull.INSTANCE : u.get("username"));
        o.add("avatar", u == null ? JsonNull.INSTANCE : u.get("avatar"));
        o.addProperty("user_level", st.level(fanId));
        o.addProperty("wechat_id", m == null ? null : Store.stringOf(m, "wechat_id"));
        long since = m == null ? 0 : Store.intOf(m, "_parent_id", 0) == userId || userId == 0
                ? Store.intOf(m, "_joined", 0) : Store.intOf(m, "_lock_time", 0);
        o.addProperty("binding_time", since == 0 ? "" : st.time(since));
        o.addProperty("bind_out_commission", userId == 0 ? 0 : earnedFrom(st, userId, fanId));
        o.addProperty("consume_amount", spent(st, fanId));
        return o;
    }

    /** what the user paid for share-to-earn orders */
    private static int spent(State st, int userId) {
        int total = 0;
        for (JsonObject order : st.orders) {
            if (Store.intOf(order, "_user_id", 0) == userId && "paid".equals(Store.stringOf(order, "_status"))) {
                total += Store.intOf(order, "_amount", 0);
            }
        }
        return total;
    }

    /** FansListModel: the user's direct or potential fans, searched by nickname, sorted by time or earnings. */
    static Object fansList(Request r, boolean potential) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            int id = id(user);
            String nickname = r.param("nickname");
            List<JsonObject> found = new ArrayList<>();
            for (int fan : fans(st, r.store, id, potential)) {
                JsonObject item = fanItem(st, r.store, id, fan);
                if (nickname == null || String.valueOf(Store.stringOf(item, "nickname")).contains(nickname)) {
                    found.add(item);
                }
            }
            String sort = r.param("sort") == null ? "time:0" : r.param("sort");
            Comparator<JsonObject> order = sort.startsWith("cost")
                    ? Comparator.comparingInt(o -> Store.intOf(o, "bind_out_commission", 0))
                    : Comparator.comparing(o -> Store.stringOf(o, "binding_time"));
            // direction "0": largest / latest first, "1": the other way round
            found.sort(sort.endsWith(":1") ? order : order.reversed());
            JsonObject o = r.numberedPage(found, 20);
            o.addProperty("total_count", found.size());
            o.add("sort", new JsonArray());
            addParentInfo(st, r.store, o, id);
            return o;
        }
    }

    /** FansInfo of one of the user's fans. */
    static Object fansInfo(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            int id = id(user);
            int fan = Request.toInt(r.requireParam("userId"), -1);
            if (!fans(st, r.store, id, false).contains(fan) && !fans(st, r.store, id, true).contains(fan)) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "该用户不是你的粉丝");
            }
            JsonObject item = fanItem(st, r.store, id, fan);
            int own = 0;
            int promoted = 0;
            for (JsonObject c : st.commissions) {
                if (Store.intOf(c, "_user_id", 0) == fan && Store.intOf(c, "commission_status", 0) != 3) {
                    if (Store.intOf(c, "commission_type", 0) == 1) {
                        own++;
                    } else {
                        promoted++;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("avatar", item.get("avatar"));
            o.add("name", item.get("nickname"));
            o.add("wechat_id", item.get("wechat_id"));
            o.add("create_time", item.get("binding_time"));
            o.addProperty("self_order_num", String.valueOf(own));
            o.addProperty("promote_order_num", String.valueOf(promoted));
            o.addProperty("income", String.format(Locale.ROOT, "%.2f", earnedFrom(st, id, fan) / 100.0));
            return o;
        }
    }

    /** RankModel: members by their commission (settled and on the way), and the user's own place. */
    static Object rankingList(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            List<Integer> ranked = new ArrayList<>();
            for (Map.Entry<Integer, JsonObject> e : st.members.entrySet()) {
                if (Store.intOf(e.getValue(), "level", 0) > 0) {
                    ranked.add(e.getKey());
                }
            }
            ranked.sort(Comparator.comparingInt((Integer u) -> sum(st, u, 1) + sum(st, u, 2)).reversed()
                    .thenComparingInt(u -> u));
            JsonArray list = new JsonArray();
            for (int u : ranked) {
                JsonObject item = fanItem(st, r.store, 0, u);
                item.addProperty("commission_amount", sum(st, u, 1) + sum(st, u, 2));
                list.add(item);
            }
            int id = id(user);
            JsonObject summary = new JsonObject();
            summary.addProperty("rank", ranked.indexOf(id) + 1);
            summary.addProperty("commission_amount", sum(st, id, 1) + sum(st, id, 2));
            summary.addProperty("fans_count", fans(st, r.store, id, false).size());
            JsonObject o = new JsonObject();
            o.add("summary", summary);
            o.add("list", list);
            return o;
        }
    }

    // --- income and withdrawals ------------------------------------------------------------------

    /** the user's commissions of one status: 1 settled, 2 on the way, 3 void */
    private static int sum(State st, int userId, int status) {
        int total = 0;
        for (JsonObject c : st.commissions) {
            if (Store.intOf(c, "_user_id", 0) == userId && Store.intOf(c, "commission_status", 0) == status) {
                total += Store.intOf(c, "commission_amount", 0);
            }
        }
        return total;
    }

    /** withdrawn or being withdrawn (all but the failed ones) */
    private static int withdrawn(State st, int userId) {
        int total = 0;
        for (JsonObject w : st.withdrawals) {
            if (Store.intOf(w, "_user_id", 0) == userId && Store.intOf(w, "withdraw_status", 0) != 4) {
                total += Store.intOf(w, "withdraw_amount", 0);
            }
        }
        return total;
    }

    private static int balance(State st, int userId) {
        return sum(st, userId, 1) - withdrawn(st, userId);
    }

    /** IncomeWarpModel: balance, totals, the withdrawal rule and a page of commissions (commission_status 0 = all). */
    static Object myIncome(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            int id = id(user);
            int status = Request.toInt(r.param("commission_status"), 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : st.commissions) {
                if (Store.intOf(c, "_user_id", 0) != id
                        || (status != 0 && Store.intOf(c, "commission_status", 0) != status)) {
                    continue;
                }
                found.add(incomeWire(st, r.store, c));
            }
            found.sort(Comparator.comparing((JsonObject o) -> Store.stringOf(o, "created_at")).reversed());
            JsonObject o = r.numberedPage(found, 20);
            JsonObject withdraw = st.config.getAsJsonObject("withdraw");
            o.addProperty("commission_amount", balance(st, id));
            o.addProperty("commission_accum_amount", sum(st, id, 1));
            o.addProperty("withdraw_amount", withdrawn(st, id));
            o.addProperty("going_commission_amount", sum(st, id, 2));
            o.addProperty("freeze_withdraw", st.level(id) == 0);
            o.add("freeze_tips", withdraw.get("freeze_tips"));
            o.add("withdraw_rule", withdraw.get("rule"));
            return o;
        }
    }

    private static JsonObject incomeWire(State st, Store s, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("commission_amount", c.get("commission_amount"));
        o.add("commission_status", c.get("commission_status"));
        o.add("commission_type", c.get("commission_type"));
        int status = Store.intOf(c, "commission_status", 0);
        o.addProperty("status_text", status == 1 ? "已到账" : status == 2 ? "即将到账" : "已失效");
        o.addProperty("commission_type_text", Store.intOf(c, "commission_type", 0) == 1 ? "自购" : "分享");
        JsonObject a = Store.byId(st.activities, Store.intOf(c, "_activity_id", 0));
        o.addProperty("activity_id", Store.intOf(c, "_activity_id", 0));
        o.addProperty("item_name", a == null ? "" : Store.stringOf(a, "item_name"));
        o.addProperty("item_image", a == null ? "" : Store.stringOf(a, "item_image"));
        o.addProperty("pay_amount", a == null ? 0 : Store.intOf(a, "sale_price", 0));
        int buyer = Store.intOf(c, "_from_id", 0) != 0 ? Store.intOf(c, "_from_id", 0) : Store.intOf(c, "_user_id", 0);
        JsonObject u = s.userById(buyer);
        o.add("nickname", u == null ? JsonNull.INSTANCE : u.get("username"));
        o.add("avatar", u == null ? JsonNull.INSTANCE : u.get("avatar"));
        o.addProperty("user_id", buyer);
        o.addProperty("created_at", st.time(Store.intOf(c, "_created", 0)));
        o.addProperty("order_created_at", st.time(Store.intOf(c, "_created", 0)));
        return o;
    }

    /**
     * WithdrawCheckModel: after the SMS code sent to the user's own mobile is checked, the balance
     * and a one-time code that the withdrawal must carry.
     */
    static Object checkWithdraw(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        String mobile = Store.stringOf(user, "mobile");
        if (!r.store.consumeSmsCode(mobile, r.param("verify_code"))) {
            throw new Backend.ApiException(Backend.WRONG_CREDENTIAL, "验证码错误");
        }
        synchronized (st) {
            int id = id(user);
            String code = Long.toHexString(st.random.nextLong());
            JsonObject check = new JsonObject();
            check.addProperty("_user_id", id);
            check.addProperty("_expires", r.store.now() + Store.intOf(st.config.getAsJsonObject("withdraw"), "code_lifetime", 600));
            st.withdrawChecks.put(code, check);
            JsonObject o = new JsonObject();
            o.addProperty("commission_amount", balance(st, id));
            o.addProperty("withdraw_amount", 0);
            o.addProperty("withdraw_time", r.store.now());
            o.addProperty("withdraw_code", code);
            o.addProperty("withdraw_type", 1);
            return o;
        }
    }

    /**
     * WithdrawModel: a withdrawal to the user's WeChat (status 0 when no WeChat is bound yet). The
     * payout service is a stand-in: the withdrawal is recorded "提现中" and the balance drops.
     */
    static Object doWithdraw(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            int id = id(user);
            JsonObject check = st.withdrawChecks.get(r.requireParam("withdraw_code"));
            if (check == null || Store.intOf(check, "_user_id", 0) != id || check.get("_expires").getAsLong() < r.store.now()) {
                throw new Backend.ApiException(WITHDRAW_REFUSED, "提现验证已失效，请重新验证");
            }
            int amount = (int) Math.round(Request.toDouble(r.requireParam("withdraw_amount")));
            JsonObject o = new JsonObject();
            if (!hasWechat(user)) {
                o.addProperty("status", 0);
                return o;
            }
            int min = Store.intOf(st.config.getAsJsonObject("withdraw"), "min_amount", 100);
            if (amount < min) {
                throw new Backend.ApiException(WITHDRAW_REFUSED, String.format(Locale.ROOT, "单次提现不低于%.2f元", min / 100.0));
            }
            if (amount > balance(st, id)) {
                throw new Backend.ApiException(WITHDRAW_REFUSED, "提现金额超出可提现余额");
            }
            st.withdrawChecks.remove(r.requireParam("withdraw_code"));
            JsonObject w = new JsonObject();
            w.addProperty("id", st.nextWithdrawalId++);
            w.addProperty("_user_id", id);
            w.addProperty("withdraw_amount", amount);
            w.addProperty("withdraw_status", 1);
            w.addProperty("_created", r.store.now());
            st.withdrawals.add(w);
            o.addProperty("status", 1);
            o.addProperty("withdraw_amount", amount);
            o.addProperty("withdraw_status", 1);
            return o;
        }
    }

    private static boolean hasWechat(JsonObject user) {
        for (JsonElement e : Store.arrayOf(user, "oauthes")) {
            if (Store.intOf(e.getAsJsonObject(), "type", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    /** WithdrawhistoryWarpModel: the user's withdrawals, newest first. */
    static Object withdrawHistory(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            List<JsonObject> found = new ArrayList<>();
            for (int i = st.withdrawals.size() - 1; i >= 0; i--) {
                JsonObject w = st.withdrawals.get(i);
                if (Store.intOf(w, "_user_id", 0) != id(user)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("withdraw_amount", w.get("withdraw_amount"));
                o.add("withdraw_status", w.get("withdraw_status"));
                o.add("fail_reason", w.get("fail_reason"));
                o.addProperty("created_at", st.time(Store.intOf(w, "_created", 0)));
                found.add(o);
            }
            found.sort(Comparator.comparing((JsonObject o) -> Store.stringOf(o, "created_at")).reversed());
            return r.numberedPage(found, 20);
        }
    }

    /** SharePoster: a QR code (an image address) of the invite (type 5), deal (4) or item (1) link. */
    static Object shareQrImage(Request r) throws Backend.ApiException {
        JsonObject user = r.user();
        String type = r.requireParam("type");
        String link;
        String code = user == null ? "" : Store.stringOf(user, "share_code");
        switch (type) {
            case "5":
                link = "https://m.telbero.com/fxz-open-vip?share_code=" + code;
                break;
            case "4":
                link = "https://m.telbero.com/fxz-detail?id=" + r.requireParam("id") + "&share_code=" + code;
                break;
            default:
                link = "https://m.telbero.com/itemdetail?id=" + r.requireParam("id");
        }
        JsonObject o = new JsonObject();
        o.addProperty("qrimg_url", "{base}v4/open/common/qrcodeimg?content=" + encode(link));
        return o;
    }

    // --- orders ----------------------------------------------------------------------------------

    private static JsonObject ownOrder(State st, JsonObject user, String id) throws Backend.ApiException {
        JsonObject order = Store.byId(st.orders, Request.toInt(id, -1));
        if (order == null || Store.intOf(order, "_user_id", 0) != id(user)) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private static JsonArray payChannels(State st) {
        return Store.arrayOf(st.config, "pay_channels").deepCopy();
    }

    /** The deal the request names (activityId or coupActivityId), when it is on sale with stock left. */
    private static JsonObject activityForSale(State st, Request r) throws Backend.ApiException {
        JsonObject a = activity(st, r.param("activityId") != null ? r.param("activityId") : r.requireParam("coupActivityId"));
        if (!onSale(st, a, r.store.now()) || leftStock(a) <= 0) {
            throw new Backend.ApiException(ORDER_STATE, "已抢光");
        }
        return a;
    }

    /** PrePayment: what the cashier shows before paying for a deal. */
    static Object beforeCreateOrder(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject a = activityForSale(st, r);
            List<Integer> ids = branchIds(a);
            JsonObject branch = r.store.branches.get(ids.isEmpty() ? 0 : ids.get(0));
            JsonObject o = new JsonObject();
            o.add("activityId", a.get("id"));
            o.add("coup_activity_id", a.get("id"));
            o.add("coup_activity_title", a.get("item_name"));
            o.add("item_name", a.get("item_name"));
            o.add("item_image", a.get("item_image"));
            o.add("amount", a.get("sale_price"));
            o.add("sale_price", a.get("sale_price"));
            o.addProperty("price_text", String.format(Locale.ROOT, "¥%.2f", Store.intOf(a, "sale_price", 0) / 100.0));
            o.addProperty("commission_price", st.commission(a, st.level(id(user))));
            o.addProperty("branch_id", ids.isEmpty() ? 0 : ids.get(0));
            o.addProperty("branch_name", branch == null ? "" : Store.stringOf(branch, "name"));
            o.add("pay_channels", payChannels(st));
            o.addProperty("pay_expire_time", Store.intOf(st.config, "pay_expire_seconds", 900));
            o.add("rules", a.get("rules"));
            o.add("special_tips", a.get("special_tips"));
            o.add("tips_array", a.get("tips_array"));
            o.add("tips", a.get("tips"));
            return o;
        }
    }

    /** Payment: a new unpaid order of the deal (one share of its stock held), and the pay request. */
    static Object createOrder(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject a = activityForSale(st, r);
            String channel = channel(st, r.param("payChannelId") != null ? r.param("payChannelId") : r.param("paymentChannelId"));
            int branchId = Request.toInt(r.requireParam("branchId"), 0);
            a.addProperty("sales_volume", Store.intOf(a, "sales_volume", 0) + 1);
            JsonObject order = new JsonObject();
            order.addProperty("id", st.nextOrderId++);
            order.addProperty("_user_id", id(user));
            order.addProperty("_activity_id", id(a));
            order.addProperty("_branch_id", branchId);
            order.addProperty("_amount", Store.intOf(a, "sale_price", 0));
            order.addProperty("_status", "unpaid");
            order.addProperty("_created", r.store.now());
            st.orders.add(order);
            return payment(st, r.store, order, channel);
        }
    }

    /** Payment: the pay request of an unpaid order. */
    static Object payOrder(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject order = ownOrder(st, user, r.requireParam("orderId"));
            if (!"unpaid".equals(Store.stringOf(order, "_status"))) {
                throw new Backend.ApiException(ORDER_STATE, "订单当前不可支付");
            }
            return payment(st, r.store, order, channel(st, r.requireParam("payChannelId")));
        }
    }

    private static String channel(State st, String id) throws Backend.ApiException {
        for (JsonElement c : payChannels(st)) {
            if (String.valueOf(id).equals(Store.stringOf(c.getAsJsonObject(), "id"))) {
                return id;
            }
        }
        throw new Backend.ApiException(Backend.BAD_PARAM, "不支持的支付方式");
    }

    /**
     * The pay SDK request for the order, signed with the merchant key of the channel: a WeChat Pay
     * APP request (channel 1, MD5 of the sorted fields) or an Alipay APP order string (channel 2,
     * HMAC-SHA256). The order is paid only when the provider says so (notifyPaid).
     */
    private static JsonObject payment(State st, Store s, JsonObject order, String channel) {
        int paymentId = order.has("_payments") ? order.get("_payments").getAsInt() + 1 : 1;
        order.addProperty("_payments", paymentId);
        String tradeNo = String.format(Locale.ROOT, "FX%d%02d", id(order), paymentId);
        int amount = Store.intOf(order, "_amount", 0);
        String signData;
        if ("1".equals(channel)) {
            signData = Backend.Pay.wechatSignData(st.config.getAsJsonObject("_wechat"), s, st.random, tradeNo, amount);
        } else {
            JsonObject a = Store.byId(st.activities, Store.intOf(order, "_activity_id", 0));
            signData = Backend.Pay.alipaySignData(st.config.getAsJsonObject("_alipay"), tradeNo, amount,
                    a == null ? "" : Store.stringOf(a, "item_name"), st.time(s.now()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", String.valueOf(id(order)));
        o.addProperty("order_no", tradeNo.substring(2));
        o.addProperty("trade_no", tradeNo);
        o.addProperty("payment_id", String.valueOf(paymentId));
        o.addProperty("amount", amount);
        o.addProperty("need_call_pay_sdk", true);
        o.addProperty("pay_sign_data", signData);
        return o;
    }

    /** PaymentResult of an order; an order the provider has not reported paid is refused. */
    static Object payResult(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject order = ownOrder(st, user, r.requireParam("orderId"));
            if (!"paid".equals(Store.stringOf(order, "_status"))) {
                throw new Backend.ApiException(ORDER_STATE, "订单未支付");
            }
            JsonObject a = Store.byId(st.activities, Store.intOf(order, "_activity_id", 0));
            JsonObject o = new JsonObject();
            o.add("id", order.get("id"));
            o.add("order_id", order.get("id"));
            o.addProperty("pay_amount", Store.intOf(order, "_amount", 0));
            o.addProperty("payment_amount_text", String.format(Locale.ROOT, "¥%.2f", Store.intOf(order, "_amount", 0) / 100.0));
            o.addProperty("need_book", a != null && Store.intOf(a, "need_book", 0) == 1);
            o.addProperty("redeem_no", Store.stringOf(order, "_redeem_no"));
            return o;
        }
    }

    /** Only the payment provider's notification (code among the tests) settles an order. */
    public static void notifyPaid(Store s, int orderId) {
        State st = state(s);
        synchronized (st) {
            JsonObject order = Store.byId(st.orders, orderId);
            if (order == null || !"unpaid".equals(Store.stringOf(order, "_status"))) {
                return;
            }
            order.addProperty("_status", "paid");
            order.addProperty("_paid_at", s.now());
            order.addProperty("_redeem_no", String.format(Locale.ROOT, "%012d", Math.abs(st.random.nextLong()) % 1000000000000L));
            JsonObject a = Store.byId(st.activities, Store.intOf(order, "_activity_id", 0));
            int buyer = Store.intOf(order, "_user_id", 0);
            if (a == null) {
                return;
            }
            if (st.level(buyer) > 0) {
                addCommission(st, s, buyer, 0, a, st.commission(a, st.level(buyer)), 1, id(order));
            }
            JsonObject m = st.member(buyer);
            int parent = m == null ? 0 : Math.max(Store.intOf(m, "_parent_id", 0), lockParent(st, s, m));
            if (parent != 0 && st.level(parent) > 0) {
                addCommission(st, s, parent, buyer, a, st.commission(a, st.level(parent)), 2, id(order));
            }
        }
    }

    private static void addCommission(State st, Store s, int userId, int fromId, JsonObject a, int amount, int type, int orderId) {
        JsonObject c = new JsonObject();
        c.addProperty("id", st.nextCommissionId++);
        c.addProperty("_user_id", userId);
        c.addProperty("_from_id", fromId);
        c.addProperty("_activity_id", id(a));
        c.addProperty("_order_id", orderId);
        c.addProperty("commission_amount", amount);
        c.addProperty("commission_status", 2);
        c.addProperty("commission_type", type);
        c.addProperty("_created", s.now());
        st.commissions.add(c);
    }

    /** The user's share-to-earn orders for the order list (OrderListModel.OrderProduct, order_type 3). */
    static List<JsonObject> orderProducts(Request r, JsonObject user) {
        State st = state(r.store);
        List<JsonObject> out = new ArrayList<>();
        synchronized (st) {
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                JsonObject order = st.orders.get(i);
                if (Store.intOf(order, "_user_id", 0) != id(user)) {
                    continue;
                }
                String status = Store.stringOf(order, "_status");
                JsonObject a = Store.byId(st.activities, Store.intOf(order, "_activity_id", 0));
                List<Integer> ids = a == null ? new ArrayList<>() : branchIds(a);
                JsonObject o = new JsonObject();
                o.add("id", order.get("id"));
                o.addProperty("order_type", 3);
                o.addProperty("activity_id", Store.intOf(order, "_activity_id", 0));
                o.addProperty("branch_id", ids.isEmpty() ? 0 : ids.get(0));
                o.addProperty("title", a == null ? "" : Store.stringOf(a, "item_name"));
                o.addProperty("pic", a == null ? "" : Store.stringOf(a, "item_image"));
                o.addProperty("price_text", String.format(Locale.ROOT, "¥%.2f", Store.intOf(order, "_amount", 0) / 100.0));
                // the order list's codes: 8 unpaid, 1 to use, 5 refunding, 9 cancelled
                o.addProperty("status", "unpaid".equals(status) ? 8 : "paid".equals(status) ? 1
                        : "refunding".equals(status) || "refunded".equals(status) ? 5 : 9);
                o.addProperty("status_text", statusText(status));
                o.addProperty("created_at", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        .format(Instant.ofEpochSecond(Store.intOf(order, "_created", 0)).atZone(st.zone)));
                o.addProperty("can_pay", "unpaid".equals(status));
                o.addProperty("can_refund", "paid".equals(status));
                o.addProperty("can_comment", false);
                o.addProperty("can_booking", "paid".equals(status) && a != null && Store.intOf(a, "need_book", 0) == 1);
                if (a != null) {
                    o.addProperty("expire_date", st.time(st.hours(a, "_end_hours")));
                }
                if ("unpaid".equals(status)) {
                    o.addProperty("pay_expire_stamp", Store.intOf(order, "_created", 0) + Store.intOf(st.config, "pay_expire_seconds", 900));
                }
                out.add(o);
            }
        }
        return out;
    }

    /** FxzOrderDetail of one of the user's orders. */
    static Object orderDetail(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject order = ownOrder(st, user, r.requireParam("id"));
            JsonObject a = Store.byId(st.activities, Store.intOf(order, "_activity_id", 0));
            String status = Store.stringOf(order, "_status");
            JsonObject o = new JsonObject();
            o.add("id", order.get("id"));
            o.addProperty("status", orderStatus(status));
            o.addProperty("order_status", orderStatus(status));
            o.addProperty("status_text", statusText(status));
            o.add("trade_tips", st.config.get("trade_tips"));
            JsonArray info = new JsonArray();
            info.add(Store.infoRow("订单编号", String.format(Locale.ROOT, "FX%d", id(order)), true));
            info.add(Store.infoRow("下单时间", st.time(Store.intOf(order, "_created", 0)), false));
            if (order.has("_paid_at")) {
                info.add(Store.infoRow("支付时间", st.time(order.get("_paid_at").getAsLong()), false));
            }
            o.add("order_info", info);
            if (order.has("_refund_at")) {
                JsonArray steps = new JsonArray();
                steps.add(refundStep("退款申请已提交", st.time(order.get("_refund_at").getAsLong()), true));
                steps.add(refundStep("商家审核中", "", "refunding".equals(status)));
                steps.add(refundStep("退款到账", "", "refunded".equals(status)));
                o.add("refund_process", steps);
            }
            o.addProperty("pay_amount", Store.intOf(order, "_amount", 0));
            o.addProperty("created_at", st.time(Store.intOf(order, "_created", 0)));
            if (order.has("_paid_at")) {
                o.addProperty("pay_at", st.time(order.get("_paid_at").getAsLong()));
            }
            o.addProperty("redeem_no", Store.stringOf(order, "_redeem_no"));
            o.addProperty("can_refund", "paid".equals(status));
            o.addProperty("refund_amount", "refunding".equals(status) || "refunded".equals(status) ? Store.intOf(order, "_amount", 0) : 0);
            o.addProperty("show_barcode", "paid".equals(status));
            if (a != null) {
                JsonObject act = activityItem(st, r.store, a, user, r.location());
                act.addProperty("item_id", Store.stringOf(a.getAsJsonObject("item"), "id"));
                act.add("item_images", a.getAsJsonObject("item").get("images"));
                act.add("tips_array", a.get("tips_array"));
                act.add("special_tips", a.get("special_tips"));
                act.add("item_description", a.get("description"));
                act.add("redeem_time", a.get("redeem_time"));
                act.add("item_menus", a.getAsJsonObject("item").get("menus"));
                List<Integer> ids = branchIds(a);
                act.addProperty("branch_id", ids.isEmpty() ? 0 : ids.get(0));
                o.add("activity", act);
                o.add("branch", branchWire(r.store.branches.get(ids.isEmpty() ? 0 : ids.get(0)), r.location()));
                o.addProperty("expire_timestamp", st.hours(a, "_end_hours"));
                o.addProperty("expire_time", st.time(st.hours(a, "_end_hours")));
            }
            return o;
        }
    }

    private static JsonObject refundStep(String title, String date, boolean done) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("date", date);
        o.addProperty("text", "");
        o.addProperty("checked", done);
        return o;
    }

    /** FxzOrderDetail's status: 2 unpaid, 3 to use, 6 cancelled, 7 refund */
    private static int orderStatus(String status) {
        switch (status) {
            case "unpaid":
                return 2;
            case "paid":
                return 3;
            case "refunding":
            case "refunded":
                return 7;
            default:
                return 6;
        }
    }

    private static String statusText(String status) {
        switch (status) {
            case "unpaid":
                return "待支付";
            case "paid":
                return "待使用";
            case "refunding":
                return "退款中";
            case "refunded":
                return "已退款";
            default:
                return "已取消";
        }
    }

    /** The user cancels an unpaid order; its share of the stock is given back. */
    static Object cancelOrder(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject order = ownOrder(st, user, r.requireParam("id"));
            if (!"unpaid".equals(Store.stringOf(order, "_status"))) {
                throw new Backend.ApiException(ORDER_STATE, "订单当前不可取消");
            }
            order.addProperty("_status", "cancelled");
            JsonObject a = Store.byId(st.activities, Store.intOf(order, "_activity_id", 0));
            if (a != null) {
                a.addProperty("sales_volume", Math.max(0, Store.intOf(a, "sales_volume", 0) - 1));
            }
            return "ok";
        }
    }

    /** OrderRefundCreateModel: the refund reasons and the amount a refund of this order returns. */
    static Object feedbackList(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            JsonObject order = ownOrder(st, user, r.requireParam("order_id"));
            JsonObject o = new JsonObject();
            o.add("list", Store.arrayOf(st.config, "refund_reasons").deepCopy());
            o.addProperty("refund_amount", Store.intOf(order, "_amount", 0));
            JsonObject act = new JsonObject();
            JsonObject a = Store.byId(st.activities, Store.intOf(order, "_activity_id", 0));
            // this screen shows the deal's price in yuan
            act.addProperty("sale_price", a == null ? 0 : Store.intOf(a, "sale_price", 0) / 100);
            act.addProperty("title", a == null ? "" : Store.stringOf(a, "item_name"));
            act.addProperty("pic", a == null ? "" : Store.stringOf(a, "item_image"));
            o.add("activity", act);
            return o;
        }
    }

    /** A paid order goes to refunding; the commissions it made are void. */
    static Object applyRefund(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        synchronized (st) {
            String id = r.param("orderId") != null ? r.param("orderId") : r.requireParam("id");
            JsonObject order = ownOrder(st, user, id);
            if (!"paid".equals(Store.stringOf(order, "_status"))) {
                throw new Backend.ApiException(ORDER_STATE, "订单当前不可退款");
            }
            order.addProperty("_status", "refunding");
            order.addProperty("_refund_at", r.store.now());
            order.addProperty("_refund_reason", r.param("feedback"));
            order.addProperty("_refund_reason_id", r.param("feedbackItemId"));
            for (JsonObject c : st.commissions) {
                if (Store.intOf(c, "_order_id", 0) == id(order)) {
                    c.addProperty("commission_status", 3);
                }
            }
            return "ok";
        }
    }

    // --- messages --------------------------------------------------------------------------------

    /** the messages this user sees (their own and everyone's), started, newest first */
    private static List<JsonObject> visibleMessages(Store s, int userId) {
        List<JsonObject> found = new ArrayList<>();
        long now = s.now();
        synchronized (s) {
            for (JsonObject m : s.messages) {
                int target = Store.intOf(m, "_user_id", 0);
                if ((target == 0 || target == userId) && s.relativeHours(m, "_start_hours", 0) <= now) {
                    found.add(m);
                }
            }
        }
        found.sort(Comparator.comparingLong((JsonObject m) -> s.relativeHours(m, "_start_hours", 0)).reversed());
        return found;
    }

    private static boolean isSystem(JsonObject m) {
        return "system".equals(Store.stringOf(m, "type"));
    }

    private static boolean isRead(Store s, JsonObject user, JsonObject m) {
        synchronized (s) {
            return user != null && Store.contains(user, "_read", m.get("id").getAsInt());
        }
    }

    private static void markRead(Store s, JsonObject user, JsonObject m) {
        synchronized (s) {
            if (!Store.contains(user, "_read", m.get("id").getAsInt())) {
                if (!user.has("_read")) {
                    user.add("_read", new JsonArray());
                }
                user.getAsJsonArray("_read").add(m.get("id").getAsInt());
            }
        }
    }

    /** MessageItem: type 1 service notice, 2 order notice, 0 others; read 1 unread, 2 read. */
    private static JsonObject messageWire(Store s, JsonObject user, JsonObject m, long readBefore) {
        State st = state(s);
        long created = s.relativeHours(m, "_start_hours", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(m.get("id").getAsInt()));
        String type = Store.stringOf(m, "type");
        o.addProperty("type", "system".equals(type) ? 1 : "order".equals(type) ? 2 : 0);
        o.add("title", m.get("title"));
        o.add("content", m.get("content"));
        o.add("url", m.get("url"));
        o.addProperty("icon", "");
        o.addProperty("created_at", st.time(created));
        o.addProperty("read", isRead(s, user, m) || created <= readBefore ? 2 : 1);
        return o;
    }

    /**
     * MessageModel: a page of the user's notices, or of the system notices (those from before the
     * app's last read time, sent as timestamp, count as read).
     */
    static Object noticeList(Request r, boolean system) throws Backend.ApiException {
        JsonObject user = system ? r.user() : r.requireUser();
        long readBefore = system ? Request.toInt(r.param("timestamp"), 0) : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : visibleMessages(r.store, user == null ? 0 : id(user))) {
            if (isSystem(m) == system) {
                found.add(messageWire(r.store, user, m, readBefore));
            }
        }
        return r.numberedPage(found, 20);
    }

    /** Marks one message (id) or all the user's messages (all=true) read. */
    static Object readNotification(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        List<JsonObject> visible = visibleMessages(r.store, id(user));
        if ("true".equals(r.param("all"))) {
            for (JsonObject m : visible) {
                markRead(r.store, user, m);
            }
            return "ok";
        }
        int id = Request.toInt(r.requireParam("id"), -1);
        for (JsonObject m : visible) {
            if (m.get("id").getAsInt() == id) {
                markRead(r.store, user, m);
                return "ok";
            }
        }
        throw new Backend.ApiException(Backend.NOT_FOUND, "消息不存在");
    }

    /** MessageItem: one of the user's messages. */
    static Object notificationInfo(Request r) throws Backend.ApiException {
        JsonObject user = r.user();
        int id = Request.toInt(r.requireParam("id"), -1);
        for (JsonObject m : visibleMessages(r.store, user == null ? 0 : id(user))) {
            if (m.get("id").getAsInt() == id && (user != null || isSystem(m))) {
                return messageWire(r.store, user, m, 0);
            }
        }
        throw new Backend.ApiException(Backend.NOT_FOUND, "消息不存在");
    }

    /**
     * NotificationAll (the old notice screen): the user's and the system notices; those before the
     * app's time_stamp, or read, count as read. time_stamp answers the server time to send next time.
     */
    static Object notificationsAll(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        long before = Request.toInt(r.param("time_stamp"), 0);
        JsonArray mine = new JsonArray();
        JsonArray system = new JsonArray();
        for (JsonObject m : visibleMessages(r.store, id(user))) {
            long date = r.store.relativeHours(m, "_start_hours", 0);
            JsonObject o = new JsonObject();
            o.add("title", m.get("title"));
            o.add("content", m.get("content"));
            o.add("url", m.get("url"));
            o.addProperty("date", date);
            o.addProperty("read", isRead(r.store, user, m) || date <= before);
            (isSystem(m) ? system : mine).add(o);
        }
        JsonObject o = new JsonObject();
        o.add("user", mine);
        o.add("system", system);
        o.addProperty("time_stamp", String.valueOf(r.store.now()));
        return o;
    }

    // --- helpers ---------------------------------------------------------------------------------

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
