/*
 * Shows the logged-in user's mobile number, requests an SMS code through LoginViewModel and sends
 * the typed code to WithdrawViewModel for checking. onCreate reads the request type and a
 * WithdrawCheckModel from the intent, then observes both view models' results before initView
 * fills the phone number and adds the input watcher. A successful send starts a 60-second
 * countdown whose start time is saved in preferences and re-read on every tick. A successful check
 * opens WithdrawActivity with the returned model and closes this screen.
 */
package com.telbero.android.wallet.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.model.User;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.viewmodel.LoginViewModel;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.TimeUtils;
import com.telbero.android.wallet.model.WithdrawCheckModel;
import com.telbero.android.wallet.viewmodel.WithdrawViewModel;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SmsAuthCodeActivity extends TrackerActivity {

    @BindView(R.id.tv_phone)
    public TextView tvPhone;

    @BindView(R.id.et_sms)
    public EditText etSms;

    @BindView(R.id.tv_button)
    public TextView tvButton;

    public static final String ACTIVITY_SMS_REQUEST_TYPE = "ACTIVITY_SMS_REQUEST_TYPE";

    /**
     * Only this value makes the confirm button call checkVerifyCode in onViewClicked; any other
     * type, including the default 0, sends nothing.
     */
    public static final int ACTIVITY_SMS_CODE_WITHDRAWDATA = 114;
    public static final int ACTIVITY_SMS_CODE_DO_WITHDRAWDATA = 115;

    /**
     * The same key reads the incoming WithdrawCheckModel in onCreate and carries the check result
     * to WithdrawActivity.
     */
    public static final String ACTIVITY_SMS_RESULT = "ACTIVITY_SMS_RESULT";//withdrawcheck

    /**
     * Null when the starting intent has no ACTIVITY_SMS_RESULT extra.
     */
    public WithdrawCheckModel dowithdrawCheckModel;


    /**
     * Stays 0 when there is no logged-in user, and that 0 is what onViewClicked sends as the
     * mobile and passes to the check.
     */
    public long phone;


    @BindView(R.id.tv_send_sms)
    public TextView tvSendSms;


    public int requestSmsType = 0; //发送短信的类型

    public SimpleToolbar mToolbar;
    public LoginViewModel mLoginViewModel;
    public WithdrawViewModel mViewModel;

    public LoadingDialog mLoadingDialog;
    /**
     * Holds the current countdown executor, which startCountDown replaces and cancelCountDown
     * shuts down.
     */
    public ScheduledExecutorService service;

    private void initView() {
        mToolbar = (SimpleToolbar) findViewById(R.id.simple_toolbar);
        mToolbar.setInnerText("验证手机号");
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        User user = User.getLoggedInUser();
        if (user != null) {
            phone = user.mobile;
            tvPhone.setText(String.valueOf(phone));
        }


        // The confirm button starts disabled because the field is empty, and the watcher below
        // turns it on at four characters.
        setEnableView(false);
        etSms.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                int length = arg0.length();
                // For example, "123" keeps the button disabled, and typing a fourth character
                // enables it; deleting back to three disables it again.
                setEnableView(length >= 4);
            }
        });
    }

    private void setEnableView(boolean b) {
        tvButton.setEnabled(b);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_verify_sms_code);
        ButterKnife.bind(this);
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mViewModel = ViewModelProviders.of(this).get(WithdrawViewModel.class);
        mLoadingDialog = LoadingDialog.createDialog(this);
        requestSmsType = getIntent().getIntExtra(ACTIVITY_SMS_REQUEST_TYPE, 0);
        dowithdrawCheckModel = (WithdrawCheckModel) getIntent().getSerializableExtra(ACTIVITY_SMS_RESULT);

        // Observing with the activity as lifecycle owner means the results are only delivered
        // while it is active, and observation stops once it is destroyed.
        mLoginViewModel.getSendAuthCodeResult().observe(this, this::handleGetSmsAuthCodeResult);
        mViewModel.getCheckResult().observe(this, this::handleCheckVerifyCodeResult);
        initView();

    }

    /**
     * 发送短信验证码的回调
     */
    private void handleGetSmsAuthCodeResult(Resource<String> result) {
        if (result == null) {
            return;
        }
        switch (result.status) {
            case LOADING:
                break;
            case SUCCESS:
                startCountDown(60);
                break;
            case ERROR:
                ToastUtils.showBottomToast(result.getMessage(), true);
                break;
        }
    }

    /**
     * 提现的 触发短信的回调
     */
    private void handleCheckVerifyCodeResult(Resource<WithdrawCheckModel> result) {
        if (result == null) {
            return;
        }
        // Results that arrive while the activity is finishing are dropped, so no dialog or new
        // screen is started for a closing screen.
        if (isFinishing()) return;
        // Any status other than LOADING hides the dialog before the switch, so both success and
        // error leave no spinner behind.
        if (result.status != Resource.Status.LOADING) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
        // Any throwable from the branches, such as a failing cast or startActivity, is printed and
        // otherwise ignored.
        try {
            switch (result.status) {
                case LOADING:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                    break;
                case SUCCESS:
                    if (result.data != null) {
                        Intent intent = new Intent(this, WithdrawActivity.class);
                        intent.putExtra(ACTIVITY_SMS_RESULT, (Serializable) result.data);
                        startActivity(intent);
                        // Finishing here means going back from WithdrawActivity does not return to
                        // this screen.
                        finish();
                    }
                    break;
                case ERROR:
                    ToastUtils.showDefaultToast(result.message);
                    break;
                default:
                    break;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Shutting the executor down stops the ticking task from posting UI updates to a destroyed
        // activity.
        cancelCountDown();
    }

    private void startCountDown(int countDownInSeconds) {
        tvSendSms.setEnabled(false);
        // The start time is written under the key that every tick reads, so the remaining time is
        // computed from the stored start rather than counted down in memory.
        PreferenceUtils.putLong2("withdraw_otp_lock_time_pref", System.currentTimeMillis());
        // This shows the bare number, and the first tick, which runs with zero delay, replaces it
        // with the "%sS" form.
        tvSendSms.setText(String.valueOf(countDownInSeconds));
        // Each call stops any earlier executor before making a new one and storing it in service.
        cancelCountDown();
        service = Executors.newScheduledThreadPool(1);
        // The first run starts immediately and then runs once a second, and each run switches to
        // the UI thread before it touches the views.
        service.scheduleAtFixedRate(() -> runOnUiThread(() -> {
            long lastVerifyTime = PreferenceUtils.getLong("withdraw_otp_lock_time_pref", 0L);
            int duration = TimeUtils.getElapsedSeconds(lastVerifyTime);
            // If getElapsedSeconds returns whole seconds since the stored time, then with 60 and
            // 60 elapsed the label reads "0S", and at 61 left is -1, so the button is reset.
            int left = countDownInSeconds - duration;
            if (left >= 0) {
                tvSendSms.setText(String.format("%sS", left));
            } else {
                cancelCountDown();
                tvSendSms.setEnabled(true);
                tvSendSms.setText(R.string.send_sms);
            }
        }), 0, 1, TimeUnit.SECONDS);
    }

    private void cancelCountDown() {
        if (service != null) {
            // After shutdown a ScheduledThreadPoolExecutor by default runs no further periodic
            // runs, so calling this from inside a tick ends the countdown.
            service.shutdown();
        }
    }

    @OnClick({R.id.tv_send_sms, R.id.tv_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_sms:
                mLoginViewModel.setMobile(String.valueOf(phone));
                mLoginViewModel.setLoginType("8");
                mLoginViewModel.sendAuthCode();
                break;
            case R.id.tv_button:
                // The length is checked again even though the button is disabled below four
                // characters, so a click can never send a short code.
                if (etSms.getText().toString().length() < 4) {
                    ToastUtils.showDefaultToast("请输入验证码");
                    return;
                }
                switch (requestSmsType) {
                    case ACTIVITY_SMS_CODE_WITHDRAWDATA:
                        mViewModel.checkVerifyCode(etSms.getText().toString(), phone);
                        break;
                }

                break;
        }
    }
}
