/*
 * Lets a user reset the account password with a mobile number, a one-time code and a new password.
 * onCreate fills in and locks the mobile field when User already knows the number, and reads an
 * optional WechatUser from the intent. afterTextChanged runs for all three fields and keeps the
 * code button and the confirm button enabled only while their inputs validate. onOtpButtonClick
 * requests a code, and on success lockUpOtp starts a countdown; the countdown shares
 * mIsOtpBeingLocked and the service executor with those checks and with onDestroy.
 * onResetButtonClick sends the reset request and parses the reply off the UI thread before acting
 * on it.
 */
package com.telbero.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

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
import com.telbero.android.api.RequestManager;
import com.telbero.android.api.ResetPasswordRequest;
import com.telbero.android.model.Envelope;
import com.telbero.android.model.User;
import com.telbero.android.model.WechatUser;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.ActivityTransitions;
import com.telbero.android.utils.CommonUtils;
import com.telbero.android.utils.DialogUtils;
import com.telbero.android.utils.PasswordCharacterInputFilter;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.TimeUtils;
import com.telbero.android.utils.VolleyErrorHandler;
import com.telbero.android.utils.authcode.AuthcodeUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** 重置密码界面 */
public class ResetPasswordActivity extends BaseActivity {

  /**
   * Tags passed to the request queue's cancelAll in onDestroy, so any pending code or reset
   * request carrying them is dropped when the screen goes away.
   */
  public static final String RESET_PASSWORD_OTP_REQUEST_TAG = "auth_code_for_reset_tag";
  public static final String RESET_PASSWORD_REQUEST_TAG = "reset_password_tag";

  public static final int ACTIVITY_CODE = 2227;

  @BindView(R.id.mobile_edit) public EditText mMobileEdit;
  @BindView(R.id.new_password_edit) public EditText mNewPasswordEdit;
  @BindView(R.id.otp_edit) public EditText mOtpEdit;
  @BindView(R.id.get_otp_button) public TextView mGetOtpButton;
  @BindView(R.id.confirm_reset_button) public Button mConfirmResetButton;
  @BindView(R.id.password_switch) public SwitchCompat mPasswordSwitch;
  @BindView(R.id.layout_mobile) public LinearLayout layoutMobile;
  @BindView(R.id.layout_otp) public LinearLayout layoutOtp;
  @BindView(R.id.layout_new_password) public LinearLayout layoutNewPassword;

