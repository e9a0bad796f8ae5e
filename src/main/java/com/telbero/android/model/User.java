/*
 * Keeps the logged-in account as one process-wide cached `User`, backed by a Gson JSON string in
 * preferences, and offers static checks on login and binding state. `getLoggedInUser` parses the
 * `USER` preference into `mInstance` on first use, and `synchronize` writes an instance back.
 * `logout` drops only the cached instance, while `clearUserInfo` wipes the stored JSON, cookies
 * and `UserInfo` without touching the cache, so a full sign-out needs both calls. The WeChat
 * checks read the logged-in user's oauth list, or the `BOUND_OAUTH` preference list when nobody is
 * logged in.
 */
package com.telbero.android.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.welnelin.android.arch.cookie.OkCookieProvider;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.common.JumpService;
import com.telbero.android.ui.activity.OnekeyLoginActivity;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.user.model.UserInfo;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.share.WeChatUtils;

import java.util.ArrayList;

public class User implements Parcelable {

    /**
     * Preference keys. `USER` holds the Gson JSON of the logged-in user, `USER_DEVICE` the copy
     * read by `getAutoLoginUser`, `BOUND_MOBILE` a mobile string, and `BOUND_OAUTH` a JSON array
     * of `Oauth` records.
     */
    public static final String COOKIE = "cookie_pref";
    public static final String MOBILE = "mobile_pref";
    public static final String PASSWORD = "password_pref";
    public static final String BOUND_MOBILE = "bindedMobile";
    public static final String BOUND_OAUTH = "bindedOauth";
    public static final String USER = "user_pref";
    public static final String CITY_CODE = "city_code_pref";// 用户选择的城市
    public static final String NEW_CITY_CODE = "new_city_code_pref";
    public static final String UNCONFIRMED_CITY_CODE = "unconfirmed_city_code_pref";// 尚未确认的临时城市信息
    public static final String SKIP_CITY_CODE = "ignorant_city_code_pref";// 记录用户选择“取消设置城市”
    public static final String USER_DEVICE = "device_user_pref"; // 记录设备上用于自动登录的用户信息
    public static final String LATITUDE = "lat_pref";
    public static final String LONGITUDE = "lng_pref";
    public static final String LAST_CITY_CODE = "last_city_code_pref";
    public static final String OTP_SIGN_UP_LOCK_TIME = "sign_up_otp_lock_time_pref"; // 获取注册登录短信验证码的时间戳
    public static final String OTP_RESET_PASSWORD_LOCK_TIME = "password_reset_otp_lock_time_pref"; // 获取重设密码短信验证码的时间戳
    public static final String OTP_WITHDRAW_LOCK_TIME = "withdraw_otp_lock_time_pref"; // 获取提现短信验证码的时间戳
    /**
     * Lock lengths in seconds, meant to be paired with the timestamp stored under one of the
     * `OTP_*_LOCK_TIME` keys.
     */
    public static final int OTP_LOCKED_UP_DURATION_IN_SECONDS = 30; // 验证码获取的锁定时长（秒）
    public static final int OTP_LOCKED_UP_DURATION_IN_SECONDS_60 = 60;

    public static final int PASSWORD_MIN_LENGTH = 6; // 密码的最小长度

    /**
     * Cache filled lazily by `getLoggedInUser` and reset only by `logout`; volatile so other
     * threads see the reset.
     */
    public static volatile User mInstance;

    @SerializedName("id")
    public int id;

    @SerializedName("username")
    public String nickName;

    @SerializedName("avatar")
    public String headUrl;

    @SerializedName("mobile")
    public long mobile;

    @SerializedName("balance")
    public double balance;

    @SerializedName("recommend_user_coin")
    public int userCoin;

    public int coin;

    @SerializedName("oauthes")
    public ArrayList<Oauth> oauthList;

    @SerializedName("share_code")
    public String shareCode;

    /**
     * The account name for the IM service; OpenIMUtils falls back to the id when it is null.
     */
    @SerializedName("openim_account")
    public String openIMAccount;

