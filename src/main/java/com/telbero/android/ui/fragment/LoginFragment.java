/*
 * Login screen that checks mobile and password before sending a LoginRequest through the shared
 * RequestManager. The response is parsed off the main thread into an Envelope of User, where
 * status code 10000 means success and triggers user.synchronize. On success the activity closes,
 * either returning RESULT_OK or, in bind mode, opening HomeActivity instead. Bind mode comes from
 * the fragment arguments and adds the WeChat user to the request and to the other login screens it
 * opens. The fragment listens for LoginEvent on EventBus between onCreateView and onDestroyView.
 */
package com.telbero.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.R;
import com.telbero.android.api.LoginRequest;
import com.telbero.android.api.RequestManager;
import com.telbero.android.common.SyncTask;
import com.telbero.android.event.LoginEvent;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.model.WechatUser;
import com.telbero.android.ui.activity.HomeActivity;
import com.telbero.android.ui.activity.PasswordLoginActivity;
import com.telbero.android.ui.activity.ResetPasswordActivity;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.PasswordCharacterInputFilter;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.share.WeChatUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页Fragment
 */
public class LoginFragment extends BaseFragment {

	/**
	 * Shared instance assigned in onViewCreated; onLoginClick needs it, and onStop uses it to
	 * cancel requests.
	 */
	public RequestManager requestManager;

    /**
     * Read from the "BindViewTag" argument; false when the arguments are missing. It switches the
     * title, hides WeChat login and makes the request carry wechatUser.
     */
    public boolean bindMode;

    /**
     * Read from the "wechatUserTag" argument only in bind mode, and passed on to the login request
     * and the other login screens.
     */
    public WechatUser wechatUser;

	@butterknife.BindView(R.id.et_mobile)
	public EditText mMobileEdit;

	@butterknife.BindView(R.id.et_password)
	public EditText mPasswordEdit;

	@butterknife.BindView(R.id.btn_login)
	public Button mLoginButton;

    @butterknife.BindView(R.id.tv_login_note)
    public TextView mLoginNote;

    @butterknife.BindView(R.id.rl_wechat)
    public RelativeLayout mWeChatLayout;

    @butterknife.BindView(R.id.tv_wechat_login)
    public TextView mWeChatLoginButton;

    @butterknife.BindView(R.id.layout_mobile)
    public LinearLayout layoutMobile;

    @butterknife.BindView(R.id.et_auth)
    public EditText etAuth;
    @butterknife.BindView(R.id.layout_auth)
    public LinearLayout layoutAuth;

