/*
 * Passes each load call straight to its own CommendRepository, which is created in the instance
 * initializer. The page field is only stored and returned for callers, and neither load method
 * reads it.
 */
package com.telbero.android.ui.commend.viewmodel;

import com.android.volley.Response;
import com.telbero.android.ui.commend.repository.CommendRepository;

public class CommendViewModel {

    public CommendRepository repository;
    public int page;

    {
        repository = new CommendRepository();
    }

    public CommendViewModel() {
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadRecommends(int page, Response.Listener<String> responser, Response.ErrorListener listener) {
        repository.loadRecommends(page, responser, listener);
    }

    /**
     * Unlike loadRecommends, this takes only a success listener, so the caller gets no error
     * callback.
     */
    public void loadRecommendsById(long commentId, Response.Listener<String> response) {
        repository.loadRecommendsById(commentId, response);
    }

}
