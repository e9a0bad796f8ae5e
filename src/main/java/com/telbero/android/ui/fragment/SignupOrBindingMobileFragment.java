/*
 * Drives a form that either registers a new account or, when the arguments turn on bind mode,
 * binds a mobile number, using one server request for both. Each edit in the mobile, code or
 * password box re-runs updateButtonStates, which decides whether the code and submit buttons are
 * enabled. A successful code request starts a 30-second countdown that keeps otpLocked set.
 * Submitting builds a SignUpRequest from the current box contents and parses the reply off the
 * main thread; on status 10000 it logs out the old user, stores the new one and opens
 * BindWXActivity.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.ApiRoot;
import com.telbero.android.api.AuthCodeRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.SignUpRequest;
import com.telbero.android.common.JumpService;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.ui.activity.BindWXActivity;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.NumberUtils;
import com.telbero.android.utils.PasswordCharacterInputFilter;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.TimeUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.authcode.AuthcodeUtils;
import com.telbero.android.utils.share.WeChatUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 注册或绑定手机Fragment - 完成注册和绑定逻辑
 */
public class SignupOrBindingMobileFragment extends BaseFragment {

    public RequestManager requestManager;

    /**
     * The view fields below are filled by SignupOrBindingMobileFragment_ViewBinding when
     * ButterKnife.bind runs in onCreateView, and are set to null again by its unbind.
     */
    @BindView(R.id.edit_mobile)
    public EditText mMobileEdit;
    @BindView(R.id.edit_otp)
    public EditText mOtpEdit;
    @BindView(R.id.btn_get_otp)
    public Button mGetOtpButton;
    @BindView(R.id.edit_password)
    public EditText mPasswordEdit;
    @BindView(R.id.checkbox_eula)
    public CheckBox mEulaCheckbox;
    @BindView(R.id.link_user_eula)
    public TextView mEulaLinkText;
    @BindView(R.id.btn_signup)
    public Button mSignUpButton;
    @BindView(R.id.link_login)
    public TextView mLoginLinkText;
    @BindView(R.id.text_signup_note)
    public TextView mSignupNote;
    @BindView(R.id.layout_wechat_login)
    public RelativeLayout mLayoutWechatLogin;
    @BindView(R.id.switch_password)
    public SwitchCompat mPasswordSwitch;

    /**
     * 绑定手机模式
     */
    public boolean bindMode = false;

    /**
     * 活动id
     */
    public int eventId = 0;

    /**
     * Inflates the form and binds every annotated view and listener; the views are configured
     * later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_signup_or_binding_mobile, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Resets the shared AuthcodeUtils singleton on destroy, because that instance outlives this
     * fragment.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        AuthcodeUtils.getInstance().reset();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @OnClick(R.id.link_user_eula)
    public void onEulaLinkClick() {
        // The terms page is served by the API host, so the URL follows whatever ApiRoot.getBaseUrl
        // returns and needs that value to end with a slash.
        Uri uri = Uri.parse(ApiRoot.getBaseUrl() + "api/util/get_static_content?key=user_term_register");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.link_login)
    public void onLoginLinkClick() {
        // Opens the one-key login screen with request code 1212, then plays the exit transition on
        // this fragment's activity; the activity itself is not finished here.
        JumpService.startWithLogin(new Intent(getActivity(), OnekeyLoginActivity.class), true, 1212);
        ActivityTransitions.exitTransition(getActivity());
    }

    @OnClick(R.id.btn_signup)
    public void onSignUpButtonClick(Button button) {
        // The EULA box must be ticked before anything is sent; in bind mode onViewCreated ticks it
        // and hides it, so the user cannot untick it and this check passes there.
        if (!mEulaCheckbox.isChecked()) {
            ToastUtils.showStringResToast(R.string.check_eula_first);
            return;
        }

        showProgressDialog(getString(R.string.loading_signing_up));
        SignUpRequest requestSignUp = buildSignUpRequest();
        requestManager.execute(requestSignUp);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels in-flight requests by tag when the fragment stops, so their listeners do not run
        // against a stopped screen; the null check covers a stop before onViewCreated has assigned
        // requestManager.
        if (requestManager != null) {
            requestManager.getRequestQueue().cancelAll("auth_code_tag");
            requestManager.getRequestQueue().cancelAll("sign_up_tag");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // 初始化请求管理器
        requestManager = RequestManager.getInstance();

        // 初始化Button状态
        mGetOtpButton.setEnabled(false);

        // 初始化登录文本
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.log_in_user));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
        // Colours only the characters at indexes 7 and 8 of the log_in_user string; the string
        // must be at least 9 characters long or setSpan throws.
        ssb.setSpan(fcs, 7, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mLoginLinkText.setText(ssb);

        // 获取参数
        try {
            // A missing argument Bundle throws here and the exception is swallowed, leaving
            // bindMode false and eventId 0; a Bundle without these keys gives the same defaults
            // through getBoolean and getInt.
            bindMode = getArguments().getBoolean("BindViewTag");
            eventId = getArguments().getInt("eventId");
        } catch (Exception e) {
        }

        // 是否需要绑定手机
        if (bindMode) {
            // 强制勾选手机使用协议
            mEulaCheckbox.setChecked(true);
            mSignupNote.setText(R.string.bind_mobile_note);
            // 更改视图可见性
            mEulaCheckbox.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the hidden views' space in the layout, so the rest of the form does
            // not shift in bind mode.
            mLoginLinkText.setVisibility(View.INVISIBLE);
            mEulaLinkText.setVisibility(View.INVISIBLE);
            getActivity().setTitle(R.string.bind_mobile_title);
            mLayoutWechatLogin.setVisibility(View.INVISIBLE);
        }

        // 初始化密码开关
        mPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    SignupOrBindingMobileFragment.this.mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    SignupOrBindingMobileFragment.this.mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // 初始化密码输入框的字符过滤
        mPasswordEdit.setFilters(new InputFilter[]{new PasswordCharacterInputFilter()});
    }

    @OnClick(R.id.layout_wechat_login)
    public void wechatLogin() {
        // Starts a WeChat authorisation with the state string telberoApp_register; no callback is
        // passed, so this fragment does not see the outcome.
        WeChatUtils.getInstance(getActivity()).sendAuthRequest("telberoApp_register");
    }

    /**
     * The ViewBinding calls this after every change to any of the three edit boxes, so the button
     * states follow the current text of each field.
     */
    @OnTextChanged(value = {R.id.edit_mobile, R.id.edit_otp, R.id.edit_password},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // 更新按钮状态
        updateButtonStates();
    }

