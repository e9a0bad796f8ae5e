/*
 * Receives WeChat payment results and forwards them inside the app. onCreate builds the API object
 * with the app id left in the PaymentUtils singleton and dispatches the launching intent;
 * onNewIntent does the same for later intents. For a pay response, onResp packs errCode, errStr
 * and transaction into a JSON map, sends it as a local broadcast with action
 * inner_pay_result_wechat_notify, then finishes.
 */
package com.telbero.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welnelin.android.vendor.payment.PaymentUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = PaymentUtils.getInstance().appId;
        // An empty or null app id falls back to the fixed literal.
        iwxapi = WXAPIFactory.createWXAPI(this, TextUtils.isEmpty(appId) ? "YOUR_WECHAT_APP_ID" : appId);
        iwxapi.handleIntent(getIntent(), this);
        // The id is cleared after use, so it must be set again before the next payment opens this
        // screen.
        PaymentUtils.getInstance().appId = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only COMMAND_PAY_BY_WX responses are forwarded and close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Map<String, Object> wxPayResult = new HashMap<>();
            wxPayResult.put("errCode", resp.errCode);
            wxPayResult.put("errStr", resp.errStr);
            wxPayResult.put("transaction", resp.transaction);
            String jsonString = new Gson().toJson(wxPayResult);
            Timber.d("== %s", jsonString);
            Intent data = new Intent("inner_pay_result_wechat_notify");
            // Receivers read the JSON text from the pay_result_wechat_data extra.
            data.putExtra("pay_result_wechat_data", jsonString);
            LocalBroadcastManager.getInstance(this).sendBroadcast(data);
            finish();
        }
    }
}
