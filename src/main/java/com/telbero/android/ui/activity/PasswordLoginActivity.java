/*
 * Signs a user in with mobile number and password, or starts a WeChat authorization, and also
 * serves an account-binding flow when launched with bind extras. onCreate reads the intent flags
 * that decide the title, which sections show and where a successful reply leads. afterTextChanged
 * enables the login button only for valid input, and onLoginClick sends a request from
 * buildRegisterAndLoginRequest, whose reply is parsed on a background task and then dispatched by
 * status code. A sliding verification challenge re-enters buildRegisterAndLoginRequest with its
 * session id. The activity registers with EventBus in onCreate and unregisters in onDestroy, where
 * it also cancels tagged requests.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnelin.android.common.utils.FastClickUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.RegisterAndLoginRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.browser.AIOBrowserActivity;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.event.NotifyEvent;
import com.telbero.android.event.RedPkgEvent;
import com.telbero.android.model.Config;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.model.UserRegisterLogin;
import com.telbero.android.model.WechatUser;
import com.telbero.android.ui.widget.ChannelDialog;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.ChannelUtils;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.PasswordCharacterInputFilter;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.authcode.SlidingVerification;
import com.telbero.android.utils.share.WeChatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets the user's Mobile and Password to
 * log the user in.
 */
public class PasswordLoginActivity extends BaseActivity {

    /**
     * Request code used to open BindWXActivity after a 10000 reply with isRegister set, outside
     * bind mode.
     */
    public static final int BIND_WX = 1309;
    public static final int ACTIVITY_CODE = 2228;
    /**
     * Extra key for the raw user info string; it is read only when BIND_TAG is true and is then
     * forwarded with the login request.
     */
    public static final String USER_INFO = "userinfo";
    public static final String MOBILE = "mobile";
    /**
     * onDestroy cancels every queued request that carries this tag.
     */
    public static final String LOGIN_REQUEST_TAG = "login_request_tag";
    public static final String LOGIN_TAG = "login_tag";
    /**
     * Extra keys for the three boolean mode flags read in onCreate; a missing key reads as false.
     */
    public static final String BIND_TAG = "bindTag";
    public static final String BIND_MOBILE_TAG = "bingMobileTag";
    /**
     * Extra key for the WechatUser object, read together with USER_INFO in bind mode.
     */
    public static final String WECHAT_USER_TAG = "wechatUserTag";
    public static final String WX_BIND_TAG = "wx_bind_tag";

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null before that call and after the
     * binding's unbind.
     */
    @BindView(R.id.mobileField) public EditText mobileField;
    @BindView(R.id.layout_mobile) public LinearLayout layoutMobile;
    @BindView(R.id.passwordField) public EditText passwordField;
    @BindView(R.id.passwordSwitch) public SwitchCompat passwordSwitch;
    @BindView(R.id.layout_password) public LinearLayout layoutPassword;
    @BindView(R.id.wechat_login_btn) public TextView wechatLoginBtn;
    @BindView(R.id.layout_wechat) public RelativeLayout layoutWechat;
    @BindView(R.id.login_btn) public Button loginBtn;
    @BindView(R.id.login_note) public TextView loginNote;
    /**
     * Tapping this row toggles mCheckBox. Both login paths refuse to proceed while the box is
     * unchecked.
     */
    @BindView(R.id.ll_info) public View mPrivacyBtn;
    @BindView(R.id.iv_select_all) public AppCompatCheckBox mCheckBox;
    @BindView(R.id.privacy) public TextView mAgreementBtn;
    @BindView(R.id.private_agreement) public TextView mPrivateAgreeBtn;

    public RequestManager mRequestManager;
    /**
     * Set from BIND_TAG. In bind mode the WeChat section is hidden, the channel prompt is skipped
     * and userinfo is sent with the request.
     */
    public boolean isBindAccount; // 是否为帐号绑定
    /**
     * When true, a 10000 reply for an existing account opens HomeActivity instead of returning
     * RESULT_OK and posting LoginEvent.
     */
    public boolean isWXBind;
    public WechatUser wechatUser;
    public String userinfo;
    /**
     * Consulted only when isBindAccount and isRegister are both true: it chooses between returning
     * RESULT_OK and opening HomeActivity.
     */
    public boolean isBindMobile;
    /**
     * Kept as a field so the confirm callback in onChannel can dismiss the dialog it belongs to.
     */
    public ChannelDialog channelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        // Binding must come before every use of the view fields below.
        ButterKnife.bind(this);

