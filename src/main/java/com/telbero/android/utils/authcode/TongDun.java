/*
 * Wraps the FMAgent SDK. init stores the context and starts the agent in production mode at most
 * once, and only while Config enables it. getBlackBox returns the SDK's event string, or an empty
 * string when disabled.
 */
package com.telbero.android.utils.authcode;

import android.content.Context;

import cn.tongdun.android.shell.FMAgent;

import com.telbero.android.base.LogUtils;
import com.telbero.android.model.Config;

public class TongDun {

    public static TongDun instance;
    /**
     * True means the SDK has not been started. The first enabled init sets it false, so later
     * calls return early.
     */
    public boolean initialized = true;
    public Context context;

    public static synchronized TongDun getInstance() {
        if (instance == null) {
            instance = new TongDun();
        }
        return instance;
    }

    public TongDun() {

    }

    public void init(Context context) {
        this.context = context;
        if (!Config.isTongdunOn()) {
            return;
        }

        if (!initialized) {
            return;
        }
        initialized = false;

        // Any Throwable from the SDK is logged and swallowed. The flag is already false, so the
        // start is not retried.
        try {
            FMAgent.init(context, FMAgent.ENV_PRODUCTION);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logError(e.getMessage());
        }

    }

    public String getBlackBox() {
        String tongdun_blackbox = "";
        if (Config.isTongdunOn()) {
            // Uses the context from the most recent init. Before any init that context is null.
            tongdun_blackbox = FMAgent.onEvent(context);
        }
        return tongdun_blackbox;
    }

}
