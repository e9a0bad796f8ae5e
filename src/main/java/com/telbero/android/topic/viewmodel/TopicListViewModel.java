/*
 * Builds the request parameters for a paged topic list and feeds them to a repository through
 * LiveData. loadNextPage and reloadFirstPage each fill a fresh map with the page number, the last
 * seen ID, the category and, when known, the selected area's coordinates, then set it on
 * paramsLiveData. The switchMap on topicList reacts by calling fetchCategories with that map and
 * exposing its result. categoryId and lastId are read at the moment of each call, so they must be
 * set before it.
 */
package com.telbero.android.topic.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.common.share.ShareBean;
import com.telbero.android.model.City;
import com.telbero.android.topic.repository.TopicListRepository;

import java.util.HashMap;

public class TopicListViewModel extends BasePageViewModel {
    public String categoryId;
    public String keyword;

    // 请求参数
    public MutableLiveData<HashMap<String, String>> paramsLiveData = new MutableLiveData<>();
    public TopicListRepository repository = TopicListRepository.getInstance();
    // 话题列表
    public final LiveData<Resource<String>> topicList = Transformations.switchMap(paramsLiveData, params -> {
        if (params == null) {
            params = new HashMap<>();
        }
        return repository.fetchCategories(params);
    });

    // 分页获取列表时用，上一次的ID
    public int lastId;

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public TopicListViewModel(@NonNull Application application) {
        super(application);
    }

    public String getKeyword() {
        return keyword;
    }

    public LiveData<Resource<String>> getTopicList() {
        return topicList;
    }

    public ShareBean shareBean;

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void loadNextPage() {
        // The base class is advanced before getPage is read, so the page number put in the map
        // reflects whatever nextPage changed.
        super.nextPage();

        // 参数
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        params.put("last_id", String.valueOf(lastId));
        params.put("category_id", categoryId);
        // 区域信息
        City city = LocateUtils.getSelectedArea();
        // Coordinates are sent only when both are above zero; a missing area or a zero or negative
        // value sends neither key.
        if (city != null && city.getLat() > 0 && city.getLng() > 0) {
            params.put("lat", String.valueOf(city.getLat()));
            params.put("lng", String.valueOf(city.getLng()));
        }
        // 获取分页数据
        paramsLiveData.setValue(params);
    }

    public void reloadFirstPage() {
        super.reset();

        // lastId goes back to 0 so the first-page request carries last_id=0 rather than the ID
        // left over from an earlier paging run.
        setLastId(0);

        // 参数
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
        params.put("last_id", String.valueOf(lastId));
        params.put("category_id", categoryId);
        // 区域信息
        City city = LocateUtils.getSelectedArea();
        if (city != null && city.getLat() > 0 && city.getLng() > 0) {
            params.put("lat", String.valueOf(city.getLat()));
            params.put("lng", String.valueOf(city.getLng()));
        }
        // 获取分页数据
        paramsLiveData.setValue(params);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }
}
