/*
 * Holds the booking screens' state and turns it into server calls. Callers first fill the public
 * fields or use the setters (order, activity type, name, phone, sex, selected date, record id),
 * then call a fetch or submit method. Each of those methods checks its required fields, builds a
 * new key-value map and posts it into one of six request LiveData objects. A matching switchMap
 * result LiveData reacts to each posted map by asking the shared BookingRepository for a LiveData
 * of Resource, which observers read through the getters. Each new post replaces the earlier
 * repository source for that stream.
 */
package com.telbero.android.booking.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.booking.model.BookingAvailableDate;
import com.telbero.android.booking.model.BookingDetail;
import com.telbero.android.booking.model.CancelReasonDate;
import com.telbero.android.booking.repository.BookingRepository;
import com.telbero.android.common.Resource;

import java.util.HashMap;

public class BookingViewModel extends AndroidViewModel {

    public BookingRepository repository;
    /**
     * These are the request triggers, one for each result stream below. They must stay declared
     * above the switchMap fields, because Java runs field initializers in textual order and
     * switchMap needs a non-null source.
     */
    public MutableLiveData<HashMap<String, String>> dateRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> bookingRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> detailRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> recordRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> cancelReasonRequest = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> cancelRequest = new MutableLiveData<>();
    /**
     * Inputs read by the fetch and submit methods. Empty or null values make those methods return
     * without posting a request.
     */
    public String orderId;
    public String bookingName;
    public String bookingPhone;
    public String activityType;
    public String recordId;

    /**
     * submitBooking sends this as sex "1" when true and "2" when false.
     */
    public boolean male;
    /**
     * Kept for the screens through their getters and setters; no request method in this class
     * reads availableDate or bookingDetail.
     */
    public BookingAvailableDate availableDate;
    public BookingDetail bookingDetail;
    public BookingAvailableDate.DateItem selectedDateItem;

    public BookingViewModel(@NonNull Application application) {
        super(application);
        // This runs after all field initializers. That works because the switchMap functions read
        // repository only when a request map is posted.
        repository = BookingRepository.getInstance();
    }

    public final LiveData<Resource<BookingAvailableDate>> availableDates
            = Transformations.switchMap(dateRequest, new Function<HashMap<String, String>, LiveData<Resource<BookingAvailableDate>>>() {
        @Override
        public LiveData<Resource<BookingAvailableDate>> apply(HashMap<String, String> request) {
            // A null posted value is replaced by an empty map, so the repository always receives a
            // map.
            if (request == null) {
                request = new HashMap<>();
            }
            return repository.getAvailableBookingDates(request);
        }
    });

