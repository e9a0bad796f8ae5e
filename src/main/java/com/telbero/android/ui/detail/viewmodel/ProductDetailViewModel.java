/*
 * Holds a product detail screen's state and requests. requestDetail and loadSkimInfo each publish
 * a parameter map into a MutableLiveData. detailResult and skimResult switch-map those maps into
 * new LiveData from ProductDetailRepository.loadItemDetail and MerchantRepository.toggleFavorite.
 * placeOrder and recordSkim bypass LiveData and pass Volley listeners to the repositories.
 * placeOrder reads the id and buy price of the item set through setItem, so setItem must come
 * first.
 */
package com.telbero.android.ui.detail.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.android.volley.Response;
import com.telbero.android.common.Resource;
import com.telbero.android.merchant.repository.MerchantRepository;
import com.telbero.android.model.Item;
import com.telbero.android.ui.detail.repository.ProductDetailRepository;
import com.telbero.android.ui.detail.repository.SkimRepository;

import java.util.HashMap;

public class ProductDetailViewModel extends AndroidViewModel {

    /**
     * Stored as a String, unlike the int taken by requestDetail and recordSkim; only loadSkimInfo
     * reads it.
     */
    public String itemId;

    public int quantity;

    /**
     * Filled only through setItem; nothing in this class copies it from detailResult.
     */
    public Item item;

    public MutableLiveData<HashMap<String, String>> detailParams = new MutableLiveData<>();

    public MutableLiveData<HashMap<String, String>> skimParams = new MutableLiveData<>();

    public LiveData<Resource<Item>> detailResult;

    public LiveData<Resource<String>> skimResult;

    public ProductDetailRepository productRepository;

    public SkimRepository skimRepository;

    public MerchantRepository merchantRepository;

    public ProductDetailViewModel(@NonNull Application application) {
        super(application);
        this.productRepository = new ProductDetailRepository();
        this.skimRepository = new SkimRepository();
        this.merchantRepository = MerchantRepository.getInstance();
        // Each new detailParams value replaces the source that detailResult observes, so observers
        // no longer receive values from an earlier request; a null map becomes an empty one.
        detailResult = Transformations.switchMap(detailParams,
                new Function<HashMap<String, String>, LiveData<Resource<Item>>>() {
                    @Override
                    public LiveData<Resource<Item>> apply(HashMap<String, String> input) {
                        if (input == null) {
                            input = new HashMap<>();
                        }
                        return productRepository.loadItemDetail(input);
                    }
                });
        // skimParams feeds MerchantRepository.toggleFavorite, with the same switching and null
        // handling as the detail branch.
        skimResult = Transformations.switchMap(skimParams,
                new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
                    @Override
                    public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                        if (input == null) {
                            input = new HashMap<>();
                        }
                        return merchantRepository.toggleFavorite(input);
                    }
                });
    }

    public LiveData<Resource<Item>> getDetailResult() {
        return detailResult;
    }

    public LiveData<Resource<String>> getSkimResult() {
        return skimResult;
    }

    public void loadSkimInfo() {
        // With no itemId set, no request is made and skimParams is left unchanged.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        skimParams.setValue(map);
    }

    public void requestDetail(int itemId) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The detail request carries the id under the key "id", whereas the skim map uses
        // "itemId".
        hashMap.put("id", String.valueOf(itemId));
        detailParams.setValue(hashMap);
    }

    public int getQuantity() {
        return quantity;
    }

    public Item getItem() {
        return item;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void placeOrder(Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        // Needs item set through setItem first; a null item here throws NullPointerException.
        productRepository.placeOrder(this.item.id, this.item.getBuyPrice(), listener, errorListener);
    }

    public void recordSkim(int itemId, String afsSessionId, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        // Uses the itemId passed in, not the itemId field that loadSkimInfo reads.
        skimRepository.recordSkim(itemId, afsSessionId, listener, errorListener);
    }
}
