// Part of the stand-in for the app's backend HTTP API: the in-memory state (seeded from
// stubs/backend/seed.json), the users, their sessions and the SMS codes sent to them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Tables are lists of JSON objects in the app's wire format; keys starting with '_' are the
 * server's own (relations, secrets, relative times) and never leave the server.
 */
public final class Store {
    public static final String SESSION_COOKIE = "PHPSESSID";
    static final String SEED_PATH = "stubs/backend/seed.json";
    /** an SMS code stays valid this long (seconds) */
    static final long SMS_CODE_LIFETIME = 600;

    private final JsonObject seed;
    private final ZoneId timeZone;
    /** seconds; "relative" seed times count from here */
    private final long startedAt;
    private final SecureRandom random = new SecureRandom();

    final List<JsonObject> zones;
    final List<JsonObject> categories;
    final List<JsonObject> items;
    final Map<Integer, JsonObject> branches = new LinkedHashMap<>();
    final List<JsonObject> ads;
    final List<JsonObject> splashAds;
    final List<JsonObject> messages;
    final List<JsonObject> comments;
    final List<JsonObject> vouchers;
    final List<JsonObject> users;

    /** each area API's own state beside these tables, by the class of that state */
    private final Map<Class<?>, Object> areaStates = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // mobile -> {code, expiry}

    Store(JsonObject seed) {
        this.seed = seed;
        this.timeZone = ZoneId.of(seed.has("time_zone") ? seed.get("time_zone").getAsString() : "Asia/Shanghai");
        this.startedAt = System.currentTimeMillis() / 1000;
        zones = table("zones");
        categories = table("categories");
        items = table("items");
        ads = table("ads");
        splashAds = table("splash_ads");
        messages = table("messages");
        comments = table("comments");
        vouchers = table("vouchers");
        users = table("users");
        for (JsonObject shop : table("shops")) {
            for (JsonElement b : shop.getAsJsonArray("branches")) {
                JsonObject branch = b.getAsJsonObject();
                branch.addProperty("_shop_id", shop.get("id").getAsInt());
                branches.put(branch.get("id").getAsInt(), branch);
            }
        }
    }

    /** Reads the seed: system property backend.seed, else stubs/backend/seed.json under the working
     * directory, else backend/seed.json on the class path. */
    static JsonObject loadSeed() {
        String explicit = System.getProperty("backend.seed");
        File file = new File(explicit != null ? explicit : SEED_PATH);
        try {
            if (file.isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            }
            InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader).getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read seed " + file, e);
        }
        throw new IllegalStateException("backend: no seed at " + file.getAbsolutePath()
                + " nor backend/seed.json on the class path");
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject().deepCopy());
        }
        return list;
    }

    /** A seed section that is a single object (e.g. "app_config"), copied; empty if absent. */
    JsonObject section(String name) {
        return seed.has(name) ? seed.getAsJsonObject(name).deepCopy() : new JsonObject();
    }

    /**
     * The state an area's API keeps for this store (one each), made by make on first use; the
     * state's class is the lock, so each area makes its state once.
     */
    <T> T areaState(Class<T> type, Function<Store, T> make) {
        synchronized (type) {
            Object state = areaStates.get(type);
            if (state == null) {
                state = make.apply(this);
                areaStates.put(type, state);
            }
            return type.cast(state);
        }
    }

    // --- time -----------------------------------------------------------------------------------

    /** server time, seconds */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** the seed's time zone */
    ZoneId timeZone() {
        return timeZone;
    }

    /** seconds at 00:00 today in the seed's time zone */
    long startOfToday() {
        return LocalDate.now(timeZone).atStartOfDay(timeZone).toEpochSecond();
    }

    /** a seed time given in hours relative to the server's start */
    long relativeHours(JsonObject o, String key, long fallbackHours) {
        return startedAt + 3600 * (o.has(key) ? o.get(key).getAsLong() : fallbackHours);
    }

    // --- lookups ----------------------------------------------------------------------------------

    synchronized JsonObject zone(int id) {
        return byId(zones, id);
    }

    synchronized JsonObject item(int id) {
        return byId(items, id);
    }

    static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) {
            if (o.has("id") && o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    /** the object with that id in o's list under key, or null */
    static JsonObject rowById(JsonObject o, String key, int id) {
        for (JsonElement e : arrayOf(o, key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** true when o's list under key is absent (meaning "all") or holds value */
    static boolean listedIn(JsonObject o, String key, int value) {
        if (!o.has(key)) {
            return true;
        }
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /** true when o has a list under key that holds value */
    static boolean contains(JsonObject o, String key, int value) {
        return o.has(key) && listedIn(o, key, value);
    }

    static int intOf(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    static double doubleOf(JsonObject o, String key, double fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : fallback;
    }

    static String stringOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** o's array under key; an empty one when o is null or has no array there */
    static JsonArray arrayOf(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** a {name, text, can_copy} row of an order's info list */
    static JsonObject infoRow(String name, String text, boolean canCopy) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("text", text);
        o.addProperty("can_copy", canCopy);
        return o;
    }

    // --- users and sessions ----------------------------------------------------------------------

    public synchronized JsonObject userByMobile(String mobile) {
        for (JsonObject u : users) {
            if (mobile.equals(stringOf(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    synchronized JsonObject userById(int id) {
        return byId(users, id);
    }

    synchronized JsonObject createUser(String mobile, String password) {
        int id = 1000;
        for (JsonObject u : users) {
            id = Math.max(id, u.get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("mobile", mobile);
        user.addProperty("username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("avatar", "");
        user.addProperty("balance", 0);
        user.addProperty("coin", 0);
        user.addProperty("share_code", token(6).toUpperCase());
        user.addProperty("_password", password == null ? "" : password);
        user.addProperty("_agreement_version", intOf(section("agreement"), "version", 0));
        user.addProperty("_created", now());
        users.add(user);
        return user;
    }

    /** A new session for the user; the token goes into the PHPSESSID cookie. */
    synchronized String openSession(JsonObject user) {
        String token = token(32);
        sessions.put(token, user.get("id").getAsInt());
        return token;
    }

    synchronized void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    synchronized JsonObject sessionUser(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : userById(id);
    }

    // --- SMS codes -------------------------------------------------------------------------------

    synchronized String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(now() + SMS_CODE_LIFETIME)});
        return code;
    }

    public synchronized String lastSmsCode(String mobile) {
        String[] entry = smsCodes.get(mobile);
        return entry == null ? null : entry[0];
    }

    /** true (and the code is used up) when code is the live code last sent to mobile */
    synchronized boolean consumeSmsCode(String mobile, String code) {
        String[] entry = smsCodes.get(mobile);
        if (entry == null || code == null || !entry[0].equals(code) || Long.parseLong(entry[1]) < now()) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