    /**
     * Arguments may carry BindViewTag (a boolean that turns on bind mode) and eventId (an int sent
     * with the sign-up request); both are read in onViewCreated.
     */
    public static Fragment newInstance(Bundle arguments) {

        Fragment fragment = new SignupOrBindingMobileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @OnClick(R.id.btn_get_otp)
    public void getOtpButtonClick(Button button) {
        // The checks run in order: mobile format by User.validateMobile, then an exact length of
        // 11 characters, then the countdown lock. The first failure shows a toast and returns, so
        // while otpLocked is set no second code request is sent.
        String mobile = mMobileEdit.getText().toString();
        if (!User.validateMobile(mobile)) {
            ToastUtils.showStringResToast(R.string.invalid_mobile_format);
            return;
        }
        if (mobile.length() != 11) {
            ToastUtils.showMessageToast("\u8f93\u5165\u7684\u624b\u673a\u683c\u5f0f\u4e0d\u6b63\u786e");
            return;
        }
        if (otpLocked) {
            ToastUtils.showStringResToast(R.string.otp_locked);
            return;
        }
        // The countdown starts only from onSuccess, so a failed code request leaves otpLocked
        // false and the button as it was.
        AuthcodeUtils.getInstance().getAuthCode(getActivity(), mobile, AuthCodeRequest.AuthCodeType.REGISTER,
                new AuthcodeUtils.OnFinishGetAuthCode() {
                    @Override
                    public void onSuccess() {
                        startCountdown(30);
                    }
                });
    }

    /**
     * Set by startCountdown and cleared when its countdown runs out; while it is true,
     * updateButtonStates keeps the code button disabled and getOtpButtonClick refuses to send.
     */
    public boolean otpLocked;

    /**
     * Locks code requests for the given number of seconds. The start time is saved to preferences,
     * and each one-second tick works out the remaining time from it instead of counting down in
     * memory. For seconds = 30, a tick 12 s after the save shows 18 and a tick at 30 s shows 0.
     * The first tick past that shuts the scheduler down, re-enables the button, restores its label
     * and clears otpLocked.
     */
    public final void startCountdown(final int seconds) {
        otpLocked = true;

        disableGetOtpButton();
        PreferenceUtils.putLong2("sign_up_otp_lock_time_pref",
                System.currentTimeMillis());
        mGetOtpButton.setText(String.valueOf(seconds));
        // Each call makes a new single-thread scheduler; it is shut down when the countdown runs
        // out or when a tick finds the fragment detached from its activity.
        final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        // 每秒根据保存的锁定时间刷新倒计时
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    scheduler.shutdown();
                    return;
                }
                // Ticks run on the scheduler thread, so every view and field update is moved to
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int timeDelta = TimeUtils.getElapsedSeconds(
                                PreferenceUtils.getLong("sign_up_otp_lock_time_pref", 0L));
                        timeDelta = seconds - timeDelta;
                        if (timeDelta >= 0) {
                            mGetOtpButton.setText(String.valueOf(timeDelta));
                        } else {
                            scheduler.shutdown();
                            enableGetOtpButton();
                            mGetOtpButton.setText(R.string.get_otp);
                            otpLocked = false;
                        }
                    }
                });
            }
        };
        scheduler.scheduleAtFixedRate(runnable, 0L, 1L, TimeUnit.SECONDS);
    }

    /**
     * Recomputes both buttons from the current field contents, as judged by the User validators:
     * the code button needs a valid mobile and no active countdown, and the submit button needs a
     * valid mobile, code and password.
     */
    public final void updateButtonStates() {

        String mobile = mMobileEdit.getText().toString();
        String otp = mOtpEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        if (User.validateMobile(mobile) && !otpLocked) {
            enableGetOtpButton();
        } else {
            disableGetOtpButton();
        }

        if (User.validateMobile(mobile) &&
                User.validateOtp(otp) &&
                User.validatePassword(password)) {
            mSignUpButton.setEnabled(true);
        } else {
            mSignUpButton.setEnabled(false);
        }
    }

    public final void enableGetOtpButton() {
        mGetOtpButton.setEnabled(true);
    }

    public final void disableGetOtpButton() {
        mGetOtpButton.setEnabled(false);
    }

    /**
     * Builds the request with its listeners first, then fills in its parameters from the edit
     * boxes, so the values sent are the ones present when the submit button was clicked.
     */
    public final SignUpRequest buildSignUpRequest() {

        SignUpRequest requestSignUp = new SignUpRequest(new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                // Parsing and the user update run in the AsyncTask's background step; UI work
                // waits for onPostExecute.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<User>>() {
                    @Override
                    public Envelope<User> doInBackground(Object... params) {
                        Gson gson = new Gson();
                        final Envelope<User> envelope =
                                gson.fromJson(response, new TypeToken<Envelope<User>>() {
                                }.getType());

                        // Status 10000 is the only code that logs out and stores a user; any other
                        // status returns the envelope unchanged for onPostExecute to report.
                        if (envelope.status.code == 10000) {
                            // Runs only for a successful response, before the new user is saved.
                            User.logout();
                            // 注册成功：保存手机号并同步用户
                            envelope.data.mobile = NumberUtils.parseLongOrZero(mMobileEdit.getText().toString());
                            envelope.data.synchronize();
                        }
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(final Envelope<User> envelope) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                                // The reply can arrive after the fragment has left its activity;
                                // in that case nothing is shown.
                                if (getActivity() == null) {
                                    return;
                                }
                                switch (envelope.status.code) {
                                    // On success, opens BindWXActivity with the mobile as an extra
                                    // and finishes the current activity; the toast text depends on
                                    // bindMode.
                                    case 10000:
                                        // 注册和绑定共用同一接口，根据bindMode区分提示
                                        Intent intent = new Intent(getActivity(), BindWXActivity.class);
                                        intent.putExtra("mobile", envelope.data.mobile);
                                        getActivity().startActivityForResult(intent, 1309);
                                        getActivity().finish();
                                        ActivityTransitions.exitTransition(getActivity());
                                        ToastUtils.showStringResToast(bindMode ? R.string.bind_mobile_success : R.string.signup_success);
                                        return;
                                    // Code 50114 gets its own fixed toast; every other code shows
                                    // the server's message text.
                                    case 50114:
                                        ToastUtils.showStringResToast(R.string.invalid_auth_code_3);
                                        break;
                                    default:
                                        ToastUtils.showMessageToast(envelope.status.message);
                                        break;
                                }
                            }
                        });
                    }
                });

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Errors also go through delayedDismissAndPost, the same path the success reply
                // takes, before VolleyErrorHandler reports them against the activity.
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(getActivity(), error);
                    }
                });
            }
        });

        requestSignUp.setMobile(mMobileEdit.getText().toString());
        requestSignUp.setPassword(mPasswordEdit.getText().toString());
        requestSignUp.setAuthCode(mOtpEdit.getText().toString());
        // eventId is the value read from the arguments in onViewCreated, or 0 when none was given.
        requestSignUp.setEventId(eventId);

        return requestSignUp;
    }
}
