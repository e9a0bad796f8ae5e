// Part of the stand-in for the app's backend HTTP API: shop search (by keyword, category and
// location, with suggestions and recommendations), the shop page (branch, its deals, its share
// text and its comments), favourite shops, business districts and the places users saved. The shops
// are the seed's "shops"; what only these screens need comes from the seed key "shop_extras". The
// favourites and saved addresses are kept per Store, so Backend.reset() starts them again.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ShopApi {

    private ShopApi() {
    }

    static void register(Backend b) {
        b.route("GET", "v4/open/homesearch/list", ShopApi::search);
        b.route("GET", "v4/open/homesearch/recommend", ShopApi::recommend);
        b.route("GET", "v4/open/homesearch/goodshop", ShopApi::goodShops);
        b.route("GET", "v4/open/homesearch/gscategory", ShopApi::goodShopCategories);
        b.route("GET", "v4/open/homesearch/branch", ShopApi::suggestions);
        b.route("GET", "v4/open/branch/branchdetail", ShopApi::branchDetail);
        b.route("GET", "v4/open/comment/commentlist", ShopApi::comments);
        b.route("POST", "v4/open/user/togglefavorite", ShopApi::toggleFavorite);
        b.route("GET", "v4/open/user/favoritelist", ShopApi::favoriteList);
        b.route("GET", "v4/open/user/batchdropfavorite", ShopApi::dropFavorites);
        b.route("GET", "api/zone/{id}/cbd", r -> districts(r.store, Request.toInt(r.pathVar("id"), 0)));
        b.route("GET", "api/address/info", ShopApi::addressInfo);
        b.route("DELETE", "api/address/history", ShopApi::clearHistory);
        b.route("POST", "api/address", ShopApi::saveAddress);
        b.route("POST", "api/address/{id}", ShopApi::favoriteAddress);
    }

    /** Favourites and saved addresses of one Store (one run of the seed). */
    static final class State {
        final JsonObject extras;
        final List<JsonObject> favorites = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
        int nextFavoriteId = 1;
        int nextAddressId = 1;

        State(Store s) {
            extras = s.section("shop_extras");
            for (JsonElement e : Store.arrayOf(extras, "favorites")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("id", nextFavoriteId++);
                favorites.add(f);
            }
            for (JsonElement e : Store.arrayOf(extras, "addresses")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                addresses.add(a);
                nextAddressId = Math.max(nextAddressId, Store.intOf(a, "id", 0) + 1);
            }
        }

        JsonObject extra(int branchId) {
            JsonObject branches = extras.has("branches") ? extras.getAsJsonObject("branches") : new JsonObject();
            String key = String.valueOf(branchId);
            return branches.has(key) ? branches.getAsJsonObject(key) : new JsonObject();
        }

        JsonObject favorite(int userId, int branchId) {
            for (JsonObject f : favorites) {
                if (Store.intOf(f, "_user_id", 0) == userId && Store.intOf(f, "_branch_id", 0) == branchId) {
                    return f;
                }
            }
            return null;
        }
    }

    static State state(Store s) {
        return s.areaState(State.class, State::new);
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    // --- shops -----------------------------------------------------------------------------------

    /** The branches of the zone (0 = every zone), in seed order. */
    private static List<JsonObject> branches(Store s, int zoneId) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            for (JsonObject b : s.branches.values()) {
                if (zoneId == 0 || Store.intOf(b, "_zone_id", 0) == zoneId) {
                    found.add(b);
                }
            }
        }
        return found;
    }

    /** true when every word of the keyword occurs in the branch's name, category, district or address */
    private static boolean matches(State st, JsonObject branch, String keyword) {
        if (keyword == null) {
            return true;
        }
        JsonObject extra = st.extra(id(branch));
        String text = (Store.stringOf(branch, "name") + " " + Store.stringOf(branch, "description") + " "
                + Store.stringOf(branch, "address") + " " + Store.stringOf(extra, "category") + " "
                + Store.stringOf(extra, "business_district")).toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** metres from the request's location, or -1 without one */
    private static long distance(Request r, JsonObject branch) {
        double[] here = r.location();
        if (here == null) {
            return -1;
        }
        return Math.round(FeedApi.distance(here, Store.doubleOf(branch, "lat", 0), Store.doubleOf(branch, "lng", 0)));
    }

    /** nearest first when the request has a location, else the best rated first */
    private static void sort(Request r, State st, List<JsonObject> branches) {
        if (r.location() != null) {
            branches.sort(Comparator.comparingLong((JsonObject b) -> distance(r, b)).thenComparingInt(ShopApi::id));
        } else {
            branches.sort(Comparator.comparingDouble((JsonObject b) -> -Store.doubleOf(st.extra(id(b)), "rating", 0))
                    .thenComparingInt(ShopApi::id));
        }
    }

    /** The on-shelf items sold at the branch. */
    private static List<JsonObject> deals(Store s, int branchId) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            for (JsonObject item : s.items) {
                if (FeedApi.onShelf(item) && Store.contains(item, "_branch_ids", branchId)) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    /** The comments on items sold at the branch, newest first. */
    private static List<JsonObject> branchComments(Store s, int branchId) {
        Set<Integer> itemIds = new HashSet<>();
        List<JsonObject> found = new ArrayList<>();
        synchronized (s) {
            for (JsonObject item : s.items) {
                if (Store.contains(item, "_branch_ids", branchId)) {
                    itemIds.add(id(item));
                }
            }
            for (JsonObject c : s.comments) {
                if (itemIds.contains(Store.intOf(c, "_item_id", 0)) || Store.intOf(c, "_branch_id", 0) == branchId) {
                    found.add(c);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> String.valueOf(Store.stringOf(c, "time"))).reversed()
                .thenComparing(Comparator.comparingInt(ShopApi::id).reversed()));
        return found;
    }

    /** BranchSearchItem (plus lat/lng and the city, which the map's place search reads). */
    private static JsonObject searchItem(Request r, State st, JsonObject branch) {
        Store s = r.store;
        int branchId = id(branch);
        JsonObject extra = st.extra(branchId);
        JsonObject o = new JsonObject();
        o.addProperty("branch_id", String.valueOf(branchId));
        o.add("branch_name", branch.get("name"));
        o.add("branch_address", branch.get("address"));
        o.add("logo", branch.get("logo_small"));
        long d = distance(r, branch);
        o.addProperty("distance", d < 0 ? "" : String.valueOf(d));
        float rating = (float) Store.doubleOf(extra, "rating", 0);
        o.addProperty("rating", rating);
        o.addProperty("ratingDesc", rating > 0 ? rating + "分" : "无评分");
        o.addProperty("branch_category", Store.stringOf(extra, "category"));
        o.addProperty("business_district", Store.stringOf(extra, "business_district"));
        o.add("lat", branch.get("lat"));
        o.add("lng", branch.get("lng"));
        JsonObject zone = s.zone(Store.intOf(branch, "_zone_id", 0));
        if (zone != null) {
            o.add("amap_city_code", zone.get("amap_city_code"));
            o.add("city_name", zone.get("name"));
        }
        JsonArray activities = new JsonArray();
        for (JsonObject item : deals(s, branchId)) {
            JsonObject a = new JsonObject();
            a.addProperty("activity_id", String.valueOf(id(item)));
            a.addProperty("activity_type", 1);
            a.addProperty("start_price", String.valueOf(Store.doubleOf(item, "market_price", 0)));
            a.addProperty("current_price", String.valueOf(Store.doubleOf(item, "current_price", 0)));
            a.addProperty("market_price", String.valueOf(Store.doubleOf(item, "market_price", 0)));
            a.addProperty("sold_out", Store.intOf(item, "left", 0) <= 0 ? 1 : 0);
            a.add("dish_name", item.get("name"));
            JsonObject pic = new JsonObject();
            JsonArray images = Store.arrayOf(item, "images");
            if (images.size() > 0) {
                pic.add("image", images.get(0));
            }
            pic.add("name", item.get("name"));
            a.add("item", pic);
            activities.add(a);
        }
        o.add("activity_list", activities);
        if (activities.size() > 0) {
            o.addProperty("coup_activity_info", activities.size() + "个优惠进行中");
        }
        return o;
    }

    /** BranchSearchResultItem: the zone's shops matching the keyword (and category), as search_list. */
    static Object search(Request r) {
        JsonObject searchList = goodShops(r);
        JsonObject data = new JsonObject();
        data.add("search_list", searchList);
        data.add("total_cnt", searchList.get("total_cnt"));
        data.add("total_page", searchList.get("total_page"));
        return data;
    }

    /** {total_cnt, total_page, list} of the shops as BranchSearchResultItem rows. */
    private static JsonObject searchPage(Request r, State st, List<JsonObject> found) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : found) {
            rows.add(searchItem(r, st, b));
        }
        return r.numberedPage(rows, 20);
    }

    /** BranchSearchResultItem: other shops of the zone (not in branch_ids), best rated first, as list. */
    static Object recommend(Request r) {
        State st = state(r.store);
        Set<Integer> shown = new HashSet<>();
        String ids = r.param("branch_ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                shown.add(Request.toInt(id, -1));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : branches(r.store, r.zoneId())) {
            if (!shown.contains(id(b))) {
                found.add(b);
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject b) -> -Store.doubleOf(st.extra(id(b)), "rating", 0))
                .thenComparingInt(ShopApi::id));
        return searchPage(r, st, found);
    }

    /** BranchSearchResultItem: the zone's shops of a category (0 = all), as list. */
    static JsonObject goodShops(Request r) {
        State st = state(r.store);
        int categoryId = r.intParam("category_id", 0);
        String keyword = r.param("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : branches(r.store, r.zoneId())) {
            if ((categoryId <= 0 || Store.intOf(st.extra(id(b)), "category_id", 0) == categoryId) && matches(st, b, keyword)) {
                found.add(b);
            }
        }
        sort(r, st, found);
        return searchPage(r, st, found);
    }

    /** SearchGoodMerchantMode: the zone's categories that have shops (plus "all"), and its banners. */
    static Object goodShopCategories(Request r) {
        State st = state(r.store);
        int zoneId = Request.toInt(r.param("zoneId"), r.zoneId());
        Set<Integer> used = new HashSet<>();
        for (JsonObject b : branches(r.store, zoneId)) {
            used.add(Store.intOf(st.extra(id(b)), "category_id", 0));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : FeedApi.categories(r.store, zoneId)) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (id == 0 || used.contains(id)) {
                categories.add(e);
            }
        }
        JsonArray banners = new JsonArray();
        synchronized (r.store) {
            for (JsonObject ad : r.store.ads) {
                if (Store.contains(ad, "_zones", zoneId) && ad.has("image_url")) {
                    JsonObject banner = new JsonObject();
                    banner.add("id", ad.get("id"));
                    banner.add("image_url", ad.get("image_url"));
                    banner.add("url", ad.has("url") ? ad.get("url") : ad.get("link"));
                    banners.add(banner);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("banner_list", banners);
        data.add("category_list", categories);
        return data;
    }

    /** BranchTagSimpleList: the shops whose name holds the keyword, then the matching categories as words. */
    static Object suggestions(Request r) throws Backend.ApiException {
        State st = state(r.store);
        String keyword = r.requireParam("keyword");
        JsonArray list = new JsonArray();
        List<JsonObject> found = new ArrayList<>();
        Set<String> words = new java.util.LinkedHashSet<>();
        for (JsonObject b : branches(r.store, r.zoneId())) {
            if (matches(st, b, keyword)) {
                found.add(b);
                String category = Store.stringOf(st.extra(id(b)), "category");
                if (category != null && category.contains(keyword)) {
                    words.add(category);
                }
            }
        }
        sort(r, st, found);
        for (JsonObject b : found) {
            JsonObject tag = new JsonObject();
            tag.add("title", b.get("name"));
            tag.add("desc", b.get("address"));
            long d = distance(r, b);
            tag.addProperty("distance", d < 0 ? "" : String.valueOf(d));
            tag.add("name", b.get("name"));
            tag.addProperty("merchant_id", String.valueOf(id(b)));
            list.add(tag);
        }
        for (String word : words) {
            JsonObject tag = new JsonObject();
            tag.addProperty("title", word);
            tag.addProperty("desc", "");
            tag.addProperty("distance", "");
            tag.addProperty("name", word);
            list.add(tag);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** MerchantDetail: the branch (with the user's favourite flag), its deals and its share text. */
    static Object branchDetail(Request r) throws Backend.ApiException {
        State st = state(r.store);
        int branchId = Request.toInt(r.requireParam("id"), -1);
        JsonObject branch;
        synchronized (r.store) {
            branch = r.store.branches.get(branchId);
        }
        if (branch == null) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "门店不存在");
        }
        JsonObject extra = st.extra(branchId);
        JsonObject info = new JsonObject();
        info.addProperty("id", branchId);
        info.addProperty("brand_id", Store.intOf(branch, "_shop_id", 0));
        info.addProperty("enabled", 1);
        info.addProperty("zone_id", Store.intOf(branch, "_zone_id", 0));
        JsonObject user = r.user();
        synchronized (st) {
            info.addProperty("has_favorite", user != null && st.favorite(id(user), branchId) != null);
        }
        info.addProperty("show_license", extra.has("show_license") && extra.get("show_license").getAsBoolean());
        info.addProperty("rating", Store.doubleOf(extra, "rating", 0));
        info.add("logo", branch.get("logo_small"));
        info.add("name", branch.get("name"));
        info.add("address", branch.get("address"));
        info.add("tel", branch.get("tel"));
        info.add("lat", branch.get("lat"));
        info.add("lng", branch.get("lng"));
        JsonArray list = new JsonArray();
        long d = distance(r, branch);
        for (JsonObject item : deals(r.store, branchId)) {
            JsonObject o;
            synchronized (r.store) {
                o = FeedApi.itemWire(r, item, false);
            }
            if (d >= 0) {
                o.addProperty("distance", d);
            }
            list.add(o);
        }
        JsonObject share = new JsonObject();
        String text = Store.stringOf(st.extras, "share_text");
        share.addProperty("text", text == null ? Store.stringOf(branch, "name")
                : text.replace("{name}", Store.stringOf(branch, "name")));
        String url = Store.stringOf(st.extras, "share_url");
        share.addProperty("url", (url == null ? "" : url) + "?branch_id=" + branchId);
        JsonObject data = new JsonObject();
        data.add("branch", info);
        data.add("list", list);
        data.add("share_info", share);
        return data;
    }

    /** CommentModel: the branch's comments, newest first, paged; time in seconds, as the shop page reads it. */
    static Object comments(Request r) throws Backend.ApiException {
        int branchId = Request.toInt(r.requireParam("branchId"), -1);
        ZoneId zone = ZoneId.of("Asia/Shanghai"); // the seed's time_zone
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : branchComments(r.store, branchId)) {
            JsonObject o = c.deepCopy();
            o.addProperty("user_id", Request.toInt(Store.stringOf(c, "user_id"), 0));
            o.addProperty("time", String.valueOf(seconds(Store.stringOf(c, "time"), zone)));
            rows.add(o);
        }
        return r.numberedPage(rows, 20);
    }

    /** "2024-05-01 12:30" (or seconds already) as seconds; 0 when absent. */
    private static long seconds(String time, ZoneId zone) {
        if (time == null) {
            return 0;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return LocalDateTime.parse(time.trim(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(zone).toEpochSecond();
        }
    }

    // --- favourite shops -------------------------------------------------------------------------

    /** Adds the branch to the user's favourites, or drops it when it is one: {"action":{"action":"add"|"drop"}}. */
    static Object toggleFavorite(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        int branchId = Request.toInt(r.requireParam("itemId"), -1);
        synchronized (r.store) {
            if (!r.store.branches.containsKey(branchId)) {
                throw new Backend.ApiException(Backend.NOT_FOUND, "门店不存在");
            }
        }
        String action;
        synchronized (st) {
            JsonObject f = st.favorite(id(user), branchId);
            if (f != null) {
                st.favorites.remove(f);
                action = "drop";
            } else {
                f = new JsonObject();
                f.addProperty("id", st.nextFavoriteId++);
                f.addProperty("_user_id", id(user));
                f.addProperty("_branch_id", branchId);
                st.favorites.add(f);
                action = "add";
            }
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("action", action);
        inner.addProperty("branch_id", branchId);
        JsonObject data = new JsonObject();
        data.add("action", inner);
        return data;
    }

    /** MerchantCollectList: the user's favourite shops, latest first. */
    static Object favoriteList(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (st) {
            for (int i = st.favorites.size() - 1; i >= 0; i--) {
                JsonObject f = st.favorites.get(i);
                if (Store.intOf(f, "_user_id", 0) != id(user)) {
                    continue;
                }
                int branchId = Store.intOf(f, "_branch_id", 0);
                JsonObject branch;
                synchronized (r.store) {
                    branch = r.store.branches.get(branchId);
                }
                if (branch == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("id", f.get("id"));
                o.addProperty("branch_id", String.valueOf(branchId));
                o.add("name", branch.get("name"));
                o.add("logo", branch.get("logo_small"));
                o.addProperty("rating", Store.doubleOf(st.extra(branchId), "rating", 0));
                long d = distance(r, branch);
                o.addProperty("distance", Math.max(0, d));
                o.addProperty("enabled", 1);
                rows.add(o);
            }
        }
        JsonObject data = r.numberedPage(rows, 20);
        return rows.isEmpty() ? new Backend.Reply(Backend.EMPTY, "暂无收藏", data) : data;
    }

    /** how many shops the user holds as favourites (the rows of favoriteList: those whose branch exists) */
    static int favoriteCount(Request r, JsonObject user) {
        List<Integer> ids = favoriteBranches(r.store, user);
        synchronized (r.store) {
            ids.retainAll(r.store.branches.keySet());
        }
        return ids.size();
    }

    /** Drops the user's favourites whose ids are listed in ids ("3,7"). */
    static Object dropFavorites(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        String ids = r.requireParam("ids");
        Set<Integer> wanted = new HashSet<>();
        for (String id : ids.split(",")) {
            wanted.add(Request.toInt(id, -1));
        }
        int dropped = 0;
        synchronized (st) {
            for (int i = st.favorites.size() - 1; i >= 0; i--) {
                JsonObject f = st.favorites.get(i);
                if (Store.intOf(f, "_user_id", 0) == id(user) && wanted.contains(id(f))) {
                    st.favorites.remove(i);
                    dropped++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", dropped);
        return data;
    }

    // --- business districts and saved places -----------------------------------------------------

    /** ArrayList<Address>: the zone's business districts. */
    static JsonArray districts(Store s, int zoneId) {
        State st = state(s);
        JsonObject cbd = st.extras.has("cbd") ? st.extras.getAsJsonObject("cbd") : new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.arrayOf(cbd, String.valueOf(zoneId))) {
            list.add(e.deepCopy());
        }
        return list;
    }

    private static JsonObject addressWire(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "address", "lat", "lng", "is_favorite"}) {
            if (a.has(key)) {
                o.add(key, a.get(key));
            }
        }
        return o;
    }

    /** AddressInfo: the zone's districts, the user's saved places (favourites first, newest first) and nearby shops. */
    static Object addressInfo(Request r) {
        State st = state(r.store);
        int zoneId = r.zoneId();
        JsonObject user = r.user();
        JsonArray addresses = new JsonArray();
        if (user != null) {
            List<JsonObject> mine = new ArrayList<>();
            synchronized (st) {
                for (int i = st.addresses.size() - 1; i >= 0; i--) {
                    JsonObject a = st.addresses.get(i);
                    if (Store.intOf(a, "_user_id", 0) == id(user)) {
                        mine.add(a);
                    }
                }
            }
            mine.sort(Comparator.comparingInt((JsonObject a) -> a.has("is_favorite") && a.get("is_favorite").getAsBoolean() ? 0 : 1));
            for (JsonObject a : mine) {
                addresses.add(addressWire(a));
            }
        }
        List<JsonObject> near = branches(r.store, zoneId);
        sort(r, st, near);
        JsonArray outlets = new JsonArray();
        synchronized (r.store) {
            for (JsonObject b : near.subList(0, Math.min(6, near.size()))) {
                outlets.add(b.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("cbd", districts(r.store, zoneId));
        data.add("address", addresses);
        data.add("recommended_branches", outlets);
        return data;
    }

    /** Saves a place the user picked (lat, lng, address, name) at the top of the history; a place saved before moves up. */
    static Object saveAddress(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        double lat = Request.toDouble(r.requireParam("lat"));
        double lng = Request.toDouble(r.requireParam("lng"));
        String name = r.param("name");
        String address = r.param("address");
        if (name == null && address == null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "地址不能为空");
        }
        JsonObject saved;
        synchronized (st) {
            saved = null;
            for (JsonObject a : st.addresses) {
                if (Store.intOf(a, "_user_id", 0) == id(user) && Store.doubleOf(a, "lat", 0) == lat
                        && Store.doubleOf(a, "lng", 0) == lng && String.valueOf(name).equals(String.valueOf(Store.stringOf(a, "name")))) {
                    saved = a;
                }
            }
            if (saved != null) {
                st.addresses.remove(saved);
            } else {
                saved = new JsonObject();
                saved.addProperty("id", st.nextAddressId++);
                saved.addProperty("_user_id", id(user));
                saved.addProperty("name", name);
                saved.addProperty("address", address);
                saved.addProperty("lat", lat);
                saved.addProperty("lng", lng);
                saved.addProperty("is_favorite", false);
            }
            st.addresses.add(saved);
        }
        return addressWire(saved);
    }

    /** Marks a saved place as favourite (favorite=1) or not (0). */
    static Object favoriteAddress(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        int addressId = r.intPathVar("id");
        synchronized (st) {
            for (JsonObject a : st.addresses) {
                if (Store.intOf(a, "_user_id", 0) == id(user) && id(a) == addressId) {
                    a.addProperty("is_favorite", r.intParam("favorite", 0) == 1);
                    return addressWire(a);
                }
            }
        }
        throw new Backend.ApiException(Backend.NOT_FOUND, "地址不存在");
    }

    /** Clears the user's history: every saved place that is not a favourite. */
    static Object clearHistory(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        State st = state(r.store);
        int removed = 0;
        synchronized (st) {
            for (int i = st.addresses.size() - 1; i >= 0; i--) {
                JsonObject a = st.addresses.get(i);
                if (Store.intOf(a, "_user_id", 0) == id(user)
                        && !(a.has("is_favorite") && a.get("is_favorite").getAsBoolean())) {
                    st.addresses.remove(i);
                    removed++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", removed);
        return data;
    }

    // --- for tests -------------------------------------------------------------------------------

    /** The branch ids the user (by mobile) has as favourite shops, oldest first. */
    public static List<Integer> favoriteBranches(Backend backend, String mobile) {
        JsonObject user = backend.store().userByMobile(mobile);
        return user == null ? new ArrayList<>() : favoriteBranches(backend.store(), user);
    }

    private static List<Integer> favoriteBranches(Store s, JsonObject user) {
        List<Integer> ids = new ArrayList<>();
        State st = state(s);
        synchronized (st) {
            for (JsonObject f : st.favorites) {
                if (Store.intOf(f, "_user_id", 0) == id(user)) {
                    ids.add(Store.intOf(f, "_branch_id", 0));
                }
            }
        }
        return ids;
    }

    /** The names of the places the user (by mobile) saved, newest first. */
    public static List<String> savedPlaces(Backend backend, String mobile) {
        List<String> names = new ArrayList<>();
        JsonObject user = backend.store().userByMobile(mobile);
        if (user == null) {
            return names;
        }
        State st = state(backend.store());
        synchronized (st) {
            for (int i = st.addresses.size() - 1; i >= 0; i--) {
                JsonObject a = st.addresses.get(i);
                if (Store.intOf(a, "_user_id", 0) == id(user)) {
                    names.add(Store.stringOf(a, "name"));
                }
            }
        }
        return names;
    }
}
