/*
 * Handles callbacks that the WeChat SDK delivers to the app: opening an item from a WeChat
 * message, share results, and the OAuth login, register and bind flows. onCreate and onNewIntent
 * pass each intent to the SDK, which calls onReq or onResp. An auth code from onResp goes to
 * getUser, which fetches the WeChat profile. It then either calls the register_and_login form
 * endpoint or hands off to switchAction, which opens a register or bind screen or sends a
 * WechatRegisterLoginRequest. currentStatus records the phase reached, and the 60-second timer
 * started in getUser reads it on expiry to either give up or fall back to getProfile. Results
 * reach other screens as EventBus posts, and most paths end by finishing this activity.
 */
package com.telbero.android.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.MyProfileRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.WechatRegisterLoginRequest;
import com.telbero.android.common.ApiManager;
import com.telbero.android.common.ApiResultListener;
import com.telbero.android.common.SyncTask;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.event.RedPkgEvent;
import com.telbero.android.event.ShareEvent;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.SpreadChannel;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.model.WechatUser;
import com.telbero.android.ui.activity.BaseActivity;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.ItemDescriptionActivity;
import com.telbero.android.ui.activity.WechatBindActivity;
import com.telbero.android.ui.activity.WechatRegisterActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.view.LoginActivity;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.umeng.UmengEventWrapper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler to receive SDK callbacks, and OnDismissListener so that, when
 * registered on a dialog, dismissing that dialog closes the screen.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, DialogInterface.OnDismissListener {
    /**
     * Tag used in onDestroy and on a bind timeout to cancel queued Volley requests that carry it.
     */
    public static final String REQUEST_TAG = "wecahtReqeustTag";
    public static String LOG_TAG = WXEntryActivity.class
            .getSimpleName();
    public static String evntTag = "";
    public CountDownTimer timer;
    /**
     * Timeout for startTimer in milliseconds: 60000 ms is 60 seconds, counted in 1000 ms ticks.
     */
    public static final int TIME_OUT = 60000;

    /**
     * Phase of the WeChat flow. It is read only by the timer's onFinish, to decide between giving
     * up and re-checking the profile.
     */
    public enum Status {
        GettingWeChat,
        RequestLogin,
        RequestCheck,
        RequestBind
    }

    /**
     * Set to GettingWeChat in getUser and refined in switchAction; it stays null until getUser
     * runs.
     */
    public Status currentStatus;
    public RequestManager requestManager;

    public IWXAPI iwxapi;

    /**
     * 获取用户头像
     */
    public WechatUser wechatUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id string resource is used to create and to register the API object.
        // handleIntent then dispatches the launching intent to onReq or onResp.
        iwxapi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_appid));
        iwxapi.registerApp(getString(R.string.wechat_appid));
        iwxapi.handleIntent(getIntent(), this);
        requestManager = RequestManager.getInstance();
        getSupportActionBar().hide();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback before the SDK parses it.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.out.println(LOG_TAG + "onReq()");

        // Only ShowMessageFromWX requests carry an item to open; any other request closes the
        // screen with nothing shown.
        if (!(baseReq instanceof ShowMessageFromWX.Req)) {
            finish();
            return;
        }
        ShowMessageFromWX.Req showReq = ShowMessageFromWX.Req.class.cast(baseReq);

        // The extInfo of the app-extend media object is parsed below as JSON that carries the item
        // id.
        WXAppExtendObject obj = (WXAppExtendObject) showReq.message.mediaObject;

        JSONObject json = null;
        // A parse failure is swallowed and leaves json null, which the item id below turns into 0.
        try {
            json = new JSONObject(obj.extInfo);
        } catch (JSONException e) {
            /* ignore */
        }

        Intent intent = new Intent(this, ItemDescriptionActivity.class);
        // optInt returns 0 when itemId is absent, so extInfo {"itemId":42} yields 42, while {} or
        // unparseable text yields 0.
        intent.putExtra("com.telbero.android.EXTRA_ITEM_ID", json != null ? json.optInt("itemId") : 0);
        // Marks the item screen as opened from a shared bargain message.
        intent.putExtra("com.telbero.android.EXTRA_IS_FROM_BARGIN", true);
        startActivity(intent);
        finish();
    }

    // 发送消息给微信，或从微信获取发送到结果

    @Override
    public void onResp(BaseResp baseResp) {
        // Every outcome other than ERR_OK is reported as a ShareEvent, even when the response
        // answered a login request. Auth cancels and denials therefore reach share listeners as
        // cancel or fail.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A SendAuth.Resp answers an authorization request. code is the one-time auth
                // code, and state echoes the action string sent with the request, which selects
                // the flow.
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp r = (SendAuth.Resp) baseResp;
                    String code = r.code;
                    String action = r.state;
                    // The "telberoApp_bind_v2" state is not processed here. The auth code and
                    // action go out as NotifyEvent 30001, with keys "action" and "code", for
                    // whichever screen started the bind, and this activity closes at once.
                    if("telberoApp_bind_v2".equals(action)){
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("action", action);
                        data.put("code", code);
                        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.ACTION_BIND_RESULT_NOTIFY,data));
                        finish();
                    } else {
                        // All other states, including null, go to getUser, which chooses between
                        // register, bind and login.
                        getUser(action, code);
                    }
                } else {
                    // Any successful non-auth response is taken as a completed share; the channel
                    // is not known here, so UNKNOWN is sent.
                    UmengEventWrapper.onWxShareSuccess(this);
                    ShareEvent event = new ShareEvent();
                    event.channel = SpreadChannel.UNKNOWN;
                    event.status = "success";
                    EventBus.getDefault().post(event);
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareEvent shareEvent = new ShareEvent();
                shareEvent.channel = SpreadChannel.UNKNOWN;
                shareEvent.status = "cancel";
                EventBus.getDefault().post(shareEvent);
                finish();
                break;
            // ERR_AUTH_DENIED shares the default branch, so it and any unlisted error code post
            // status fail.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                ShareEvent shareEvent1 = new ShareEvent();
                shareEvent1.channel = SpreadChannel.UNKNOWN;
                shareEvent1.status = "fail";
                EventBus.getDefault().post(shareEvent1);
                finish();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the activity here also triggers onDestroy, which stops the timer and cancels
        // tagged requests.
        this.finish();
    }

    /**
     * Shows the logging-in progress dialog and starts the 60-second timer before exchanging the
     * auth code for the WeChat profile. currentStatus stays GettingWeChat until switchAction
     * changes it, so a timeout during the profile fetch or in the register branch toasts a bind
     * failure and closes the screen.
     */
    private void getUser(final String action, String code) {
        showProgressDialog(R.string.logining);
        currentStatus = Status.GettingWeChat;
        startTimer();
        WechatUser.getWecahtUser(this, new WechatUser.OnGetWechatUserListner() {

            @Override
            public void onGetWechatUser(final WechatUser wecahtuser, boolean isRegiter) {
                try {
                    // The register action is handled inline by a form post instead of
                    // switchAction, so the isRegiter flag from the profile lookup is not used on
                    // this path.
                    if("telberoApp_register".equals(action)){
                        HashMap<String,String> params = new HashMap<>();
                        // The whole WeChat profile goes as one JSON string in userinfo; channel is
                        // added only when ChannelUtils returns a non-empty value.
                        params.put("userinfo", new Gson().toJson(wecahtuser));
                        if(!TextUtils.isEmpty(ChannelUtils.getChannel(WXEntryActivity.this))){
                            params.put("channel", ChannelUtils.getChannel(WXEntryActivity.this));
                        }
                        ApiManager.postForm("api/user/oauth/register_and_login", params,new ApiResultListener<UserRegisterLogin>(){
                            @Override
                            public void onResult(Envelope<UserRegisterLogin> result) {
                                try {
                                    if(result.success()) {
                                        if (result.data != null) {
                                            // isRegister true sends the profile to LoginActivity
                                            // with type "3" to finish signing up. false means an
                                            // existing account, whose returned user replaces the
                                            // stored session.
                                            if(result.data.isRegister) {
                                                Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                                                intent.putExtra("type","3");
                                                intent.putExtra("info", new Gson().toJson(wecahtuser));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                //绑定的时候如果有返回token,将内存更新为返回的token
                                                User.logout();
                                                // When user is null, the session is only logged out
                                                // before the login events are posted.
                                                if(result.data.user != null) {
                                                    result.data.user.synchronize();
                                                }
                                                EventBus.getDefault().post(new LoginEvent());
                                                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_USER_STATUS_CHANGED));
                                            }
                                        } else {
                                            ToastUtils.showDefaultToast("微信登陆失败");
                                        }
                                    } else {
                                        ToastUtils.showDefaultToast(result.message);
                                    }
                                } catch (Throwable e){
                                    e.printStackTrace();
                                    ToastUtils.showDefaultToast("微信登陆失败！");
                                } finally {
                                    // finally closes the activity after every outcome of this
                                    // endpoint, including the hand-off to LoginActivity.
                                    finish();
                                }
                            }
                        },UserRegisterLogin.class);
                    } else {
                        switchAction(action, wecahtuser, isRegiter);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onErrror(String msg) {
                // Both error callbacks close the screen after the toast. The String variant uses
                // the plain message toast; the Volley variant uses the base-class error handler.
                toastError(msg, null);
                finish();
            }

            @Override
            public void onErrror(VolleyError error) {
                toastError(null, error);
                finish();
            }
        }, code);
    }

    /**
     * Stores the profile for getProfile, sets the phase for the timer, then routes by action and
     * isRegister. For example, action telberoApp_register_bind with isRegister false fails both
     * screen checks and falls through to WechatRegisterLoginRequest.
     */
    private void switchAction(final String action, final WechatUser wecahtuser, boolean isRegister) {
        this.wechatUser = wecahtuser;
        final String userinfo = new Gson().toJson(wecahtuser);
        // Only "telberoApp_bind" counts as a bind for the timeout. Every other action, including
        // "telberoApp_register_bind", gets RequestLogin, so a timeout ends the screen instead of
        // re-checking the profile.
        if ("telberoApp_bind".equals(action)) {
            currentStatus = Status.RequestBind;
        } else {
            currentStatus = Status.RequestLogin;
        }

        // A new WeChat user on the register action goes to the register screen. A bind, or a new
        // user on "telberoApp_register_bind", goes to the bind screen with the action as
        // "user_state". Every other case calls the combined register/login endpoint.
        if (isRegister
                && "telberoApp_register".equals(action)) {
            // The profile goes both as an object extra and as its JSON text.
            Intent intent = new Intent(this, WechatRegisterActivity.class);
            intent.putExtra("wecahtuser", wecahtuser);
            intent.putExtra("userinfo", userinfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if ("telberoApp_bind".equals(action)
                || ("telberoApp_register_bind".equals(action) && isRegister)) {
            Intent intent = new Intent(this, WechatBindActivity.class);
            intent.putExtra("wecahtuser", wecahtuser);
            intent.putExtra("userinfo", userinfo);
            // user_state carries the action string that started this flow.
            intent.putExtra("user_state", action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            WechatRegisterLoginRequest request = new WechatRegisterLoginRequest(
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            // The raw response is parsed with Gson in doInBackground, and the
                            // result is acted on in onPostExecute.
                            CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<UserRegisterLogin>>() {

                                @Override
                                public Envelope<UserRegisterLogin> doInBackground(Object... params) {
                                    Type type = new TypeToken<Envelope<UserRegisterLogin>>() {
                                    }.getType();
                                    Envelope<UserRegisterLogin> envelope = new Gson().fromJson(response,
                                            type);

                                    return envelope;
                                }

                                @Override
                                public void onPostExecute(Envelope<UserRegisterLogin> result) {
                                    try {

                                        // Success with data branches on isRegister, then on
                                        // action. With isRegister true: bind posts LoginEvent with
                                        // the WeChat avatar plus a RedPkgEvent; login opens
                                        // HomeActivity; register_bind posts both events without
                                        // the avatar.
                                        if (result.isSuccess() && result.data != null) {
                                            if(result.data.isRegister == true){
                                                if ("telberoApp_bind".equals(action)) {
                                                    //绑定的时候如果有返回token,将内存更新为返回的token
                                                    User.logout();
                                                    result.data.user.synchronize();
                                                    EventBus.getDefault().post(new LoginEvent(true, wecahtuser.headUrl));
                                                    EventBus.getDefault().post(new RedPkgEvent(result.data.redpkg));
                                                    ToastUtils.showMessageToast(getString(R.string.bindsuccess));
                                                    finish();
                                                } else if ("telberoApp_login".equals(action)) {
                                                    //如果普通登录的时候,返回了token,则将该token放入内存
                                                    User.logout();
                                                    result.data.user.synchronize();
                                                    Intent intent = new Intent(WXEntryActivity.this,
                                                            HomeActivity.class);
                                                    // CLEAR_TOP brings an existing HomeActivity forward
                                                    // and drops the activities above it; NEW_TASK
                                                    // accompanies it on this path.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                    finish();
                                                } else if ("telberoApp_register_bind".equals(action)) {
                                                    //绑定的时候如果有返回token,将内存更新为返回的token
                                                    User.logout();
                                                    result.data.user.synchronize();
                                                    EventBus.getDefault().post(new LoginEvent(true));
                                                    EventBus.getDefault().post(new RedPkgEvent(result.data.redpkg));
                                                    ToastUtils.showMessageToast(getString(R.string.bindsuccess));
                                                    finish();
                                                }
                                            }else {
                                                // With isRegister false, a bind still replaces the
                                                // session, announces the avatar and returns to
                                                // HomeActivity. Any other action only replaces the
                                                // session and posts a plain LoginEvent.
                                                if ("telberoApp_bind".equals(action)) {
                                                    //绑定的时候如果有返回token,将内存更新为返回的token
                                                    User.logout();
                                                    result.data.user.synchronize();
                                                    EventBus.getDefault().post(new LoginEvent(true, wecahtuser.headUrl));
                                                    ToastUtils.showMessageToast(getString(R.string.bindsuccess));
                                                    Intent intent = new Intent(WXEntryActivity.this,
                                                            HomeActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                } else {
                                                    //如果普通登录的时候,返回了token,则将该token放入内存
                                                    User.logout();
                                                    result.data.user.synchronize();
                                                    EventBus.getDefault().post(new LoginEvent());
                                                }
                                                finish();
                                            }
                                        } else {
                                            // An unsuccessful envelope or missing data shows the
                                            // server's status message, then closes with the enter
                                            // transition applied after finish.
                                            toastError(result.status.message, null);
                                            finish();
                                            ActivityTransitions.enterTransition(WXEntryActivity.this);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        finish();
                                    }
                                }
                            });
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are toasted through the Volley handler before closing.
                    toastError(null, error);
                    finish();
                }
            });
            // Same payload as the form post in getUser: the profile JSON, plus channel only when
            // it is non-empty.
            request.setUserInfo(userinfo);
            if (!TextUtils.isEmpty(ChannelUtils.getChannel(this))) {
                request.setChannel(ChannelUtils.getChannel(this));
            }
            requestManager.execute(request);
        }
    }

    /**
     * 获取用户资料
     */
    private void getProfile() {
        // Called only from the timer when a bind was in progress, to re-read the profile and see
        // whether the bind went through despite the slow response. onPostExecute checks
        // User.isWechatBind(). A bound account posts LoginEvent with the avatar saved by
        // switchAction; otherwise a bind-failure toast closes the screen.
        MyProfileRequest request = new MyProfileRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<User>>() {

                    @Override
                    public Envelope<User> doInBackground(Object... params) {
                        Type type = new TypeToken<Envelope<User>>() {
                        }.getType();
                        Envelope<User> blob = new Gson().fromJson(response, type);
                        if (blob.isSuccess()) {
                            User response = blob.data;
                            // Logout clears the old session before the fetched user is stored, so
                            // the bind check in onPostExecute reads the fresh record.
                            User.logout();
                            response.synchronize();
                        }
                        return blob;
                    }

                    @Override
                    public void onPostExecute(Envelope<User> result) {
                        if (result.isSuccess() && User.isWechatBind()) {
                            EventBus.getDefault().post(new LoginEvent(true, wechatUser.headUrl));
                        } else {
                            toastError(getString(R.string.bindfail), null);
                            finish();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP errors are reported as a failed bind rather than as network errors.
                toastError(getString(R.string.bindfail), null);
                finish();
            }
        });
        requestManager.execute(request);

    }

    /**
     * A VolleyError takes precedence and goes to the base-class handler. Otherwise msg is toasted
     * and delayedDismissAndPost is called with a no-op Runnable.
     */
    private void toastError(String msg, VolleyError error) {
        if (error != null) {
            handleVolleyErrorWithToast(error);
        } else {
            ToastUtils.showMessageToast(msg);
            delayedDismissAndPost(new Runnable() {

                @Override
                public void run() {

                }
            });
        }
    }

    public void startTimer() {
        // onTick does nothing, so only onFinish after TIME_OUT matters. Each call replaces the
        // timer field.
        timer = new CountDownTimer(TIME_OUT, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // currentStatus is read at expiry, not at start, so a switchAction that ran in the
                // meantime changes the outcome.
                switch (currentStatus) {
                    case GettingWeChat:
                    case RequestCheck:
                    case RequestLogin:
                        toastError(getString(R.string.bindfail), null);
                        finish();
                        break;

                    case RequestBind:
                        // For a slow bind, pending requests tagged REQUEST_TAG are dropped and the
                        // profile is queried instead of failing outright.
                        requestManager.getRequestQueue().cancelAll(REQUEST_TAG);
                        getProfile();
                        break;
                    default:
                        break;
                }

            }
        };
        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from running toasts, finish or getProfile after the activity
        // is gone.
        if (timer != null)
            timer.cancel();
        if (requestManager != null) {
            // Drops tagged requests so their callbacks do not act on this destroyed screen.
            requestManager.getRequestQueue().cancelAll(REQUEST_TAG);
        }
    }
}
