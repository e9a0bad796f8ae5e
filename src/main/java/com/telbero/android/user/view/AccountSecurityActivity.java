/*
 * Shows the account and security screen: rows for mobile binding, WeChat binding, password change
 * and account cancellation, filled from the static User state by initData. Taps start the matching
 * flow, and a WeChat bind result arrives as an EventBus NotifyEvent whose code LoginViewModel
 * submits. Bind, merge and unbind results are observed here. On success
 * ProfileViewModel.submitUserInfo runs, and its result syncs the user info and redraws the rows
 * through initData. A bind conflict offers an account merge, whose result follows the same refresh
 * path, and the activity is subscribed to EventBus from onCreate until onDestroy.
 */
package com.telbero.android.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.Oauth;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.activity.ResetPasswordActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.viewmodel.LoginViewModel;
import com.telbero.android.user.viewmodel.ProfileViewModel;
import com.telbero.android.user.widget.TextArrowView;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSecurityActivity extends TrackerActivity implements View.OnClickListener {

    public SimpleToolbar mToolbar;
    public TextArrowView mBindMobileView;
    public TextArrowView mBindWechatView;
    public TextArrowView mChangePasswdView;
    public TextArrowView mCancelAccountView;
    /**
     * Both view models are assigned in onCreate and stay null before it.
     */
    public LoginViewModel mLoginViewModel;
    public ProfileViewModel mProfileViewModel;

    /**
     * Rebuilds the row texts from the static User state rather than from a view-model result, so
     * it can run at start, on resume and after each profile refresh. The WeChat label falls back
     * step by step: unbound gives 未绑定; bound with no oauth or no WeChat user gives 已绑定; otherwise
     * nickname if non-empty, else nickName if non-empty, else 已绑定. For example, nickname "" and
     * nickName "abc" shows abc.
     */
    private void initData() {
        User user = User.getLoggedInUser();
        boolean isWechatBind = User.isWechatBind();
        String wechatNick = "未绑定";
        if (isWechatBind) {
            Oauth oauth = User.getWechatOauth();
            wechatNick = oauth == null || oauth.getWechatUser() == null ? "已绑定" :
                    (!TextUtils.isEmpty(oauth.getWechatUser().nickname) ? oauth.getWechatUser().nickname :
                            (!TextUtils.isEmpty(oauth.getWechatUser().nickName) ? oauth.getWechatUser().nickName : "已绑定"));
        }
        // The mobile number is shown only when a logged-in user exists and a mobile is bound; if
        // either is missing the row shows 未绑定.
        mBindMobileView.setContent("手机绑定", user == null || !User.isMobileBind() ? "未绑定" : String.valueOf(user.mobile), true);
        mBindWechatView.setContent("微信绑定", wechatNick, true);
        mChangePasswdView.setContent("修改密码", "修改", true);
        mCancelAccountView.setContent("注销账户", "", true);
        // Password change is offered only with a bound mobile, and visibility is set both ways
        // because initData reruns after binding changes.
        if (!User.isMobileBind()) {
            mChangePasswdView.setVisibility(View.GONE);
        } else {
            mChangePasswdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four rows share this activity as their click listener, so onClick dispatches on the view
     * id.
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mBindMobileView = findViewById(R.id.bind_mobile);
        mBindWechatView = findViewById(R.id.bind_wechat);
        mChangePasswdView = findViewById(R.id.change_password);
        mCancelAccountView = findViewById(R.id.cancel_account);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setInnerText("账户与安全");
        mBindMobileView.setOnClickListener(this);
        mBindWechatView.setOnClickListener(this);
        mChangePasswdView.setOnClickListener(this);
        mCancelAccountView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_mobile: {
                // Tapping the row when a mobile is already bound does nothing; otherwise
                // OnekeyLoginActivity is opened with type "5" through JumpService.
                if (!User.isMobileBind()) {
                    Intent intent = new Intent(AccountSecurityActivity.this, OnekeyLoginActivity.class);
                    intent.putExtra("type", "5");
                    JumpService.startWithLogin(intent, false, 0);
                }
            }
            break;
            case R.id.bind_wechat: {
                if (!User.isWechatBind()) {
                    // onNotifyEvent acts only on events whose action equals this tag or
                    // telberoApp_bind.
                    WeChatUtils.getInstance(this).sendAuthRequest("telberoApp_bind_v2");
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("要解绑与微信账号的绑定吗？")
                            .setPositiveButton("解绑", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming sends submitUnbindWechat, whose result is reported as
                                    // an unbind through getUnbindWechatResult below.
                                    mLoginViewModel.submitUnbindWechat();
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            }
            break;
            case R.id.change_password: {
                Intent intent = new Intent(AccountSecurityActivity.this, ResetPasswordActivity.class);
                startActivity(intent);
            }
            break;
            // The cancellation dialog only informs; both buttons have null listeners and just
            // close it, and no request is made.
            case R.id.cancel_account: {
                new AlertDialog.Builder(this)
                        .setTitle("注销账号")
                        .setMessage("为了您的账户安全，请先将所有订单完成消费，解绑已绑定的第三方账号和手机号，完成后拨打客服电话协助注销\n\n客服热线：4000000000")
                        .setPositiveButton("确定", null)
                        .setNegativeButton("取消", null).show();
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both view models are scoped to this activity, so they outlive configuration changes and
        // keep their LiveData.
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mProfileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Each observer ignores null and acts only on SUCCESS and ERROR; a LOADING status falls
        // through the switch with no effect.
        mLoginViewModel.getLoginResult().observe(this, new Observer<Resource<UserRegisterLogin>>() {
            @Override
            public void onChanged(@Nullable Resource<UserRegisterLogin> userRegisterLoginResource) {
                if (userRegisterLoginResource == null) return;
                switch (userRegisterLoginResource.status) {
                    case SUCCESS: {
                        ToastUtils.showDefaultToast("绑定成功");
                        // Success only requests a profile refresh; the rows are redrawn later by
                        // the user-info observer, not here.
                        mProfileViewModel.submitUserInfo();
                    }
                    break;
                    case ERROR: {
                        // the mobile number already belongs to another account
                        if (userRegisterLoginResource.code == 510045) {
                            new AlertDialog.Builder(AccountSecurityActivity.this)
                                    .setMessage("手机号已绑定其他账号，是否进行账号合并?")
                                    .setPositiveButton("合并", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both conflict dialogs call the same submitMerge, and
                                            // its outcome reaches the merge observer below.
                                            mLoginViewModel.submitMerge();
                                        }
                                    })
                                    .setNegativeButton("取消", null).show();
                        } else {
                            ToastUtils.showDefaultToast(userRegisterLoginResource.getMessage());
                        }
                    }
                    break;
                }
            }
        });
        // Handles success and error like the login-result observer above; only the conflict code
        // checked for a merge offer differs.
        mLoginViewModel.getBindWechatResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> userRegisterLoginResource) {
                if (userRegisterLoginResource == null) return;
                switch (userRegisterLoginResource.status) {
                    case SUCCESS: {
                        ToastUtils.showDefaultToast("绑定成功");
                        mProfileViewModel.submitUserInfo();
                    }
                    break;
                    case ERROR: {
                        // the WeChat account already belongs to another account
                        if (userRegisterLoginResource.code == 510046) {
                            new AlertDialog.Builder(AccountSecurityActivity.this)
                                    .setMessage("微信号已绑定其他账号，是否进行账号合并?")
                                    .setPositiveButton("合并", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mLoginViewModel.submitMerge();
                                        }
                                    })
                                    .setNegativeButton("取消", null).show();
                        } else {
                            ToastUtils.showDefaultToast(userRegisterLoginResource.getMessage());
                        }
                    }
                    break;
                }
            }
        });
        // Merge success refreshes the profile the same way a bind does, so the rows are rebuilt
        // once the user info returns.
        mLoginViewModel.getMergeResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> stringResource) {
                if (stringResource == null) return;
                switch (stringResource.status) {
                    case SUCCESS: {
                        ToastUtils.showDefaultToast("账号合并成功");
                        mProfileViewModel.submitUserInfo();
                    }
                    break;
                    case ERROR: {
                        ToastUtils.showDefaultToast(stringResource.getMessage());
                    }
                    break;
                }
            }
        });
        // On success the profile is refreshed so the WeChat row is rebuilt from the updated state;
        // an error shows the server message.
        mLoginViewModel.getUnbindWechatResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> stringResource) {
                if (stringResource == null) return;
                switch (stringResource.status) {
                    case SUCCESS: {
                        ToastUtils.showDefaultToast("解绑成功");
                        mProfileViewModel.submitUserInfo();
                    }
                    break;
                    case ERROR: {
                        ToastUtils.showDefaultToast(stringResource.getMessage());
                    }
                    break;
                }
            }
        });
        // End of every refresh chain: on SUCCESS the returned UserInfo is synced first, then
        // initData rebuilds the rows; when data is null the sync is skipped but the rows are still
        // rebuilt.
        mProfileViewModel.getUserInfoResult().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfo> userInfoResource) {
                if (userInfoResource == null) return;
                switch (userInfoResource.status) {
                    case SUCCESS: {
                        if (userInfoResource.data != null) {
                            userInfoResource.data.syncUserInfo();
                        }
                        initData();
                    }
                    break;
                    case ERROR: {
                        ToastUtils.showDefaultToast(userInfoResource.getMessage());
                    }
                    break;
                }
            }
        });
        // initView must come before initData, which dereferences the row fields it assigns.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the guarded registration in onCreate, so events stop reaching a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the view-model calls and any later dialogs
     * run there. Events of other types, and bind results with other actions, are ignored; a
     * missing code is passed on as an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent e) {
        int eventType = e.getEventType();
        if (eventType == NotifyEvent.ACTION_BIND_RESULT_NOTIFY) {
            String action = e.getString("action", "");
            if ("telberoApp_bind".equals(action)
                    || "telberoApp_bind_v2".equals(action)) {
                String code = e.getString("code", "");
                // The type and code are set on the view model before the bind request is
                // submitted. Its result arrives through getBindWechatResult.
                mLoginViewModel.setLoginType("2");
                mLoginViewModel.setCode(code);
                mLoginViewModel.submitBindWechat();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading User state here updates the rows after returning from OnekeyLoginActivity or
        // ResetPasswordActivity; on first start this repeats the initData call from onCreate.
        initData();
    }
}
