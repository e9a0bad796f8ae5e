/*
 * Holds the parameters for the category request and exposes the resulting categories as LiveData,
 * along with a tab list the screen sets and reads back. requestCategories builds a zone parameter
 * map and posts it to params. switchMap reacts to each new map by calling the repository's
 * loadCategories and switches categories over to the LiveData that call returns. Observers of
 * getCategories therefore see nothing until requestCategories has been called at least once.
 */
package com.telbero.android.main.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.main.model.TabItem;
import com.telbero.android.main.repository.MainRepository;
import com.telbero.android.model.Category;
import com.telbero.android.model.City;

import java.util.ArrayList;
import java.util.HashMap;

public class MainViewModel extends AndroidViewModel {

    public MutableLiveData<HashMap<String, String>> params = new MutableLiveData<>();
    public final LiveData<Resource<Category[]>> categories;
    public MainRepository repository;

    public ArrayList<TabItem> tabItems;

    public MainViewModel(@NonNull Application application) {
        super(application);
        repository = MainRepository.getInstance();

        // switchMap stops listening to the previous repository LiveData whenever params changes,
        // so only the latest request's result reaches observers. A null map is replaced by an
        // empty one, so loadCategories never receives null.
        categories = Transformations.switchMap(this.params, v -> {
            if (null == v) {
                v = new HashMap<>();
            }
            return repository.loadCategories(v);
        });
    }

    public ArrayList<TabItem> getTabItems() {
        return tabItems;
    }

    public void requestCategories() {
        HashMap<String, String> param = new HashMap<String, String>();

        // The categories are those of the chosen city (zone 21 only when none is chosen).
        City city = LocateUtils.getSelectedCity();
        param.put("zoneId", city != null ? String.valueOf(city.id) : "21");
        // setValue must be called on the main thread. Each call hands a new map to switchMap,
        // which calls loadCategories again even when the zone is unchanged.
        params.setValue(param);


    }

    public LiveData<Resource<Category[]>> getCategories() {
        return this.categories;
    }

    public void setTabItems(ArrayList<TabItem> tabItems) {
        this.tabItems = tabItems;
    }

}
