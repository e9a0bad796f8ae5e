/*
 * Builds and sends the home screen's network requests: item list, delivery items, banner ads and
 * share-count reports. Each fetch reads the current City from the application singleton and sends
 * its id as the zone when one is set. Coordinates are sent only when both lat and lng are nonzero.
 * Item, banner and share requests run through the shared RequestManager and report to the caller's
 * Volley listeners, while fetchDeliveryItems passes a string map to ApiManager.get2 and receives
 * DeliveryItem results. The class holds no other state, and release does nothing.
 */
package com.telbero.android.ui.home.repository;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telbero.android.AiQGApplication;
import com.telbero.android.api.BannerAdRequest;
import com.telbero.android.api.ItemsRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.UserShareCountRequest;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.City;
import com.telbero.android.model.DeliveryItem;

import java.util.HashMap;

public class HomeRepository {
    /**
     * Shared instance taken when the repository is constructed; every request-object call below
     * executes through it.
     */
    public RequestManager requestManager = RequestManager.getInstance();

    public HomeRepository() {
    }

    /**
     * Item list request with category 0 and top set to 1, plus the zone and location when they are
     * available; the response goes straight to the caller's listeners.
     */
    public void fetchItems(double lat, double lng, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ItemsRequest.Builder builder = new ItemsRequest.Builder();
        City city = AiQGApplication.getInstance().getCity();
        if (city != null) {
            builder.setZoneId(city.id);
        }
        builder.setCategoryId(0);
        // A coordinate of exactly 0 counts as having no location, and then neither lat nor lng is
        // sent.
        if (lat != 0d && lng != 0d) {
            builder.setLat(lat);
            builder.setLng(lng);
        }
        builder.setTop(1);
        builder.setListener(listener);
        builder.setErrorListener(errorListener);

        ItemsRequest request = builder.build();
        requestManager.execute(request);
    }

    /**
     * Query parameters: type becomes category_id, hasDate becomes is_has_left, and a lastId of -1
     * leaves last_id out.
     */
    public void fetchDeliveryItems(double lat, double lng,int lastId, int type, int hasDate, ApiResultListener<DeliveryItem> listener) {
        ItemsRequest.Builder builder = new ItemsRequest.Builder();
        City city = AiQGApplication.getInstance().getCity();
        HashMap<String, String> param = new HashMap<>();
        if (city != null) {
            builder.setZoneId(city.id);
            param.put("zone_id", String.valueOf(city.id));
        }
        param.put("category_id", String.valueOf(type));
        if (lat != 0d && lng != 0d) {
            param.put("lat", String.valueOf(lat));
            param.put("lng", String.valueOf(lng));
        }
        if (lastId != -1) {
            param.put("last_id", String.valueOf(lastId));
        }

        param.put("is_has_left", String.valueOf(hasDate));

        // The map is sent to the api/item path, and results reach listener typed as DeliveryItem.
        ApiManager.get2("api/item", param, listener, DeliveryItem.class);
    }

    //fetch banner ads
    public void fetchBannerAds(int currentPosition, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        City city = AiQGApplication.getInstance().getCity();
        // Without a city it returns silently, and neither listener is called.
        if (city == null) return;
        BannerAdRequest.Builder builder = new BannerAdRequest.Builder();
        builder.setZoneId(city.id);
        // Position id is fixed at 1, and the caller's currentPosition is sent as the category id.
        builder.setPositionId(1);
        builder.setCategoryId(currentPosition);
        builder.setListener(listener);
        builder.setErrorListener(errorListener);
        requestManager.execute(builder.build());
    }

    /**
     * 上报分享数据
     */
    public void reportShareCount(int itemId, int shareType) {
        // Both listeners are empty, so the outcome of the report, success or failure, never
        // reaches the caller.
        UserShareCountRequest request = new UserShareCountRequest(itemId, shareType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 上报结果不处理
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 上报失败不处理
            }
        });
        requestManager.execute(request);
    }

    /**
     * Empty body; callers may invoke it, but it frees nothing.
     */
    public void release() {
    }
}
