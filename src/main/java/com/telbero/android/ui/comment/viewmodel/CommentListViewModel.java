/*
 * Holds the request parameters for a paged comment list and turns each new parameter map into a
 * repository load. queryParams feeds Transformations.switchMap, so each setValue starts a new
 * loadCommentList call and resultLiveData follows only the latest one. loadFirstPage resets the
 * page counter and loadNextPage advances it, both through the base class. Each adds branchId to
 * the pagination parameters, so setBranchId must be called first or both methods return without
 * doing anything.
 */
package com.telbero.android.ui.comment.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.telbero.android.common.ApiManager;
import com.telbero.android.common.Resource;
import com.telbero.android.common.list.viewmodel.BasePageViewModel;
import com.telbero.android.ui.commend.repository.CommendRepository;
import com.telbero.android.ui.comment.model.CommentModel;

import java.util.HashMap;

public class CommentListViewModel extends BasePageViewModel {

	public MutableLiveData<HashMap<String, String>> queryParams = new MutableLiveData<>();
	public CommendRepository repository = CommendRepository.getInstance();
	public final LiveData<Resource<CommentModel>> resultLiveData;
	public String branchId;

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public CommentListViewModel(@NonNull Application application) {
		super(application);
		resultLiveData = Transformations.switchMap(queryParams, new Function<HashMap<String, String>, LiveData<Resource<CommentModel>>>() {
			@Override
			public LiveData<Resource<CommentModel>> apply(HashMap<String, String> input) {
				// A null map is replaced by an empty one, so the repository always receives a
				// non-null map.
				if (input == null) {
					input = new HashMap<>();
				}
				return repository.loadCommentList(input);
			}
		});
	}

	public LiveData<Resource<CommentModel>> getResultLiveData() {
		return resultLiveData;
	}

	public void loadNextPage() {
		if (TextUtils.isEmpty(branchId)) {
			return;
		}
		// The counter is advanced before building the map, so getPage() below returns the new page
		// number.
		super.nextPage();
		HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
		params.put("branchId", branchId);
		// LiveData.setValue must run on the main thread. The new map triggers the switchMap set up
		// in the constructor.
		queryParams.setValue(params);
	}

	/**
	 * Like loadNextPage, ignored while branchId is empty.
	 */
	public void loadFirstPage() {
		if (TextUtils.isEmpty(branchId)) {
			return;
		}
		// Resets the base page counter to its start value before the first-page parameters are
		// built.
		super.reset();
		HashMap<String, String> params = ApiManager.paginationParams(String.valueOf(getPage()));
		params.put("branchId", branchId);
		queryParams.setValue(params);
	}
}
