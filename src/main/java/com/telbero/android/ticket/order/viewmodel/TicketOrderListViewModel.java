/*
 * Pages through the ticket order list filtered by status. refresh resets to page 1 and nextPage
 * advances one page. Both build the pagination map from ApiManager, add the status and push it
 * into queryParams, which switchMap turns into a repository.fetchTicketOrderList call whose latest
 * result listResult exposes. page and hasMore are plain fields that the caller reads and updates
 * between responses.
 */
package com.telbero.android.ticket.order.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.ticket.order.model.TicketOrderItem;
import com.telbero.android.ticket.order.model.TicketOrderList;
import com.telbero.android.ticket.order.repository.TicketOrderRepository;

import java.util.ArrayList;
import java.util.HashMap;

public class TicketOrderListViewModel extends AndroidViewModel {


    public String status;
    public boolean hasMore;
    public int page = 1;
    public MutableLiveData<HashMap<String, String>> queryParams;
    public TicketOrderRepository repository;
    public final LiveData<Resource<TicketOrderList>> listResult;

    public boolean getHasMore() {
        return hasMore;
    }

    public void previousPage() {
        // Only decrements the counter and sends no request; from page 3 this gives 2, so a
        // following nextPage asks for page 3 again.
        --page;
    }

    public int getPage() {
        return page;
    }

    public void nextPage() {
        page = page + 1;
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(page));
        // String.valueOf turns a null status into the text "null" rather than leaving the key out.
        params.put("status", String.valueOf(status));
        queryParams.setValue(params);
    }

    public void refresh() {
        page = 1;
        // hasMore is reset to true here so that paging can start again after a previous list ran
        // out.
        hasMore = true;
        HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(page));
        params.put("status", String.valueOf(status));
        queryParams.setValue(params);
    }

    public LiveData<Resource<TicketOrderList>> getListResult() {
        return listResult;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void updateHasMore(int size) {
        // hasMore stays true only while the current page is below size; page 2 with size 5 gives
        // true, page 5 with size 5 gives false.
        hasMore = getPage() < size;
    }

    public void setItems(ArrayList<TicketOrderItem> items) {
    }

    public TicketOrderListViewModel(@NonNull Application application) {
        super(application);
        queryParams = new MutableLiveData<>();
        repository = TicketOrderRepository.getInstance();
        listResult = Transformations.switchMap(queryParams,
            input -> {
                // A null map becomes an empty one so the repository call still happens.
                if (input == null) {
                    input = new HashMap<>();
                }
                return repository.fetchTicketOrderList(input);
            });
    }
}
