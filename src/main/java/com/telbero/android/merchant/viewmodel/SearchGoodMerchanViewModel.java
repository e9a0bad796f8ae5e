/*
 * Loads good-merchant categories for the selected city. loadMerchants writes a zoneId map into
 * queryParams, and the merchantResult switchMap then calls the repository. The tab list is a plain
 * field the screen sets and reads back.
 */
package com.telbero.android.merchant.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.main.model.TabItem;
import com.telbero.android.merchant.repository.MerchantRepository;
import com.telbero.android.model.City;
import com.telbero.android.model.SearchGoodMerchantMode;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchGoodMerchanViewModel extends BasePageViewModel {
    public MutableLiveData<HashMap<String, String>> queryParams = new MutableLiveData<>();
    public MerchantRepository repository = MerchantRepository.getInstance();
    public ArrayList<TabItem> tabs;
    /**
     * Each new queryParams value starts getGoodMerchantCategories. A null value is replaced by an
     * empty map.
     */
    public final LiveData<Resource<SearchGoodMerchantMode>> merchantResult = Transformations.switchMap(queryParams, input -> {
        if (input == null) {
            input = new HashMap<>();
        }
        return repository.getGoodMerchantCategories(input);
    });
    public SearchGoodMerchanViewModel(@NonNull Application application) {
        super(application);
    }

    public ArrayList<TabItem> getTabs() {
        return tabs;
    }

    /**
     * This is the only place that writes queryParams, so results come only after a call here.
     */
    public void loadMerchants() {
        HashMap<String, String> params = new HashMap<>();
        City city = LocateUtils.getSelectedCity();
        // With no selected city, the zone id falls back to the fixed value "21".
        params.put("zoneId", city != null ? String.valueOf(city.id) : "21");
        queryParams.setValue(params);
    }

    public LiveData<Resource<SearchGoodMerchantMode>> getMerchantResult() {
        return merchantResult;
    }

    public void setTabs(ArrayList<TabItem> tabs) {
        this.tabs = tabs;
    }
}
