/*
 * Exposes a scan-into-group request as LiveData: submitScan posts a parameter map to scanParams,
 * and the switchMap forwards it to the repository's fetchGuide, so scanResult reflects the latest
 * submission.
 */
package com.telbero.android.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.Resource;
import com.telbero.android.ui.model.ScanCodeIntoGroupResponse;
import com.telbero.android.ui.repository.ScanIntoGroupRepository;

import java.util.HashMap;

public class ScanIntoGroupViewModel extends AndroidViewModel {
    public MutableLiveData<HashMap<String, String>> scanParams = new MutableLiveData<>();

    public ScanIntoGroupRepository repository = ScanIntoGroupRepository.getInstance();

    /**
     * A null map becomes an empty one before the repository call, and each new scanParams value
     * replaces the request being observed.
     */
    public final LiveData<Resource<ScanCodeIntoGroupResponse>> scanResult = Transformations.switchMap(scanParams, input -> {
        if (input == null) {
            input = new HashMap<>();
        }
        return repository.fetchGuide(input);
    });
    public ScanIntoGroupViewModel(@NonNull Application application) {
        super(application);
    }

    public void submitScan() {
        HashMap<String, String> params = new HashMap<>();
        scanParams.setValue(params);
    }

    public LiveData<Resource<ScanCodeIntoGroupResponse>> getScanResult() {
        return scanResult;
    }
}
