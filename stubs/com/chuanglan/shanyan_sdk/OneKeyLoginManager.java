// Stands in for the Shanyan one-key login SDK's OneKeyLoginManager (com.chuanglan.shanyan_sdk):
// getInstance(), getPhoneInfo(GetPhoneInfoListener) = fetch the SIM's phone number,
// loginAuth(LoginAuthListener) = one-key login. Plain stand-in for a carrier sign-in
// service that can't be had: no SIM number is available, so both answer FAILED_NO_SIM_NUMBER
// (not a success code) on the main thread, and the app's own fallbacks run.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {

    /** Answer code: no SIM phone number can be had on this device. */
    public static final int FAILED_NO_SIM_NUMBER = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Fetches the SIM's phone number. */
    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final String result = failure("无法获取本机号码");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(FAILED_NO_SIM_NUMBER, result);
            }
        });
    }

    /** One-key login with the SIM's phone number. */
    public void loginAuth(final LoginAuthListener listener) {
        final String result = failure("无法获取本机号码，请使用其他方式登录");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getLoginTokenStatus(FAILED_NO_SIM_NUMBER, result);
            }
        });
    }

    private static String failure(String description) {
        JSONObject object = new JSONObject();
        try {
            object.put("innerCode", FAILED_NO_SIM_NUMBER);
            object.put("innerDesc", description);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
