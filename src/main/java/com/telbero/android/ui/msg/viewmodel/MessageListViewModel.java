/*
 * Drives the message box screen through three request channels: the list, one message's detail,
 * and read marking. Each channel pairs a MutableLiveData of request parameters with a LiveData
 * built by switchMap. Setting new parameters starts a repository call, and observers then follow
 * only the newest call's result. The public methods just build a parameter map and set it on the
 * matching channel. List requests also carry innerType and a stored last-read time.
 */
package com.telbero.android.ui.msg.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.ui.msg.MessageItem;
import com.telbero.android.ui.msg.MessageModel;
import com.telbero.android.ui.msg.repository.MessageRepository;
import com.telbero.android.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息盒子页面的列表ViewModel
 */
public class MessageListViewModel extends BasePageViewModel {
    public LiveData<Resource<MessageModel>> listData;
    public MutableLiveData<HashMap<String, String>> listParams = new MutableLiveData<>();

    public LiveData<Resource<MessageItem>> detailData;
    public MutableLiveData<HashMap<String, String>> detailParams = new MutableLiveData<>();

    public LiveData<Resource<String>> readAllData;
    public MutableLiveData<HashMap<String, String>> readAllParams = new MutableLiveData<>();

    /**
     * Sent as inner_type; String.valueOf turns an unset value into the text null.
     */
    public String innerType;
    public MessageRepository repository = MessageRepository.getInstance();

    public MessageListViewModel(@NonNull Application application) {
        super(application);

        // A null parameter value becomes an empty map, so the repository never receives null. The
        // repository call runs once listData has an active observer.
        listData = Transformations.switchMap(listParams,
                new Function<HashMap<String, String>, LiveData<Resource<MessageModel>>>() {
                    @Override
                    public LiveData<Resource<MessageModel>> apply(HashMap<String, String> input) {
                        if (null == input) {
                            input = new HashMap<>();
                        }
                        return repository.getNoticeList(input);
                    }
                });

        detailData = Transformations.switchMap(detailParams,
                new Function<HashMap<String, String>, LiveData<Resource<MessageItem>>>() {
                    @Override
                    public LiveData<Resource<MessageItem>> apply(HashMap<String, String> input) {
                        if (null == input) {
                            input = new HashMap<>();
                        }
                        return repository.getNotificationInfo(input);
                    }
                });

        readAllData = Transformations.switchMap(readAllParams,
                new Function<HashMap<String, String>, LiveData<Resource<String>>>() {
                    @Override
                    public LiveData<Resource<String>> apply(HashMap<String, String> input) {
                        if (null == input) {
                            input = new HashMap<>();
                        }
                        return repository.readNotification(input);
                    }
                });
    }

    /**
     * A null id sends no request and leaves detailData on its previous result.
     */
    public void loadDetail(String id) {
        if (null == id){
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        detailParams.setValue(params);
    }

    public void setInnerType(String innerType) {
        this.innerType = innerType;
    }

    public LiveData<Resource<MessageItem>> getDetailData() {
        return detailData;
    }

    /**
     * Uses the same channel as markRead, so a single observer of readAllData sees both kinds of
     * result. A call made before the previous result arrives replaces it.
     */
    public void markAllRead() {
        HashMap<String, String> params = new HashMap<>();
        params.put("all", "true");

        readAllParams.setValue(params);
    }

    public String getInnerType() {
        return innerType;
    }

    public void onItemsLoaded(ArrayList<MessageItem> items) {
        // NOOP
    }

    public LiveData<Resource<MessageModel>> getListData() {
        return listData;
    }

    /**
     * The base class call comes before buildRequestParams, so any paging state it changes is in
     * place when the map is built. The timestamp is read from preferences and is an empty string
     * when unset.
     */
    public void refreshList() {
        super.nextPage();

        HashMap<String, String> params = buildRequestParams();
        params.put("inner_type", String.valueOf(innerType));
        params.put("timestamp", PreferenceUtils.getString("last.read.time", ""));

        listParams.setValue(params);
    }

    /**
     * Builds the same request as refreshList, but runs the base class reset step before the map is
     * built.
     */
    public void loadNextPage() {
        super.reset();

        HashMap<String, String> params = buildRequestParams();
        params.put("inner_type", String.valueOf(innerType));
        params.put("timestamp", PreferenceUtils.getString("last.read.time", ""));

        listParams.setValue(params);
    }

    public LiveData<Resource<String>> getReadAllData() {
        return readAllData;
    }

    /**
     * Marks one message by id; a null id sends nothing.
     */
    public void markRead(String id) {
        if (null == id) {
            return ;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);

        readAllParams.setValue(params);
    }
}
