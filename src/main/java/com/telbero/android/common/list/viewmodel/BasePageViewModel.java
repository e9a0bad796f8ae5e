/*
 * Paging state for a list screen: the page number, whether more pages remain, and a loading flag
 * that is volatile so a write on one thread is seen on others. reset starts at page 1 and assumes
 * more pages exist; until it runs, page is 0. buildRequestParams sends the current page, and
 * canLoadMore refuses while a load runs or when nothing is left.
 */
package com.telbero.android.common.list.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.telbero.android.common.ApiManager;

import java.util.HashMap;

public abstract class BasePageViewModel extends AndroidViewModel {

    /**
     * initial page number is 1
     */
    public int page;

    /**
     * 是否还有下一页
     */
    public boolean hasMore;

    /**
     * 当前是否正在加载数据
     */
    public volatile boolean loading;

    public BasePageViewModel(@NonNull Application application) {
        super(application);
    }

    public void updateHasMore(int totalPage) {
        // E.g. page 2 of 3 keeps hasMore true and page 3 of 3 clears it, so it reflects the page
        // just loaded only if called before the page is advanced.
        hasMore = getPage() < totalPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void previousPage() {
        page--;
    }

    public HashMap<String, String> buildRequestParams() {
        return ApiManager.paginationParams(String.valueOf(page));
    }

    public int getPage() {
        return page;
    }

    public void nextPage() {
        page++;
    }

    public boolean isLoading() {
        return loading;
    }

    public void advancePage() {
        page++;
    }

    public void reset() {
        page = 1;
        hasMore = true;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    // The names the merchant screens use, joined to the paging state above.
    public boolean hasMore() {
        return isHasMore();
    }

    public void setTotalPage(int totalPage) {
        updateHasMore(totalPage);
    }

    public boolean canLoadMore() {
        return isHasMore() && !isLoading();
    }

    public void resetLoading() {
        setLoading(false);
    }

    public boolean isLoadingMore() {
        return isLoading();
    }

    public void setLoadingMore(boolean loadingMore) {
        setLoading(loadingMore);
    }
}
