// Part of the stand-in for the app's backend HTTP API: one incoming request as the handlers see it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    public final String method;
    /** without leading or trailing slash, double slashes collapsed: "v4/open/item/itemdetail" */
    public final String path;
    /** query parameters and form fields together (a form field wins on a clash) */
    public final Map<String, String> params;
    public final Map<String, String> pathVars = new HashMap<>();
    final Map<String, List<String>> headers;
    final Map<String, String> cookies;
    final List<String> setCookies = new ArrayList<>();
    final Backend backend;
    final Store store;
    /** the raw request body (a multipart upload is read from it) */
    byte[] body;
    /** the file parts of a multipart/form-data body, by part name */
    public final Map<String, byte[]> files = new HashMap<>();

    Request(Backend backend, Store store, String method, String path, Map<String, String> params,
            Map<String, List<String>> headers, Map<String, String> cookies) {
        this.backend = backend;
        this.store = store;
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.cookies = cookies;
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    public String requireParam(String name) throws Backend.ApiException {
        String value = param(name);
        if (value == null) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "missing parameter " + name);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        return toInt(param(name), fallback);
    }

    public String pathVar(String name) {
        return pathVars.get(name);
    }

    public int intPathVar(String name) throws Backend.ApiException {
        try {
            return Integer.parseInt(pathVars.get(name));
        } catch (NumberFormatException e) {
            throw new Backend.ApiException(Backend.BAD_PARAM, "bad " + name + ": " + pathVars.get(name));
        }
    }

    public String header(String name) {
        String value = Backend.first(headers, name);
        return value == null || value.isEmpty() ? null : value;
    }

    /** zone_id parameter, else the zoneId header the app sends for the chosen city; 0 if none. */
    public int zoneId() {
        int zone = intParam("zone_id", 0);
        if (zone == 0) {
            zone = toInt(header("zoneId"), 0);
        }
        return zone;
    }

    /** {lat, lng} from the parameters, else from the headers; null when absent or zero. */
    public double[] location() {
        double lat = toDouble(param("lat"));
        double lng = toDouble(param("lng"));
        if (lat == 0 || lng == 0) {
            lat = toDouble(header("lat"));
            lng = toDouble(header("lng"));
        }
        return lat == 0 || lng == 0 ? null : new double[]{lat, lng};
    }

    /** The session token sent in the PHPSESSID cookie, or null. */
    public String sessionToken() {
        return cookies.get(Store.SESSION_COOKIE);
    }

    /** The logged-in user of this request's session (the live state object), or null. */
    public JsonObject user() {
        return store.sessionUser(sessionToken());
    }

    public JsonObject requireUser() throws Backend.ApiException {
        JsonObject user = user();
        if (user == null) {
            throw new Backend.ApiException(Backend.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** The page of rows after the first last_id (the count already sent), size rows long. */
    public Backend.Page lastIdPage(List<JsonObject> rows, int size) {
        int from = Math.max(0, Math.min(intParam("last_id", 0), rows.size()));
        int to = Math.min(rows.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject o : rows.subList(from, to)) {
            list.add(o);
        }
        return new Backend.Page(list, to < rows.size(), to);
    }

    /**
     * {total_cnt, total_page, list} of page pageNum (from 1) of rows, pageLimit rows a page
     * (defaultLimit when the request gives none).
     */
    public JsonObject numberedPage(List<JsonObject> rows, int defaultLimit) {
        int limit = Math.max(1, intParam("pageLimit", defaultLimit));
        int page = Math.max(1, intParam("pageNum", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_cnt", rows.size());
        data.addProperty("total_page", (rows.size() + limit - 1) / limit);
        data.add("list", list);
        return data;
    }

    /** Adds a Set-Cookie header to the response. */
    public void setCookie(String cookie) {
        setCookies.add(cookie);
    }

    static int toInt(String s, int fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return fallback;
            }
        }
    }

    static double toDouble(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
