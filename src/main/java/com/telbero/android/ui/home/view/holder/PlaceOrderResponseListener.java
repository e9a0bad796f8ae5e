/*
 * Receives the Volley response string for a place-order request and passes it to a
 * PlaceOrderParseTask, together with the holder, activity and item captured when the request was
 * built.
 */
package com.telbero.android.ui.home.view.holder;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.telbero.android.model.Item;
import com.telbero.android.utils.CommonUtils;

public class PlaceOrderResponseListener implements Response.Listener<String> {
    /**
     * Package-private so PlaceOrderParseTask can read them when it handles the parsed result.
     */
    final FragmentActivity activity;
    final Item item;
    final ProductHolder holder;

    PlaceOrderResponseListener(ProductHolder holder, FragmentActivity activity, Item item) {
        this.holder = holder;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(String response) {
        CommonUtils.executeTask(new PlaceOrderParseTask(this, response));
    }
}