    public final LiveData<Resource<String>> bookingResult = Transformations.switchMap(bookingRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
        @Override
        public LiveData<Resource<String>> apply(HashMap<String, String> request) {
            if (request == null) {
                request = new HashMap<>();
            }
            return repository.applyBooking(request);
        }
    });

    public final LiveData<Resource<BookingDetail>> bookingDetailResult = Transformations.switchMap(detailRequest, new Function<HashMap<String, String>, LiveData<Resource<BookingDetail>>>() {
        @Override
        public LiveData<Resource<BookingDetail>> apply(HashMap<String, String> request) {
            if (request == null) {
                request = new HashMap<>();
            }
            return repository.getBookingDetail(request);
        }
    });

    public final LiveData<Resource<String>> recordResult = Transformations.switchMap(recordRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
        @Override
        public LiveData<Resource<String>> apply(HashMap<String, String> request) {
            // fetchRecord posts here with only record_id, and the map goes to the repository's
            // cancelBooking. cancelResult, by contrast, also carries a reason.
            return repository.cancelBooking(request);
        }
    });

    public final LiveData<Resource<CancelReasonDate>> cancelReasonResult = Transformations.switchMap(cancelReasonRequest, new Function<HashMap<String, String>, LiveData<Resource<CancelReasonDate>>>() {
        @Override
        public LiveData<Resource<CancelReasonDate>> apply(HashMap<String, String> request) {
            return repository.getCancelReasonList(request);
        }
    });

    public final LiveData<Resource<String>> cancelResult = Transformations.switchMap(cancelRequest, new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
        @Override
        public LiveData<Resource<String>> apply(HashMap<String, String> request) {
            // cancelBooking(reasonId, note) feeds this stream with record_id, reason_id and an
            // optional note.
            return repository.saveCancelReason(request);
        }
    });

    public void submitBooking() {
        // All five inputs are required. If any is missing, no request is posted and bookingResult
        // keeps its last value.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(activityType) || selectedDateItem == null
                || TextUtils.isEmpty(getBookingName()) || TextUtils.isEmpty(getBookingPhone())) {
            return;
        }
        HashMap<String, String> request = new HashMap<>();
        request.put("order_id", orderId);
        request.put("activity_type", activityType);
        request.put("booking_date", selectedDateItem.getDate());
        request.put("booking_name", getBookingName());
        request.put("booking_phone", getBookingPhone());
        // The field defaults to false, so sex is "2" unless setMale(true) was called.
        request.put("sex", isMale() ? "1" : "2");
        // setValue must run on the main thread. The latest posted map is picked up by
        // bookingResult's switchMap once that LiveData is observed.
        bookingRequest.setValue(request);
    }

    public LiveData<Resource<String>> getBookingResult() {
        return bookingResult;
    }

    public LiveData<Resource<BookingAvailableDate>> getAvailableDates() {
        return availableDates;
    }

    public LiveData<Resource<String>> getRecordResult(){
        return recordResult;
    }

    public LiveData<Resource<CancelReasonDate>> getCancelReasonResult(){
        return cancelReasonResult;
    }

    public LiveData<Resource<String>> getCancelResult(){
        return cancelResult;
    }

    public LiveData<Resource<BookingDetail>> getBookingDetailResult(){
        return bookingDetailResult;
    }

    /**
     * 唤起客户端取消预约
     * */
    public void fetchRecord() {
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        HashMap<String, String> request = new HashMap<>();
        request.put("record_id", recordId);
        // This reaches recordResult, which means the repository's cancelBooking with no reason
        // attached.
        recordRequest.setValue(request);
    }

    public void fetchAvailableDates() {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(activityType)) {
            return;
        }
        HashMap<String, String> request = new HashMap<>();
        // order_id and activity_type are sent together with a fixed lower date bound.
        request.put("order_id", orderId);
        request.put("activity_type", activityType);
        request.put("date_from", "2020-01-01");
        dateRequest.setValue(request);
    }

    public BookingAvailableDate getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(BookingAvailableDate availableDate) {
        this.availableDate = availableDate;
    }

    public BookingDetail getBookingDetail() {
        return bookingDetail;
    }

    public String getRecordId(){
        return recordId;
    }

    public void setRecordId(String recordId){
        this.recordId = recordId;
    }

    public void setBookingDetail(BookingDetail bookingDetail) {
        this.bookingDetail = bookingDetail;
    }

    public void fetchCancelReasons(){
        // The request is an empty map. Each call posts a new map, so each call re-runs the
        // repository lookup while cancelReasonResult is observed.
        HashMap<String, String> request = new HashMap<>();
        cancelReasonRequest.setValue(request);
    }

    public void fetchBookingDetail() {
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        HashMap<String, String> request = new HashMap<>();
        // The detail lookup sends recordId under the key id, while the cancel requests send the
        // same value as record_id.
        request.put("id", recordId);
        detailRequest.setValue(request);
    }


    public String getBookingPhone() {
        return bookingPhone;
    }

    public BookingAvailableDate.DateItem getSelectedDateItem() {
        return selectedDateItem;
    }

    public void setSelectedDateItem(BookingAvailableDate.DateItem selectedDateItem) {
        this.selectedDateItem = selectedDateItem;
    }

    public String getBookingName() {
        return bookingName;
    }

    public boolean isMale() {
        return male;
    }

    public void cancelBooking(String reasonId, String note) {
        // reasonId is required and note is optional. An empty note is left out of the map rather
        // than sent empty.
        if(TextUtils.isEmpty(recordId) || TextUtils.isEmpty(reasonId)){
            return;
        }
        HashMap<String, String> request = new HashMap<>();
        request.put("record_id", recordId);
        request.put("reason_id", reasonId);
        if(!TextUtils.isEmpty(note)) {
            request.put("note", note);
        }
        cancelRequest.setValue(request);
    }

    public void setBookingPhone(String bookingPhone) {
        this.bookingPhone = bookingPhone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setBookingName(String bookingName) {
        this.bookingName = bookingName;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

}