    public User() {
    }

    /**
     * When neither the cache nor the `USER` preference yields a user, leftover cookies and
     * `UserInfo` are wiped so they don't outlive the session.
     */
    public static void checkLoginStatus() {
        User loggedinUser = User.getLoggedInUser();
        if (loggedinUser == null) {
            clearUserInfo();
        }
    }


    /**
     * 清理用户信息包括Cookie等
     */
    public static void clearUserInfo() {
        // Writes empty strings rather than removing the keys. The readers use `TextUtils.isEmpty`,
        // so "" counts as no user.
        PreferenceUtils.putString2(COOKIE, "");
        PreferenceUtils.putString2(USER, "");
        OkCookieProvider.getInstance().clearCookies();
        UserInfo.clearUserInfo();
    }

    public void synchronize() {
        // Serializes every field, including `oauthList`, `coin` and `openIMAccount`. It does not
        // replace `mInstance`, so calling it on another instance leaves the cache unchanged until
        // `logout`.
        PreferenceUtils.putString2(USER, new Gson().toJson(this));
    }

    public static void clearLoggedInUser() {
        // Removes the key outright; to `getLoggedInUser` this looks the same as the empty string
        // written by `clearUserInfo`.
        PreferenceUtils.remove2(USER);
    }

    public static User getAutoLoginUser() {
        // Any parse failure is printed and turned into a null return, unlike `getLoggedInUser`,
        // which does not catch parse errors.
        try {
            String json = PreferenceUtils.getString(USER_DEVICE, null);
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, new TypeToken<User>() {
                }.getType());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getBoundMobile() {
        return PreferenceUtils.getString(BOUND_MOBILE, "");
    }


    public static String getCookie() {
        // Asks the cookie provider for the Cookie header it holds for one fixed API address, so
        // the result reflects that host's cookies only.
        Uri uri = Uri.parse("https://m.api.example/test");
        return OkCookieProvider.getInstance().getCookieHeader(uri.toString());
    }


    public static synchronized User getLoggedInUser() {
        // Only the first call, or the first after `logout`, reads preferences; later calls return
        // the same cached object even if the preference changed since.
        if (mInstance == null) {
            String json = PreferenceUtils.getString(USER, null);
            if (!TextUtils.isEmpty(json)) {
                mInstance = new Gson().fromJson(json, new TypeToken<User>() {
                }.getType());
            } else {
                return null;
            }
        }
        return mInstance;
    }

    public static Oauth getWechatOauth() {
        User user = getLoggedInUser();
        ArrayList<Oauth> oauths = null;
        // A logged-in user with a null `oauthList` yields null here; the `BOUND_OAUTH` preference
        // is consulted only when nobody is logged in.
        if (user == null) {
            String oauthJson = PreferenceUtils.getString(BOUND_OAUTH, "");
            if (!TextUtils.isEmpty(oauthJson)) {
                oauths = new Gson().fromJson(oauthJson, new TypeToken<ArrayList<Oauth>>() {
                }.getType());
            }
        } else {
            oauths = user.oauthList;
        }
        if (oauths == null || oauths.size() == 0) {
            return null;
        }
        // Returns the first WeChat entry; other oauth types are skipped.
        for (Oauth oauth : oauths) {
            if (oauth.oauthType == Oauth.OauthType.WECHAT) {
                return oauth;
            }
        }
        return null;
    }

    public static boolean haveHead() {
        // `&&` binds tighter than `||`: true when WeChat is bound from either source, or when a
        // logged-in user has a non-empty avatar URL.
        return isWechatBind() || getLoggedInUser() != null && !TextUtils.isEmpty(getLoggedInUser().headUrl);
    }

    public static boolean isBindAndNotLogin() {
        // True for a device that once bound a mobile or WeChat account but currently has no
        // logged-in user.
        return User.getLoggedInUser() == null &&
                (!TextUtils.isEmpty(User.getBoundMobile()) || User.getWechatOauth() != null);
    }

    public static boolean isBindAndNotLogin(final Activity ctx, boolean isLoginToJump) {
        // The returned value is the state before any dialog or navigation, so the caller learns
        // only whether a prompt was warranted.
        boolean flag = isBindAndNotLogin();
        if (isBindAndNotLogin() && isLoginToJump) {
            // WeChat-only accounts get a dialog naming the WeChat nickname, whose login button
            // starts a WeChat auth request. Any other binding goes straight to the one-key login
            // screen with request code 1212.
            if (User.isWechatBindOnly()) {
                new AlertDialog.Builder(ctx).setTitle(R.string.dialog_title_tips)
                        .setMessage(ctx.getString(R.string.login_message_to_relogin, User.getWechatOauth().getWechatUser().nickName))
                        .setPositiveButton(R.string.btn_login,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastUtils.showStringToast(R.string.loading_wx);
                                        WeChatUtils.getInstance(ctx).sendAuthRequest("telberoApp_login");
                                    }
                                })
                        .setNegativeButton(R.string.btn_give_up,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
            } else {
                Intent intent = new Intent(ctx, OnekeyLoginActivity.class);
                JumpService.startWithLogin(intent, true, 1212);
            }
        }
        return flag;
    }


