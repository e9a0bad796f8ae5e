/*
 * Drives the order screens: each load or submit method reads the fields set through the setters,
 * builds a string map of request parameters and posts it into one of three MutableLiveData
 * triggers. Each trigger is wired through Transformations.switchMap to a repository call, so
 * observers of orderList, orderTabs or feedbackResult follow the latest request. Paging state and
 * the loading flag come from BasePageViewModel. The setters must run before the load methods,
 * which read the fields at call time.
 */
package com.telbero.android.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.ui.model.OrderListModel;
import com.telbero.android.ui.model.OrderTabsModel;
import com.telbero.android.ui.repository.OrderRepository;

import java.util.HashMap;

public class OrderViewModel extends BasePageViewModel {
    /**
     * Setting a value on any of these three maps starts a new request through the matching
     * switchMap below, and LiveData requires setValue on the main thread.
     */
    public MutableLiveData<HashMap<String, String>> listParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> tabsParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> feedbackParams = new MutableLiveData<>();
    public OrderRepository repository = OrderRepository.getInstance();

    /**
     * A null map is replaced with an empty one so the repository always receives a map, and each
     * new listParams value swaps the observed source to a fresh getOrderList call.
     */
    public final LiveData<Resource<OrderListModel>> orderList = Transformations.switchMap(listParams, input -> {
        if (input == null) {
            input = new HashMap<>();
        }
        return repository.getOrderList(input);
    });

    public final LiveData<Resource<OrderTabsModel>> orderTabs = Transformations.switchMap(tabsParams, new Function<HashMap<String, String>, LiveData<Resource<OrderTabsModel>>>() {
        @Override
        public LiveData<Resource<OrderTabsModel>> apply(HashMap<String, String> input) {
            if (input == null) {
                input = new HashMap<>();
            }
            return repository.getOrderTabs(input);
        }
    });

    /**
     * Unlike the two triggers above, a null map is passed straight to applyRefund.
     */
    public final LiveData<Resource<String>> feedbackResult = Transformations.switchMap(feedbackParams, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
        @Override
        public LiveData<Resource<String>> apply(HashMap<String, String> input) {
            return repository.applyRefund(input);
        }
    });

    /**
     * Request inputs read by the load and submit methods: orderType and feedbackItemId default to
     * 0 and the strings to null until set.
     */
    public String orderId;
    public String status;
    public int feedbackItemId;
    public int orderType;
    public String feedback;

    public OrderViewModel(@NonNull Application application) {
        super(application);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LiveData<Resource<OrderListModel>> getOrderList() {
        return orderList;
    }

    public int getOrderType() {
        return orderType;
    }

    public LiveData<Resource<String>> getFeedbackResult() {
        return feedbackResult;
    }

    public LiveData<Resource<OrderTabsModel>> getOrderTabs() {
        return orderTabs;
    }

    /**
     * Returns early while a load is flagged, so repeated calls during a load don't advance the
     * page twice. The page is advanced before the map is built, so the request carries the new
     * page number with page size 10.
     */
    public void loadNextPage() {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        super.advancePage();
        HashMap<String, String> listParams = ApiManager.buildPaginationParams(String.valueOf(getPage()), "10");
        // String.valueOf turns an unset status into the text "null".
        listParams.put("status", String.valueOf(status));
        listParams.put("orderType", String.valueOf(orderType));
        this.listParams.setValue(listParams);
    }

    /**
     * Restarts from whatever page reset leaves and, unlike loadNextPage, runs even when a load is
     * already flagged.
     */
    public void refreshOrders() {
        super.reset();
        setLoading(true);
        HashMap<String, String> listParams = ApiManager.buildPaginationParams(String.valueOf(getPage()), "10");
        listParams.put("status", String.valueOf(status));
        listParams.put("orderType", String.valueOf(orderType));
        this.listParams.setValue(listParams);
    }

    /**
     * orderId and feedback go in as they are, possibly null, while feedbackItemId is sent as
     * decimal text, "0" if never set.
     */
    public void submitFeedback() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("feedbackItemId", String.valueOf(feedbackItemId));
        params.put("feedback", feedback);
        feedbackParams.setValue(params);
    }

    public void loadOrderTabs() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderType", String.valueOf(orderType));
        tabsParams.setValue(params);
    }

    public void onTabsLoaded(OrderTabsModel tabs) {

    }

    public void setFeedbackItemId(int feedbackItemId) {
        this.feedbackItemId = feedbackItemId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