  /**
   * Kept in a field so that onDestroy can cancel queued requests by tag on the same queue.
   */
  public RequestManager mRequestManager;
  /**
   * True from lockUpOtp until the countdown ends. While it is set, both the code button click and
   * afterTextChanged refuse to allow a new code request.
   */
  public boolean mIsOtpBeingLocked;
  /**
   * Null unless the launching intent carried a "wechatUserTag" parcelable. It decides where a
   * successful reset leads and is also sent with the request.
   */
  public WechatUser wechatUser;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    ActivityTransitions.enterTransition(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password);
    ButterKnife.bind(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
    mRequestManager = RequestManager.getInstance();

    /**
     * When the mobile is already known (logged-in user, or a bound mobile
     * of a user who has not logged in), fill it in and lock the field.
     */
    User user = User.getLoggedInUser();
    // A logged-in user takes priority, and its mobile is not a String, hence String.valueOf.
    // Otherwise the bound mobile is used, but only when it is non-empty.
    if (user != null || (User.isBindAndNotLogin() && !TextUtils.isEmpty(User.getBoundMobile()))) {
      mMobileEdit.setText(user != null ? String.valueOf(user.mobile) : User.getBoundMobile());
      // Clearing the background and turning off focus and enabled state makes the field read-only,
      // so the known number can't be edited.
      mMobileEdit.setBackgroundDrawable(null);
      mMobileEdit.setFocusable(false);
      mMobileEdit.setFocusableInTouchMode(false);
      mMobileEdit.setEnabled(false);
    }

    // getExtras() returns null when the intent has no extras; the resulting exception is swallowed
    // and wechatUser stays null.
    try {
      wechatUser = getIntent().getExtras().getParcelable("wechatUserTag");
    } catch (Exception e) {
      // ignore it.
    }

    // This first state only checks that there is some text, not that the number is valid;
    // afterTextChanged applies the full validation once any field is edited.
    mGetOtpButton.setEnabled(mMobileEdit.getText().toString().length() > 0);
    if (mMobileEdit.getText().toString().length() > 0) {
      mGetOtpButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    } else {
      mGetOtpButton.setTextColor(getResources().getColor(R.color.colorGray));
    }

    mNewPasswordEdit.setFilters(new InputFilter[] { new PasswordCharacterInputFilter() });

    // Each field highlights its surrounding layout while focused and returns to the plain
    // background when focus leaves.
    mMobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        layoutMobile.setBackgroundResource(hasFocus ? R.drawable.login_have_value : R.drawable.login);
      }
    });

    mNewPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        layoutNewPassword.setBackgroundResource(hasFocus ? R.drawable.login_have_value : R.drawable.login);
      }
    });

    mOtpEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        layoutOtp.setBackgroundResource(hasFocus ? R.drawable.login_have_value : R.drawable.login);
      }
    });
  }

  @OnClick(R.id.get_otp_button)
  public void onOtpButtonClick() {
    String mobile = mMobileEdit.getText().toString();
    // The mobile is checked before the lock, so an invalid number gets its own prompt even while a
    // countdown is running.
    if (!User.validateMobile(mobile)) {
      DialogUtils.showDialogByResId(this, R.string.prompt_message_mobile, R.string.prompt_message_mobile_tip);
      return;
    }
    if (mIsOtpBeingLocked) {
      DialogUtils.showDialogByResId(this, R.string.prompt_message_otp_being_locked, R.string.prompt_message_wait_for_a_moment);
      return;
    }
    // Requests a code of the RESET type. Only the success callback starts the lock, so a failed
    // request leaves the button usable.
    AuthcodeUtils.getInstance().getAuthCode(
        this,
        mobile,
        AuthCodeRequest.AuthCodeType.RESET,
        new AuthcodeUtils.OnFinishGetAuthCode() {
          @Override
          public void onSuccess() {
            // LOCK_TIME_LENGTH is 30, so the user waits 30 seconds before another code can be
            // requested.
            lockUpOtp(LOCK_TIME_LENGTH);
          }
        });
  }

  @OnClick(R.id.confirm_reset_button) public void onResetButtonClick(Button button) {
    // Nothing is validated here, because afterTextChanged enables the confirm button only when all
    // three fields pass.
    showProgressDialog(R.string.progress_message_resetting_password);
    final String mobile = mMobileEdit.getText().toString();
    String newPassword = mNewPasswordEdit.getText().toString();
    String authCode = mOtpEdit.getText().toString();

    ResetPasswordRequest.Builder builder = new ResetPasswordRequest.Builder();

    builder.setMobile(mobile);
    builder.setAuthCode(authCode);
    builder.setNewPassword(newPassword);
    // Volley delivers the raw response string. Parsing runs in an AsyncTask because the success
    // path also calls synchronize on the user data.
    builder.setListener(new Response.Listener<String>() {
      @Override
      public void onResponse(final String response) {
        System.out.println("重置密码：" + response);

        CommonUtils.executeTask(new AsyncTask<Object, Object, Envelope<User>>() {
          @Override
          public void onPostExecute(final Envelope<User> envelope) {
            ResetPasswordActivity.this.delayedDismissAndPost(new Runnable() {
              @Override
              public void run() {
                // 10000 is treated as success both here and in doInBackground. Any other code
                // shows the server's message and keeps the screen open for another try.
                switch (envelope.status.code) {
                  case 10000:
                    // When opened from the WeChat flow, success opens HomeActivity with CLEAR_TOP;
                    // otherwise RESULT_OK goes back to the caller. Both paths finish this screen.
                    if (wechatUser != null) {
                      Intent intent = new Intent(ResetPasswordActivity.this, HomeActivity.class);
                      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      startActivity(intent);
                    } else {
                      setResult(RESULT_OK);
                    }
                    finish();

                    break;
                  default:
                    ToastUtils.showMessageToast(envelope.status.message);
                    break;
                }
              }
            });
          }

          @Override
          public Envelope<User> doInBackground(Object... objects) {
            // The TypeToken keeps the generic User parameter, so Gson builds envelope.data as a
            // User rather than a generic map.
            Envelope<User> envelope =
                new Gson().fromJson(response, new TypeToken<Envelope<User>>() {}.getType());
            // Only a successful envelope has its user data synchronized, and this happens off the
            // UI thread.
            if (envelope.status.code == 10000) {
              envelope.data.synchronize();
            }

            return envelope;
          }
        });
      }
    });
    builder.setErrorListener(new Response.ErrorListener() {
      @Override
      public void onErrorResponse(final VolleyError error) {
        // Errors go through the same delayedDismissAndPost path as successes before
        // VolleyErrorHandler reports them.
        ResetPasswordActivity.this.delayedDismissAndPost(new Runnable() {
          @Override
          public void run() {
            VolleyErrorHandler.handleError(ResetPasswordActivity.this, error);
          }
        });
      }
    });

    // Null when the screen was not opened from the WeChat flow.
    builder.setWechatUser(wechatUser);

    ResetPasswordRequest request = builder.build();
    mRequestManager.execute(request);
  }

  private static final int LOCK_TIME_LENGTH = 30;

  @Override
  public void onDestroy() {
    super.onDestroy();

    // AuthcodeUtils is a process-wide singleton, so it is reset here when this screen ends.
    AuthcodeUtils.getInstance().reset();

    if (mRequestManager != null) {
      mRequestManager.getRequestQueue().cancelAll(RESET_PASSWORD_OTP_REQUEST_TAG);
      mRequestManager.getRequestQueue().cancelAll(RESET_PASSWORD_REQUEST_TAG);
    }
    // Stops the countdown so that its ticks no longer post UI updates to a destroyed activity. The
    // field is null if no code was ever requested.
    if (service != null) {
      service.shutdown();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow, shown as a cross, acts like the back key, including its transition. super is
    // still called afterwards.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Executor for the current countdown. lockUpOtp sets it, and either the countdown itself or
   * onDestroy shuts it down.
   */
  public ScheduledExecutorService service;

  private void lockUpOtp(final int seconds) {
    mIsOtpBeingLocked = true;
    mGetOtpButton.setEnabled(false);
    mGetOtpButton.setTextColor(getResources().getColor(R.color.colorGray));
    // The start time is stored in preferences and each tick reads it back, so the remaining time
    // is measured from this wall-clock moment rather than by counting ticks.
    PreferenceUtils.putLong2("password_reset_otp_lock_time_pref", System.currentTimeMillis());
    // Shows the full value at once; the first tick runs with zero delay and replaces it.
    mGetOtpButton.setText(String.valueOf(seconds));

    // Count down once a second until the lock expires
    service = Executors.newScheduledThreadPool(1);
    service.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Example: with seconds = 30 and 12 elapsed, remainingSeconds is 18. The display
            // counts down to 0, and the lock lifts on the first tick where elapsed exceeds 30 and
            // the value turns negative.
            long lockStartTime =
                PreferenceUtils.getLong("password_reset_otp_lock_time_pref", 0L);
            int elapsedSeconds = TimeUtils.getElapsedSeconds(lockStartTime);
            int remainingSeconds = seconds - elapsedSeconds;
            if (remainingSeconds >= 0) {
              mGetOtpButton.setText(String.valueOf(remainingSeconds));
            } else {
              // Shutting down from inside its own task stops further ticks. The button's enabled
              // state, colour and label are then restored together with the lock flag.
              service.shutdown();
              mGetOtpButton.setEnabled(true);
              mGetOtpButton.setTextColor(getResources().getColor(R.color.colorPrimary));
              mGetOtpButton.setText(R.string.button_get_otp);
              mIsOtpBeingLocked = false;
            }
          }
        });
      }
    }, 0L, 1L, TimeUnit.SECONDS);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true without inflating anything leaves the action bar with no menu items.
    return true;
  }

  @OnTextChanged(value = { R.id.mobile_edit, R.id.new_password_edit, R.id.otp_edit },
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void afterTextChanged(Editable editable) {
    String mobile = mMobileEdit.getText().toString();
    String newPassword = mNewPasswordEdit.getText().toString();
    String otp = mOtpEdit.getText().toString();

    // During a countdown the code button stays disabled whatever is typed, so editing the fields
    // can't cut the wait short.
    if (!User.validateMobile(mobile) || mIsOtpBeingLocked) {
      mGetOtpButton.setEnabled(false);
      mGetOtpButton.setTextColor(getResources().getColor(R.color.colorGray));
    } else {
      mGetOtpButton.setEnabled(true);
      mGetOtpButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    // All three fields must validate, and a failure in any one disables confirm again, so the
    // button follows every edit.
    if (User.validatePassword(newPassword) &&
        User.validateMobile(mobile) &&
        User.validateOtp(otp)
        ) {
      mConfirmResetButton.setEnabled(true);
    } else {
      mConfirmResetButton.setEnabled(false);
    }
  }
}
