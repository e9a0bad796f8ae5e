/*
 * Lets the user enter a mobile number and a texted verification code to log in, bind a phone or
 * register, depending on a login type read from the launching intent. The type defaults to "3" and
 * is passed to LoginViewModel before initView and initData, which read it to choose the titles,
 * the button text and which request to send. Login, register and merge results all end in
 * ProfileViewModel.submitUserInfo, and a successful user info result posts login events and
 * finishes the activity. A single-thread scheduled executor drives the resend countdown; it is
 * shut down on back press, on destroy and before each new countdown.
 */
package com.telbero.android.user.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.verificationsdk.R;
import com.welnelin.android.arch.tracker.TrackerActivity;
import com.welnelin.android.common.utils.FastClickUtils;
import com.telbero.android.api.AuthCodeRequest;
import com.telbero.android.browser.AIOBrowserActivity;
import com.telbero.android.common.Resource;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.Config;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.viewmodel.LoginViewModel;
import com.telbero.android.user.viewmodel.ProfileViewModel;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.TimeUtils;
import com.telbero.android.utils.authcode.AuthcodeUtils;
import com.telbero.android.widget.SimpleToolbar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends TrackerActivity {

    /**
     * Keys of the intent extras read in onCreate: the login type, and an optional string passed to
     * setUserInfo.
     */
    public static final String KEY_LOGIN_TYPE = "type";
    public static final String EXTRA_OAUTH_DATA = "info";
    public EditText mMobileView;
    public EditText mAuthCodeView;
    public TextView mGetAuthCodeBtn;
    public TextView mSubmitBtn;
    public View mPrivacyBtn;
    public AppCompatCheckBox mCheckBox;
    public TextView mAgreementBtn;
    public TextView mPrivateAgreeBtn;
    public SimpleToolbar mToolbar;
    public LoginViewModel mViewModel;
    public ProfileViewModel mProfileViewModel;

    /**
     * Executor behind the current countdown. It is replaced on every startCountDown and stays
     * non-null after shutdown; cancelCountDown can still call shutdown on it, because shutting
     * down an already stopped executor has no further effect.
     */
    public ScheduledExecutorService service;

    /**
     * Shutdown stops the periodic task from being scheduled again, so the button stops updating. A
     * tick that was already posted through runOnUiThread may still run once.
     */
    final void cancelCountDown(){
        if (service != null) {
            service.shutdown();
        }
    }
    @Override
    public void onBackPressed() {
        // The activity is finishing, so the countdown is stopped here. onDestroy makes the same
        // call again, which has no extra effect.
        super.onBackPressed();
        cancelCountDown();
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mProfileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        // The type must reach the view model before initView and initData, because both branch on
        // isLoginTypeThree and isLoginTypeFive. A missing or empty extra becomes "3".
        String type = getIntent().getStringExtra(KEY_LOGIN_TYPE);
        if (TextUtils.isEmpty(type)) {
            type = "3";
        }
        mViewModel.setLoginType(type);
        // The optional extra is forwarded only when it is non-empty; otherwise the view model
        // keeps its own value.
        String userInfo = getIntent().getStringExtra(EXTRA_OAUTH_DATA);
        if (!TextUtils.isEmpty(userInfo)) {
            mViewModel.setUserInfo(userInfo);
        }

        mViewModel.getSendAuthCodeResult()
                .observe(this, new Observer<Resource<String>>() {
                    @Override
                    public void onChanged(@Nullable Resource<String> resource) {
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                // A code sent by the view model is reported here. The verification
                                // path in initView starts the countdown from its own callback
                                // instead, and both paths use the same 30 second lock.
                                startCountDown(30);
                                break;
                            case ERROR:
                                ToastUtils.showBottomToast(resource.getMessage(), true);
                                break;
                        }
                    }
                });

        mViewModel.getLoginResult()
                .observe(this, new Observer<Resource<UserRegisterLogin>>() {
                    @Override
                    public void onChanged(@Nullable Resource<UserRegisterLogin> resource) {
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                // A SUCCESS without a user counts as a failed bind and returns
                                // before the local session changes.
                                UserRegisterLogin data = resource.data;
                                if (data == null || data.user == null) {
                                    ToastUtils.showBottomToast("绑定失败!", true);
                                    return;
                                }
                                ToastUtils.showBottomToast("绑定成功！", true);
                                // The steps run in order: the current session is dropped, the
                                // returned user is stored, the logged-in user is read back, and
                                // only then is user info requested. Any throwable from these steps
                                // is printed; since finish happens only on a user info success,
                                // the activity then stays open.
                                try {
                                    User.logout();
                                    data.user.synchronize();
                                    User.getLoggedInUser();
                                    mProfileViewModel.submitUserInfo();
                                } catch (Throwable throwable) {
                                    try {
                                        throwable.printStackTrace();
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                }
                                break;
                            case ERROR:
                                ToastUtils.showBottomToast(resource.getMessage(), true);
                                break;
                        }
                    }
                });

        // Register results come from submitRegister, which only type five uses. Success goes
        // straight to the user info refresh, with no toast.
        mViewModel.getRegisterResult()
                .observe(this, new Observer<Resource<String>>() {
                    @Override
                    public void onChanged(@Nullable Resource<String> resource) {
                        if (resource == null) {
                            return;
                        }
                        switch (resource.status) {
                            case SUCCESS:
                                mProfileViewModel.submitUserInfo();
                                break;
                            case ERROR:
                                // Only this error code offers an account merge. Accepting calls
                                // submitMerge, whose result reaches the merge observer below.
                                if (resource.code == 510045) {
                                    new AlertDialog.Builder(LoginActivity.this)
                                            .setMessage("手机号已绑定其他账号，是否进行账号合并?")
                                            .setPositiveButton("合并", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mViewModel.submitMerge();
                                                }
                                            })
                                            .setNegativeButton("取消", null)
                                            .show();
                                } else {
                                    ToastUtils.showBottomToast(resource.getMessage(), true);
                                }
                                break;
                        }
                    }
                });

        mViewModel.getMergeResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resource) {
                if (resource == null) {
                    return;
                }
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

        // Every successful path ends here: local user data is synced when present, the login and
        // user-status-changed events are posted, and the activity finishes. On error the screen
        // stays open so the user can try again.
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
                        EventBus.getDefault().post(new LoginEvent());
                        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_USER_STATUS_CHANGED));
                        finish();
                        break;
                    case ERROR:
                        ToastUtils.showBottomToast(resource.getMessage(), true);
                        break;
                }
            }
        });

        initView();
        initData();
    }

    private void initData() {
        // Types three and five label the button for binding; any other type labels it for joining.
        if (mViewModel.isLoginTypeThree() || mViewModel.isLoginTypeFive()) {
            mSubmitBtn.setText("立即绑定");
        } else {
            mSubmitBtn.setText("立即加入");
        }
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mMobileView = findViewById(R.id.mobile);
        mAuthCodeView = findViewById(R.id.auth_code);
        mGetAuthCodeBtn = findViewById(R.id.get_auth_code);
        mSubmitBtn = findViewById(R.id.btn_submit);
        mPrivacyBtn = findViewById(R.id.privacy_btn);
        mCheckBox = findViewById(R.id.check_box);
        mAgreementBtn = findViewById(R.id.agree_ment);
        mPrivateAgreeBtn = findViewById(R.id.private_agree);
        // Uses the same type split as initData to set the toolbar title.
        if (mViewModel.isLoginTypeThree() || mViewModel.isLoginTypeFive()) {
            mToolbar.setInnerText("绑定手机号");
        } else {
            mToolbar.setInnerText("登陆");
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // One watcher is shared by both fields, so the submit button style updates whichever field
        // changes.
        mMobileView.addTextChangedListener(mTextWatcher);
        mAuthCodeView.addTextChangedListener(mTextWatcher);
        mGetAuthCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox must be ticked both to send a code and to submit.
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showToast("请先勾选下方协议", false);
                    return;
                }
                String mobile = mMobileView.getText().toString();
                // Only an 11-character number goes on; anything else is ignored without a toast.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    return;
                }
                // 获取验证码
                mViewModel.setMobile(mobile);
                // Type five asks the view model to send the code and waits for
                // getSendAuthCodeResult. Other types go through AuthcodeUtils with the VERIFY
                // type, and only its onSuccess starts the countdown.
                if (mViewModel.isLoginTypeFive()) {
                    mViewModel.sendAuthCode();
                } else {
                    // 二次校验
                    AuthcodeUtils.getInstance().getAuthCode(LoginActivity.this, mobile,
                            AuthCodeRequest.AuthCodeType.VERIFY,
                            new AuthcodeUtils.OnFinishGetAuthCode() {
                                @Override
                                public void onSuccess() {
                                    startCountDown(30);
                                }
                            });
                }
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtils reports as too fast are dropped before any check or
                // request.
                if (FastClickUtils.isFastClick(v)) {
                    return;
                }
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showToast("请先勾选下方协议", false);
                    return;
                }
                String mobile = mMobileView.getText().toString();
                String authCode = mAuthCodeView.getText().toString();
                // Unlike the code button, submitting only needs both fields to be non-empty; the
                // number length is not checked again here.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(authCode)) {
                    return;
                }
                // 提交
                mViewModel.setMobile(mobile);
                mViewModel.setAuthCode(authCode);
                // Type five registers and every other type logs in; each result arrives at its own
                // observer above.
                if (mViewModel.isLoginTypeFive()) {
                    mViewModel.submitRegister();
                } else {
                    mViewModel.submitLogin();
                }
            }
        });

        mPrivacyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the privacy area toggles the checkbox, so the agreement can be accepted
                // without hitting the box itself.
                mCheckBox.setChecked(!mCheckBox.isChecked());
            }
        });
        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                AIOBrowserActivity.start(LoginActivity.this, "用户协议", Config.getAgreeMent());
            }
        });

        mPrivateAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                AIOBrowserActivity.start(LoginActivity.this, "隐私政策", Config.getPrivateAgree());
            }
        });
    }

    /**
     * Only afterTextChanged does anything. It makes the submit button gray when either field is
     * empty and orange when both have text. It changes only the background, so the click handler
     * keeps its own empty check.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobile = mMobileView.getText().toString();
            String authCode = mAuthCodeView.getText().toString();
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(authCode)) {
                mSubmitBtn.setBackgroundResource(R.drawable.shape_gray_dead_1);
            } else {
                mSubmitBtn.setBackgroundResource(R.drawable.shape_orange_dead);
            }
        }
    };

    /**
     * Disables the code button, stores the start time in preferences and shows the full count,
     * then ticks once a second on a new executor. Remaining time is computed from the stored start
     * time rather than by counting ticks, so late ticks do not make the count drift.
     */
    private void startCountDown(final int seconds) {
        mGetAuthCodeBtn.setEnabled(false);
        PreferenceUtils.putLong2("password_reset_otp_lock_time_pref", System.currentTimeMillis());
        mGetAuthCodeBtn.setText(String.valueOf(seconds));

        // Any running countdown is stopped first, so two sends in a row never leave two executors
        // updating the button.
        cancelCountDown();
        service = Executors.newScheduledThreadPool(1);
        service.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                // The scheduled task runs on the executor's thread, so view updates are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int passTime = TimeUtils.getElapsedSeconds(PreferenceUtils.getLong("password_reset_otp_lock_time_pref", 0L));
                        // Example with seconds = 30: when TimeUtils reports 12 seconds elapsed,
                        // the button shows 18. The value 0 is still shown; only at 31 elapsed
                        // seconds does leftTime go negative, which stops the executor and
                        // re-enables the button with its default label.
                        int leftTime = seconds - passTime;
                        if (leftTime >= 0) {
                            mGetAuthCodeBtn.setText(String.valueOf(leftTime));
                            return;
                        }
                        cancelCountDown();
                        mGetAuthCodeBtn.setEnabled(true);
                        mGetAuthCodeBtn.setText(R.string.get_auth_code);
                    }
                });
            }

        }, 0L, 1L, TimeUnit.SECONDS);
    }

}
