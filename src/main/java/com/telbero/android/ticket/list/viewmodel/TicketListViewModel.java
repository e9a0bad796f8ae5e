/*
 * Holds paging state for the ticket list and turns each query map written to queryParams into a
 * repository request through switchMap, exposed as ticketList. refresh starts again from page 1
 * and loadNextPage moves one page forward. Both build the parameters and publish them, which
 * triggers the fetch. updateHasMore compares the current page with the server's page count.
 */
package com.telbero.android.ticket.list.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.LocateUtils;
import com.telbero.android.common.Resource;
import com.telbero.android.model.City;
import com.telbero.android.ticket.list.repository.TicketListRepository;
import com.telbero.android.ticket.model.TicketList;

import java.util.HashMap;

/**
 * 券列表
 */
public class TicketListViewModel extends AndroidViewModel {
    public TicketListRepository repository;

    public MutableLiveData<HashMap<String, String>> queryParams = new MutableLiveData<>();
    public final LiveData<Resource<TicketList>> ticketList;
    public int page = 1;
    public boolean hasMore;
    public int lastId;

    public TicketListViewModel(@NonNull Application application) {
        super(application);

        repository = TicketListRepository.getInstance();

        // switchMap drops the previous request's LiveData whenever queryParams changes, so only
        // the latest query reaches observers; a null map becomes an empty one.
        ticketList = Transformations.switchMap(queryParams, params -> {
            if (params == null) {
                params = new HashMap<>();
            }
            return repository.fetchTicketList(params);
        });
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void decrementPage() {
        page--;
    }

    public int getPage() {
        return page;
    }

    public LiveData<Resource<TicketList>> getTicketList() {
        return ticketList;
    }

    public void loadNextPage() {
        page++;
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(page));
        params.put("last_id", String.valueOf(lastId));

        // 对于经纬度特殊进行处理
        City area = LocateUtils.getSelectedArea();
        // Location is added only when both coordinates are above zero; otherwise the request
        // carries no lat or lng keys.
        if(area != null && area.getLat() > 0 && area.getLng() > 0) {
            params.put("lat", String.valueOf(area.getLat()));
            params.put("lng", String.valueOf(area.getLng()));
        }

        queryParams.setValue(params);
    }

    public void refresh() {
        // Resets page, lastId and hasMore before building the page-1 parameters, so last_id is
        // sent as 0.
        this.page = 1;
        this.lastId = 0;
        this.hasMore = true;

        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(page));
        params.put("last_id", String.valueOf(lastId));

        // 对于经纬度特殊进行处理
        City area = LocateUtils.getSelectedArea();
        if(area != null && area.getLat() > 0 && area.getLng() > 0) {
            params.put("lat", String.valueOf(area.getLat()));
            params.put("lng", String.valueOf(area.getLng()));
        }

        queryParams.setValue(params);
    }

    public void updateHasMore(int totalPage) {
        // For example, page 2 with totalPage 3 keeps hasMore true, while page 3 of 3 sets it
        // false.
        hasMore = getPage() < totalPage;
    }
}
