/*
 * Reports a share to the coin service and tells the caller how many coins it earned. Three
 * wrappers fix the share type and hand off to shareForCoin. shareForCoin posts the type and id as
 * a form and calls the listener only for a successful response whose amount is above zero.
 */
package com.telbero.android.coin.obtain.helper;

import com.telbero.android.coin.model.ShareGetCoin;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

public class ObtainHelper {

    public interface OnShareResultListener {
        void onResult(int coin);
    }

    public static void shareBargain(String id, final OnShareResultListener resultListener) {
        shareForCoin("bargain", id, resultListener);
    }

    public static void shareFxActivity(String id, final OnShareResultListener resultListener) {
        shareForCoin("fx_activity", id, resultListener);
    }

    public static void shareCouponActivity(String id, final OnShareResultListener resultListener) {
        shareForCoin("coup_activity", id, resultListener);
    }

    /**
     * A failed response, a null envelope, null data or an amount of zero or less all end silently:
     * the listener is never called, so the caller cannot tell these cases apart from a reply that
     * has not arrived yet.
     */
    public static void shareForCoin(String shareType, String shareId, final OnShareResultListener resultListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shareType", shareType);
        params.put("id", String.valueOf(shareId));
        ApiManager.postForm("api/coin/share", params, new ApiResultListener<ShareGetCoin>() {
            @Override
            public void onResult(Envelope<ShareGetCoin> envelope) {
                if (envelope != null && envelope.isSuccess()) {
                    ShareGetCoin data = envelope.data;
                    if (data != null && data.getAmount() > 0) {
                        if (resultListener != null) {
                            resultListener.onResult(data.getAmount());
                        }
                    }
                }
            }
        }, ShareGetCoin.class);
    }
}
