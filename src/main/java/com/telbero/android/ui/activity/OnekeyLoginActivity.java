/*
 * Runs a one-tap phone-number login screen. The number and agreement text come from a
 * OneKeyPhoneInfo passed in the intent, and login only starts once the agreement checkbox is
 * ticked. OneKeyLoginManager.loginAuth then returns a JSON string, and its token is stored on
 * ProfileViewModel and submitted. The result comes back through getAuthTokenResult: a success
 * replaces the stored user in the background, then either opens BindWXActivity for a new
 * registration or finishes with RESULT_OK and a LoginEvent. Errors 40201 and 40202 start a sliding
 * verification that resubmits the token on pass. The activity stays registered with EventBus from
 * onCreate until onDestroy.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.google.gson.Gson;
import com.telbero.android.R;
import com.telbero.android.base.TextClick;
import com.telbero.android.common.Resource;
import com.telbero.android.common.SyncTask;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.event.RedPkgEvent;
import com.telbero.android.model.OneKeyPhoneInfo;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.ui.widget.ChannelDialog;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.user.viewmodel.ProfileViewModel;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.authcode.SlidingVerification;
import com.telbero.android.utils.share.WeChatUtils;
import com.telbero.android.widget.LoadingDialog;
import com.telbero.android.widget.SimpleToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OnekeyLoginActivity extends BaseActivity {
    public static final String USER_INFO = "userinfo";
    public static final String BIND_TAG = "BindViewTag";
    public static final String BIND_MOBILE_TAG = "bingMobileTag";
    /**
     * Request code for the BindWXActivity launch after a new registration; onActivityResult only
     * acts on 2227 and 2228, so a result under this code is ignored.
     */
    public static final int BindView_WX = 1309;
    public static final String WX_BindView_TAG = "wx_BindView_tag";
    public static final String WECHAT_USER_TAG = "wechatUserTag";

    public SimpleToolbar toolbar;
    public FrameLayout flAgreePolicy;
    public CheckBox cbAgree;
    public TextView tvPhoneNum;
    public TextView tvProtocol;
    public TextView btnOneKeyLogin;
    public TextView btnOtherPhoneLogin;
    public ImageView ivWechat;
    public ImageView ivPasswordLogin;
    //用于判断是否勾选下方协议
    public boolean isAgreePolicy = false;

    public LoadingDialog mLoadingDialog;
    /**
     * Read from the "phoneInfo" extra in initView and may be null, in which case the number and
     * protocol text keep their layout values.
     */
    public OneKeyPhoneInfo mOneKeyPhoneInfo;

    public ProfileViewModel mProfileViewModel;
    public ChannelDialog channelDialog;

    public SpannableStringBuilder spannableString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492929);
        // Registering here lets LoginEvent posts reach onEvent for the whole life of the screen;
        // onDestroy undoes it only if still registered.
        EventBus.getDefault().register(this);
        initView();
        // Created after initView, which only installs listeners; the view model is first used when
        // the login button's callback fires, by which time this field is set.
        mProfileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // A successful token result first clears the earlier session off the main thread; every
        // result is then routed on the main thread in onPostExecute.
        mProfileViewModel.getAuthTokenResult().observe(this, new Observer<Resource<UserRegisterLogin>>() {
            @Override
            public void onChanged(@Nullable Resource<UserRegisterLogin> loginResult) {
                // The SyncTask runs doInBackground off the main thread, then onPostExecute with
                // its return value; onPostExecute reads the captured loginResult, which is the
                // same object it returned.
                CommonUtils.executeTask(new SyncTask<Object, Object, Resource<UserRegisterLogin>>() {
                    @Override
                    public void onPostExecute(Resource<UserRegisterLogin> booleanResource) {
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // Statuses other than SUCCESS and ERROR fall through with no action.
                        switch (loginResult.status) {
                            case SUCCESS:
                                Timber.d("闪验登录成功====%s", loginResult);
                                // isRegister true sends the new user to BindWXActivity with the
                                // returned mobile and posts a RedPkgEvent carrying data.redpkg;
                                // false means the login is complete, so the opener gets RESULT_OK
                                // and a LoginEvent is posted.
                                if (loginResult.data.isRegister) {
                                    //绑定微信
                                    Intent intent = new Intent(OnekeyLoginActivity.this, BindWXActivity.class);
                                    intent.putExtra("mobile", loginResult.data.user.mobile);
                                    startActivityForResult(intent, BindView_WX);
                                    finish();
                                    ActivityTransitions.exitTransition(OnekeyLoginActivity.this);
                                    EventBus.getDefault().post(new RedPkgEvent(loginResult.data.redpkg));
                                } else {
                                    setResult(RESULT_OK);
                                    EventBus.getDefault().post(new LoginEvent());
                                    finish();
                                    ActivityTransitions.enterTransition(OnekeyLoginActivity.this);
                                }
                                finish();
                                break;
                            case ERROR:
                                Timber.d("闪验登录失败====%s", loginResult);
                                ToastUtils.showDefaultToast(loginResult.getMessage());
                                // Only codes 40201 and 40202 start the sliding check; any other
                                // error code leaves just the toast shown above.
                                switch (loginResult.code) {
                                    case 40201:
                                    case 40202:
                                        SlidingVerification slidingVerification = new SlidingVerification(OnekeyLoginActivity.this);
                                        slidingVerification.register();
                                        slidingVerification.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                                            @Override
                                            public void onVerifyPass(String verifyResult) {
                                                // The token already held by the view model is
                                                // submitted again, so its result arrives in this
                                                // same observer and goes through the same
                                                // SUCCESS/ERROR handling.
                                                showProgressDialog(getString(2131820857));
                                                mProfileViewModel.submitAuthToken();
                                            }

                                            @Override
                                            public void onVerifyFail(String message) {
                                                Toast.makeText(OnekeyLoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        slidingVerification.loadCaptcha();
                                        break;
                                }
                                break;
                        }
                    }

                    @Override
                    public Resource<UserRegisterLogin> doInBackground(Object... params) {
                        // Only a successful result replaces the earlier session; a failed
                        // attempt leaves it in place.
                        if (loginResult.status == Resource.Status.SUCCESS) {
                            User.logout();
                            // The mobile is saved as a string under "bindedMobile" after the old
                            // user is logged out and before the new user synchronizes.
                            PreferenceUtils.putString2("bindedMobile", String.valueOf(loginResult.data.user.mobile));
                            loginResult.data.user.synchronize();
                        }
                        return loginResult;
                    }
                });
            }
        });
        mProfileViewModel.getUserInfoResult().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<UserInfo> userInfoResource) {
                // A null value is ignored; SUCCESS needs no action here and ERROR only shows the
                // server message.
                if (userInfoResource == null) return;
                switch (userInfoResource.status) {
                    case SUCCESS:
                        break;
                    case ERROR:
                        ToastUtils.showDefaultToast(userInfoResource.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * Binds views, reads the phone info extra and installs the click handlers; the checkbox
     * listener keeps isAgreePolicy in step with the box, so the one-tap and WeChatUtils buttons
     * both check that single flag.
     */
    private void initView() {
        flAgreePolicy = findViewById(R.id.fl_agree_policy);
        cbAgree = findViewById(R.id.cb_agree);
        mLoadingDialog = LoadingDialog.createDialog(this);
        mOneKeyPhoneInfo = (OneKeyPhoneInfo) getIntent().getSerializableExtra("phoneInfo");
        toolbar = findViewById(R.id.toolbar);
        tvPhoneNum = findViewById(R.id.tv_phone_num);
        btnOneKeyLogin = findViewById(R.id.btn_one_key_login);
        btnOtherPhoneLogin = findViewById(R.id.btn_other_phone_login);
        toolbar.setNavigationIcon(2131231037);
        ivWechat = findViewById(R.id.iv_wechat);
        tvProtocol = findViewById(R.id.tv_protocol);
        ivPasswordLogin = findViewById(R.id.iv_password_login);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Tapping the frame around the checkbox toggles it, which fires the listener on the next
        // line and updates isAgreePolicy.
        flAgreePolicy.setOnClickListener(v -> cbAgree.setChecked(!cbAgree.isChecked()));
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> isAgreePolicy = isChecked);
        //确认按钮
        btnOneKeyLogin.setOnClickListener(v -> {
            if (isAgreePolicy) {
                OneKeyLoginManager.getInstance().loginAuth((i, s) -> {
                    // Only callback code 1000 reads a token; any other code shows the raw string
                    // and then its innerDesc field. If the string is not valid JSON, the token is
                    // not submitted and only the stack trace is printed.
                    if (i == 1000) {
                        Timber.d("toke获取成功===%s", i);
                        try {
                            JSONObject object = new JSONObject(s);
                            String Token = object.optString("token");
                            mProfileViewModel.setAuthToken(Token);
                            mProfileViewModel.submitAuthToken();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showDefaultToast(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            ToastUtils.showDefaultToast(object.optString("innerDesc"));
                            Timber.d("toke获取失败===%s==%s", i, s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
            } else {
                ToastUtils.showToast("请先勾选下方协议", false);
            }
        });
        //其他方式登陆
        btnOtherPhoneLogin.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        //切换密码登录
        ivPasswordLogin.setOnClickListener(v -> startActivity(new Intent(this, PasswordLoginActivity.class)));
        ivWechat.setOnClickListener(v -> {
            if (isAgreePolicy) {
                // On the "ditui" app channel with no channel saved yet, the user must enter one
                // first through onChannel; that tap sends no auth request, so a second tap after
                // confirming is needed.
                if(ChannelUtils.getAppChannel(this).equals("ditui") && TextUtils.isEmpty(ChannelUtils.getInstance().getChannel())) {
                    onChannel();
                } else {
                    showProgressDialog(getString(2131820857));
                    WeChatUtils.getInstance(OnekeyLoginActivity.this).sendAuthRequest("telberoApp_register");
                }
            } else {
                ToastUtils.showToast("请先勾选上方协议", false);
            }
        });
        // parsePhoneInfo checks for null as well; this guard just skips the call, leaving the
        // loading dialog as created.
        if (mOneKeyPhoneInfo != null) {
            parsePhoneInfo(mOneKeyPhoneInfo);
        }
    }

    /**
     * Shows a ChannelDialog prefilled with the current channel; confirming stores the entered code
     * on ChannelUtils and closes the dialog, and nothing else happens until the button is tapped
     * again.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // A LoginEvent with registerBind set leaves this screen open; every other LoginEvent
        // closes it.
        if (!loginEvent.registerBind) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        delayedDismissAndPost(null);
    }

    public void parsePhoneInfo(OneKeyPhoneInfo one) {
        // The loading dialog is dismissed even when one is null.
        mLoadingDialog.dismiss();
        if (one != null) {
            Timber.e("解析到的数据是->%s", new Gson().toJson(one));
            //填充号码
            tvPhoneNum.setText(TextUtils.isEmpty(one.getNumber()) ? "" : one.getNumber());

            // A protocol name of four characters gives a centerText of six, such as 《abcd》; a null
            // name formats as 《null》, also six characters.
            String centerText = String.format("《%s》", one.getProtocolName());//中间部分文案
            // The fixed prefix before centerText is 12 characters long, which is why every span
            // offset below starts at 12.
            spannableString = new SpannableStringBuilder("登录注册即表示同意寻味鸽" + centerText + "和《用户协议》《隐私政策》并授权闪验获取本机号码");
            // LinkMovementMethod lets the TextClick spans receive taps; without it the text would
            // show but not respond.
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
            TextClick shanYanClick = new TextClick(this);
            shanYanClick.setTarget(one.getProtocolUrl());
            shanYanClick.setType(1);
            // With a centerText length of 6, this span covers 12 to 18. The +1 skips the 和 at 18,
            // so the user agreement covers 19 to 25 and the privacy policy 25 to 31, each
            // bracketed title being six characters. Changing the sentence wording means changing
            // these offsets.
            spannableString.setSpan(shanYanClick, 12, 12 + centerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextClick useProtocol = new TextClick(this);
            useProtocol.setType(2);
            spannableString.setSpan(useProtocol, 12 + centerText.length() + 1, 12 + centerText.length() + 1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextClick privacyProtocol = new TextClick(this);
            privacyProtocol.setType(3);
            spannableString.setSpan(privacyProtocol, 12 + centerText.length() + 1 + 6,
                    12 + centerText.length() + 1 + 6 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProtocol.setText(spannableString);
        }
    }
}
