// Part of the stand-in for the app's backend HTTP API: feedback messages, the app update check, the
// push client id of a signed-in user and the AndFix hot-fix server (the app asks
// http://hotfix.example/android/app, which a run points at this server as its HTTP proxy). State is kept per Store (so Backend.reset() starts it
// again): the latest release (offered by the update check and the app config) starts from the seed's
// "latest_version"; publishRelease() (a new build put on the server) is called only by code among the tests.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebApi {
    private static final class State {
        final List<JsonObject> feedbacks = new ArrayList<>();
        final Map<Integer, String> pushClientIds = new HashMap<>();
        JsonObject latestRelease;
        final JsonObject hotfix;

        State(Store store) {
            latestRelease = store.section("latest_version");
            hotfix = store.section("hotfix");
        }
    }

    private WebApi() {
    }

    static void register(Backend b) {
        b.route("POST", "api/feedback", WebApi::feedback);
        b.route("GET", "api/update", WebApi::update);
        b.route("GET", "update", WebApi::update);
        b.route("*", "v4/open/user/clientupload", WebApi::clientUpload);
        b.route("GET", "android/app", WebApi::hotfixInfo);
        b.route("GET", "android/patch/{name}", WebApi::hotfixPatch);
    }

    private static State state(Store store) {
        return store.areaState(State.class, State::new);
    }

    /** A message for the team: content is required; contact is the mobile to answer to. */
    static Object feedback(Request r) throws Backend.ApiException {
        String content = r.requireParam("content");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("content", content);
        feedback.addProperty("contact", r.param("contact"));
        JsonObject user = r.user();
        if (user != null) {
            feedback.add("user_id", user.get("id"));
        }
        feedback.addProperty("created_at", r.store.now());
        State state = state(r.store);
        synchronized (state) {
            state.feedbacks.add(feedback);
        }
        return new JsonObject();
    }

    /** The latest release when it is newer than the client's "version" header; else empty (10001). */
    static Object update(Request r) {
        JsonObject latest = latestRelease(r.store);
        String clientVersion = r.header("version");
        if (latest.has("name") && clientVersion != null
                && FeedApi.compareVersions(clientVersion, latest.get("name").getAsString()) < 0) {
            return latest;
        }
        return new Backend.Reply(Backend.EMPTY, "已是最新版本", null);
    }

    /** The latest release, which both the update check and the app config (new_version) offer. */
    static JsonObject latestRelease(Store store) {
        State state = state(store);
        synchronized (state) {
            return state.latestRelease.deepCopy();
        }
    }

    /** The GeTui client id of the signed-in user's device, used to push to that user. */
    static Object clientUpload(Request r) throws Backend.ApiException {
        JsonObject user = r.requireUser();
        String clientId = r.requireParam("client_id");
        State state = state(r.store);
        synchronized (state) {
            state.pushClientIds.put(user.get("id").getAsInt(), clientId);
        }
        return new JsonObject();
    }

    /** AndFix's own answer (no envelope): where the current patch is, or errno 1 when there is none. */
    static Object hotfixInfo(Request r) {
        JsonObject hotfix = state(r.store).hotfix;
        JsonObject answer = new JsonObject();
        if (hotfix.has("patch")) {
            JsonObject data = new JsonObject();
            data.addProperty("url", r.backend.baseUrl() + "android/patch/" + hotfix.get("patch").getAsString());
            answer.addProperty("errno", 0);
            answer.add("data", data);
        } else {
            answer.addProperty("errno", 1);
            answer.addProperty("errmsg", "no patch");
        }
        return new Backend.Raw("application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The patch file itself. */
    static Object hotfixPatch(Request r) throws Backend.ApiException {
        JsonObject hotfix = state(r.store).hotfix;
        if (!hotfix.has("patch") || !hotfix.get("patch").getAsString().equals(r.pathVar("name"))) {
            throw new Backend.ApiException(Backend.NOT_FOUND, "no such patch: " + r.pathVar("name"));
        }
        return new Backend.Raw("application/octet-stream", hotfix.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    // --- for the tests -----------------------------------------------------------------------------

    /** The feedback messages received so far, oldest first. */
    public static List<JsonObject> feedbacks(Store store) {
        State state = state(store);
        synchronized (state) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject f : state.feedbacks) {
                copy.add(f.deepCopy());
            }
            return copy;
        }
    }

    /** Puts a new build on the server: the update check offers it to older clients. */
    public static void publishRelease(Store store, String name, String title, String description, String url) {
        JsonObject release = new JsonObject();
        release.addProperty("title", title);
        release.addProperty("name", name);
        release.addProperty("description", description);
        release.addProperty("url", url);
        release.addProperty("force_update", false);
        State state = state(store);
        synchronized (state) {
            state.latestRelease = release;
        }
    }
}
