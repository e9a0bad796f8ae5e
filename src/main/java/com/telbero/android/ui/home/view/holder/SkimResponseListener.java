/*
 * Receives the raw skim response, clears the holder's verification token so the same token is not
 * sent again, and hands the string to a SkimParseTask with this listener's holder and item.
 */
package com.telbero.android.ui.home.view.holder;

import com.android.volley.Response;
import com.telbero.android.model.Item;
import com.telbero.android.utils.CommonUtils;

public class SkimResponseListener implements Response.Listener<String> {
    final ProductHolder holder;
    final Item item;

    public SkimResponseListener(ProductHolder holder, Item item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onResponse(String response) {
        holder.bargainToken = null;
        CommonUtils.executeTask(new SkimParseTask(this, response));
    }
}
