package com.telbero.android.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test only: plays the WeChat app on the phone. It takes the app's pay request (sendReq) and, when
 * the test pays or cancels, hands the app the reply intent that WeChat sends to wxapi.WXPayEntryActivity.
 * Use with @Config(shadows = ShadowWeChatFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi").
 */
@Implements(WXAPIFactory.class)
public class ShadowWeChatFactory {
    /** the last pay request the app sent to WeChat */
    public static volatile PayReq lastPayRequest;

    @Implementation
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WeChat();
    }

    @Implementation
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChat();
    }

    /** The reply intent WeChat sends after the user paid (errCode 0) or cancelled (-2). */
    public static Intent reply(Context context, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = lastPayRequest == null ? null : lastPayRequest.prepayId;
        resp.transaction = lastPayRequest == null ? null : lastPayRequest.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent(context, com.telbero.android.wxapi.WXPayEntryActivity.class).putExtras(bundle);
    }

    static final class WeChat implements IWXAPI {
        @Override public boolean registerApp(String appId) { return true; }
        @Override public boolean registerApp(String appId, long flags) { return true; }
        @Override public void unregisterApp() { }
        @Override public boolean isWXAppInstalled() { return true; }
        @Override public int getWXAppSupportAPI() { return 0x27000D00; }
        @Override public boolean openWXApp() { return true; }
        @Override public boolean sendResp(BaseResp resp) { return true; }
        @Override public void detach() { }
        @Override public void setLogImpl(ILog log) { }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof PayReq) {
                lastPayRequest = (PayReq) req;
                return true;
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getExtras() == null) {
                return false;
            }
            handler.onResp(new PayResp(intent.getExtras()));
            return true;
        }
    }
}