        // The guard avoids a second registration, which EventBus treats as an error.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);

        mRequestManager = RequestManager.getInstance();
        // May be null, which decides the fallback used for the mobile text below.
        User user = User.getLoggedInUser();
        // 绑定但未登录的状态
        if(User.isBindAndNotLogin() && !TextUtils.isEmpty(User.getBoundMobile())) {
            // Prefers the logged-in user's mobile and falls back to the stored bound mobile when
            // no user is logged in.
            mobileField.setText(user != null ? String.valueOf(user.mobile) : User.getBoundMobile());
            mobileField.setBackgroundDrawable(null);
            // 这里的手机号是绑定的，不允许修改
            mobileField.setFocusable(false);
            mobileField.setFocusableInTouchMode(false);
            mobileField.setEnabled(false);
        }

        if(User.isWechatBind()) {
            // Labels the WeChat button with the bound WeChat account's nickname.
            wechatLoginBtn.setText(getString(R.string.use_weixin_login, User.getWechatOauth().getWechatUser().nickName));
        }

        // Starts disabled; afterTextChanged enables it once both fields pass validation.
        loginBtn.setEnabled(false);
        loginBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // getExtras() is null when the intent carries no extras. The catch then leaves all three
        // flags false, which means plain login mode.
        try {
            isBindAccount = getIntent().getExtras().getBoolean(BIND_TAG);
            isBindMobile = getIntent().getExtras().getBoolean(BIND_MOBILE_TAG);
            isWXBind = getIntent().getExtras().getBoolean(WX_BIND_TAG);
            if(isBindAccount) {
                wechatUser = (WechatUser) getIntent().getExtras().get(WECHAT_USER_TAG);
                userinfo = getIntent().getExtras().getString(USER_INFO);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Bind mode hides WeChat login and shows the note. Otherwise, on the "ditui" channel with
        // no channel code stored yet, the channel dialog opens at once.
        if(isBindAccount) {
            setTitle(R.string.bind_mobile_title);
            layoutWechat.setVisibility(View.GONE);
            loginNote.setVisibility(View.VISIBLE);
        } else if(ChannelUtils.getChannel(this).equals("ditui")){
            if(TextUtils.isEmpty(ChannelUtils.getInstance().getChannel())) {
                onChannel();
            }
        }

        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switch on shows the password as plain text and switch off masks it. The caret
                // position is saved and restored because swapping the transformation method resets
                // the cursor.
                if(isChecked) {
                    int pos = passwordField.getSelectionStart();
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordField.setSelection(pos);
                } else {
                    int pos = passwordField.getSelectionStart();
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordField.setSelection(pos);
                }
            }
        });
        // setFilters replaces any existing filters, so this character filter is the only one on
        // the field.
        passwordField.setFilters(new InputFilter[]{new PasswordCharacterInputFilter()});
        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Highlights the password row's border while the field has focus; the mobile
                // listener below does the same for its own row.
                layoutPassword.setBackgroundResource(hasFocus ? R.drawable.input_shape_selected : R.drawable.input_shape_normal);
            }
        });
        mobileField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutMobile.setBackgroundResource(hasFocus ? R.drawable.input_shape_selected : R.drawable.input_shape_normal);
            }
        });
        mPrivacyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setChecked(!mCheckBox.isChecked());
            }
        });

        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止用户点太快
                if(FastClickUtils.isFastClick())
                    return;
                // The fast-click guard stops repeated taps from opening several browser pages. The
                // title and URL come from Config.
                AIOBrowserActivity.start(PasswordLoginActivity.this, "用户协议", Config.getAgreeMent());
            }
        });
        mPrivateAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止用户点太快
                if(FastClickUtils.isFastClick())
                    return;
                AIOBrowserActivity.start(PasswordLoginActivity.this, "隐私政策", Config.getPrivateAgree());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The channel menu appears only outside bind mode on the "ditui" channel, the same
        // condition onCreate uses to open the dialog.
        if(!isBindAccount && ChannelUtils.getChannel(this).equals("ditui")) {
            getMenuInflater().inflate(R.menu.menu_login, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The home arrow goes through onBackPressed so the enter transition plays there
                // too.
                PasswordLoginActivity.this.onBackPressed();
                break;
            case R.id.menu_channel:
                onChannel();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog prefilled with the stored channel code. Confirming saves the code in the
     * ChannelUtils singleton, which is the value the button handlers test for emptiness; the
     * "ditui" test reads the static getChannel(this) instead.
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
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after super.onBackPressed() has begun finishing the activity.
        ActivityTransitions.enterTransition(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops pending login requests so their listeners do not run against a destroyed activity.
        if(mRequestManager != null) {
            mRequestManager.getRequestQueue().cancelAll(LOGIN_REQUEST_TAG);
        }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. This class posts a LoginEvent itself after a successful non-WeChat
     * login, so that event reaches this handler as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(LoginEvent event) {
        if(!event.registerBind) {
            // 如果事件是绑定事件，则不销毁窗口
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        delayedDismissAndPost(null);
    }

    /**
     * Fires after either field changes. Both fields are read again so the button reflects the pair
     * and not only the edited field: a password that validatePassword accepts still leaves the
     * button disabled while the mobile fails validateMobile.
     */
    @OnTextChanged(value = {R.id.mobileField, R.id.passwordField},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        String mobile = mobileField.getText().toString();
        String password = passwordField.getText().toString();

        if(!User.validatePassword(password)
                || !User.validateMobile(mobile)) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }
    }

    /**
     * Callback when the login button is clicked.
     */
    @OnClick(R.id.login_btn)
    public void onLoginClick() {
        // The checks run in a fixed order: agreement first, then the channel code, and only then
        // the request is sent.
        if(!mCheckBox.isChecked()) {
            ToastUtils.showToast("请先勾选下方协议", false);
            return;
        }

        // On the "ditui" channel outside bind mode, a missing channel code opens the dialog and
        // stops here. The user must tap again after confirming a code.
        if(ChannelUtils.getChannel(this).equals("ditui") && !isBindAccount
                && TextUtils.isEmpty(ChannelUtils.getInstance().getChannel())) {
            onChannel();
            return;
        }

        // Passing null means the first attempt carries no verification session.
        showProgressDialog(getString(R.string.logging_in));
        RegisterAndLoginRequest request = buildRegisterAndLoginRequest(null);
        mRequestManager.execute(request);
    }

    @OnClick(R.id.layout_wechat)
    public void onWechatLogin() {
        // Uses the same agreement and channel gates as onLoginClick before the authorization is
        // sent.
        if(!mCheckBox.isChecked()) {
            ToastUtils.showToast("请先勾选下方协议", false);
            return;
        }

        if(ChannelUtils.getChannel(this).equals("ditui") && !isBindAccount
                && TextUtils.isEmpty(ChannelUtils.getInstance().getChannel())) {
            onChannel();
            return;
        }

        // Only the authorization request is sent here; no response is handled in this method.
        showProgressDialog(getString(R.string.logging_in));
        // 如果移动端和微信都绑定到某一个应用APP的话，则为登陆，否则执行注册操作
        WeChatUtils.getInstance(this).sendAuthRequest(User.isWechatBind() ? "telberoApp_login" : "telberoApp_register");
    }

    /**
     * Builds the request from the current field values and mode flags. afsSessionId is attached
     * only when it is non-empty: the first attempt passes null, and a retry after sliding
     * verification passes the session id. The success listener hands the raw string to a
     * background task, and the error listener reports through VolleyErrorHandler.
     */
    private RegisterAndLoginRequest buildRegisterAndLoginRequest(final String afsSessionId) {
        RegisterAndLoginRequest request = new RegisterAndLoginRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Parsing and saving run in doInBackground off the main thread. The status
                // dispatch runs in onPostExecute, back on the main thread.
                CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<UserRegisterLogin>>() {

                    @Override
                    public Envelope<UserRegisterLogin> doInBackground(Object... params) {
                        // Runs off the main thread. Any earlier session is cleared only once the
                        // reply reports success.
                        Envelope<UserRegisterLogin> envelope = new Gson().fromJson(response, new TypeToken<Envelope<UserRegisterLogin>>(){}.getType());
                        // Only for code 10000: the previous user is logged out, the server's
                        // mobile is stored under "bindedMobile", and the user's mobile is then
                        // replaced by the typed number before synchronize saves it. For example,
                        // if the typed number is 12345678901, user.mobile becomes 12345678901L
                        // whatever the server sent.
                        if(envelope.status.code == 10000) {
                            User.logout();
                            PreferenceUtils.putString2("bindedMobile", String.valueOf(envelope.data.user.mobile));
                            envelope.data.user.mobile = Long.parseLong(mobileField.getText().toString());
                            envelope.data.user.synchronize();
                        }
                        return envelope;
                    }

                    @Override
                    public void onPostExecute(final Envelope<UserRegisterLogin> result) {
                        // Dismisses the progress dialog before the status branches run.
                        delayedDismissAndPost(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        switch(result.status.code) {
                            // 注册或者登录成功
                            case 10000:
                                // In every isRegister case the activity finishes with the exit
                                // transition and posts RedPkgEvent carrying the reply's redpkg
                                // value. Only the destination differs: RESULT_OK, HomeActivity, or
                                // BindWXActivity.
                                if(result.data.isRegister) { // 如果帐号不存在
                                    if(isBindAccount) { //进入绑定步骤
                                        if(isBindMobile) {
                                            setResult(RESULT_OK);
                                        } else {
                                            Intent intent = new Intent(PasswordLoginActivity.this, HomeActivity.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                            // HomeActivity forward and removes the activities
                                            // above it.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(PasswordLoginActivity.this, BindWXActivity.class);
                                        intent.putExtra("mobile", result.data.user.mobile);
                                        startActivityForResult(intent, BIND_WX);
                                    }
                                    finish();
                                    ActivityTransitions.exitTransition(PasswordLoginActivity.this);
                                    // 发送登陆成功后的红包加载
                                    EventBus.getDefault().post(new RedPkgEvent(result.data.redpkg));
                                } else {
                                    // For an existing account, isWXBind goes to HomeActivity and
                                    // clears the stack above it. Otherwise the activity returns
                                    // RESULT_OK and posts a LoginEvent and a user-status
                                    // NotifyEvent for other listeners.
                                    if(isWXBind) {
                                        Intent intent = new Intent(PasswordLoginActivity.this, HomeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        setResult(RESULT_OK);
                                        EventBus.getDefault().post(new LoginEvent());
                                        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.TYPE_USER_STATUS_CHANGED));
                                    }
                                    finish();
                                    // Both branches end with the enter transition, unlike the exit
                                    // transition used in the isRegister branch.
                                    ActivityTransitions.enterTransition(PasswordLoginActivity.this);
                                }
                                break;
                            // 需要滑动验证
                            case 40201:
                            case 40202:
                                // Builds a sliding challenge. A pass sends a new request carrying
                                // the session id, and that reply goes through this same switch
                                // again. A fail shows the message as a toast.
                                SlidingVerification understandingVerification = new SlidingVerification(PasswordLoginActivity.this);
                                // The order matters: the challenge is registered, its listener is
                                // set, and only then is the captcha loaded.
                                understandingVerification.register();
                                understandingVerification.setVerifyListener(new SlidingVerification.SlidingVerifyListener() {
                                    @Override
                                    public void onVerifyPass(String sessionId) {
                                        showProgressDialog(getString(R.string.logging_in));
                                        RegisterAndLoginRequest request = buildRegisterAndLoginRequest(sessionId);
                                        mRequestManager.execute(request);
                                    }

                                    @Override
                                    public void onVerifyFail(String msg) {
                                        Toast.makeText(PasswordLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                understandingVerification.loadCaptcha();
                                break;
                            case 50114:
                                // Code 50114 shows a fixed string resource instead of the server's
                                // message.
                                ToastUtils.showStringResToast(R.string.password_error);
                                break;
                            default:
                                // Any other code shows the server's own status message.
                                ToastUtils.showMessageToast(result.status.message);
                                break;
                        }
                    }

                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // The error is reported inside the runnable, after the progress dialog has been
                // handled.
                delayedDismissAndPost(new Runnable() {
                    @Override
                    public void run() {
                        VolleyErrorHandler.handleError(PasswordLoginActivity.this, error);
                    }
                });
            }
        });
        // Field values are read when the request is built, so a verification retry sends whatever
        // the fields hold at that moment.
        request.setMobile(mobileField.getText().toString());
        request.setPassword(passwordField.getText().toString());
        // userinfo is attached only in bind mode; otherwise it is not set on the request.
        if(isBindAccount) {
            request.setUserinfo(userinfo);
        }
        // Uses the static ChannelUtils.getChannel(this) value, not the code entered in the channel
        // dialog.
        if(!TextUtils.isEmpty(ChannelUtils.getChannel(this))) {
            request.setChannel(ChannelUtils.getChannel(this));
        }
        if(!TextUtils.isEmpty(afsSessionId)) {
            request.setAfsSessionId(afsSessionId);
        }
        return request;
    }

}
