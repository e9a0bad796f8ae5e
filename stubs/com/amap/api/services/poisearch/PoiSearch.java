// Plain stand-in for the AMap search SDK's PoiSearch. The real search asks the vendor's servers; this
// one looks the keyword up among the shops of the app's own backend stand-in, when System property
// "api.base.url" names it: GET <base>v4/open/homesearch/list?keyword=..., each shop that carries
// coordinates ("lat"/"lng") becomes a place (title = branch_name, snippet = branch_address). With no
// backend set, or when the request fails, the answer is an empty page. Results arrive on the main
// thread with code 1000 (success), as the SDK's do.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Unlike the SDK, which asks AMap's servers, each search here starts its own new thread to query
 * the app's backend, then posts the page to the listener on the main thread.
 */
public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category is stored but never read, unlike the SDK, which filters the places it finds
         * by that type.
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * The page number is never read, unlike the SDK, which returns that page; a search here
         * always gives the first pageSize shops.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> pois = search(query);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Code 1000 is sent even when no backend is set or the request failed,
                            // unlike the SDK, which reports a failed search with another code.
                            listener.onPoiSearched(new PoiResult(query, pois), CODE_SUCCESS);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private static ArrayList<PoiItem> search(Query query) {
        ArrayList<PoiItem> pois = new ArrayList<>();
        String base = System.getProperty("api.base.url");
        if (TextUtils.isEmpty(base) || query == null || TextUtils.isEmpty(query.getQueryString())) {
            return pois;
        }
        try {
            URL url = new URL(base + (base.endsWith("/") ? "" : "/") + "v4/open/homesearch/list?keyword="
                    + URLEncoder.encode(query.getQueryString(), "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return pois;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                JSONObject data = new JSONObject(out.toString("UTF-8")).optJSONObject("data");
                if (data == null) {
                    return pois;
                }
                JSONObject page = data.optJSONObject("search_list");
                JSONArray list = page != null ? page.optJSONArray("list") : null;
                if (list == null) {
                    list = data.optJSONArray("list");
                }
                for (int i = 0; list != null && i < list.length() && pois.size() < query.getPageSize(); i++) {
                    PoiItem item = toPoi(list.optJSONObject(i), query);
                    if (item != null) {
                        pois.add(item);
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // No backend answering: an empty page, as a search without network finds nothing.
            pois.clear();
        }
        return pois;
    }

    private static PoiItem toPoi(JSONObject shop, Query query) {
        if (shop == null || !shop.has("lat") || !shop.has("lng")) {
            return null;
        }
        double lat = shop.optDouble("lat"), lng = shop.optDouble("lng");
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return null;
        }
        PoiItem item = new PoiItem(shop.optString("branch_id"), new LatLonPoint(lat, lng),
                shop.optString("branch_name"), shop.optString("branch_address"));
        item.setDistance(metres(shop.optString("distance")));
        item.setCityCode(shop.optString("amap_city_code"));
        String cityName = shop.optString("city_name");
        item.setCityName(TextUtils.isEmpty(cityName) ? query.getCity() : cityName);
        return item;
    }

    /** "850", "850m" or "1.2km" in metres; -1 when the text holds no distance. */
    private static int metres(String text) {
        try {
            String t = text.trim().toLowerCase();
            if (t.endsWith("km")) {
                return (int) Math.round(Double.parseDouble(t.substring(0, t.length() - 2)) * 1000);
            }
            if (t.endsWith("m")) {
                t = t.substring(0, t.length() - 1);
            }
            return (int) Math.round(Double.parseDouble(t));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
