/*
 * Sets up the IM SDK only in the app's main process: it binds the chatting advice first, then
 * initialises OpenIMUtils with the application and enables SDK log output. Other processes skip
 * all of it.
 */
package com.telbero.android.openIM;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;
import com.telbero.android.base.LogUtils;

/**
 * 涉及到OpenIMSDK的初始化
 */
public class InitHelper {
    /**
     * 仅在应用主进程初始化OpenIMSDK
     */
    public static void init(Application application) {

        if (SysUtil.isMainProcess()) {
            LogUtils.debug("OpenIM", "SysUtil.isMainProcess().");
            // 添加Advice
            CustomSampleHelper.bindChattingAdvice();
            OpenIMUtils.getInstance().init(application);

            YWAPI.enableSDKLogOutput(true);

        }
    }
}
