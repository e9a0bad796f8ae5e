/*
 * Exposes two LiveData results, an item and an order, each fetched again from the repository
 * whenever its parameter map is set. Setting a map into itemParams or orderParams while the output
 * is observed makes switchMap call fetchBargainItem or fetchOrder and switch the output to the
 * newly returned LiveData, dropping the previous source.
 */
package com.telbero.android.topic.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.annotation.NonNull;

import com.telbero.android.common.Resource;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.model.Order;
import com.telbero.android.topic.repository.ProductRepository;

import java.util.HashMap;

public class ProductViewModel extends AndroidViewModel {
    public MutableLiveData<HashMap<String, String>> itemParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> orderParams = new MutableLiveData<>();
    public ProductRepository repository = ProductRepository.getInstance();
    public final LiveData<Resource<ItemWithSkimInfo>> itemLiveData = Transformations.switchMap(itemParams, input -> {
        // A null map is replaced by an empty one, so setting null still triggers a fetch without
        // parameters.
        if (input == null) {
            input = new HashMap<>();
        }
        return repository.fetchBargainItem(input);
    });
    public final LiveData<Resource<Order>> orderLiveData = Transformations.switchMap(orderParams, input -> {
        if (input == null) {
            input = new HashMap<>();
        }
        return repository.fetchOrder(input);
    });

    public ProductViewModel(@NonNull Application application) {
        super(application);
    }
}
