/*
 * Lets a logged-in user with a bound WeChat account enter an amount and request a withdrawal of
 * commission. The available amount comes from a WithdrawCheckModel passed in the launching intent.
 * Each edit recomputes getInputMoney and enables the button only within the allowed range, and a
 * confirmed click sends the model to WithdrawViewModel. A result with status 0 starts WeChat
 * authorization, whose code returns through an EventBus event and is submitted through
 * LoginViewModel; other success results open WithdrawResultActivity with a message and close this
 * screen. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.telbero.android.wallet.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelin.android.arch.tracker.TrackerActivity;
import com.telbero.android.R;
import com.telbero.android.common.Resource;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.model.User;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.viewmodel.LoginViewModel;
import com.telbero.android.utils.FastClickUtils;
import com.telbero.android.utils.FormatUtils;
import com.telbero.android.utils.MoneyTextWatcher;
import com.telbero.android.utils.NumberUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.wallet.model.WithdrawCheckModel;
import com.telbero.android.wallet.viewmodel.WithdrawViewModel;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */

public class WithdrawActivity extends TrackerActivity {

    @BindView(R.id.tv_button)
    public TextView tvButton;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.unit)
    public TextView unit;
    @BindView(R.id.ed_money)
    public EditText edMoney;

    @BindView(R.id.tv_money_tip)
    public TextView tvMoneyTip;

    @BindView(R.id.tv_money_tip_link)
    public TextView tvMoneyTipLink;

    @BindView(R.id.withdraw_tip_view)
    public TextView withdrawTipView;

    @BindView(R.id.tv_record)
    public TextView tvRecord;


    /**
     * Set from the logged-in user's mobile in initView.
     */
    public long phone;

    public SimpleToolbar mToolbar;
    public WithdrawViewModel mViewModel;
    public LoginViewModel mLoginViewModel;
    public LoadingDialog mLoadingDialog;

    /**
     * Read from the intent in onCreate. initView dereferences it without a check, so the launching
     * intent must carry the "ACTIVITY_SMS_RESULT" extra. onViewClicked fills in its withdraw
     * amount before submitting it.
     */
    public WithdrawCheckModel withdrawCheckModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);

        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        withdrawCheckModel = (WithdrawCheckModel) getIntent().getSerializableExtra("ACTIVITY_SMS_RESULT");
        mViewModel = ViewModelProviders.of(this).get(WithdrawViewModel.class);

        mLoadingDialog = LoadingDialog.createDialog(this);
        mLoginViewModel.getBindWechatResult().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> stringResource) {
                if (stringResource == null) {
                    return;
                }

                switch (stringResource.status) {
                    case SUCCESS:
                        ToastUtils.showDefaultToast("授权成功");
                        break;
                    case ERROR:
                        // Error code 510046 offers to merge accounts through submitMerge; every
                        // other error is shown as a toast.
                        if (stringResource.code == 510046) {
                            new AlertDialog.Builder(WithdrawActivity.this).
                                    setMessage("微信号已绑定其他账号，是否进行账号合并?")
                                    .setPositiveButton("合并", (dialog, which) -> mLoginViewModel.submitMerge())
                                    .setNegativeButton("取消", null).show();
                        } else {
                            ToastUtils.showDefaultToast(stringResource.getMessage());
                        }
                        break;
                }
            }
        });
        mViewModel.getWithdrawResult().observe(this, result -> {
            if (result == null || isFinishing()) {
                return;
            }

            // Any status other than loading closes the loading dialog before the switch, so both
            // the success and error paths leave it hidden.
            if (result.status != Resource.Status.LOADING && mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }

            switch (result.status) {
                case LOADING:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                    break;
                case SUCCESS:
                    // A success without data leaves the form as it is.
                    if (result.data == null) {
                        return;
                    }

                    // Status 0 asks the user to authorize with WeChat first. The code comes back
                    // through onNotifyEvent with the action "telberoApp_bind_v2".
                    if (result.data.getStatus() == 0) {
                        new AlertDialog.Builder(WithdrawActivity.this)
                                .setMessage("首次提现需打开微信授权登录，「示例应用」想要打开「微信」")
                                .setPositiveButton("打开", (dialog, which) -> WeChatUtils.getInstance(WithdrawActivity.this).sendAuthRequest("telberoApp_bind_v2"))
                                .setNegativeButton("取消", null).show();
                        return;
                    }
                    // Status 1 gives a pending-review message, status 2 gives a message with the
                    // formatted withdraw amount, and any other status gives an empty string. In
                    // each case the result screen opens.
                    String content = result.data.getStatus() == 1 ? "提现申请成功，等待工作人员审核，预计1～3个工作日内到账，请注意查收。" : result.data.getStatus() == 2 ? String.format("你已成功提现%s元，10分钟内将会转账到你的提现账户，请注意查收。",
                            FormatUtils.formatPrice(result.data.getWithdrawAmount())) : "";
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    Intent intent = new Intent(this, WithdrawResultActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing after starting the result screen keeps this form out of the back
                    // stack.
                    finish();
                    break;
                case ERROR:
                    ToastUtils.showDefaultToast(result.message);
                    break;
            }
        });

        // initView runs last, and it can finish the activity when no user or WeChat authorization
        // is found.
        initView();
    }

    private void initView() {

        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        mToolbar.setInnerText("提现");
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setNavigationOnClickListener(v -> finish());

        tvMoneyTip.setText(String.format("可提现金额%s元", FormatUtils.formatPrice(withdrawCheckModel.getCommissionAmount())));
        tvRecord.setOnClickListener(v -> startActivity(new Intent(WithdrawActivity.this, WithdrawRecordActivity.class)));
        // Sets the starting button state from the field's current text; an amount below 100, such
        // as 0, leaves the button disabled.
        setEnableView(getInputMoney());
        User user = User.getLoggedInUser();
        // Without a user or WeChat authorization the screen shows a toast and finishes. finish()
        // only schedules the close, so the setup below still runs.
        if (user == null || null == User.getWechatOauth()) {
            if (user == null) {
                ToastUtils.showDefaultToast("请重新登录");
            } else {
                ToastUtils.showDefaultToast("请先绑定微信");
            }
            finish();
        } else {
            try {
                // Any exception while reading the nickname chain is printed, and the label keeps
                // its layout text.
                name.setText(String.format("提现到微信:%s", User.getWechatOauth().getWechatUser().nickName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            phone = user.mobile;
        }

        String rule = PreferenceUtils.getString("key_withdraw_rule_cache", null);
        // The cached rule is shown only when it is non-empty and not the literal text "null";
        // otherwise the tip keeps its layout text.
        if (!TextUtils.isEmpty(rule) && !"null".equals(rule)) {
            withdrawTipView.setText(rule);
        }

        tvMoneyTipLink.setOnClickListener(v -> {
            // Fills in the whole available amount as formatted by formatPrice, with "¥" removed so
            // the field holds only a number, then moves the cursor to the end.
            edMoney.setText(FormatUtils.formatPrice(withdrawCheckModel.getCommissionAmount()).replace("¥", ""));
            edMoney.setSelection(edMoney.getText().toString().length());
        });

        tvMoneyTipLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvMoneyTipLink.getPaint().setAntiAlias(true);

        // MoneyTextWatcher is added first, and the second watcher recomputes the button state
        // after every change to the text.
        edMoney.addTextChangedListener(new MoneyTextWatcher(edMoney));
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnableView(getInputMoney());
            }
        });
    }

    // The button is enabled only for at least 100 (in the unit of getInputMoney) and no more than the available commission
    private void setEnableView(double money) {
        // Example: with a commission amount of 5000, input "0.99" gives 99 and is rejected, "1"
        // gives 100 and "50" gives 5000 are both accepted, and "50.01" gives 5001, which exceeds
        // it. A null model always disables the button.
        if (withdrawCheckModel == null || money > withdrawCheckModel.getCommissionAmount() || money < 100d) {
            tvButton.setEnabled(false);
        } else {
            tvButton.setEnabled(true);
        }

        // The unit label is hidden only when the computed amount is negative.
        unit.setVisibility(money >= 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismissed here so the loading dialog does not outlive the activity's window.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(NotifyEvent eventType) {
        // Only 30001 events with one of the two bind actions are handled. Their code is submitted
        // to bind WeChat, and the getBindWechatResult observer handles the result.
        if (eventType.getEventType() == NotifyEvent.ACTION_BIND_RESULT_NOTIFY) {
            // Missing keys read as empty strings, so an event without an action is ignored.
            String action = eventType.getString("action", "");
            if ("telberoApp_bind".equals(action) || "telberoApp_bind_v2".equals(action)) {
                String code = eventType.getString("code", "");
                // The code is stored on the view model before submitBindWechat runs, and the
                // bind-result observer in onCreate reports the outcome.
                mLoginViewModel.setCode(code);
                mLoginViewModel.submitBindWechat();
            }
        }
    }

    @OnClick(R.id.tv_button)
    public void onViewClicked() {
        // When isFastClick returns true, the tap ends here and no confirmation dialog opens.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (withdrawCheckModel == null) {
            ToastUtils.showDefaultToast("提现验证失败");
            finish();
            return;
        }
        // The stored amount is the scaled value from getInputMoney, and the confirmation below
        // formats it.
        withdrawCheckModel.setWithdrawAmount(getInputMoney());

        new AlertDialog.Builder(WithdrawActivity.this)
                .setMessage(String.format("确认提现%s元吗？", FormatUtils.formatPrice(withdrawCheckModel.getWithdrawAmount())))
                .setPositiveButton("提现", (dialog, which) -> mViewModel.requestWithdraw(withdrawCheckModel))
                .setNegativeButton("取消", null)
                .show();
    }

    // Entered amount multiplied by 100
    public double getInputMoney() {
        // The parsed double becomes a BigDecimal holding its exact binary value, which is
        // multiplied by 100 and converted back. For example, "12.5" gives 1250.0.
        BigDecimal inputBigDecimal = new BigDecimal(NumberUtils.parseDoubleOrDefault(edMoney.getText().toString(), 0d).doubleValue());

        BigDecimal factor = new BigDecimal(100);

        BigDecimal result = inputBigDecimal.multiply(factor);

        return result.doubleValue();
    }
}
