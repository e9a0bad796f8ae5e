/*
 * Pages through the shops for one id by turning each page request into a map of query parameters.
 * Both request methods move the page counter of BasePageViewModel (nextPage or reset), build
 * pagination parameters from getPage(), add the id and, when the selected area has positive
 * coordinates, lat and lng, then post the map to queryParams. shopList starts a new repository
 * fetch each time queryParams changes, so observers of getShopList follow only the latest request.
 */
package com.telbero.android.ticket.shop.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.model.City;
import com.telbero.android.ticket.model.ShopList;
import com.telbero.android.ticket.shop.repository.ShopListRepository;

import java.util.HashMap;

public class ShopListViewModel extends BasePageViewModel {

    /**
     * Setting a value here is what triggers a fetch; setValue must be called on the main thread.
     */
    public MutableLiveData<HashMap<String, String>> queryParams = new MutableLiveData<>();
    public ShopListRepository repository;
    public final LiveData<Resource<ShopList>> shopList;
    public String shopId;

    public ShopListViewModel(@NonNull Application application) {
        super(application);

        repository = ShopListRepository.getInstance();
        // switchMap stops forwarding the previous fetch once a new map arrives, so a slow earlier
        // page cannot replace the result of a later request.
        shopList = Transformations.switchMap(queryParams, params -> {
            // A null map is swapped for an empty one so the repository never receives null.
            if (null == params) {
                params = new HashMap<>();
            }
            return repository.fetchShopList(params);
        });
    }

    public LiveData<Resource<ShopList>> getShopList() {
        return shopList;
    }

    public void requestNextPage() {
        super.nextPage();

        HashMap<String, String> params  = ApiManager.paginationParams(String.valueOf(getPage()));
        // String.valueOf turns a null shopId into "null", so setTicketId has to be called before
        // loading.
        params.put("id", String.valueOf(shopId));

        City city = LocateUtils.getSelectedArea();
        // Location is sent only when both values are above zero, so an area at 0,0 or with a
        // negative latitude or longitude is queried without lat and lng.
        if (null != city && city.getLat() > 0 && city.getLng() > 0) {
            params.put("lat", String.valueOf(city.getLat()));
            params.put("lng", String.valueOf(city.getLng()));
        }
        queryParams.setValue(params);
    }

    /**
     * Builds the same parameters as requestNextPage, but reset() runs first so getPage() reports
     * the base class's starting page.
     */
    public void requestFirstPage() {
        super.reset();
        HashMap<String, String> params  = ApiManager.paginationParams(String.valueOf(getPage()));
        params.put("id", String.valueOf(shopId));
        City city = LocateUtils.getSelectedArea();
        if (null != city && city.getLat() > 0 && city.getLng() > 0) {
            params.put("lat", String.valueOf(city.getLat()));
            params.put("lng", String.valueOf(city.getLng()));
        }
        queryParams.setValue(params);
    }

    /**
     * Only stores the id; nothing is fetched until one of the request methods runs.
     */
    public void setTicketId(String id) {
        this.shopId = id;
    }
}
