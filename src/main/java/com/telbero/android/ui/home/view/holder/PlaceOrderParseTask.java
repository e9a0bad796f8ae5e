/*
 * Parses the raw place-order response into an Envelope<Order> and then acts on its status code.
 * doInBackground only turns the JSON string into objects, and onPostExecute takes that envelope.
 * It uses the holder, activity and item held by the PlaceOrderResponseListener to open checkout,
 * mark the item out of stock, open a waiting-payment order, or show the server's message.
 */
package com.telbero.android.ui.home.view.holder;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.common.DataTransferUtils;
import com.telbero.android.common.SyncTask;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.Order;
import com.telbero.android.ui.activity.CheckoutActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.DialogUtils;

public class PlaceOrderParseTask extends SyncTask<Object, Object, Envelope<Order>> {

    private final PlaceOrderResponseListener listener;
    /**
     * Raw response body exactly as the listener received it; it is parsed once per task.
     */
    private final String json;

    PlaceOrderParseTask(PlaceOrderResponseListener listener, String json) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    public Envelope<Order> doInBackground(Object... params) {
        // The anonymous TypeToken subclass keeps the full generic type Envelope<Order>, so Gson
        // fills data with an Order rather than a generic map.
        return new Gson().fromJson(json, new TypeToken<Envelope<Order>>() {
        }.getType());
    }

    @Override
    public void onPostExecute(Envelope<Order> result) {
        // A missing status ends handling with no dialog, toast or navigation.
        if (result.status == null) return;
        switch (result.status.code) {
            case 10000:
                // The order does not travel in the intent: it is stored as a Parcelable in a
                // Bundle under order_extra through DataTransferUtils, and the intent only carries
                // the string "true" under key_has_order_extra.
                Order order = result.data;
                Bundle bundle = new Bundle();
                bundle.putParcelable("order", order);
                DataTransferUtils.putBundle("order_extra", bundle);
                final Intent intent = new Intent(listener.activity, CheckoutActivity.class);
                intent.putExtra("key_has_order_extra", Boolean.TRUE.toString());
                // Starting from the fragment while it is still alive sends the result to that
                // fragment's onActivityResult; otherwise the activity receives it. Both paths use
                // request code 23467.
                if (listener.holder.fragmentRef.get() != null) {
                    listener.holder.fragmentRef.get().startActivityForResult(intent, 23467);
                } else {
                    listener.activity.startActivityForResult(intent, 23467);
                }
                ActivityTransitions.exitTransition(listener.activity);
                break;
            case 12004:
                // newItem is the same object as listener.item, so inStock becomes 0 on the item
                // the list holds, and setData2 redraws the holder with it.
                Item newItem = listener.item;
                newItem.inStock = 0;
                listener.holder.setData2(newItem);
                DialogUtils.showDialog(listener.activity, listener.activity.getString(R.string.can_not_place_order_title),
                        result.status.message);
                break;
            case 12006:
                // With data present, orderWaitingPayment is sent as order_id_extra with
                // order_need_detail true, started from the activity even when a fragment exists;
                // without data only the message is toasted.
                if (result.data != null) {
                    Intent unpaidOrderIntent = new Intent(listener.activity, CheckoutActivity.class);
                    unpaidOrderIntent.putExtra("order_id_extra", result.data.orderWaitingPayment);
                    unpaidOrderIntent.putExtra("order_need_detail", true);
                    listener.activity.startActivityForResult(unpaidOrderIntent, 23467);
                } else {
                    ToastUtils.showMessageToast(result.status.message);
                }
                break;
            // Any other code shows the server message in a dialog titled with
            // can_not_place_order_title.
            default:
                DialogUtils.showDialog(listener.activity, listener.activity.getString(R.string.can_not_place_order_title),
                        result.status.message);
                break;
        }
    }
}
