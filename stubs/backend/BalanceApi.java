// Part of the stand-in for the app's backend HTTP API: a user's balance history. Entries
// are seeded from the "balance" section of seed.json (_user_id, type, type_name, amount,
// _hours_ago) and added by the endpoints that change a balance, through record(...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class BalanceApi {
    private BalanceApi() {
    }

    /** type of an entry: money put on the balance with a top-up card */
    static final int TYPE_TOP_UP = 1;
    /** type of an entry: an order paid (partly) from the balance */
    static final int TYPE_PAYMENT = 2;


    static final class State {
        final List<JsonObject> transactions = new ArrayList<>();
        int nextId = 1;

        State(Store store) {
            JsonObject section = store.section("balance");
            if (section.has("transactions")) {
                for (JsonElement e : section.getAsJsonArray("transactions")) {
                    JsonObject t = e.getAsJsonObject();
                    long at = store.now() - 3600L * Store.intOf(t, "_hours_ago", 0);
                    add(Store.intOf(t, "_user_id", 0), Store.intOf(t, "type", 0),
                            Store.stringOf(t, "type_name"), Store.doubleOf(t, "amount", 0), at);
                }
            }
        }

        void add(int userId, int type, String typeName, double amount, long at) {
            JsonObject o = new JsonObject();
            o.addProperty("id", nextId++);
            o.addProperty("_user_id", userId);
            o.addProperty("type", type);
            o.addProperty("type_name", typeName);
            o.addProperty("amount", amount);
            o.addProperty("_at", at);
            transactions.add(o);
        }
    }

    static State state(Store store) {
        return store.areaState(State.class, State::new);
    }

    static void register(Backend b) {
        b.route("GET", "api/user/balance_detail", BalanceApi::balanceDetail);
    }

    /**
     * Writes one entry of the user's balance history (amount positive when money goes onto the
     * balance, negative when it is spent). For the endpoints that change "balance".
     */
    static void record(Store store, JsonObject user, int type, String typeName, double amount) {
        State st = state(store);
        synchronized (st) {
            st.add(user.get("id").getAsInt(), type, typeName, amount, store.now());
        }
    }

    /** List of BalanceTransaction, newest first; 10001 when the user has none. */
    static Object balanceDetail(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        int userId = user.get("id").getAsInt();
        State st = state(r.store);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
        JsonArray list = new JsonArray();
        synchronized (st) {
            for (int i = st.transactions.size() - 1; i >= 0; i--) {
                JsonObject t = st.transactions.get(i);
                if (t.get("_user_id").getAsInt() != userId) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("id", t.get("id"));
                o.add("type", t.get("type"));
                o.add("type_name", t.get("type_name"));
                o.add("amount", t.get("amount"));
                o.addProperty("created_at", format.format(Instant.ofEpochSecond(t.get("_at").getAsLong())));
                list.add(o);
            }
        }
        if (list.size() == 0) {
            return new Backend.Reply(Backend.EMPTY, "暂无交易明细", null);
        }
        return list;
    }
}
