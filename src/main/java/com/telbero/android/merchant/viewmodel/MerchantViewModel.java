/*
 * Drives merchant search, favourite toggling and tag suggestions. search and reload build the same
 * parameter map from keyword, showRecommend, categoryId and branchIds, then write it into
 * searchParams. search advances the page first, while reload resets the paging before building the
 * map. The searchResult switchMap chooses the repository call from the keys in that map.
 * itemParams and keywordParams feed the favourite toggle and the tag list in the same way.
 */
package com.telbero.android.merchant.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.merchant.model.BranchSearchResultItem;
import com.telbero.android.merchant.model.BranchTagSimpleList;
import com.telbero.android.merchant.repository.MerchantRepository;

import java.util.HashMap;

public class MerchantViewModel extends BasePageViewModel {

    public MutableLiveData<HashMap<String, String>> searchParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> keywordParams = new MutableLiveData<>();

    public MutableLiveData<HashMap<String, String>> itemParams = new MutableLiveData<>();

    public MerchantRepository repository = MerchantRepository.getInstance();
    public String keyword;
    public String itemId;
    public int categoryId;
    public String branchIds;

    /**
     * When true, the request carries the isShowRecommendList key, which makes the switchMap use
     * the recommendation endpoint.
     */
    public boolean showRecommend = false;
    /**
     * Branch order matters: the recommend marker wins over category_id, and category_id wins over
     * a plain branch search.
     */
    public LiveData<Resource<BranchSearchResultItem>> searchResult = Transformations.switchMap(searchParams, input -> {
        if (input == null) {
            input = new HashMap<>();
        }
        // The marker key is removed before the call, so the recommendation request does not carry
        // it.
        if (input.containsKey("isShowRecommendList")) {
            input.remove("isShowRecommendList");
            return repository.getRecommendBranches(input);
        }
        // categoryId starts at 0, so category_id is sent unless a negative id was set.
        // searchBranchList is therefore reached only when categoryId is negative and showRecommend
        // is false.
        if (input.containsKey("category_id")) {
            return repository.searchGoodShop(input);
        }
        return repository.searchBranchList(input);
    });

    /**
     * Each new itemParams value calls toggleFavorite with that item id.
     */
    public LiveData<Resource<String>> itemResult = Transformations.switchMap(itemParams, input -> {
        if (input == null) {
            input = new HashMap<>();
        }
        return repository.toggleFavorite(input);
    });

    /**
     * Tag lookups run whenever keywordParams receives a map.
     */
    public LiveData<Resource<BranchTagSimpleList>> tagList = Transformations.switchMap(keywordParams, input -> {
        if (input == null) {
            input = new HashMap<>();
        }
        return repository.getBranchTags(input);
    });

    public MerchantViewModel(@NonNull Application application) {
        super(application);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public void setBranchIds(String branchIds) {
        this.branchIds = branchIds;
    }

    public LiveData<Resource<BranchTagSimpleList>> getTagList() {
        return tagList;
    }

    public LiveData<Resource<BranchSearchResultItem>> getSearchResult() {
        return searchResult;
    }

    public LiveData<Resource<String>> getItemResult() {
        return itemResult;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }

    /**
     * The page is advanced before being read, so each call asks for the next page.
     */
    public void search() {
        nextPage();
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        if (showRecommend) {
            params.put("isShowRecommendList", String.valueOf(showRecommend));
        }

        // Any id of 0 or above is sent; a negative value leaves the key out.
        if (categoryId >= 0) {
            params.put("category_id", String.valueOf(categoryId));
        }
        if (!TextUtils.isEmpty(branchIds)) {
            params.put("branch_ids", branchIds);
        }

        if (!TextUtils.isEmpty(branchIds)) {
            params.put("branch_ids", branchIds);
        }
        searchParams.setValue(params);
    }

    /**
     * Builds the same map as search but after the base reset, so it asks for the reset page
     * instead of the next one.
     */
    public void reload() {
        super.reset();
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (showRecommend) {
            params.put("isShowRecommendList", String.valueOf(showRecommend));
        }
        if (categoryId >= 0) {
            params.put("category_id", String.valueOf(categoryId));
        }
        if (!TextUtils.isEmpty(branchIds)) {
            params.put("branch_ids", branchIds);
        }
        searchParams.setValue(params);
    }

    /**
     * Returns without a request when itemId is null or empty.
     */
    public void loadItem() {
        if (TextUtils.isEmpty(itemId)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        itemParams.setValue(params);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void loadTags(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // postValue is used here, so this may be called off the main thread; the value reaches
        // observers later on the main thread.
        keywordParams.postValue(params);
    }
}
