/*
 * Receives the WeChat SDK's pay callback and turns it into a local broadcast for PaymentUtils. It
 * relies on state set by payWithWechat: payChannel must hold the WeChat number and appId must be
 * non-empty, or onCreate finishes. The SDK passes the launching or new intent on to onResp, which
 * packs errCode, errStr and transaction into JSON, broadcasts it under
 * ACTION_PAYMENT_RESULT_WECHAT and finishes.
 */
package com.welnelin.android.vendor.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class PaymentActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        if (PaymentUtils.getInstance().payChannel == PaymentUtils.PAYMENT_CHANNEL_WECHAT_NUMBER) {
            String appId = PaymentUtils.getInstance().appId;
            if (TextUtils.isEmpty(appId)) {
                finish();
                return;
            }
            iwxapi = WXAPIFactory.createWXAPI(this, appId);
            iwxapi.handleIntent(getIntent(), this);
            // Clearing appId makes this a one-shot handoff: a second launch for the same payment
            // finds it empty and finishes at once.
            PaymentUtils.getInstance().appId = null;
        } else {
            Timber.d("unknown payment channel [%s]", PaymentUtils.getInstance().payChannel);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // onNewIntent reuses the iwxapi created in onCreate instead of reading appId again, since
        // onCreate has already cleared it.
        if (PaymentUtils.getInstance().payChannel == PaymentUtils.PAYMENT_CHANNEL_WECHAT_NUMBER) {
            iwxapi.handleIntent(intent, this);
        } else {
            Timber.d("unknown payment channel [%s]", PaymentUtils.getInstance().payChannel);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Map<String, Object> response = new HashMap<String, Object>();
            response.put("errCode", resp.errCode);
            response.put("errStr", resp.errStr);
            response.put("transaction", resp.transaction);
            // If building the JSON throws, data stays null and the broadcast carries a null extra,
            // which the PaymentUtils receiver reports as a null PayResult.
            String data = null;
            try {
                data = new JSONObject(response).toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Timber.d("== %s", data);
            Intent intent = new Intent(PaymentUtils.ACTION_PAYMENT_RESULT_WECHAT);
            intent.putExtra(PaymentUtils.PARAM_PAYMENT_DATA_WECHAT, data);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }
}
