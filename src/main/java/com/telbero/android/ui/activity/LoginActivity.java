/*
 * Runs a sign-in screen that takes a mobile number and an SMS code, and that also serves as the
 * mobile binding step for a WeChat-linked account. Intent extras read in initView set three mode
 * flags, and those flags steer both the layout and where the user goes after success. In plain
 * mode the login button sends a Volley RegisterAndLoginRequest, whose JSON reply is parsed in a
 * SyncTask and then routed in onPostExecute. In bind mode the fields go to LoginViewModel instead,
 * and the LiveData observers attached in onCreate chain its results into account-merge prompts and
 * a profile refresh. A 30-second countdown, tied to a start time kept in preferences, limits how
 * often a code can be requested and is rebuilt after pause and resume.
 */
package com.telbero.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.AuthCodeRequest;
import com.telbero.android.api.RegisterAndLoginRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.Resource;
import com.telbero.android.common.SyncTask;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.event.RedPkgEvent;
import com.telbero.android.model.Config;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.model.WechatUser;
import com.telbero.android.ui.widget.ChannelDialog;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.viewmodel.LoginViewModel;
import com.telbero.android.user.viewmodel.ProfileViewModel;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.PasswordCharacterInputFilter;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.TimeUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.authcode.AuthcodeUtils;
import com.telbero.android.utils.share.WeChatUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    /**
     * Intent extra keys shared with the activities this screen starts. initView reads the mode and
     * WeChat keys, and toPasswordLogin forwards the same keys so the next screen runs in the same
     * mode.
     */
    public static final String BIND_TAG = "BindViewTag";
    public static final String BIND_MOBILE_TAG = "bingMobileTag";
    public static final String WX_BindView_TAG = "wx_BindView_tag";
    public static final String WECHAT_USER_TAG = "wechatUserTag";
    public static final String MOBILE = "mobile";
    public static final String USER_INFO = "userinfo";
    public static final String LOGIN_TAG = "login_tag";

    /**
     * onDestroy cancels every queued Volley request carrying this tag.
     */
    public static final String LOGIN_REQUEST_TAG = "login_request_tag";
    public static final int ACTIVITY_CODE = 1212;
    /**
     * Request code used when starting BindWXActivity after a fresh registration outside bind mode.
     */
    public static final int BindView_WX = 1309;

    @BindView(R.id.tv_password_login)
    public TextView tvPasswordLogin;
    @BindView(R.id.ll_layout_mobile)
    public LinearLayout layoutMobile;
    @BindView(R.id.ll_layout_auth)
    public LinearLayout layoutAuth;
    @BindView(R.id.wechat_layout)
    public RelativeLayout mWeChatLayout;
    @BindView(R.id.etAuth)
    public EditText etAuth;
    @BindView(R.id.tv_user_agreement)
    public TextView userAgreement;
    @BindView(R.id.tvAuth)
    public TextView tvAuth;

    /**
     * Single-thread scheduler that drives the code-request countdown. Each lockUpOtp call creates
     * a new one, and it is shut down when the countdown ends, in onPause and in onDestroy.
     */
    public ScheduledExecutorService service;

    @BindView(R.id.privacy)
    public TextView userPrivacy;
    @BindView(R.id.mobile_edit)
    public EditText mMobileEdit;
    @BindView(R.id.password_edit)
    public EditText mPasswordEdit;
    @BindView(R.id.login_button)
    public Button mLoginButton;
    @BindView(R.id.tv_login_note)
    public TextView mLoginNote;
    @BindView(R.id.wechat_login_button)
    public TextView mWeChatLoginButton;

    /**
     * Filled from intent extras only in bind mode. userinfo is attached to the register request,
     * and both values are forwarded to the password login or reset screens.
     */
    public WechatUser wechatUser;
    public String userinfo;

    /**
     * Mode flags read from intent extras, false when the extras are absent. isBindViewAccount
     * switches to the bind layout and the ViewModel login path, while the other two pick the
     * destination after a successful login in onPostExecute.
     */
    public boolean isBindViewAccount = false;
    public boolean isBindViewMobile = false;
    public boolean isWXBindView = false;
    /**
     * True from lockUpOtp until its countdown goes below zero. While true it blocks the code
     * button in afterTextChanged and onTvAuth, and it tells onResume to rebuild the countdown.
     */
    public boolean mIsOtpBeingLocked;

    public RequestManager mRequestManager;

    public LoginViewModel mLoginViewModel;
    public ProfileViewModel mProfileViewModel;

    public ConstraintLayout flAgreePolicy;
    public CheckBox cbAgree;
    /**
     * Mirrors cbAgree through its change listener; both login paths refuse to proceed and show a
     * toast while it is false.
     */
    public boolean isAgreePolicy = false;
    public ChannelDialog channelDialog;

    /**
     * Builds, but does not send, the register-or-login call from the current mobile and code
     * fields; onLoginClick executes it after showing a progress dialog. The mobile text is
     * captured at build time, and that value is what overwrites the stored user's mobile on
     * success.
     */
    private RegisterAndLoginRequest buildRegisterAndLoginRequest() {
        final String mobile = String.valueOf(mMobileEdit.getText());
        RegisterAndLoginRequest request = new RegisterAndLoginRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Parsing and the session write happen in doInBackground, while navigation and
                // toasts are left to onPostExecute.
                CommonUtils.executeTask(new SyncTask<Object, Object, Envelope<UserRegisterLogin>>() {
                    @Override
                    public Envelope<UserRegisterLogin> doInBackground(Object... params) {
                        // Any existing session is cleared only once the response reports success.
                        Envelope<UserRegisterLogin> envelope = new Gson().fromJson(response,
                                new TypeToken<Envelope<UserRegisterLogin>>() {
                                }.getType());
                        if (envelope.status.code == 10000) {
                            User.logout();
                            // Saves the mobile returned by the server under bindedMobile before
                            // the user object is overwritten with the typed number and
                            // synchronized.
                            PreferenceUtils.putString2("bindedMobile",
                                    String.valueOf(envelope.data.user.mobile));
                            envelope.data.user.mobile = Long.parseLong(mobile);
                            envelope.data.user.synchronize();
                        }
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(Envelope<UserRegisterLogin> envelope) {
                        // Called before the status switch, so it runs for success and failure
                        // codes alike. The runnable it is given here is empty.
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // 10000 is the same code doInBackground treats as success. 50114 shows a
                        // fixed auth-code error toast, and any other code shows the server's own
                        // message while the user stays on this screen.
                        switch (envelope.status.code) {
                            case 10000:
                                // New registration. In bind mode the screen returns RESULT_OK for
                                // a mobile bind, otherwise it opens Home with CLEAR_TOP. Outside
                                // bind mode it sends the user to BindWXActivity with the mobile.
                                // Every register path then finishes and posts the data's redpkg in
                                // a RedPkgEvent.
                                if (envelope.data.isRegister) {
                                    if (isBindViewAccount) {
                                        if (isBindViewMobile) {
                                            setResult(RESULT_OK);
                                        } else {
                                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(LoginActivity.this, BindWXActivity.class);
                                        intent.putExtra(MOBILE, envelope.data.user.mobile);
                                        startActivityForResult(intent, BindView_WX);
                                    }
                                    finish();
                                    // Register paths leave with exitTransition, while the
                                    // existing-account paths below use enterTransition.
                                    ActivityTransitions.exitTransition(LoginActivity.this);
                                    EventBus.getDefault().post(new RedPkgEvent(envelope.data.redpkg));
                                } else {
                                    // Existing account. The WeChat-bind flow goes to Home over a
                                    // cleared stack; otherwise the caller gets RESULT_OK and a
                                    // LoginEvent is posted, which this activity also receives in
                                    // onEvent.
                                    if (isWXBindView) {
                                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        setResult(RESULT_OK);
                                        EventBus.getDefault().post(new LoginEvent());
                                    }
                                    finish();
                                    ActivityTransitions.enterTransition(LoginActivity.this);
                                }
                                break;
                            case 50114:
                                ToastUtils.showStringResToast(R.string.error_authcode_error);
                                break;
                            default:
                                ToastUtils.showMessageToast(envelope.status.message);
                                break;
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(LoginActivity.this, error);
                    }
                });
            }
        });
        // userinfo is attached only in bind mode, and the channel only when ChannelUtils returns a
        // non-empty one.
        request.setMobile(mMobileEdit.getText().toString());
        request.setAuthCode(etAuth.getText().toString());
        if (isBindViewAccount) {
            request.setUserinfo(userinfo);
        }
        if (!TextUtils.isEmpty(ChannelUtils.getChannel(this))) {
            request.setChannel(ChannelUtils.getChannel(this));
        }
        return request;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        Toolbar toolbar = findViewById(R.id.login_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        flAgreePolicy = findViewById(R.id.flAgreePolicy);
        cbAgree = findViewById(R.id.cbAgree);
        mRequestManager = RequestManager.getInstance();
        // Tapping anywhere in the policy row toggles the checkbox, whose listener below keeps
        // isAgreePolicy in step.
        flAgreePolicy.setOnClickListener(view -> {
            cbAgree.setChecked(!cbAgree.isChecked());
        });

        cbAgree.setOnCheckedChangeListener((compoundButton, b) -> {
            isAgreePolicy = b;
        });
        User user = User.getLoggedInUser();
        // 手机号已经绑定，却没有登录的时候（需要手机号+验证码登录）
        if (User.isBindAndNotLogin() && !TextUtils.isEmpty(User.getBoundMobile())) {
            // Prefers the logged-in user's mobile and falls back to the stored bound mobile. The
            // field is then made unfocusable and disabled, so only the code can be entered.
            mMobileEdit.setText(user != null ? String.valueOf(user.mobile) : User.getBoundMobile());
            mMobileEdit.setBackgroundDrawable(null);
            mMobileEdit.setFocusable(false);
            mMobileEdit.setFocusableInTouchMode(false);
            mMobileEdit.setEnabled(false);
        }

        String note = getString(R.string.login_note,
                getResources().getString(R.string.title_terms_of_use));
        mLoginNote.setText(note);

        // With a WeChat binding, the button names the bound nickname when one is stored, or shows
        // the plain WeChat label otherwise.
        if (User.isWechatBind()) {
            if (User.getWechatOauth() != null
                    && User.getWechatOauth().getWechatUser() != null && !TextUtils.isEmpty(User.getWechatOauth().getWechatUser().nickName)) {
                mWeChatLoginButton.setText(getString(R.string.wechat_login_with_binded, User.getWechatOauth().getWechatUser().nickName));
            } else {
                mWeChatLoginButton.setText(getString(R.string.wechat_login));
            }
        }

        // Starts disabled; afterTextChanged enables it only when both the mobile and the code
        // validate.
        mLoginButton.setEnabled(false);
        mLoginButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // getExtras() returns null when the intent carries no extras. The resulting exception is
        // caught, all three flags stay false, and the screen falls back to plain login mode; a
        // missing key also reads as false.
        try {
            isBindViewAccount = getIntent().getExtras().getBoolean(BIND_TAG);
            isBindViewMobile = getIntent().getExtras().getBoolean(BIND_MOBILE_TAG);
            isWXBindView = getIntent().getExtras().getBoolean(WX_BindView_TAG);
            if (isBindViewAccount) {
                wechatUser = (WechatUser) getIntent().getExtras().get(WECHAT_USER_TAG);
                userinfo = getIntent().getExtras().getString(USER_INFO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bind mode hides WeChat sign-in and the user agreement and replaces the note with the
        // bind introduction. The password login link reappears only when no user is logged in.
        if (isBindViewAccount) {
            setTitle(R.string.bind_mobile_title);
            mWeChatLayout.setVisibility(View.GONE);
            mLoginButton.setVisibility(View.VISIBLE);
            mLoginNote.setVisibility(View.VISIBLE);
            userAgreement.setVisibility(View.GONE);
            tvPasswordLogin.setVisibility(View.GONE);
            mLoginNote.setText(R.string.bindview_mobile_introduction);

            if (User.getLoggedInUser() == null) {
                tvPasswordLogin.setVisibility(View.VISIBLE);
            }

        } else {
            // Outside bind mode, a build whose channel is ditui asks for a channel code at once if
            // none has been entered yet.
            if (ChannelUtils.getChannel(this).equals("ditui") && TextUtils.isEmpty(ChannelUtils.getInstance().getChannel())) {
                onChannel();
            }
        }
        // The initial state depends only on whether the mobile field has text, which matters when
        // it was prefilled above. Once the text changes, afterTextChanged applies the stricter
        // validateMobile check.
        tvAuth.setEnabled(mMobileEdit.getText().toString().length() > 0);
        if (mMobileEdit.getText().toString().length() > 0) {
            tvAuth.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            tvAuth.setTextColor(getResources().getColor(R.color.text_assist));
        }

        // PasswordCharacterInputFilter is applied to every character typed or pasted into the
        // password field.
        mPasswordEdit.setFilters(new InputFilter[] { new PasswordCharacterInputFilter() });

        etAuth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Swaps the surrounding layout's background to show focus, because the focus state
                // belongs to the wrapper and not to the EditText.
                layoutAuth.setBackgroundResource(hasFocus ? R.drawable.shape_et_bg : R.drawable.shape_et_nofocus_bg);
            }
        });
        mMobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutMobile.setBackgroundResource(hasFocus ? R.drawable.shape_et_bg : R.drawable.shape_et_nofocus_bg);
            }
        });
        userPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in the shared web screen, passing the URL from
                // Config and a fixed title.
                Intent intent = new Intent(LoginActivity.this, GeneralWebActivity.class);
                intent.putExtra("url", Config.getPrivateAgree());
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
    }

    /**
     * Disables the code button and counts down from seconds. The start time is stored in
     * preferences, so the remaining time comes from elapsed wall-clock time and not from counting
     * ticks. Each one-second tick moves to the UI thread and shows seconds minus elapsed; when
     * that value is negative, the tick shuts the scheduler down and restores the button. Example:
     * with 30 seconds and 12 elapsed the button shows 18, and it unlocks on the first tick after
     * more than 30 seconds have passed.
     */
    private void lockUpOtp(final int seconds) {
        //锁定获取验证码按钮，倒计时结束后解锁
        mIsOtpBeingLocked = true;
        tvAuth.setEnabled(false);
        tvAuth.setTextColor(getResources().getColor(R.color.text_assist));
        PreferenceUtils.putLong2("password_reset_otp_lock_time_pref", System.currentTimeMillis());
        tvAuth.setText(String.valueOf(seconds));
        // A fresh scheduler is made on each call. The field points at the newest one, which is
        // what the tick's own shutdown, onPause and onDestroy stop.
        service = Executors.newScheduledThreadPool(1);
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int passedSeconds = TimeUtils.getElapsedSeconds(PreferenceUtils.getLong("password_reset_otp_lock_time_pref", 0L));
                        int leftSeconds = seconds - passedSeconds;
                        // Using >= 0 keeps 0 on screen for one tick before the unlock.
                        if (leftSeconds >= 0) {
                            tvAuth.setText(String.valueOf(leftSeconds));
                        } else {
                            service.shutdown();
                            tvAuth.setEnabled(true);
                            tvAuth.setTextColor(getResources().getColor(R.color.colorPrimary));
                            tvAuth.setText(R.string.get_auth_code);

                            mIsOtpBeingLocked = false;
                        }
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Shows a ChannelDialog prefilled with the stored channel. Confirming saves the entered code
     * in ChannelUtils, which satisfies the ditui checks in onLoginClick and onWechatLogin, and
     * then closes the dialog.
     */
    private void onChannel() {
        channelDialog = new ChannelDialog(this, new ChannelDialog.OnCustomDialogListener() {
            @Override
            public void onCodeConfirm(String code) {
                ChannelUtils.getInstance().setChannel(code);
                channelDialog.dismiss();
            }
        }, ChannelUtils.getInstance().getChannel());
        channelDialog.show();
    }

    @OnTextChanged(value = { R.id.mobile_edit, R.id.etAuth }, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        String mobile = mMobileEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        String auth = etAuth.getText().toString();

        if (!User.validateMobile(mobile) || mIsOtpBeingLocked) {
            tvAuth.setEnabled(false);
            tvAuth.setTextColor(getResources().getColor(R.color.text_assist));
        } else {
            tvAuth.setEnabled(true);
            tvAuth.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        if (User.validateOtp(auth) && User.validateMobile(mobile)) {
            mLoginButton.setEnabled(true);
        } else {
            mLoginButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2227 is the password reset request and 2228 the password login request, both started
        // below. A RESULT_OK from either is passed up to this screen's caller and closes this
        // screen; any other code or result is ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 2227:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2228:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        finish();
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_sms);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mProfileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Outcome of the bind-mode login. Success refreshes the profile. Error code 510045 offers
        // a merge dialog whose confirm button calls submitMerge, and other errors show nothing
        // here.
        mLoginViewModel.getLoginResult().observe(this, new Observer<Resource<UserRegisterLogin>>() {
            @Override
            public void onChanged(@Nullable Resource<UserRegisterLogin> userRegisterLoginResource) {
                if (userRegisterLoginResource == null) {
                    return;
                }
                switch (userRegisterLoginResource.status) {
                    case SUCCESS:
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        if (userRegisterLoginResource.code == 510045) {
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setMessage("手机号已绑定其他账号，是否进行账号合并?")
                                    .setPositiveButton("合并", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            mLoginViewModel.submitMerge();
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                        break;
                }
            }
        });
        // Same pattern for the WeChat bind result, with 510046 as the code that triggers the merge
        // dialog.
        mLoginViewModel.getBindWechatResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> stringResource) {
                if (stringResource == null) {
                    return;
                }
                switch (stringResource.status) {
                    case SUCCESS:
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        if (stringResource.code == 510046) {
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setMessage("微信号已绑定其他账号，是否进行账号合并?")
                                    .setPositiveButton("合并", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            mLoginViewModel.submitMerge();
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                        break;
                }
            }
        });
        // A successful merge shows a toast and refreshes the profile, while a failed one shows the
        // server message.
        mLoginViewModel.getMergeResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> stringResource) {
                if (stringResource == null) {
                    return;
                }
                switch (stringResource.status) {
                    case SUCCESS:
                        ToastUtils.showDefaultToast("账号合并成功");
                        mProfileViewModel.submitUserInfo();
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(stringResource.getMessage());
                        break;
                }
            }
        });
        // Only errors from the profile refresh are shown; every other status is ignored here.
        mProfileViewModel.getUserInfoResult().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfo> userInfoResource) {
                if (userInfoResource == null) {
                    return;
                }
                switch (userInfoResource.status) {
                    case ERROR:
                        ToastUtils.showDefaultToast(userInfoResource.getMessage());
                        break;
                }
            }
        });
        initView();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The channel action is added only outside bind mode in a ditui build. Returning true
        // displays the menu even when it is empty.
        if (!isBindViewAccount && ChannelUtils.getChannel(this).equals("ditui")) {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AuthcodeUtils.getInstance().reset();
        if (mRequestManager != null) {
            mRequestManager.getRequestQueue().cancelAll(LOGIN_REQUEST_TAG);
        }
        if (service != null) {
            service.shutdown();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (!event.registerBind) {
            finish();
        }
    }

    @OnClick(R.id.tv_forget_password)
    public void onForgetPasswordLinkClick() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra(BIND_TAG, isBindViewAccount);
        intent.putExtra(WECHAT_USER_TAG, wechatUser);
        startActivityForResult(intent, 2227);
        ActivityTransitions.exitTransition(this);
    }

    @OnClick(R.id.login_button)
    public void onLoginClick() {
        if (isAgreePolicy) {
            if (ChannelUtils.getChannel(this).equals("ditui") && !isBindViewAccount) {
                if (TextUtils.isEmpty(ChannelUtils.getInstance().getChannel())) {
                    onChannel();
                    return;
                }
            }
            if (isBindViewAccount) {
                String mobile = String.valueOf(mMobileEdit.getText());
                String authCode = etAuth.getText().toString();
                mLoginViewModel.setLoginType("3");
                mLoginViewModel.setMobile(mobile);
                mLoginViewModel.setAuthCode(authCode);
                mLoginViewModel.submitLogin();
                return;
            }
            showProgressDialog(getString(R.string.processing));
            RegisterAndLoginRequest request = buildRegisterAndLoginRequest();
            mRequestManager.execute(request);
        } else {
            ToastUtils.showToast("请先勾选下方协议", false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_channel:
                onChannel();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (service != null) {
            service.shutdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        delayedDismissAndPost(null);
        if (mIsOtpBeingLocked && service != null && service.isShutdown()) {
            int leftSeconds = 30 - TimeUtils.getElapsedSeconds(PreferenceUtils.getLong("password_reset_otp_lock_time_pref", 0L));
            lockUpOtp(Math.max(leftSeconds, 0));
        }
    }

    @OnClick(R.id.tvAuth)
    public void onTvAuth() {
        String mobile = mMobileEdit.getText().toString();
        if (!User.validateMobile(mobile)) {
            DialogUtils.showDialogByResId(this, R.string.dialog_auth_code_failed_title, R.string.dialog_mobile_error_message);
            return;
        }

        if (mIsOtpBeingLocked) {
            DialogUtils.showDialogByResId(this, 2131821076, R.string.alert_message_auth_code_requested_too_frequently);
            return;
        }

        AuthcodeUtils.getInstance().getAuthCode(this, mobile, AuthCodeRequest.AuthCodeType.VERIFY, new AuthcodeUtils.OnFinishGetAuthCode() {
            @Override
            public void onSuccess() {
                if (isFinishing()) {
                    return;
                }
                //设置30秒之后才允许重新获取
                lockUpOtp(30);
            }
        });
    }

    @OnClick(R.id.wechat_layout)
    public void onWechatLogin() {
        if (isAgreePolicy) {
            if (ChannelUtils.getChannel(this).equals("ditui") && !isBindViewAccount) {
                if (TextUtils.isEmpty(ChannelUtils.getInstance().getChannel())) {
                    onChannel();
                    return;
                }
            }
            showProgressDialog(getString(R.string.processing));
            WeChatUtils.getInstance(this).sendAuthRequest("telberoApp_register");
        } else {
            ToastUtils.showToast("请先勾选上方协议", false);
        }
    }

    @OnClick(R.id.tv_password_login)
    public void toPasswordLogin() {

        Intent intent = new Intent(this, PasswordLoginActivity.class);
        intent.putExtra(BIND_TAG, isBindViewAccount);
        intent.putExtra(BIND_MOBILE_TAG, isBindViewMobile);
        intent.putExtra(WX_BindView_TAG, isWXBindView);
        intent.putExtra(WECHAT_USER_TAG, wechatUser);
        intent.putExtra(USER_INFO, userinfo);
        startActivityForResult(intent, 2228);
        ActivityTransitions.exitTransition(this);
    }

    @OnClick(R.id.tv_user_agreement)
    public void toUserAgreement() {
        Intent intent = new Intent(this, GeneralWebActivity.class);
        intent.putExtra("url", Config.getAgreeMent());
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }
}