    public static boolean isLogined() {
        // Has a side effect: when nobody is logged in it also opens the login screen. The launch
        // uses the application context, which Android allows only with `FLAG_ACTIVITY_NEW_TASK`.
        if (User.getLoggedInUser() == null) {
            Intent intent = new Intent(AiQGApplication.getInstance().getAppContext(), OnekeyLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JumpService.startWithLogin(intent, false, 0);
            return false;
        }
        return true;
    }

    public boolean validataOauths() {
        // True only for a non-null list with at least one entry.
        return oauthList != null && oauthList.size() > 0;
    }


    public static boolean isMobileBind() {
        User user = getLoggedInUser();
        // A mobile of 0, the long default when JSON lacks "mobile", counts as unbound.
        return user != null && user.mobile != 0;
    }

    public static boolean isNotLoggedInButMobileBound() {
        // Checks the stored bound-mobile string and whether the cookie lookup returned null.
        return validateMobile(PreferenceUtils.getString(BOUND_MOBILE, null)) && getCookie() == null;
    }

    public static boolean isWechatBind() {
        return getWechatOauth() != null;
    }

    public static boolean isWechatBindOnly() {
        // True when a WeChat record exists but the bound-mobile preference is empty.
        return getWechatOauth() != null && TextUtils.isEmpty(getBoundMobile());
    }

    /**
     * @return 登出成功返回true 否则false
     */
    public static synchronized boolean logout() {
        // Does not touch preferences, so the next `getLoggedInUser` call parses `USER` again
        // unless it was cleared first.
        if (mInstance != null) {
            mInstance = null;
            return true;
        }
        return false;
    }

    public static boolean validateMobile(String mobile) {
        return !TextUtils.isEmpty(mobile);
    }

    public static boolean validateOtp(String otp) {
        return !TextUtils.isEmpty(otp);
    }

    public static boolean validatePassword(String password) {
        // Null or shorter than `PASSWORD_MIN_LENGTH` fails, for example "abc12" (5 characters)
        // fails and "abc123" passes.
        return !TextUtils.isEmpty(password) && password.length() >= PASSWORD_MIN_LENGTH;
    }

    public boolean validateMobile() {
        return mobile != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, mobile, balance, nickname, avatar, share code must match
        // `readFromParcel`. `userCoin`, `coin`, `oauthList` and `openIMAccount` are not written,
        // so they arrive as 0 or null.
        dest.writeInt(this.id);
        dest.writeLong(this.mobile);
        dest.writeDouble(this.balance);
        dest.writeString(this.nickName);
        dest.writeString(this.headUrl);
        dest.writeString(this.shareCode);
    }

    public User(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.mobile = in.readLong();
        this.balance = in.readDouble();
        this.nickName = in.readString();
        this.headUrl = in.readString();
        this.shareCode = in.readString();
    }

}
