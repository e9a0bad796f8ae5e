/*
 * Thin pass-through layer: each public method forwards its arguments unchanged to the
 * HomeRepository built in the constructor. Results come back only through the Volley listeners or
 * the ApiResultListener passed in, and nothing is returned or cached here.
 */
package com.telbero.android.ui.home.viewmodel;

import com.android.volley.Response;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.DeliveryItem;
import com.telbero.android.ui.home.repository.HomeRepository;

public class HomeViewModel {
    /**
     * Public and non-final, so callers can read or replace the repository that every call below
     * uses.
     */
    public HomeRepository repository;


    public HomeViewModel() {
        repository = new HomeRepository();
    }

    public void loadLocationData(double lat, double lng, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        repository.fetchItems(lat, lng, listener, errorListener);
    }

    public void loadDeliveryItems(double lat, double lng,int pageNum, int pageSize, int type, ApiResultListener<DeliveryItem> listener) {
        repository.fetchDeliveryItems(lat, lng, pageNum, pageSize, type, listener);
    }

    /**
     * The id goes to fetchBannerAds, and the reply arrives as a raw string through listener or
     * errorListener.
     */
    public void loadById(int id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        repository.fetchBannerAds(id, listener, errorListener);
    }

    /**
     * Forwards to reportShareCount with no callback, so the caller never learns whether the report
     * succeeded.
     */
    public void setPageState(int adId, int type) {
        repository.reportShareCount(adId, type);
    }

    /**
     * Calls release on the repository but keeps the same repository instance for later calls.
     */
    public void refresh() {
        repository.release();
    }

}
