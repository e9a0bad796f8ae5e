/*
 * Parses a skim response into an Envelope<ItemWithSkimInfo> and applies it to the item and row
 * that started the skim. Most status codes copy server values into the shared Item and post the
 * server message to the holder's uiHandler as a toast. Some codes open a sliding verification or a
 * login screen instead. Code 10000 animates the price and redraws the row 300 ms later. The other
 * paths redraw the holder straight away if it still shows the same item.
 */
package com.telbero.android.ui.home.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.SyncTask;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.Item;
import com.telbero.android.model.ItemWithSkimInfo;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.animation.AnimationUtils;
import com.telbero.android.utils.authcode.SlidingVerification;

public class SkimParseTask extends SyncTask<Object, Object, Envelope<ItemWithSkimInfo>> {

    /**
     * Package-private so PriceAnimationListener, RefreshItemRunnable and SlidingVerifyCallback can
     * reach the holder and item through it.
     */
    final SkimResponseListener listener;
    private final String json;

    SkimParseTask(SkimResponseListener listener, String json) {
        this.listener = listener;
        this.json = json;
    }

    @Override
    public Envelope<ItemWithSkimInfo> doInBackground(Object... params) {
        return new Gson().fromJson(json, new TypeToken<Envelope<ItemWithSkimInfo>>() {
        }.getType());
    }

    @Override
    public void onPostExecute(final Envelope<ItemWithSkimInfo> envelope) {
        // If the activity is gone or finishing, nothing is changed, including isBargining.
        Activity activity = listener.holder.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Item item = listener.item;
        // Cleared before any branch, so every later redraw shows the normal button again.
        item.isBargining = false;
        if (envelope.status == null) {
            if (listener.holder.data == item) {
                listener.holder.setData2(item);
            }
            return;
        }
        switch (envelope.status.code) {
            case 10000:
                // The animation runs on the current price text and posts through the shared
                // uiHandler. The item then takes the server's price, stock, likes and bargain
                // count, and the redraw is delayed 300 ms rather than done at the end.
                final Item newItem = envelope.data.item;
                AnimationUtils.startPriceAnimation(listener.holder.currentPriceText, listener.holder.uiHandler, newItem, new PriceAnimationListener(this));
                listener.item.currentPrice = newItem.currentPrice;
                listener.item.inStock = newItem.inStock;
                listener.item.likesCount = newItem.likesCount;
                listener.item.bargainCount = newItem.bargainCount;
                listener.item.skimmed = true;
                listener.holder.uiHandler.postDelayed(new RefreshItemRunnable(this), 300);
                return;
            case 12004:
                final Item newItem12004 = envelope.data.item;
                item.currentPrice = newItem12004.currentPrice;
                item.inStock = newItem12004.inStock;
                item.likesCount = newItem12004.likesCount;
                item.bargainCount = newItem12004.bargainCount;
                item.skimmed = true;
                Message msg = listener.holder.uiHandler.obtainMessage();
                msg.obj = envelope.status.message;
                listener.holder.uiHandler.sendMessage(msg);
                break;
            case 14001:
                // Only the price is taken from the server here, and skimmed is not set.
                final Item newItem14001 = envelope.data.item;
                item.currentPrice = newItem14001.currentPrice;
                Message msg2 = listener.holder.uiHandler.obtainMessage();
                msg2.obj = envelope.status.message;
                listener.holder.uiHandler.sendMessage(msg2);
                break;
            case 14002:
                // The price is lowered locally by bargainRange; for example, 25.00 with a range of
                // 1.50 becomes 23.50.
                item.currentPrice = item.currentPrice - item.bargainRange;
                item.skimmed = true;
                Message msg3 = listener.holder.uiHandler.obtainMessage();
                msg3.obj = envelope.status.message;
                listener.holder.uiHandler.sendMessage(msg3);
                break;
            // These codes open a sliding verification. A passed check stores a token on the holder
            // for the next skim, and no request is resent here.
            case 14004:
            case 40201:
            case 40202:
                SlidingVerification dialog = new SlidingVerification(activity);
                dialog.register();
                dialog.setVerifyListener(new SlidingVerifyCallback(this));
                dialog.loadCaptcha();
                break;
            // Requests tagged ship_order_tag are cancelled, the holder's current item leaves the
            // bargaining state, and login opens with request code 1212.
            case 50115:
                ToastUtils.showStringResToast(R.string.d_ping_failed);
                listener.holder.requestManager.getRequestQueue().cancelAll("ship_order_tag");
                listener.holder.data.isBargining = false;
                JumpService.startWithLogin(new Intent(activity, OnekeyLoginActivity.class), true, 1212);
                break;
            case 50117:
                // The stored user and the RequestManager are cleared before the login screen
                // opens.
                User.logout();
                User.clearLoggedInUser();
                RequestManager.getInstance().clear();
                JumpService.startWithLogin(new Intent(activity, OnekeyLoginActivity.class), true, 1212);
                break;
            default:
                // The server item is optional in this branch; its values are copied only when
                // present, and the message is toasted either way.
                Item newItemDefault = envelope.data != null ? envelope.data.item : null;
                if (newItemDefault != null) {
                    listener.item.currentPrice = newItemDefault.currentPrice;
                    listener.item.inStock = newItemDefault.inStock;
                    listener.item.likesCount = newItemDefault.likesCount;
                    listener.item.bargainCount = newItemDefault.bargainCount;
                }
                Message msgDefault = listener.holder.uiHandler.obtainMessage();
                msgDefault.obj = envelope.status.message;
                listener.holder.uiHandler.sendMessage(msgDefault);
                break;
        }
        //默认刷新一次
        if (listener.holder.data == listener.item) {
            // Redrawing only when the holder still shows this item keeps a recycled row from
            // showing another item's values.
            listener.holder.setData2(listener.item);
        }
    }
}
