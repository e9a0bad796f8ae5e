/*
 * Turns the results of phone binding, WeChat binding, account merge and membership join into
 * toasts, prompts and follow-up requests, and tells subclasses how the flow ended through
 * onJoinMemberResult. A successful bind, merge or join each calls
 * mProfileViewModel.submitUserInfo(). The user info observer is the only place that calls
 * onJoinMemberResult, passing true or false. Error codes from the view models decide whether the
 * user gets a merge or bind prompt or just a toast. Subclasses must let onCreate run first, so the
 * view models exist and every observer is registered before any request result arrives.
 */
package com.telbero.android.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.common.JumpService;
import com.telbero.android.common.Resource;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.MemberJoinModel;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.viewmodel.LoginViewModel;
import com.telbero.android.user.viewmodel.ProfileViewModel;
import com.telbero.android.utils.share.WeChatUtils;

/**
 * The only requests started here are submitUserInfo, submitMerge and the two bind prompts, so the
 * first join or bind call has to come from outside this class, such as a subclass.
 */
public class JoinMemberBaseActivity extends TrackerActivity {

    /**
     * Both view models are scoped to this activity through ViewModelProviders, so a subclass
     * reading these fields gets the same instances whose LiveData is observed below. They stay
     * null until onCreate runs.
     */
    public LoginViewModel mLoginViewModel;
    public ProfileViewModel mProfileViewModel;

    /**
     * Holds the payload of the last successful join. It stays null until a join result with
     * SUCCESS status arrives, and an error does not clear it.
     */
    public MemberJoinModel mMemberJoinModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mProfileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        // A successful phone binding refreshes user info, which later reaches
        // onJoinMemberResult(true). Any status other than SUCCESS or ERROR passes through the
        // switch without action.
        mLoginViewModel.getLoginResult()
                .observe(this, new Observer<Resource<UserRegisterLogin>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserRegisterLogin> resource) {
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                ToastUtils.showDefaultToast("绑定成功");
                                mProfileViewModel.submitUserInfo();
                                break;
                            case ERROR:
                                // Only this error code offers an account merge. Accepting calls
                                // submitMerge, whose outcome arrives at the merge observer below;
                                // cancelling just dismisses the dialog.
                                if (resource.code == 510045) {
                                    new AlertDialog.Builder(JoinMemberBaseActivity.this)
                                            .setMessage("手机号已绑定其他账号，是否进行账号合并?")
                                            .setPositiveButton("合并", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mLoginViewModel.submitMerge();
                                                }
                                            })
                                            .setNegativeButton("取消", null)
                                            .show();
                                } else {
                                    ToastUtils.showDefaultToast(resource.getMessage());
                                }
                                break;
                        }
                    }
                });

        // Works the same way as the phone binding observer, but for WeChat binding, with its own
        // error code for the merge prompt.
        mLoginViewModel.getBindWechatResult()
                .observe(this, new Observer<Resource<String>>() {
                    @Override
                    public void onChanged(@Nullable Resource<String> resource) {
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                ToastUtils.showDefaultToast("绑定成功");
                                mProfileViewModel.submitUserInfo();
                                break;
                            case ERROR:
                                if (resource.code == 510046) {
                                    new AlertDialog.Builder(JoinMemberBaseActivity.this)
                                            .setMessage("微信号已绑定其他账号，是否进行账号合并?")
                                            .setPositiveButton("合并", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mLoginViewModel.submitMerge();
                                                }
                                            })
                                            .setNegativeButton("取消", null)
                                            .show();
                                } else {
                                    ToastUtils.showDefaultToast(resource.getMessage());
                                }
                                break;
                        }
                    }
                });

        // 合并账号状态
        mLoginViewModel.getMergeResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
                // Both merge prompts above end here. A successful merge refreshes user info the
                // same way a direct bind does.
                switch (resource.status) {
                    case SUCCESS:
                        ToastUtils.showDefaultToast("账号合并成功");
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        break;
                }
            }
        });

        // 加入会员状态
        mProfileViewModel.getMemberJoinResult().observe(this, new Observer<Resource<MemberJoinModel>>() {
            @Override
            public void onChanged(@Nullable Resource<MemberJoinModel> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        // The join payload is stored before user info is refreshed, so it is
                        // already set when onJoinMemberResult runs for this join.
                        mMemberJoinModel = resource.data;
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        // Two error codes send the user to a binding step instead of a toast. One
                        // opens OnekeyLoginActivity through JumpService, the other starts a WeChat
                        // authorization request. This observer does not handle the results of
                        // those steps.
                        if (resource.code == 510040) {
                            new AlertDialog.Builder(JoinMemberBaseActivity.this)
                                    .setMessage("需要绑定手机号才能成为美食家")
                                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(JoinMemberBaseActivity.this, OnekeyLoginActivity.class);
                                            intent.putExtra("type", "5");
                                            JumpService.startWithLogin(intent, false, 0);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else if (resource.code == 510041) {
                            new AlertDialog.Builder(JoinMemberBaseActivity.this)
                                    .setMessage("需要绑定微信才能成为美食家")
                                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            WeChatUtils.getInstance(JoinMemberBaseActivity.this).sendAuthRequest("telberoApp_bind_v2");
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {
                            ToastUtils.showDefaultToast(resource.getMessage());
                        }
                        break;
                }
            }
        });

        // Every successful branch above ends here. User info is synced locally when present, then
        // subclasses are told the outcome. A SUCCESS with null data still reports true.
        mProfileViewModel.getUserInfoResult().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfo> resource) {
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        UserInfo userInfo = resource.data;
                        if (userInfo != null) {
                            userInfo.syncUserInfo();
                        }
                        onJoinMemberResult(true);
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        onJoinMemberResult(false);
                        break;
                }
            }
        });
    }

    /**
     * Hook for subclasses; it is empty here. It is called with true after a successful user info
     * refresh and with false after a failed one, and never directly from the join, bind or merge
     * observers.
     */
    public void onJoinMemberResult(boolean isSuccess) {

    }
}
