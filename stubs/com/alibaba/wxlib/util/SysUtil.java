// Plain stand-in for the OpenIM SDK's SysUtil, written from the app's calls.
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.mobileim.YWChannel;

public class SysUtil {
    private static volatile boolean cnTaobaoInit;

    /** Whether this process is the app's main process (its name has no ':' part). */
    public static boolean isMainProcess() {
        Context ctx = YWChannel.getApplication();
        if (ctx == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.pid == pid) {
                return p.processName == null || p.processName.indexOf(':') < 0;
            }
        }
        return true;
    }

    public static void setCnTaobaoInit(boolean init) {
        cnTaobaoInit = init;
    }
}
