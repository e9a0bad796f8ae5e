/*
 * Hosts the member-join flow by observing five LiveData results from two activity-scoped view
 * models. Phone bind, WeChat bind, account merge and member-join successes each call
 * mProfileViewModel.submitUserInfo(). That result syncs the returned UserInfo and calls
 * onJoinMemberResult, the hook for subclasses. Certain error codes open an AlertDialog that starts
 * a merge, opens LoginActivity or sends a WeChat auth request. Other errors toast the message.
 * Nothing here starts the requests; the observers only react to results the view models publish.
 */
package com.telbero.android.user.view;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.common.Resource;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.MemberJoinModel;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.viewmodel.LoginViewModel;
import com.telbero.android.user.viewmodel.ProfileViewModel;
import com.telbero.android.utils.share.WeChatUtils;

public class JoinMemberActivity extends TrackerActivity {
    /**
     * Public so subclasses can trigger the submissions whose results the observers below handle.
     */
    public LoginViewModel mLoginViewModel;
    public ProfileViewModel mProfileViewModel;

    public MemberJoinModel mMemberJoinModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind viewModel
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Obtained through ViewModelProviders.of(this), so both view models are scoped to this
        // activity and the LiveData observers below are tied to its lifecycle.
        mProfileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // bind phone result
        mLoginViewModel.getLoginResult().observe(this, new Observer<Resource<UserRegisterLogin>>() {
            @Override
            public void onChanged(@Nullable Resource<UserRegisterLogin> resource) {
                // Null updates are skipped in every observer here.
                if (resource == null) {
                    return;
                }
                // Only SUCCESS and ERROR are handled; any other status leaves the screen
                // unchanged.
                switch (resource.status) {
                    case SUCCESS:
                        // 绑定成功
                        ToastUtils.showDefaultToast("绑定成功");
                        // A successful bind calls mProfileViewModel.submitUserInfo() again, the same as after a
                        // merge or a successful getMemberJoinResult() result.
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        // Only code 510045 offers the merge prompt; any other error code shows the
                        // server message as a toast.
                        if (resource.code == 510045) {
                            new AlertDialog.Builder(JoinMemberActivity.this)
                                    .setMessage("手机号已绑定其他账号，是否进行账号合并?")
                                    .setPositiveButton("合并", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Phone and WeChat conflicts both confirm through
                                            // mLoginViewModel.submitMerge(); cancelling only closes the
                                            // prompt.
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
        // bind wechat result
        mLoginViewModel.getBindWechatResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
                // Same pattern as the phone result, with code 510046 opening the merge prompt.
                switch (resource.status) {
                    case SUCCESS:
                        ToastUtils.showDefaultToast("绑定成功");
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        // Cancelling the prompt does nothing further.
                        if (resource.code == 510046) {
                            new AlertDialog.Builder(JoinMemberActivity.this)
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
        // merge account result
        mLoginViewModel.getMergeResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
                // The merge result drives no prompt: success reloads user info, and an error only
                // toasts.
                switch (resource.status) {
                    case SUCCESS:
                        ToastUtils.showDefaultToast("账号合并成功");
                        // Reloading user info here ends in onJoinMemberResult through the
                        // user-info observer.
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(resource.getMessage());
                        break;
                }
            }
        });
        // 成为美食家 - 入驻 - 绑定手机
        mProfileViewModel.getMemberJoinResult().observe(this, new Observer<Resource<MemberJoinModel>>() {
            @Override
            public void onChanged(@Nullable Resource<MemberJoinModel> resource) {
                if (resource == null) {
                    return;
                }
                // Success stores the returned model and reloads user info; errors branch on two
                // codes before the toast fallback.
                switch (resource.status) {
                    case SUCCESS:
                        // The model is stored before submitUserInfo() is called, so it is set by the time later
                        // results arrive.
                        mMemberJoinModel = resource.data;
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        // Code 510040 offers to open LoginActivity with extra "type" set to "5".
                        if (resource.code == 510040) {
                            new AlertDialog.Builder(JoinMemberActivity.this)
                                    .setMessage("需要绑定手机号才能成为美食家")
                                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(JoinMemberActivity.this, LoginActivity.class);
                                            intent.putExtra("type", "5");
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else if (resource.code == 510041) {
                            // Code 510041 offers a WeChat bind instead.
                            new AlertDialog.Builder(JoinMemberActivity.this)
                                    .setMessage("需要绑定微信才能成为美食家")
                                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // If WeChat is already bound, the positive button only
                                            // closes the dialog and no auth request is sent.
                                            if (!User.isWechatBind()) {
                                                WeChatUtils.getInstance(JoinMemberActivity.this).sendAuthRequest("telberoApp_bind_v2");
                                            }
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
        // 成为美食家 - 入驻
        mProfileViewModel.getUserInfoResult().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfo> resource) {
                // This observer is the last step of every success path above, so
                // onJoinMemberResult fires once per user-info result.
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        UserInfo userInfo = resource.data;
                        // A SUCCESS without data skips the sync but still reports success to
                        // onJoinMemberResult.
                        if (userInfo != null) {
                            userInfo.syncUserInfo();
                        }
                        onJoinMemberResult(true);
                        break;
                    case ERROR:
                        // The error is shown to the user before subclasses are told the join
                        // failed.
                        ToastUtils.showDefaultToast(resource.getMessage());
                        onJoinMemberResult(false);
                        break;
                }
            }
        });
    }

    /**
     * No-op hook that subclasses can override; it is called once for each SUCCESS or ERROR update
     * from getUserInfoResult().
     */
    public void onJoinMemberResult(boolean isSuccess) {
        // do nothing
    }
}
