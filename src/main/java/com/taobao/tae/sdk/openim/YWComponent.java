/*
 * Plugin lifecycle adapter that reads the aliwxEnable flag on start and then either calls quitWx
 * or sets up the IM environment and account listeners. It also passes a SessionListener to
 * context.a, and that listener drives login. When session.a() is true, the listener stores the
 * open-platform id from session.d().a in mOpenId. If that id is non-empty, login fetches a token
 * over RPC inside a Runnable handed to WXThreadPoolMgr and passes the id and token to mWXAccount.
 * mCacheCallback carries a caller's callback from checkLoginState, used when no id is known yet,
 * to the next login's result. Failures post Toast messages to the main thread through mHandler,
 * and stop calls quitWx.
 */
package com.taobao.tae.sdk.openim;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWSDK;
import com.alibaba.mobileim.a;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginStateCallback;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ConfigManager;
import com.alibaba.sdk.android.Environment;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.model.Result;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.plugin.PluginLifecycleException;
import com.alibaba.sdk.android.rpc.RpcService;
import com.alibaba.sdk.android.rpc.model.RpcRequest;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.util.JSONUtils;
import com.alibaba.sdk.android.util.TaeSdkLog;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.taobao.tae.sdk.api.IOpenWxUiApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YWComponent implements PluginLifecycleAdapter {

    /** 是否开启旺信功能 */
    private boolean aliwxEnable;
    /**
     * Set in start and read later by the session listener and by login's Runnable to look up
     * SessionService and RpcService, so start must run first.
     */
    private AppContext mAppContext;

    /**
     * Both accounts are assigned only in initOpenIMSdk when YWSDK is loadable, and stay null
     * otherwise, which is why every use below is null-checked.
     */
    private YWAccount mWXAccount;
    private YWAccount mOpenAccount;
    /**
     * Holds a caller's callback only between checkLoginState with an empty mOpenId and the session
     * listener's next login result; it is cleared after one use so it never fires twice.
     */
    private IWxCallback mCacheCallback;
    /**
     * Last id read from session.d().a; the session listener compares the next id against it before
     * overwriting it.
     */
    private String mOpenId;

    /**
     * Bound to the main looper so Toasts raised from SDK callbacks or the Runnable in login are
     * shown on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void start(AppContext context, PluginContext extension) throws PluginLifecycleException {
        mAppContext = context;
        // Read with a default of true, so the IM setup runs unless the plugin config explicitly
        // turns it off.
        aliwxEnable = extension.a().a("aliwxEnable", true);
        if (!aliwxEnable) {
            //退出已登录用户
            quitWx();
        } else {
            initOpenIMSdk(context);
        }

        // 监听会话
        context.a(new Class<?>[]{SessionListener.class}, new SessionListener() {

            @Override
            public void onStateChanged(Session session) {
                // When session.a() is false, only mWXAccount.a(null) is called; mOpenId keeps its
                // old value.
                if (!session.a()) {
                    if (mWXAccount != null) {
                        mWXAccount.a((IWxCallback) null);
                    }
                } else {
                    SessionService sessionService = mAppContext.a(SessionService.class, null);
                    if (sessionService != null) {
                        Result<String> result = sessionService.a();
                        if (result != null) {
                            // 设置登录身份
                            if (mWXAccount != null) {
                                // Each account gets result.c directly; when an account is null,
                                // the same value goes to the static a.a instead, so a.a can be
                                // called twice when both are null.
                                mWXAccount.a(result.c);
                            } else {
                                a.a(result.c);
                            }
                            if (mOpenAccount != null) {
                                mOpenAccount.a(result.c);
                            } else {
                                a.a(result.c);
                            }
                        }
                    }
                    // Runs only when an earlier id exists and differs, e.g. "u1" then "u2"; the
                    // first non-empty id after start skips this because mOpenId is still empty.
                    if (!TextUtils.isEmpty(mOpenId) && !TextUtils.equals(mOpenId, session.d().a)) {
                        // openId 不同，需要退出已登录的IMKit
                        if (mWXAccount != null) {
                            mWXAccount.a((IWxCallback) null);
                        }
                    }
                    // Overwritten even with an empty id, in which case no login starts below.
                    mOpenId = session.d().a;//用open平台登录后，记录下open平台的openId
                    if (!TextUtils.isEmpty(mOpenId)) {
                        login(mOpenId, new IWxCallback() {

                            @Override
                            public void onSuccess(Object... result) {
                                // The cached callback is forwarded and then nulled, so a later
                                // session change cannot deliver to it again.
                                if (mCacheCallback != null) {
                                    mCacheCallback.onSuccess(result);
                                }
                                mCacheCallback = null;
                            }

                            @Override
                            public void onProgress(int i) {

                            }

                            @Override
                            public void onError(int errCode, String description) {
                                // On failure the user sees a Toast, the cached callback gets the
                                // error, and mWXAccount.a(null) is called.
                                onWxLoginFail(description);
                                if (mCacheCallback != null) {
                                    mCacheCallback.onError(errCode, description);
                                }
                                mCacheCallback = null;
                                if (mWXAccount != null) {
                                    mWXAccount.a((IWxCallback) null);
                                }
                            }
                        });
                    }
                }
            }
        }, null);
    }

    /**
     * Single-method abstraction over the token RPC; WXTokenServiceImpl is its only implementation
     * here.
     */
    private interface WXTokenService {

        Result<String> getToken();
    }


    private class WXTokenServiceImpl implements WXTokenService {

        private RpcService rpcService;

        public WXTokenServiceImpl(RpcService rpcService) {
            this.rpcService = rpcService;
        }

        @Override
        public Result<String> getToken() {

            // Request uses the fixed name "thirdpartloginww", ConfigManager.l as b and an empty
            // parameter map.
            RpcRequest rpcRequest = new RpcRequest();
            rpcRequest.a = "thirdpartloginww";
            rpcRequest.b = ConfigManager.l;
            // 请求参数为空
            rpcRequest.c = new HashMap<String, String>();
            // The response comes back as a JSON string returned from rpcService.a, so this method
            // blocks its caller until the call returns.
            String json = rpcService.a(rpcRequest);
            JSONObject jo;
            try {
                // Expected shape is {"code":..,"message":..,"data":{"token":..}}; when "data" is
                // absent the Result is returned with c left unset.
                jo = new JSONObject(json);
                Result<String> result = new Result<String>();
                result.a = jo.optInt("code");
                result.b = JSONUtils.a(jo, "message");

                jo = jo.optJSONObject("data");
                if (jo != null) {
                    result.c = JSONUtils.a(jo, "token");
                }
                return result;
            } catch (JSONException e) {
                TaeSdkLog.a(e);
            }
            // Reached only after a JSONException, returning a SYSTEM_EXCEPTION code with a fixed
            // message.
            return Result.a(ResultCode.SYSTEM_EXCEPTION.code, "Fail to parse the response json");
        }
    }

    /**
     * Tests for the YWSDK class with Class.forName; a missing class is logged and reported as
     * false rather than thrown.
     */
    private boolean isIMKitExist(){
        boolean exist = true;
        try {
            Class.forName("com.alibaba.mobileim.YWSDK");
        } catch (ClassNotFoundException e) {
            exist = false;
            WxLog.a("TAE", e);
        }
        return exist;
    }

    private void initOpenIMSdk(AppContext appContext) {
        // Maps the SDK environment to the IM one: PRE to PRE, TEST to TEST, anything else to
        // ONLINE.
        Environment environment = appContext.c();
        YWEnvType envType = YWEnvType.ONLINE;//旺信定义的环境
        if (environment == Environment.PRE) {
            envType = YWEnvType.PRE;
        } else if (environment == Environment.TEST) {
            envType = YWEnvType.TEST;
        }
        //打开旺信UT上报
        UTWrapper.a(true);
        // The environment manager gets the same mapped envType before YWChannel.a is called with
        // the application and WXConstant.APPID.a.
        YWEnvManager.prepare(appContext.b(), envType);
        //初始化旺信。
        YWChannel.a( (Application) appContext.b(), WXConstant.APPID.a, "OPENIM", appContext.a());

        // Without the YWSDK class, the accounts and listeners are never set up, leaving mWXAccount
        // and mOpenAccount null.
        if (this.isIMKitExist()) {
            appContext.a(new Class<?>[]{IOpenWxUiApi.class, com.alibaba.sdk.android.wx.WxService.IOpenWxUiApi.class},
                    new OpenWXUiApiImpl(appContext.a()), null);

            mWXAccount = YWSDK.b().getAccount();
            mOpenAccount = YWSDK.a().getAccount();
            mWXAccount.a(mConnectionListener);
            mWXAccount.a(mLoginStateListener);
        }
    }

    /**
     * A null or empty msg falls back to a generic retry text, so a Toast is always posted.
     */
    private void onWxLoginFail(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(IMChannel.d(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(IMChannel.d(), "旺信在开小差，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private IYWConnectionListener mConnectionListener = new IYWConnectionListener() {

        @Override
        public void onDisconnect(int errorCode, String message) {
            // Code 0 is ignored; several codes share one text, e.g. -2, 2, -255 and unknown codes
            // all produce a retry message, while -3 produces the logged-in-elsewhere message
            // before mWXAccount.a(null) is called.
            if (errorCode != 0) {
                String showMsg = "";
                switch (errorCode) {
                    case -2:
                        showMsg = "登录失败，请稍后重试";
                        break;
                    case 2:
                        showMsg = "登录失败，请稍后重试。";
                        break;
                    case 3:
                        showMsg = "登录失败。";
                        break;
                    case 34:
                        showMsg = "当前版本已过期，请升级后使用。";
                        break;
                    case -255:
                        showMsg = "登录失败，请稍后重试。";
                        break;
                    case 1:
                        showMsg = "帐号不存在。";
                        break;
                    case -3:
                        showMsg = "您的帐号在其他终端已登录，请重新登录。";
                        break;
                    default:
                        showMsg = "登录失败，请稍后重试。";
                        break;
                }
                onWxLoginFail(showMsg);
                if (mWXAccount != null) {
                    mWXAccount.a((IWxCallback) null);
                }
            }
        }

        @Override
        public void onReConnecting() {
            //do nothing
        }

        @Override
        public void onReConnected() {
            //do nothing
        }
    };

    private IYWLoginStateCallback mLoginStateListener = new IYWLoginStateCallback() {

        @Override
        public void checkLoginState(final Activity activity, final IWxCallback callback) {
            // With no known id, the callback is cached and the login UI is shown; it is answered
            // later only by the session listener's login, not by this method.
            if (TextUtils.isEmpty(mOpenId)) {
                mCacheCallback = callback;
                LoginService loginService = AlibabaSDK.a(LoginService.class);
                if (loginService != null) {
                    loginService.showLogin(activity, new LoginCallback() {

                        @Override
                        public void onSuccess(Session session) {

                        }

                        @Override
                        public void onFailure(int errCode, String msg) {
                            // On failure the activity passed in is finished and mWXAccount.a(null)
                            // is called.
                            onWxLoginFail(msg);
                            activity.finish();
                            if (mWXAccount != null) {
                                mWXAccount.a((IWxCallback) null);
                            }
                        }
                    });

                }
            } else {
                // With an id already known, login runs immediately and reports straight to the
                // given callback instead of going through mCacheCallback.
                YWComponent.this.login(mOpenId, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onError(int errCode, String description) {
                        onWxLoginFail(description);
                        if (callback != null) {
                            callback.onError(errCode, description);
                        }
                        if (mWXAccount != null) {
                            mWXAccount.a((IWxCallback) null);
                        }
                    }
                });
            }
        }
    };

    /**
     * Calls a(null) on each account that is non-null; when start runs with aliwxEnable false on a
     * fresh instance, both are still null.
     */
    private void quitWx() {
        if (mWXAccount != null) {//彻底退出旺信
            mWXAccount.a((IWxCallback) null);
        }
        if (mOpenAccount != null) {
            mOpenAccount.a((IWxCallback) null);
        }
    }

    private void login(final String userId, final IWxCallback callback) {
        //登录IMKit
        WXThreadPoolMgr.a().a(new Runnable() {

            @Override
            public void run() {
                // If no RpcService is available, nothing further happens and callback is never
                // invoked.
                RpcService rpcService = mAppContext.a(RpcService.class, null);
                if (rpcService != null) {
                    // 登录旺信
                    WXTokenServiceImpl wxTokenService = new WXTokenServiceImpl(rpcService);
                    Result<String> result = wxTokenService.getToken();
                    // The token is result.c as parsed by getToken, which can be null when the
                    // response has no "data" or failed to parse; it is passed on anyway with 0L.
                    final String token = result.c;
                    if (mWXAccount != null) {
                        mWXAccount.a(userId, token, 0L, callback);
                    }
                }
            }
        });
    }

    @Override
    public void stop(AppContext appContext, PluginContext extension) throws PluginLifecycleException {
        // 停止插件时退出已登录用户
        quitWx();
    }
}