	/**
	 * Builds the request from the current field text. Success is decided in the response callback
	 * by status code, and transport errors go to the error listener.
	 */
	public final LoginRequest buildLoginRequest() {
		LoginRequest loginRequest = new LoginRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						CommonUtils.executeAsyncTask(new SyncTask<Object, Object, Envelope<User>>() {
							@Override
							public Envelope<User> doInBackground(Object... params) {
								// The old session is cleared before parsing, so a failed login
								// still leaves the user logged out.
								User.logout();
								Envelope<User> envelope = new Gson().fromJson(response, new TypeToken<Envelope<User>>() {
								}.getType());
								// 10000 is the success code; any other code keeps the parsed
								// envelope for its message without saving a user.
								if (envelope.status.code == 10000) {
									User user = envelope.data;
									user.synchronize();
								}
								return envelope;
							}

							@Override
							public void onPostExecute(final Envelope<User> envelope) {
								// The activity may be gone by the time the background work ends,
								// so nothing touches the UI then.
								if (getActivity() == null) {
									return;
								}
								delayedDismissAndPost(new Runnable() {
									@Override
									public void run() {

									}
								});
								if (envelope.status.code != 10000) {
									DialogUtils.showDialog(getActivity(), getString(R.string.login_failed), envelope.status.message);
								} else {
									// In bind mode the app returns to HomeActivity with CLEAR_TOP,
									// dropping the screens above it. Otherwise the calling
									// activity just gets RESULT_OK.
									if (isBindMode(LoginFragment.this)) {
										Intent intent = new Intent(getActivity(), HomeActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									} else {
										getActivity().setResult(Activity.RESULT_OK);
									}
									getActivity().finish();
									ActivityTransitions.enterTransition(getActivity());
								}
							}
						});
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {
				// The error is shown inside the runnable given to delayedDismissAndPost, after
				// checking the activity still exists.
				delayedDismissAndPost(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) {
							return;
						}
						VolleyErrorHandler.handleError(getActivity(), error);
					}
				});
			}

		}
		);
		loginRequest.setMobile(mMobileEdit.getText().toString());
		loginRequest.setPassword(mPasswordEdit.getText().toString());
        // Only bind mode adds the WeChat user, which ties the account to that WeChat identity.
        if(bindMode) {
            loginRequest.setWechatUser(wechatUser);
        }
		return loginRequest;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		ButterKnife.bind(this, view);
		// EventBus throws when an object registers twice, so registration happens only if not
		// already registered; onDestroyView undoes it.
		if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
			org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Any LoginEvent received while the view exists closes this screen through back navigation.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoginEvent alarm) {
		if (getActivity() != null) {
			getActivity().onBackPressed();
		}
	}

	@OnClick(R.id.tv_forget_password_link)
	public void onForgetPasswordLinkClick() {
        Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
        intent.putExtra("BindViewTag", bindMode);
        intent.putExtra("wechatUserTag", wechatUser);
        // Started through the activity, so the 2227 result goes to the activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 2227);
        ActivityTransitions.exitTransition(getActivity());
	}

	@OnClick(R.id.btn_login)
	public void onLoginClick() {
		// The progress dialog is shown before sending; the response and error paths both pass
		// through delayedDismissAndPost.
		showProgressDialog(getString(R.string.hold_on_tip));
		LoginRequest loginRequest = buildLoginRequest();
		requestManager.execute(loginRequest);
	}

    @OnClick(R.id.rl_wechat)
    public void onWechatLogin(){
        // An already bound WeChat account asks for login, and any other case asks for
        // registration.
        WeChatUtils.getInstance(getActivity())
                .sendAuthRequest(User.isWechatBind() ? "telberoApp_login" : "telberoApp_register");
    }

	@Override
	public void onStop() {
		super.onStop();
		if (requestManager != null) {
			// Cancels queued requests tagged "login_request_tag" so a login answer does not arrive
			// after the fragment stops.
			requestManager.getRequestQueue().cancelAll("login_request_tag");
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestManager = RequestManager.getInstance();

        User user = User.getLoggedInUser();
        // The mobile field is locked when a user is logged in, or when a bound account is not
        // logged in but has a stored mobile.
        if (user != null || (User.isBindAndNotLogin() && !TextUtils.isEmpty(User.getBoundMobile()))) {
            mMobileEdit.setText(user != null ? String.valueOf(user.mobile) : User.getBoundMobile());
            mMobileEdit.setBackgroundDrawable(null);
            mMobileEdit.setFocusable(false);
            mMobileEdit.setFocusableInTouchMode(false);
            mMobileEdit.setEnabled(false);
        }

        if(User.isWechatBind()){
            mWeChatLoginButton.setText(getString(R.string.login_with_binding_wechat,
                    User.getWechatOauth().getWechatUser().nickName));
        }
        // The button stays disabled until afterTextChanged finds a valid mobile and password.
        mLoginButton.setEnabled(false);
        // The listener returns false, so the button's normal click handling still runs.
        mLoginButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // getArguments() may be null, which throws here; the exception is caught and bindMode
        // stays false.
        try {
            bindMode = getArguments().getBoolean("BindViewTag");
            if(bindMode){
                wechatUser = (WechatUser)getArguments().get("wechatUserTag");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(bindMode) {
            getActivity().setTitle(R.string.title_bind_view);
            mWeChatLayout.setVisibility(View.GONE);
            mLoginButton.setVisibility(View.VISIBLE);
            mLoginNote.setText(R.string.bind_note_view);
        }
        mPasswordEdit.setFilters(new InputFilter[]{new PasswordCharacterInputFilter()});
        etAuth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutAuth.setBackgroundResource(hasFocus ? R.drawable.shape_login_et_bg_focus : R.drawable.shape_login_et_bg);
            }
        });
        mMobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                layoutMobile.setBackgroundResource(hasFocus ? R.drawable.shape_login_et_bg_focus : R.drawable.shape_login_et_bg);
            }
        });
	}

    /**
     * Bound to both fields, so editing either one rechecks both values together.
     */
    @OnTextChanged(value = {R.id.et_mobile, R.id.et_password}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        String username = mMobileEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        if (User.validatePassword(password) && User.validateMobile(username)) {
            mLoginButton.setEnabled(true);
        } else {
            mLoginButton.setEnabled(false);
        }
    }

    public static boolean isBindMode(LoginFragment fragment) {
        return fragment.bindMode;
    }

    @OnClick(R.id.tv_auth)
    public void onTvAuth() {
    }

    /**
     * 密码登录
     */
    @OnClick(R.id.tv_password_login)
    public void toPasswordLogin() {
        Intent intent = new Intent(getActivity(), PasswordLoginActivity.class);
        intent.putExtra("BindViewTag", bindMode);
        intent.putExtra("wechatUserTag", wechatUser);
        getActivity().startActivityForResult(intent, 2228);
        ActivityTransitions.exitTransition(getActivity());
    }

}
