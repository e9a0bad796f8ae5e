/*
 * Answers device-related bridge calls from the page. canIUse checks a method name against the
 * static supportedMethods list and answers success or fail. getSystemInfo builds a JSON string
 * from build, network and device-id data. getNativePath and getLocationInfo are marked handled
 * without a reply. The udid is fetched once and cached in a static field that all instances share.
 */
package com.telbero.android.browser.handler;

import android.os.Build;
import android.text.TextUtils;

import com.welnelin.android.arch.platform.BaseApplication;
import com.welnelin.android.browser.bridge.Callback;
import com.welnelin.android.browser.bridge.Message;
import com.welnelin.android.browser.bridge.handler.MethodHandler;
import com.welnelin.android.common.utils.NetUtil;
import com.telbero.android.common.HttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description:设备相关
 */

public class DeviceHandler implements MethodHandler {

    /**android端支持的方法*/
    public static ArrayList<String> supportedMethods = new ArrayList<>();

    static {
        // Being listed only makes canIUse answer success for that name; this class itself handles
        // few of them.
        supportedMethods.add("canIUse");

        supportedMethods.add("login");
        supportedMethods.add("logout");
        supportedMethods.add("getUserInfo");

        supportedMethods.add("getSystemInfo");
        supportedMethods.add("getNativePath");
        supportedMethods.add("getLocationInfo");
        supportedMethods.add("checkPermission");
        supportedMethods.add("requestPermission");

        supportedMethods.add("showToast");
        supportedMethods.add("showAlert");

        supportedMethods.add("setStorage");
        supportedMethods.add("getStorage");

        supportedMethods.add("scanCode");
        supportedMethods.add("screenOrientation");

        supportedMethods.add("navigateTo");
        supportedMethods.add("redirectTo");
        supportedMethods.add("navigateBack");
        supportedMethods.add("switchTab");

        supportedMethods.add("showShare");
        supportedMethods.add("showCustomView");

        supportedMethods.add("showLoading");
        supportedMethods.add("hideLoading");
        supportedMethods.add("enableRefresh");
        supportedMethods.add("disableRefresh");
        supportedMethods.add("stopRefresh");

        supportedMethods.add("setNavigationBar");
        supportedMethods.add("addNavigationBarMenu");
        supportedMethods.add("removeNavigationBarMenu");
    }

    /**
     * Filled on the first getSystemInfo call and fetched again only while it is empty.
     */
    public static String udid;
    @Override
    public Result handle(Message message, Callback callback) {
        Result result = new Result();
        result.handled = true;
        switch (message.getHandlerName()){
            case "canIUse":
                // With no data, neither onSuccess nor onFail is called.
                JSONObject data = message.data;
                if(data != null){
                    // A missing method key becomes an empty string, which matches no entry and
                    // leads to onFail.
                    String funName = data.optString("method", "");
                    for (String method : supportedMethods) {
                        if(method.equals(funName)){
                            callback.onSuccess(null);
                            return result;
                        }
                    }
                    callback.onFail();
                }
                break;
            case "getSystemInfo":
                if(TextUtils.isEmpty(udid)){
                    udid = HttpUtils.getUdid();
                }
                // Built by string concatenation, e.g.
                // {"platform":"android","device":"<model>",...}; version is formatted as v%s(%s)
                // from the fixed version name and "product".
                String systemInfo = "{\"platform\":\"android\",\"device\":\""+Build.MODEL+"\",\"net\":\""+NetUtil.getNetworkType(BaseApplication.getInstance())+"\",\"udid\":\""+udid+"\",\"osVersion\":\""+Build.VERSION.RELEASE+"\",\"versionName\":\"6.3.1\",\"version\":\""+String.format("v%s(%s)", "6.3.1", "product")+"\"}";
                callback.onSuccess(systemInfo);
                break;
            case "getNativePath":
            // Marked as handled, but no callback reply is sent.
            case "getLocationInfo":
                break;
            default:
                result.handled = false;
        }
        return result;
    }
}
