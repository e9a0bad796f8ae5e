/*
 * Holds the ticket and branch ids for a detail screen and turns them into a detail request.
 * loadDetail packs both ids into a query map and posts it to queryParams, and detailResult
 * switch-maps each new map to repository.fetchTicketDetail. Observers of getDetail therefore
 * always see the result of the most recent load. Set the ids before calling loadDetail, because an
 * unset id is sent as the text "null".
 */
package com.telbero.android.ticket.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.ticket.list.repository.TicketListRepository;
import com.telbero.android.ticket.model.TicketDetail;

import java.util.HashMap;

public class TicketDetailViewModel extends AndroidViewModel {
    public TicketDetailViewModel(@NonNull Application application) {
        super(application);
    }
    public String ticketId;
    public String branchId;
    public TicketDetail ticketDetail;
    public MutableLiveData<HashMap<String, String>> queryParams = new MutableLiveData<>();
    public TicketListRepository repository = TicketListRepository.getInstance();
    /**
     * switchMap stops following the previous request's LiveData when a new map arrives, so a late,
     * stale result is not delivered. A null map is replaced by an empty one, so the repository
     * always receives a map.
     */
    public final LiveData<Resource<TicketDetail>> detailResult = Transformations.switchMap(queryParams, params -> {
        if (params == null) {
            params = new HashMap();
        }
        return repository.fetchTicketDetail(params);
    });
    public LiveData<Resource<TicketDetail>> getDetail() {
        return detailResult;
    }
    public String getBranchId() {
        return branchId;
    }

    public void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(ticketId));
        params.put("branchId", String.valueOf(branchId));
        // LiveData.setValue must run on the main thread. Each call starts a new fetch, even when
        // the ids are unchanged.
        queryParams.setValue(params);
    }

    public String getTicketId() {
        return ticketId;
    }

    public TicketDetail getTicketDetail() {
        return ticketDetail;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setTicketDetail(TicketDetail ticketDetail) {
        this.ticketDetail = ticketDetail;
    }
}
