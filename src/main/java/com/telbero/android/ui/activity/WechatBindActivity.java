/*
 * Links a WeChat account to the user's account. It shows the WeChat nickname, a round avatar and
 * the mobile number, and the bind button sends a WeChat register-login request carrying the user
 * info string and, when there is one, the install channel. The WeChat user, the user info and the
 * state tag all come from the launching intent's extras. Each response is parsed in the
 * background. On success with valid oauths, the oauth list is saved and tagState decides whether
 * the screen posts a login event and closes, or returns to HomeActivity.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.WechatRegisterLoginRequest;
import com.telbero.android.common.SyncTask;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.model.WechatUser;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.image.ImageUtils;

import org.greenrobot.eventbus.EventBus;

public class WechatBindActivity extends BaseActivity {

    /**
     * Extra keys read by getWechatUser; the parcelable under WECHAT_USER must be present, because
     * its nickName is read without a check.
     */
    public static final String WECHAT_USER = "wecahtuser";

    public static final String USER_INFO = "userinfo";

    public static final String USER_STATE = "user_state";

    @BindView(R.id.imgHead)
    public ImageView imgHead;
    @BindView(R.id.tvName)
    public TextView tvName;

    @BindView(R.id.tvBindViewMobile)
    public TextView tvBindViewMobile;

    public RequestManager mRequestManager;

    public WechatUser wechatUser;
    public String userinfo;
    /**
     * Chooses what follows a successful bind; only the two values compared in onPostExecute lead
     * to a logout and leaving the screen.
     */
    public String tagState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        mRequestManager = RequestManager.getInstance();
        // Runs after ButterKnife.bind because it writes into tvName and imgHead.
        getWechatUser();
        User loggedInUser = User.getLoggedInUser();

        // The logged-in user's mobile is shown when there is one; otherwise the bound mobile kept
        // by User is used.
        tvBindViewMobile.setText(getString(R.string.message_verifi_tip_third, null != loggedInUser ? String.valueOf(loggedInUser.mobile) : User.getBoundMobile()));

    }

    private void getWechatUser() {
        // getExtras() is dereferenced directly, so this screen must be started with extras.
        wechatUser = getIntent().getExtras().getParcelable(WECHAT_USER);
        userinfo = getIntent().getExtras().getString(USER_INFO);
        tagState = getIntent().getExtras().getString(USER_STATE);
        tvName.setText(wechatUser.nickName);
        // The avatar is loaded only for a non-empty URL; otherwise imgHead keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(wechatUser.headUrl)) {
            ImageUtils.getInstance().displayImageOfType(imgHead, wechatUser.headUrl, ImageUtils.DisplayType.CIRCLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.btnWechatBind)
    public void toBindViewWechat() {
        // Without a WeChat user there is nothing to send, and no progress dialog is shown.
        if (null == wechatUser) {
            return;
        }
        showProgressDialog(R.string.message_wechat_connect_ing);
        WechatRegisterLoginRequest wechatLoginRequest = new WechatRegisterLoginRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<UserRegisterLogin>>() {
                    @Override
                    public Envelope<UserRegisterLogin> doInBackground(Object... params) {
                        return new Gson().fromJson(response, new TypeToken<Envelope<UserRegisterLogin>>() {
                        }.getType());

                    }

                    @Override
                    public void onPostExecute(Envelope<UserRegisterLogin> envelope) {
                        // Called for every parsed response, before the outcome is checked, with an
                        // empty follow-up action.
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        // Success needs both a successful envelope and returned oauths that pass
                        // validataOauths. The oauth list is then saved as JSON whatever tagState
                        // is.
                        if (envelope.isSuccess() && envelope.data.user.validataOauths()) {
                            PreferenceUtils.putString2("bindedOauth", new Gson().toJson(envelope.data.user.oauthList));
                            // Both known states log out first and then synchronize() the returned
                            // user. "telberoApp_bind" just posts a LoginEvent and closes.
                            // "telberoApp_register_bind" returns to HomeActivity. Any other
                            // state only stores the oauth list and keeps the screen open.
                            if ("telberoApp_bind".equals(tagState)) {
                                User.logout();
                                envelope.data.user.synchronize();
                                EventBus.getDefault().post(new LoginEvent(true, wechatUser.headUrl));
                                ToastUtils.showMessageToast(getString(R.string.message_third_connect_success));
                                finish();
                            } else if ("telberoApp_register_bind".equals(tagState)) {
                                User.logout();
                                envelope.data.user.synchronize();
                                Intent intent = new Intent(WechatBindActivity.this, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                ActivityTransitions.exitTransition(WechatBindActivity.this);
                                ToastUtils.showMessageToast(getString(R.string.message_third_connect_success));
                                finish();
                            }
                        } else {
                            // A failed envelope or invalid oauths only shows the server's message,
                            // and the screen stays open.
                            ToastUtils.showMessageToast(envelope.status.message);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request errors go to the shared error handler.
                VolleyErrorHandler.handleError(WechatBindActivity.this, error);
            }
        });
        // The raw user info string from the intent is sent with the request.
        wechatLoginRequest.setUserInfo(userinfo);
        // The channel is attached only when it is non-empty.
        if (!TextUtils.isEmpty(ChannelUtils.getChannel(WechatBindActivity.this))) {
            wechatLoginRequest.setChannel(ChannelUtils.getChannel(WechatBindActivity.this));
        }
        mRequestManager.execute(wechatLoginRequest);
    }
}
