// Part of the stand-in for the app's backend HTTP API: start-up and feed endpoints (app config,
// agreement, cities, categories, items, ads, top notices), computed from the Store and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class FeedApi {
    private FeedApi() {
    }

    static void register(Backend b) {
        b.route("GET", "api/appconfig", FeedApi::appConfig);
        b.route("GET", "api/user/agreement_change", FeedApi::agreement);
        b.route("POST", "api/local_storage/synchronize", FeedApi::synchronizeLocalStorage);
        b.route("GET", "zone", FeedApi::zones);
        b.route("GET", "api/zone", FeedApi::zones);
        b.route("GET", "api/zone/{id}/categories", r -> {
            int zoneId = r.intPathVar("id");
            if (r.store.zone(zoneId) == null) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "城市不存在");
            }
            return categories(r.store, zoneId);
        });
        b.route("GET", "api/item", FeedApi::items);
        b.route("GET", "api/item/bargain/today", FeedApi::todayItems);
        b.route("GET", "api/item/{id}", r -> itemDetail(r, r.intPathVar("id")));
        b.route("GET", "v4/open/item/itemdetail", r -> itemDetail(r, Request.toInt(r.requireParam("id"), -1)));
        b.route("GET", "api/ad", FeedApi::bannerAd);
        b.route("GET", "api/notification/top", FeedApi::topNotices);
    }

    // --- start-up --------------------------------------------------------------------------------

    /** AppConfig: the seed's app_config plus what depends on state, zone, user and client. */
    static Object appConfig(Request r) {
        Store s = r.store;
        JsonObject config = s.section("app_config");
        config.add("zone", zoneList(s));
        int zoneId = r.zoneId();
        if (zoneId != 0 && s.zone(zoneId) != null) {
            config.add("category", categories(s, zoneId));
        }
        JsonArray splash = new JsonArray();
        long now = s.now();
        synchronized (s) {
            for (JsonObject ad : s.splashAds) {
                long start = s.relativeHours(ad, "_start_hours", 0);
                long end = s.relativeHours(ad, "_end_hours", 24);
                if (end >= now) {
                    JsonObject o = ad.deepCopy();
                    o.addProperty("start_time", String.valueOf(start));
                    o.addProperty("end_time", String.valueOf(end));
                    splash.add(o);
                }
            }
        }
        config.add("ad", splash);
        JsonObject user = r.user();
        config.addProperty("notification", user == null ? 0 : unreadMessages(s, user));
        config.addProperty("coupon_notice", user == null ? 0 : unusedVouchers(s, user));
        config.addProperty("order_waiting_payment", user == null ? 0 : BuyingApi.waitingPaymentOrder(s, user));
        config.addProperty("clean_local_storage", user == null ? 0 : Store.intOf(user, "_clean_local_storage", 0));
        JsonObject latest = WebApi.latestRelease(s);
        String clientVersion = r.header("version");
        if (latest.has("name") && clientVersion != null
                && compareVersions(clientVersion, latest.get("name").getAsString()) < 0) {
            config.add("new_version", latest);
        }
        double[] here = r.location();
        if (here != null) {
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            synchronized (s) {
                for (JsonObject zone : s.zones) {
                    double d = distance(here, Store.doubleOf(zone, "lat", 0), Store.doubleOf(zone, "lng", 0));
                    if (d < best) {
                        best = d;
                        nearest = zone;
                    }
                }
            }
            if (nearest != null) {
                JsonObject locate = new JsonObject();
                locate.add("id", nearest.get("id"));
                locate.add("name", nearest.get("name"));
                locate.add("lat", nearest.get("lat"));
                locate.add("lng", nearest.get("lng"));
                locate.addProperty("enabled", 1);
                config.add("locate_zone", locate);
            }
        }
        return config;
    }

    /** Agreement: the current text; a logged-in user who accepted an older version must confirm. */
    static Object agreement(Request r) {
        JsonObject agreement = r.store.section("agreement");
        JsonObject user = r.user();
        int version = Store.intOf(agreement, "version", 0);
        JsonObject o = new JsonObject();
        o.add("title", agreement.get("title"));
        o.add("content", agreement.get("content"));
        o.addProperty("need_confirm", user != null && Store.intOf(user, "_agreement_version", 0) < version);
        return o;
    }

    /** The app reports it acted on clean_local_storage: the flag is cleared; 2 (log out) ends the session. */
    static Object synchronizeLocalStorage(Request r) {
        int type = r.intParam("type", 0);
        JsonObject user = r.user();
        if (user != null) {
            synchronized (r.store) {
                if (Store.intOf(user, "_clean_local_storage", 0) == type) {
                    user.remove("_clean_local_storage");
                }
            }
            if (type == 2) {
                r.store.closeSession(r.sessionToken());
            }
        }
        return null;
    }

    // --- cities and categories -------------------------------------------------------------------

    static Object zones(Request r) {
        return zoneList(r.store);
    }

    static JsonArray zoneList(Store s) {
        JsonArray list = new JsonArray();
        synchronized (s) {
            for (JsonObject zone : s.zones) {
                list.add(zone.deepCopy());
            }
        }
        return list;
    }

    static JsonArray categories(Store s, int zoneId) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            for (JsonObject c : s.categories) {
                if (Store.listedIn(c, "_zones", zoneId)) {
                    found.add(c.deepCopy());
                }
            }
        }
        found.sort(Comparator.comparingInt((JsonObject c) -> -Store.intOf(c, "weight", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject c : found) {
            list.add(c);
        }
        return list;
    }

    // --- items -----------------------------------------------------------------------------------

    /** DeliveryItem: on-shelf items of the zone (and category, 0 = all), paged by last_id (an offset). */
    static Object items(Request r) {
        Store s = r.store;
        int zoneId = r.zoneId();
        int categoryId = r.intParam("category_id", 0);
        boolean topOnly = r.intParam("top", 0) == 1;
        boolean inStockOnly = r.intParam("is_has_left", 0) == 1;
        double[] here = r.location();
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            for (JsonObject item : s.items) {
                if (!onShelf(item)
                        || (zoneId != 0 && Store.intOf(item, "_zone_id", 0) != zoneId)
                        || (categoryId != 0 && Store.intOf(item, "_category_id", 0) != categoryId)
                        || (topOnly && Store.intOf(item, "weight", 0) <= 0)
                        || (inStockOnly && Store.intOf(item, "left", 0) <= 0)) {
                    continue;
                }
                found.add(itemWire(r, item, false));
            }
        }
        found.sort(Comparator.comparingInt((JsonObject o) -> -Store.intOf(o, "weight", 0))
                .thenComparingDouble(o -> here == null ? 0 : Store.doubleOf(o, "distance", 0))
                .thenComparingInt(o -> o.get("id").getAsInt()));
        JsonObject feed = s.section("feed");
        JsonObject data = new JsonObject();
        Backend.Page page = page(r, found, feed);
        data.add("list", (JsonElement) page.data);
        if (feed.has("delivery")) {
            data.add("delivery", feed.get("delivery"));
        }
        if (feed.has("ico_near")) {
            JsonObject icon = new JsonObject();
            icon.add("src", feed.get("ico_near"));
            data.add("ico_near", icon);
        }
        Backend.Page result = new Backend.Page(data, page.hasMore, page.lastId);
        return found.isEmpty() ? new Backend.Reply(Backend.EMPTY, "暂无商品", result) : result;
    }

    /** ArrayList<Item>: the zone's items whose offer started today, paged like api/item. */
    static Object todayItems(Request r) {
        Store s = r.store;
        int zoneId = r.zoneId();
        long today = s.startOfToday();
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            for (JsonObject item : s.items) {
                JsonObject o = itemWire(r, item, false);
                if (onShelf(item) && (zoneId == 0 || Store.intOf(item, "_zone_id", 0) == zoneId)
                        && o.get("discount_start_time").getAsLong() >= today) {
                    found.add(o);
                }
            }
        }
        Backend.Page page = page(r, found, s.section("feed"));
        return found.isEmpty() ? new Backend.Reply(Backend.EMPTY, "今日暂无商品", page) : page;
    }

    static Object itemDetail(Request r, int id) throws Backend.ApiException {
        JsonObject item = r.store.item(id);
        if (item == null) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "商品不存在");
        }
        synchronized (r.store) {
            return itemWire(r, item, true);
        }
    }

    static boolean onShelf(JsonObject item) {
        return !item.has("is_on_shelf") || item.get("is_on_shelf").getAsBoolean();
    }

    private static Backend.Page page(Request r, List<JsonObject> found, JsonObject feed) {
        return r.lastIdPage(found, Store.intOf(feed, "page_size", 10));
    }

    /** Item: the stored item with its times, discount, branches, distance and comments worked out. */
    static JsonObject itemWire(Request r, JsonObject item, boolean detail) {
        Store s = r.store;
        JsonObject o = item.deepCopy();
        long start = s.startOfToday() + 86400L * Store.intOf(item, "_start_days", 0);
        long end = start + 86400L * Store.intOf(item, "_valid_days", 7) - 1;
        o.addProperty("server_time", s.now());
        o.addProperty("discount_start_time", start);
        o.addProperty("discount_end_time", end);
        o.addProperty("online", start <= s.now() && s.now() <= end);
        double market = Store.doubleOf(item, "market_price", 0);
        if (market > 0) {
            o.addProperty("discount", Math.round(Store.doubleOf(item, "current_price", 0) / market * 100) / 10.0);
        }
        o.addProperty("price_tips", "原价¥" + BuyingApi.plain(market) + "，最低可砍至¥" + BuyingApi.plain(Store.doubleOf(item, "floor_price", 0)));
        double[] here = r.location();
        JsonArray outlets = new JsonArray();
        double nearest = Double.MAX_VALUE;
        if (item.has("_branch_ids")) {
            for (JsonElement id : item.getAsJsonArray("_branch_ids")) {
                JsonObject branch = s.branches.get(id.getAsInt());
                if (branch == null) {
                    continue;
                }
                outlets.add(branch.deepCopy());
                if (here != null) {
                    nearest = Math.min(nearest, distance(here, Store.doubleOf(branch, "lat", 0), Store.doubleOf(branch, "lng", 0)));
                }
            }
        }
        o.add("branches", outlets);
        if (nearest != Double.MAX_VALUE) {
            o.addProperty("distance", Math.round(nearest));
        }
        int id = item.get("id").getAsInt();
        JsonArray latest = new JsonArray();
        int count = 0;
        for (JsonObject c : s.comments) {
            if (Store.intOf(c, "_item_id", 0) == id) {
                count++;
                if (detail && latest.size() < 3) {
                    latest.add(BuyingApi.commentWire(s, c));
                }
            }
        }
        o.addProperty("comments_count", count);
        if (detail) {
            o.add("comments", latest);
        }
        JsonObject user = r.user();
        o.addProperty("bargain", user != null && Store.contains(user, "_bargained", id));
        return o;
    }

    // --- ads and notices -------------------------------------------------------------------------

    /** BannerAd of a position for the zone and category; 10001 when none applies. */
    static Object bannerAd(Request r) {
        Store s = r.store;
        int position = r.intParam("position_id", 1);
        int zoneId = r.zoneId();
        int categoryId = r.intParam("category_id", 0);
        JsonArray list = new JsonArray();
        int index = Integer.MAX_VALUE;
        synchronized (s) {
            for (JsonObject ad : s.ads) {
                if (Store.intOf(ad, "_position_id", 1) == position && Store.listedIn(ad, "_zones", zoneId)
                        && Store.listedIn(ad, "_categories", categoryId)) {
                    list.add(ad.deepCopy());
                    index = Math.min(index, Store.intOf(ad, "_index", 1));
                }
            }
        }
        if (list.size() == 0) {
            return new Backend.Reply(Backend.EMPTY, "暂无广告", null);
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("index", index);
        banner.add("list", list);
        return banner;
    }

    /** NotificationTopList: the system notices in force now, for everyone or for this user. */
    static Object topNotices(Request r) {
        Store s = r.store;
        JsonObject user = r.user();
        int userId = user != null ? user.get("id").getAsInt() : r.intParam("user_id", 0);
        long now = s.now();
        JsonArray list = new JsonArray();
        synchronized (s) {
            for (JsonObject m : s.messages) {
                long end = s.relativeHours(m, "_end_hours", 24);
                int target = Store.intOf(m, "_user_id", 0);
                if (!"system".equals(Store.stringOf(m, "type")) || end < now || (target != 0 && target != userId)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("id", m.get("id"));
                o.add("title", m.get("title"));
                o.add("url", m.get("url"));
                o.addProperty("start_time", s.relativeHours(m, "_start_hours", 0));
                o.addProperty("end_time", end);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("system", list);
        return list.size() == 0 ? new Backend.Reply(Backend.EMPTY, "", data) : data;
    }

    static int unreadMessages(Store s, JsonObject user) {
        int id = user.get("id").getAsInt();
        int count = 0;
        synchronized (s) {
            for (JsonObject m : s.messages) {
                int target = Store.intOf(m, "_user_id", 0);
                if ((target == 0 || target == id) && !Store.contains(user, "_read", m.get("id").getAsInt())) {
                    count++;
                }
            }
        }
        return count;
    }

    static int unusedVouchers(Store s, JsonObject user) {
        int id = user.get("id").getAsInt();
        int count = 0;
        synchronized (s) {
            for (JsonObject v : s.vouchers) {
                if (Store.intOf(v, "_user_id", 0) == id && Store.intOf(v, "_used", 0) == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    // --- helpers ---------------------------------------------------------------------------------

    /** metres between {lat, lng} and (lat, lng) */
    static double distance(double[] from, double lat, double lng) {
        double r = 6371000;
        double dLat = Math.toRadians(lat - from[0]);
        double dLng = Math.toRadians(lng - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** compares dotted versions numerically: "6.3.1" < "6.10.0" */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Request.toInt(x[i], 0) : 0;
            int q = i < y.length ? Request.toInt(y[i], 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
